/*
 * Carries the tapped dress item from the dress lists to their owner.
 */
package com.renvania.voice.ui.dress;

import com.renvania.base.bean.DressItemBean;

public interface OnDressClickListener {
    void onClick(DressItemBean item);
}

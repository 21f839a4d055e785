// Part of the small working replacement of Android-PickerView (com.bigkoo.pickerview): the answer of
// an options picker (a one-level picker gives options2 = options3 = 0).
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {

    void onOptionsSelect(int options1, int options2, int options3, View v);
}

/*
 * Stateless class whose only member is an empty public constructor.
 */
package com.renvania.voice.dress;

public class DressEmptyHolder {

    public DressEmptyHolder() {
    }
}

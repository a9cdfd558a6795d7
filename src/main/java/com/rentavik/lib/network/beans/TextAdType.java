/*
 * Numeric codes 1 and 2 for text ad kinds, returned as a boxed Integer.
 */
package com.rentavik.lib.network.beans;

public enum TextAdType {
    TextAdType_mobile(1),
    TextAdType_mobileIcon(2);

    private final Integer mValue;

    TextAdType(int value) {
        mValue = value;
    }

    public Integer getValue() {
        return mValue;
    }
}

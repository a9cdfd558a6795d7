/*
 * One destination code, 0 for unknown, returned as a boxed Integer.
 */
package com.rentavik.lib.network.beans;

public enum DestinationType {
    DestinationType_unknown(0);

    private final Integer mValue;

    DestinationType(int value) {
        mValue = value;
    }

    public Integer getValue() {
        return mValue;
    }
}

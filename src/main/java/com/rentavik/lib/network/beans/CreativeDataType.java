/*
 * Numeric codes 1 to 6 for a creative's data type. getValue returns a boxed Integer, so compare it
 * with equals.
 */
package com.rentavik.lib.network.beans;

public enum CreativeDataType {
    CreativeDataType_image(1),
    CreativeDataType_script(2),
    CreativeDataType_redirect(3),
    CreativeDataType_video(4),
    CreativeDataType_offerpage(5),
    OfferWall(6);

    private final Integer mValue;

    CreativeDataType(int value) {
        mValue = value;
    }

    public Integer getValue() {
        return mValue;
    }
}

/*
 * An immutable size. Note that the constructor takes the height first, then the width.
 */
package com.rentavik.lib.ui;

public class AdSize {

    private final int mHeight;

    private final int mWidth;

    public AdSize(int height, int width) {
        mHeight = height;
        mWidth = width;
    }

    public int getHeight() {
        return mHeight;
    }

    public int getWidth() {
        return mWidth;
    }
}

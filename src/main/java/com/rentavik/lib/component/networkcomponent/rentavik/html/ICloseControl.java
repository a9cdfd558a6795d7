package com.rentavik.lib.component.networkcomponent.rentavik.html;

/**
 * A decorated creative's close control.
 */
public interface ICloseControl {
    /**
     * True shows the close control, false hides it.
     */
    void showClose(boolean shouldShow);
}

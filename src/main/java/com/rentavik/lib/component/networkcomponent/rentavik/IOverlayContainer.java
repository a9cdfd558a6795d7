package com.rentavik.lib.component.networkcomponent.rentavik;

/**
 * Holds a fullscreen creative laid over an activity.
 */
public interface IOverlayContainer {
    /**
     * Decorators call this to close the overlay; in OverlayContainer a second call does nothing.
     */
    void hideOverlayed();
}

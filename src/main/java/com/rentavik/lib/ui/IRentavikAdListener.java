/*
 * The callbacks a client implements to follow a view: request start, throttling and timeouts,
 * display, precache and failure, fullscreen show and hide, and size changes.
 */
package com.rentavik.lib.ui;

import com.rentavik.lib.component.IRentavikAdaptorListener.FullscreenInfo;

/**
 * The client's listener of a RentavikView's events.
 */
public interface IRentavikAdListener {
    void startRequestToServer();

    void requestThrottled(int millisUntilNextRequest);

    void requestTimedOut(boolean queueRunning);

    void didDisplayAd();

    void didPrecacheAd();

    void failedToDisplayAds();

    void onShowFullscreen(FullscreenInfo info);

    void onHideFullscreen(FullscreenInfo info);

    void viewDidChangeSize(AdSize newSize, AdSize oldSize);
}

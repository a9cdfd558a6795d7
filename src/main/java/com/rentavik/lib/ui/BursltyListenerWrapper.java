/*
 * Receives every ad event for one view. For each event it first updates the view's own state,
 * error, load time limit and refresh scheduling, then passes the same event to the client
 * listener. The client is looked up on each event, so a listener set or cleared later takes effect
 * at the next event. Because the view is updated first, a client that reads the view sees the new
 * state.
 */
package com.rentavik.lib.ui;

import com.rentavik.lib.component.IInternalRentavikAdListener;
import com.rentavik.lib.component.IRentavikAdaptorListener.FullscreenInfo;

/**
 * The view's own listener: keeps its state and last error, ends the load timeout and schedules
 * the next refresh, then passes each event to the client listener when one is set.
 */
final class BursltyListenerWrapper implements IInternalRentavikAdListener {

    private final RentavikView mView;

    BursltyListenerWrapper(RentavikView view) {
        mView = view;
    }

    /**
     * Read from the view on every call, never cached, and may be null when no client listener is
     * set.
     */
    private IRentavikAdListener client() {
        return mView.mClientListener;
    }

    /**
     * Ends a load: removes the view's pending load time limit, clears the field so the limit is
     * not removed twice, then sets the final state.
     */
    private void loadFinished(RentavikViewState state) {
        mView.removeCallback(mView.mLoadTimeLimit);
        mView.mLoadTimeLimit = null;
        mView.setRentavikViewState(state);
    }

    @Override
    public void startRequestToServer() {
        mView.setRentavikViewState(RentavikViewState.REQUESTING);
        if (client() != null) {
            client().startRequestToServer();
        }
    }

    @Override
    public void requestThrottled(int millisUntilNextRequest) {
        // Only the error is recorded; the view's state and load time limit are left as they are.
        mView.setLastError(LastRentavikError.REQUEST_THROTTLED);
        if (client() != null) {
            client().requestThrottled(millisUntilNextRequest);
        }
    }

    @Override
    public void requestTimedOut(boolean queueRunning) {
        mView.setLastError(LastRentavikError.REQUEST_TIMED_OUT);
        // Returns the view to IDLE, but unlike the load-ending events it does not remove the load
        // time limit.
        mView.setRentavikViewState(RentavikViewState.IDLE);
        if (client() != null) {
            client().requestTimedOut(queueRunning);
        }
    }

    @Override
    public void didDisplayAd() {
        loadFinished(RentavikViewState.SHOWING);
        // After a shown ad, the next request is scheduled; failedToDisplayAds does the same, but
        // didPrecacheAd does not.
        mView.startDelayedRequest();
        if (client() != null) {
            client().didDisplayAd();
        }
    }

    @Override
    public void didPrecacheAd() {
        loadFinished(RentavikViewState.IDLE);
        // A precache ends IDLE, not SHOWING, and marks that the precache finished without
        // scheduling a refresh.
        mView.mPrecacheRequestSuccessfullyFinished = true;
        if (client() != null) {
            client().didPrecacheAd();
        }
    }

    @Override
    public void failedToDisplayAds() {
        loadFinished(RentavikViewState.IDLE);
        mView.setLastError(LastRentavikError.NO_AD_DISPLAYED);
        // Records NO_AD_DISPLAYED after the state has gone back to IDLE, then schedules a retry in
        // the same way as a shown ad.
        mView.startDelayedRequest();
        if (client() != null) {
            client().failedToDisplayAds();
        }
    }

    @Override
    public void onShowFullscreen(FullscreenInfo info) {
        // The view keeps the shown fullscreen's info until onHideFullscreen sets it back to null.
        mView.mFullscreenInfo = info;
        if (client() != null) {
            client().onShowFullscreen(info);
        }
    }

    @Override
    public void onHideFullscreen(FullscreenInfo info) {
        mView.mFullscreenInfo = null;
        if (client() != null) {
            client().onHideFullscreen(info);
        }
    }

    @Override
    public void viewDidChangeSize(AdSize newSize, AdSize oldSize) {
        if (client() != null) {
            client().viewDidChangeSize(newSize, oldSize);
        }
    }
}

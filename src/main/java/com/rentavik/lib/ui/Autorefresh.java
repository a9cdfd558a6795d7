/*
 * A runnable that asks its view for a new ad when it runs, logging the server-side session length
 * first.
 */
package com.rentavik.lib.ui;

/**
 * Sends a view's next request when its session ends.
 */
final class Autorefresh implements Runnable {

    private final RentavikView mView;

    private int mServerSideSessionLength;

    Autorefresh(RentavikView view) {
        mView = view;
    }

    void setServerSideSessionLength(int millis) {
        mServerSideSessionLength = millis;
    }

    @Override
    public void run() {
        // The stored session length is used only in this message; it does not change when or
        // whether the request is sent.
        RentavikView.sLog.logInfo(mView.mRentavikViewId, "Refreshing ad (server side session length: {0} millis)...",
                mServerSideSessionLength);
        mView.sendRequestForAd();
    }
}

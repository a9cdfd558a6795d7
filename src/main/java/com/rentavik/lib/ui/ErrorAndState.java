/*
 * Holds a view's current state and last error. It is written through the listener interface and
 * read through package-private getters.
 */
package com.rentavik.lib.ui;

/**
 * A view's state and its last error.
 */
class ErrorAndState implements IErrorAndStateListener {

    /**
     * Both fields are null until first set, and each setter replaces the old value without checks.
     */
    private RentavikViewState mState;

    private LastRentavikError mLastError;

    @Override
    public void setRentavikViewState(RentavikViewState state) {
        mState = state;
    }

    RentavikViewState getViewState() {
        return mState;
    }

    @Override
    public void setLastError(LastRentavikError error) {
        mLastError = error;
    }

    LastRentavikError getLastError() {
        return mLastError;
    }
}

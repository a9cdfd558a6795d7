/*
 * Write side of a view's state and last error.
 */
package com.rentavik.lib.ui;

public interface IErrorAndStateListener {
    void setRentavikViewState(RentavikViewState state);

    void setLastError(LastRentavikError error);
}

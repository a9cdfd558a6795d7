/*
 * The last failure a view recorded: throttled, timed out or nothing displayed.
 */
package com.rentavik.lib.ui;

public enum LastRentavikError {
    REQUEST_THROTTLED,
    REQUEST_TIMED_OUT,
    NO_AD_DISPLAYED
}

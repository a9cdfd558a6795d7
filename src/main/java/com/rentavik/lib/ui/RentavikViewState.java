/*
 * Enumerates three view states: idle, requesting and showing.
 */
package com.rentavik.lib.ui;

public enum RentavikViewState {
    IDLE,
    REQUESTING,
    SHOWING
}

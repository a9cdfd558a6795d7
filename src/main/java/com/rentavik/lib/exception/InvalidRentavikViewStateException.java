/*
 * An unchecked exception for an operation on a view in an unsuitable state.
 */
package com.rentavik.lib.exception;

import com.rentavik.lib.ui.RentavikView;

public class InvalidRentavikViewStateException extends RuntimeException {

    public InvalidRentavikViewStateException(RentavikView view, String message) {
        super(message);
    }
}

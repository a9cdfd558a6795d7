/*
 * An unchecked exception for a call made on an unsuitable thread.
 */
package com.rentavik.lib.exception;

public class WrongThreadException extends RuntimeException {

    public WrongThreadException(String message) {
        super(message);
    }
}

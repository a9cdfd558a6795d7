package com.rentavik.lib.debugging;

/**
 * Publisher and zone that a debug session maps a view to.
 */
public interface Mapping {
    String getMappedPubId();

    String getMappedZoneId();
}

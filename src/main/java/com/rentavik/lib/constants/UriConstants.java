/*
 * Holds the ad server's endpoint paths and resolves its host. The host is read from a system
 * property on every call and falls back to localhost when the property is unset.
 */
package com.rentavik.lib.constants;

public final class UriConstants {

    public static final String SINGLE_AD_URI = "/ad";

    public static final String CONFIGURATION_URI = "/configuration";

    /**
     * System property that names the ad server's host (and port).
     */
    public static final String HOST_PROPERTY = "rentavik.host";

    private static final UriConstants INSTANCE = new UriConstants();

    public static UriConstants getInstance() {
        return INSTANCE;
    }

    public String getPrimaryHost() {
        return System.getProperty(HOST_PROPERTY, "localhost");
    }

    private UriConstants() {
    }
}

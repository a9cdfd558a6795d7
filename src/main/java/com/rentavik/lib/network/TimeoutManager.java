/*
 * Fixed connect and read timeouts for network calls; the read limit is twice the connect limit.
 */
package com.rentavik.lib.network;

public final class TimeoutManager {

    private static final int CONNECT_TIMEOUT = 10000;

    private static final int READ_TIMEOUT = 20000;

    public static int getConnectTimeout() {
        return CONNECT_TIMEOUT;
    }

    public static int getReadTimeout() {
        return READ_TIMEOUT;
    }

    private TimeoutManager() {
    }
}

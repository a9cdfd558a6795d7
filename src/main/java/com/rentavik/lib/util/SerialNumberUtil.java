/*
 * Returns the device serial reported by Build.SERIAL.
 */
package com.rentavik.lib.util;

import android.os.Build;

final class SerialNumberUtil {

    static String getSerial() {
        return Build.SERIAL;
    }

    private SerialNumberUtil() {
    }
}

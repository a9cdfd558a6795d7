package com.rentavik.lib;

import android.content.Context;

import com.rentavik.lib.feature.debug.IDebugBridge;
import com.rentavik.lib.util.Utils;

public final class RentavikSdk {

    /**
     * Remembers the application context for the SDK's helpers.
     */
    public static void init(Context context) {
        // Must run before helpers that read the application context.
        Utils.setApplicationContext(context);
    }

    /**
     * The debug bridge does not ship.
     */
    public static IDebugBridge getDebugBridge() {
        // Callers get null and must check for it.
        return null;
    }

    private RentavikSdk() {
    }
}

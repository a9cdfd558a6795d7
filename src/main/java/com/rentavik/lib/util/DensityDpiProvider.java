/*
 * Maps a display's densityDpi to a coarse label by upper bounds.
 */
package com.rentavik.lib.util;

import android.util.DisplayMetrics;

final class DensityDpiProvider {

    static String getDisplayDensity(DisplayMetrics metrics) {
        // Bounds are inclusive: 120 gives Low, 200 gives High, and anything above 240, such as
        // 320, gives XHigh.
        if (metrics.densityDpi <= DisplayMetrics.DENSITY_LOW) {
            return "Low";
        } else if (metrics.densityDpi <= DisplayMetrics.DENSITY_MEDIUM) {
            return "Medium";
        } else if (metrics.densityDpi <= DisplayMetrics.DENSITY_HIGH) {
            return "High";
        }
        return "XHigh";
    }

    private DensityDpiProvider() {
    }
}

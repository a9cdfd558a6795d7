package com.rentavik.lib.feature;

import com.rentavik.lib.feature.currency.ICurrencyManager;

public final class FeatureFactory {

    /**
     * The currency feature does not ship.
     */
    public static ICurrencyManager getCurrencyFeature() {
        // Always null, so every caller has to cope without a currency manager.
        return null;
    }

    private FeatureFactory() {
    }
}

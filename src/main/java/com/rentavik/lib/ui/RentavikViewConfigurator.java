/*
 * Reads a view's publisher, zone and view id and its default session life from XML attributes in
 * its own namespace. Each value goes to the matching setter. An attribute that is absent leaves
 * the view's existing value untouched.
 */
package com.rentavik.lib.ui;

import android.util.AttributeSet;

import com.rentavik.lib.util.Utils;

/**
 * Applies a view's XML attributes (namespace NAMESPACE) through its setters.
 */
final class RentavikViewConfigurator {

    static final String NAMESPACE = "http://schemas.android.com/apk/lib/com.rentavik.lib";

    private final RentavikView mView;

    RentavikViewConfigurator(RentavikView view) {
        mView = view;
    }

    void configure(AttributeSet attributes) {
        String publisherId = attributes.getAttributeValue(NAMESPACE, "publisherId");
        // getAttributeValue returns null when the attribute is absent, so only attributes present
        // in the XML reach the setters.
        if (publisherId != null) {
            mView.setPublisherId(publisherId);
        }
        String zoneId = attributes.getAttributeValue(NAMESPACE, "zoneId");
        if (zoneId != null) {
            mView.setZoneId(zoneId);
        }
        String viewId = attributes.getAttributeValue(NAMESPACE, "viewId");
        if (viewId != null) {
            mView.setRentavikViewId(viewId);
        }
        // The fallback passed to getIntValue is 0, and any value of zero or less is not applied,
        // so the view keeps its own default session life.
        int sessionLife = Utils.getIntValue(attributes.getAttributeValue(NAMESPACE, "defaultSessionLife"), 0);
        if (sessionLife > 0) {
            mView.setDefaultSessionLife(sessionLife);
        }
    }
}

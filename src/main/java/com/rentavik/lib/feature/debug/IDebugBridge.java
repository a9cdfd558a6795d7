/*
 * A view's debug link: it takes the view and its ids, follows activity visibility, and maps zones.
 */
package com.rentavik.lib.feature.debug;

import com.rentavik.lib.debugging.Mapping;
import com.rentavik.lib.ui.RentavikView;

public interface IDebugBridge {
    void setRentavikView(RentavikView view);

    void setViewId(String id);

    void setPubId(String pubId);

    void setZoneId(String zoneId);

    Mapping getMapping(String zoneId);

    void onHideActivity();

    void onShowActivity();

    void destroy();
}

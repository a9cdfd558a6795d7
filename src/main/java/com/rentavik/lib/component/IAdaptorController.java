package com.rentavik.lib.component;

import com.rentavik.lib.network.beans.ResponseBean.ResponseData;

/**
 * Controls a loaded component: shows it (now or when precached) and pauses it.
 */
public interface IAdaptorController {
    /**
     * Call before the load ends; it decides whether the load is shown at once or held for
     * showPrecachedAd.
     */
    void setPrefetchedRequest(boolean prefetched);

    void showPrecachedAd();

    IRentavikAdaptor getAdaptor();

    ResponseData getCurrentAdData();

    void pause();

    void resume();
}

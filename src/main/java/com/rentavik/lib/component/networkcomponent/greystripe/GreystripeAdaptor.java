/*
 * Bridges GSAd to the adaptor base. requestAd creates a GSAd with the appId param, registers a
 * listener and fetches. onFetchedAd and onFailedToFetchAd turn the outcome into loaded with the
 * ad's view or into failed, and the other GSAdListener callbacks do nothing.
 */
package com.rentavik.lib.component.networkcomponent.greystripe;

import android.content.Context;

import com.greystripe.sdk.GSAd;
import com.greystripe.sdk.GSAdErrorCode;
import com.greystripe.sdk.GSAdListener;
import com.rentavik.lib.component.networkcomponent.AbstractNetworkAdaptor;
import com.rentavik.lib.network.beans.ResponseBean.ResponseData;

import java.util.Map;

/**
 * Asks Greystripe for an ad (param "appId"), hearing it through its lifecycle adaptor.
 */
final class GreystripeAdaptor extends AbstractNetworkAdaptor implements GSAdListener {

    GreystripeAdaptor(Context context) {
        super(context);
    }

    @Override
    protected void requestAd(ResponseData data, Map params) {
        GSAd ad = new GSAd(mContext, (String) params.get("appId"));
        // The SDK gets a GreystripeLifecycleAdaptor built from this object and the component's
        // rvCr, not this object itself.
        ad.addListener(new GreystripeLifecycleAdaptor(this, data.getRvCr()));
        ad.fetch();
    }

    @Override
    public void onFetchedAd(GSAd ad) {
        // The base stores the GSAd's view, which AdaptorController later displays.
        loaded(ad.getView());
    }

    @Override
    public void onFailedToFetchAd(GSAd ad, GSAdErrorCode err) {
        // The error code is not looked at, so every fetch failure is reported the same way.
        failed();
    }

    @Override
    public void onAdClickthrough(GSAd ad) {
    }

    @Override
    public void onAdCollapse(GSAd ad) {
    }

    @Override
    public void onAdDismissal(GSAd ad) {
    }

    @Override
    public void onAdExpansion(GSAd ad) {
    }
}

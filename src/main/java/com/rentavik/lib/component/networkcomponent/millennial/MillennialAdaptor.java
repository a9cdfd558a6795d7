/*
 * Bridges MMAdView to the adaptor base. requestAd creates the view with the apid param, sets a
 * MillennialLifecycleAdaptor as its listener and calls for an ad. MMAdReturned and
 * MMAdCachingCompleted report the view itself as loaded, MMAdFailed reports failed, and the other
 * callbacks do nothing.
 */
package com.rentavik.lib.component.networkcomponent.millennial;

import android.content.Context;

import com.millennialmedia.android.MMAdView;
import com.rentavik.lib.component.networkcomponent.AbstractNetworkAdaptor;
import com.rentavik.lib.network.beans.ResponseBean.ResponseData;

import java.util.Map;

/**
 * Asks Millennial for an ad (param "apid"), hearing it through its lifecycle adaptor; a returned
 * or cached ad is shown.
 */
final class MillennialAdaptor extends AbstractNetworkAdaptor implements MMAdView.MMAdListener {

    MillennialAdaptor(Context context) {
        super(context);
    }

    @Override
    protected void requestAd(ResponseData data, Map params) {
        MMAdView ad = new MMAdView(mContext, (String) params.get("apid"));
        ad.setListener(new MillennialLifecycleAdaptor(this, data.getRvCr()));
        ad.callForAd();
    }

    @Override
    public void MMAdReturned(MMAdView ad) {
        // The MMAdView is itself the ad view handed to the base.
        loaded(ad);
    }

    @Override
    public void MMAdCachingCompleted(MMAdView ad, boolean success) {
        // The success flag is not checked: this reports loaded whether it is true or false.
        loaded(ad);
    }

    @Override
    public void MMAdFailed(MMAdView ad) {
        failed();
    }

    @Override
    public void MMAdClickedToOverlay(MMAdView ad) {
    }

    @Override
    public void MMAdOverlayLaunched(MMAdView ad) {
    }

    @Override
    public void MMAdRequestIsCaching(MMAdView ad) {
    }
}

package com.rentavik.lib.component.networkcomponent.millennial;

import android.content.Context;
import android.view.View;

import com.millennialmedia.android.MMAdView;
import com.rentavik.lib.component.IRentavikAdaptor;
import com.rentavik.lib.component.IRentavikAdaptorListener;
import com.rentavik.lib.network.beans.ResponseBean.ResponseData;

import java.util.Map;

/**
 * Asks Millennial for an ad (param "apid"), hearing it through its lifecycle adaptor; a returned
 * or cached ad is shown.
 */
final class MillennialAdaptor implements IRentavikAdaptor, MMAdView.MMAdListener {

    private final Context mContext;

    private IRentavikAdaptorListener mListener;

    private View mView;

    MillennialAdaptor(Context context) {
        mContext = context;
    }

    @Override
    public void startTransaction(ResponseData data, Map params, IRentavikAdaptorListener listener) {
        mListener = listener;
        MMAdView ad = new MMAdView(mContext, (String) params.get("apid"));
        ad.setListener(new MillennialLifecycleAdaptor(this, data.getRvCr()));
        ad.callForAd();
    }

    @Override
    public View getView() {
        return mView;
    }

    @Override
    public void endTransaction(TransactionCode code) {
        mListener = null;
    }

    @Override
    public void MMAdReturned(MMAdView ad) {
        if (mListener != null) {
            mView = ad;
            mListener.onAdLoaded(this);
        }
    }

    @Override
    public void MMAdCachingCompleted(MMAdView ad, boolean success) {
        MMAdReturned(ad);
    }

    @Override
    public void MMAdFailed(MMAdView ad) {
        if (mListener != null) {
            mListener.onAdFailed(this);
        }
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

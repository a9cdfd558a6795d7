package com.rentavik.lib.component.networkcomponent.greystripe;

import android.content.Context;
import android.view.View;

import com.greystripe.sdk.GSAd;
import com.greystripe.sdk.GSAdErrorCode;
import com.greystripe.sdk.GSAdListener;
import com.rentavik.lib.component.IRentavikAdaptor;
import com.rentavik.lib.component.IRentavikAdaptorListener;
import com.rentavik.lib.network.beans.ResponseBean.ResponseData;

import java.util.Map;

/**
 * Asks Greystripe for an ad (param "appId"), hearing it through its lifecycle adaptor.
 */
final class GreystripeAdaptor implements IRentavikAdaptor, GSAdListener {

    private final Context mContext;

    private IRentavikAdaptorListener mListener;

    private View mView;

    GreystripeAdaptor(Context context) {
        mContext = context;
    }

    @Override
    public void startTransaction(ResponseData data, Map params, IRentavikAdaptorListener listener) {
        mListener = listener;
        GSAd ad = new GSAd(mContext, (String) params.get("appId"));
        ad.addListener(new GreystripeLifecycleAdaptor(this, data.getRvCr()));
        ad.fetch();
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
    public void onFetchedAd(GSAd ad) {
        if (mListener != null) {
            mView = ad.getView();
            mListener.onAdLoaded(this);
        }
    }

    @Override
    public void onFailedToFetchAd(GSAd ad, GSAdErrorCode err) {
        if (mListener != null) {
            mListener.onAdFailed(this);
        }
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

/*
 * Base adaptor: startTransaction stores the listener and calls the subclass's requestAd. The
 * subclass later calls loaded or failed, which reach the listener only while it is set, and
 * endTransaction clears it.
 */
package com.rentavik.lib.component.networkcomponent;

import android.content.Context;
import android.view.View;

import com.rentavik.lib.component.IRentavikAdaptor;
import com.rentavik.lib.component.IRentavikAdaptorListener;
import com.rentavik.lib.network.beans.ResponseBean.ResponseData;

import java.util.Map;

/**
 * An adaptor that asks its network for an ad and reports the ad's view loaded, or its failure,
 * until the transaction ends.
 */
public abstract class AbstractNetworkAdaptor implements IRentavikAdaptor {

    protected final Context mContext;

    private IRentavikAdaptorListener mListener;

    /**
     * Set only by loaded while a listener is present, so getView returns null before a load.
     */
    private View mView;

    protected AbstractNetworkAdaptor(Context context) {
        mContext = context;
    }

    @Override
    public final void startTransaction(ResponseData data, Map params, IRentavikAdaptorListener listener) {
        // Stored before requestAd, so a subclass that reports inside requestAd still reaches the
        // listener.
        mListener = listener;
        requestAd(data, params);
    }

    protected abstract void requestAd(ResponseData data, Map params);

    protected void loaded(View view) {
        if (mListener != null) {
            // Stored before notifying, so a listener that calls getView from onAdLoaded (as
            // showPrecachedAd does) gets this view.
            mView = view;
            mListener.onAdLoaded(this);
        }
    }

    protected void failed() {
        if (mListener != null) {
            mListener.onAdFailed(this);
        }
    }

    @Override
    public View getView() {
        return mView;
    }

    @Override
    public void endTransaction(TransactionCode code) {
        // With the listener cleared, later loaded and failed calls do nothing. The code argument
        // is not used here.
        mListener = null;
    }
}

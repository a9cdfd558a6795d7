/*
 * Wraps a Greystripe ad listener, forwarding clickthrough, collapse, dismissal and expansion
 * events straight through while routing fetch outcomes through the inherited adaptor lifecycle.
 * Failed and successful fetches go to the inherited fail and success calls, and the wrapped
 * listener hears of them only through the invokeFailImpl and invokeSuccessImpl overrides, which
 * cast the view to GSAd and delegate to typed overloads.
 */
package com.rentavik.lib.component.networkcomponent.greystripe;

import com.rentavik.lib.component.networkcomponent.AbstractLifecycleAdaptor;
import com.greystripe.sdk.GSAd;
import com.greystripe.sdk.GSAdErrorCode;
import com.greystripe.sdk.GSAdListener;

/**
 * Facade for {@link GSAdListener} that routes fetch results of the
 * {@link GSAd} through the adaptor lifecycle before passing them on.
 */
final class GreystripeLifecycleAdaptor extends AbstractLifecycleAdaptor implements GSAdListener {

    /**
     * Listener to proxy to
     */
    private final GSAdListener mListener;

    /**
     * Ctor
     * 
     * @param listener
     *        Listener to proxy to
     * @param instanceId
     *        Prefix for the adaptor name
     */
    GreystripeLifecycleAdaptor(GSAdListener listener, String instanceId) {
        super(instanceId + " GreystripeLifecycleAdaptor");
        mListener = listener;
    }

    protected void invokeFailImpl(GSAd view, Object... params) {
        // Since onFailedToFetchAd passes err as the sole param, params[0] is reported as is; null
        // or empty params fall back to TIMEOUT.
        final GSAdErrorCode errorCode = ((null != params) && (params.length > 0)) ? (GSAdErrorCode) params[0]
                : GSAdErrorCode.TIMEOUT;
        mListener.onFailedToFetchAd(view, errorCode);
    }

    protected void invokeSuccessImpl(GSAd view, Object... params) {
        mListener.onFetchedAd(view);
    }

    @Override
    public void onAdClickthrough(GSAd ad) {
        mListener.onAdClickthrough(ad);
    }

    @Override
    public void onAdCollapse(GSAd ad) {
        mListener.onAdCollapse(ad);
    }

    @Override
    public void onAdDismissal(GSAd ad) {
        mListener.onAdDismissal(ad);
    }

    @Override
    public void onAdExpansion(GSAd ad) {
        mListener.onAdExpansion(ad);
    }

    @Override
    public void onFailedToFetchAd(GSAd ad, GSAdErrorCode err) {
        fail(ad, err);
    }

    @Override
    protected void invokeFailImpl(Object view, Object[] params) {
        // The GSAd cast selects the varargs overload; without it this call would resolve to itself
        // and recurse.
        invokeFailImpl((GSAd) view, params);
    }

    @Override
    protected void invokeSuccessImpl(Object view, Object[] params) {
        invokeSuccessImpl((GSAd) view, params);
    }

    @Override
    public void onFetchedAd(GSAd ad) {
        success(ad);
    }
    
}

package com.rentavik.lib.component.networkcomponent.millennial;

import com.rentavik.lib.component.networkcomponent.AbstractLifecycleAdaptor;
import com.millennialmedia.android.MMAdView;

/**
 * Millennial ad listener adapter that routes returned, cached and failed ads
 * through the adaptor lifecycle before passing them on to the listener.
 */
final class MillennialLifecycleAdaptor extends AbstractLifecycleAdaptor
		implements MMAdView.MMAdListener {

	/**
	 * Listener to proxy to
	 */
	private final MMAdView.MMAdListener mListener;

	/**
	 * Cached view to report in listener
	 */
	private MMAdView mCachedView;

	/**
	 * Ctor
	 * 
	 * @param listener
	 *            Listener to proxy to
	 * @param instanceId
	 *            Prefix for the adaptor name
	 */
	MillennialLifecycleAdaptor(MMAdView.MMAdListener listener, String instanceId) {
		super(instanceId + " MillenialLifecycleAdaptor");
		mListener = listener;
	}

	@Override
    public void MMAdCachingCompleted(MMAdView ad, boolean success) {
    	// Ad is cached
		mCachedView = (success) ? ad : null;
    	if (success) {
    		// When caching completed - cached call
    		success(ad, success);
    	} else {
    		// Otherwise -fail
    		mCachedView = null;
    		// A failed caching attempt is reported through fail, so the listener sees MMAdFailed
    		// rather than MMAdCachingCompleted with false.
    		fail(ad, success);
    	}
    }

    @Override
    public void MMAdClickedToOverlay(MMAdView ad) {
    	// Overlay and caching-progress events skip the lifecycle and reach the listener directly.
    	mListener.MMAdClickedToOverlay(ad);
    }

    @Override
    public void MMAdFailed(MMAdView ad) {
    	// Failed
		fail(ad);
    }

    @Override
    public void MMAdOverlayLaunched(MMAdView ad) {
    	mListener.MMAdOverlayLaunched(ad);
    }

    @Override
    public void MMAdRequestIsCaching(MMAdView ad) {
    	mListener.MMAdRequestIsCaching(ad);
    }

    @Override
    public void MMAdReturned(MMAdView ad) {
    	success(ad);
    }

    protected void invokeFailImpl(MMAdView view, Object... params) {
        mListener.MMAdFailed(view);
    }

    protected void invokeSuccessImpl(MMAdView view, Object... params) {
    	
    	// No cached view: report a plain returned ad
    	if (null == mCachedView) {
    		mListener.MMAdReturned(view);
    	} else { // Cached view pending: report caching completion
    		final MMAdView cachedView = mCachedView;
    		// Reset cached view
    		mCachedView = null;

    		mListener.MMAdCachingCompleted(cachedView, true);
    	}
    }

	@Override
	protected void invokeFailImpl(Object view, Object[] params) {
		invokeFailImpl((MMAdView)view, params);
	}

	@Override
	protected void invokeSuccessImpl(Object view, Object[] params) {
		invokeSuccessImpl((MMAdView)view, params);
	}
}

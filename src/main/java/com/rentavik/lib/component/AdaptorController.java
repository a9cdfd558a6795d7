/*
 * Links one ComponentQueue entry to its adaptor. It is the listener passed to startTransaction and
 * forwards load and failure to the queue, which checks that this controller is still current.
 * showPrecachedAd then displays what the adaptor loaded. The queue's package fields (view, ad
 * listener, component listener) are the state it shares with the queue.
 */
package com.rentavik.lib.component;

import android.app.Activity;
import android.view.View;

import com.rentavik.lib.component.IRentavikAdaptorListener.FullscreenInfo;
import com.rentavik.lib.component.networkcomponent.rentavik.OverlayContainer;
import com.rentavik.lib.component.networkcomponent.rentavik.RentavikFullscreenActivity;
import com.rentavik.lib.network.beans.ResponseBean.ResponseData;

/**
 * Controls one component of a queue: hears its adaptor and shows what it loaded.
 */
final class AdaptorController implements IAdaptorController, IRentavikAdaptorListener {

    private final ComponentQueue mQueue;

    private final ResponseData mData;

    private final IRentavikAdaptor mAdaptor;

    /**
     * False until setPrefetchedRequest(true). ComponentQueue.onLoaded reads it to choose between
     * precaching and showing at once.
     */
    private boolean mPrefetched;

    AdaptorController(ComponentQueue queue, ResponseData data, IRentavikAdaptor adaptor) {
        mQueue = queue;
        mData = data;
        mAdaptor = adaptor;
    }

    boolean isPrefetched() {
        return mPrefetched;
    }

    @Override
    public void setPrefetchedRequest(boolean prefetched) {
        mPrefetched = prefetched;
    }

    /**
     * Shows the loaded ad: a banner in the view, a fullscreen one in its activity or over the
     * view's activity.
     */
    @Override
    public void showPrecachedAd() {
        // The component listener hears first, before any fullscreen container is built or the ad
        // listener is told.
        mQueue.mComponentListener.onComponentShown(this);
        // Data that is not fullscreen gets no container here; only didDisplayAd is reported for
        // it.
        if (mData.isFullscreen()) {
            // Activity-based exactly when the data is not an overlay: isOverlay() true gives
            // FullscreenInfo(false) and takes the OverlayContainer branch.
            FullscreenInfo info = new FullscreenInfo(!mData.isOverlay());
            if (info.isActivityBased()) {
                RentavikFullscreenActivity.show(mQueue.mView.getContext(), mAdaptor.getView(), mData.getName());
            } else {
                // This branch needs the view's context to be an Activity, because the creative is
                // added to that activity's content.
                new OverlayContainer((Activity) mQueue.mView.getContext(), mQueue.mListener, info)
                        .show(mAdaptor.getView(), mData.getName());
            }
            // Reported for both ways of showing, after the show call has returned.
            mQueue.mListener.onShowFullscreen(info);
        }
        mQueue.mListener.didDisplayAd();
    }

    @Override
    public IRentavikAdaptor getAdaptor() {
        return mAdaptor;
    }

    @Override
    public ResponseData getCurrentAdData() {
        return mData;
    }

    @Override
    public void pause() {
        // INVISIBLE hides the view but keeps its place in the layout, so resume can show it again
        // in the same spot.
        mAdaptor.getView().setVisibility(View.INVISIBLE);
    }

    @Override
    public void resume() {
        mAdaptor.getView().setVisibility(View.VISIBLE);
    }

    @Override
    public void onAdLoaded(IRentavikAdaptor adaptor) {
        // The adaptor argument is not used; the queue recognises the transaction by this
        // controller.
        mQueue.onLoaded(this);
    }

    @Override
    public void onAdFailed(IRentavikAdaptor adaptor) {
        mQueue.onFailed(this);
    }
}

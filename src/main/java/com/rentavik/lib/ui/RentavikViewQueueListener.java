package com.rentavik.lib.ui;

import com.rentavik.lib.component.ComponentQueue.IQueueComponentListener;
import com.rentavik.lib.component.IAdaptorController;

/**
 * Makes a queue's loaded component the view's active one, and puts a shown banner into the view.
 */
final class RentavikViewQueueListener implements IQueueComponentListener {

    private final RentavikView mView;

    /**
     * Whether the queue was started for a precache; the view clears its flag once the queue runs.
     */
    private final boolean mPrecache;

    RentavikViewQueueListener(RentavikView view) {
        mView = view;
        mPrecache = view.isPrecacheRequest();
    }

    @Override
    public void onComponentLoaded(IAdaptorController controller) {
        // The controller becomes active on load, before it is shown.
        mView.setActiveController(controller);
        // Tells the controller whether its load came from a precache queue.
        controller.setPrefetchedRequest(mPrecache);
    }

    @Override
    public void onComponentShown(IAdaptorController controller) {
        // Fullscreen components are tracked by the view but never added to its hierarchy.
        if (controller.getCurrentAdData().isFullscreen()) {
            mView.setDisplayedInterstitialController(controller);
        } else {
            // Only one banner at a time: the old banner's view is removed before the new one is
            // added.
            mView.removeAllViews();
            mView.addView(controller.getAdaptor().getView());
            mView.setDisplayedBannerController(controller);
        }
    }
}

package com.rentavik.lib.component;

public interface IRentavikAdaptorListener {

    /**
     * How a fullscreen ad is shown: in its own activity or over the current one.
     */
    final class FullscreenInfo {
        /**
         * False means the ad is laid over the current activity; AdaptorController sets it from the
         * response's overlay flag.
         */
        private final boolean mActivityBased;

        public FullscreenInfo(boolean activityBased) {
            mActivityBased = activityBased;
        }

        public boolean isActivityBased() {
            return mActivityBased;
        }
    }

    void onAdLoaded(IRentavikAdaptor adaptor);

    void onAdFailed(IRentavikAdaptor adaptor);
}

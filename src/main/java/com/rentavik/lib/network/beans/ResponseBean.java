package com.rentavik.lib.network.beans;

import com.rentavik.lib.network.ResponseObject;

import java.util.List;

/**
 * The ad server's answer: the components to try in order and an optional refresh interval in
 * seconds.
 */
public class ResponseBean extends ResponseObject {

    /**
     * One component (creative) of a response.
     */
    public static class ResponseData {

        public static class AdType {
            /**
             * Boxed, so it is null when the response leaves it out.
             */
            private Integer extendedProperty;

            public Integer getExtendedProperty() {
                return extendedProperty;
            }
        }

        private String rvCr;
        private String name;
        private String sdk;
        /**
         * These boxed fields stay null when the response omits them, so unboxing one without a
         * check throws NullPointerException.
         */
        private Integer dataType;
        private Integer textAdType;
        private Long expiresAfter;
        private AdType adType;
        private String imageUrl;
        private String clickUrl;
        /**
         * Primitive, so it reads false when the response omits it.
         */
        private boolean fullscreen;
        private boolean overlay;

        public String getRvCr() {
            return rvCr;
        }

        /**
         * "custom" for a third-party network's component; for the SDK's own fullscreen
         * creatives, the name its decorator is registered under.
         */
        public String getName() {
            return name;
        }

        /**
         * A third-party component's network and parameters: "network?{json params}".
         */
        public String getSdk() {
            return sdk;
        }

        public Integer getDataType() {
            return dataType;
        }

        public Integer getTextAdType() {
            return textAdType;
        }

        public Long getExpiresAfter() {
            return expiresAfter;
        }

        public AdType getAdType() {
            return adType;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getClickUrl() {
            return clickUrl;
        }

        public boolean isFullscreen() {
            return fullscreen;
        }

        /**
         * A fullscreen creative shown over the current activity instead of in its own.
         */
        public boolean isOverlay() {
            return overlay;
        }
    }

    /**
     * Null when the response has no components. AdRequestCallback treats null and empty alike as
     * no ads.
     */
    private List<ResponseData> components;

    /**
     * In seconds, and 0 when omitted. Only values above 0 replace the view's interval; for
     * example, 30 becomes 30000 ms.
     */
    private int refreshInterval;

    public List<ResponseData> getComponents() {
        return components;
    }

    public int getRefreshInterval() {
        return refreshInterval;
    }
}

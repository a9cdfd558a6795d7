/*
 * Bundles the publisher, zone, targeting, ad size and a nested per-request body that a view sends
 * as JSON. Callers fill it through setters. Request and the ad size have no getters, so those
 * values are only set, never read back, in the code shown. clone makes an independent copy by a
 * JSON round trip, so a later change to this object does not alter a copy already handed to a
 * request.
 */
package com.rentavik.lib.network.beans;

import com.rentavik.lib.util.Utils;

/**
 * What a view sends to the ad server: its publisher, zone, targeting and the request body.
 */
public class RequestData implements Cloneable {

    /**
     * The per-request body: device facts and the fields set before each request.
     */
    public static class Request {
        /**
         * Null until setUserAgentInfo is called; it is replaced, not copied, on each set.
         */
        private UserAgentInfo userAgentInfo;
        private String bundleId;
        private String deviceId;
        private String encDevId;
        private String androidId;
        private String acceptLanguage;
        private String encMAC;
        private String mac;
        private String id;
        private String rvCR;
        /**
         * An int, so it reads 0 when never set, unlike the String fields, which stay null.
         */
        private int cct;
        private String cctDetailed;
        private String appUserId;

        public void setUserAgentInfo(UserAgentInfo userAgentInfo) {
            this.userAgentInfo = userAgentInfo;
        }

        public void setBundleId(String bundleId) {
            this.bundleId = bundleId;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public void setEncDevId(String encDevId) {
            this.encDevId = encDevId;
        }

        public void setAndroidId(String androidId) {
            this.androidId = androidId;
        }

        public void setAcceptLanguage(String acceptLanguage) {
            this.acceptLanguage = acceptLanguage;
        }

        public void setEncMAC(String encMAC) {
            this.encMAC = encMAC;
        }

        public void setMac(String mac) {
            this.mac = mac;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setRvCR(String rvCR) {
            this.rvCR = rvCR;
        }

        public void setCct(int cct) {
            this.cct = cct;
        }

        public void setCctDetailed(String cctDetailed) {
            this.cctDetailed = cctDetailed;
        }

        public void setAppUserId(String appUserId) {
            this.appUserId = appUserId;
        }
    }

    private String publisher;
    private String zone;
    private String pubTargeting;
    private String crParms;
    /**
     * Width and height have no getters and change only together through setAdSize; both are 0
     * until it is called.
     */
    private int width;
    private int height;
    /**
     * Created with the object, so getData returns a body to fill without a null check on a newly
     * built instance.
     */
    private Request data = new Request();

    public String getPublisher() {
        return publisher;
    }

    public void setPublisher(String publisher) {
        this.publisher = publisher;
    }

    public String getZone() {
        return zone;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }

    public String getPubTargeting() {
        return pubTargeting;
    }

    public void setPubTargeting(String pubTargeting) {
        this.pubTargeting = pubTargeting;
    }

    public String getCrParms() {
        return crParms;
    }

    public void setCrParms(String crParms) {
        this.crParms = crParms;
    }

    public void setAdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public Request getData() {
        return data;
    }

    /**
     * A deep copy, so a request in flight keeps the values it was sent with.
     */
    @Override
    public RequestData clone() {
        // The copy is built from this object's JSON rather than from super.clone, so the nested
        // Request and its UserAgentInfo come back as new objects. Only what the JSON carries
        // survives the round trip.
        return (RequestData) Utils.fromJson(Utils.toJson(this), RequestData.class);
    }
}

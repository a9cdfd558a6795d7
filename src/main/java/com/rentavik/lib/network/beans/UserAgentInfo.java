/*
 * Collects the platform, device, carrier, application and screen facts that ride inside each
 * request's body. Every field is write-only through its setter. String fields stay null and int
 * fields stay 0 until set, so a partly filled instance still serializes with those defaults.
 */
package com.rentavik.lib.network.beans;

/**
 * The device and application facts sent with each ad request.
 */
public class UserAgentInfo {
    private String platformVersion;
    private String device;
    private String deviceFamily;
    private String ormmaVersion;
    private String mraidVersion;
    private String rewardsVersion;
    private String mcc;
    private String mnc;
    private String carrier;
    private String webUserAgent;
    private String applicationVersion;
    /**
     * An int, so an application version code that was never set reads 0 rather than null.
     */
    private int applicationVersionCode;
    private String screenResolution;
    private String density;
    /**
     * Reads 0 when never set, alongside the String density above it.
     */
    private int androidDensityId;

    public void setPlatformVersion(String platformVersion) {
        this.platformVersion = platformVersion;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public void setDeviceFamily(String deviceFamily) {
        this.deviceFamily = deviceFamily;
    }

    public void setOrmmaVersion(String ormmaVersion) {
        this.ormmaVersion = ormmaVersion;
    }

    public void setMraidVersion(String mraidVersion) {
        this.mraidVersion = mraidVersion;
    }

    public void setRewardsVersion(String rewardsVersion) {
        this.rewardsVersion = rewardsVersion;
    }

    /**
     * The setter name is upper case but writes the lower-case field mcc; setMNC below does the
     * same for mnc.
     */
    public void setMCC(String mcc) {
        this.mcc = mcc;
    }

    public void setMNC(String mnc) {
        this.mnc = mnc;
    }

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    public void setWebUserAgent(String webUserAgent) {
        this.webUserAgent = webUserAgent;
    }

    public void setApplicationVersion(String applicationVersion) {
        this.applicationVersion = applicationVersion;
    }

    public void setApplicationVersionCode(int applicationVersionCode) {
        this.applicationVersionCode = applicationVersionCode;
    }

    public void setScreenResolution(String screenResolution) {
        this.screenResolution = screenResolution;
    }

    public void setDensity(String density) {
        this.density = density;
    }

    public void setAndroidDensityId(int androidDensityId) {
        this.androidDensityId = androidDensityId;
    }
}

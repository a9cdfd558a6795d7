/*
 * Shows server-chosen ads in a LinearLayout and manages each request's lifecycle. sendRequestForAd
 * checks publisher and zone and throttles to one request per REQUEST_THROTTLE milliseconds.
 * startRequest then fills the per-request fields, cancels any pending request and queue, and hands
 * a clone of mRequestData to RequestManager with an AdRequestCallback. startMainQueue later wraps
 * the parsed components in a ComponentQueue wired to mInnerWrapper and the failed-components
 * collector. Refreshes are posted on mMainHandler using the server-side interval or the client
 * interval, and pause, hide and destroy cancel the pending request, posted callbacks and, except
 * for pause, the queue.
 */
package com.rentavik.lib.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.rentavik.lib.RentavikSdk;
import com.rentavik.lib.component.ComponentQueue;
import com.rentavik.lib.component.ComponentQueue.IQueueComponentListener;
import com.rentavik.lib.component.IAdaptorController;
import com.rentavik.lib.component.IRentavikAdaptor.TransactionCode;
import com.rentavik.lib.component.IRentavikAdaptorListener.FullscreenInfo;
import com.rentavik.lib.component.IInternalRentavikAdListener;
import com.rentavik.lib.component.preinitialize.PreinitializeManager;
import com.rentavik.lib.constants.UriConstants;
import com.rentavik.lib.debugging.Mapping;
import com.rentavik.lib.exception.InvalidRentavikViewStateException;
import com.rentavik.lib.feature.FeatureFactory;
import com.rentavik.lib.feature.currency.ICurrencyManager;
import com.rentavik.lib.feature.debug.IDebugBridge;
import com.rentavik.lib.network.beans.RequestData;
import com.rentavik.lib.network.beans.RequestData.Request;
import com.rentavik.lib.network.beans.ResponseBean;
import com.rentavik.lib.network.request.AbortableAsyncTask;
import com.rentavik.lib.network.request.IAbortableRequest;
import com.rentavik.lib.network.request.RequestManager;
import com.rentavik.lib.network.request.RequestManager.ConnectionInfo;
import com.rentavik.lib.network.request.RequestManager.RequestDataObject;
import com.rentavik.lib.persistance.ResponseSaver;
import com.rentavik.lib.service.ServerConfigurationService;
import com.rentavik.lib.service.ServerConfigurationService.IServerConfigurable;
import com.rentavik.lib.util.LoggerExt;
import com.rentavik.lib.util.Utils;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class RentavikView extends LinearLayout implements IServerConfigurable, IErrorAndStateListener {
    /**
     * Minimum gap in milliseconds between two sent requests, measured from mLastSentTime with
     * elapsedRealtime. It is also the lowest interval setDefaultSessionLife accepts.
     */
    private static final int REQUEST_THROTTLE = 10000;

    private static final String TAG = RentavikView.class.getSimpleName();

    /**
     * Shared by all instances and set lazily by the first initializeView; it stays null until a
     * view has been constructed.
     */
    static LoggerExt sLog;

    /**
     * Accumulates publisher, zone, ad size, device fields and per-request fields. Each request
     * gets a clone, taken in startRequest.
     */
    private RequestData mRequestData;

    /**
     * Stays null until setClientTargetParams. Before every queue starts, parsed publisher
     * targeting is merged with it, and the map is passed to the queue as explicit params.
     */
    private Map mClientTargetParams;

    /**
     * Handed to every queue as its failed-to-show collector. prepareRequest sends its ids as rVCR,
     * and startMainQueue clears it when a failed request yields no components.
     */
    Set mFailedToShowComponents;

    /**
     * Handle of the in-flight server request. It is set to null by abortCurrentRequest, or at the
     * start of startMainQueue when a response arrives.
     */
    private IAbortableRequest mCurrentRequest;

    /**
     * Queue running the components of the latest response, or null when none is running.
     */
    private ComponentQueue mCurrentQueue;

    /**
     * setZoneId replaces it with a manager built with the zone id and copies over the response
     * saver's load and save flags.
     */
    private RequestManager mRequestManager;

    /**
     * Milliseconds. When positive it overrides mRefreshInterval, but only for the next scheduled
     * refresh, because startDelayedRequest resets it to 0 afterwards.
     */
    private int mServerSideRefreshInterval;

    /**
     * Maps an adaptor class name to its parameter map. Each queue receives the whole map.
     */
    private final Map mCustomNetworkParams = new HashMap();

    /**
     * Client autorefresh interval in milliseconds, where 0 means no client autorefresh.
     * setDefaultSessionLife never stores a value below REQUEST_THROTTLE.
     */
    int mRefreshInterval;

    /**
     * elapsedRealtime value taken when the last request started. Its initial value is 0, so the
     * first throttle check measures from boot.
     */
    long mLastSentTime;

    String mRentavikViewId;

    /**
     * Bound to the main looper, so the refresh and timeout runnables run on the UI thread.
     */
    Handler mMainHandler = new Handler(Looper.getMainLooper());

    /**
     * Set by destroy(). The request, pause and visibility methods check it and only log once it is
     * true.
     */
    boolean mIsDestroyed;

    /**
     * Starts true, so startDelayedRequest schedules nothing until onShowActivity has run once.
     */
    boolean mIsHidden = true;

    /**
     * Pending timeout posted by sendRequestForAd(int). It is null when no timeout is set or after
     * the timeout has fired.
     */
    Runnable mLoadTimeLimit;

    /* package */final IInternalRentavikAdListener mInnerWrapper = new BursltyListenerWrapper(this);

    /**
     * Paused in onHideActivity and resumed in onShowActivity.
     */
    private IAdaptorController mDisplayedBannerController;

    /* package */IAdaptorController mDisplayedInterstitialController;

    /* package */IAdaptorController mActiveController;

    /* package */boolean              mPrecacheRequest;

    /* package */boolean              mPrecacheRequestSuccessfullyFinished;

    /* package */FullscreenInfo        mFullscreenInfo;

    /**
     * indicator of paused state of this RentavikView
     */
    volatile boolean mIsPaused;

    /**
     * Only stored and returned here; this class never calls it.
     */
    IRentavikAdListener              mClientListener;

    /**
     * Runnable posted by scheduleRefresh. startDelayedRequest passes it the server-side session
     * length before scheduling.
     */
    private final Autorefresh       mRefresher = new Autorefresh(this);

    /**
     * Holds the view state, IDLE from initializeView on, and the last error, for getState and
     * getLastError.
     */
    ErrorAndState mErrorAndState;

    /**
     * XML attributes kept for initializeView. It is null when the view is created from code, which
     * skips the configurator.
     */
    AttributeSet                    mAttributes;

    /**
     * Creates the view from code with no XML attributes, so no attribute configuration runs.
     */
    public RentavikView(Context context) {
        this(context, null);
    }

    /**
     * Order matters here: mRequestData is created and filled before initializeView, and
     * initializeView may run the XML configurator on this view.
     */
    public RentavikView(Context context, AttributeSet attrs) {

        super(context, attrs);

        mAttributes = attrs;

        // SDK initialization comes before any other SDK use in this constructor, including
        // getDebugBridge at the end.
        RentavikSdk.init(context);

        // Lets ad content draw outside this view's bounds and padding.
        setClipChildren(false);
        setClipToPadding(false);
        // Focusable and clickable so that key and touch events reach the guarded overrides below.
        setFocusable(true);
        setFocusableInTouchMode(true);
        setClickable(true);

        // center in a container
        setGravity(Gravity.CENTER);

        // Initial capacity of 10; the set grows beyond that as needed.
        mFailedToShowComponents = new HashSet(10);
        mRequestData = new RequestData();

        configureRequestData(context);

        initializeView();

        // The debug bridge is optional; every use in this class checks it for null first.
        IDebugBridge debugBridge = RentavikSdk.getDebugBridge();
        if (debugBridge != null) {
            debugBridge.setRentavikView(this);
        }
    }

    // ================================ Helper public methods

    /**
     * Checks configuration of this view.
     *
     * @throws InvalidRentavikViewStateException
     *             if configuration is invalid.
     */
    private void checkParamsValidity() {
        // 1. Check if zone is not null or empty.
        if (mRequestData.getZone() == null || mRequestData.getZone().length() == 0) {
            // The exception is unchecked, since this method declares no throws, so it propagates
            // out of sendRequestForAd to the caller. This check only rejects null or empty values;
            // validateConfiguration later applies Utils.isValidRequestParam.
            throw new InvalidRentavikViewStateException(this, "Zone not set. Set zone before.");
        }
        // 2. Check if publisher is not null or empty.
        if (mRequestData.getPublisher() == null || mRequestData.getPublisher().length() == 0) {
            throw new InvalidRentavikViewStateException(this, "Publisher not set. Set publisher before.");
        }
    }

    private void configureRequestData(Context context) {
        // The default maximum ad size is the full screen size; setMaxAdSize can override it later.
        mRequestData.setAdSize(Utils.getScreenWidth(context), Utils.getScreenHeight(context));

        // Device and app identity fields are set once per view. Fields that change per request are
        // set in prepareRequest.
        Request request = mRequestData.getData();

        request.setUserAgentInfo(Utils.getUserAgent(context));
        request.setBundleId(context.getPackageName());
        request.setDeviceId(Utils.getDeviceId(context));
        request.setEncDevId(Utils.encryptedDeviceId(context));
        request.setAndroidId(Utils.encryptedAndroidId(context));
        request.setAcceptLanguage(Utils.getDeviceCurrentLanguage());
        request.setEncMAC(Utils.encryptedMac());
        request.setMac(Utils.getMacSha1());
    }

    /**
     * A fresh listener is created for each queue that startMainQueue builds.
     */
    private IQueueComponentListener createQueueListener() {
        return new RentavikViewQueueListener(this);
    }

    private void initializeView() {
        // Only views without an id get one. At this point mRentavikViewId is still null, so
        // this.hashCode() returns 31 (31*1+0), and the id is super.hashCode()+31, which wraps on
        // int overflow.
        if (getId() == NO_ID) {
            setId(super.hashCode() + this.hashCode());
        }
        if (sLog == null) {
            sLog = LoggerExt.getInstance();
        }
        // Registers for network-state notifications; destroy() unregisters.
        RequestManager.addToNetworkStateWatcher(this);
        Context context = getContext();

        mErrorAndState = new ErrorAndState();
        mErrorAndState.setRentavikViewState(RentavikViewState.IDLE);
        // This first manager uses TAG as its name until setZoneId replaces it.
        mRequestManager = new RequestManager(context, TAG);

        // if there's some attr in xml
        if (mAttributes != null) {
            // Attribute configuration runs last, after sLog, mErrorAndState and mRequestManager
            // exist.
            new RentavikViewConfigurator(this).configure(mAttributes);
        }
    }

    /**
     * Example: with mLastSentTime at 100000 and now at 104000, passedTime is 4000, which is under
     * 10000. toElapse becomes 6000, the wrapper is told requestThrottled(6000), and the method
     * returns true. At 110000 the request is allowed. This method does not update mLastSentTime;
     * startRequest does.
     */
    private boolean isTooEarly() {
        long now = SystemClock.elapsedRealtime();
        long passedTime = now - mLastSentTime;

        boolean tooEarly = false;
        long timeDiff = REQUEST_THROTTLE - passedTime;
        int toElapse = (int) timeDiff;
        if (passedTime < REQUEST_THROTTLE) {
            sLog.logInfo(mRentavikViewId, "Can not send request because its too early. Wait for {0} milliseconds before sending again...", toElapse);
            tooEarly = true;
            mInnerWrapper.requestThrottled(toElapse);
        } else {
            sLog.logInfo(mRentavikViewId, "Sending new request to {0} with publisher id :''{1}'' and zone id : ''{2}''...",
                    UriConstants.getInstance().getPrimaryHost(), mRequestData.getPublisher(), mRequestData.getZone());
        }
        return tooEarly;
    }

    /**
     * Both ids are checked and each invalid one is logged. If both fail, the exception carries the
     * zone message because it is assigned last.
     */
    private static void validateConfiguration(RentavikView view) {
        RequestData requestData = view.mRequestData;
        // 1. if some of the fields are empty - invalid configuration.
        String errorMessage = null;
        String pubId = requestData.getPublisher();
        String zoneId = requestData.getZone();
        if (!Utils.isValidRequestParam(pubId)) {
            sLog.logError(view.mRentavikViewId, "Can not make request to server! Publisher id ''{0}''"
                    + "is not a valid publisher id. Set another!", pubId);
            errorMessage = "Invalid publisher id: '" + pubId + "'";
        }
        if (!Utils.isValidRequestParam(zoneId)) {
            sLog.logError(view.mRentavikViewId, "Can not make request to server! Zone id ''{0}''"
                    + "is not a valid zone id. Set another!", zoneId);
            errorMessage = "Invalid zone id: '" + zoneId + "'";
        }

        if (errorMessage != null) {
            throw new InvalidRentavikViewStateException(view, errorMessage);
        }
    }

    /**
     * Runs just before each queue starts, so a setPubTargetingParams call reaches the next queue.
     */
    private void mergePubTargetingToClientTargetingParams() {
        Map pubTargeting = Utils.parseParams(mRequestData.getPubTargeting());
        Utils.mergeStringStringMaps(mClientTargetParams, pubTargeting);
    }

    /**
     * Synchronized on the class, so concurrent calls reach PreinitializeManager one at a time.
     */
    @Deprecated
    public static synchronized void preinitializeNetwork(String className, Map customParams) {
        PreinitializeManager.preinitializeAdaptor(className, customParams);
    }

    /**
     * Sets the fields that change per request: a new UID every time, the ids of components that
     * failed to show, and the current connection code and subtype. When no currency feature
     * exists, setAppUserId is skipped and the Request keeps whatever app user id it already had.
     */
    private void prepareRequest() {
        // id
        String id = Utils.generateUID();

        Request request = mRequestData.getData();

        request.setId(id);

        // rVCR
        request.setRvCR(Utils.getFailedIds(mFailedToShowComponents));

        // CCT, CCTDetailed
        ConnectionInfo connectionInfo = RequestManager.getConnectionInfo();
        request.setCct(connectionInfo.getCode());
        request.setCctDetailed(connectionInfo.getSubtypeName());

        // AppUserId
        ICurrencyManager currencyManager = FeatureFactory.getCurrencyFeature();
        if (currencyManager != null) {
            request.setAppUserId(currencyManager.getUserId());
        }
    }

    /**
     * Setting the field to null after stopping makes repeated calls no-ops.
     */
    void abortCurrentQueue() {
        if (mCurrentQueue != null) {
            mCurrentQueue.stopQueue();
            sLog.logInfo(mRentavikViewId, "Queue execution stopped.");
            mCurrentQueue = null;
        }
    }

    /**
     * Setting the field to null after aborting makes repeated calls no-ops.
     */
    void abortCurrentRequest() {
        if (mCurrentRequest != null) {
            sLog.logInfo(mRentavikViewId, "Cancelling previous request to rentavik server...");
            mCurrentRequest.abortRequest();
            mCurrentRequest = null;
        }
    }

    /**
     * Server configuration callback; this view registers for it in setPublisherId. A missing "pub"
     * or "zone" key leaves the current value unchanged.
     */
    @Override
    @Deprecated
    public void configure(Map m) {
        String pubId = (String) m.get("pub");
        sLog.logDebug(mRentavikViewId, "Param 'pub' from server: {0}", pubId);

        if (pubId != null) {
            mRequestData.setPublisher(pubId);
        }

        String zoneId = (String) m.get("zone");
        sLog.logDebug(mRentavikViewId, "Param 'zone' from server: {0}", zoneId);

        if (zoneId != null) {
            mRequestData.setZone(zoneId);
        }
    }

    /**
     * removeAllViews runs even on a repeated call. The first call sets mIsDestroyed before tearing
     * down, then aborts every task tagged with this view id, unregisters from network watching,
     * aborts the request and queue, and removes the refresh and timeout callbacks. Later calls
     * only log a warning.
     */
    @Deprecated
    public void destroy() {
        Utils.checkIsUiThread();
        removeAllViews();
        if (!mIsDestroyed) {
            sLog.logInfo(mRentavikViewId, "Destroying rentavik banner with {0} id...", mRentavikViewId);
            mIsDestroyed = true;

            AbortableAsyncTask.abortAllRequests(mRentavikViewId);
            RequestManager.removeFromNetworkStateWatcher(this);
            abortCurrentRequest();
            abortCurrentQueue();
            removeCallback(mRefresher);
            removeCallback(mLoadTimeLimit);

            IDebugBridge debugBridge = RentavikSdk.getDebugBridge();
            if (debugBridge != null) {
                debugBridge.destroy();
            }
            sLog.logInfo(mRentavikViewId, "Destroyed rentavik banner with {0} id...", mRentavikViewId);
        } else {
            sLog.logWarning(mRentavikViewId, "Can not destroy banner view {0} because it has been already destroyed.", mRentavikViewId);
        }
    }

    @Override
    public boolean equals(Object obj) {
        // Equality and hashCode depend only on mRentavikViewId, so two views with the same id (or
        // both null) are equal.
        boolean result = true;
        if (this == obj) {
            result = true;
        } else if (obj == null) {
            result = false;
        } else if (getClass() != obj.getClass()) {
            result = false;
        } else {
            RentavikView other = (RentavikView) obj;
            if (mRentavikViewId == null) {
                if (other.mRentavikViewId != null) {
                    result = false;
                }
            } else if (!mRentavikViewId.equals(other.mRentavikViewId)) {
                result = false;
            }
        }
        return result;
    }

    @Deprecated
    public IRentavikAdListener getRentavikAdListener() {
        return this.mClientListener;
    }

    @Deprecated
    public String getRentavikViewId() {
        return mRentavikViewId;
    }

    @Deprecated
    public Map getClientTargetParams() {
        return mClientTargetParams;
    }

    /**
     * Returns null, with a warning, after destroy(). getPubTargetingParams, getPublisherId and
     * getZoneId follow the same rule.
     */
    @Deprecated
    public String getCrParms() {
        String result = null;
        if (mIsDestroyed) {
            sLog.logWarning(mRentavikViewId, "Can not get crParms from destroyed RentavikView instance!");
        } else {
            result = mRequestData.getCrParms();
        }
        return result;
    }

    @Deprecated
    public Map getCustomParamsForNetwork(String className) {
        // Returns null for a class name that was never set.
        return (Map) mCustomNetworkParams.get(className);
    }

    /**
     * Converts milliseconds to seconds with integer division. After setDefaultSessionLife(30) it
     * returns 30; after the floor is applied it returns 10.
     */
    @Deprecated
    public int getDefaultSessionLife() {
        return (mRefreshInterval / 1000);
    }

    @Deprecated
    public IAdaptorController getDisplayedBannerController() {
        return mDisplayedBannerController;
    }

    @Deprecated
    public IAdaptorController getDisplayedInterstitialController() {
        return mDisplayedInterstitialController;
    }

    @Deprecated
    public LastRentavikError getLastError() {
        return mErrorAndState.getLastError();
    }

    /**
     * Uses the same formula as isTooEarly, clamped at 0. Example: 3000 ms after the last send it
     * returns 7000; at 12000 ms or later it returns 0.
     */
    @Deprecated
    public int getMinTimeUntilNextRequest() {
        long time = REQUEST_THROTTLE - (SystemClock.elapsedRealtime() - mLastSentTime);
        if (time > 0) {
            return (int) time;
        }
        return 0;
    }

    @Deprecated
    public String getPubTargetingParams() {
        String result = null;
        if (mIsDestroyed) {
            sLog.logWarning(mRentavikViewId, "Can not get publisher targeting from destroyed RentavikView instance!");
        } else {
            result = mRequestData.getPubTargeting();
        }
        return result;
    }

    @Deprecated
    public String getPublisherId() {
        String result = null;
        if (mIsDestroyed) {
            sLog.logWarning(mRentavikViewId, "Can not get publisher id from destroyed RentavikView instance!");
        } else {
            result = mRequestData.getPublisher();
        }
        return result;
    }

    /**
     * Returns a clone rather than the live object that the setters keep changing.
     */
    RequestData getRequestData() {
        return mRequestData.clone();
    }

    @Deprecated
    public RentavikViewState getState() {
        return mErrorAndState.getViewState();
    }

    @Deprecated
    public String getZoneId() {
        String result = null;
        if (mIsDestroyed) {
            sLog.logWarning(mRentavikViewId, "Can not get zone id from destroyed RentavikView instance!");
        } else {
            result = mRequestData.getZone();
        }
        return result;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((mRentavikViewId == null) ? 0 : mRentavikViewId.hashCode());
        return result;
    }

    /**
     * True for any nonzero interval. Only resetDefaultSessionLife makes it false again, because
     * setDefaultSessionLife never stores 0.
     */
    @Deprecated
    public boolean isAutorefreshMode() {
        return mRefreshInterval != 0;
    }

    /**
     * Three-valued: null unless a precache has finished and a controller is active; otherwise it
     * reports whether the active controller's ad data has expired.
     */
    @Deprecated
    public Boolean isCachedAdExpired() {
        Boolean result = null;

        if (mPrecacheRequestSuccessfullyFinished && mActiveController != null) {
            result = Boolean.valueOf(Utils.isAdExpired(mActiveController.getCurrentAdData()));
        }

        return result;
    }

    @Override
    public boolean isConstantRecipient() {
        return false;
    }

    public final boolean isDestroyed() {
        return mIsDestroyed;
    }

    @Deprecated
    public boolean isPaused() {
        return mIsPaused;
    }

    final boolean isPrecacheRequest() {
        return mPrecacheRequest;
    }

    /**
     * Tells the wrapper that a request is starting. sendRequestForAd also calls this before
     * showing a precached ad.
     */
    void notifyAboutToRequest() {
        mInnerWrapper.startRequestToServer();
    }

    /**
     * When the view is visible, it marks the view hidden, cancels the request, queue, tagged tasks
     * and pending refresh, and pauses the banner. When the view is already hidden, it pauses only
     * an interstitial whose fullscreen is not activity-based.
     */
    @Deprecated
    public void onHideActivity() {

        Utils.checkIsUiThread();
        if (!mIsDestroyed) {
            if (!mIsHidden) {

                mIsHidden = true;

                sLog.logDebug(mRentavikViewId, "Hiding {0} banner... Stopping autorefresh thread...", mRentavikViewId);
                abortCurrentRequest();
                abortCurrentQueue();
                AbortableAsyncTask.abortAllRequests(mRentavikViewId);
                removeCallback(mRefresher);

                IDebugBridge debugBridge = RentavikSdk.getDebugBridge();
                if (debugBridge != null) {
                    debugBridge.onHideActivity();
                }
                if (null != mDisplayedBannerController) {
                    mDisplayedBannerController.pause();
                }
            } else {
                //Call onHideActivity on interstitial ad
                if (null != mFullscreenInfo && !mFullscreenInfo.isActivityBased() && null != mDisplayedInterstitialController) {
                    mDisplayedInterstitialController.pause();
                }
                sLog.logDebug(mRentavikViewId, "skipping onHideActivity on hidden RentavikView banner.");
            }
        } else {
            sLog.logWarning(mRentavikViewId, "Can not execute onHideActivity on destroyed or hidden RentavikView banner.");
        }
    }

    /**
     * Exceptions from the superclass are logged, and the event is reported as handled (true). The
     * key, touch and trackball overrides below follow the same pattern.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercepted = true;
        try {
            intercepted = super.onInterceptTouchEvent(ev);
        } catch (Exception e) {
            sLog.logWarning(TAG, Log.getStackTraceString(e));
        }
        return intercepted;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean intercepted = true;
        try {
            intercepted = super.onKeyDown(keyCode, event);
        } catch (Exception e) {
            sLog.logWarning(TAG, Log.getStackTraceString(e));
        }
        return intercepted;
    }

    @Override
    public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
        boolean intercepted = true;
        try {
            intercepted = super.onKeyMultiple(keyCode, repeatCount, event);
        } catch (Exception e) {
            sLog.logWarning(TAG, Log.getStackTraceString(e));
        }
        return intercepted;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        boolean intercepted = true;
        try {
            intercepted = super.onKeyPreIme(keyCode, event);
        } catch (Exception e) {
            sLog.logWarning(TAG, Log.getStackTraceString(e));
        }
        return intercepted;
    }

    @Override
    public boolean onKeyShortcut(int keyCode, KeyEvent event) {
        boolean intercepted = true;
        try {
            intercepted = super.onKeyShortcut(keyCode, event);
        } catch (Exception e) {
            sLog.logWarning(TAG, Log.getStackTraceString(e));
        }
        return intercepted;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean intercepted = true;
        try {
            intercepted = super.onKeyUp(keyCode, event);
        } catch (Exception e) {
            sLog.logWarning(TAG, Log.getStackTraceString(e));
        }
        return intercepted;
    }

    /**
     * Exceptions from the superclass layout pass are logged and swallowed instead of propagating.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        try {
            super.onLayout(changed, l, t, r, b);
        } catch (Exception e) {
            // No rethrow.
            sLog.logThrowable(TAG, e);
        }
    }

    /**
     * For a fullscreen that is not activity-based, only the interstitial is resumed and mIsHidden
     * is left alone. Otherwise a hidden view is unhidden, and mIsHidden must become false before
     * setPaused, because startDelayedRequest refuses to schedule while hidden.
     */
    @Deprecated
    public void onShowActivity() {
        Utils.checkIsUiThread();

        if (!mIsDestroyed) {

            boolean isInterstitial = false;

            if (null != mFullscreenInfo) {
                isInterstitial = !mFullscreenInfo.isActivityBased();
            }

            if (isInterstitial) {
                if (null != mDisplayedInterstitialController) {
                    mDisplayedInterstitialController.resume();
                }
            } else if (mIsHidden) {

                mIsHidden = false;

                sLog.logDebug(mRentavikViewId, "{0} coming foreground...", mRentavikViewId);

                // Reapplies the current pause state. If the view is not paused this schedules the
                // next refresh; if it is paused it cancels the request and refresh.
                setPaused(mIsPaused);

                if (null != mFullscreenInfo) {
                    // Tells the wrapper the fullscreen is gone, using the stored info.
                    mInnerWrapper.onHideFullscreen(mFullscreenInfo);
                }

                if (null != mDisplayedBannerController) {
                    mDisplayedBannerController.resume();
                }

                IDebugBridge debugBridge = RentavikSdk.getDebugBridge();
                if (debugBridge != null) {
                    debugBridge.onShowActivity();
                }
            } else {
                sLog.logDebug(mRentavikViewId, "skipping onShowActivity on shown RentavikView banner.");
            }
        } else {
            sLog.logWarning(mRentavikViewId, "Can not execute onShowActivity on destroyed RentavikView banner.");
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Each AdSize is built with height first and width second, for both the new and the old
        // size.
        mInnerWrapper.viewDidChangeSize(new AdSize(h, w), new AdSize(oldh, oldw));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean intercepted = true;
        try {
            intercepted = super.onTouchEvent(event);
        } catch (Exception e) {
            sLog.logWarning(TAG, Log.getStackTraceString(e));
        }
        return intercepted;
    }

    @Override
    public boolean onTrackballEvent(MotionEvent event) {
        boolean intercepted = true;
        try {
            intercepted = super.onTrackballEvent(event);
        } catch (Exception e) {
            sLog.logWarning(TAG, Log.getStackTraceString(e));
        }
        return intercepted;
    }

    @Override
    public void onWindowFocusChanged(boolean hasInputFocus) {
        sLog.logDebug(mRentavikViewId, "Has focus : {0}", hasInputFocus);
        super.onWindowFocusChanged(hasInputFocus);
    }

    /**
     * The flag is set before sending so that sendRequestForAd keeps the pause state and takes the
     * precache branches. startMainQueue resets the flag once the response is handled.
     */
    @Deprecated
    public void precacheAd() {
        sLog.logDebug(mRentavikViewId, "Starting precache request...");
        mPrecacheRequest = true;
        sendRequestForAd();
    }

    void removeCallback(Runnable callback) {
        mMainHandler.removeCallbacks(callback);
    }

    /**
     * Disables client autorefresh. A positive server-side interval can still schedule one refresh.
     */
    @Deprecated
    public void resetDefaultSessionLife() {
        mRefreshInterval = 0;
    }

    void resetServerSideInterval() {
        mServerSideRefreshInterval = 0;
    }

    /**
     * Skips the throttle and validateConfiguration and goes straight to startRequest with the
     * current request data.
     */
    void restartRequest(boolean isPrecache) {
        mPrecacheRequest = isPrecache;
        sLog.logInfo(mRentavikViewId, "Restarting request to server with previous data, " + "because of previous response could not be handled.");
        startRequest();
    }

    /**
     * Removes any earlier post first, so at most one refresh is pending.
     */
    void scheduleRefresh(int sessionLifeMillis) {
        sLog.logInfo(mRentavikViewId, "Scheduling refresh... Rerequest in {0} millis.", sessionLifeMillis);
        removeCallback(mRefresher);
        mMainHandler.postDelayed(mRefresher, sessionLifeMillis);
    }

    /**
     * Throws from checkParamsValidity before the throttle if zone or publisher is empty. If a
     * precache has finished and this is a normal request, the precached ad is shown without a
     * network call. Otherwise the throttle decides: when it blocks, the wrapper has already been
     * notified and nothing else happens.
     */
    @Deprecated
    public void sendRequestForAd() {
        Utils.checkIsUiThread();
        if (!mIsDestroyed) {
            // Only a normal request unpauses the view; a precache leaves the pause state as it is.
            if (!mPrecacheRequest) {
                mIsPaused = false;
            }

            checkParamsValidity();

            if (mPrecacheRequestSuccessfullyFinished && !mPrecacheRequest) {
                notifyAboutToRequest();
                mPrecacheRequestSuccessfullyFinished = false;
                mActiveController.setPrefetchedRequest(false);
                mActiveController.showPrecachedAd();
            } else if (!isTooEarly()) {
                RentavikView.validateConfiguration(this);

                notifyAboutToRequest();
                removeCallback(mRefresher); // No need to refresh because
                                            // forced refresh called.
                if (mPrecacheRequestSuccessfullyFinished && mPrecacheRequest) {
                    this.mActiveController.getAdaptor().endTransaction(TransactionCode.CODE_CANCELLED);
                }

                startRequest();
            }
        } else {
            sLog.logWarning(mRentavikViewId, "Can not make request for new Ad because this old Rentavik View banner instance "
                    + "has been destroyed by calling destroy() method. Skip call.");
        }
    }

    /**
     * Each call removes any earlier timeout. A timeoutMillis of 0 or less only clears it. The
     * UI-thread check happens inside sendRequestForAd, after the timeout has been posted.
     */
    @Deprecated
    public void sendRequestForAd(int timeoutMillis) {
        if (!mIsDestroyed) {
            checkParamsValidity();
            removeCallback(mLoadTimeLimit);
            mLoadTimeLimit = null;
            if (timeoutMillis > 0) {
                mLoadTimeLimit = new Runnable() {
                    @Override
                    public void run() {
                        // Whether a queue was running is recorded before the aborts, which set
                        // mCurrentQueue to null.
                        boolean queueRunning = mCurrentQueue != null;
                        abortCurrentRequest();
                        abortCurrentQueue();
                        mInnerWrapper.requestTimedOut(queueRunning);
                        mLoadTimeLimit = null;
                    }
                };
                mMainHandler.postDelayed(mLoadTimeLimit, timeoutMillis);
            }
            sendRequestForAd();
        } else {
            sLog.logWarning(mRentavikViewId, "Can not make request for new Ad because this old Rentavik View banner instance "
                    + "has been destroyed by calling destroy() method. Skip call.");
        }
    }

    final void setActiveController(final IAdaptorController controller) {
        mActiveController = controller;
    }

    @Deprecated
    public void setRentavikAdListener(IRentavikAdListener clientListener) {
        mClientListener = clientListener;
    }

    /**
     * Sets Id of this Rentavik view.
     *
     * @param id
     *            id to be set to this Rentavik View
     */
    @Deprecated
    public void setRentavikViewId(String id) {
        // A null id is rejected with an error log. The id also drives equals and hashCode and tags
        // the tasks that destroy and onHideActivity abort.
        if (id != null) {
            IDebugBridge debugBridge = RentavikSdk.getDebugBridge();
            if (debugBridge != null) {
                debugBridge.setViewId(id);
            }
            mRentavikViewId = id;
        } else {
            sLog.logError("RentavikSDK", "Can not set null rentavik view id!");
        }
    }

    @Override
    public void setRentavikViewState(RentavikViewState state) {
        mErrorAndState.setRentavikViewState(state);
    }

    @Deprecated
    public void setClientTargetParams(Map targetParams) {
        mClientTargetParams = targetParams;
    }

    @Deprecated
    public void setCrParms(String crParms) {
        if (crParms != null) {
            mRequestData.setCrParms(crParms);
        } else {
            sLog.logError(mRentavikViewId, "Can not set null as crParms!");
        }
    }

    @Deprecated
    public void setCustomParamsForNetwork(String className, Map params) {
        // Calls with a null or empty class name or null params are ignored. A new call for the
        // same class replaces its earlier map.
        if (className != null && !className.equals("") && params != null) {
            mCustomNetworkParams.put(className, params);
        }
    }

    /**
     * Converts seconds to milliseconds and applies a floor of REQUEST_THROTTLE. For example, 30
     * stores 30000, while 5 or 0 stores 10000 with a warning. A value above 2147483 seconds
     * overflows: 3000000 gives -1294967296, which also floors to 10000.
     */
    @Deprecated
    public void setDefaultSessionLife(int defaultRefreshInterval) {
        int interval = defaultRefreshInterval * 1000;
        if (interval >= REQUEST_THROTTLE) {
            mRefreshInterval = interval;
        } else {
            mRefreshInterval = REQUEST_THROTTLE;
            sLog.logWarning(mRentavikViewId, "Interval can not be less than {0} millis! It was set to {0} millis.", REQUEST_THROTTLE);
        }
    }

    @Deprecated
    public void setDisplayedBannerController(IAdaptorController displayedBannerController) {
        this.mDisplayedBannerController = displayedBannerController;
    }

    @Deprecated
    public void setDisplayedInterstitialController(IAdaptorController displayedInterstitialController) {
        this.mDisplayedInterstitialController = displayedInterstitialController;
    }

    @Override
    public void setLastError(LastRentavikError error) {
        mErrorAndState.setLastError(error);
    }

    /**
     * Accepted when either side is positive, and both sides go through Utils.scale, so a call such
     * as (320, 0) stores a scaled 0 for the height. When both sides are zero or negative, only an
     * error is logged.
     */
    @Deprecated
    public void setMaxAdSize(int maxWidth, int maxHeight) {
        sLog.logDebug(mRentavikViewId, "Setting max ad size to: {0}x{1}", maxWidth, maxHeight);
        if (maxWidth > 0 || maxHeight > 0) {
            maxWidth = (int) Utils.scale(maxWidth);
            maxHeight = (int) Utils.scale(maxHeight);
            mRequestData.setAdSize(maxWidth, maxHeight);
        } else {
            sLog.logError(mRentavikViewId, "Invalid max ad size provided: width = {0}, height = {1}!", maxWidth, maxHeight);
        }
    }

    /**
     * Pausing cancels the request and pending refresh but leaves a running queue alone. Resuming
     * only reaches startDelayedRequest, which schedules nothing while the view is hidden.
     */
    @Deprecated
    public void setPaused(boolean paused) {
        Utils.checkIsUiThread();
        if (!mIsDestroyed) {
            mIsPaused = paused;
            if (paused) {
                sLog.logDebug(mRentavikViewId, "Rentavik view {0} has been paused.", mRentavikViewId);
                abortCurrentRequest();
                removeCallback(mRefresher);
            } else {
                sLog.logDebug(mRentavikViewId, "Rentavik view {0} has been resumed.", mRentavikViewId);
                startDelayedRequest();

            }
        } else {
            sLog.logWarning(mRentavikViewId, "Can not pause/unpause destroyed RentavikView instance!");
        }
    }

    final void setPrecacheRequest(boolean precacheRequest) {
        this.mPrecacheRequest = precacheRequest;
    }

    @Deprecated
    public void setPubTargetingParams(String pubTargetingParams) {
        if (pubTargetingParams != null) {
            mRequestData.setPubTargeting(pubTargetingParams);
        } else {
            sLog.logError(mRentavikViewId, "Can not set null as custom targeting parameters!");
        }
    }

    /**
     * Does nothing when the id matches the current publisher. A new id registers this view with
     * the server configuration service, which can later overwrite pub and zone through
     * configure().
     */
    @Deprecated
    public void setPublisherId(String publisherId) {
        if (publisherId != null) {
            if (!publisherId.equals(mRequestData.getPublisher())) {
                IDebugBridge debugBridge = RentavikSdk.getDebugBridge();
                if (debugBridge != null) {
                    debugBridge.setPubId(publisherId);
                }
                mRequestData.setPublisher(publisherId);
                ServerConfigurationService.initService(getContext(), publisherId);
                ServerConfigurationService.addRecipient(this);
            }
        } else {
            sLog.logError(mRentavikViewId, "Can not set null publisher id!");
        }
    }

    final void setServerSideRefreshInterval(int serverSideRefreshInterval) {
        mServerSideRefreshInterval = serverSideRefreshInterval;
    }

    /**
     * Changes both flags on the current manager's response saver; setZoneId carries them over to
     * the replacement manager.
     */
    @Deprecated
    public void setUseCachedResponse(boolean useCachedResponse) {
        ResponseSaver responseSaver = mRequestManager.getResponseSaver();
        responseSaver.setAllowedToLoad(useCachedResponse);
        responseSaver.setAllowedToSave(useCachedResponse);
    }

    /**
     * Every non-null call builds a new RequestManager, even for an unchanged zone. mCurrentRequest
     * keeps the handle it got from the previous manager.
     */
    @Deprecated
    public void setZoneId(String zoneId) {
        if (zoneId != null) {
            IDebugBridge debugBridge = RentavikSdk.getDebugBridge();
            if (debugBridge != null) {
                debugBridge.setZoneId(zoneId);
            }
            mRequestData.setZone(zoneId);

            RequestManager newRequestManager = new RequestManager(getContext(), zoneId);
            newRequestManager.getResponseSaver().setAllowedToSave(
                    mRequestManager.getResponseSaver().isAllowedToSave());
            newRequestManager.getResponseSaver().setAllowedToLoad(
                    mRequestManager.getResponseSaver().isAllowedToLoad());

            mRequestManager = newRequestManager;
        } else {
            sLog.logError(mRentavikViewId, "Can not set null zone id!");
        }
    }

    /**
     * Uses the server-side interval when it is positive, otherwise the client interval. For
     * example, with server 20000 and client 30000, this call schedules 20000 and resets the server
     * value, so the next call schedules 30000. When both are 0 nothing is scheduled.
     */
    @Deprecated
    public void startDelayedRequest() {
        Utils.checkIsUiThread();

        if (!mIsPaused && !mIsHidden && !mIsDestroyed) {
            if (!mIsDestroyed) {

                int expectedDelay;
                if (mServerSideRefreshInterval > 0) {
                    expectedDelay = mServerSideRefreshInterval;
                } else {
                    expectedDelay = mRefreshInterval;
                }

                // The refresher receives the server length before resetServerSideInterval clears
                // it.
                mRefresher.setServerSideSessionLength(mServerSideRefreshInterval);
                if (expectedDelay > 0) {
                    scheduleRefresh(expectedDelay);
                    // The server-side interval applies to one refresh only.
                    resetServerSideInterval();
                }
            } else {
                sLog.logInfo(mRentavikViewId, "Old burslty view has been destroyed. Skip delayed request for it.");
            }
        } else if (mRefreshInterval > 0) {
            sLog.logInfo(mRentavikViewId, "Can not continue. Rentavik is paused or hidden or destroyed.");
        }

    }

    /**
     * Called with the components parsed from a response, so mCurrentRequest no longer refers to
     * anything in flight. An empty list from a successful request starts nothing and reports
     * nothing.
     */
    void startMainQueue(final Collection components, final boolean requestFailed) {
        mCurrentRequest = null;
        if (!mIsDestroyed) {
            if (!components.isEmpty()) {

                // Create queue with all components.
                mCurrentQueue = new ComponentQueue(components, mRequestData, this, mRequestManager.getResponseSaver());

                // Listeners and parameters should be set.
                mCurrentQueue.setRentavikAdListener(mInnerWrapper);
                mCurrentQueue.setFailedToShowCollector(mFailedToShowComponents);
                // Listeners, the collector and parameters must all be set before execute starts
                // the queue.
                mCurrentQueue.setComponentChangeListener(createQueueListener());
                mergePubTargetingToClientTargetingParams();
                mCurrentQueue.setExplicitParams(mClientTargetParams);
                mCurrentQueue.setCustomNetworkParams(mCustomNetworkParams);

                mCurrentQueue.execute();
            } else if (requestFailed) {
                // Notify that queue is empty
                mFailedToShowComponents.clear();
                mInnerWrapper.failedToDisplayAds();
            }
        } else {
            // RentavikView has been destroyed while parsing.
            // Nothing should be done in this case.
            sLog.logInfo(mRentavikViewId, "No sense in parsing server response because old banner has been destroyed.");
        }

        // After handling the response, reset the precache request state.
        mPrecacheRequest = false;
    }

    /**
     * Debug mappings override publisher and zone before the request body is built. The send time
     * is recorded before sending, so the throttle counts from here. The previous request and queue
     * are aborted before the new request is made.
     */
    void startRequest() {

        IDebugBridge debugBridge = RentavikSdk.getDebugBridge();
        if (debugBridge != null) {
            Mapping mapping = debugBridge.getMapping(null);
            if (mapping != null) {
                mRequestData.setPublisher(mapping.getMappedPubId());
                mRequestData.setZone(mapping.getMappedZoneId());
            }
        }

        prepareRequest(); // Prepare request body.

        mLastSentTime = SystemClock.elapsedRealtime();
        abortCurrentRequest(); // Stopping currently handling request, if any,
                                // to start new one.
        abortCurrentQueue(); // Stopping current queue if any for the same
                                // reason.

        mCurrentRequest = mRequestManager.makeAdRequest(new RequestDataObject(UriConstants.SINGLE_AD_URI, mRequestData.clone(), mRentavikViewId,
                new AdRequestCallback(this), ResponseBean.class));
    }

    @Override
    public String toString() {
        // Returns the view id, which is null until setRentavikViewId is called.
        return getRentavikViewId();
    }
}

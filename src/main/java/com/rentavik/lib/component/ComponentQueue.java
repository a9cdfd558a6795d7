/*
 * Works through a copied list of ResponseData one item at a time. next merges the component's
 * params, creates its network's AdaptorFactory by reflection and starts a transaction whose
 * listener is a fresh AdaptorController. The controller reports to onLoaded or onFailed, which act
 * only while the queue runs and the controller is still mCurrent. A failure records the component
 * and moves on. The listeners and the failure collector are read without null checks, so they must
 * be set before execute.
 */
package com.rentavik.lib.component;

import com.rentavik.lib.component.preinitialize.PreinitializeManager;
import com.rentavik.lib.network.beans.RequestData;
import com.rentavik.lib.network.beans.ResponseBean.ResponseData;
import com.rentavik.lib.persistance.ResponseSaver;
import com.rentavik.lib.ui.RentavikView;
import com.rentavik.lib.util.LoggerExt;
import com.rentavik.lib.util.Utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Tries a response's components in order until one loads: that one is shown (or kept, for a
 * precache); each that fails is recorded, and when none is left the listener hears it.
 */
public class ComponentQueue {

    private static final String TAG = "ComponentQueue";

    /**
     * The SDK's own network, for every component that is not a third party's.
     */
    private static final String OWN_NETWORK = "rentavik";

    public interface IQueueComponentListener {
        /**
         * A component loaded; its controller becomes the view's active one.
         */
        void onComponentLoaded(IAdaptorController controller);

        /**
         * A loaded component is being shown.
         */
        void onComponentShown(IAdaptorController controller);
    }

    /**
     * Iterates a copy made in the constructor, so later changes to the caller's collection change
     * neither order nor count. Each component is used once and never retried.
     */
    private final Iterator mComponents;

    /**
     * This field and the two listeners below are package-visible because AdaptorController reads
     * them directly.
     */
    final RentavikView mView;

    IInternalRentavikAdListener mListener;

    IQueueComponentListener mComponentListener;

    private Collection mFailedToShow;

    /**
     * Base params for every component. They are merged first, so any later source overrides their
     * keys.
     */
    private Map mExplicitParams;

    /**
     * Keyed by factory class name; each value is a map of params for that network.
     */
    private Map mCustomNetworkParams;

    /**
     * The only controller whose results count. next replaces it each time it starts a component.
     */
    private AdaptorController mCurrent;

    /**
     * Checked by next and by both callbacks: after stopQueue no component starts, and a pending
     * result neither shows nor advances.
     */
    private boolean mStopped;

    public ComponentQueue(Collection components, RequestData requestData, RentavikView view, ResponseSaver responseSaver) {
        mComponents = new ArrayList(components).iterator();
        mView = view;
    }

    public void setRentavikAdListener(IInternalRentavikAdListener listener) {
        mListener = listener;
    }

    public void setFailedToShowCollector(Collection failedToShow) {
        mFailedToShow = failedToShow;
    }

    public void setComponentChangeListener(IQueueComponentListener listener) {
        mComponentListener = listener;
    }

    public void setExplicitParams(Map params) {
        mExplicitParams = params;
    }

    public void setCustomNetworkParams(Map params) {
        mCustomNetworkParams = params;
    }

    public void execute() {
        next();
    }

    /**
     * Results that come after the stop are dropped.
     */
    public void stopQueue() {
        mStopped = true;
    }

    private void next() {
        if (mStopped) {
            return;
        }
        // The list is used up, which covers an empty collection from the start. The ad listener
        // hears failedToDisplayAds and nothing further is tried.
        if (!mComponents.hasNext()) {
            mListener.failedToDisplayAds();
            return;
        }
        ResponseData data = (ResponseData) mComponents.next();
        // Later merges win: explicit params, then the factory's preinitialize params, then custom
        // params for that factory, then the component's own JSON. Example: explicit appId=A and
        // component JSON appId=B leaves B.
        Map params = new HashMap();
        putAll(params, mExplicitParams);
        String network = OWN_NETWORK;
        Map componentParams = null;
        if (Utils.isThirdPartySDK(data)) {
            network = Utils.get3rdPartySdkName(data.getSdk());
            String json = Utils.get3rdPartySdkParams(data.getSdk());
            // An empty JSON string adds no component params.
            componentParams = json.length() > 0 ? (Map) Utils.fromJson(json, Map.class) : null;
        }
        // The derived class name both selects the factory and keys the preinitialize and custom
        // params.
        String factoryName = Utils.extractFactoryClassName(network);
        putAll(params, PreinitializeManager.getParams(factoryName));
        putAll(params, mCustomNetworkParams == null ? null : (Map) mCustomNetworkParams.get(factoryName));
        putAll(params, componentParams);

        IAdaptorFactory factory;
        try {
            // Reflection needs a public no-arg constructor. Any failure here (missing class,
            // instantiation error, or a class that is not an IAdaptorFactory) is logged and
            // treated as this component failing, so the queue moves on.
            factory = (IAdaptorFactory) Class.forName(factoryName).newInstance();
        } catch (Exception e) {
            LoggerExt.getInstance().logWarning(TAG, "No adaptor for network ''{0}'': {1}", network, e);
            failed(data);
            return;
        }
        // mCurrent is set before startTransaction, so an adaptor that reports from inside that
        // call already matches it.
        mCurrent = new AdaptorController(this, data, factory.createAdaptor(mView.getContext()));
        mCurrent.getAdaptor().startTransaction(data, params, mCurrent);
    }

    private static void putAll(Map target, Map source) {
        if (source != null) {
            target.putAll(source);
        }
    }

    void onLoaded(AdaptorController controller) {
        // Results from an older controller, or any result after stopQueue, are ignored, so they
        // can neither show nor advance the queue.
        if (!mStopped && controller == mCurrent) {
            mComponentListener.onComponentLoaded(controller);
            // A prefetched load is only reported and is kept for a later showPrecachedAd; any
            // other load is shown now. After a load the queue stops, so the remaining components
            // stay untried.
            if (controller.isPrefetched()) {
                mListener.didPrecacheAd();
            } else {
                controller.showPrecachedAd();
            }
        }
    }

    void onFailed(AdaptorController controller) {
        if (!mStopped && controller == mCurrent) {
            failed(controller.getCurrentAdData());
        }
    }

    private void failed(ResponseData data) {
        // Records the component's rvCr and then tries the next one. A failure in next's own setup
        // therefore moves straight on as well.
        mFailedToShow.add(new FailedToShow(data.getRvCr()));
        next();
    }
}

/*
 * Template for network callbacks: success and fail log a debug line tagged with the name given at
 * construction, then pass the view and params unchanged to the subclass's invokeSuccessImpl or
 * invokeFailImpl.
 */
package com.rentavik.lib.component.networkcomponent;

import com.rentavik.lib.util.LoggerExt;

/**
 * Passes a network's results, logged under the adaptor's name, to its success or fail
 * implementation.
 */
public abstract class AbstractLifecycleAdaptor {

    private final String mName;

    protected AbstractLifecycleAdaptor(String name) {
        mName = name;
    }

    public void success(Object view, Object... params) {
        LoggerExt.getInstance().logDebug(mName, "Ad succeeded.");
        invokeSuccessImpl(view, params);
    }

    public void fail(Object view, Object... params) {
        LoggerExt.getInstance().logDebug(mName, "Ad failed.");
        invokeFailImpl(view, params);
    }

    protected abstract void invokeSuccessImpl(Object view, Object[] params);

    protected abstract void invokeFailImpl(Object view, Object[] params);
}

package com.rentavik.lib.component;

import android.view.View;

import com.rentavik.lib.network.beans.ResponseBean.ResponseData;

import java.util.Map;

/**
 * Loads one component's ad from its network and reports to the listener whether it loaded.
 */
public interface IRentavikAdaptor {

    /**
     * AbstractNetworkAdaptor treats every code the same.
     */
    enum TransactionCode {
        CODE_CANCELLED
    }

    /**
     * The listener hears onAdLoaded or onAdFailed for this transaction. The params have already
     * been merged by the queue.
     */
    void startTransaction(ResponseData data, Map params, IRentavikAdaptorListener listener);

    /**
     * The loaded ad's view.
     */
    View getView();

    /**
     * Ends the transaction; a result that comes later is dropped.
     */
    void endTransaction(TransactionCode code);
}

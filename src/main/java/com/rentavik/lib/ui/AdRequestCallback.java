/*
 * Turns the ad server's parsed response into the view's component queue. A null bean, a missing
 * component list or an empty one all start the queue empty with the flag true. Otherwise the
 * components start the queue with the flag false, after any positive refresh interval is applied.
 */
package com.rentavik.lib.ui;

import com.rentavik.lib.network.beans.ResponseBean;
import com.rentavik.lib.network.request.RequestManager.IRequestCallback;

import java.util.Collections;

/**
 * Hands the response's components to the view's queue; a failed or empty response reports no
 * ads.
 */
final class AdRequestCallback implements IRequestCallback {

    private final RentavikView mView;

    AdRequestCallback(RentavikView view) {
        mView = view;
    }

    @Override
    public void onResponse(Object response) {
        ResponseBean bean = (ResponseBean) response;
        if (bean == null || bean.getComponents() == null || bean.getComponents().isEmpty()) {
            mView.startMainQueue(Collections.emptyList(), true);
        } else {
            if (bean.getRefreshInterval() > 0) {
                // The server gives seconds and the view takes milliseconds; for example, 30
                // becomes 30000. A value of zero or less leaves the view's current interval
                // unchanged.
                mView.setServerSideRefreshInterval(bean.getRefreshInterval() * 1000);
            }
            mView.startMainQueue(bean.getComponents(), false);
        }
    }
}

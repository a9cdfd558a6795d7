/*
 * Stand-in for the Greystripe ad SDK's ad (the SDK is not served): asked for an ad, it reports
 * it fetched to its listeners, or failed when it has no application id; its view is a plain
 * placeholder.
 */
package com.greystripe.sdk;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class GSAd {
    private final Context mContext;
    private final String mAppId;
    private final List<GSAdListener> mListeners = new ArrayList<GSAdListener>();
    private View mView;

    public GSAd(Context context, String appId) {
        mContext = context;
        mAppId = appId;
    }

    public void addListener(GSAdListener listener) {
        mListeners.add(listener);
    }

    public void fetch() {
        for (GSAdListener listener : mListeners) {
            if (mAppId == null || mAppId.length() == 0) {
                listener.onFailedToFetchAd(this, GSAdErrorCode.INVALID_APPLICATION_IDENTIFIER);
            } else {
                listener.onFetchedAd(this);
            }
        }
    }

    public View getView() {
        if (mView == null) {
            TextView placeholder = new TextView(mContext);
            placeholder.setText("Greystripe ad");
            placeholder.setTextColor(Color.WHITE);
            placeholder.setBackgroundColor(Color.rgb(0, 90, 160));
            mView = placeholder;
        }
        return mView;
    }
}

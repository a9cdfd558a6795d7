/*
 * Stand-in for the Millennial Media ad SDK's ad view (the SDK is not served): asked for an ad, it
 * reports it returned to its listener, or failed when it has no ad placement id; it shows a plain
 * placeholder.
 */
package com.millennialmedia.android;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

public class MMAdView extends TextView {

    public interface MMAdListener {
        void MMAdCachingCompleted(MMAdView ad, boolean success);

        void MMAdClickedToOverlay(MMAdView ad);

        void MMAdFailed(MMAdView ad);

        void MMAdOverlayLaunched(MMAdView ad);

        void MMAdRequestIsCaching(MMAdView ad);

        void MMAdReturned(MMAdView ad);
    }

    private final String mApid;

    private MMAdListener mListener;

    public MMAdView(Context context, String apid) {
        super(context);
        mApid = apid;
        setText("Millennial ad");
        setTextColor(Color.BLACK);
        setBackgroundColor(Color.rgb(250, 200, 40));
    }

    public void setListener(MMAdListener listener) {
        mListener = listener;
    }

    public void callForAd() {
        if (mApid == null || mApid.length() == 0) {
            mListener.MMAdFailed(this);
        } else {
            mListener.MMAdReturned(this);
        }
    }
}

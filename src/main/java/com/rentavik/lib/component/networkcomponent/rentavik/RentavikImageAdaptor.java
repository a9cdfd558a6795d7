/*
 * Produces the SDK's own ad. requestAd rejects data that is not a banner, keeps the click URL and
 * starts an AsyncTask that fetches the image by URL in the background. onPostExecute, on the UI
 * thread, reports failed for a null bitmap or wraps the image in a clickable ImageView and reports
 * loaded. onClick opens the kept URL with ACTION_VIEW.
 */
package com.rentavik.lib.component.networkcomponent.rentavik;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import com.rentavik.lib.component.networkcomponent.AbstractNetworkAdaptor;
import com.rentavik.lib.network.beans.ResponseBean.ResponseData;
import com.rentavik.lib.util.Utils;

import java.util.Map;

/**
 * The SDK's own image creative: loads the image off the UI thread; a tap opens the creative's
 * destination.
 */
final class RentavikImageAdaptor extends AbstractNetworkAdaptor implements View.OnClickListener {

    private String mClickUrl;

    RentavikImageAdaptor(Context context) {
        super(context);
    }

    @Override
    protected void requestAd(final ResponseData data, Map params) {
        if (!Utils.isBanner(data)) {
            // Reported before requestAd returns, so ComponentQueue moves on from inside
            // startTransaction.
            failed();
            return;
        }
        // Kept for onClick, because the loaded ImageView uses this adaptor as its click listener.
        mClickUrl = data.getClickUrl();
        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... params) {
                return Utils.getBitmapByUrl(data.getImageUrl());
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                // A null bitmap is treated as a failed download.
                if (bitmap == null) {
                    failed();
                } else {
                    ImageView view = new ImageView(mContext);
                    view.setImageBitmap(bitmap);
                    view.setOnClickListener(RentavikImageAdaptor.this);
                    loaded(view);
                }
            }
        }.execute();
    }

    @Override
    public void onClick(View v) {
        // With no click URL, a tap does nothing.
        if (mClickUrl != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mClickUrl));
            // The context may not be an Activity, so the intent is given a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }
    }
}

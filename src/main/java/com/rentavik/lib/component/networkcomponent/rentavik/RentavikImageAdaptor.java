package com.rentavik.lib.component.networkcomponent.rentavik;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import com.rentavik.lib.component.IRentavikAdaptor;
import com.rentavik.lib.component.IRentavikAdaptorListener;
import com.rentavik.lib.network.beans.ResponseBean.ResponseData;
import com.rentavik.lib.util.Utils;

import java.util.Map;

/**
 * The SDK's own image creative: loads the image off the UI thread; a tap opens the creative's
 * destination.
 */
final class RentavikImageAdaptor implements IRentavikAdaptor, View.OnClickListener {

    private final Context mContext;

    private ImageView mView;

    private String mClickUrl;

    private AsyncTask mTask;

    RentavikImageAdaptor(Context context) {
        mContext = context;
    }

    @Override
    public void startTransaction(final ResponseData data, Map params, final IRentavikAdaptorListener listener) {
        if (!Utils.isBanner(data)) {
            listener.onAdFailed(this);
            return;
        }
        mClickUrl = data.getClickUrl();
        mTask = new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... params) {
                return Utils.getBitmapByUrl(data.getImageUrl());
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                if (bitmap == null) {
                    listener.onAdFailed(RentavikImageAdaptor.this);
                } else {
                    mView = new ImageView(mContext);
                    mView.setImageBitmap(bitmap);
                    mView.setOnClickListener(RentavikImageAdaptor.this);
                    listener.onAdLoaded(RentavikImageAdaptor.this);
                }
            }
        }.execute();
    }

    @Override
    public View getView() {
        return mView;
    }

    @Override
    public void endTransaction(TransactionCode code) {
        if (mTask != null) {
            mTask.cancel(true);
        }
    }

    @Override
    public void onClick(View v) {
        if (mClickUrl != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mClickUrl));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }
    }
}

/*
 * Posts each ad request off the UI thread and returns a handle that can abort it. Each manager
 * owns the response saver built from its key, and that saver backs up failed requests. The worker
 * sends the request data as JSON to the configured host. If the answer is not a 200 or an
 * exception is thrown, it falls back to the saved body, and any body that parses into the response
 * class is saved again. A separate static weak set records views that registered to watch the
 * network state.
 */
package com.rentavik.lib.network.request;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.rentavik.lib.constants.UriConstants;
import com.rentavik.lib.network.beans.RequestData;
import com.rentavik.lib.persistance.ResponseSaver;
import com.rentavik.lib.ui.RentavikView;
import com.rentavik.lib.util.LoggerExt;
import com.rentavik.lib.util.Utils;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.util.EntityUtils;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Sends ad requests to the ad server; one manager a zone, with the saver of its last response.
 */
public class RequestManager {

    private static final String TAG = "RequestManager";

    /**
     * The set's keys are weak, so registering here does not keep a view alive; an entry disappears
     * once its view is otherwise unreachable.
     */
    private static final Set<RentavikView> WATCHERS = Collections.newSetFromMap(new WeakHashMap<RentavikView, Boolean>());

    /**
     * Hears the parsed response, or null when the request failed.
     */
    public interface IRequestCallback {
        void onResponse(Object response);
    }

    /**
     * Everything one request needs: the path appended to the host, the body, the view id used to
     * group and abort tasks, the callback, and the class to parse the answer into.
     */
    public static class RequestDataObject {
        final String mUri;
        final RequestData mData;
        final String mViewId;
        final IRequestCallback mCallback;
        final Class<?> mResponseClass;

        public RequestDataObject(String uri, RequestData data, String viewId, IRequestCallback callback, Class<?> responseClass) {
            mUri = uri;
            mData = data;
            mViewId = viewId;
            mCallback = callback;
            mResponseClass = responseClass;
        }
    }

    /**
     * The kind of the active connection; when there is no active network, the code is -1 and the
     * subtype name is empty.
     */
    public static class ConnectionInfo {
        private final int mCode;
        private final String mSubtypeName;

        ConnectionInfo(int code, String subtypeName) {
            mCode = code;
            mSubtypeName = subtypeName;
        }

        /**
         * The active network's ConnectivityManager type, -1 when there is none.
         */
        public int getCode() {
            return mCode;
        }

        public String getSubtypeName() {
            return mSubtypeName;
        }
    }

    private final ResponseSaver mResponseSaver;

    public RequestManager(Context context, String key) {
        mResponseSaver = new ResponseSaver(context, key);
    }

    public ResponseSaver getResponseSaver() {
        return mResponseSaver;
    }

    public static ConnectionInfo getConnectionInfo() {
        ConnectivityManager manager = (ConnectivityManager) Utils.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, which maps to -1 and an
        // empty name rather than a null ConnectionInfo.
        return info == null ? new ConnectionInfo(-1, "") : new ConnectionInfo(info.getType(), info.getSubtypeName());
    }

    public static void addToNetworkStateWatcher(RentavikView view) {
        WATCHERS.add(view);
    }

    public static void removeFromNetworkStateWatcher(RentavikView view) {
        WATCHERS.remove(view);
    }

    /**
     * Posts the request data as JSON off the UI thread; the parsed body (or, when the request
     * failed, the saved response if loading it is allowed) reaches the callback on the UI thread.
     */
    public IAbortableRequest makeAdRequest(final RequestDataObject request) {
        // Built with the request's view id, so abortAllRequests for that view also cancels this
        // task.
        AbortableAsyncTask task = new AbortableAsyncTask(request.mViewId) {
            @Override
            protected Object doInBackground(Void... params) {
                String body = null;
                try {
                    HttpPost post = new HttpPost("http://" + UriConstants.getInstance().getPrimaryHost() + request.mUri);
                    post.setEntity(new ByteArrayEntity(Utils.getParamsBytes(Utils.toJson(request.mData))));
                    HttpResponse response = Utils.makeRequest(null, post);
                    // Any status other than 200 leaves body null, which sends the flow to the
                    // saved-response fallback below.
                    if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                        body = EntityUtils.toString(response.getEntity());
                    }
                } catch (Exception e) {
                    // Network and I/O failures are logged and swallowed here, so they end in the
                    // fallback too, not in an exception to the caller.
                    LoggerExt.getInstance().logError(TAG, "Ad request failed: {0}", e);
                }
                if (body == null) {
                    // Returns null unless loading is allowed and a body was saved under this
                    // manager's key; in that case the callback gets null.
                    body = mResponseSaver.load();
                }
                try {
                    // A null body skips parsing and yields null. The parse can throw a
                    // RuntimeException on malformed JSON, which the catch below turns into null.
                    Object result = body == null ? null : Utils.fromJson(body, request.mResponseClass);
                    if (result != null) {
                        // Only a body that parsed is saved, and only when the saver allows it. A
                        // body loaded from the saver is written back unchanged.
                        mResponseSaver.save(body);
                    }
                    return result;
                } catch (RuntimeException e) {
                    LoggerExt.getInstance().logError(TAG, "Could not read the ad response: {0}", e);
                    return null;
                }
            }

            @Override
            protected void onResult(Object result) {
                // Runs on the UI thread, and only when the task was not cancelled.
                request.mCallback.onResponse(result);
            }
        };
        // The task starts at once, and the returned task is the handle that stops it through
        // abortRequest.
        task.execute();
        return task;
    }
}

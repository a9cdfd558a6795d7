/*
 * Fetches one publisher's configuration from the server's configuration endpoint on a background
 * thread. Registered recipients receive it as a Map on the UI thread. A recipient that is not a
 * constant recipient is configured at most once and then dropped, while constant recipients stay
 * for later fetches. Only recipients added before a fetch completes receive that fetch. When the
 * fetch fails, nothing is delivered and the list stays as it was.
 */
package com.rentavik.lib.service;

import android.content.Context;
import android.os.AsyncTask;

import com.rentavik.lib.constants.UriConstants;
import com.rentavik.lib.util.LoggerExt;
import com.rentavik.lib.util.Utils;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.util.EntityUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Fetches a publisher's configuration from the ad server and hands it to the recipients.
 */
public final class ServerConfigurationService {

    private static final String TAG = "ServerConfigurationService";

    public interface IServerConfigurable {
        void configure(Map m);

        boolean isConstantRecipient();
    }

    /**
     * A static list, shared across fetches, that holds every recipient still waiting for a
     * configuration.
     */
    private static final List<IServerConfigurable> RECIPIENTS = new ArrayList<IServerConfigurable>();

    /**
     * Fetches the configuration off the UI thread; each recipient gets it on the UI thread, and
     * one that is not a constant recipient gets it once.
     */
    public static void initService(Context context, final String publisherId) {
        new AsyncTask<Void, Void, Map>() {
            @Override
            protected Map doInBackground(Void... params) {
                try {
                    HttpResponse response = Utils.makeGetRequest("http://" + UriConstants.getInstance().getPrimaryHost()
                            + UriConstants.CONFIGURATION_URI + "?pub=" + Utils.encodeUrl(publisherId));
                    // A non-200 status falls through to return null, just like a caught exception,
                    // so it delivers nothing.
                    if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                        return (Map) Utils.fromJson(EntityUtils.toString(response.getEntity()), Map.class);
                    }
                } catch (Exception e) {
                    LoggerExt.getInstance().logError(TAG, "Could not fetch the configuration of {0}: {1}", publisherId, e);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Map configuration) {
                // A null configuration means the fetch failed; no recipient is called or removed,
                // so one-time recipients stay for the next fetch.
                if (configuration != null) {
                    // Iterates over a copy, so removing one-time recipients from the list during
                    // the loop does not break the iteration.
                    for (IServerConfigurable recipient : new ArrayList<IServerConfigurable>(RECIPIENTS)) {
                        recipient.configure(configuration);
                        // Removal follows configure, so a one-time recipient has received the
                        // configuration once before it is dropped.
                        if (!recipient.isConstantRecipient()) {
                            RECIPIENTS.remove(recipient);
                        }
                    }
                }
            }
        }.execute();
    }

    public static void addRecipient(IServerConfigurable recipient) {
        RECIPIENTS.add(recipient);
    }

    private ServerConfigurationService() {
    }
}

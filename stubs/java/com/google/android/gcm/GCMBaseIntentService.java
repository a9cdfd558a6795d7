package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the GCM client library's base service (not served): turns a delivered
 * registration or message intent into the matching callback.
 */
public abstract class GCMBaseIntentService extends IntentService {
    public static final String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
    public static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";

    /**
     * This stub ignores senderIds, unlike the GCM library, which keeps them.
     */
    protected GCMBaseIntentService(String... senderIds) {
        super("GCMIntentService");
    }

    protected abstract void onRegistered(Context context, String registrationId);

    protected abstract void onUnregistered(Context context, String registrationId);

    protected abstract void onMessage(Context context, Intent intent);

    protected abstract void onError(Context context, String errorId);

    protected boolean onRecoverableError(Context context, String errorId) {
        return true;
    }

    @Override
    public final void onHandleIntent(Intent intent) {
        String action = intent.getAction();
        if (ACTION_REGISTRATION.equals(action)) {
            String error = intent.getStringExtra("error");
            String unregistered = intent.getStringExtra("unregistered");
            // This stub sends every error straight to onError, whereas the GCM library retries
            // recoverable ones.
            if (error != null) {
                onError(this, error);
            } else if (unregistered != null) {
                onUnregistered(this, unregistered);
            } else {
                onRegistered(this, intent.getStringExtra("registration_id"));
            }
        } else if (ACTION_RECEIVE.equals(action)) {
            onMessage(this, intent);
        }
    }
}

package com.rentavik.lib.persistance;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the last good response body under a key, when allowed, to stand in for a failed request.
 */
public class ResponseSaver {

    private static final String PREFERENCES = "RentavikResponses";

    private final SharedPreferences mPreferences;

    private final String mKey;

    /**
     * Both flags start false, so a new saver neither saves nor loads until told to.
     */
    private boolean mAllowedToSave;

    private boolean mAllowedToLoad;

    public ResponseSaver(Context context, String key) {
        // The application context is used, so the saver does not keep an activity alive.
        mPreferences = context.getApplicationContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        mKey = key;
    }

    public boolean isAllowedToSave() {
        return mAllowedToSave;
    }

    public void setAllowedToSave(boolean allowedToSave) {
        mAllowedToSave = allowedToSave;
    }

    public boolean isAllowedToLoad() {
        return mAllowedToLoad;
    }

    public void setAllowedToLoad(boolean allowedToLoad) {
        mAllowedToLoad = allowedToLoad;
    }

    public void save(String response) {
        if (mAllowedToSave) {
            // commit blocks until the value is written. RequestManager calls this from its
            // background task.
            mPreferences.edit().putString(mKey, response).commit();
        }
    }

    /**
     * The saved response, or null when none is saved or loading is not allowed.
     */
    public String load() {
        return mAllowedToLoad ? mPreferences.getString(mKey, null) : null;
    }
}

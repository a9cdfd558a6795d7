/*
 * Receives push-messaging callbacks and turns each message into an immediate local notification. A
 * new registration ID is passed on to RemoteNotificationsClientWrapper, while errors and
 * unregistration are only logged. While the static flag set by setEnabled is true, onMessage reads
 * the "gcm" object from the JSON in the "payload" extra. It then shows a notification and forwards
 * the raw payload.
 */
package com.cydevan.fusion;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;
import com.cydevan.fusionapp.Gen;

import org.json.JSONObject;

public class GCMIntentService extends GCMBaseIntentService
{
	private static final String TAG = "GCMIntentService";
	/**
	 * Static, so setEnabled affects every instance; while it is false, incoming messages are
	 * dropped with no notification and no forwarding.
	 */
	private static boolean sm_enabled = true;

	public GCMIntentService()
	{
		super("YOUR_GCM_SENDER_ID");
		Log.i(TAG, "GCMIntentService");
	}
	
	@Override
	public void onRegistered(Context context, String registrationId)
	{
		Log.i(TAG, "Received registration ID: " + registrationId);
                RemoteNotificationsClientWrapper.announceRegistrationID(registrationId);
	}

	@Override
	public void onUnregistered(Context context, String registrationId)
	{
		Log.i(TAG, "onUnregistered() ID: " + registrationId);
	}

	@Override
	public void onMessage(Context context, Intent intent)
	{
		if (sm_enabled)
		{
			Log.d(TAG, "Received message: ");
			
			Log.d(TAG,"payload: " + intent.getStringExtra("payload"));
	
			System.loadLibrary(Gen.library_name);
			
			if (intent.getStringExtra("payload") != null)
			{
				try
				{
                    String payload = intent.getStringExtra("payload");
                    // Throws if the payload is not JSON or lacks a "gcm" object or its "alert"
                    // string; the outer catch then logs the error and skips both the notification
                    // and the forwarding.
                    JSONObject messageJson = (new JSONObject(payload)).getJSONObject("gcm");
					String messageText = messageJson.getString("alert");
					String titleText = null;

					try
					{
						titleText = messageJson.getString("title");
					}
					catch (Exception e) { }
					// A missing "title" leaves null here, so the name from
					// LocalNotificationsWrapper.getNameFor is used instead.
					if (titleText == null)
						titleText = LocalNotificationsWrapper.getNameFor(context);
					
					String soundName = "default";
					try 
					{
						soundName= messageJson.getString("sound");
					}catch (Exception e) { }

                    // Missing icon keys leave empty strings rather than null, and these are passed
                    // to notifyImmediately as they are.
                    String smallIcon = "";
                    try
                    {
                        smallIcon = messageJson.getString("small-icon");
                    } catch(Exception e){}

                    String largeIcon = "";
                    try
                    {
                        largeIcon = messageJson.getString("large-icon");
                    } catch(Exception e){}

					LocalNotificationsWrapper.notifyImmediately(context, "com.cydevan.fusion:remoteMessage", titleText, messageText, 0, smallIcon, soundName, largeIcon);

                    RemoteNotificationsClientWrapper.announceMessage(payload);
				}
				catch (Exception ex)
				{
					Log.d(TAG, "Notification payload parsing error: malformed payload.");
				}
			}
		}
	}

	@Override
	public void onError(Context context, String errorId)
	{
		Log.i(TAG, "Received error: " + errorId);
	}

	@Override
	public boolean onRecoverableError(Context context, String errorId)
	{
		Log.i(TAG, "Received recoverable error: " + errorId);
		// Returning true asks the base service to retry after this error.
		return true;
	}
	
	public static void setEnabled(boolean enabled)
	{
		sm_enabled = enabled;
	}
}

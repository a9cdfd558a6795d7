/*
 * Builds and posts notifications whose icons and sound are given as names and looked up among the
 * app's resources at call time. A name that is null, empty or not found resolves to 0, and its
 * setting is then skipped.
 */
package com.cydevan.fusion;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;

/**
 * Posts the game's notifications.
 */
public class LocalNotificationsWrapper {
	private static final String CHANNEL_ID = "com.cydevan.fusion";

	public static String getNameFor(Context context) {
		// The app's visible label, used as the channel's name.
		return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
	}

	/**
	 * Posts a notification now under the tag and id. Icons are named drawables of the app (the
	 * small one falls back to the app's icon); a sound is "default" or a named raw resource.
	 */
	public static void notifyImmediately(Context context, String tag, String title, String text, int id,
			String smallIcon, String sound, String largeIcon) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder = new Notification.Builder(context);
		// From Android O a notification must name a channel. The same fixed id is passed each
		// time, and creating a channel with an existing id does not add a second one.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, getNameFor(context), NotificationManager.IMPORTANCE_DEFAULT));
			builder.setChannelId(CHANNEL_ID);
		}
		int small = resourceId(context, smallIcon, "drawable");
		// An id of 0 means no drawable has that name, so the app's own icon is used, because a
		// notification needs a small icon.
		builder.setSmallIcon(small != 0 ? small : context.getApplicationInfo().icon)
				.setContentTitle(title)
				.setContentText(text)
				.setAutoCancel(true);
		int large = resourceId(context, largeIcon, "drawable");
		if (large != 0) {
			builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), large));
		}
		// The "default" check comes first, so a raw resource named default is never used. A name
		// that matches no raw resource sets no sound on the builder.
		if ("default".equals(sound)) {
			builder.setDefaults(Notification.DEFAULT_SOUND);
		} else if (resourceId(context, sound, "raw") != 0) {
			builder.setSound(Uri.parse("android.resource://" + context.getPackageName() + "/raw/" + sound));
		}
		// Tag and id together identify the notification, so posting again with the same pair
		// replaces the one already shown.
		manager.notify(tag, id, builder.build());
	}

	private static int resourceId(Context context, String name, String type) {
		// A null or empty name returns 0, the same value getIdentifier returns for a name it
		// cannot find.
		if (name == null || name.length() == 0) {
			return 0;
		}
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}

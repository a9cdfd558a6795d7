/*
 * Checks the bridges between Android and the engine: asset file reading, alert dialogs whose
 * result reaches the engine on a later frame, and push registration and messages handled by
 * GCMIntentService. Push messages are forwarded to the engine and also posted as a notification.
 * Each test reads the engine log through engine(), which clears it.
 */
package com.cydevan.fusion;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.DialogInterface;

import com.google.android.gcm.GCMBaseIntentService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class EngineBridgesTest extends EngineTestBase {

	@Test
	public void fileReaderAnswersFromTheAssets() {
		// Assets answer file queries: a file is not a directory, a folder is, and a missing name
		// neither exists nor reads, so readFile gives null.
		assertTrue(FileReader.isFile("greeting.txt"));
		assertFalse(FileReader.isDirectory("greeting.txt"));
		assertTrue(FileReader.isDirectory("levels"));
		assertTrue(FileReader.exists("levels"));
		assertFalse(FileReader.exists("missing.txt"));
		assertEquals("hello\n", new String(FileReader.readFile("greeting.txt")));
		assertEquals("zipped\n", new String(FileReader.readFile("data.txt")));
		assertNull(FileReader.readFile("missing.txt"));
		// enumerate lists the folder's entry names, here the single one.txt.
		assertArrayEquals(new String[] {"one.txt"}, FileReader.enumerate("levels"));
	}

	@Test
	public void alertButtonResultReachesTheEngine() {
		ShowAlertRunnable.showAlert(1, 2, 3, "Title", "Message", "Yes", "Maybe", "No");
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// The negative button on a three-button alert reports 2 as the last number; the dismissal
		// below, with no button pressed, reports 0.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// frame() runs the main looper and then a GL frame, so the dialog result can reach the
		// engine log.
		frame();
		ShowAlertRunnable.showAlert(4, 5, 6, "Title", "Message", "Yes", null, null);
		ShadowAlertDialog.getLatestDialog().dismiss();
		frame();
		assertTrue(engine().containsAll(Arrays.asList("nativeAlertResult 1 2 3 2", "nativeAlertResult 4 5 6 0")));
	}

	private GCMIntentService service() {
		// Builds and creates a fresh service for each call.
		return Robolectric.buildService(GCMIntentService.class).create().get();
	}

	private static Intent message(String payload) {
		return new Intent(GCMBaseIntentService.ACTION_RECEIVE).putExtra("payload", payload);
	}

	private Notification notification() {
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		ShadowNotificationManager shadow = shadowOf(manager);
		// Notifications are looked up by this tag and id 0; null means none was posted.
		return shadow.getNotification("com.cydevan.fusion:remoteMessage", 0);
	}

	@Test
	public void pushRegistrationAndMessageReachTheEngine() {
		// Clears the startup calls so that only the push calls remain.
		engine();
		service().onHandleIntent(new Intent(GCMBaseIntentService.ACTION_REGISTRATION).putExtra("registration_id", "reg-1"));
		String payload = "{\"gcm\":{\"alert\":\"Level ready\",\"title\":\"News\"}}";
		service().onHandleIntent(message(payload));
		// The registration id and the raw payload reach the engine in arrival order. The gcm
		// object's title and alert become the notification's title and text.
		assertEquals(Arrays.asList("announceRegistrationID reg-1", "announceMessage " + payload), engine());
		assertEquals("News", notification().extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Level ready", notification().extras.getString(Notification.EXTRA_TEXT));
	}

	@Test
	public void messageWithoutTitleIsTitledWithTheAppName() {
		service().onHandleIntent(message("{\"gcm\":{\"alert\":\"Hi\"}}"));
		assertEquals("Fusion", notification().extras.getString(Notification.EXTRA_TITLE));
	}

	@Test
	public void malformedOrDisabledMessagesPostNothing() {
		service().onHandleIntent(message("{\"alert\":\"no gcm object\"}"));
		assertNull(notification());
		// The enabled switch is static, so the finally block restores it for later tests.
		GCMIntentService.setEnabled(false);
		try {
			service().onHandleIntent(message("{\"gcm\":{\"alert\":\"Hi\"}}"));
		} finally {
			GCMIntentService.setEnabled(true);
		}
		assertNull(notification());
		assertFalse(engine().stream().anyMatch(call -> call.startsWith("announceMessage")));
	}
}

package com.cydevan.fusion;

/**
 * Hands push registration ids and message payloads to the engine.
 */
public class RemoteNotificationsClientWrapper {
	/**
	 * Native methods; they resolve only once App has loaded the engine library in onCreate.
	 */
	public static native void announceRegistrationID(String registrationId);

	public static native void announceMessage(String payload);
}

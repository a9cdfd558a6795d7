package com.cydevan.fusion;

import android.app.Activity;

class Globals {
	/**
	 * The running game activity, whose assets the engine reads.
	 */
	public static Activity getActivity() {
		// Null until the first App has run onCreate.
		return App.getInstance();
	}
}

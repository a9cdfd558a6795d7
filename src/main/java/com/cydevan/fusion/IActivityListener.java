package com.cydevan.fusion;

import android.content.Intent;

/**
 * Hears the game activity's lifecycle events.
 */
public interface IActivityListener {
	/**
	 * App calls each of these after its own handler, except onDestroy, which comes first.
	 */
	void onActivityResult(int requestCode, int resultCode, Intent data);

	void onDestroy();

	void onNewIntent(Intent intent);

	void onPause();

	void onResume();
}

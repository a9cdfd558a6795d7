/*
 * Drives a native engine from the GL thread. The first accepted surface size starts the engine,
 * and later sizes resize it. Each frame either advances the engine or only clears the screen;
 * shouldRender decides which by combining initialization, the pause flag, the orientations the
 * engine accepts and the lock screen. Other threads fill m_queue and m_runnableQueue, and
 * handleEvents empties both at the start of each frame that advances the engine. A failed init or
 * update sets the exit flag and finishes m_app.
 */
package com.cydevan.fusion;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;

import java.util.ArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public class MyLegacyRenderer implements GLSurfaceView.Renderer {
	public App m_app;
	public boolean m_exitRequested = false;
	public boolean m_initialized = false;
	/**
	 * Pending input events, guarded by locking the list itself; handleEvents reads each entry as a
	 * MyInputEvent and then empties the list.
	 */
	public ArrayList m_queue = new ArrayList();
	public ArrayList m_runnableQueue = new ArrayList();
	private final KeyguardManager keyguardManager;

	private boolean paused = false;
	/**
	 * True from nativeResume until the next pause, so onDrawFrame resumes the engine only once
	 * rather than on every frame.
	 */
	private boolean resumed = false;

	private boolean hasFocus = true;
	private boolean resumePending = false;

	private boolean landscape = false;
	/**
	 * Both flags are set only during init, from the engine's orientation mask, so nothing renders
	 * in either orientation before that.
	 */
	private boolean canPortrait = false;
	private boolean canLandscape = false;

	private boolean focusReceived = false;

	public MyLegacyRenderer(Context context) {
		m_app = (App)context;

		keyguardManager = (KeyguardManager)m_app.getSystemService(Context.KEYGUARD_SERVICE);

		final MyLegacyRenderer renderer = this;
		// Only new intents do work here: they arrive on the UI thread and are passed to the GL
		// thread, where the engine is called.
		m_app.registerActivityListener(new IActivityListener() {
			@Override
			public void onActivityResult(int requestCode, int resultCode, Intent data) {}

			@Override
			public void onDestroy() {}

			@Override
			public void onNewIntent(final Intent intent) {
				// Called on UI thread
				m_app.runOnGLThread(new Runnable() { public void run() {
					// Called on GL thread
					renderer.onNewIntent(intent);
				} });
			}

			@Override
			public void onPause() {}

			@Override
			public void onResume() {}
		});
	}

	private boolean shouldRender()
	{
		// The lock screen is queried on each call, so unlocking lets the next frame render without
		// needing any callback.
		boolean locked = keyguardManager.inKeyguardRestrictedInputMode();
		return m_initialized 
		    && !paused 
		    && ((!landscape && canPortrait) || (landscape && canLandscape))
		    && !locked;
	}

	public void onSurfaceCreated(final GL10 unused, EGLConfig config) {
	}

	public void onSurfaceChanged(GL10 unused, int width, int height) {
		// A square surface counts as portrait: 1080x1920 and 1000x1000 are portrait, and 1920x1080
		// is landscape.
		if(width > height) {
			landscape = true;
		} else {
			landscape = false;
		}
		
		// Once the engine runs, a size in an orientation it does not accept pauses it instead of
		// resizing it; a later frame in an accepted orientation resumes it.
		if (m_initialized &&
			((landscape == true && canLandscape == false) ||
			(landscape == false && canPortrait == false))) {
			if (resumed) {
				nativePause();
				resumed = false;
			}
		} else {
			if (!m_exitRequested) {
				if(!m_initialized) {
					// On failure the exit flag stops every later init and update attempt.
					if(!nativeInit(width, height, m_app.getFilesDir().getAbsolutePath())) {
						m_exitRequested = true;
						m_app.finish();
						return;
					}
					int possibleOrientations = nativeGetPossibleOrientations();
					// Mask bits 1 or 4 allow portrait and bits 2 or 8 allow landscape, so a mask
					// of 6 allows both and a mask of 1 allows portrait only.
					if((possibleOrientations & 1) != 0 || (possibleOrientations & 4) != 0) {
						canPortrait = true;
					}
					if((possibleOrientations & 2) != 0 || (possibleOrientations & 8) != 0) {
						canLandscape = true;
					}
					m_initialized = true;
				} else {
					nativeResize(width, height);
				}
			}
			// After a successful init, this call also hands the starting size to the engine.
			if (m_initialized == true) {
				nativeResize(width, height);
			}
		}
	}

	public void onDrawFrame(final GL10 gl)
	{
		// Covers the first frame after init as well as the return from a pause or the lock screen.
		if (resumed == false && shouldRender()) {
			resumed = true;
			nativeResume();
		}

		if (!shouldRender()) {
			// Clears to opaque black; on GL11 the previous clear color is read back and restored,
			// with alpha forced to 1.0.
			if (gl instanceof GL11) {
				GL11 gl11 = (GL11) gl;
				final float[] clearColor = new float[4];
				gl11.glGetFloatv(GL11.GL_COLOR_CLEAR_VALUE, clearColor, 0);
				gl11.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
				gl11.glClear(GL10.GL_COLOR_BUFFER_BIT);
				gl11.glClearColor(clearColor[0], clearColor[1], clearColor[2],
						1.0f);
			} else {
				gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
			}
		} else {
			if(m_initialized && !m_exitRequested) {
				// Queued input and runnables reach the engine before its update, so they take
				// effect in this frame.
				handleEvents();
				boolean result = nativeUpdate();
				// A false result from the update is treated as the engine asking to quit.
				if(!result) {
					m_exitRequested = true;
					m_app.finish();
				}
			}
		}
	}

	@Override
	public void onContextLost() {
		// Cleared before deinit so that shouldRender blocks any further engine calls.
		m_initialized = false;
		nativeDeinit();
		m_app.finish();
	}

	private static boolean isHistoryIntent(Intent intent) {
		// Check if FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY is set
		return (intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0;
	}

	/**
	 * Only VIEW intents that carry data and were not relaunched from history reach the engine, as
	 * a URL string.
	 */
	public void onNewIntent(Intent intent) {
		String action = intent.getAction();
		if (Intent.ACTION_VIEW.equals(action)) {
			if (!isHistoryIntent(intent)) {
				Uri data = intent.getData();
				if (data != null) {
					nativeLoadFromUrl(data.toString());
				}
			}
		}
	}

	@Override
	public void onResume() {
		paused = false;

		if (focusReceived) {
			resumePending = true;
		}
	}

	@Override
	public void onPause() {
		// The engine is paused even if it was never resumed; clearing resumed makes the next
		// rendering frame resume it.
		nativePause();

		resumed = false;
		paused = true;
	}

	@Override
	public void onWindowFocusChanged (boolean hasFocus) {
		this.hasFocus = hasFocus;
		this.focusReceived = true;
	}

	// -----------------------------------------------------------------
	// Native functions
	// -----------------------------------------------------------------

	public native void nativeInput(int inputEvent, float x, float y, int index);
	public native boolean nativeUpdate();
	public native boolean nativeResize(int w, int h);
	public native boolean nativeInit(int width, int height, String dataInstallPath);
	public native void nativeDeinit();
	public native void nativeKeyInput(int keyCode, int inputEvent, int unicodeChar);
	public native void nativeResume();
	public native void nativePause();
	public native void nativeLoadFromUrl(String url);
	public native int nativeGetPossibleOrientations();

	// -----------------------------------------------------------------
	// Other aux functions
	// -----------------------------------------------------------------

	private final static boolean ENABLE_LOGGING = false;

	public void handleEvents() {
		// Process queued input events
		synchronized(m_queue) {
			for (int i=0;i<m_queue.size();i++) {
				MyInputEvent e = (MyInputEvent)m_queue.get(i);

				switch(e.m_eventClass) {

					case 0: {
								int unicodeChar = e.m_unicodeChar;

								// Enter and Delete are sent as the control characters 0xA and 8,
								// giving the engine a line feed and a backspace.
								if (e.m_keyCode == KeyEvent.KEYCODE_ENTER) {
									unicodeChar = 0xA;
								}
								else if (e.m_keyCode == KeyEvent.KEYCODE_DEL) {
									unicodeChar = 8;
								}
								nativeKeyInput(e.m_keyCode,e.m_event,unicodeChar);
								break;
							}
					case 1: {
								nativeInput(e.m_event,e.m_x,e.m_y,e.m_index);
								break;
							}
					default: {
								 // Events of any other class are dropped when the list is cleared.
								 break;
							 }
				}
			}
			m_queue.clear();
		}
		Runnable[] runnables;
		// Runnables are copied out under the lock and run after it is released, so a runnable that
		// queues another does not block; the new one runs on the next call.
		synchronized(m_runnableQueue) {
			runnables = new Runnable[m_runnableQueue.size()];
			m_runnableQueue.toArray(runnables);
			m_runnableQueue.clear();
		}
		for (Runnable runnable: runnables) {
			runnable.run();
		}
	}
}

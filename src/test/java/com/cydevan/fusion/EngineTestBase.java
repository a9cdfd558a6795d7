/*
 * Gives each test a running App whose renderer has already been through surface creation and an
 * 800x480 surface change. frame() plays one GL frame after draining the main looper, and engine()
 * reads and clears the engine log.
 */
package com.cydevan.fusion;

import android.os.Looper;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts App as the host does and plays the GL thread with a GL stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class EngineTestBase {
	/**
	 * Every GL10 call on this proxy does nothing and returns null.
	 */
	static final GL10 GL = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class[] {GL10.class},
			(proxy, method, args) -> null);

	ActivityController<App> controller;
	App app;
	MyRenderer renderer;

	@Before
	public void startGame() {
		controller = Robolectric.buildActivity(App.class).setup();
		app = controller.get();
		renderer = app.m_view.m_renderer;
		renderer.onSurfaceCreated(GL, null);
		renderer.onSurfaceChanged(GL, 800, 480);
	}

	void frame() {
		// Main-thread work runs first, so anything it queues for the GL thread can be handled in
		// this frame.
		shadowOf(Looper.getMainLooper()).idle();
		renderer.onDrawFrame(GL);
	}

	/** What reached the engine stand-in since the last call. */
	static List<String> engine() {
		List<String> calls = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("engine")) {
			calls.add(item.msg);
		}
		ShadowLog.clear();
		return calls;
	}
}

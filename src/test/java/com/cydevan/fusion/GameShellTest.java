/*
 * Checks the game shell around the engine. It covers the startup order on the first frame, input
 * queued from the UI and handed over at the next frame, and deferred runnables. It also covers
 * view intents, pausing, and the portrait-only orientation rule for both renderers.
 */
package com.cydevan.fusion;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.MotionEvent;

import org.junit.Test;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BiConsumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GameShellTest extends EngineTestBase {

	@Test
	public void startsTheEngineAndRunsFramesUntilItAsksToExit() {
		frame();
		frame();
		// Two frames give the startup sequence once, with size 800x480 and the files directory as
		// the data path, then one nativeUpdate per frame.
		assertEquals(Arrays.asList("nativeInit 800 480", "dataInstallPath " + app.getFilesDir().getAbsolutePath(),
				"nativeGetPossibleOrientations", "nativeResize 800 480", "nativeResume", "nativeUpdate", "nativeUpdate"),
				engine());
		app.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		frame();
		assertTrue(app.isFinishing());
		frame();
		// The back key is logged as keycode 4, action 0, character 0; across the two frames after
		// it, a single update appears.
		assertEquals(Arrays.asList("nativeKeyInput 4 0 0", "nativeUpdate"), engine());
	}

	@Test
	public void touchesAndKeysReachTheEngineInOrder() {
		frame();
		engine();
		app.m_view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 20, 0));
		app.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
		app.onKeyUp(KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		app.onKeyDown(KeyEvent.KEYCODE_DEL, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
		app.m_view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 30, 40, 0));
		frame();
		// Each key logs its keycode, 0 for down or 1 for up, and a character code: A is 29 and 97,
		// Enter is 66 and 10, Delete is 67 and 8. Touches log the action, x, y and pointer id,
		// with down as 0 and move as 2. All calls keep arrival order ahead of the frame's update.
		assertEquals(Arrays.asList("nativeInput 0 10.0 20.0 0", "nativeKeyInput 29 0 97", "nativeKeyInput 66 1 10",
				"nativeKeyInput 67 0 8", "nativeInput 2 30.0 40.0 0", "nativeUpdate"), engine());
	}

	@Test
	public void eachPointerHasItsOwnIndex() {
		frame();
		engine();
		MotionEvent.PointerProperties first = new MotionEvent.PointerProperties();
		first.id = 0;
		MotionEvent.PointerProperties second = new MotionEvent.PointerProperties();
		second.id = 3;
		MotionEvent.PointerCoords a = new MotionEvent.PointerCoords();
		a.x = 1;
		a.y = 2;
		MotionEvent.PointerCoords b = new MotionEvent.PointerCoords();
		b.x = 5;
		b.y = 6;
		// Pointer index 1 shifted by ACTION_POINTER_INDEX_SHIFT (8) and combined with
		// ACTION_POINTER_UP (6) gives 0x106, meaning the second pointer lifts.
		int pointerUp = MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
		app.m_view.onTouchEvent(MotionEvent.obtain(0, 0, pointerUp, 2, new MotionEvent.PointerProperties[] {first, second},
				new MotionEvent.PointerCoords[] {a, b}, 0, 0, 1, 1, 0, 0, 0, 0));
		frame();
		// The engine gets action 1, the second pointer's coordinates and its id 3, not its index
		// 1.
		assertEquals(Arrays.asList("nativeInput 1 5.0 6.0 3", "nativeUpdate"), engine());
	}

	@Test
	public void queuedRunnablesRunAtTheNextFrame() {
		frame();
		AtomicInteger runs = new AtomicInteger();
		app.runOnGLThread(runs::incrementAndGet);
		// The queued runnable has not run before the next frame.
		assertEquals(0, runs.get());
		frame();
		assertEquals(1, runs.get());
	}

	@Test
	public void viewIntentLoadsItsUrlUnlessReplayedFromHistory() {
		frame();
		engine();
		controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("game://level/3")));
		Intent replayed = new Intent(Intent.ACTION_VIEW, Uri.parse("game://level/4"));
		// An intent replayed from history is ignored, and only the fresh URL is loaded.
		replayed.addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
		controller.newIntent(replayed);
		frame();
		assertEquals(Arrays.asList("nativeLoadFromUrl game://level/3", "nativeUpdate"), engine());
	}

	@Test
	public void pauseAndLockedKeyguardStopUpdates() {
		frame();
		engine();
		controller.pause();
		frame();
		assertEquals(Arrays.asList("nativePause"), engine());
		controller.resume();
		frame();
		// Pausing logs nativePause with no update; resuming logs nativeResume before the next
		// update.
		assertEquals(Arrays.asList("nativeResume", "nativeUpdate"), engine());
		KeyguardManager keyguard = (KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE);
		// Restricted input mode, as when the keyguard is locked, holds back updates.
		shadowOf(keyguard).setinRestrictedInputMode(true);
		frame();
		assertFalse(engine().contains("nativeUpdate"));
	}

	@Test
	public void aPortraitOnlyGameRunsOnAPortraitSurfaceAndPausesOnALandscapeOne() {
		engine();
		// The engine.orientations property is 1 for this test only, and the finally block clears
		// it.
		System.setProperty("engine.orientations", "1");
		try {
			MyRenderer game = new MyRenderer(app);
			playPortraitOnly((width, height) -> game.onSurfaceChanged(GL, width, height), () -> game.onDrawFrame(GL));
			MyLegacyRenderer legacyGame = new MyLegacyRenderer(app);
			playPortraitOnly((width, height) -> legacyGame.onSurfaceChanged(GL, width, height), () -> legacyGame.onDrawFrame(GL));
		} finally {
			System.clearProperty("engine.orientations");
		}
	}

	/** A portrait-only game starts on a portrait surface, then pauses on a landscape one. */
	private void playPortraitOnly(BiConsumer<Integer, Integer> surfaceChanged, Runnable frame) {
		surfaceChanged.accept(480, 800);
		frame.run();
		assertEquals(Arrays.asList("nativeInit 480 800", "dataInstallPath " + app.getFilesDir().getAbsolutePath(),
				"nativeGetPossibleOrientations", "nativeResize 480 800", "nativeResume", "nativeUpdate"), engine());
		// Turning the same surface to landscape logs only nativePause, with no resize or update.
		surfaceChanged.accept(800, 480);
		frame.run();
		assertEquals(Arrays.asList("nativePause"), engine());
	}
}

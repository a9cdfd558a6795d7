/*
 * Hosts the game. onCreate loads the native library, records the instance for getInstance,
 * initialises the decorator and installs the surface view. Pause and resume reach the view first
 * and then each registered listener. Key presses become class-0 input events on the renderer's
 * input queue, and runOnGLThread adds runnables to the renderer's runnable queue; both adds lock
 * the queue they touch.
 */
package com.cydevan.fusion;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.cydevan.fusionapp.Gen;

import java.util.ArrayList;

/**
 * The game's activity: loads the engine library, shows the GL view and hands the activity's
 * events to its listeners and key presses to the renderer.
 */
public class App extends Activity {
	private static App sm_instance;

	public MySurfaceView m_view;
	private final ArrayList m_listeners = new ArrayList();

	public static App getInstance() {
		return sm_instance;
	}

	public void registerActivityListener(IActivityListener listener) {
		m_listeners.add(listener);
	}

	public void runOnGLThread(Runnable runnable) {
		// Adds under the queue's own lock, as queueKey and InputDelegator.queueTouch do for the
		// input queue.
		synchronized (m_view.m_renderer.m_runnableQueue) {
			m_view.m_renderer.m_runnableQueue.add(runnable);
		}
	}

	private IActivityListener[] listeners() {
		// Iterates a copy, so a listener that registers another during dispatch does not change
		// the loop in progress.
		return (IActivityListener[]) m_listeners.toArray(new IActivityListener[m_listeners.size()]);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before anything else in the activity, so native methods called later are already
		// bound.
		System.loadLibrary(Gen.library_name);
		// Set before the view is built, so code reached from the MySurfaceView constructor can
		// already get this instance through getInstance.
		sm_instance = this;
		RentavikDecorator.init(this);
		m_view = new MySurfaceView(this);
		setContentView(m_view);
	}

	@Override
	protected void onPause() {
		super.onPause();
		m_view.onPause();
		for (IActivityListener listener : listeners()) {
			listener.onPause();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		m_view.onResume();
		for (IActivityListener listener : listeners()) {
			listener.onResume();
		}
	}

	@Override
	protected void onDestroy() {
		for (IActivityListener listener : listeners()) {
			listener.onDestroy();
		}
		RentavikDecorator.deinit();
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		for (IActivityListener listener : listeners()) {
			listener.onNewIntent(intent);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		for (IActivityListener listener : listeners()) {
			listener.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Focus changes go only to the renderer, not to the listeners.
		m_view.m_renderer.onWindowFocusChanged(hasFocus);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return queueKey(event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return queueKey(event);
	}

	private boolean queueKey(KeyEvent event) {
		// Class 0 marks a key, and the touch fields x, y and index stay 0. Down and up both arrive
		// here and differ only in getAction.
		MyInputEvent e = new MyInputEvent(0, event.getAction(), 0, 0, 0, event.getKeyCode(), event.getUnicodeChar());
		synchronized (m_view.m_renderer.m_queue) {
			m_view.m_renderer.m_queue.add(e);
		}
		// Every key is consumed and the superclass is never called, so default key handling such
		// as Back closing the activity does not run.
		return true;
	}
}

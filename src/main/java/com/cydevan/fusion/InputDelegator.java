package com.cydevan.fusion;

import android.view.MotionEvent;

/**
 * Turns touch events into input events on the renderer's queue.
 */
public abstract class InputDelegator {
	protected final MyRenderer m_renderer;

	protected InputDelegator(MyRenderer renderer) {
		m_renderer = renderer;
	}

	public abstract boolean onTouchEvent(MotionEvent event);

	/**
	 * Touch events get class 1 and no key code. The index is the pointer id, or 0 for single
	 * touch. Queued under the lock shared with key input.
	 */
	protected void queueTouch(int action, float x, float y, int index) {
		synchronized (m_renderer.m_queue) {
			m_renderer.m_queue.add(new MyInputEvent(1, action, x, y, index, 0, 0));
		}
	}
}

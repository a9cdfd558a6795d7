/*
 * Reports only single-pointer touches. getAction is compared whole, so a second finger's pointer
 * events never match and are ignored, and every touch is queued with index 0.
 */
package com.cydevan.fusion;

import android.view.MotionEvent;

public class SingleTouchInputDelegator extends InputDelegator {
	public SingleTouchInputDelegator(MyRenderer renderer) {
		super(renderer);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_MOVE) {
			queueTouch(action, event.getX(), event.getY(), 0);
		}
		return true;
	}
}

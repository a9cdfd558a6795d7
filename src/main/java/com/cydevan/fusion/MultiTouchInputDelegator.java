package com.cydevan.fusion;

import android.view.MotionEvent;

/**
 * Gives each pointer its own index (its pointer id); a pointer going down or up is reported as
 * a touch down or up of that pointer.
 */
public class MultiTouchInputDelegator extends InputDelegator {
	public MultiTouchInputDelegator(MyRenderer renderer) {
		super(renderer);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The action index only matters for down and up; a MOVE reports every pointer instead.
		int i = event.getActionIndex();
		switch (event.getActionMasked()) {
			// The first pointer and any later ones are all sent as ACTION_DOWN, so the engine
			// tells them apart only by pointer id.
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN:
				queueTouch(MotionEvent.ACTION_DOWN, event.getX(i), event.getY(i), event.getPointerId(i));
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
				queueTouch(MotionEvent.ACTION_UP, event.getX(i), event.getY(i), event.getPointerId(i));
				break;
			case MotionEvent.ACTION_MOVE:
				// One MOVE carries all pointers, so each is queued separately under its own id.
				for (int p = 0; p < event.getPointerCount(); p++) {
					queueTouch(MotionEvent.ACTION_MOVE, event.getX(p), event.getY(p), event.getPointerId(p));
				}
				break;
			// ACTION_CANCEL and other actions queue nothing.
			default:
				break;
		}
		return true;
	}
}

/*
 * Sets up a GLES 2 surface driven by a MyRenderer, passing pause, resume and touch events on to
 * it.
 */
package com.cydevan.fusion;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

import java.lang.reflect.Method;

public class MySurfaceView extends GLSurfaceView {
	public MyRenderer m_renderer;
	public InputDelegator m_inputDelegator;

	public MySurfaceView(Context context) {
		super(context);
		// Both EGL settings must come before setRenderer; true requests a config with a depth
		// buffer.
		this.setEGLContextClientVersion(2);
		this.setEGLConfigChooser(true);
		m_renderer = new MyRenderer(context);

		try {
			// Looked up by reflection, so the view still works where the platform lacks the
			// method; any failure leaves the default behavior.
			Method preserveEGLContextOnPause = GLSurfaceView.class.getMethod("setPreserveEGLContextOnPause", Boolean.TYPE);

			preserveEGLContextOnPause.invoke(this, true);
		} catch (Throwable t) {
			// Ignored when the platform lacks this method
		}
		this.setRenderer(m_renderer);

		try {
			// Falls back to single-touch handling if building the multi-touch delegator throws.
			m_inputDelegator = new MultiTouchInputDelegator(m_renderer);
		} catch (Throwable t) {
			m_inputDelegator = new SingleTouchInputDelegator(m_renderer);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		m_renderer.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		m_renderer.onResume();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return m_inputDelegator.onTouchEvent(event);
	}
}

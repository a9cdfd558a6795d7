/*
 * Declares, as an interface nested in a plain class, the callbacks a renderer answers: surface
 * creation and size change, each frame, context loss, resume and pause, and window focus.
 */
package com.cydevan.fusion;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The renderer callbacks that MyLegacyRenderer implements.
 */
public class GLSurfaceView {
	public interface Renderer {
		void onSurfaceCreated(GL10 gl, EGLConfig config);

		void onSurfaceChanged(GL10 gl, int width, int height);

		void onDrawFrame(GL10 gl);

		void onContextLost();

		void onResume();

		void onPause();

		void onWindowFocusChanged(boolean hasFocus);
	}
}

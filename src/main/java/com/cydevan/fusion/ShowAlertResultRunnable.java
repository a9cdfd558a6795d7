/*
 * Holds the four values fixed at construction so they can be passed to nativeAlertResult later,
 * from whichever thread runs it, such as the thread that drains the queue fed by
 * App.runOnGLThread.
 */
package com.cydevan.fusion;

/**
 * Hands an alert's button result to the engine; run on the GL thread.
 */
class ShowAlertResultRunnable implements Runnable {
	private final long callbackIdLow;
	private final long callbackIdHigh;
	private final int resultCode;
	private final int buttonResult;

	ShowAlertResultRunnable(long callbackIdLow, long callbackIdHigh, int resultCode, int buttonResult) {
		this.callbackIdLow = callbackIdLow;
		this.callbackIdHigh = callbackIdHigh;
		this.resultCode = resultCode;
		this.buttonResult = buttonResult;
	}

	public void run() {
		nativeAlertResult(callbackIdLow, callbackIdHigh, resultCode, buttonResult);
	}

	private native void nativeAlertResult(long callbackIdLow, long callbackIdHigh, int resultCode, int buttonResult);
}

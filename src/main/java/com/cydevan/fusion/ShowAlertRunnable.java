/*
 * Shows an alert dialog requested through showAlert and reports the chosen button back. showAlert
 * may be called from any thread and posts this object to the UI thread, where run builds and shows
 * the dialog. onClick records the button, and onDismiss posts a ShowAlertResultRunnable with the
 * callback ids, result code and button to the GL thread.
 */
package com.cydevan.fusion;

import android.app.AlertDialog;
import android.content.DialogInterface;

class ShowAlertRunnable implements DialogInterface.OnClickListener,
								   DialogInterface.OnDismissListener,
							       Runnable {
									private App mApp;
									private int mResultCode;
								    private String title;
									private String message;
									private String positiveText;
									private String neutralText;
									private String negativeText;
								    private long callbackIdLow;
									private long callbackIdHigh;
									/**
									 * Starts at 0, so a dialog dismissed without any button click
									 * reports the same value as the positive button.
									 */
									private int buttonResult;
							
								  public ShowAlertRunnable(App app,
								   			long callbackIdLow,
								  			long callbackIdHigh,
									  		int resultCode,
									  		String title,
									  		String message,
									  		String positiveText,
									  		String neutralText,
								  	 		String negativeText) {
									this.mApp = app;
									this.title = title;
									this.message = message;
									this.positiveText = positiveText;
									this.neutralText = neutralText;
									this.negativeText = negativeText;
									this.callbackIdLow = callbackIdLow;
									this.callbackIdHigh = callbackIdHigh;
									this.mResultCode = resultCode;
									buttonResult = 0;
								  }
							
								  public static void showAlert(long callbackIdLow,
								   			long callbackIdHigh,
									  		int resultCode,
									  		String title,
									  		String message,
									  		String positiveText,
									  		String neutralText,
								  	 		String negativeText) {
									App app = App.getInstance();
									Runnable runnable = new ShowAlertRunnable(app, callbackIdLow, callbackIdHigh, resultCode, title, message, positiveText, neutralText, negativeText);
									
									app.runOnUiThread(runnable);
								  }
							
								  public void onClick(DialogInterface dialog, int which) {
									// BUTTON1, BUTTON3 and BUTTON2 are the positive, neutral and
									// negative buttons, mapped to 0, 1 and 2.
									if(which == DialogInterface.BUTTON1) {
										buttonResult = 0;
									} else if(which == DialogInterface.BUTTON3) {
										buttonResult = 1;
									} else if(which == DialogInterface.BUTTON2) {
										buttonResult = 2;
									}
								  }
							
								  public void onDismiss(DialogInterface dialog) {
									// A button click comes before dismissal, so buttonResult
									// already holds the choice; the result goes back to the GL
									// thread once per dismissal.
									Runnable runnable = new ShowAlertResultRunnable(callbackIdLow, callbackIdHigh, mResultCode, buttonResult);
									
									mApp.runOnGLThread(runnable);
								  }
							
								  public void run() {
										AlertDialog dlg = new AlertDialog.Builder(mApp).create();
										dlg.setTitle(title);
										dlg.setMessage(message);
										// A null text leaves that button out; with all three null
										// the dialog can only be dismissed, which reports 0.
										if (positiveText != null) {
											dlg.setButton(DialogInterface.BUTTON1, positiveText, this);
										}
										if (neutralText != null) {
											dlg.setButton(DialogInterface.BUTTON3, neutralText, this);
										}
										if(negativeText != null) {
											dlg.setButton(DialogInterface.BUTTON2, negativeText, this);
										}
									dlg.setOnDismissListener(this);
									dlg.show();
								  }
							}

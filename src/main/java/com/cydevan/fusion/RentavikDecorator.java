/*
 * Wraps content views shown by RentavikFullscreenActivity in a RelativeLayout that centers the
 * view and puts a close button at its top right. init registers one shared instance under the
 * "rentavikImage" key, and deinit removes it. There are two decorate paths, one for a view in an
 * overlay container and one for a whole activity. Each records what the close button should
 * dismiss. A click hides the recorded overlay, or otherwise finishes the recorded activity if it
 * is still alive, and then clears that reference.
 */
package com.cydevan.fusion;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.rentavik.lib.component.networkcomponent.rentavik.RentavikFullscreenActivity;
import com.rentavik.lib.component.networkcomponent.rentavik.IOverlayContainer;
import com.rentavik.lib.component.networkcomponent.rentavik.html.ICloseControl;

import java.lang.ref.WeakReference;

public class RentavikDecorator implements View.OnClickListener, RentavikFullscreenActivity.IDecorator{

	private static RentavikDecorator sRentavikDecorator;
	/**
	 * Replaces any earlier instance; the static field keeps the decorator reachable while it is
	 * registered under the "rentavikImage" key.
	 */
	public static void init(Context context){
		sRentavikDecorator = new RentavikDecorator(context);
		RentavikFullscreenActivity.addDecorator("rentavikImage", sRentavikDecorator);
	}

	public static void deinit(){
		RentavikFullscreenActivity.removeDecorator("rentavikImage");
		sRentavikDecorator = null;
	}

	/**
	 * One field for the whole instance, replaced on every decorate call, so showClose on any
	 * wrapper layout toggles the button made by the latest call.
	 */
	ImageView closeButton;
	private IOverlayContainer overlayContainer;
	/**
	 * A weak reference lets the activity be collected even though the decorator is held in a
	 * static field.
	 */
	private WeakReference activityRef;

	class CloseControlRelativeLayout extends RelativeLayout implements ICloseControl{

		CloseControlRelativeLayout(Context context) {
			super(context);
		}

		@Override
		public void showClose(boolean shouldShow) {
			closeButton.setVisibility(shouldShow ? View.VISIBLE: View.GONE);
		}

	}

	/**
	 * The context is not kept; views are built from the context given to each decorate call.
	 */
	private RentavikDecorator(Context context) {

	}

	private View addCloseControl(View superView, Context context){
		closeButton = new ImageView(context);
		closeButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
		closeButton.setOnClickListener(this);
		RelativeLayout rl = new CloseControlRelativeLayout(context);
		RelativeLayout.LayoutParams superViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		superViewParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		// The decorated view is added before the button, so the button is drawn on top of it.
		rl.addView(superView, superViewParams);
		RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		buttonParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		buttonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		rl.addView(closeButton, buttonParams);
		return rl;
	}

	@Override
	public View decorate(View superView, IOverlayContainer container) {
		overlayContainer = container;
		return addCloseControl(superView, superView.getContext());
	}

	@Override
	public View decorate(View v, Activity activity) {
		activityRef = new WeakReference(activity);
		return addCloseControl(v, activity);
	}

	@Override
	public synchronized void onClick(View v) {
		// A recorded overlay takes precedence over a recorded activity; each is cleared after it
		// is dismissed, and the activity reference stays set if the activity was already
		// collected.
		if (overlayContainer != null){
			overlayContainer.hideOverlayed();
			overlayContainer = null;
		}
		else if (activityRef != null){
			Activity activity = (Activity)activityRef.get();
			if (activity != null){
				activity.finish();
				activityRef = null;
			}
		}
	}

}

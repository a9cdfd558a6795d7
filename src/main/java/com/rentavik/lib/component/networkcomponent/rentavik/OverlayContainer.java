/*
 * show wraps the creative with the decorator looked up by name, passing this container so the
 * decoration can call hideOverlayed, and adds the result to the activity at full size.
 * hideOverlayed removes it from its parent and reports onHideFullscreen with the info given at
 * construction.
 */
package com.rentavik.lib.component.networkcomponent.rentavik;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.rentavik.lib.component.IInternalRentavikAdListener;
import com.rentavik.lib.component.IRentavikAdaptorListener.FullscreenInfo;

/**
 * Lays a fullscreen creative, decorated by the decorator registered under its name, over the
 * activity's content, and removes it when hidden.
 */
public class OverlayContainer implements IOverlayContainer {

    private final Activity mActivity;

    private final IInternalRentavikAdListener mListener;

    private final FullscreenInfo mInfo;

    private View mOverlay;

    public OverlayContainer(Activity activity, IInternalRentavikAdListener listener, FullscreenInfo info) {
        mActivity = activity;
        mListener = listener;
        mInfo = info;
    }

    public void show(View creative, String decoratorName) {
        RentavikFullscreenActivity.IDecorator decorator = RentavikFullscreenActivity.getDecorator(decoratorName);
        // With no decorator registered under that name, the bare creative is added.
        mOverlay = decorator == null ? creative : decorator.decorate(creative, this);
        mActivity.addContentView(mOverlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void hideOverlayed() {
        // mOverlay is null before show and after a hide, so a second hide does nothing and the
        // listener hears onHideFullscreen at most once per show.
        if (mOverlay != null) {
            ((ViewGroup) mOverlay.getParent()).removeView(mOverlay);
            mOverlay = null;
            mListener.onHideFullscreen(mInfo);
        }
    }
}

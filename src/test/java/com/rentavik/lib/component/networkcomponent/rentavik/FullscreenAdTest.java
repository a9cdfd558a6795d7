/*
 * Checks fullscreen image ads in both forms: shown in a separate activity, or laid over the game's
 * content view. Each form is wrapped by a close-control decorator whose second child closes it.
 * Also checks that no decorator is found once the game activity is destroyed.
 */
package com.rentavik.lib.component.networkcomponent.rentavik;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.rentavik.lib.AdTestBase;
import com.rentavik.lib.component.networkcomponent.rentavik.html.ICloseControl;
import com.rentavik.lib.ui.RentavikView;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FullscreenAdTest extends AdTestBase {

    private String fullscreenComponent(boolean overlay) {
        // overlay chooses between the two forms, and the image is served by the ad server.
        return "{\"rvCr\":\"f1\",\"name\":\"rentavikImage\",\"dataType\":1,\"fullscreen\":true,\"overlay\":" + overlay
                + ",\"imageUrl\":\"" + image("/fullscreen.png") + "\"}";
    }

    @Test
    public void activityBasedAdOpensDecoratedAndClosesWithItsButton() throws Exception {
        respond(fullscreenComponent(false));
        RentavikView view = newView();
        view.sendRequestForAd();
        waitFor("onShowFullscreen", 1);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The started intent is used to build the fullscreen activity by hand.
        RentavikFullscreenActivity fullscreen = Robolectric.buildActivity(RentavikFullscreenActivity.class, intent).setup().get();
        // The decorator is the content's first child; it holds the ad image at index 0 and the
        // close button at index 1.
        ViewGroup decorated = (ViewGroup) ((ViewGroup) fullscreen.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(decorated instanceof ICloseControl);
        assertTrue(decorated.getChildAt(0) instanceof ImageView);
        decorated.getChildAt(1).performClick();
        assertTrue(fullscreen.isFinishing());
        assertNotNull(view.getDisplayedInterstitialController());
        // The interstitial controller is still held after the close; onHideFullscreen is reported
        // once the view's activity shows again.
        view.onShowActivity();
        assertTrue(events.contains("onHideFullscreen"));
    }

    @Test
    public void overlayAdIsLaidOverTheActivityAndRemovedByItsCloseButton() throws Exception {
        respond(fullscreenComponent(true));
        RentavikView view = newView();
        view.sendRequestForAd();
        waitFor("onShowFullscreen", 1);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The overlay adds a second child to the content, after the game's own view.
        assertEquals(2, content.getChildCount());
        ViewGroup decorated = (ViewGroup) content.getChildAt(1);
        assertTrue(decorated instanceof ICloseControl);
        decorated.getChildAt(1).performClick();
        assertEquals(1, content.getChildCount());
        assertTrue(events.contains("onHideFullscreen"));
    }

    @Test
    public void noDecoratorAfterTheGameEnds() {
        assertTrue(RentavikFullscreenActivity.getDecorator("rentavikImage") != null);
        controller.destroy();
        // With the game activity destroyed, no decorator is found for the ad type.
        assertNull(RentavikFullscreenActivity.getDecorator("rentavikImage"));
    }
}

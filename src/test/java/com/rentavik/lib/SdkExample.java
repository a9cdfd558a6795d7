package com.rentavik.lib;

import com.rentavik.lib.ui.RentavikView;

import org.junit.Test;

/**
 * The ad SDK's example (run on demand: mvn -q test -Dtest=SdkExample): the ad server stand-in
 * answers with one image banner, an activity holding a RentavikView asks for an ad, and the
 * listener's events and the view's child are printed.
 */
public class SdkExample extends AdTestBase {
    /**
     * Prints only; waitFor fails the test if no ad is displayed within about 5 s.
     */
    @Test
    public void showBanner() throws Exception {
        respond(imageComponent("banner-1", image("/banner.png")));
        RentavikView view = newView();
        view.sendRequestForAd();
        waitFor("didDisplayAd", 1);
        System.out.println("listener heard: " + events);
        System.out.println("view shows: " + view.getChildAt(0));
    }
}

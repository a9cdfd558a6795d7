/*
 * Checks the banner flow end to end against the ad server. It covers showing and clicking, falling
 * through failed components and reporting them on later requests, and total failure. It also
 * covers autorefresh, precaching, timeouts and destroy. Requests are compared by the rvCR field of
 * their data object.
 */
package com.rentavik.lib.ui;

import android.content.Intent;
import android.widget.ImageView;

import com.rentavik.lib.AdTestBase;
import com.rentavik.lib.constants.UriConstants;

import org.junit.Test;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AdDisplayTest extends AdTestBase {

    @Test
    public void imageBannerIsShownAndOpensItsDestination() throws Exception {
        respond(imageComponent("c1", image("/banner.png")));
        RentavikView view = newView();
        view.sendRequestForAd();
        waitFor("didDisplayAd", 1);
        assertTrue(events.containsAll(Arrays.asList("startRequestToServer", "didDisplayAd")));
        assertTrue(view.getChildAt(0) instanceof ImageView);
        assertEquals("c1", view.getDisplayedBannerController().getCurrentAdData().getRvCr());
        view.getChildAt(0).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // A click opens the component's clickUrl with ACTION_VIEW.
        assertEquals("game://landing", opened.getDataString());
    }

    @Test
    public void failedComponentIsRecordedAndTheNextIsTried() throws Exception {
        // The first image URL serves nothing and the custom network names no known SDK, so both
        // fail before good is shown.
        respond(imageComponent("bad", server.put("/missing.png", null)), "{\"rvCr\":\"none\",\"name\":\"custom\",\"sdk\":\"nowhere?{}\"}",
                imageComponent("good", image("/banner.png")));
        RentavikView view = newView();
        view.sendRequestForAd();
        waitFor("didDisplayAd", 1);
        assertEquals("good", view.getDisplayedBannerController().getCurrentAdData().getRvCr());
        // Each new request comes after ten seconds of looper time.
        advance(10);
        view.sendRequestForAd();
        waitFor("didDisplayAd", 2);
        // The first request reports no failures; the second reports both, comma-joined in either
        // order.
        assertEquals("", ((Map) request(0).get("data")).get("rvCR"));
        assertTrue(Arrays.asList("bad,none", "none,bad").contains(((Map) request(1).get("data")).get("rvCR")));
        advance(10);
        view.sendRequestForAd();
        waitFor("didDisplayAd", 3);
        // The third request reports the same list again.
        assertEquals(((Map) request(1).get("data")).get("rvCR"), ((Map) request(2).get("data")).get("rvCR"));
    }

    @Test
    public void allComponentsFailingIsReported() throws Exception {
        respond(imageComponent("bad", server.put("/missing.png", null)));
        RentavikView view = newView();
        view.sendRequestForAd();
        waitFor("failedToDisplayAds", 1);
        assertEquals(0, view.getChildCount());
        // With every component failed, nothing is added to the view and the last error is
        // NO_AD_DISPLAYED.
        assertEquals(LastRentavikError.NO_AD_DISPLAYED, view.getLastError());
    }

    @Test
    public void autorefreshSendsTheNextRequestOnlyWhileShownAndNotPaused() throws Exception {
        respond(imageComponent("c1", image("/banner.png")));
        RentavikView view = newView();
        // A 10 second session life with the view shown makes the next request come 10 seconds
        // later.
        view.setDefaultSessionLife(10);
        view.onShowActivity();
        view.sendRequestForAd();
        waitFor("didDisplayAd", 1);
        advance(10);
        waitFor("didDisplayAd", 2);
        view.setPaused(true);
        advance(30);
        // While paused for 30 seconds no request was sent, and after hiding none was sent either.
        assertEquals(2, server.getRequests().size());
        view.setPaused(false);
        advance(10);
        waitFor("didDisplayAd", 3);
        view.onHideActivity();
        advance(30);
        assertEquals(3, server.getRequests().size());
    }

    @Test
    public void precachedAdIsShownWithoutAnotherRequest() throws Exception {
        respond(imageComponent("c1", image("/banner.png")));
        RentavikView view = newView();
        view.precacheAd();
        waitFor("didPrecacheAd", 1);
        assertEquals(0, view.getChildCount());
        // isCachedAdExpired returns a Boolean, so it is compared as an object.
        assertEquals(Boolean.FALSE, view.isCachedAdExpired());
        view.sendRequestForAd();
        // The precached ad is shown at once inside sendRequestForAd, with no wait and no second
        // request.
        assertEquals(1, view.getChildCount());
        assertTrue(events.contains("didDisplayAd"));
        assertEquals(1, server.getRequests().size());
    }

    @Test
    public void nothingLoadedInTimeIsATimeoutThatTellsWhetherAQueueRan() throws Exception {
        // A local socket that accepts a connection but never answers acts as a slow image server.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            CompletableFuture<Socket> imageFetch = CompletableFuture.supplyAsync(() -> {
                try {
                    return silent.accept();
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            });
            String silentHost = "127.0.0.1:" + silent.getLocalPort();
            respond(imageComponent("slow", "http://" + silentHost + "/slow.png"));
            RentavikView view = newView();
            view.sendRequestForAd(3000);
            // Waits until the SDK has connected for the image, so the ad response was handled and
            // its component started.
            waitUntil(imageFetch::isDone);
            try (Socket unanswered = imageFetch.get()) {
                advance(3);
                waitFor("requestTimedOut", 1);
                assertFalse(events.contains("didDisplayAd"));
                // Three seconds later the 3000 ms limit fires with true, and no ad was shown.
                assertArrayEquals(new Object[] {true}, arguments.get("requestTimedOut"));
            }

            // Now the ad request itself goes to the silent socket, and the timeout reports false.
            System.setProperty(UriConstants.HOST_PROPERTY, silentHost);
            advance(10);
            view.sendRequestForAd(3000);
            advance(3);
            waitFor("requestTimedOut", 2);
            assertArrayEquals(new Object[] {false}, arguments.get("requestTimedOut"));
        }
    }

    @Test
    public void destroyedViewSkipsLaterCalls() throws Exception {
        respond(imageComponent("c1", image("/banner.png")));
        RentavikView view = newView();
        view.sendRequestForAd();
        // The UI thread is not run until destroy, so the response is still in flight then.
        for (int i = 0; i < 500 && server.getRequests().isEmpty(); i++) {
            Thread.sleep(10);
        }
        view.destroy();
        advance(10);
        view.sendRequestForAd();
        view.setPaused(false);
        Thread.sleep(200);
        advance(1);
        assertFalse(events.contains("didDisplayAd"));
        // After destroy, later requests and unpausing are ignored: nothing is displayed and there
        // is still only one request.
        assertEquals(1, server.getRequests().size());
        assertTrue(view.isDestroyed());
    }
}

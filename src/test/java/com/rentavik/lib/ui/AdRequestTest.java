/*
 * Exercises RentavikView's ad request against the test server that AdTestBase provides. Each test
 * queues a response, builds a view, sends requests and blocks on a named listener event reaching a
 * count before it checks server.getRequests() and the view. The throttling and caching tests
 * depend on call order: advance(10) comes between requests that are expected to reach the server.
 */
package com.rentavik.lib.ui;

import com.rentavik.lib.AdTestBase;
import com.rentavik.lib.exception.InvalidRentavikViewStateException;

import org.junit.Test;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class AdRequestTest extends AdTestBase {

    @Test
    public void requestCarriesTheViewsDataAndItsComponentsAreShown() throws Exception {
        respond(imageComponent("c1", image("/banner.png")));
        RentavikView view = newView();
        view.sendRequestForAd();
        waitFor("didDisplayAd", 1);
        Map request = request(0);
        assertEquals("pub-1", request.get("publisher"));
        assertEquals("zone-1", request.get("zone"));
        Map data = (Map) request.get("data");
        // Only the length of the generated id is checked: it must be exactly eight characters. Its
        // content is not checked.
        assertEquals(8, ((String) data.get("id")).length());
        assertEquals(activity.getPackageName(), data.get("bundleId"));
        assertNotNull(((Map) data.get("userAgentInfo")).get("webUserAgent"));
        // There is one child view because the response carried a single image component.
        assertEquals(1, view.getChildCount());
        assertEquals(RentavikViewState.SHOWING, view.getState());
    }

    @Test
    public void secondRequestWithinTenSecondsIsThrottled() throws Exception {
        respond(imageComponent("c1", image("/banner.png")));
        RentavikView view = newView();
        view.sendRequestForAd();
        // This call comes before the first ad is displayed, so it must be refused. The server
        // records only one request, and the view's last error becomes REQUEST_THROTTLED.
        view.sendRequestForAd();
        waitFor("didDisplayAd", 1);
        assertTrue(events.contains("requestThrottled"));
        assertEquals(1, server.getRequests().size());
        assertEquals(LastRentavikError.REQUEST_THROTTLED, view.getLastError());
        advance(10);
        view.sendRequestForAd();
        waitFor("didDisplayAd", 2);
        // The request after the throttle window carries a new id, so ids are not reused across
        // requests.
        assertNotEquals(((Map) request(0).get("data")).get("id"), ((Map) request(1).get("data")).get("id"));
    }

    @Test
    public void missingOrBlankZoneThrows() {
        RentavikView view = new RentavikView(activity);
        view.setPublisherId("pub-1");
        // The null entry leaves the zone unset because setZoneId is skipped. The whitespace entry
        // tests a blank zone. Both must throw before any HTTP request, which the zero count at the
        // end confirms.
        for (String zone : new String[] {null, "  "}) {
            if (zone != null) {
                view.setZoneId(zone);
            }
            try {
                view.sendRequestForAd();
                fail();
            } catch (InvalidRentavikViewStateException expected) {
            }
        }
        assertEquals(0, server.getRequests().size());
    }

    @Test
    public void failedRequestIsServedFromTheLastGoodSavedResponseOnlyWhenAllowed() throws Exception {
        respond(imageComponent("c1", image("/banner.png")));
        RentavikView cached = newView();
        // Only this view opts in to the saved response. The uncached view has the same publisher
        // and zone but no such flag.
        cached.setUseCachedResponse(true);
        RentavikView uncached = new RentavikView(activity);
        uncached.setPublisherId("pub-1");
        uncached.setZoneId("zone-1");
        cached.sendRequestForAd();
        waitFor("didDisplayAd", 1);
        // An HTML body is expected to fail the request outright even with caching on, so it is not
        // replaced by the saved response.
        server.setAdResponse("<html><body>Down for maintenance</body></html>");
        advance(10);
        cached.sendRequestForAd();
        waitFor("failedToDisplayAds", 1);
        // A null body removes the ad path, so the server answers 404. This failure is expected to
        // be served from the saved response.
        server.setAdResponse(null);
        advance(10);
        cached.sendRequestForAd();
        waitFor("didDisplayAd", 2);
        // The listener is attached only here, so the uncached view's failure adds to the same
        // event count.
        uncached.setRentavikAdListener(listener);
        uncached.sendRequestForAd();
        waitFor("failedToDisplayAds", 2);
        // All four sends reached the server, including the one answered from the saved response.
        // The cache is therefore consulted after a failed request, not instead of it.
        assertEquals(4, server.getRequests().size());
    }
}

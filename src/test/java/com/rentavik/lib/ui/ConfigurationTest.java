/*
 * Checks the two ways a RentavikView gets its settings: from the configuration JSON served by the
 * test server, and from the attributes of a layout inflated from resources.
 */
package com.rentavik.lib.ui;

import com.rentavik.lib.AdTestBase;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class ConfigurationTest extends AdTestBase {

    @Test
    public void publishersConfigurationFromTheServerReachesTheView() throws Exception {
        server.setConfiguration("{\"zone\":\"zone-from-server\"}");
        RentavikView view = newView();
        // The zone arrives asynchronously, so the test polls instead of asserting at once. The
        // publisher id is expected to stay pub-1.
        waitUntil(() -> "zone-from-server".equals(view.getZoneId()));
        assertEquals("pub-1", view.getPublisherId());
    }

    @Test
    public void inflatedViewTakesItsAttributes() {
        // The layout is looked up by name at runtime and inflated with no parent view.
        int layout = activity.getResources().getIdentifier("rentavik_banner", "layout", activity.getPackageName());
        RentavikView view = (RentavikView) activity.getLayoutInflater().inflate(layout, null);
        assertEquals("pub-2", view.getPublisherId());
        assertEquals("zone-2", view.getZoneId());
        assertEquals("top", view.getRentavikViewId());
        assertEquals(30, view.getDefaultSessionLife());
    }
}

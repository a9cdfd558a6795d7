/*
 * Checks third-party network components. A failing network falls through to the next component,
 * and a preinitialized network shows with its own parameters. Publisher targeting rewrites the
 * client targeting map.
 */
package com.rentavik.lib.component.networkcomponent;

import android.widget.TextView;

import com.millennialmedia.android.MMAdView;
import com.rentavik.lib.AdTestBase;
import com.rentavik.lib.ui.RentavikView;

import org.junit.Test;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ThirdPartyNetworkTest extends AdTestBase {

    private static String component(String rvCr, String sdk) {
        // Quotes in the sdk string are escaped because it sits inside a JSON string.
        return "{\"rvCr\":\"" + rvCr + "\",\"name\":\"custom\",\"sdk\":\"" + sdk.replace("\"", "\\\"") + "\"}";
    }

    @Test
    public void networksAreShownThroughTheirAdaptorsAndAFailureFallsThrough() throws Exception {
        // Greystripe with an empty appId fails, so the Millennial component is the one shown.
        respond(component("g1", "greystripe?{\"appId\":\"\"}"), component("m1", "millennial?{\"apid\":\"placement\"}"));
        RentavikView view = newView();
        view.sendRequestForAd();
        waitFor("didDisplayAd", 1);
        assertTrue(view.getChildAt(0) instanceof MMAdView);

        RentavikView.preinitializeNetwork("com.rentavik.lib.component.networkcomponent.greystripe.AdaptorFactory",
                Collections.singletonMap("appId", "game"));
        respond(component("g2", "greystripe?"));
        advance(10);
        view.sendRequestForAd();
        waitFor("didDisplayAd", 2);
        assertEquals("g2", view.getDisplayedBannerController().getCurrentAdData().getRvCr());
        assertEquals("Greystripe ad", ((TextView) view.getChildAt(0)).getText().toString());
        assertEquals("g1", ((Map) request(1).get("data")).get("rvCR"));
    }

    @Test
    public void pubTargetingReplacesClientParamsIgnoringCaseAndAddsNewOnesForTheNetwork() throws Exception {
        respond(component("m1", "millennial?"));
        RentavikView view = newView();
        Map<String, String> client = new HashMap<>(Map.of("Level", "1", "appId", "client-app"));
        view.setClientTargetParams(client);
        // The quoted part holds key=value pairs. level matches Level ignoring case and replaces 1
        // with 4, apid is added, and appId stays. All changes are written into the client map
        // itself.
        view.setPubTargetingParams("cfg\"apid=pubtarget-apid,level=4\"end");
        view.sendRequestForAd();
        waitFor("didDisplayAd", 1);
        assertTrue(view.getChildAt(0) instanceof MMAdView);
        assertEquals(Map.of("Level", "4", "appId", "client-app", "apid", "pubtarget-apid"), client);
    }
}

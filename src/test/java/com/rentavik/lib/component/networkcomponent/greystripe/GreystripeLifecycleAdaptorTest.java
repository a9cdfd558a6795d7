/*
 * Checks that the Greystripe adaptor forwards failures to its listener and turns a missing error
 * code into TIMEOUT.
 */
package com.rentavik.lib.component.networkcomponent.greystripe;

import com.greystripe.sdk.GSAdErrorCode;
import com.greystripe.sdk.GSAdListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class GreystripeLifecycleAdaptorTest {

    @Test
    public void failWithoutAnErrorCodeIsATimeout() {
        List<Object> calls = new ArrayList<>();
        GSAdListener listener = (GSAdListener) Proxy.newProxyInstance(GSAdListener.class.getClassLoader(),
                new Class[] {GSAdListener.class}, (proxy, method, args) -> calls.add(method.getName() + " " + args[args.length - 1]) ? null : null);
        GreystripeLifecycleAdaptor adaptor = new GreystripeLifecycleAdaptor(listener, "test");
        // A null code arrives as TIMEOUT, while an explicit code passes through unchanged.
        adaptor.fail(null);
        adaptor.onFailedToFetchAd(null, GSAdErrorCode.INVALID_APPLICATION_IDENTIFIER);
        assertEquals("onFailedToFetchAd TIMEOUT", calls.get(0));
        assertEquals("onFailedToFetchAd INVALID_APPLICATION_IDENTIFIER", calls.get(1));
    }
}

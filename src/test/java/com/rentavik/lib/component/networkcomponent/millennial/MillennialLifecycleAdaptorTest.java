/*
 * Checks how the Millennial adaptor maps caching completion onto its listener.
 */
package com.rentavik.lib.component.networkcomponent.millennial;

import com.millennialmedia.android.MMAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MillennialLifecycleAdaptorTest {

    @Test
    public void cachingCompletionIsASuccessWithTheCachedViewAndAFailedOneAFailure() {
        List<Object> calls = new ArrayList<>();
        MMAdView.MMAdListener listener = (MMAdView.MMAdListener) Proxy.newProxyInstance(MMAdView.MMAdListener.class.getClassLoader(),
                new Class[] {MMAdView.MMAdListener.class}, (proxy, method, args) -> calls.add(method.getName()) && calls.addAll(Arrays.asList(args)) ? null : null);
        MillennialLifecycleAdaptor adaptor = new MillennialLifecycleAdaptor(listener, "test");
        MMAdView cached = new MMAdView(RuntimeEnvironment.getApplication(), "placement");
        // A successful caching is forwarded with the view and true.
        adaptor.MMAdCachingCompleted(cached, true);
        // A failed caching becomes MMAdFailed with the view and no flag.
        adaptor.MMAdCachingCompleted(cached, false);
        // Returned ads pass straight through.
        adaptor.MMAdReturned(cached);
        assertEquals(Arrays.asList("MMAdCachingCompleted", cached, true, "MMAdFailed", cached, "MMAdReturned", cached), calls);
    }
}

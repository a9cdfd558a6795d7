/*
 * Each test gets a fresh ad server, whose host the SDK reads from a system property, and the game
 * activity started against it. A listener records every callback. Helpers build views, serve
 * images, script ad responses, read the recorded requests and drive the main looper until
 * background work posts its results.
 */
package com.rentavik.lib;

import android.graphics.Bitmap;
import android.os.Looper;

import com.cydevan.fusion.App;
import com.google.gson.Gson;
import com.rentavik.lib.constants.UriConstants;
import com.rentavik.lib.ui.IRentavikAdListener;
import com.rentavik.lib.ui.RentavikView;
import com.rentavik.server.AdServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the ad SDK in the game's activity against the ad server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AdTestBase {
    protected AdServer server;
    protected ActivityController<App> controller;
    protected App activity;
    /** The client listener's events, by name. */
    protected final List<String> events = new CopyOnWriteArrayList<>();
    /** The arguments of each event's last call, by name. */
    protected final Map<String, Object[]> arguments = new ConcurrentHashMap<>();
    /**
     * Every listener call stores its arguments under the method name, as an empty array when there
     * are none, and appends the name; the ternary only makes the lambda return null.
     */
    protected final IRentavikAdListener listener = (IRentavikAdListener) Proxy.newProxyInstance(
            IRentavikAdListener.class.getClassLoader(), new Class[] {IRentavikAdListener.class},
            (proxy, method, args) -> {
                arguments.put(method.getName(), args == null ? new Object[0] : args);
                return events.add(method.getName()) ? null : null;
            });

    @Before
    public void startServer() throws Exception {
        server = new AdServer();
        System.setProperty(UriConstants.HOST_PROPERTY, server.getHost());
        advance(11);
        controller = Robolectric.buildActivity(App.class).setup();
        activity = controller.get();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected RentavikView newView() {
        RentavikView view = new RentavikView(activity);
        view.setPublisherId("pub-1");
        view.setZoneId("zone-1");
        view.setRentavikAdListener(listener);
        // Setting the view as content attaches it to the activity.
        activity.setContentView(view);
        return view;
    }

    protected static void advance(int seconds) {
        // idleFor runs main-looper tasks that fall due within the given seconds, including delayed
        // ones.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Lets the background work finish and its results reach the UI thread. */
    protected static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 500 times at 10 ms, about 5 seconds, idling the main looper each round so
        // results posted from worker threads are delivered. The final assert fails the test if the
        // condition never holds.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    protected void waitFor(String event, int count) throws InterruptedException {
        // Counts repeats, so waiting for 2 passes once the event has fired at least twice.
        waitUntil(() -> events.stream().filter(event::equals).count() >= count);
    }

    /** Serves a small PNG at the path and returns its URL. */
    protected String image(String path) {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 4x4 ARGB bitmap is compressed to PNG, and the server returns the URL it is served at.
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        return server.put(path, png.toByteArray());
    }

    protected static String imageComponent(String rvCr, String url) {
        return "{\"rvCr\":\"" + rvCr + "\",\"dataType\":1,\"imageUrl\":\"" + url + "\",\"clickUrl\":\"game://landing\"}";
    }

    protected void respond(String... components) {
        // Components stay in the given order inside the components array.
        server.setAdResponse("{\"components\":[" + String.join(",", components) + "]}");
    }

    /** The ad request received at the index, as JSON. */
    protected Map request(int index) {
        // Requests are kept as raw JSON in arrival order, so index 0 is the first.
        return new Gson().fromJson(server.getRequests().get(index), Map.class);
    }
}

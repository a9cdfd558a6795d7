/*
 * Stand-in for the ad server: an HTTP server on 127.0.0.1 (a free port), started in-process. It
 * answers the ad URI with the response body it was given (keeping each request body it
 * received), the configuration URI with the configuration it was given, and any other path
 * with the image put there; anything it was not given is a 404.
 */
package com.rentavik.server;

import com.rentavik.lib.constants.UriConstants;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class AdServer {
    private final HttpServer mServer;
    private final List<String> mRequests = new CopyOnWriteArrayList<String>();
    private final Map<String, byte[]> mFiles = new ConcurrentHashMap<String, byte[]>();

    public AdServer() throws IOException {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/", this::handle);
        mServer.start();
    }

    /** Host and port, as the SDK's host setting takes them. */
    public String getHost() {
        return "127.0.0.1:" + mServer.getAddress().getPort();
    }

    public void setAdResponse(String json) {
        put(UriConstants.SINGLE_AD_URI, json == null ? null : json.getBytes(StandardCharsets.UTF_8));
    }

    public void setConfiguration(String json) {
        put(UriConstants.CONFIGURATION_URI, json.getBytes(StandardCharsets.UTF_8));
    }

    /** Serves the bytes at the path; returns the URL they are served at. */
    public String put(String path, byte[] content) {
        if (content == null) {
            mFiles.remove(path);
        } else {
            mFiles.put(path, content);
        }
        return "http://" + getHost() + path;
    }

    /** The bodies of the ad requests received, oldest first. */
    public List<String> getRequests() {
        return mRequests;
    }

    public void stop() {
        mServer.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.equals(UriConstants.SINGLE_AD_URI)) {
            mRequests.add(read(exchange.getRequestBody()));
        }
        byte[] content = mFiles.get(path);
        exchange.sendResponseHeaders(content == null ? HttpURLConnection.HTTP_NOT_FOUND : HttpURLConnection.HTTP_OK, content == null ? -1 : content.length);
        if (content != null) {
            OutputStream out = exchange.getResponseBody();
            out.write(content);
        }
        exchange.close();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.US_ASCII);
    }
}

package com.bravalio.agecalculator.More;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

/** A local service on 127.0.0.1 that answers every request with one body, and a wait for its answer. */
public class PromoServer {

    public static HttpServer start(String body) throws IOException {
        // Port 0 lets the system pick a free port; url reads back the port actually bound.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Every path and method gets the same body and status 200.
        server.createContext("/", exchange -> {
            // The header takes the byte length, which differs from the character count for
            // non-ASCII text.
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        return server;
    }

    public static String url(HttpServer server) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** A promo answer listing this app itself first, then apps 1..count. */
    public static String apps(int count) {
        // This app's own package comes first, so tests can check that the list drops it.
        StringBuilder data = new StringBuilder(app("com.bravalio.agecalculator", "Self"));
        for (int i = 1; i <= count; i++) {
            data.append(',').append(app("com.example.app" + i, "App " + i));
        }
        return "{\"data\":[" + data + "]}";
    }

    private static String app(String pkg, String title) {
        // Values are inserted without escaping, so pkg and title must hold no quote or backslash.
        return "{\"package_name\":\"" + pkg + "\",\"app_link\":\"https://store.example/" + pkg
                + "\",\"native_banner\":\"\",\"native_icon\":\"http://127.0.0.1:9/icon.png\",\"native_title\":\""
                + title + "\",\"native_desc\":\"About " + title + "\"}";
    }

    /** Runs the main looper until done holds, for at most about ten seconds. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // 400 steps of 25 ms of real sleep come to about ten seconds. Sleeping gives the
        // background request time, and idle runs what it posted. On timeout this returns quietly,
        // and the caller's assertion fails.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(getMainLooper()).idle();
        }
    }
}

package com.garterix.video902;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Helper of the tests and of the start: points the stand-ins at the data in stubs/data, serves a
 * folder on 127.0.0.1 and drives the main looper while the app's background threads work.
 */
public final class AppRunner {
    public static final int PORT = 8765;
    private static HttpServer sServer;
    private static File sRoot = new File("stubs/data");

    private AppRunner() {
    }

    public static void useStubData() {
        System.setProperty("firebase.database.file", "stubs/data/database.json");
        System.setProperty("firebase.remoteconfig.file", "stubs/data/remote_config.json");
    }

    /**
     * Turns the device's network on or off, as the app's online checks see it.
     */
    public static void setOnline(boolean online) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /**
     * Serves the files of root at http://127.0.0.1:8765/.
     */
    public static synchronized void serve(File root) throws Exception {
        sRoot = root;
        if (sServer != null) return;
        sServer = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        sServer.createContext("/", exchange -> {
            File file = new File(sRoot, exchange.getRequestURI().getPath());
            byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : null;
            exchange.sendResponseHeaders(body != null ? 200 : 404, body != null ? body.length : -1);
            if (body != null) exchange.getResponseBody().write(body);
            exchange.close();
        });
        sServer.start();
    }

    /**
     * Runs the main looper in 50 ms steps, 10 ms apart so background threads can work, until the
     * check holds, for at most 60 s.
     */
    public static boolean idleUntil(BooleanSupplier check) {
        long end = System.currentTimeMillis() + 60000;
        while (!check.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        return check.getAsBoolean();
    }

    /**
     * The next activity the given one asked to start, or null.
     */
    public static Intent nextStarted(Activity from) {
        return shadowOf(from).peekNextStartedActivity();
    }

    /**
     * Starts the given intent's activity as the system would and brings it to the resumed state.
     */
    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}

package com.aldenix.jaachinese;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.android.vending.billing.BillingStandIn;

import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import content.ContentServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

/** The host's part, which a device does for the app: the stand-ins it talks to, and time passing. */
final class Host {
    /**
     * A relative path, resolved against the JVM's working directory.
     */
    static final Path CONTENT = Paths.get("stubs", "content");

    /** The content server's stand-in with the sample content, reached through the JVM's proxy setting. */
    static ContentServer startContentServer(Path folder) throws IOException {
        ContentServer server = new ContentServer(folder);
        // Plain HTTP URLs then go to this server through the http.proxyHost and http.proxyPort
        // system properties.
        server.useAsProxy();
        return server;
    }

    /**
     * A network that drops each download midway: every answer promises 100000 bytes, sends 4096, then,
     * once {@code cut} is down, resets the connection. Closing it sends plain HTTP direct again.
     */
    static AutoCloseable startCutOffServer(CountDownLatch cut) throws IOException {
        // Port 0 takes any free port, and the socket listens on loopback only.
        ServerSocket server = new ServerSocket(0, 0, InetAddress.getLoopbackAddress());
        daemon(() -> {
            try {
                while (true) {
                    Socket client = server.accept();
                    daemon(() -> {
                        try {
                            // Reads the request (up to 4096 bytes) and ignores it before
                            // answering.
                            client.getInputStream().read(new byte[4096]);
                            // The body is promised at 100000 bytes but only 4096 are sent, so the
                            // client keeps waiting mid-download for the rest.
                            client.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 100000\r\n\r\n".getBytes());
                            client.getOutputStream().write(new byte[4096]);
                            cut.await();
                            // A zero linger makes close reset the connection, so the reader gets
                            // an error instead of a clean end of stream.
                            client.setSoLinger(true, 0);
                            client.close();
                        } catch (IOException | InterruptedException e) {
                            // the test is over
                        }
                    });
                }
            } catch (IOException closed) {
                // the test is over
            }
        });
        // These are the same properties ContentServer sets, so only one of the two servers can be
        // in use at a time.
        System.setProperty("http.proxyHost", server.getInetAddress().getHostAddress());
        System.setProperty("http.proxyPort", String.valueOf(server.getLocalPort()));
        return () -> {
            server.close();
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        };
    }

    private static void daemon(Runnable work) {
        // Daemon threads, so a thread blocked in accept or await does not keep the JVM alive after
        // the tests.
        Thread thread = new Thread(work);
        thread.setDaemon(true);
        thread.start();
    }

    /** The store's billing stand-in, reachable as on a device with the store: resolved and bound. */
    static BillingStandIn installStore(Application app) {
        BillingStandIn store = new BillingStandIn();
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND")
                .setPackage("com.android.vending");
        ComponentName service = new ComponentName("com.android.vending", BillingStandIn.class.getName());
        ShadowPackageManager packageManager = shadowOf(app.getPackageManager());
        // The service and its filter let a lookup of the bind action find the store, as on a
        // device.
        packageManager.addServiceIfNotPresent(service);
        packageManager.addIntentFilterForService(service, new IntentFilter(bind.getAction()));
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, service, store);
        return store;
    }

    /** A device on Wi-Fi, or on no network, that names its networks as a device does. */
    static void connectWifi(Context context, boolean connected) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, network(ConnectivityManager.TYPE_WIFI, "WIFI", connected));
        // Mobile is always down, so Wi-Fi alone decides whether there is a network.
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, network(ConnectivityManager.TYPE_MOBILE, "MOBILE", false));
    }

    private static NetworkInfo network(int type, String name, boolean connected) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, connected);
        // getTypeName reads this field, and newInstance takes no name, so it is set here.
        ReflectionHelpers.setField(info, "mTypeName", name);
        return info;
    }

    /** Puts a file of the sample content where the app keeps it, as its download would. */
    static File place(String name, File target) throws IOException {
        // The databases or files folder may not exist yet in a fresh test, so it is created first.
        target.getParentFile().mkdirs();
        Files.copy(CONTENT.resolve("JAA").resolve(name), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        return target;
    }

    static void installDatabase(Context context) throws IOException {
        place("jaa_chinese_android_net.dll", context.getDatabasePath("jaa_chinese_android_net.dll"));
    }

    /** Background tasks run at once, in order, where they are started (for tests). */
    static void runTasksInline() {
        // Runnable::run runs each task on the thread that starts it, so the task is done when
        // execute returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** Runs the main thread until the condition holds, while background work goes on. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 1000 rounds of 10 ms, about 10 s. The loop then gives up without failing, and
        // the caller's checks decide.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // One more pass, so work posted during the last sleep also runs.
        shadowOf(Looper.getMainLooper()).idle();
    }
}

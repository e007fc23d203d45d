/*
 * The shared base for the Robolectric tests. It resets the app's static singletons, runs a
 * LocalServer for each test and offers helpers that pump the paused main looper until a condition
 * holds.
 */
package com.solrino.zebra;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ang.util.HttpUtil;
import com.bumptech.glide.Glide;
import com.solrino.zebra.app.App;
import com.solrino.zebra.room.AppDB;
import com.solrino.zebra.server.LocalServer;

import org.greenrobot.eventbus.EventBus;

import org.junit.After;
import org.junit.Before;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

/**
 * Each test runs against a fresh server replacement, database and event bus; waitFor runs the main thread until a
 * condition holds, so answers from the server and other threads arrive.
 */
public abstract class TestSupport {

    /**
     * Started before each test and stopped after it; subclasses read and change its state JSON.
     */
    protected LocalServer server;

    /**
     * The app's singletons outlive a test under Robolectric: each test starts with a new
     * database instance and a new event bus.
     */
    @Before
    public void startServer() throws ReflectiveOperationException {
        // The fields are static, so set receives a null target; clearing them makes the next
        // getInstance or getDefault build a fresh database and a fresh bus.
        for (Field field : new Field[]{AppDB.class.getDeclaredField("instance"), EventBus.class.getDeclaredField("defaultInstance")}) {
            field.setAccessible(true);
            field.set(null, null);
        }
        server = LocalServer.start();
    }

    @After
    public void stopServer() throws ReflectiveOperationException {
        // Glide.tearDown and clearing the WeChat API keep one test's image loader and stub API
        // from leaking into the next.
        server.stop();
        Glide.tearDown();
        setWxApi(null);
    }

    /**
     * Puts a WeChat API of the test's own in App's place.
     */
    public static void setWxApi(Object api) throws ReflectiveOperationException {
        // Static field, so a null api restores the empty state that stopServer leaves.
        Field field = App.class.getDeclaredField("wxApi");
        field.setAccessible(true);
        field.set(null, api);
    }

    /**
     * Runs the main thread until no request of the app is in flight and nothing is due.
     */
    public static void settle() throws ReflectiveOperationException {
        // Reads the app's shared OkHttp client from HttpUtil to watch its dispatcher's call
        // counts.
        Field client = HttpUtil.class.getDeclaredField("CLIENT");
        client.setAccessible(true);
        Dispatcher calls = ((OkHttpClient) client.get(null)).dispatcher();
        // Both counts must reach zero and the looper must be idle together, so callbacks that a
        // response posts back are also run.
        waitFor(() -> calls.runningCallsCount() + calls.queuedCallsCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
    }

    public static void waitFor(BooleanSupplier condition) {
        // A 10 s deadline; when it is missed the test fails with an AssertionError instead of
        // hanging.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in 10 s");
            }
            // Robolectric's main looper only runs tasks when it is idled, so each turn first runs
            // what is due, then sleeps 20 ms to let network and server threads move.
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}

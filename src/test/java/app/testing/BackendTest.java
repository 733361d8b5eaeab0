/*
 * Base for Robolectric tests that talk to a local API server. Before each test a new ApiServer is
 * started and its address is written into the static ApiUrls.gameHost, and after each test it is
 * stopped. The helpers pump the main looper while request threads finish, read the next started
 * activity, and measure a view's place in its window. They also record the calls a presenter makes
 * on its view interface, through a dynamic proxy.
 */
package app.testing;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;

import app.api.ApiUrls;
import backend.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import rx.Subscription;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test against a fresh API stand-in that ApiUrls.gameHost points at.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTest {
    /**
     * Public so subclasses can replace endpoints, read recorded calls and inspect or edit server
     * state.
     */
    public ApiServer api;

    @Before
    public void startBackend() throws Exception {
        api = new ApiServer();
        // A static field, so requests made later in the test go to this server; tests that restart
        // the server must set it again.
        ApiUrls.gameHost = api.start();
    }

    @After
    public void stopBackend() {
        api.stop();
    }

    /** Runs the main looper until the condition holds, while requests finish on their threads. */
    public static void waitFor(BooleanSupplier condition) {
        // Ten second wall-clock deadline; a condition that never holds fails the test instead of
        // hanging it.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // Idling first runs callbacks posted by finished requests, then the condition is
            // checked; the short sleep gives background threads time to progress.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out waiting");
    }

    /** Closes the app while a page's delayed load is due: the load is dropped, not retried. */
    public static void closeAndCheckDropped(ActivityController<?> app, Supplier<Subscription> timer) throws InterruptedException {
        app.destroy();
        // Read after destroy: the delayed load's subscription must still be the same object 200 ms
        // later and be unsubscribed, so no new load was scheduled.
        Subscription pending = timer.get();
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(pending, timer.get());
        assertTrue(pending.isUnsubscribed());
    }

    /** The next activity the app started, or null. */
    public static Intent nextStarted() {
        // Read from the application's shadow, so starts from any activity are seen; each call
        // takes the next intent off the queue.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The view's rectangle in its window. */
    public static Rect at(View view) {
        int[] xy = new int[2];
        view.getLocationInWindow(xy);
        // Example: a 100x40 view at (10,20) gives Rect(10,20,110,60).
        return new Rect(xy[0], xy[1], xy[0] + view.getWidth(), xy[1] + view.getHeight());
    }

    /** A view handed to a presenter that records each call as "name arg1 arg2 ...". */
    public static class Recorder {
        /**
         * calls and args are appended together, so index i of each describes the same call.
         */
        public final List<String> calls = new ArrayList<>();
        public final List<Object[]> args = new ArrayList<>();

        @SuppressWarnings("unchecked")
        public <T> T view(Class<T> type) {
            return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, a) -> {
                if (method.getDeclaringClass() == Object.class) {
                    // Object methods such as toString, equals and hashCode go to the Recorder
                    // itself, so printing the proxy shows the recorded calls.
                    return method.invoke(this, a);
                }
                Object[] given = a == null ? new Object[0] : a;
                StringBuilder call = new StringBuilder(method.getName());
                for (Object arg : given) {
                    // Strings and numbers print as they are; other arguments print as their simple
                    // class name in angle brackets, for example "show 3 <ArrayList>", and null
                    // prints as "<null>".
                    call.append(' ').append(arg instanceof String || arg instanceof Number ? arg : "<" + (arg == null ? "null" : arg.getClass().getSimpleName()) + ">");
                }
                // Calls may come from request threads, so both lists are guarded by the recorder's
                // lock, the same lock the synchronized readers below take.
                synchronized (this) {
                    calls.add(call.toString());
                    args.add(given);
                }
                // Every proxied method returns null, so a view interface used here needs methods
                // that return void or a reference type.
                return null;
            });
        }

        public synchronized boolean has(String call) {
            return calls.contains(call);
        }

        public synchronized String toString() {
            return Arrays.toString(calls.toArray());
        }
    }
}

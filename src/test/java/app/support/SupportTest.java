/*
 * Tests helper tasks and callbacks: UniqueIdTask's stored id, SolutionLogTask's request,
 * SyncConfig constants, ReviewRequestCallback's preference and event writes, and
 * CancelClickListener. AsyncTasks run inline, so execute().get() returns once the work is done.
 * HTTPS connections are rerouted to a local HttpServer that records each request URI in requests.
 */
package app.support;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Looper;
import android.preference.PreferenceManager;

import app.config.DatabaseUtil;
import app.util.Tools;
import com.google.android.play.core.review.ReviewInfo;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.sun.net.httpserver.HttpServer;
import d.b.a.d.a.e.c_2;
import d.b.a.d.a.g.p;

import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class SupportTest {

    /**
     * URL.setURLStreamHandlerFactory may be set only once per JVM, so this static flag stops a
     * second run from setting it again; port and requests are static for the same reason.
     */
    static boolean routed;
    static int port;
    /**
     * Copy-on-write, because the server thread adds entries while the test thread reads them.
     */
    static final List<String> requests = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** The id is created once, kept in profile_id and returned again. */
    @Test
    public void uniqueIdIsKept() throws Exception {
        String id = new UniqueIdTask().execute().get();
        // A second task must return the stored id rather than make a new one.
        assertEquals(id, new UniqueIdTask().execute().get());
        try (Cursor c = DatabaseUtil.getDatabase().query("profile_id", new String[]{"id"}, null, null, null, null, null)) {
            // Exactly one row, so the second call must not insert again.
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals(id, c.getString(0));
        }
    }

    /** One GET holding the solution, the looked-up id and the version. */
    @Test
    public void solutionLogSendsOneRequest() throws Exception {
        if (!routed) {
            // Port 0 lets the system pick a free port, which is read back after start.
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", ex -> {
                requests.add(ex.getRequestURI().toString());
                // Status 200 with length -1 sends no response body.
                ex.sendResponseHeaders(200, -1);
                ex.close();
            });
            server.start();
            port = server.getAddress().getPort();
            URLStreamHandler handler = new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL u) throws java.io.IOException {
                    // Keeps the path and query but swaps scheme, host and port, so any https URL
                    // reaches the local server over plain http.
                    return new URL("http", "127.0.0.1", port, u.getFile()).openConnection();
                }
            };
            // Only https is rerouted; returning null for other protocols leaves their default
            // handlers in place.
            URL.setURLStreamHandlerFactory(protocol -> "https".equals(protocol) ? handler : null);
            routed = true;
        }
        requests.clear();
        new SolutionLogTask("solution-x", "").execute().get();
        assertEquals(1, requests.size());
        String query = requests.get(0);
        assertTrue(query, query.contains("solution=solution-x"));
        assertTrue(query, query.contains("uniqueId=" + Tools.getUniqueId()));
        assertTrue(query, query.contains("appVersionNumber=1"));
    }

    /** The dBm bounds over all types and the sync strings from the resources. */
    @Test
    public void syncConfig() {
        assertEquals(0, SyncConfig.upperBound);
        assertEquals(-150, SyncConfig.lowerBound);
        assertEquals("app.signal.readings.provider", SyncConfig.contentAuthority);
        assertEquals("app.signal.readings.account", SyncConfig.accountType);
    }

    /** Only a successful request launches the flow once, stores count + 1 and the time and logs the event. */
    @Test
    public void reviewStoresOnlyOnSuccess() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        // A one-element array, so the anonymous class can increment it.
        int[] launches = {0};
        c_2 manager = new c_2() {
            @Override
            public p<Void> a(Activity activity, ReviewInfo reviewInfo) {
                launches[0]++;
                // Still runs the inherited a, so counting does not change what the callback gets
                // back.
                return super.a(activity, reviewInfo);
            }
        };
        // Passes a previous count of 2 and time 12345L, so a success must store 3 and 12345L.
        ReviewRequestCallback callback = new ReviewRequestCallback(manager, activity, prefs.edit(), 2, 12345L, new FirebaseAnalytics());
        // A p built with false and null must store nothing and log no event.
        callback.a(new p<>(false, null));
        assertTrue(prefs.getAll().isEmpty());
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").isEmpty());
        callback.a(new p<>(true, new ReviewInfo()));
        assertEquals("the review flow is launched once", 1, launches[0]);
        assertEquals(3, prefs.getInt("nb_times_in_app_review_triggered", 0));
        assertEquals(12345L, prefs.getLong("timestamp_last_time_in_app_review_triggered", 0));
        assertEquals(1, ShadowLog.getLogsForTag("FirebaseAnalytics").size());
        // FirebaseAnalytics.a writes the event name to the log under this tag, which is how the
        // event is seen here.
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").get(0).msg.contains("es_in_app_review"));
    }

    /** The button cancels the dialog, so its cancel listener runs. */
    @Test
    public void cancelButtonCancels() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        boolean[] cancelled = {false};
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setPositiveButton("Cancel", new CancelClickListener())
                .setOnCancelListener(d -> cancelled[0] = true).show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Cancel and dismiss are delivered through the main looper, so it is drained before
        // checking.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(cancelled[0]);
        assertFalse(dialog.isShowing());
    }
}

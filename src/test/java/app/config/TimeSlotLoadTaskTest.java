/*
 * Robolectric tests of the time-slot load path. One test runs TimeSlotLoadTask directly against
 * readings written with saveTo. The other runs MainActivity end to end through a new-signal
 * broadcast.
 */
package app.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.util.Pair;

import app.scan.bluetooth.SignalUpdateNotifier;
import app.signal.BluetoothReading;
import app.signal.CellPropertySnapshot;
import app.signal.LteProperty;
import app.support.model.Source;

import fr.inria.es.electrosmart.R;
import fr.inria.es.electrosmart.activities.MainActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class TimeSlotLoadTaskTest {
    private final List<String> events = new ArrayList<>();
    private List<Source> loaded;

    @Before
    public void setUp() {
        // Runs background work inline during execute, so the only step left afterwards is the
        // result posted to the main looper; that is why running stays true until idle().
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private static CellPropertySnapshot wifi(String bssid, int dbm, long time) {
        // -1 fills the fields whose unset marker is -1, and connected is false.
        return new CellPropertySnapshot("net", bssid, null, null, null, -1, 2412, -1, -1, -1, "[ESS]", dbm, false, 0, 0, true, time);
    }

    /** Slots are start-inclusive, end-exclusive; equal readings merge keeping the strongest; strongest source first. */
    @Test
    public void loadsSlotSourcesMergedStrongestFirst() {
        SQLiteDatabase db = DatabaseUtil.getDatabase();
        // Rows at 1000 (the slot start, inclusive), 1500 and 1999 share bssid aa and merge into
        // one source that keeps -50. bb at 2000 sits on the slot end and cc at 999 is just before
        // the start, so both are left out.
        wifi("aa", -70, 1000).saveTo(db);
        wifi("aa", -50, 1500).saveTo(db);
        wifi("aa", -60, 1999).saveTo(db);
        wifi("bb", -20, 2000).saveTo(db);
        wifi("cc", -20, 999).saveTo(db);
        // The Bluetooth row at 5000 falls in the second slot and, at -40 dBm, sorts first.
        new BluetoothReading("dev", null, "00:11", 1, 2, 10, -40, 0, 0, true, 5000).saveTo(db);
        List<Pair<Date, Date>> slots = Arrays.asList(new Pair<>(new Date(1000), new Date(2000)), new Pair<>(new Date(5000), new Date(6000)));
        TimeSlotLoadTask task = new TimeSlotLoadTask(new TimeSlotListener() {
            public void onLoadStarted() { events.add("started"); }
            public void onTimeSlotsLoaded(List<Source> sources) { events.add("loaded"); loaded = sources; }
        });
        task.execute(slots);
        assertTrue(task.running);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(task.running);
        // onLoadStarted must arrive before onTimeSlotsLoaded.
        assertEquals(Arrays.asList("started", "loaded"), events);
        assertEquals(2, loaded.size());
        assertTrue(loaded.get(0).reading instanceof BluetoothReading);
        assertEquals(-40, loaded.get(0).reading.dbm);
        assertEquals("aa", loaded.get(1).reading.bssid);
        assertEquals(-50, loaded.get(1).reading.dbm);
    }

    /** The main screen shows "no sources" for an empty hour, then, told of a new signal, one line per source of the hour. */
    @Test
    public void mainScreenShowsSourcesOfTheHour() {
        // setup() runs onCreate through onResume, so the first load starts and the receiver is
        // registered; idle() then delivers the empty result.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(main.getString(R.string.no_sources), main.sourcesText.getText().toString());
        // Saved one minute ago, inside the hour that ends now; its mcc and mnc select the operator
        // name shown in the line.
        new LteProperty(1, 208, 1, 7, 8, 9, 100, 20, 0, -90, 99, -10, 5, 3, true, 0, 0, true,
                System.currentTimeMillis() - 60000).saveTo(DatabaseUtil.getDatabase());
        // Without this broadcast the screen would keep the empty result, since nothing else here
        // triggers a reload.
        SignalUpdateNotifier.instance.notifyNewSignal();
        shadowOf(Looper.getMainLooper()).idle();
        // Network type, operator name from the operators table, and dBm, joined by spaces.
        assertEquals("CELLULAR Orange -90 dBm", main.sourcesText.getText().toString());
    }
}

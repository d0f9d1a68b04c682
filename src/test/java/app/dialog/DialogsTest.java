/*
 * Drives the main screen's dialogs and checks what they show and record. The metric explanation
 * dialog must show four texts that depend on the stored metric preference. The quick-jump time
 * picker must map seek bar positions to hours, show the right label and report a selection when
 * the thumb is released. setUp builds MainActivity with AsyncTasks run inline and drains the main
 * looper. open clicks a view and returns the newest dialog, and assertEvents compares the whole
 * event table with expectedEvents, so every dialog a test opens must be checked in the order it
 * was opened.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.database.Cursor;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import app.config.DatabaseUtil;
import fr.inria.es.electrosmart.R;
import fr.inria.es.electrosmart.activities.MainActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    /**
     * Milliseconds in one hour; QuickJumpDialog takes times in milliseconds, and one seek bar step
     * is one hour here.
     */
    private static final long HOUR = 3600000L;
    private MainActivity main;
    /**
     * Event codes the event table should hold so far, in write order; assertEvents appends two per
     * dialog, so an unchecked dialog would shift every later comparison.
     */
    private final List<Integer> expectedEvents = new ArrayList<>();

    @Before
    public void setUp() {
        // Runs AsyncTask work on the calling thread, so rows written by tasks exist by the time
        // the test queries.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs whatever the activity posted to the main looper while starting.
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Dialog open(View view) {
        view.performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // getLatestDialog gives the newest dialog created, so the click must have shown a new one.
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private void assertEvents(Dialog dialog, int shown, int closed) {
        // Dismissal and the close event may be posted to the looper, so it is drained before the
        // dialog state and table are read.
        idle();
        assertFalse(dialog.isShowing());
        expectedEvents.addAll(Arrays.asList(shown, closed));
        List<Integer> types = new ArrayList<>();
        // Sorting by _id returns events in the order they were written, matching the order of
        // expectedEvents.
        try (Cursor c = DatabaseUtil.getDatabase().query("event", new String[]{"event_type"}, null, null, null, null, "_id")) {
            while (c.moveToNext()) types.add(c.getInt(0));
        }
        assertEquals(expectedEvents, types);
    }

    private static String label(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.selected_date)).getText().toString();
    }

    /** The four texts of each metric, empty for an unknown one; the wrapper closes; show/close events. */
    @Test
    public void metricDialog() {
        int[] views = {R.id.dialog_metric_title, R.id.dialog_metric_description,
                R.id.dialog_metric_table_header_metric, R.id.dialog_metric_table_content_metric};
        // Each row holds the preference value's string id, then the expected string for each of
        // the four views in order; the lone {0} row stores "unknown", for which all four views
        // must be empty.
        int[][] cases = {
                {R.string.PREF_VALUE_EXPOSURE_SCORE_METRIC, R.string.dialog_metric_title_escore, R.string.dialog_metric_description_escore,
                        R.string.dialog_metric_text_escore, R.string.dialog_metric_table_metric_content_escore},
                {R.string.PREF_VALUE_DBM_METRIC, R.string.dialog_metric_title_dBm, R.string.dialog_metric_description_dBm,
                        R.string.dialog_metric_text_dBm, R.string.dialog_metric_table_metric_content_dBm},
                {R.string.PREF_VALUE_POWER_METRIC, R.string.dialog_metric_title_watt, R.string.dialog_metric_description_power,
                        R.string.dialog_metric_text_power, R.string.dialog_metric_table_metric_content_power},
                {0}};
        for (int[] c : cases) {
            PreferenceManager.getDefaultSharedPreferences(main).edit()
                    .putString(main.getString(R.string.PREF_KEY_METRIC), c[0] == 0 ? "unknown" : main.getString(c[0])).commit();
            Dialog dialog = open(main.findViewById(R.id.metric_info));
            for (int i = 0; i < views.length; i++) {
                // For the dBm row, views[1] (the description) must read
                // dialog_metric_description_dBm, which is c[2].
                assertEquals(c[0] == 0 ? "" : main.getString(c[i + 1]), ((TextView) dialog.findViewById(views[i])).getText().toString());
            }
            // Clicking the wrapper must close the dialog; assertEvents then checks that it is no
            // longer showing.
            dialog.findViewById(R.id.dialog_metric_wrapper).performClick();
            assertEvents(dialog, 50152, 50153);
        }
    }

    /** The bar spans the range, one more position with now; label at the end; selection on release. */
    @Test
    public void quickJumpRange() {
        List<String> selections = new ArrayList<>();
        for (boolean now : new boolean[]{false, true}) {
            QuickJumpDialog dialog = new QuickJumpDialog(main, 3 * HOUR, 0, 10 * HOUR, s -> selections.add(s.type + "@" + s.time / HOUR), main.formatter, HOUR, now);
            // create inflates the layout without showing the dialog, so findViewById works without
            // open.
            dialog.create();
            SeekBar bar = dialog.findViewById(R.id.timeSeekBar);
            // A 0 to 10 h range in 1 h steps gives positions 0 to 10; with now enabled one extra
            // position, 11, is added after the end.
            assertEquals(now ? 11 : 10, bar.getMax());
            assertEquals(3, bar.getProgress());
            bar.setProgress(bar.getMax());
            assertEquals(now ? main.getString(R.string.now) : main.formatter.format(10 * HOUR), label(dialog));
            // setProgress does not fire the release callback, so it is called directly to make the
            // dialog report a selection.
            shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
            bar.setProgress(4);
            shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        }
        // Trace: without now, the end gives 0@10 and position 4 gives 1@4; with now, the end is
        // position 11 and gives 0@11, and position 4 again gives 1@4.
        assertEquals(Arrays.asList("0@10", "1@4", "0@11", "1@4"), selections);
    }

    /** From the main screen: the last week by hours plus now; label and selected time after release. */
    @Test
    public void quickJumpFromMainScreen() {
        Dialog dialog = open(main.timeLabel);
        SeekBar bar = dialog.findViewById(R.id.timeSeekBar);
        // 7 × 24 = 168 hourly positions for the last week, plus one for now, gives a maximum of
        // 169.
        assertEquals(7 * 24 + 1, bar.getMax());
        // With no time chosen yet the thumb starts at 168, one below the now position.
        assertEquals(7 * 24, bar.getProgress());
        bar.setProgress(5);
        // Expected time is startTime plus five hours, truncated to a whole hour by the integer
        // division: a value of 10:37 becomes 10:00.
        long time = (((QuickJumpDialog) dialog).startTime + 5 * HOUR) / HOUR * HOUR;
        assertEquals(main.formatter.format(time), label(dialog));
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        assertEvents(dialog, 50154, 50155);
        // Releasing the thumb must store the chosen time in the activity and show it in the time
        // label.
        assertEquals(time, main.selectedTime);
        assertEquals(main.formatter.format(time), main.timeLabel.getText().toString());

        dialog = open(main.timeLabel);
        bar = dialog.findViewById(R.id.timeSeekBar);
        // Reopening must place the thumb at the stored time's whole-hour offset from the new
        // startTime.
        assertEquals((time - ((QuickJumpDialog) dialog).startTime) / HOUR, bar.getProgress());
        bar.setProgress(bar.getMax());
        assertEquals(main.getString(R.string.now), label(dialog));
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        assertEvents(dialog, 50154, 50155);
        // Choosing the now position stores 0 as the selected time.
        assertEquals(0, main.selectedTime);
        assertEquals(main.getString(R.string.now), main.timeLabel.getText().toString());
    }
}

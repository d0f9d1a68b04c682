/*
 * Shows one line per signal source seen in an hour-long window: either the last hour, or the hour
 * ending at a time picked in QuickJumpDialog. Each change of selection, and each new-signal
 * broadcast while the screen is resumed, calls loadTimeSlot. loadTimeSlot hands a single slot to
 * TimeSlotLoadTask, which reports back through onLoadStarted and onTimeSlotsLoaded. While resumed,
 * the screen also marks the measurement scheduler as FOREGROUND.
 */
package fr.inria.es.electrosmart.activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.util.Pair;
import android.widget.TextView;

import app.config.TimeSlotListener;
import app.config.TimeSlotLoadTask;
import app.dialog.MetricExplanationDialog;
import app.dialog.QuickJumpDialog;
import app.scan.bluetooth.SignalUpdateNotifier;
import app.signal.SignalProperty;
import app.support.model.Source;
import app.time.TimeFormatter;

import fr.inria.es.electrosmart.R;
import fr.inria.es.electrosmart.monitors.MeasurementScheduler;

import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * The main screen: the sources seen in the hour that ends at the selected time.
 */
public class MainActivity extends Activity implements TimeSlotListener, QuickJumpDialog.OnJumpSelectedListener {
    /**
     * One hour in milliseconds: 60 × 60 × 1000.
     */
    public static final long HOUR = 3600000L;

    /**
     * The end of the shown hour; 0 stands for now.
     */
    public long selectedTime;
    public final TimeFormatter formatter = new TimeFormatter();
    public TextView timeLabel;
    public TextView sourcesText;

    public final BroadcastReceiver signalReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadTimeSlot();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        timeLabel = findViewById(R.id.selected_time);
        sourcesText = findViewById(R.id.sources);
        timeLabel.setOnClickListener(view -> {
            long now = System.currentTimeMillis();
            // The dialog gets the current selection, or now when the selection is 0, plus two
            // values: now minus seven days (7 × 24 × HOUR = 604,800,000 ms) and now.
            new QuickJumpDialog(this, selectedTime == 0 ? now : selectedTime, now - 7 * 24 * HOUR, now, this, formatter, HOUR, true).show();
        });
        findViewById(R.id.metric_info).setOnClickListener(view -> new MetricExplanationDialog(this).show());
        showSelection();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MeasurementScheduler.schedulerState = MeasurementScheduler.SchedulerState.FOREGROUND;
        IntentFilter filter = new IntentFilter(SignalUpdateNotifier.ACTION_NEW_SIGNAL);
        // From API 33 a receiver registered at runtime must say whether it is exported.
        // NOT_EXPORTED, together with the package set by SignalUpdateNotifier, keeps this
        // broadcast within the app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(signalReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(signalReceiver, filter);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MeasurementScheduler.schedulerState = MeasurementScheduler.SchedulerState.BACKGROUND;
        // Pairs with the registration in onResume. Unregistering a receiver that is not registered
        // throws IllegalArgumentException, so the two calls must stay in matching callbacks.
        unregisterReceiver(signalReceiver);
    }

    @Override
    public void onJumpSelected(QuickJumpDialog.QuickJumpSelection selection) {
        // A selection type of 0 maps to the 0 marker for now; any other type uses the chosen time.
        selectedTime = selection.type == 0 ? 0 : selection.time;
        showSelection();
    }

    public void showSelection() {
        timeLabel.setText(selectedTime == 0 ? getString(R.string.now) : formatter.format(selectedTime));
        loadTimeSlot();
    }

    public void loadTimeSlot() {
        // Now is read on every call, so in the 0 case each reload moves the window forward; for
        // example, end 7,200,000 gives the slot from 3,600,000 (inclusive) to 7,200,000
        // (exclusive).
        long end = selectedTime == 0 ? System.currentTimeMillis() : selectedTime;
        List<Pair<Date, Date>> slots = Collections.singletonList(new Pair<>(new Date(end - HOUR), new Date(end)));
        // A new task is built for every call; the test shows it calling onLoadStarted and then
        // onTimeSlotsLoaded once the main looper runs.
        new TimeSlotLoadTask(this).execute(slots);
    }

    @Override
    public void onLoadStarted() {
        sourcesText.setText(R.string.loading);
    }

    @Override
    public void onTimeSlotsLoaded(List<Source> sources) {
        if (sources.isEmpty()) {
            sourcesText.setText(R.string.no_sources);
            return;
        }
        StringBuilder lines = new StringBuilder();
        for (Source source : sources) {
            SignalProperty reading = source.reading;
            // An empty name drops both the word and its leading space, so the line is just the
            // type, the dBm value and the unit.
            CharSequence operatorName = reading.getOperatorName(this);
            lines.append(reading.getNetworkType()).append(operatorName.length() > 0 ? " " + operatorName : "")
                    .append(' ').append(reading.dbm).append(" dBm\n");
        }
        // trim removes the newline after the last line.
        sourcesText.setText(lines.toString().trim());
    }
}

/*
 * Static state shared by measurement code: whether the UI is in front, which MainActivity sets in
 * onResume and onPause, and the newest batch of results for each monitor type.
 */
package fr.inria.es.electrosmart.monitors;

import app.signal.SignalProperty;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class MeasurementScheduler {

    public enum SchedulerState {
        FOREGROUND,
        BACKGROUND
    }

    public enum MonitorType {
        BLUETOOTH_MONITOR
    }

    /**
     * FOREGROUND only while MainActivity is shown.
     */
    public static SchedulerState schedulerState = SchedulerState.BACKGROUND;
    public static final Map<MonitorType, List<SignalProperty>> latestResults = new EnumMap<>(MonitorType.class);

    /**
     * Keeps a copy of the batch as the monitor's latest results.
     */
    public static void onMonitorResults(MonitorType monitorType, List<SignalProperty> results) {
        // put replaces the previous batch. The ArrayList copy keeps later changes to the caller's
        // list out of the stored batch, but the readings themselves are shared.
        latestResults.put(monitorType, new ArrayList<>(results));
    }
}

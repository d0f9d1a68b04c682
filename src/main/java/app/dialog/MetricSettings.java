/*
 * Reads the metric the user picked from the default shared preferences. Both the key and the
 * fallback value are string resources, so each is looked up as a resource rather than written here
 * as fixed text.
 */
package app.dialog;

import android.content.Context;
import android.preference.PreferenceManager;

import fr.inria.es.electrosmart.MainApplication;
import fr.inria.es.electrosmart.R;

public class MetricSettings {

    /**
     * The metric saved in the default preferences, the exposure score when none is saved.
     */
    public static String getSelectedMetric() {
        Context context = MainApplication.appContext;
        return PreferenceManager.getDefaultSharedPreferences(context).getString(
                context.getString(R.string.PREF_KEY_METRIC), context.getString(R.string.PREF_VALUE_EXPOSURE_SCORE_METRIC));
    }
}

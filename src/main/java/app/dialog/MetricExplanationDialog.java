/*
 * Fills an explanation dialog with a title, a description, a table header and table text for the
 * currently selected metric. The window is made transparent and full width, and a tap on the
 * wrapper cancels the dialog. Each of the four views is filled on its own, reading the selected
 * metric again and matching it against the exposure-score, dBm and power preference values. Any
 * other value clears the view's text. Start and stop each log a fixed event code.
 */
package app.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import c.b.c.u;

import app.config.DatabaseUtil;

import fr.inria.es.electrosmart.R;

/**
 * Passing 0 to the superclass constructor leaves the choice of theme to the superclass.
 */
public class MetricExplanationDialog extends u {

    public MetricExplanationDialog(Context context) {
        super(context, 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, or they find nothing.
        setContentView(R.layout.dialog_selected_metric_explanation);
        TextView metricTitle = findViewById(R.id.dialog_metric_title);
        TextView metricDescription = findViewById(R.id.dialog_metric_description);
        TextView metricTextHeader = findViewById(R.id.dialog_metric_table_header_metric);
        TextView metricTableContent = findViewById(R.id.dialog_metric_table_content_metric);

        // A view missing from the layout is skipped rather than dereferenced; the other three
        // blocks use the same guard.
        if (metricTitle != null) {
            String metric = MetricSettings.getSelectedMetric();
            // The preference string is the receiver of equals, so a null metric falls through to
            // the empty-text branch instead of throwing.
            if (getContext().getString(R.string.PREF_VALUE_EXPOSURE_SCORE_METRIC).equals(metric)) {
                metricTitle.setText(getContext().getString(R.string.dialog_metric_title_escore));
            } else if (getContext().getString(R.string.PREF_VALUE_DBM_METRIC).equals(metric)) {
                metricTitle.setText(getContext().getString(R.string.dialog_metric_title_dBm));
            } else if (getContext().getString(R.string.PREF_VALUE_POWER_METRIC).equals(metric)) {
                metricTitle.setText(getContext().getString(R.string.dialog_metric_title_watt));
            } else {
                // An unknown metric leaves an empty title rather than stale text.
                metricTitle.setText("");
            }
        }

        if (metricDescription != null) {
            String metric = MetricSettings.getSelectedMetric();
            if (getContext().getString(R.string.PREF_VALUE_EXPOSURE_SCORE_METRIC).equals(metric)) {
                metricDescription.setText(getContext().getString(R.string.dialog_metric_description_escore));
            } else if (getContext().getString(R.string.PREF_VALUE_DBM_METRIC).equals(metric)) {
                metricDescription.setText(getContext().getString(R.string.dialog_metric_description_dBm));
            } else if (getContext().getString(R.string.PREF_VALUE_POWER_METRIC).equals(metric)) {
                metricDescription.setText(getContext().getString(R.string.dialog_metric_description_power));
            } else {
                metricDescription.setText("");
            }
        }
        // Same three-way choice as above, here picking the table header text.
        if (metricTextHeader != null) {
            String metric = MetricSettings.getSelectedMetric();
            if (getContext().getString(R.string.PREF_VALUE_EXPOSURE_SCORE_METRIC).equals(metric)) {
                metricTextHeader.setText(getContext().getString(R.string.dialog_metric_text_escore));
            } else if (getContext().getString(R.string.PREF_VALUE_DBM_METRIC).equals(metric)) {
                metricTextHeader.setText(getContext().getString(R.string.dialog_metric_text_dBm));
            } else if (getContext().getString(R.string.PREF_VALUE_POWER_METRIC).equals(metric)) {
                metricTextHeader.setText(getContext().getString(R.string.dialog_metric_text_power));
            } else {
                metricTextHeader.setText("");
            }
        }
        // The table body follows the same choice, so all four texts always describe one metric.
        if (metricTableContent != null) {
            String metric = MetricSettings.getSelectedMetric();
            if (getContext().getString(R.string.PREF_VALUE_EXPOSURE_SCORE_METRIC).equals(metric)) {
                metricTableContent.setText(getContext().getString(R.string.dialog_metric_table_metric_content_escore));
            } else if (getContext().getString(R.string.PREF_VALUE_DBM_METRIC).equals(metric)) {
                metricTableContent.setText(getContext().getString(R.string.dialog_metric_table_metric_content_dBm));
            } else if (getContext().getString(R.string.PREF_VALUE_POWER_METRIC).equals(metric)) {
                metricTableContent.setText(getContext().getString(R.string.dialog_metric_table_metric_content_power));
            } else {
                metricTableContent.setText("");
            }
        }
        Window window = getWindow();
        if (window != null) {
            // A transparent window background means only the layout's own drawing is visible
            // around the content.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Full screen width, with the height wrapping the content.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // The wrapper spans the dialog, so a tap anywhere on it closes the dialog.
        LinearLayout layout = findViewById(R.id.dialog_metric_wrapper);
        if (layout != null) {
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Cancel rather than dismiss, so any cancel listener set on the dialog also
                    // runs.
                    MetricExplanationDialog.this.cancel();
                }
            });
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Logged each time the dialog becomes visible; onStop logs the paired code.
        DatabaseUtil.logEvent(50152);
    }

    @Override
    public void onStop() {
        super.onStop();
        DatabaseUtil.logEvent(50153);
    }
}

/*
 * Shows a seek bar for picking a time between a start and an end in fixed steps, with an optional
 * extra last slot for "now". Each bar position is an index: index k maps to startTime plus k
 * steps, rounded down to a multiple of the step. Moving the thumb updates the date label.
 * Releasing it reports a QuickJumpSelection to the listener and closes the dialog. stepMillis must
 * be nonzero, because both conversions divide by it.
 */
package app.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;

import c.b.c.u;

import app.config.DatabaseUtil;
import app.time.TimeFormatter;

import fr.inria.es.electrosmart.R;

public class QuickJumpDialog extends u {

    public final long startTime;
    public final long endTime;
    public final long stepMillis;
    public final long selectedTime;
    public final String nowLabel;
    public final OnJumpSelectedListener onSelected;
    public final TimeFormatter formatter;
    public final boolean allowNow;

    public QuickJumpDialog(Context context, long time, long start, long end, OnJumpSelectedListener selected, TimeFormatter fmt, long step, boolean now) {
        super(context, 0);
        selectedTime = time;
        startTime = start;
        endTime = end;
        onSelected = selected;
        formatter = fmt;
        stepMillis = step;
        nowLabel = context.getString(R.string.now);
        allowNow = now;
    }

    /**
     * Integer division truncates: with start 1000 and step 600000, time 1801000 gives
     * (1800000)/600000 = 3.
     */
    public final int indexForTime(long time) {
        return (int)((time - startTime) / stepMillis);
    }

    public static long timeForIndex(QuickJumpDialog dialog, int index) {
        // The product is long, because stepMillis is long, so large indexes do not overflow int.
        long time = (index * dialog.stepMillis) + dialog.startTime;
        // Aligns to step multiples of the epoch, not of startTime: index 3 with start 1000 and
        // step 600000 gives 1801000, minus 1000, which is 1800000.
        return time - time % dialog.stepMillis;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_quick_jump);
        AppCompatSeekBar bar = findViewById(R.id.timeSeekBar);
        if (allowNow) {
            // One slot past endTime's index stands for "now".
            bar.setMax(indexForTime(endTime) + 1);
        } else {
            bar.setMax(indexForTime(endTime));
        }
        bar.setProgress(indexForTime(selectedTime));
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        findViewById(R.id.dialog_quick_jump_wrapper).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                QuickJumpDialog.this.cancel();
            }
        });
        TextView selectedDate = findViewById(R.id.selected_date);
        TextView title = findViewById(R.id.quick_jump_dialog_title);
        int accentColor = c.h.c.a.b(getContext(), R.color.default_blue);
        int textColor = c.h.c.a.b(getContext(), R.color.primary_text_color);
        selectedDate.setTextColor(textColor);
        title.setTextColor(textColor);
        bar.getThumb().setColorFilter(accentColor, android.graphics.PorterDuff.Mode.SRC_ATOP);
        bar.getProgressDrawable().setColorFilter(c.h.c.a.b(getContext(), R.color.progress_bar_background_color), android.graphics.PorterDuff.Mode.SRC_ATOP);
        // The initial label shows the exact selectedTime, not its step-aligned value.
        selectedDate.setText(formatter.format(selectedTime));
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) { }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The last position gives type 0 even when allowNow is false; in that case it is
                // simply endTime's slot.
                if (seekBar.getProgress() == seekBar.getMax()) {
                    onSelected.onJumpSelected(new QuickJumpSelection(0, timeForIndex(QuickJumpDialog.this, seekBar.getProgress())));
                } else {
                    onSelected.onJumpSelected(new QuickJumpSelection(1, timeForIndex(QuickJumpDialog.this, seekBar.getProgress())));
                }
                // Closes the dialog after every release, so one drag yields exactly one selection.
                QuickJumpDialog.this.cancel();
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only with allowNow does the last slot show the now label; otherwise it shows a
                // formatted time.
                if (seekBar.getProgress() == seekBar.getMax() && allowNow) {
                    selectedDate.setText(nowLabel);
                } else {
                    selectedDate.setText(formatter.format(timeForIndex(QuickJumpDialog.this, progress)));
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        DatabaseUtil.logEvent(50154);
    }

    @Override
    public void onStop() {
        super.onStop();
        DatabaseUtil.logEvent(50155);
    }

    /**
     * This is an inner class, so each selection holds a reference to its dialog and needs one to
     * be created.
     */
    public class QuickJumpSelection {

        // 0 if the last position of the seek bar was selected, 1 otherwise.
        public int type;
        public long time;

        public QuickJumpSelection(int type, long time) {
            this.type = type;
            this.time = time;
        }

    }

    public interface OnJumpSelectedListener {
        void onJumpSelected(QuickJumpSelection selection);
    }

}

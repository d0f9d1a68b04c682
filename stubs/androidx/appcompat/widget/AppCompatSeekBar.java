package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * Stand-in for the support library's seek bar: a plain SeekBar.
 */
public class AppCompatSeekBar extends SeekBar {

    /**
     * Only this constructor exists, unlike AndroidX's, which also has one- and three-argument
     * ones.
     */
    public AppCompatSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

/*
 * Watches layout passes of one view and reports keyboard visibility from height changes: a shrink
 * reports true and a growth reports false. The listener must also implement
 * KeyboardVisibilityCallback, or the cast throws ClassCastException.
 */
package app.dialog;

import android.view.View;
import android.view.ViewTreeObserver;

import fr.inria.es.electrosmart.activities.OnBoardingActivity;

public final class LayoutHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final View view;
    public final OnBoardingActivity.OnBoardingCallback listener;
    /**
     * Stays zero until the first layout pass, so that pass only records a height and reports
     * nothing.
     */
    public int lastHeight;

    public LayoutHeightListener(View view, OnBoardingActivity.OnBoardingCallback listener) {
        this.view = view;
        this.listener = listener;
    }

    @Override
    public void onGlobalLayout() {
        int currentHeight = view.getHeight();
        // Report whether the view shrank (true) or grew (false) since the last layout.
        if (lastHeight != 0) {
            if (lastHeight > currentHeight) {
                ((OnBoardingActivity.KeyboardVisibilityCallback)this.listener).onKeyboardVisibilityChanged(true);
            } else if (lastHeight < currentHeight) {
                ((OnBoardingActivity.KeyboardVisibilityCallback)this.listener).onKeyboardVisibilityChanged(false);
            }
        }
        // Saved after each comparison; equal heights report nothing, and 1800 then 1100 reports
        // true.
        lastHeight = currentHeight;
    }
}

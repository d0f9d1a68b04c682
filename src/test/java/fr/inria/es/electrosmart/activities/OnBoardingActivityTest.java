/*
 * Lays the onboarding root out at heights 800, 400 and 800, firing a global layout each time, and
 * expects the start button visible, gone and visible. A click on the button must then start
 * MainActivity.
 */
package fr.inria.es.electrosmart.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import fr.inria.es.electrosmart.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OnBoardingActivityTest {

    /** The start button hides while the root shrinks (keyboard shown), shows again and opens the main screen. */
    @Test
    public void startButtonFollowsKeyboardAndOpensMainScreen() {
        OnBoardingActivity activity = Robolectric.buildActivity(OnBoardingActivity.class).setup().get();
        View root = activity.findViewById(R.id.onboarding_root);
        View start = activity.findViewById(R.id.onboarding_start);
        int[] heights = {800, 400, 800};
        int[] visibility = {View.VISIBLE, View.GONE, View.VISIBLE};
        for (int i = 0; i < heights.length; i++) {
            root.layout(0, 0, 480, heights[i]);
            // Dispatched by hand, so the activity's layout listener sees each new height before
            // the check.
            root.getViewTreeObserver().dispatchOnGlobalLayout();
            assertEquals(visibility[i], start.getVisibility());
        }
        start.performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}

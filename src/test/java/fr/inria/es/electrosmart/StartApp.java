/*
 * Starts the app from its launch intent, builds the launcher activity, prints its start button
 * text and clicks it. It then builds MainActivity from the intent that click started, drains the
 * looper and prints the time label, metric info and sources text. Nothing is asserted: the test
 * fails only if a step throws.
 */
package fr.inria.es.electrosmart;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;


import fr.inria.es.electrosmart.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Starts the app under Robolectric as a launcher would, presses the start button and prints what
 * the main screen shows. Run: mvn -B -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The launcher class is taken from the manifest's launch intent rather than named here.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity onBoarding = Robolectric.buildActivity(launcher, launch).setup().get();
        System.out.println("Launcher: " + ((TextView) onBoarding.findViewById(R.id.onboarding_start)).getText());
        onBoarding.findViewById(R.id.onboarding_start).performClick();
        // Robolectric only records started intents, so the main activity is built from this one by
        // hand.
        Intent next = shadowOf(onBoarding).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Main screen:");
        System.out.println(main.timeLabel.getText());
        System.out.println(((TextView) main.findViewById(R.id.metric_info)).getText());
        System.out.println(main.sourcesText.getText());
    }
}

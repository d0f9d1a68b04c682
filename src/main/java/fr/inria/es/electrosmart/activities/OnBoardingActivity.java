/*
 * LayoutHeightListener watches the root view's layout passes and is given a KeyboardListener,
 * whose onKeyboardVisibilityChanged shows or hides the start button. The listener is an inner
 * class so it can reach startButton.
 */
package fr.inria.es.electrosmart.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.dialog.LayoutHeightListener;

import fr.inria.es.electrosmart.R;

/**
 * The launcher screen: a short intro and a start button that opens MainActivity. The button is
 * hidden while the keyboard is shown.
 */
public class OnBoardingActivity extends Activity {

    public interface OnBoardingCallback {
    }

    public interface KeyboardVisibilityCallback {
        void onKeyboardVisibilityChanged(boolean visible);
    }

    public View startButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onboarding);
        startButton = findViewById(R.id.onboarding_start);
        // Each tap starts another MainActivity, and this screen stays on the back stack beneath
        // it.
        startButton.setOnClickListener(view -> startActivity(new Intent(this, MainActivity.class)));
        View root = findViewById(R.id.onboarding_root);
        root.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutHeightListener(root, new KeyboardListener()));
    }

    // A class of its own, since the activity cannot implement its own nested interfaces.
    private final class KeyboardListener implements OnBoardingCallback, KeyboardVisibilityCallback {
        @Override
        public void onKeyboardVisibilityChanged(boolean visible) {
            // GONE rather than INVISIBLE, so the button also gives up its layout space while the
            // keyboard is shown.
            startButton.setVisibility(visible ? View.GONE : View.VISIBLE);
        }
    }
}

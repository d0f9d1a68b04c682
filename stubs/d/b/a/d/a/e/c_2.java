package d.b.a.d.a.e;

import android.app.Activity;

import com.google.android.play.core.review.ReviewInfo;

import d.b.a.d.a.g.p;

/**
 * Stand-in for the review library's obfuscated review manager: the review flow shows nothing and
 * its task is complete and successful.
 */
public class c_2 {

    /**
     * Ignores both arguments, unlike Play Core.
     */
    public p<Void> a(Activity activity, ReviewInfo reviewInfo) {
        return new p<>(true, null);
    }
}

/*
 * Handles the result of a ReviewInfo request by starting the review flow for the activity and
 * attaching a ReviewTriggerCallback to that flow. The editor, prior trigger count, timestamp and
 * analytics object are kept here only so the callback can read them when it runs.
 */
package app.support;

import android.app.Activity;
import android.content.SharedPreferences;

import com.google.android.play.core.review.ReviewInfo;
import com.google.firebase.analytics.FirebaseAnalytics;

import d.b.a.d.a.g.p;

import java.util.concurrent.Executor;

public final class ReviewRequestCallback implements d.b.a.d.a.g.a<ReviewInfo> {

    public final d.b.a.d.a.e.c_2 reviewManager;
    public final Activity activity;
    public final SharedPreferences.Editor editor;
    public final int triggerCount;
    public final long lastTriggerTime;
    public final FirebaseAnalytics analytics;

    public ReviewRequestCallback(d.b.a.d.a.e.c_2 manager, Activity activity, SharedPreferences.Editor editor, int count, long lastTime, FirebaseAnalytics analytics) {
        this.reviewManager = manager;
        this.activity = activity;
        this.editor = editor;
        this.triggerCount = count;
        this.lastTriggerTime = lastTime;
        this.analytics = analytics;
    }

    @Override
    public void a(p<ReviewInfo> request) {
        // If this check fails, nothing is started, so the stored count and timestamp stay as they
        // were.
        if (request.e()) {
            ReviewInfo reviewInfo = request.d();
            p<Void> flow = reviewManager.a(activity, reviewInfo);
            // The callback keeps this object so it can read the editor, count, time and analytics
            // fields.
            ReviewTriggerCallback callback = new ReviewTriggerCallback(this);
            Executor executor = d.b.a.d.a.g.d_2.a;
            flow.b.a(new d.b.a.d.a.g.f_2<>(executor, callback));
            flow.c();
        }
    }

}

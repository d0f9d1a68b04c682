/*
 * Records that the in-app review was triggered by saving an incremented count and a timestamp, and
 * logs an analytics event.
 */
package app.support;

import d.b.a.d.a.g.p;

public class ReviewTriggerCallback implements d.b.a.d.a.g.a<Void> {

    public final ReviewRequestCallback parent;

    public ReviewTriggerCallback(ReviewRequestCallback parent) {
        this.parent = parent;
    }

    @Override
    public void a(p<Void> task) {
        // The task is not inspected, so these writes happen for every completion; the count comes
        // from the value captured earlier.
        parent.editor.putInt("nb_times_in_app_review_triggered", parent.triggerCount + 1).apply();
        parent.editor.putLong("timestamp_last_time_in_app_review_triggered", parent.lastTriggerTime).apply();

        parent.analytics.a("es_in_app_review", null);
    }

}

package com.google.firebase.analytics;

import android.os.Bundle;
import android.util.Log;

/**
 * Stand-in for the analytics service: an event is only written to the log.
 */
public class FirebaseAnalytics {

    /**
     * Only logs the event; the real Firebase class sends events to its analytics service.
     */
    public void a(String name, Bundle params) {
        Log.i("FirebaseAnalytics", "event: " + name + " " + params);
    }
}

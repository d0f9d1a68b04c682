/*
 * Sets up the process-wide statics that the rest of the app reads: appContext for resources and
 * system services, and DatabaseUtil's database helper.
 */
package fr.inria.es.electrosmart;

import android.app.Application;
import android.content.Context;

import app.config.DatabaseUtil;
import app.config.SignalDbHelper;

public class MainApplication extends Application {

    /**
     * Set in onCreate, before any activity, receiver or task of the app runs.
     */
    public static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        // Built from appContext, so it must come after the line above.
        DatabaseUtil.dbHelper = new SignalDbHelper(appContext);
    }
}

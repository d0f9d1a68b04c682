/*
 * Sends an app-internal broadcast; MainActivity reacts to it by reloading the sources of its hour.
 */
package app.scan.bluetooth;

import android.content.Context;
import android.content.Intent;

import fr.inria.es.electrosmart.MainApplication;

/**
 * Tells the app's own screens that a new signal was stored.
 */
public class SignalUpdateNotifier {
    public static final String ACTION_NEW_SIGNAL = "app.scan.bluetooth.action.NEW_SIGNAL";
    public static final SignalUpdateNotifier instance = new SignalUpdateNotifier();

    public void notifyNewSignal() {
        Context context = MainApplication.appContext;
        // setPackage limits delivery to receivers in this app's own package.
        context.sendBroadcast(new Intent(ACTION_NEW_SIGNAL).setPackage(context.getPackageName()));
    }
}

/*
 * Sends a single HTTP request to a URL and only logs the outcome. Calling getResponseCode is what
 * sends the request. disconnect in finally releases the connection whether or not the request
 * succeeded.
 */
package app.scan.bluetooth;

import android.util.Log;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class EventUrlLogger {
    private static final String TAG = "EventUrlLogger";

    /**
     * One GET of the url. A failure is logged, not thrown.
     */
    public static void requestUrl(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            Log.d(TAG, "requestUrl: " + url + " answered " + connection.getResponseCode());
        } catch (IOException e) {
            Log.w(TAG, "requestUrl: " + url + " failed", e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}

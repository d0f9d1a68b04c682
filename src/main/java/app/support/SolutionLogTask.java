/*
 * Builds a logging URL from a solution string, an identifier and the app version number, and
 * passes it to EventUrlLogger off the main thread.
 */
package app.support;

import android.os.AsyncTask;

import app.scan.bluetooth.EventUrlLogger;
import app.util.Tools;

public class SolutionLogTask extends AsyncTask<Void, Void, Void> {

    public String solution;
    public String uniqueId;

    public SolutionLogTask(final String solution, final String uniqueId) {
        this.solution = solution;
        this.uniqueId = uniqueId;
    }

    @Override
    public Void doInBackground(Void... voids) {
        // An empty identifier is replaced on the background thread; a null one would throw here.
        if (uniqueId.isEmpty()) {
            uniqueId = Tools.getUniqueId();
        }
        String urlToGet = "https://service.example/?solution="+solution+"&uniqueId="+uniqueId+"&appVersionNumber="+ Tools.getAppVersionNumber();
        EventUrlLogger.requestUrl(urlToGet);
        return null;
    }

}

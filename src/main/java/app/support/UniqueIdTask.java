/*
 * Fetches Tools.getUniqueId() on a background thread and returns it as the task result.
 */
package app.support;

import android.os.AsyncTask;

import app.util.Tools;

public class UniqueIdTask extends AsyncTask<Void, Void, String> {

    @Override
    public String doInBackground(Void... voids) {
        return Tools.getUniqueId();
    }

}

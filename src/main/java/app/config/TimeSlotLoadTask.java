/*
 * Loads Source lists for a list of date-range pairs off the UI thread through AsyncTask, with
 * listener callbacks on the main thread before and after, and a running flag that stays true until
 * onPostExecute or onCancelled.
 */
package app.config;

import android.os.AsyncTask;
import android.util.Pair;

import app.support.model.Source;

import java.util.Date;
import java.util.List;

public class TimeSlotLoadTask extends AsyncTask<List<Pair<Date, Date>>, Void, List<Source>[]> {
   public final TimeSlotListener listener;
   public boolean running;

   public TimeSlotLoadTask(TimeSlotListener listener) {
      this.listener = listener;
   }

   @Override
   protected List<Source>[] doInBackground(List<Pair<Date, Date>>... params) {
      List<Pair<Date, Date>> timeSlots = params[0];
      // Only the first argument list is read. The result is wrapped in a one-element array, which
      // onPostExecute unwraps at index 0.
      return new List[]{DatabaseUtil.loadSources(timeSlots)};
   }

   @Override
   protected void onCancelled() {
      running = false;
   }

   @Override
   protected void onPostExecute(List<Source>[] result) {
      List<Source> sources = result[0];
      listener.onTimeSlotsLoaded(sources);
      running = false;
   }

   @Override
   protected void onPreExecute() {
      running = true;
      listener.onLoadStarted();
   }
}

/*
 * Callback pair a time-slot loader uses to report its start and loaded sources.
 */
package app.config;

import app.support.model.Source;

import java.util.List;

public interface TimeSlotListener {
   void onLoadStarted();

   void onTimeSlotsLoaded(List<Source> sources);
}

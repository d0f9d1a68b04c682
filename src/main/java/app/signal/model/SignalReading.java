/*
 * Holds one signal measurement as public mutable fields: position and accuracy, radio values,
 * related cell collections, a date, a timeline and a creation timestamp. The constructor assigns
 * each argument directly to its field, so the list, tables, date and timeline are the caller's own
 * objects.
 */
package app.signal.model;

import app.signal.SignalProperty;
import app.support.model.Source;
import fr.inria.es.electrosmart.signalsdatastructures.Timeline;

import java.util.Calendar;
import java.util.Hashtable;
import java.util.List;

public class SignalReading {
    public double accuracy;
    public int channel;
    /**
     * Hashtable rejects null keys and values, so every entry put into cellInfo or lastSeen needs
     * both a key and a value.
     */
    public Hashtable<SignalProperty, Source> cellInfo;
    public Hashtable<Source, Long> lastSeen;
    public List<SignalProperty> cells;
    public Timeline timeline;
    public Calendar date;
    public int frequency;
    public double latitude;
    public double longitude;
    public double altitude;
    public int quality;
    public double power;
    public int technology;
    public long timestamp;

    public SignalReading(final double latitude, final double longitude, final double accuracy, final double altitude, final int quality, final double power, final int channel, final int frequency, final int technology, final List<SignalProperty> cells, final Hashtable<SignalProperty, Source> cellInfo, final Hashtable<Source, Long> lastSeen, final Calendar date, final Timeline timeline) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.accuracy = accuracy;
        this.altitude = altitude;
        this.quality = quality;
        this.power = power;
        this.channel = channel;
        this.frequency = frequency;
        this.technology = technology;
        this.cells = cells;
        this.cellInfo = cellInfo;
        this.lastSeen = lastSeen;
        this.date = date;
        this.timeline = timeline;
        // The timestamp is not a parameter. It is taken at construction, in milliseconds since the
        // epoch, and can differ from the date passed in.
        this.timestamp = System.currentTimeMillis();
    }
}

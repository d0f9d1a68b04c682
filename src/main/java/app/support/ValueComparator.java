package app.support;

import app.signal.SignalProperty;

import java.util.Comparator;

/**
 * Raw Comparator: both arguments must be SignalProperty or the cast throws.
 */
public final class ValueComparator implements Comparator {

    public final boolean ascending;

    public ValueComparator(boolean ascending) {
        this.ascending = ascending;
    }

    @Override
    public int compare(Object a, Object b) {
        // When ascending is true, higher dbm sorts first.
        if(ascending) {
            return ((SignalProperty)b).dbm < ((SignalProperty)a).dbm ? -1
                    : ((SignalProperty)b).dbm == ((SignalProperty)a).dbm ? 0 : 1;
        } else {
            return ((SignalProperty)a).dbm < ((SignalProperty)b).dbm ? -1
                    : ((SignalProperty)a).dbm == ((SignalProperty)b).dbm ? 0 : 1;
        }
    }

}

/*
 * Orders SignalProperty objects by their dbm field, in ascending or descending order depending on
 * the constructor flag.
 */
package app.support;

import app.signal.SignalProperty;

import java.util.Comparator;

public final class ValueComparator implements Comparator {

    public final boolean descending;

    public ValueComparator(boolean descending) {
        this.descending = descending;
    }

    /**
     * Raw comparator: any argument that is not a SignalProperty throws ClassCastException.
     */
    @Override
    public int compare(Object a, Object b) {
        // When descending is true, higher dbm sorts first.
        if(descending) {
            // With a.dbm = -60 and b.dbm = -80, -80 < -60 gives -1, so a sorts first.
            return ((SignalProperty)b).dbm < ((SignalProperty)a).dbm ? -1
                    : ((SignalProperty)b).dbm == ((SignalProperty)a).dbm ? 0 : 1;
        } else {
            // Ascending: -80 sorts before -60, and equal values return 0.
            return ((SignalProperty)a).dbm < ((SignalProperty)b).dbm ? -1
                    : ((SignalProperty)a).dbm == ((SignalProperty)b).dbm ? 0 : 1;
        }
    }

}

/*
 * One signal source: its equal readings reduced to the strongest one.
 */
package app.support.model;

import app.signal.SignalProperty;

/**
 * A signal source seen in the loaded time slots: its readings are equal by SignalProperty.equals,
 * and the strongest of them by compareTo is kept.
 */
public class Source {
    public SignalProperty reading;

    public Source(SignalProperty reading) {
        this.reading = reading;
    }

    public void add(SignalProperty another) {
        // The strict > keeps the earlier reading on a tie; readings of -70, -50 and -60 dBm in
        // turn leave -50.
        if (another.compareTo(reading) > 0) {
            reading = another;
        }
    }
}

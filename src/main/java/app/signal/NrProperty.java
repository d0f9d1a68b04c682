package app.signal;

/**
 * Compared in SignalProperty.equals and hashCode; no 5G reading is built.
 */
public abstract class NrProperty extends SignalProperty {
}

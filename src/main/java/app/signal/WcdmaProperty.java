package app.signal;

/**
 * Compared in SignalProperty.equals and hashCode; WCDMA readings are built as WcdmaProperty2.
 */
public abstract class WcdmaProperty extends SignalProperty {
}

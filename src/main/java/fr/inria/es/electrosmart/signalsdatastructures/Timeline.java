package fr.inria.es.electrosmart.signalsdatastructures;

/**
 * Kept by SignalReading only.
 */
public class Timeline {
}

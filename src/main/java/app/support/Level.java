/*
 * Three levels in rising order; their ordinals run from 0 for LOW to 2.
 */
package app.support;

public enum Level {
    LOW,
    MODERATE,
    HIGH
}

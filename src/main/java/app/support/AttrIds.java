/*
 * Holds six attribute resource ids in a fixed order, so each id is identified by its index.
 */
package app.support;

public final class AttrIds {

    // Attribute resource ids.
    public static final int[] attrIds = new int[] {
            2130968640,
            2130968646,
            2130968817,
            2130968818,
            2130969268,
            2130969289
    };

}

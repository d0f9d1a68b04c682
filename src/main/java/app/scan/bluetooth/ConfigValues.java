/*
 * Converts signal levels: each asu step adds 2 dBm, so 10 gives -93.
 */
package app.scan.bluetooth;

public class ConfigValues {

    /**
     * Converts a signal level in asu (0..31) to dBm: 0 gives -113, 31 gives -51.
     */
    public static int asuToDbm(int asu) {
        return 2 * asu - 113;
    }
}

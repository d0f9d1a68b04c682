/*
 * Static state for Bluetooth discovery: whether a discovery is running, and when the last one
 * ended in wall-clock milliseconds, which stays 0 until one has ended.
 */
package common.util;

public class AppUtils {
    public static boolean discoveryActive;
    public static long lastDiscoveryFinished;

    public static void setDiscoveryActive(boolean active) {
        discoveryActive = active;
    }

    public static void onDiscoveryFinished() {
        lastDiscoveryFinished = System.currentTimeMillis();
    }
}

/*
 * Groups the network kinds that readings report through getNetworkType.
 */
package app.network;

public class NetworkTypes {

    /**
     * The kind of network a reading comes from.
     */
    public enum NetworkType {
        CELLULAR,
        WIFI,
        BLUETOOTH
    }
}

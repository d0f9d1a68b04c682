/*
 * Builds a new CellPropertySnapshot by handing each field of an existing one to the superclass
 * constructor, leaving the source unchanged.
 */
package app.signal;

public class PropertyCopy extends CellPropertySnapshot {

    /**
     * another must not be null, since its fields are read directly.
     */
    public PropertyCopy(CellPropertySnapshot another) {
        super(another.ssid, another.bssid, another.operatorFriendlyName,
                another.venueName, another.ipAddress, another.isPasspointNetwork, another.frequency,
                another.centerFreq0, another.ber, another.channelWidth, another.capabilities,
                another.dbm, another.connected, another.latitude,
                another.longitude, another.valid, another.measuredTime);
    }
}

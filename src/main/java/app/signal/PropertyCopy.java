package app.signal;

/**
 * Snapshot rebuilt from another snapshot.
 */
public class PropertyCopy extends CellPropertySnapshot {

    /**
     * Passes each field of another to super in constructor order. another must not be null.
     */
    public PropertyCopy(CellPropertySnapshot another) {
        super(another.operatorCode, another.operatorName, another.imsi,
                another.mcc, another.ipAddress, another.bearerId, another.cellId,
                another.arfcn, another.ber, another.pciId, another.carrierName,
                another.dbm, another.connected, another.latitude,
                another.longitude, another.valid, another.measuredTime);
    }
}

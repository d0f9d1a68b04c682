/*
 * Holds one LTE cell reading and writes it out as a row in the lte table, a JSON string or a log
 * line. The constructor fills the inherited fields and derives dbm and its valid range from ss,
 * and clampDbm and the range getters then rely on those values. copy rebuilds the object through
 * the same constructor, so the derived values are computed again rather than copied. saveTo and
 * toJson write the raw dbm argument held in rsrp, while toString shows both it and the derived
 * dbm. prepareOperatorName fills the name from mcc and mnc.
 */
package app.signal;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import app.config.DatabaseUtil;
import app.network.NetworkTypes;
import app.scan.bluetooth.ConfigValues;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields such as mcc, dbm and operatorName are assigned here but declared in the superclass chain;
 * this class declares only the two range bounds.
 */
public class LteProperty extends SignalProperty {

    /**
     * Arguments are stored in order. The dbm argument is kept as rsrp, and a level in ss sets dbm,
     * so copy must pass them back in exactly this order.
     */
    public LteProperty(int type, int mcc, int mnc, int eci, int pci, int tac, int earfcn,
            int bandwidth, int timingAdvance, int dbm, int ss, int rsrq, int rssnr, int cqi,
            boolean connected, double latitude, double longitude, boolean isValidSignal,
            long measuredTime) {
        this.type = type;
        this.mcc = mcc;
        this.mnc = mnc;
        this.eci = eci;
        this.pci = pci;
        this.tac = tac;
        this.earfcn = earfcn;
        this.bandwidth = bandwidth;
        this.timingAdvance = timingAdvance;
        this.rsrp = dbm;
        this.ss = ss;
        // A signal level in 0..31 is converted to dBm, otherwise the given dBm value is used
        if (ss >= 0 && ss <= 31) {
            // Example: ss = 20 gives dbm = asuToDbm(20) and the range asuToDbm(0) to asuToDbm(31);
            // the dbm argument then survives only as rsrp.
            this.dbm = ConfigValues.asuToDbm(ss);
            minDbm = ConfigValues.asuToDbm(0);
            maxDbm = ConfigValues.asuToDbm(31);
        } else {
            // Example: ss = 99 or -1 skips the conversion, so dbm keeps the argument and the range
            // becomes -140 to -43.
            this.dbm = dbm;
            minDbm = -140;
            maxDbm = -43;
        }
        this.rsrq = rsrq;
        this.rssnr = rssnr;
        this.cqi = cqi;
        this.connected = connected;
        this.latitude = latitude;
        this.longitude = longitude;
        this.valid = isValidSignal;
        this.measuredTime = measuredTime;
}

    /**
     * Set by the constructor for this reading: the level range or the raw dBm range.
     */
    public int minDbm;
    /**
     * Both bounds are public and mutable, and clampDbm reads whatever value they hold when it is
     * called.
     */
    public int maxDbm;

    @Override
    public SignalProperty copy() {
        // Passing ss back makes the copy repeat the level-to-dBm conversion.
        return new LteProperty(type, mcc, mnc, eci, pci, tac,
                earfcn, bandwidth, timingAdvance, rsrp, ss, rsrq, rssnr, cqi, connected,
                latitude, longitude, valid, measuredTime);
    }

    @Override
	public void saveTo(SQLiteDatabase database) {
        // Some column names differ from the field names: eci goes to ci and measuredTime to
        // created, and valid is not written at all.
        ContentValues cv = new ContentValues();
        cv.put("type", type);
        cv.put("mnc", mnc);
        cv.put("mcc", mcc);
        cv.put("ci", eci);
        cv.put("pci", pci);
        cv.put("tac", tac);
        cv.put("earfcn", earfcn);
        cv.put("bandwidth", bandwidth);
        cv.put("timing_advance", timingAdvance);
        // Stores the raw dbm argument held in rsrp, not the converted this.dbm.
        cv.put("dbm", this.rsrp);
        cv.put("ss", ss);
        cv.put("rsrq", rsrq);
        cv.put("rssnr", rssnr);
        cv.put("cqi", cqi);
        // SQLite has no boolean column type, so the flag is stored as 1 or 0.
        cv.put("connected", connected ? 1 : 0);
        cv.put("latitude", latitude);
        cv.put("longitude", longitude);
        cv.put("created", measuredTime);
        // The row id that insert returns, which is -1 on failure, is not checked here.
        database.insert("lte", null, cv);
    }

    @Override
    public NetworkTypes.NetworkType getNetworkType() {
        return NetworkTypes.NetworkType.CELLULAR;
    }

    @Override
    public int getMaxDbm() {
        return maxDbm;
    }

    @Override
    public int getMinDbm() {
        return minDbm;
    }

	@Override
    public void clampDbm() {
        // A reading already inside the range is left unchanged.
        if (isInRange()) {
            return;
        }
        // A reading outside the range is set one below the lower bound. For example, it becomes
        // -141 when the range is -140 to -43.
        dbm = minDbm - 1;
    }

    @Override
    public void prepareOperatorName() {
        // Looks up the name only while it is empty, so a name once set is kept. operatorName must
        // not be null.
        if (operatorName.isEmpty()) {
            operatorName = DatabaseUtil.getOperatorName(mcc, mnc);
        }
    }

    @Override
    public String toJson() {
        JSONObject obj = new JSONObject();
        try {
            // The basePropertyType tag records which subclass wrote the object. This object has
            // rsrp but no derived dbm key.
            obj.put("basePropertyType", "LteProperty");
            obj.put("type", type);
            obj.put("mcc", mcc);
            obj.put("mnc", mnc);
            obj.put("eci", eci);
            obj.put("pci", pci);
            obj.put("tac", tac);
            obj.put("earfcn", earfcn);
            obj.put("bandwidth", bandwidth);
            obj.put("timing_advance", timingAdvance);
            obj.put("rsrp", this.rsrp);
            obj.put("ss", ss);
            obj.put("rsrq", rsrq);
            obj.put("rssnr", rssnr);
            obj.put("cqi", cqi);
            obj.put("connected", connected);
            obj.put("latitude", latitude);
            obj.put("longitude", longitude);
            obj.put("is_valid_signal", valid);
            obj.put("measured_time", measuredTime);
        } catch (JSONException e) {
            // On a JSONException only the stack trace is printed, and the keys put so far are
            // still returned.
            e.printStackTrace();
        }
        return obj.toString();
    }

    @Override
    public String toString() {
        // Unlike toJson, the log line includes operatorName and the converted dbm next to the raw
        // rsrp.
        StringBuilder s = (new StringBuilder()).append("LteProperty: ").append("type").append("=")
                .append(type).append(" ");

        s.append("mcc").append("=").append(mcc).append(" ").append("mnc").append("=")
                .append(mnc).append(" ").append("OperatorName").append("=")
				.append(operatorName).append(" ").append("eci").append("=").append(eci)
                .append(" ").append("pci").append("=")
                .append(pci).append(" ").append("tac").append("=").append(tac).append(" ")
                .append("earfcn").append("=").append(earfcn).append(" ").append("bandwidth").append("=").
                append(bandwidth).append(" ").append("timing_advance").append("=").append(timingAdvance).append(" ").
                append("dbm").append("=").append(dbm).append(" ").append("rsrp").append("=").append(rsrp)
                .append(" ").append("ss").
                append("=").append(ss).
                append(" ").append("rsrq").append("=").append(rsrq).append(" ").append("rssnr").
                append("=").append(rssnr).append(" ").append("cqi").append("=").append(cqi).append(" ")
                .append("connected").append("=").append(connected).append(" ");

        return s.append("latitude").append("=").append(latitude).append(" ").
                append("longitude").append("=").append(longitude).append(" ").
                append("is_valid_signal").append("=").append(valid).append(" ").
                append("measured_time").append("=").append(measuredTime).
                toString();
    }
}

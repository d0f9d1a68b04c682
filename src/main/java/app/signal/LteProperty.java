package app.signal;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import app.config.DatabaseUtil;
import app.network.NetworkTypes;
import app.scan.bluetooth.ConfigValues;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * LTE cell reading. The constructor stores its arguments in the inherited fields by position, and
 * copy, saveTo and toJson read those same fields back under their own keys.
 */
public class LteProperty extends SignalProperty {

    /**
     * Arguments are stored in order. The dbm argument goes into index and sinr into rank, so copy
     * must pass them back in exactly this order.
     */
    public LteProperty(int type, int mcc, int mnc, int ci, int pci, int tac, int earfcn,
            int bandwidth, int timingAdvance, int dbm, int sinr, int rsrq, int rssnr, int cqi,
            boolean connected, double latitude, double longitude, boolean isValidSignal,
            long measuredTime) {
        this.type = type;
        this.countryCode = mcc;
        this.tacCode = mnc;
        this.earfcnIndex = ci;
        this.earfcn = pci;
        this.bandwidth = tac;
        this.rsrpMax = earfcn;
        this.rsrpMin = bandwidth;
        this.sequence = timingAdvance;
        this.index = dbm;
        this.rank = sinr;
        // A signal level in 0..31 is converted to dBm, otherwise the given dBm value is used
        if (sinr >= 0 && sinr <= 31) {
            this.dbm = ConfigValues.asuToDbm(sinr);
            minDbm = ConfigValues.asuToDbm(0);
            maxDbm = ConfigValues.asuToDbm(31);
        } else {
            this.dbm = dbm;
            // With no level in 0..31, the given dBm value is bounded by -140..-43.
            minDbm = -140;
            maxDbm = -43;
        }
        this.position = rsrq;
        this.count = rssnr;
        this.limit = cqi;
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
    public int maxDbm;

    @Override
    public SignalProperty copy() {
        // Passing rank back as sinr makes the copy repeat the level-to-dBm conversion.
        return new LteProperty(type, countryCode, tacCode, earfcnIndex, earfcn, bandwidth,
                rsrpMax, rsrpMin, sequence, index, rank, position, count, limit, connected,
                latitude, longitude, valid, measuredTime);
    }

    @Override
	public void saveTo(SQLiteDatabase database) {
        ContentValues cv = new ContentValues();
        cv.put("type", type);
        cv.put("mnc", tacCode);
        cv.put("mcc", countryCode);
        cv.put("ci", earfcnIndex);
        cv.put("pci", earfcn);
        cv.put("tac", bandwidth);
        cv.put("earfcn", rsrpMax);
        cv.put("bandwidth", rsrpMin);
        cv.put("timing_advance", sequence);
        // Stores the raw dbm argument held in index, not the converted this.dbm.
        cv.put("dbm", this.index);
        cv.put("ss", rank);
        cv.put("rsrq", position);
        cv.put("rssnr", count);
        cv.put("cqi", limit);
        cv.put("connected", connected ? 1 : 0);
        cv.put("latitude", latitude);
        cv.put("longitude", longitude);
        cv.put("created", measuredTime);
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
        if (isInRange()) {
            return;
        }
        // Moves dbm just below the current minimum, for example -141 when minDbm is -140.
        dbm = minDbm - 1;
    }

    @Override
    public void prepareOperatorName() {
        // Looks up the name only while it is empty, so a name once set is kept. operatorName must
        // not be null.
        if (operatorName.isEmpty()) {
            operatorName = DatabaseUtil.getOperatorName(countryCode, tacCode);
        }
    }

    @Override
    public String toJson() {
        JSONObject obj = new JSONObject();
        // org.json rejects NaN or infinite doubles, so a NaN latitude stops here and the later
        // keys are never added.
        try {
            obj.put("basePropertyType", "LteProperty");
            obj.put("type", type);
            obj.put("mcc", countryCode);
            obj.put("mnc", tacCode);
            obj.put("eci", earfcnIndex);
            obj.put("pci", earfcn);
            obj.put("tac", bandwidth);
            obj.put("earfcn", rsrpMax);
            obj.put("bandwidth", rsrpMin);
            obj.put("timing_advance", sequence);
            // Same value that saveTo writes to the "dbm" column.
            obj.put("rsrp", this.index);
            obj.put("ss", rank);
            obj.put("rsrq", position);
            obj.put("rssnr", count);
            obj.put("cqi", limit);
            obj.put("connected", connected);
            obj.put("latitude", latitude);
            obj.put("longitude", longitude);
            obj.put("is_valid_signal", valid);
            obj.put("measured_time", measuredTime);
        } catch (JSONException e) {
            // The exception is only printed, and the keys added before it are still returned.
            e.printStackTrace();
        }
        return obj.toString();
    }

    @Override
    public String toString() {
        StringBuilder s = (new StringBuilder()).append("LteProperty: ").append("type").append("=")
                .append(type).append(" ");

        s.append("mcc").append("=").append(countryCode).append(" ").append("mnc").append("=")
                .append(tacCode).append(" ").append("OperatorName").append("=")
				.append(operatorName).append(" ").append("eci").append("=").append(earfcnIndex)
                .append(" ").append("pci").append("=")
                .append(earfcn).append(" ").append("tac").append("=").append(bandwidth).append(" ")
                .append("earfcn").append("=").append(rsrpMax).append(" ").append("bandwidth").append("=").
                append(rsrpMin).append(" ").append("timing_advance").append("=").append(sequence).append(" ").
                append("dbm").append("=").append(dbm).append(" ").append("rsrp").append("=").append(index)
                .append(" ").append("ss").
                append("=").append(rank).
                append(" ").append("rsrq").append("=").append(position).append(" ").append("rssnr").
                append("=").append(count).append(" ").append("cqi").append("=").append(limit).append(" ")
                .append("connected").append("=").append(connected).append(" ");

        return s.append("latitude").append("=").append(latitude).append(" ").
                append("longitude").append("=").append(longitude).append(" ").
                append("is_valid_signal").append("=").append(valid).append(" ").
                append("measured_time").append("=").append(measuredTime).
                toString();
    }
}

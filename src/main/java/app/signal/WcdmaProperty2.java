/*
 * Holds one WCDMA cell reading and writes it as a row in the wcdma table, a JSON string or a log
 * line. Unlike the LTE reading, dbm is kept as given. The getters fix the range at -120 to -24,
 * and clampDbm replaces out-of-range values with -121. copy goes back through the constructor, so
 * its argument order must match the parameter list.
 */
package app.signal;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import app.config.DatabaseUtil;
import app.network.NetworkTypes;

import org.json.JSONException;
import org.json.JSONObject;

public class WcdmaProperty2 extends SignalProperty {

	@Override
	public SignalProperty copy() {
		// Argument order must match the constructor.
		return new WcdmaProperty2(type, mcc, mnc, ucid,
				lac, psc, uarfcn, dbm, ber, connected, latitude, longitude,
				valid, measuredTime);
	}

	public WcdmaProperty2(int type, int mcc, int mnc, int ucid, int lac, int psc,
                          int uarfcn, int dbm, int ber, boolean connected, double latitude,
                          double longitude, boolean isValidSignal, long measuredTime) {
		this.type = type;
		this.mcc = mcc;
		this.mnc = mnc;
		this.ucid = ucid;
		this.lac = lac;
		this.psc = psc;
		this.uarfcn = uarfcn;
		this.dbm = dbm;
		this.ber = ber;
		this.connected = connected;
		this.latitude = latitude;
		this.longitude = longitude;
		this.valid = isValidSignal;
		this.measuredTime = measuredTime;

	}

	@Override
	public void saveTo(SQLiteDatabase database) {
		ContentValues cv = new ContentValues();
		cv.put("type", type);
		cv.put("mnc", mnc);
		cv.put("mcc", mcc);
		// ucid is stored under the column cid.
		cv.put("cid", ucid);
		cv.put("lac", lac);
		cv.put("psc", psc);
		cv.put("uarfcn", uarfcn);
		cv.put("dbm", dbm);
		cv.put("ber", ber);
		cv.put("connected", connected ? 1 : 0);
		cv.put("latitude", latitude);
		cv.put("longitude", longitude);
		cv.put("created", measuredTime);
		// The returned row id is not checked, and valid is not written.
		database.insert("wcdma", null, cv);
	}

	@Override
	public NetworkTypes.NetworkType getNetworkType() {
		return NetworkTypes.NetworkType.CELLULAR;
	}

	@Override
	public void clampDbm() {
		if (isInRange())
			return;
		// -121 is one below the -120 from getMinDbm. For example, a rejected reading of -130 is
		// stored as -121.
		dbm = -121;
	}

	@Override
	public void prepareOperatorName() {
		// Lookup runs only while the name is empty. operatorName must not be null.
		if (operatorName.isEmpty())
			operatorName = DatabaseUtil.getOperatorName(mcc, mnc);
	}

	@Override
	public String toJson() {
		JSONObject object = new JSONObject();
		try {
			// The type label written here is WcdmaProperty, not the class name.
			object.put("basePropertyType", "WcdmaProperty");
			object.put("type", type);
			object.put("mcc", mcc);
			object.put("mnc", mnc);
			object.put("ucid", ucid);
			object.put("lac", lac);
			object.put("psc", psc);
			object.put("uarfcn", uarfcn);
			object.put("dbm", dbm);
			object.put("ber", ber);
			object.put("connected", connected);
			object.put("latitude", latitude);
			object.put("longitude", longitude);
			object.put("is_valid_signal", valid);
			object.put("measured_time", measuredTime);
		} catch (JSONException e) {
			// On failure only the trace is printed, and the partial object is returned.
			e.printStackTrace();
		}
		return object.toString();
	}

	@Override
	public String toString() {
		return "WcdmaProperty: " + "type" + "=" + this.type + " " + "mcc"
				+ "=" + mcc + " " + "mnc" + "=" + this.mnc + " "
				+ "OperatorName" + "=" + this.operatorName + " " + "ucid" + "="
				+ ucid + " " + "lac" + "=" + this.lac + " " + "psc" + "="
				+ this.psc + " " + "uarfcn" + "=" + this.uarfcn + " " + "dbm"
				+ "=" + this.dbm + " " + "ber" + "=" + this.ber + " "
				+ "connected" + "=" + this.connected + " " + "latitude" + "="
				+ this.latitude + " " + "longitude" + "=" + longitude + " "
				+ "is_valid_signal" + "=" + valid + " " + "measured_time" + "="
				+ measuredTime;
	}

	@Override
	public int getMaxDbm() {
		// Fixed bounds, unlike the LTE reading, whose range depends on ss.
		return -24;
	}

	@Override
	public int getMinDbm() {
		return -120;
	}
}

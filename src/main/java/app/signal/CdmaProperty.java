/*
 * Holds one CDMA or EVDO cell reading: the station identity (network, system and base station ids,
 * and the station's int coordinates) and its CDMA and EVDO signal figures, on top of the shared
 * fields of SignalProperty. The constructor fills these fields, and the other methods read them
 * back out. copy rebuilds the object, saveTo writes one row to the cdma table, and toJson and
 * toString emit the same keys as text. getMinDbm and getMaxDbm give the -120..0 window that the
 * inherited isInRange and compareTo use, and clampDbm moves a dbm outside it to -121.
 */
package app.signal;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import app.network.NetworkTypes;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * equals and hashCode in SignalProperty key this class on type, network, system and base station
 * ids and the station coordinates, but only when type is CDMA or one of the EVDO types.
 */
public class CdmaProperty extends SignalProperty {

	/**
	 * The base station's int latitude and longitude go to cdmaLatitude and cdmaLongitude, the
	 * reading's double latitude and longitude to latitude and longitude.
	 */
	public CdmaProperty(int type, int networkId, int systemId, int baseStationId, int stationLatitude, int stationLongitude, int cdmaDbm, int cdmaEcio, int evdoDbm, int evdoEcio, int evdoSnr, int dbm, boolean connected, double latitude, double longitude, boolean valid, long measuredTime) {
		// super() first sets every inherited field to its unset marker, and the assignments below
		// overwrite only the CDMA-related ones, so fields such as rsrp keep Integer.MAX_VALUE.
		super();
		this.type = type;
		this.networkId = networkId;
		this.systemId = systemId;
		this.baseStationId = baseStationId;
		this.cdmaLatitude = stationLatitude;
		this.cdmaLongitude = stationLongitude;
		this.cdmaDbm = cdmaDbm;
		this.cdmaEcio = cdmaEcio;
		this.evdoDbm = evdoDbm;
		this.evdoEcio = evdoEcio;
		this.evdoSnr = evdoSnr;
		this.connected = connected;
		// dbm is the value that isInRange, compareTo and clampDbm work on, kept apart from cdmaDbm
		// and evdoDbm.
		this.dbm = dbm;
		this.latitude = latitude;
		this.longitude = longitude;
		this.valid = valid;
		this.measuredTime = measuredTime;
	}

	@Override
	public SignalProperty copy() {
		// Only constructor arguments carry over. Inherited fields such as operatorName go
		// back to the defaults set by super().
		return new CdmaProperty(this.type, this.networkId, this.systemId, this.baseStationId, this.cdmaLatitude, this.cdmaLongitude, this.cdmaDbm, this.cdmaEcio, this.evdoDbm, this.evdoEcio, this.evdoSnr, this.dbm, this.connected, this.latitude, this.longitude, this.valid, this.measuredTime);
	}

	@Override
	public void saveTo(SQLiteDatabase database) {
		// The station coordinates use the columns station_latitude and station_longitude here but
		// the keys cdma_latitude and cdma_longitude in toJson, and dbm and valid are not stored.
		ContentValues values = new ContentValues();
		values.put("type", type);
		values.put("base_station_id", baseStationId);
		values.put("network_id", networkId);
		values.put("system_id", systemId);
		values.put("station_latitude", cdmaLatitude);
		values.put("station_longitude", cdmaLongitude);
		values.put("cdma_dbm", cdmaDbm);
		values.put("cdma_ecio", cdmaEcio);
		values.put("evdo_dbm", evdoDbm);
		values.put("evdo_ecio", evdoEcio);
		values.put("evdo_snr", evdoSnr);
		// Stored as 1 or 0 rather than as a boolean.
		values.put("connected", connected ? 1 : 0);
		values.put("latitude", latitude);
		values.put("longitude", longitude);
		// measuredTime goes to the created column and is -1 when it was never set.
		values.put("created", measuredTime);
		database.insert("cdma", null, values);
	}

	@Override
	public NetworkTypes.NetworkType getNetworkType() {
		// Every CdmaProperty reports CELLULAR, whatever its type.
		return NetworkTypes.NetworkType.CELLULAR;
	}

	@Override
	public int getMaxDbm() {
		return 0;
	}

	@Override
	public int getMinDbm() {
		// Together with getMaxDbm this gives the inclusive window -120..0: -85 is in range, while
		// -121 and the unset Integer.MAX_VALUE are not.
		return -120;
	}

	@Override
	public void clampDbm() {
		if (!isInRange()) {
			// -121 is one below getMinDbm, so after clamping isInRange still returns false and
			// compareTo still ranks the reading below any in-range one; a dbm of 5 also becomes
			// -121.
			this.dbm = -121;
		}
	}

	@Override
	public String toJson() {
		JSONObject jSONObject = new JSONObject();
		// Keys go in one at a time, so if a put throws (org.json rejects a NaN or infinite double,
		// as latitude or longitude could be), the keys before it stay, the ones after are missing,
		// and the partial object is still returned.
		try {
			jSONObject.put("basePropertyType", "CdmaProperty");
			jSONObject.put("type", this.type);
			jSONObject.put("network_id", this.networkId);
			jSONObject.put("system_id", this.systemId);
			jSONObject.put("base_station_id", this.baseStationId);
			jSONObject.put("cdma_latitude", this.cdmaLatitude);
			jSONObject.put("cdma_longitude", this.cdmaLongitude);
			jSONObject.put("cdma_dbm", this.cdmaDbm);
			jSONObject.put("cdma_ecio", this.cdmaEcio);
			jSONObject.put("evdo_dbm", this.evdoDbm);
			jSONObject.put("evdo_ecio", this.evdoEcio);
			jSONObject.put("evdo_snr", this.evdoSnr);
			jSONObject.put("dbm", this.dbm);
			jSONObject.put("connected", this.connected);
			jSONObject.put("latitude", this.latitude);
			jSONObject.put("longitude", this.longitude);
			jSONObject.put("is_valid_signal", this.valid);
			jSONObject.put("measured_time", this.measuredTime);
		} catch (JSONException jSONException) {
			jSONException.printStackTrace();
		}
		return jSONObject.toString();
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		// Emits the same key=value pairs in the same order as toJson, without basePropertyType,
		// separated by single spaces.
		builder.append("CdmaProperty: ").append("type").append("=").append(this.type).append(" ").append("network_id").append("=").append(this.networkId).append(" ").append("system_id").append("=").append(this.systemId).append(" ").append("base_station_id").append("=").append(this.baseStationId).append(" ").append("cdma_latitude").append("=").append(this.cdmaLatitude).append(" ").append("cdma_longitude").append("=").append(this.cdmaLongitude).append(" ").append("cdma_dbm").append("=").append(this.cdmaDbm).append(" ").append("cdma_ecio").append("=").append(this.cdmaEcio).append(" ").append("evdo_dbm").append("=").append(this.evdoDbm).append(" ").append("evdo_ecio").append("=").append(this.evdoEcio).append(" ").append("evdo_snr").append("=").append(this.evdoSnr).append(" ").append("dbm").append("=").append(this.dbm).append(" ").append("connected").append("=").append(this.connected).append(" ").append("latitude").append("=").append(this.latitude).append(" ").append("longitude").append("=").append(this.longitude).append(" ").append("is_valid_signal").append("=").append(this.valid).append(" ").append("measured_time").append("=").append(this.measuredTime);
		return builder.toString();
	}
}

package app.signal;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import app.network.NetworkTypes;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wi-Fi reading. The inherited fields hold the wifi columns: operatorCode the ssid, operatorName
 * the bssid, imsi the operatorFriendlyName, mcc the venueName, carrierName the capabilities and
 * cellId the frequency; bearerId, arfcn, ber and pciId, whose unset marker is -1, hold
 * isPasspointNetwork, centerFreq0, centerFreq1 and channelWidth. ipAddress has no column.
 */
public class CellPropertySnapshot extends SignalProperty {

	public CellPropertySnapshot(String ssid, String bssid, String operatorFriendlyName, String venueName, String ipAddress, int isPasspointNetwork, int frequency, int centerFreq0, int centerFreq1, int channelWidth, String capabilities, int dbm, boolean connected, double latitude, double longitude, boolean valid, long measuredTime) {
		super();
		this.operatorCode = ssid;
		this.operatorName = bssid;
		this.imsi = operatorFriendlyName;
		this.mcc = venueName;
		this.ipAddress = ipAddress;
		this.bearerId = isPasspointNetwork;
		this.cellId = frequency;
		this.arfcn = centerFreq0;
		this.ber = centerFreq1;
		this.pciId = channelWidth;
		this.carrierName = capabilities;
		this.dbm = dbm;
		this.connected = connected;
		this.latitude = latitude;
		this.longitude = longitude;
		this.valid = valid;
		this.measuredTime = measuredTime;
	}

	@Override
	public SignalProperty copy() {
		return new PropertyCopy(this);
	}

	@Override
	public void saveTo(SQLiteDatabase database) {
		ContentValues values = new ContentValues();
		values.put("ssid", operatorCode);
		values.put("bssid", operatorName);
		values.put("operatorFriendlyName", imsi);
		values.put("venueName", mcc);
		values.put("isPasspointNetwork", bearerId);
		values.put("frequency", cellId);
		values.put("centerFreq0", arfcn);
		values.put("centerFreq1", ber);
		values.put("channelWidth", pciId);
		values.put("capabilities", carrierName);
		values.put("dbm", dbm);
		values.put("connected", connected ? 1 : 0);
		values.put("latitude", latitude);
		values.put("longitude", longitude);
		values.put("created", measuredTime);
		database.insert("wifi", null, values);
	}

	@Override
	public NetworkTypes.NetworkType getNetworkType() {
		return NetworkTypes.NetworkType.WIFI;
	}

	@Override
	public int getMaxDbm() {
		return -1;
	}

	@Override
	public int getMinDbm() {
		return -150;
	}

	@Override
	public void clampDbm() {
		if (!isInRange()) {
			// One below getMinDbm(), as in the other readings.
			this.dbm = -151;
		}
	}

	@Override
	public String toJson() {
		JSONObject jSONObject = new JSONObject();
		try {
			jSONObject.put("basePropertyType", "WifiProperty");
			jSONObject.put("ssid", this.operatorCode);
			jSONObject.put("bssid", this.operatorName);
			jSONObject.put("operator_friendly_name", this.imsi);
			jSONObject.put("venue_name", this.mcc);
			jSONObject.put("is_passpoint_network", this.bearerId);
			jSONObject.put("frequency", this.cellId);
			jSONObject.put("center_freq0", this.arfcn);
			jSONObject.put("center_freq1", this.ber);
			jSONObject.put("channel_width", this.pciId);
			jSONObject.put("capabilities", this.carrierName);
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
		return "WifiProperty: " + "ssid" + "=" + operatorCode + " " + "bssid" + "=" + operatorName + " "
				+ "operator_friendly_name" + "=" + imsi + " " + "venue_name" + "=" + mcc + " "
				+ "is_passpoint_network" + "=" + bearerId + " " + "frequency" + "=" + cellId + " "
				+ "center_freq0" + "=" + arfcn + " " + "center_freq1" + "=" + ber + " "
				+ "channel_width" + "=" + pciId + " " + "capabilities" + "=" + carrierName + " "
				+ "dbm" + "=" + dbm + " " + "connected" + "=" + connected + " "
				+ "latitude" + "=" + latitude + " " + "longitude" + "=" + longitude + " "
				+ "is_valid_signal" + "=" + valid + " " + "measured_time" + "=" + measuredTime;
	}
}

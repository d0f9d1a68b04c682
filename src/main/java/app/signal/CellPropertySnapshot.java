/*
 * Holds one Wi-Fi access point measurement and maps it to the wifi table, to JSON and to text.
 * centerFreq1 travels in the inherited ber field, so the constructor, saveTo, toJson and toString
 * all use ber for it. DatabaseUtil.readingOf passes the centerFreq1 column back in the same
 * constructor position. ipAddress lives only in memory and is lost on a round trip through the
 * database.
 */
package app.signal;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import app.network.NetworkTypes;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wi-Fi reading. Each field holds the wifi column of its name, but centerFreq1 is kept in ber;
 * isPasspointNetwork, centerFreq0, ber and channelWidth use -1 as their unset marker. ipAddress
 * has no column.
 */
public class CellPropertySnapshot extends SignalProperty {

	/**
	 * Parameter order matters: DatabaseUtil.readingOf and the test's wifi helper call this
	 * constructor positionally, with centerFreq0 before centerFreq1 and channelWidth after them.
	 */
	public CellPropertySnapshot(String ssid, String bssid, String operatorFriendlyName, String venueName, String ipAddress, int isPasspointNetwork, int frequency, int centerFreq0, int centerFreq1, int channelWidth, String capabilities, int dbm, boolean connected, double latitude, double longitude, boolean valid, long measuredTime) {
		super();
		this.ssid = ssid;
		this.bssid = bssid;
		this.operatorFriendlyName = operatorFriendlyName;
		this.venueName = venueName;
		this.ipAddress = ipAddress;
		this.isPasspointNetwork = isPasspointNetwork;
		this.frequency = frequency;
		this.centerFreq0 = centerFreq0;
		this.ber = centerFreq1;
		this.channelWidth = channelWidth;
		this.capabilities = capabilities;
		this.dbm = dbm;
		this.connected = connected;
		this.latitude = latitude;
		this.longitude = longitude;
		this.valid = valid;
		this.measuredTime = measuredTime;
	}

	/**
	 * Unlike BluetoothReading, the copy comes from PropertyCopy instead of this class's own
	 * constructor.
	 */
	@Override
	public SignalProperty copy() {
		return new PropertyCopy(this);
	}

	@Override
	public void saveTo(SQLiteDatabase database) {
		ContentValues values = new ContentValues();
		values.put("ssid", ssid);
		values.put("bssid", bssid);
		values.put("operatorFriendlyName", operatorFriendlyName);
		values.put("venueName", venueName);
		values.put("isPasspointNetwork", isPasspointNetwork);
		values.put("frequency", frequency);
		values.put("centerFreq0", centerFreq0);
		// The column is named centerFreq1, but the value is taken from ber.
		values.put("centerFreq1", ber);
		values.put("channelWidth", channelWidth);
		values.put("capabilities", capabilities);
		values.put("dbm", dbm);
		// Stored as 1 or 0; readingOf treats only 1 as connected.
		values.put("connected", connected ? 1 : 0);
		values.put("latitude", latitude);
		values.put("longitude", longitude);
		// measuredTime becomes created, the column that loadSources compares with each slot's
		// start and end.
		values.put("created", measuredTime);
		database.insert("wifi", null, values);
	}

	@Override
	public NetworkTypes.NetworkType getNetworkType() {
		return NetworkTypes.NetworkType.WIFI;
	}

	/**
	 * The same bounds as BluetoothReading: -150..-1 dBm.
	 */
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

	/**
	 * JSON keys are snake_case while the wifi table's columns are camelCase, so names cannot be
	 * carried from one format to the other. A JSONException leaves out the keys that come after
	 * it.
	 */
	@Override
	public String toJson() {
		JSONObject jSONObject = new JSONObject();
		try {
			jSONObject.put("basePropertyType", "WifiProperty");
			jSONObject.put("ssid", this.ssid);
			jSONObject.put("bssid", this.bssid);
			jSONObject.put("operator_friendly_name", this.operatorFriendlyName);
			jSONObject.put("venue_name", this.venueName);
			jSONObject.put("is_passpoint_network", this.isPasspointNetwork);
			jSONObject.put("frequency", this.frequency);
			jSONObject.put("center_freq0", this.centerFreq0);
			// ber again holds centerFreq1.
			jSONObject.put("center_freq1", this.ber);
			jSONObject.put("channel_width", this.channelWidth);
			jSONObject.put("capabilities", this.capabilities);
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

	/**
	 * Uses the same key names as toJson, so log lines and JSON output can be matched field by
	 * field.
	 */
	@Override
	public String toString() {
		return "WifiProperty: " + "ssid" + "=" + ssid + " " + "bssid" + "=" + bssid + " "
				+ "operator_friendly_name" + "=" + operatorFriendlyName + " " + "venue_name" + "=" + venueName + " "
				+ "is_passpoint_network" + "=" + isPasspointNetwork + " " + "frequency" + "=" + frequency + " "
				+ "center_freq0" + "=" + centerFreq0 + " " + "center_freq1" + "=" + ber + " "
				+ "channel_width" + "=" + channelWidth + " " + "capabilities" + "=" + capabilities + " "
				+ "dbm" + "=" + dbm + " " + "connected" + "=" + connected + " "
				+ "latitude" + "=" + latitude + " " + "longitude" + "=" + longitude + " "
				+ "is_valid_signal" + "=" + valid + " " + "measured_time" + "=" + measuredTime;
	}
}

/*
 * Holds one Bluetooth device measurement and maps it to the bluetooth table, to JSON and to text.
 * The inherited lac and psc fields carry the device class and type, so saveTo, toJson, toString,
 * copy and DatabaseUtil.readingOf must all use that mapping. No connected flag is stored.
 */
package app.signal;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import app.network.NetworkTypes;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bluetooth device reading. Its identity for equals and hashCode is the device name, address,
 * device class (kept in lac) and device type (kept in psc).
 */
public class BluetoothReading extends SignalProperty {

	/**
	 * Does not set connected; readings rebuilt from the database always pass valid as true.
	 */
	public BluetoothReading(String name, String alias, String address, int deviceClass, int deviceType, int bondState, int dbm, double latitude, double longitude, boolean valid, long measuredTime) {
		super();
		this.deviceName = name;
		this.alias = alias;
		this.address = address;
		this.lac = deviceClass;
		this.psc = deviceType;
		this.bondState = bondState;
		this.dbm = dbm;
		this.latitude = latitude;
		this.longitude = longitude;
		this.valid = valid;
		this.measuredTime = measuredTime;
	}

	/**
	 * A new object with the same field values, so later field changes on either one do not affect
	 * the other.
	 */
	@Override
	public SignalProperty copy() {
		return new BluetoothReading(deviceName, alias, address, lac, psc, bondState, dbm, latitude, longitude, valid, measuredTime);
	}

	@Override
	public void saveTo(SQLiteDatabase database) {
		ContentValues values = new ContentValues();
		values.put("bt_device_name", deviceName);
		values.put("bt_device_name_alias", alias);
		values.put("bt_address", address);
		values.put("bt_device_class", lac);
		values.put("bt_device_type", psc);
		values.put("bt_bond_state", bondState);
		values.put("dbm", dbm);
		values.put("latitude", latitude);
		values.put("longitude", longitude);
		// measuredTime goes into created, the column that loadSources filters each slot on.
		values.put("created", measuredTime);
		database.insert("bluetooth", null, values);
	}

	@Override
	public NetworkTypes.NetworkType getNetworkType() {
		return NetworkTypes.NetworkType.BLUETOOTH;
	}

	/**
	 * Together with getMinDbm this gives -150..-1 dBm as the range for this reading kind.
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
			// One below getMinDbm(), as in the other readings; a missing RSSI becomes -151.
			this.dbm = -151;
		}
	}

	/**
	 * A JSONException is printed and the object built so far is still returned, so the text may
	 * lack the keys that come after the failure.
	 */
	@Override
	public String toJson() {
		JSONObject jSONObject = new JSONObject();
		try {
			jSONObject.put("basePropertyType", "BluetoothProperty");
			jSONObject.put("bt_device_name", this.deviceName);
			jSONObject.put("bt_device_name_alias", this.alias);
			jSONObject.put("bt_address", this.address);
			jSONObject.put("bt_device_class", this.lac);
			jSONObject.put("bt_device_type", this.psc);
			jSONObject.put("bt_bond_state", this.bondState);
			jSONObject.put("dbm", this.dbm);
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
		// Uses the same key names as toJson, with the device class and type under their bt_ names.
		return "BluetoothProperty: " + "bt_device_name" + "=" + deviceName + " " + "bt_device_name_alias" + "=" + alias + " "
				+ "bt_address" + "=" + address + " " + "bt_device_class" + "=" + lac + " "
				+ "bt_device_type" + "=" + psc + " " + "bt_bond_state" + "=" + bondState + " "
				+ "dbm" + "=" + dbm + " " + "latitude" + "=" + latitude + " " + "longitude" + "=" + longitude + " "
				+ "is_valid_signal" + "=" + valid + " " + "measured_time" + "=" + measuredTime;
	}
}

/*
 * Base for every kind of signal reading: one flat set of public fields shared by all kinds, most
 * preset to an unset marker, with each subclass filling only the ones it uses. Identity depends on
 * the class, because equals and hashCode pick by class which fields act as the key, and a CDMA
 * object has such a key only for the CDMA and EVDO types. Ordering goes through isInRange, which
 * reads the subclass's getMinDbm and getMaxDbm, so compareTo and the subclasses' clampDbm share
 * one window. Subclasses also supply copying, database saving and JSON and text output.
 */
package app.signal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.telephony.TelephonyManager;

import app.network.NetworkTypes;

/**
 * compareTo is not tied to equals: two readings with the same dbm compare as 0 even when equals
 * returns false.
 */
public abstract class SignalProperty implements Comparable<SignalProperty> {

	// Value marking an integer field that has not been measured.
	public static int sentinel = Integer.MAX_VALUE;
	/**
	 * Holds a network type code; for CDMA objects equals and hashCode test it against the
	 * TelephonyManager NETWORK_TYPE constants.
	 */
	public int type;
	public boolean connected;
	/**
	 * The strength value read by isInRange and compareTo; it starts at sentinel, which lies
	 * outside any window whose maximum is below Integer.MAX_VALUE.
	 */
	public int dbm;
	public int maxLevel;
	public int signalLevel;
	public int snrThreshold;
	public int position;
	public int count;
	public int rscp;
	public int cqi;
	public int rssnr;
	public int rsrq;
	public int rsrp;
	public int ss;
	public int timingAdvance;
	public int bondState;
	public String ssid;
	public String operatorFriendlyName;
	public long measuredTime;
	public int isPasspointNetwork;
	public String ipAddress;
	public String bssid;
	public String venueName;
	public String operatorName;
	public String capabilities;
	public int ber;
	public int lac;
	public String deviceName;
	public String alias;
	public String address;
	public int psc;
	public int mcc;
	public double latitude;
	public double longitude;
	public int channelWidth;
	public int mnc;
	public int eci;
	public int pci;
	public int tac;
	public int earfcn;
	public int bandwidth;
	public int ci;
	public int dataRate;
	public int ucid;
	public int pathLoss;
	/**
	 * A long, but hashCode casts it to int, so only its low 32 bits enter the hash.
	 */
	public long uptime;

	public int freqBand;
	public int frequency;
	public int centerFreq0;
	public int uarfcn;
	public int limit;
	public int sinr;
	public int pathGain;
	public int evdoDbm;
	public int evdoEcio;
	public int txPower;
	public int rxLevel;
	public int baseStationId;
	public int cdmaDbm;
	public int evdoSnr;
	public int cdmaLatitude;
	public int systemId;
	public int cdmaLongitude;
	public int cdmaEcio;
	public int networkId;
	public boolean valid;

	public SignalProperty() {
		super();

		// Fields are preset so that a subclass assigns only what it measured; anything left keeps
		// its marker of Integer.MAX_VALUE, -1, null or an empty string.
		this.type = 0;
		this.valid = true;

		// Only dbm, bondState, timingAdvance, ss, rsrp, rsrq, rssnr and cqi read sentinel; the
		// rest write Integer.MAX_VALUE directly, so assigning a new value to the non-final
		// sentinel changes only these eight defaults.
		this.dbm = sentinel;
		this.maxLevel = Integer.MAX_VALUE;
		this.bondState = sentinel;
		this.timingAdvance = sentinel;
		this.ss = sentinel;
		this.rsrp = sentinel;
		this.rsrq = sentinel;
		this.rssnr = sentinel;
		this.cqi = sentinel;
		this.ssid = null;
		this.bssid = null;
		this.venueName = null;
		this.ipAddress = null;
		// isPasspointNetwork, centerFreq0, ber, channelWidth, measuredTime, latitude and longitude
		// use -1 as their unset marker instead of Integer.MAX_VALUE.
		this.isPasspointNetwork = -1;

		this.operatorFriendlyName = null;
		this.capabilities = null;
		this.deviceName = null;
		this.alias = null;
		this.address = null;

		this.lac = Integer.MAX_VALUE;
		this.ci = Integer.MAX_VALUE;

		this.psc = Integer.MAX_VALUE;
		this.frequency = Integer.MAX_VALUE;

		this.centerFreq0 = -1;
		this.ber = -1;
		this.channelWidth = -1;
		this.mnc = Integer.MAX_VALUE;
		this.mcc = Integer.MAX_VALUE;
		this.freqBand = Integer.MAX_VALUE;
		this.ucid =  Integer.MAX_VALUE;
		this.pci =  Integer.MAX_VALUE;
		// uptime is a long but gets the int maximum, not Long.MAX_VALUE.
		this.uptime =  Integer.MAX_VALUE;
		this.tac =  Integer.MAX_VALUE;
		this.position =  Integer.MAX_VALUE;
		this.count = Integer.MAX_VALUE;
		this.eci = Integer.MAX_VALUE;
		this.rscp = Integer.MAX_VALUE;
		this.snrThreshold = Integer.MAX_VALUE;
		this.pathLoss = Integer.MAX_VALUE;
		this.earfcn = Integer.MAX_VALUE;
		this.signalLevel = Integer.MAX_VALUE;
		this.bandwidth = Integer.MAX_VALUE;
		this.baseStationId = Integer.MAX_VALUE;
		this.cdmaLatitude = Integer.MAX_VALUE;
		this.cdmaLongitude = Integer.MAX_VALUE;
		this.networkId = Integer.MAX_VALUE;
		this.systemId = Integer.MAX_VALUE;
		this.cdmaDbm = Integer.MAX_VALUE;
		this.cdmaEcio = Integer.MAX_VALUE;
		this.evdoDbm = Integer.MAX_VALUE;
		this.evdoSnr = Integer.MAX_VALUE;
		this.evdoEcio = Integer.MAX_VALUE;
		this.dataRate = Integer.MAX_VALUE;
		this.txPower = Integer.MAX_VALUE;
		this.rxLevel = Integer.MAX_VALUE;
		this.pathGain = Integer.MAX_VALUE;
		this.sinr = Integer.MAX_VALUE;
		this.limit = Integer.MAX_VALUE;

		this.measuredTime = -1;
		this.latitude = -1;
		this.longitude = -1;

		this.connected = false;
		// Unlike the other strings this starts empty rather than null, so getOperatorName returns
		// an empty string unless something sets it.
		this.operatorName = "";
	}

	/**
	 * Two nulls are equal, null never equals a non-null value, and otherwise the first object's
	 * equals decides: (null, null) gives true, (null, "a") false, ("a", "a") true.
	 */
	public static boolean safeEquals(Object obj1, Object obj2) {
		if(obj1 == null) {
			return obj2 == null;
		} else {
			return obj1.equals(obj2);
		}
	}

	@Override
	public boolean equals(Object obj) {
		if(this == obj) {
			return true;
		} else if(!(obj instanceof SignalProperty)) {
			return false;
		} else {
			SignalProperty otherProperty = (SignalProperty) obj;
			// The first two branches need both objects to be of the same class; from the
			// BluetoothReading branch on, only the argument's class is checked, and the fields are
			// read from both objects through the base type.
			if(otherProperty instanceof PropertyCopy && this instanceof PropertyCopy) {
				return (safeEquals(this.operatorFriendlyName, otherProperty.operatorFriendlyName) && this.frequency == otherProperty.frequency);
			} else if(otherProperty instanceof CellPropertySnapshot && this instanceof CellPropertySnapshot) {
				return (safeEquals(this.ssid, otherProperty.ssid) && safeEquals(this.bssid, otherProperty.bssid) && this.frequency == otherProperty.frequency);
			} else if(otherProperty instanceof BluetoothReading) {
				return (safeEquals(this.deviceName, otherProperty.deviceName) && safeEquals(this.address, otherProperty.address) && this.lac == otherProperty.lac && this.psc == otherProperty.psc);
			} else if(otherProperty instanceof LteProperty) {
				return (otherProperty.type == this.type && otherProperty.eci == this.eci && otherProperty.mcc == this.mcc && otherProperty.mnc == this.mnc && otherProperty.pci == this.pci && otherProperty.tac == this.tac && otherProperty.earfcn == this.earfcn && otherProperty.bandwidth == this.bandwidth);
			} else if(otherProperty instanceof WcdmaProperty) {
				return (otherProperty.type == this.type && otherProperty.mcc == this.mcc && otherProperty.mnc == this.mnc && otherProperty.uptime == this.uptime && otherProperty.signalLevel == this.signalLevel && otherProperty.pci == this.pci && otherProperty.tac == this.tac);
			} else if(otherProperty instanceof NrProperty) {
				return (otherProperty.type == this.type && otherProperty.mcc == this.mcc && otherProperty.mnc == this.mnc && otherProperty.freqBand == this.freqBand && otherProperty.position == this.position && otherProperty.rscp == this.rscp && otherProperty.snrThreshold == this.snrThreshold);
			} else if(otherProperty instanceof WcdmaProperty2) {
				return (otherProperty.type == this.type && otherProperty.mcc == this.mcc && otherProperty.mnc == this.mnc && otherProperty.ucid == this.ucid && otherProperty.position == this.position && otherProperty.count == this.count && otherProperty.pathLoss == this.pathLoss);
			} else if(otherProperty instanceof CdmaProperty) {
				// The CDMA and EVDO types compare the same fields. Any other CDMA type falls
				// through to false, so such an object equals only itself.
				if(otherProperty.type == TelephonyManager.NETWORK_TYPE_CDMA) {
					return (otherProperty.type == this.type && otherProperty.networkId == this.networkId && otherProperty.systemId == this.systemId && otherProperty.baseStationId == this.baseStationId && otherProperty.cdmaLatitude == this.cdmaLatitude && otherProperty.cdmaLongitude == this.cdmaLongitude);
				} else if(otherProperty.type == TelephonyManager.NETWORK_TYPE_EVDO_0 || otherProperty.type == TelephonyManager.NETWORK_TYPE_EVDO_A || otherProperty.type == TelephonyManager.NETWORK_TYPE_EVDO_B) {
					return (otherProperty.type == this.type && otherProperty.networkId == this.networkId && otherProperty.systemId == this.systemId && otherProperty.baseStationId == this.baseStationId && otherProperty.cdmaLatitude == this.cdmaLatitude && otherProperty.cdmaLongitude == this.cdmaLongitude);
				}
			}
		}

		return false;
	}

	// Properties in range are ordered by dbm and rank above those out of range.
	@Override
	public int compareTo(SignalProperty signalProperty) {
		// Example: -70 against -90, both in range, gives 1; -70 against an unset Integer.MAX_VALUE
		// gives 1; two out-of-range readings give 0 whatever their dbm.
		if (isInRange() && signalProperty.isInRange()) {
			if (this.dbm < signalProperty.dbm) {
				return -1;
			} else if (this.dbm > signalProperty.dbm) {
				return 1;
			} else {
				return 0;
			}
		} else if (!signalProperty.isInRange() && isInRange()) {
			return 1;
		} else if (signalProperty.isInRange()) {
			return -1;
		} else {
			return 0;
		}
	}

	// Hashes the same fields that equals compares for each subtype.
	@Override
	public int hashCode() {
		// 527 is 17 * 31, the seed for the usual 31-multiplier hash, and overflow simply wraps.
		// Example: operatorFriendlyName null and frequency 5 gives 527 * 31 + 5 = 16342.
		if (this instanceof PropertyCopy) {
			return (527 + (operatorFriendlyName == null ? 0 : operatorFriendlyName.hashCode())) * 31 + frequency;
		} else if (this instanceof CellPropertySnapshot) {
			return ((527 + (ssid == null ? 0 : ssid.hashCode())) * 31 + (bssid == null ? 0 : bssid.hashCode())) * 31 + frequency;
		}
		else if (this instanceof BluetoothReading) {
			return (((527 + (deviceName == null ? 0 : deviceName.hashCode())) * 31 + (address == null ? 0 : address.hashCode())) * 31 + lac) * 31 + psc;
		}

		else if (this instanceof LteProperty) {
			return ((((((((527 +type) * 31 + mcc) * 31 + mnc) * 31) + eci) * 31 + pci) * 31 + tac) * 31 + earfcn) * 31 + bandwidth;
		} else if (this instanceof WcdmaProperty) {
			return (((((((527 +type) * 31) + mcc) * 31 + mnc) * 31 + (int) uptime) * 31  + signalLevel) * 31 + pci) * 31 + tac;
		} else if (this instanceof NrProperty) {
			return ((((((((527 +type ) * 31) + mcc) * 31 + mnc) * 31 + freqBand) * 31 + position) * 31 + rscp) * 31) + snrThreshold;
		} else if (this instanceof WcdmaProperty2) {
			return (((((((527 +type) * 31) + mcc) * 31 + mnc) * 31 + ucid) * 31 + position)  * 31 + count) * 31 + pathLoss;
		} else if (this instanceof CdmaProperty && type == TelephonyManager.NETWORK_TYPE_CDMA) {
			return ((((((527 + type) * 31) + networkId) * 31 + systemId) * 31 + baseStationId) * 31 + cdmaLatitude) * 31 + cdmaLongitude;
		} else if ((this instanceof CdmaProperty && (type == TelephonyManager.NETWORK_TYPE_EVDO_0 || type == TelephonyManager.NETWORK_TYPE_EVDO_A || type == TelephonyManager.NETWORK_TYPE_EVDO_B))) {
			return ((((((527 + type) * 31) + networkId) * 31 + systemId) * 31  + baseStationId) * 31 + cdmaLatitude ) * 31  + cdmaLongitude;
		} else {
			// Any other object, including a CdmaProperty of some other type, hashes to -1.
			return -1;
		}
	}

	public abstract NetworkTypes.NetworkType getNetworkType();

	/**
	 * getMinDbm and getMaxDbm bound the inclusive window that isInRange checks; CdmaProperty uses
	 * -120 and 0.
	 */
	public abstract int getMaxDbm();

	public abstract int getMinDbm();

	/**
	 * The context argument is not read here. The result is operatorName, which starts empty.
	 */
	public CharSequence getOperatorName(Context context) {
		prepareOperatorName();
		return operatorName;
	}

	/**
	 * Not final, so a subclass can override it to fill operatorName before getOperatorName returns
	 * it; this base version leaves operatorName unchanged.
	 */
	public void prepareOperatorName() {
		String.format("%s: prepareOperatorName: Unsupported operation", getClass().getSimpleName());
	}

	/**
	 * Each subclass decides what an out-of-range dbm becomes; CdmaProperty sets it to -121.
	 */
	public abstract void clampDbm();

	// True when dbm lies between getMinDbm() and getMaxDbm().
	public boolean isInRange() {
		// Both bounds are inclusive, and a dbm still at sentinel fails the upper test whenever
		// getMaxDbm is below Integer.MAX_VALUE.
		return getMinDbm() <= this.dbm && this.dbm <= getMaxDbm();
	}

	public abstract SignalProperty copy();

	/**
	 * Writes one row through the given database; the table and columns are chosen by the subclass.
	 */
	public abstract void saveTo(SQLiteDatabase sQLiteDatabase);

	public abstract String toJson();

	@Override
	public abstract String toString();
}

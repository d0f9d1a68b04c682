/*
 * Covers the signal database and the reading classes. It checks that SignalDbHelper builds a fresh
 * schema and upgrades a version-1 file to the same one, that saveTo writes rows and that operator
 * names are looked up. It also checks equality, ordering, dBm clamping and the copy, JSON and
 * string exports. Readings come from small factories with fixed extra arguments, so each test
 * varies only mcc, mnc, dBm, address or frequency. row and schema read the database back as
 * space-joined strings and sorted sets, so comparisons are exact.
 */
package app.signal;

import static org.junit.Assert.*;

import android.content.Context;
import android.database.*;
import android.database.sqlite.SQLiteDatabase;

import app.config.DatabaseUtil;
import app.config.SignalDbHelper;
import app.support.ValueComparator;

import fr.inria.es.electrosmart.R;

import java.util.*;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SignalStoreTest {
    /**
     * Version-1 tables as name(columns); the upgrade test adds an _id key to each, so
     * "app_version(version,created)" becomes "CREATE TABLE app_version(_id INTEGER PRIMARY
     * KEY,version,created)".
     */
    private static final String[] V1 = {"gsm(type,mnc,mcc,cid,lac,dbm,ber,latitude,longitude,created)",
            "wcdma(type,mnc,mcc,cid,lac,psc,dbm,ber,latitude,longitude,created)",
            "lte(type,mnc,mcc,ci,pci,tac,timing_advance,dbm,ss,rsrq,rssnr,cqi,latitude,longitude,created)",
            "cdma(type,base_station_id,network_id,system_id,station_latitude,station_longitude,cdma_dbm,cdma_ecio,evdo_dbm,evdo_ecio,evdo_snr,latitude,longitude,created)",
            "wifi(ssid,bssid,frequency,capabilities,dbm,latitude,longitude,created)",
            "bluetooth(bt_device_name,bt_device_name_alias,bt_address,bt_device_class,bt_device_type,bt_bond_state,dbm,latitude,longitude,created)",
            "operators(mnc INTEGER,mcc INTEGER,operator_name TEXT)", "orientation(x,y,z,angle,accuracy,created)",
            "device_info(brand,device,hardware,manufacturer,model,product,created)", "os_info(release,sdk_int,created)",
            "sim_info(sim_country_code,sim_operator,sim_operator_name,created)", "app_version(version,created)", "profile_id(id)"};

    private final Context ctx = RuntimeEnvironment.getApplication();

    /** A fresh database holds every table and the operators; a version-1 one upgrades to the same, operators once. */
    @Test
    public void freshAndUpgradedSchema() {
        Map<String, Set<String>> fresh = schema(DatabaseUtil.getDatabase());
        // Keys of a TreeMap come out sorted by name, so this list is alphabetical.
        assertEquals("[app_version, bluetooth, cdma, daily_stat_summary, device_info, device_locale, event, gsm, lte, newradio, operators,"
                + " orientation, os_info, profile_id, sim_info, top_5_signals, user_profile, wcdma, white_zone, wifi]", fresh.keySet().toString());
        // The operators table must be seeded with one row per entry of the operators array.
        int operators = ctx.getResources().getStringArray(R.array.operators).length;
        assertEquals(operators, DatabaseUtils.queryNumEntries(DatabaseUtil.getDatabase(), "operators"));
        // The helper is closed before the file is deleted, so the next open reads the version-1
        // file rather than the old connection.
        DatabaseUtil.dbHelper.close();
        ctx.deleteDatabase("es.db");
        SQLiteDatabase v1 = SQLiteDatabase.openOrCreateDatabase(ctx.getDatabasePath("es.db"), null);
        for (String table : V1) v1.execSQL("CREATE TABLE " + table.replace("(", "(_id INTEGER PRIMARY KEY,"));
        // One stale operator row; after the upgrade the count must equal the array length, so this
        // row may not stay on top of a full seeding.
        v1.insertOrThrow("operators", null, SignalDbHelper.operatorValues(1, 1, "Old"));
        v1.insertOrThrow("orientation", null, SignalDbHelper.orientationValues(1, 2, 3, 4, 5, 6));
        // Version 1 makes the new helper take its upgrade path when the file is opened.
        v1.setVersion(1);
        v1.close();
        // A new static helper makes getDatabase open the file again.
        DatabaseUtil.dbHelper = new SignalDbHelper(ctx);
        SQLiteDatabase db = DatabaseUtil.getDatabase();
        assertEquals(fresh, schema(db));
        assertEquals(operators, DatabaseUtils.queryNumEntries(db, "operators"));
        assertEquals("Orange", DatabaseUtil.getOperatorName(208, 1));
        // The orientation row must survive the upgrade, its created column still reading 6, the
        // last value given to orientationValues.
        assertEquals("6", row(db, "orientation", "created"));
    }

    /** saveTo of each reading class writes one row in its table. */
    @Test
    public void saveToWritesOneRowEach() {
        SQLiteDatabase db = DatabaseUtil.getDatabase();
        for (SignalProperty r : readings()) r.saveTo(db);
        // lte(208, 1, -95, 20) must produce "-95 20 208 1", the requested columns joined by
        // spaces.
        assertEquals("-95 20 208 1", row(db, "lte", "dbm", "ss", "mcc", "mnc"));
        assertEquals("-80 234 10", row(db, "wcdma", "dbm", "mcc", "mnc"));
        assertEquals("3 -90", row(db, "cdma", "base_station_id", "cdma_dbm"));
        // "home" and channel width 20 come from the wifi factory's fixed arguments.
        assertEquals("home aa 2412 20", row(db, "wifi", "ssid", "bssid", "frequency", "channelWidth"));
        assertEquals("phone 00:11 12", row(db, "bluetooth", "bt_device_name", "bt_address", "bt_bond_state"));
    }

    /** getOperatorName finds seeded operators by mcc and mnc, "" for an unknown pair. */
    @Test
    public void operatorName() {
        SignalProperty[] r = readings();
        assertEquals("Orange", r[0].getOperatorName(ctx));
        assertEquals("O2", r[1].getOperatorName(ctx));
        // The pair 262/10 is not among the seeded operators, so the name is "".
        assertEquals("", wcdma(262, 10, -80).getOperatorName(ctx));
    }

    /** Equals and hashCode per reading class, copies included. */
    @Test
    public void identity() {
        SignalProperty[] r = readings();
        // r[3] is left out here because its copy is a PropertyCopy, which is checked on the next
        // lines.
        for (int i : new int[]{0, 1, 2, 4}) assertTrue(r[i].equals(r[i].copy()) && r[i].hashCode() == r[i].copy().hashCode());
        SignalProperty copy = r[3].copy(), odd = cdma(7, -90);
        assertTrue(copy instanceof PropertyCopy && copy.equals(r[3]) && r[3].equals(copy));
        PropertyCopy a = new PropertyCopy(wifi("x", 5180, -50)), b = new PropertyCopy(wifi("z", 5180, -70));
        // The copies differ in bssid and dBm but share frequency 5180, and they must still be
        // equal with equal hashes.
        assertTrue(a.equals(b) && a.hashCode() == b.hashCode());
        SignalProperty bt = new BluetoothReading("phone", "other", "00:11", 512, 1, 10, -40, 0, 0, false, 5);
        // This reading differs from r[4] in alias, bond state, dBm, position, validity and time,
        // yet must be equal with the same hash.
        assertTrue(r[4].equals(bt) && r[4].hashCode() == bt.hashCode());
        // A CDMA reading of type 7 must equal itself but not its own copy, unlike the type-4
        // reading in r[2].
        assertTrue(odd.equals(odd) && !odd.equals(odd.copy()));
        // Each pair differs in one field: LTE mnc, WCDMA mcc, CDMA type 6 against 4, Wi-Fi bssid,
        // copy frequency, Bluetooth address.
        for (SignalProperty[] p : new SignalProperty[][]{{r[0], lte(208, 10, -95, 20)}, {r[1], wcdma(208, 10, -80)}, {r[2], cdma(6, -90)},
                {r[3], wifi("ab", 2412, -60)}, {a, new PropertyCopy(wifi("x", 2412, -50))}, {r[4], bt("00:12", -70)}}) {
            assertNotEquals(p[0], p[1]);
        }
    }

    /** compareTo, ValueComparator, and clampDbm to one below the minimum, bounds inclusive. */
    @Test
    public void orderAndRange() {
        SignalProperty strong = bt("a", -40), weak = bt("b", -90), off = bt("c", 0), asu = lte(1, 1, 0, 31);
        // A higher dBm orders greater, but 0 orders below -90.
        assertTrue(strong.compareTo(weak) > 0 && weak.compareTo(strong) < 0 && off.compareTo(weak) < 0 && weak.compareTo(off) > 0);
        assertEquals(0, off.compareTo(bt("d", 5)));
        // ValueComparator(true) puts the stronger reading first; false puts the weaker first.
        assertTrue(new ValueComparator(true).compare(strong, weak) < 0 && new ValueComparator(false).compare(strong, weak) > 0);
        asu.dbm = -50;
        asu.clampDbm();
        StringBuilder dbm = new StringBuilder();
        for (SignalProperty r : new SignalProperty[]{asu, wcdma(1, 1, -120), wcdma(1, 1, -23), cdma(4, 0), cdma(4, 1), wifi("b", 1, -150),
                wifi("b", 1, 0), bt("e", -1), bt("f", Integer.MAX_VALUE), lte(1, 1, -42, 99)}) {
            r.clampDbm();
            dbm.append(r.dbm).append(' ');
        }
        // Out-of-range values become one below the type's minimum: WCDMA -23 gives -121, and Wi-Fi
        // 0 and Bluetooth Integer.MAX_VALUE give -151. Values on a bound stay, such as Wi-Fi -150
        // and Bluetooth -1.
        assertEquals("-114 -120 -121 0 -121 -150 -151 -1 -151 -141 ", dbm.toString());
        asu.dbm = -120;
        asu.clampDbm();
        assertEquals("a level reading keeps its own range after a dBm reading is built", -114, asu.dbm);
    }

    /** Copy keeps every exported field; toJson parses with its type tag; toString ends right. */
    @Test
    public void copyAndExport() throws Exception {
        StringBuilder types = new StringBuilder();
        for (SignalProperty r : readings()) {
            // A copy must export exactly the same JSON as its original.
            assertEquals(r.toJson(), r.copy().toJson());
            JSONObject json = new JSONObject(r.toJson());
            assertTrue(json.getBoolean("is_valid_signal"));
            types.append(json.getString("basePropertyType")).append(' ');
            // Every factory passes true and 9 as its last two arguments, which is why each string
            // must end with is_valid_signal=true measured_time=9.
            assertTrue(r.toString(), r.toString().endsWith(" is_valid_signal=true measured_time=9"));
        }
        // Type tags in readings() order; CellPropertySnapshot reports WifiProperty and
        // BluetoothReading reports BluetoothProperty.
        assertEquals("LteProperty WcdmaProperty CdmaProperty WifiProperty BluetoothProperty ", types.toString());
    }

    private static SignalProperty[] readings() {
        return new SignalProperty[]{lte(208, 1, -95, 20), wcdma(234, 10, -80), cdma(4, -90), wifi("aa", 2412, -60), bt("00:11", -70)};
    }

    private static SignalProperty lte(int mcc, int mnc, int dbm, int ss) {
        return new LteProperty(13, mcc, mnc, 4, 7, 99, 63, 20, 3, dbm, ss, -10, 5, 9, true, 1, 2, true, 9);
    }

    private static SignalProperty wcdma(int mcc, int mnc, int dbm) {
        return new WcdmaProperty2(3, mcc, mnc, 5, 12, 30, 10, dbm, 0, false, 1, 2, true, 9);
    }

    private static SignalProperty cdma(int type, int dbm) {
        return new CdmaProperty(type, 1, 2, 3, 10, 20, -90, -5, -85, -6, 7, dbm, false, 1, 2, true, 9);
    }

    private static CellPropertySnapshot wifi(String bssid, int frequency, int dbm) {
        return new CellPropertySnapshot("home", bssid, "op", "venue", null, 0, frequency, -1, -1, 20, "[WPA2]", dbm, true, 1, 2, true, 9);
    }

    private static SignalProperty bt(String address, int dbm) {
        return new BluetoothReading("phone", "mine", address, 512, 1, 12, dbm, 1, 2, true, 9);
    }

    /**
     * Asserts exactly one row, so it is meant for a table just filled once, and joins the
     * requested columns by single spaces.
     */
    private static String row(SQLiteDatabase db, String table, String... columns) {
        try (Cursor c = db.query(table, columns, null, null, null, null, null)) {
            assertTrue(table, c.getCount() == 1 && c.moveToFirst());
            String s = c.getString(0);
            for (int i = 1; i < columns.length; i++) s += " " + c.getString(i);
            return s;
        }
    }

    /**
     * Maps each table name, except android_metadata, to its sorted column names. The query with
     * limit "0" returns no rows but still reports the columns.
     */
    private static Map<String, Set<String>> schema(SQLiteDatabase db) {
        Map<String, Set<String>> tables = new TreeMap<>();
        try (Cursor t = db.query("sqlite_master", new String[]{"name"}, "type = ? AND name != ?", new String[]{"table", "android_metadata"}, null, null, null)) {
            while (t.moveToNext()) {
                try (Cursor c = db.query(t.getString(0), null, null, null, null, null, null, "0")) {
                    tables.put(t.getString(0), new TreeSet<>(Arrays.asList(c.getColumnNames())));
                }
            }
        }
        return tables;
    }
}

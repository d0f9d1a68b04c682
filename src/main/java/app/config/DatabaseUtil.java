/*
 * Stores and queries the app's SQLite data: operator names keyed by mcc and mnc, event rows, and
 * signal readings kept in one table per network kind. loadSources queries the lte, wcdma, cdma,
 * wifi and bluetooth tables for every time slot. It rebuilds each row into a reading with
 * readingOf, groups equal readings into Source objects and sorts them by signal strength. Every
 * method reaches the database through getDatabase, so dbHelper must be set by
 * MainApplication.onCreate before any of them runs. readingOf must read the same column names that
 * each reading's saveTo writes.
 */
package app.config;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Pair;

import app.signal.BluetoothReading;
import app.signal.CdmaProperty;
import app.signal.CellPropertySnapshot;
import app.signal.LteProperty;
import app.signal.SignalProperty;
import app.signal.WcdmaProperty2;
import app.support.ValueComparator;
import app.support.model.Source;

import fr.inria.es.electrosmart.MainApplication;
import fr.inria.es.electrosmart.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads and writes the app's "es.db" through the one helper that MainApplication creates.
 */
public class DatabaseUtil {

    /**
     * Assigned once in MainApplication.onCreate; until then getDatabase throws a
     * NullPointerException.
     */
    public static SignalDbHelper dbHelper;

    public static SQLiteDatabase getDatabase() {
        // SQLiteOpenHelper keeps the open database and returns the same one on later calls, so
        // callers do not close it.
        return dbHelper.getWritableDatabase();
    }

    /**
     * Inserts one operators row for each "mcc,mnc,name" entry of the operators array.
     */
    public static void fillOperators(SQLiteDatabase db) {
        // Each entry needs at least two commas with integers before them; otherwise parseInt or
        // the fields index throws, and the entries after it are not inserted.
        for (String entry : MainApplication.appContext.getResources().getStringArray(R.array.operators)) {
            // The limit of 3 keeps commas inside the name: "1,2,Name, Ltd" splits into "1", "2"
            // and "Name, Ltd".
            String[] fields = entry.split(",", 3);
            db.insert("operators", null, SignalDbHelper.operatorValues(Integer.parseInt(fields[0]), Integer.parseInt(fields[1]), fields[2]));
        }
    }

    /**
     * The operator's name, or "" when the operators table has none for mcc and mnc.
     */
    public static String getOperatorName(int mcc, int mnc) {
        // mcc and mnc are bound as strings; try-with-resources closes the cursor on every path,
        // including the early return.
        try (Cursor cursor = getDatabase().query("operators", new String[]{"operator_name"}, "mcc = ? AND mnc = ?",
                new String[]{String.valueOf(mcc), String.valueOf(mnc)}, null, null, null)) {
            // With no ORDER BY, when several rows match, the name used is whichever row SQLite
            // returns first.
            return cursor.moveToFirst() ? cursor.getString(0) : "";
        }
    }

    public static void logEvent(int eventType) {
        ContentValues values = new ContentValues();
        values.put("event_type", eventType);
        // Wall-clock milliseconds, the same unit as the created column of the reading tables.
        values.put("created", System.currentTimeMillis());
        getDatabase().insert("event", null, values);
    }

    /**
     * The sources of the readings created in the slots, each slot from its start (inclusive) to
     * its end (exclusive). Equal readings make one source; the strongest source comes first.
     */
    public static List<Source> loadSources(List<Pair<Date, Date>> timeSlots) {
        // Keyed by the reading itself, so grouping rests on SignalProperty.equals and hashCode.
        // Insertion order is kept, and Collections.sort is stable, so sources that compare equal
        // stay in first-seen order: table order within a slot, and slots in list order.
        Map<SignalProperty, Source> sources = new LinkedHashMap<>();
        for (Pair<Date, Date> slot : timeSlots) {
            // Bounds are epoch milliseconds as strings. A row at exactly a slot's end belongs to
            // the next slot, so back-to-back slots never share a row; overlapping slots read a
            // shared row twice into the same source.
            String[] bounds = {String.valueOf(slot.first.getTime()), String.valueOf(slot.second.getTime())};
            for (String table : new String[]{"lte", "wcdma", "cdma", "wifi", "bluetooth"}) {
                // A null column list selects every column, and readingOf then picks the ones it
                // needs by name.
                try (Cursor cursor = getDatabase().query(table, null, "created >= ? AND created < ?", bounds, null, null, null)) {
                    while (cursor.moveToNext()) {
                        SignalProperty reading = readingOf(table, cursor);
                        // The map key stays the first reading seen; later equal readings only
                        // change which reading the Source holds.
                        Source source = sources.get(reading);
                        if (source == null) {
                            sources.put(reading, new Source(reading));
                        } else {
                            source.add(reading);
                        }
                    }
                }
            }
        }
        // With no slots or no matching rows this list is empty.
        List<Source> sorted = new ArrayList<>(sources.values());
        ValueComparator comparator = new ValueComparator(true);
        // Compares only each source's kept reading; in the test data, a -40 dBm Bluetooth source
        // sorts before a -50 dBm Wi-Fi one.
        Collections.sort(sorted, (a, b) -> comparator.compare(a.reading, b.reading));
        return sorted;
    }

    /**
     * Rebuilds the reading that saveTo wrote as the cursor's row of the table.
     */
    private static SignalProperty readingOf(String table, Cursor c) {
        // The bluetooth table has no connected column, so the table check must come first to keep
        // getColumnIndexOrThrow from throwing. For the other tables only a stored 1 counts as
        // connected, matching the 1/0 that saveTo writes.
        boolean connected = table.equals("bluetooth") || c.getInt(c.getColumnIndexOrThrow("connected")) == 1;
        double latitude = c.getDouble(c.getColumnIndexOrThrow("latitude"));
        double longitude = c.getDouble(c.getColumnIndexOrThrow("longitude"));
        long created = c.getLong(c.getColumnIndexOrThrow("created"));
        // Every rebuilt reading gets valid set to true, since no table stores that flag.
        switch (table) {
            case "lte":
                return new LteProperty(intOf(c, "type"), intOf(c, "mcc"), intOf(c, "mnc"), intOf(c, "ci"), intOf(c, "pci"),
                        intOf(c, "tac"), intOf(c, "earfcn"), intOf(c, "bandwidth"), intOf(c, "timing_advance"), intOf(c, "dbm"),
                        intOf(c, "ss"), intOf(c, "rsrq"), intOf(c, "rssnr"), intOf(c, "cqi"), connected, latitude, longitude, true, created);
            case "wcdma":
                return new WcdmaProperty2(intOf(c, "type"), intOf(c, "mcc"), intOf(c, "mnc"), intOf(c, "cid"), intOf(c, "lac"),
                        intOf(c, "psc"), intOf(c, "uarfcn"), intOf(c, "dbm"), intOf(c, "ber"), connected, latitude, longitude, true, created);
            case "cdma":
                // The cdma table has no dbm column: the CDMA dBm stands for the reading's.
                return new CdmaProperty(intOf(c, "type"), intOf(c, "network_id"), intOf(c, "system_id"), intOf(c, "base_station_id"),
                        intOf(c, "station_latitude"), intOf(c, "station_longitude"), intOf(c, "cdma_dbm"), intOf(c, "cdma_ecio"),
                        intOf(c, "evdo_dbm"), intOf(c, "evdo_ecio"), intOf(c, "evdo_snr"), intOf(c, "cdma_dbm"), connected, latitude,
                        longitude, true, created);
            case "wifi":
                // ipAddress is passed as null because saveTo writes no column for it.
                return new CellPropertySnapshot(textOf(c, "ssid"), textOf(c, "bssid"), textOf(c, "operatorFriendlyName"),
                        textOf(c, "venueName"), null, intOf(c, "isPasspointNetwork"), intOf(c, "frequency"), intOf(c, "centerFreq0"),
                        intOf(c, "centerFreq1"), intOf(c, "channelWidth"), textOf(c, "capabilities"), intOf(c, "dbm"), connected,
                        latitude, longitude, true, created);
            // Any table name other than the four above is read as bluetooth; loadSources only
            // passes the five tables it queries.
            default:
                return new BluetoothReading(textOf(c, "bt_device_name"), textOf(c, "bt_device_name_alias"), textOf(c, "bt_address"),
                        intOf(c, "bt_device_class"), intOf(c, "bt_device_type"), intOf(c, "bt_bond_state"), intOf(c, "dbm"),
                        latitude, longitude, true, created);
        }
    }

    private static int intOf(Cursor cursor, String column) {
        // getColumnIndexOrThrow throws IllegalArgumentException for a missing column; a NULL value
        // reads as 0.
        return cursor.getInt(cursor.getColumnIndexOrThrow(column));
    }

    private static String textOf(Cursor cursor, String column) {
        // A NULL value comes back as null, as with the Bluetooth alias the test stores.
        return cursor.getString(cursor.getColumnIndexOrThrow(column));
    }
}

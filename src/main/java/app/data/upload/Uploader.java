/*
 * Writes every reading of a batch to the local database through the shared instance. Each
 * reading's saveTo picks its own table and columns.
 */
package app.data.upload;

import android.database.sqlite.SQLiteDatabase;

import app.config.DatabaseUtil;
import app.signal.SignalProperty;

import java.util.List;

public class Uploader {
    public static final Uploader instance = new Uploader();

    /**
     * Stores each reading in the app's database, where the time-slot loading finds it.
     */
    public void submit(List<SignalProperty> readings, SourceKind kind) {
        SQLiteDatabase database = DatabaseUtil.getDatabase();
        for (SignalProperty reading : readings) {
            reading.saveTo(database);
        }
    }
}

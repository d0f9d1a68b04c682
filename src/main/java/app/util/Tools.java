/*
 * Provides the app's identifiers: a random install id kept in the profile_id table, and the app's
 * versionCode from the package manager.
 */
package app.util;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.config.DatabaseUtil;

import fr.inria.es.electrosmart.MainApplication;

import java.util.UUID;

public class Tools {

    /**
     * The id kept in the profile_id table; a random one is created and stored the first time.
     */
    public static synchronized String getUniqueId() {
        SQLiteDatabase database = DatabaseUtil.getDatabase();
        try (Cursor cursor = database.query("profile_id", new String[]{"id"}, null, null, null, null, null)) {
            if (cursor.moveToFirst()) {
                // Only the first row is read, so any later rows have no effect.
                return cursor.getString(0);
            }
        }
        String id = UUID.randomUUID().toString();
        ContentValues values = new ContentValues();
        values.put("id", id);
        database.insert("profile_id", null, values);
        return id;
    }

    /**
     * The app's versionCode.
     */
    public static int getAppVersionNumber() {
        Context context = MainApplication.appContext;
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Wrapped in an unchecked exception so callers need not handle it; the package looked
            // up is always the app's own.
            throw new IllegalStateException(e);
        }
    }
}

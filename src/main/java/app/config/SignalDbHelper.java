/*
 * Defines and versions the local SQLite database that holds per-technology signal readings (gsm,
 * wcdma, lte, newradio, cdma, wifi, bluetooth) alongside device, operator, profile and summary
 * tables. SQLiteOpenHelper calls onCreate once on a new database to build the full current schema,
 * or onUpgrade when the stored version is lower than the constructor's, and both paths must end at
 * the same tables and columns. onCreate fills operators through DatabaseUtil.fillOperators, and
 * upgrades from before version 6 clear and refill it. The two static helpers build ContentValues
 * whose keys match the orientation and operators columns.
 */
package app.config;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SignalDbHelper extends SQLiteOpenHelper {
   public static final int NONE = 0;

   public SignalDbHelper(Context context) {
      // The file name and version 12 are fixed here. A new install goes straight to onCreate,
      // while an existing file with a lower stored version is passed to onUpgrade, so raising this
      // number needs a matching step there and the same change in onCreate.
      super(context, "es.db", null, 12);
   }

   /**
    * Builds one orientation row with keys matching that table's columns; nothing is inserted here,
    * so the caller does the insert. created is a long, stored in an INTEGER column.
    */
   public static ContentValues orientationValues(float x, float y, float z, float angle, float accuracy, long created) {
      ContentValues values = new ContentValues();
      values.put("x", x);
      values.put("y", y);
      values.put("z", z);
      values.put("angle", angle);
      values.put("accuracy", accuracy);
      values.put("created", created);
      return values;
   }

   /**
    * Keys match the operators columns. The arguments come mcc first while the table declares mnc
    * before mcc, which matters only to code that reads columns by position.
    */
   public static ContentValues operatorValues(int mcc, int mnc, String operator) {
      ContentValues values = new ContentValues();
      values.put("mcc", mcc);
      values.put("mnc", mnc);
      values.put("operator_name", operator);
      return values;
   }

   @Override
   public void onCreate(SQLiteDatabase db) {
      // Builds the whole version-12 schema at once, and no onUpgrade step runs on a fresh
      // database. Every table gets _id INTEGER PRIMARY KEY, which SQLite treats as the rowid
      // alias, so an insert without _id gets one assigned. Any column or table added by an upgrade
      // step must also be declared here, or new and upgraded installs diverge. ALTER TABLE puts
      // added columns at the end on upgraded databases, so columns should be read by name, not
      // index.
      db.execSQL("CREATE TABLE gsm (_id  " + "INTEGER  PRIMARY KEY ,type " + " INTEGER ,mnc " + " INTEGER ,mcc " + " INTEGER ,cid " + " INTEGER ,lac " + " INTEGER ,arfcn " + " INTEGER ,bsic " + " INTEGER ,timing_advance " + " INTEGER ,dbm " + " INTEGER ,ber " + " INTEGER ,connected " + " INTEGER ,latitude " + " REAL ,longitude " + " REAL ,created " + " INTEGER );");
      db.execSQL("CREATE TABLE wcdma (_id  " + "INTEGER  PRIMARY KEY ,type " + " INTEGER ,mnc " + " INTEGER ,mcc " + " INTEGER ,cid " + " INTEGER ,lac " + " INTEGER ,psc " + " INTEGER ,uarfcn " + " INTEGER ,dbm " + " INTEGER ,ber " + " INTEGER ,connected " + " INTEGER ,latitude " + " REAL ,longitude " + " REAL ,created " + " INTEGER );");
      db.execSQL("CREATE TABLE lte (_id  " + "INTEGER  PRIMARY KEY ,type " + " INTEGER ,mnc " + " INTEGER ,mcc " + " INTEGER ,ci " + " INTEGER ,pci " + " INTEGER ,tac " + " INTEGER ,earfcn " + " INTEGER ,bandwidth " + " INTEGER ,timing_advance " + " INTEGER ,dbm " + " INTEGER ,ss " + " INTEGER ,rsrq " + " INTEGER ,rssnr " + " INTEGER ,cqi " + " INTEGER ,connected " + " INTEGER ,latitude " + " REAL ,longitude " + " REAL ,created " + " INTEGER );");
      // Unlike gsm, wcdma and lte, newradio stores mcc and mnc as TEXT.
      db.execSQL("CREATE TABLE newradio (_id  " + "INTEGER  PRIMARY KEY ,type " + " INTEGER ,mcc " + " TEXT ,mnc " + " TEXT ,nci " + " INTEGER ,nrarfcn " + " INTEGER ,pci " + " INTEGER ,tac " + " INTEGER ,dbm " + " INTEGER ,csi_rsrq " + " INTEGER ,csi_sinr " + " INTEGER ,ss_rsrp " + " INTEGER ,ss_rsrq " + " INTEGER ,ss_sinr " + " INTEGER ,connected " + " INTEGER ,latitude " + " REAL ,longitude " + " REAL ,created " + " INTEGER );");
      db.execSQL("CREATE TABLE cdma (_id  " + "INTEGER  PRIMARY KEY ,type " + " INTEGER ,base_station_id " + " INTEGER ,network_id " + " INTEGER ,system_id " + " INTEGER ,station_latitude " + " INTEGER ,station_longitude " + " INTEGER ,cdma_dbm " + " INTEGER ,cdma_ecio " + " INTEGER ,evdo_dbm " + " INTEGER ,evdo_ecio " + " INTEGER ,evdo_snr " + " INTEGER ,connected " + " INTEGER ,latitude " + " REAL ,longitude " + " REAL ,created " + " INTEGER );");
      db.execSQL("CREATE TABLE wifi (_id  " + "INTEGER  PRIMARY KEY ,ssid " + " TEXT ,bssid " + " INTEGER ,operatorFriendlyName " + " TEXT ,venueName " + " TEXT ,isPasspointNetwork " + " INTEGER ,frequency " + " INTEGER ,centerFreq0 " + " INTEGER ,centerFreq1 " + " INTEGER ,channelWidth " + " INTEGER ,capabilities " + " TEXT ,dbm " + " INTEGER ,connected " + " INTEGER ,latitude " + " REAL ,longitude " + " REAL ,created " + " INTEGER );");
      db.execSQL("CREATE TABLE bluetooth (_id  " + "INTEGER  PRIMARY KEY ,bt_device_name " + " TEXT ,bt_device_name_alias " + " TEXT ,bt_address " + " INTEGER ,bt_device_class " + " INTEGER ,bt_device_type " + " INTEGER ,bt_bond_state " + " INTEGER ,dbm " + " INTEGER ,latitude " + " REAL ,longitude " + " REAL ,created " + " INTEGER );");
      db.execSQL("CREATE TABLE operators (_id  " + "INTEGER  PRIMARY KEY ,mnc " + " INTEGER ,mcc " + " INTEGER ,operator_name " + " TEXT );");
      db.execSQL("CREATE TABLE orientation (_id  " + "INTEGER  PRIMARY KEY ,x " + " REAL ,y " + " REAL ,z " + " REAL ,angle " + " REAL ,accuracy " + " REAL ,created " + " INTEGER );");
      db.execSQL("CREATE TABLE device_info (_id  " + "INTEGER  PRIMARY KEY ,brand " + " TEXT ,device " + " TEXT ,hardware " + " TEXT ,manufacturer " + " TEXT ,model " + " TEXT ,product " + " TEXT ,created " + " INTEGER );");
      db.execSQL("CREATE TABLE os_info (_id  " + "INTEGER  PRIMARY KEY ,release " + " TEXT ,sdk_int " + " INTEGER ,created " + " INTEGER );");
      db.execSQL("CREATE TABLE sim_info (_id  " + "INTEGER  PRIMARY KEY ,sim_country_code " + " TEXT ,sim_operator " + " TEXT ,sim_operator_name " + " TEXT ,created " + " INTEGER );");
      db.execSQL("CREATE TABLE app_version (_id  " + "INTEGER  PRIMARY KEY ,version " + " INTEGER ,created " + " INTEGER );");
      db.execSQL("CREATE TABLE profile_id (_id  " + "INTEGER  PRIMARY KEY ,id " + " TEXT );");
      db.execSQL("CREATE TABLE white_zone (_id  " + "INTEGER  PRIMARY KEY ,signal_type " + " INTEGER ,latitude " + " REAL ,longitude " + " REAL ,created " + " INTEGER );");
      db.execSQL("CREATE TABLE event (_id  " + "INTEGER  PRIMARY KEY ,event_type " + " INTEGER ,created " + " INTEGER );");
      db.execSQL("CREATE TABLE device_locale (_id  " + "INTEGER  PRIMARY KEY ,locale " + " TEXT ,created " + " INTEGER );");
      db.execSQL("CREATE TABLE user_profile (_id  " + "INTEGER  PRIMARY KEY ,name " + " TEXT ,email " + " TEXT ,age " + " INTEGER ,sex " + " INTEGER ,user_segment " + " INTEGER ,created " + " INTEGER );");
      db.execSQL("CREATE TABLE top_5_signals (_id  " + "INTEGER  PRIMARY KEY ,signals " + " TEXT ,signals_date " + " INTEGER );");
      db.execSQL("CREATE TABLE daily_stat_summary (_id  " + "INTEGER  PRIMARY KEY ,dbm " + " INTEGER ,number_of_new_sources  " + "INTEGER ,summary_date " + " INTEGER );");
      // Runs last, once operators exists, on the same database handle passed to onCreate.
      DatabaseUtil.fillOperators(db);
   }

   // Each step migrates the schema from one version to the next.
   @Override
   public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
      // The checks are independent ifs in ascending order, so a jump runs every later step in
      // sequence. From 3 to 12, the check guarded by oldVersion <= 2 fails, then each step from
      // the one guarded by oldVersion <= 3 through the one guarded by oldVersion <= 11 runs. This
      // first step matches only an old version of exactly 1.
      if (oldVersion == 1 && newVersion >= 2) {
         db.execSQL("CREATE TABLE white_zone (_id  " + "INTEGER  PRIMARY KEY ,signal_type " + " INTEGER ,latitude " + " REAL ,longitude " + " REAL ,created " + " INTEGER );");
         // ALTER TABLE fills existing rows with the DEFAULT, so older rows read connected = 0, and
         // the new wifi integer columns read -1.
         db.execSQL("ALTER TABLE gsm ADD " + "connected" + " INTEGER " + " DEFAULT " + "0");
         db.execSQL("ALTER TABLE wcdma ADD " + "connected" + " INTEGER " + " DEFAULT " + "0");
         db.execSQL("ALTER TABLE lte ADD " + "connected" + " INTEGER " + " DEFAULT " + "0");
         db.execSQL("ALTER TABLE cdma ADD " + "connected" + " INTEGER " + " DEFAULT " + "0");
         db.execSQL("ALTER TABLE wifi ADD " + "connected" + " INTEGER " + " DEFAULT " + "0");
         db.execSQL("ALTER TABLE wifi ADD " + "operatorFriendlyName" + " TEXT " + " DEFAULT " + "\"\"");
         db.execSQL("ALTER TABLE wifi ADD " + "venueName" + " TEXT " + " DEFAULT " + "\"\"");
         db.execSQL("ALTER TABLE wifi ADD " + "isPasspointNetwork" + " INTEGER " + " DEFAULT " + "-1");
         db.execSQL("ALTER TABLE wifi ADD " + "centerFreq0" + " INTEGER " + " DEFAULT " + "-1");
         db.execSQL("ALTER TABLE wifi ADD " + "centerFreq1" + " INTEGER " + " DEFAULT " + "-1");
         db.execSQL("ALTER TABLE wifi ADD " + "channelWidth" + " INTEGER " + " DEFAULT " + "-1");
      }

      if (oldVersion <= 2 && newVersion >= 3) {
         // Empties operators before calling fillOperators, so the table holds only what that call
         // leaves. The same pair repeats for versions 5 and 6, so an upgrade from 2 runs it three
         // times.
         db.execSQL("DELETE  FROM operators");
         DatabaseUtil.fillOperators(db);
      }

      if (oldVersion <= 3 && newVersion >= 4) {
         // Existing rows get 2147483647, Integer.MAX_VALUE, in each new column instead of NULL.
         db.execSQL("ALTER TABLE gsm ADD " + "arfcn" + " INTEGER " + " DEFAULT " + "2147483647");
         db.execSQL("ALTER TABLE gsm ADD " + "bsic" + " INTEGER " + " DEFAULT " + "2147483647");
         db.execSQL("ALTER TABLE gsm ADD " + "timing_advance" + " INTEGER " + " DEFAULT " + "2147483647");
         db.execSQL("ALTER TABLE wcdma ADD " + "uarfcn" + " INTEGER " + " DEFAULT " + "2147483647");
         db.execSQL("ALTER TABLE lte ADD " + "earfcn" + " INTEGER " + " DEFAULT " + "2147483647");
      }

      if (oldVersion <= 4 && newVersion >= 5) {
         db.execSQL("DELETE  FROM operators");
         DatabaseUtil.fillOperators(db);
      }

      if (oldVersion <= 5 && newVersion >= 6) {
         db.execSQL("DELETE  FROM operators");
         DatabaseUtil.fillOperators(db);
      }

      if (oldVersion <= 6 && newVersion >= 7) {
         // Tables created in the steps for versions 7 through 12 repeat their onCreate
         // definitions, so an edit to one needs the same edit in the other.
         db.execSQL("CREATE TABLE event (_id  " + "INTEGER  PRIMARY KEY ,event_type " + " INTEGER ,created " + " INTEGER );");
      }

      if (oldVersion <= 7 && newVersion >= 8) {
         db.execSQL("CREATE TABLE user_profile (_id  " + "INTEGER  PRIMARY KEY ,name " + " TEXT ,email " + " TEXT ,age " + " INTEGER ,sex " + " INTEGER ,user_segment " + " INTEGER ,created " + " INTEGER );");
      }

      if (oldVersion <= 8 && newVersion >= 9) {
         db.execSQL("CREATE TABLE device_locale (_id  " + "INTEGER  PRIMARY KEY ,locale " + " TEXT ,created " + " INTEGER );");
      }

      if (oldVersion <= 9 && newVersion >= 10) {
         db.execSQL("CREATE TABLE top_5_signals (_id  " + "INTEGER  PRIMARY KEY ,signals " + " TEXT ,signals_date " + " INTEGER );");
      }

      if (oldVersion <= 10 && newVersion >= 11) {
         db.execSQL("CREATE TABLE daily_stat_summary (_id  " + "INTEGER  PRIMARY KEY ,dbm " + " INTEGER ,number_of_new_sources " + " INTEGER ,summary_date " + " INTEGER );");
      }

      if (oldVersion <= 11 && newVersion >= 12) {
         db.execSQL("CREATE TABLE newradio (_id  " + "INTEGER  PRIMARY KEY ,type " + " INTEGER ,mcc " + " TEXT ,mnc " + " TEXT ,nci " + " INTEGER ,nrarfcn " + " INTEGER ,pci " + " INTEGER ,tac " + " INTEGER ,dbm " + " INTEGER ,csi_rsrq " + " INTEGER ,csi_sinr " + " INTEGER ,ss_rsrp " + " INTEGER ,ss_rsrq " + " INTEGER ,ss_sinr " + " INTEGER ,connected " + " INTEGER ,latitude " + " REAL ,longitude " + " REAL ,created " + " INTEGER );");
         // As in the version-4 step, existing lte rows read 2147483647 for bandwidth.
         db.execSQL("ALTER TABLE lte ADD bandwidth INTEGER  DEFAULT " + "2147483647");
      }

   }

   /**
    * Left empty, so opening does no setup beyond what the base class does.
    */
   @Override
   public void onOpen(SQLiteDatabase db) {
   }
}

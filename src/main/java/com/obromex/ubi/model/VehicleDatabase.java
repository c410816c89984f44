/*
 * Keeps a local SQLite copy of vehicles, trips, alerts, scores, diagnostic codes, maintenance,
 * limits, trip tags, notification settings and GPS tracking points, with save and get methods that
 * turn networking model objects into rows and back. One shared helper hands out a single writable
 * connection through openDatabase and releaseDatabase, which count leases so that the connection
 * closes only when the last holder lets go. Because of that count, helpers called from inside
 * another method's open transaction reuse the same connection and nest their transactions in the
 * outer one. Many save methods replace a vehicle's or trip's rows wholesale by deleting them and
 * then inserting the new list. A change of the schema version drops and recreates every table.
 */
package com.obromex.ubi.model;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import badge.alerts.counter.AlertBadge;

import com.google.android.gms.maps.model.LatLng;
import com.obromex.receivers.UBIApplication;
import com.obromex.dd.networking.model.Alert;
import com.obromex.dd.networking.model.CategoryStat;
import com.obromex.dd.networking.model.Dtc;
import com.obromex.dd.networking.model.Education;
import com.obromex.dd.networking.model.FuelUnit;
import com.obromex.dd.networking.model.Geofence;
import com.obromex.dd.networking.model.HistoryMode;
import com.obromex.dd.networking.model.MaintenanceItem;
import com.obromex.dd.networking.model.AlertEvent;
import com.obromex.dd.networking.model.ScoreGraphEntry;
import com.obromex.dd.networking.model.Trip;
import com.obromex.dd.networking.model.TripCategory;
import com.obromex.dd.networking.model.TripEvent;
import com.obromex.dd.networking.model.VehicleGroup;
import com.obromex.dd.networking.model.VehicleHealthItem;
import com.obromex.dd.networking.model.VehicleIndicator;
import com.obromex.dd.networking.model.VehicleLimit;
import com.obromex.dd.networking.model.VehicleMaintenance;
import com.obromex.dd.networking.model.VehicleNotificationSettings;
import com.obromex.dd.networking.model.Vehicle;
import com.obromex.ubi.Recall;
import com.obromex.ubi.ScoreCircle;
import com.obromex.ubi.ScorePiechart;
import com.obromex.ubi.TrackingPoint;
import com.obromex.ubi.util.AppUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * openDatabase reads the static instance rather than this object, so getInstance must have run
 * before any data method is called.
 */
public class VehicleDatabase extends SQLiteOpenHelper {

    /**
     * Process-wide helper created lazily by getInstance; openDatabase obtains its connection
     * through this reference.
     */
    private static VehicleDatabase instance;

    /**
     * Schema in creation order, one statement per table. Most tables use _id INTEGER PRIMARY KEY,
     * so an insert that leaves out _id gets a fresh row id. Three tables differ: alerts is keyed
     * on (trip_id, vehicle_id) with _id as a plain column, trip_tag is keyed on category_id, and
     * educations on an autoincrement id. Tables owned by a vehicle carry vehicle_id and tables
     * owned by a trip carry trip_id; the save and get methods delete and filter by those columns.
     * A new table also needs its drop statement in dropTableSql.
     */
    private static final String[] createTableSql = new String[]{
            "CREATE TABLE vehicles (" +
                    "_id INTEGER PRIMARY KEY," +
                    "driver_name TEXT," +
                    "marker_icon TEXT," +
                    "driver_photo TEXT," +
                    "fuel_type TEXT," +
                    "fuel_tank_size TEXT," +
                    "fuel_economy TEXT," +
                    "transmission_type TEXT," +
                    "transmission_speeds TEXT," +
                    "mileage_init INTEGER," +
                    "mileage INTEGER," +
                    "vin TEXT," +
                    "make TEXT," +
                    "model TEXT," +
                    "year TEXT," +
                    "fuel_level INTEGER," +
                    "fuel_unit TEXT," +
                    "fuel_status TEXT," +
                    "dtc_count INTEGER," +
                    "latitude REAL," +
                    "longitude REAL," +
                    "address TEXT," +
                    "last_trip_date TEXT," +
                    "last_trip_id INTEGER," +
                    "in_trip TEXT," +
                    "hide_engine_icon INTEGER," +
                    "score INTEGER," +
                    "grade TEXT," +
                    "total_trips INTEGER," +
                    "total_driving_time INTEGER," +
                    "total_distance REAL," +
                    "total_breaking INTEGER," +
                    "total_acceleration INTEGER," +
                    "total_speeding INTEGER," +
                    "total_speeding_distance REAL," +
                    "new_alerts INTEGER," +
                    "odometer INTEGER," +
                    "limits_blocked INTEGER," +
                    "limits_blocked_by TEXT," +
                    "device_type TEXT," +
                    "fuel_block INTEGER," +
                    "unplugged TEXT," +
                    "updated_at TEXT," +
                    "car_image TEXT," +
                    "speed REAL," +
                    "heading INTEGER," +
                    "groups TEXT" +
                    " ); ",

            "CREATE TABLE trips (" +
                    "_id INTEGER PRIMARY KEY," +
                    "vehicle_id INTEGER," +
                    "events_count INTEGER," +
                    "start_time TEXT," +
                    "end_time TEXT," +
                    "distance REAL," +
                    "avg_speed REAL," +
                    "max_speed REAL," +
                    "grade TEXT," +
                    "fuel_level REAL," +
                    "fuel_unit_name TEXT," +
                    "fuel_unit_type TEXT," +
                    "fuel_cost REAL," +
                    "fuel_status TEXT," +
                    "viewed INTEGER," +
                    "declined INTEGER," +
                    "updated_at TEXT," +
                    "hidden INTEGER," +
                    "status TEXT," +
                    "trip_category INTEGER" +
                    " ); ",

            "CREATE TABLE routes (" +
                    "_id INTEGER PRIMARY KEY," +
                    "trip_id INTEGER," +
                    "latitude REAL," +
                    "longitude REAL" +
                    " ); ",

            "CREATE TABLE destination (" +
                    "_id INTEGER PRIMARY KEY," +
                    "vehicle_id INTEGER," +
                    "address TEXT," +
                    "latitude REAL," +
                    "longitude REAL," +
                    "radius INTEGER," +
                    "type REAL" +
                    " ); ",

            "CREATE TABLE vehicle_health (" +
                    "_id INTEGER PRIMARY KEY," +
                    "vehicle_id INTEGER," +
                    "type_information TEXT," +
                    "type TEXT," +
                    "value TEXT," +
                    "status TEXT," +
                    "action TEXT," +
                    "description TEXT" +
                    " ); ",

            "CREATE TABLE speeding_routes (" +
                    "_id INTEGER PRIMARY KEY," +
                    "trip_id INTEGER," +
                    "num INTEGER," +
                    "latitude REAL," +
                    "longitude REAL" +
                    " ); ",

            "CREATE TABLE points (" +
                    "_id INTEGER PRIMARY KEY," +
                    "trip_id INTEGER," +
                    "latitude REAL," +
                    "longitude REAL," +
                    "event TEXT," +
                    "title TEXT," +
                    "education_type TEXT," +
                    "address TEXT" +
                    " ); ",
            "CREATE TABLE score_graph (" +
                    "_id INTEGER PRIMARY KEY," +
                    "vehicle_id INTEGER," +
                    "month INTEGER," +
                    "score INTEGER," +
                    "grade TEXT" +
                    " ); ",
            "CREATE TABLE score_percentage (" +
                    "_id INTEGER PRIMARY KEY," +
                    "vehicle_id INTEGER," +
                    "stat_name TEXT," +
                    "stat_value INTEGER" +
                    " ); ",
            "CREATE TABLE score_info (" +
                    "_id INTEGER PRIMARY KEY," +
                    "vehicle_id INTEGER," +
                    "profile_date TEXT," +
                    "start_date TEXT," +
                    "profile_driving_miles REAL," +
                    "estimated_annual_driving REAL" +
                    " ); ",
            "CREATE TABLE score_piechart (" +
                    "_id INTEGER PRIMARY KEY," +
                    "vehicle_id INTEGER," +
                    "tab TEXT," +
                    "value REAL," +
                    "title TEXT," +
                    "subtitle TEXT," +
                    "color INTEGER" +
                    " ); ",
            "CREATE TABLE score_circles (" +
                    "_id INTEGER PRIMARY KEY," +
                    "vehicle_id INTEGER," +
                    "tab TEXT," +
                    "section TEXT," +
                    "value INTEGER," +
                    "distance REAL" +
                    " ); ",
            "CREATE TABLE score_education (" +
                    "_id INTEGER PRIMARY KEY," +
                    "vehicle_id INTEGER," +
                    "score_aggression_education_type TEXT," +
                    "score_anticipation_education_type TEXT," +
                    "score_completeness_education_type TEXT," +
                    "score_consistency_education_type TEXT," +
                    "score_pace_education_type TEXT," +
                    "score_smoothness_education_type TEXT," +
                    "score_title_education_type TEXT" +
                    " ); ",
            "CREATE TABLE dtc (" +
                    "_id INTEGER PRIMARY KEY," +
                    "vehicle_id INTEGER," +
                    "code TEXT," +
                    "description TEXT," +
                    "type TEXT" +
                    " ); ",
            "CREATE TABLE recalls (" +
                    "_id INTEGER PRIMARY KEY," +
                    "re_id INTEGER," +
                    "vehicle_id INTEGER," +
                    "corrective_action TEXT," +
                    "created_at TEXT," +
                    "defect_description TEXT," +
                    "description TEXT," +
                    "recall_type TEXT," +
                    "recall_id TEXT" +
                    " ); ",
            "CREATE TABLE maintenances (" +
                    "_id INTEGER PRIMARY KEY," +
                    "vehicle_id INTEGER," +
                    "mileage INTEGER," +
                    "mileage_completed INTEGER," +
                    "performed TEXT," +
                    "date TEXT" +
                    " ); ",
            "CREATE TABLE maintenance_items (" +
                    "_id INTEGER PRIMARY KEY," +
                    "maintenance_item_id TEXT," +
                    "maintenance_id INTEGER," +
                    "title TEXT" +
                    " ); ",
            "CREATE TABLE warranty_information (" +
                    "_id INTEGER PRIMARY KEY," +
                    "vehicle_id INTEGER," +
                    "created_at TEXT," +
                    "description TEXT," +
                    "mileage TEXT" +
                    " )",
            "CREATE TABLE limits (" +
                    "_id INTEGER PRIMARY KEY," +
                    "vehicle_id INTEGER," +
                    "key TEXT," +
                    "title TEXT," +
                    "type TEXT," +
                    "value TEXT," +
                    "min_value TEXT," +
                    "max_value TEXT," +
                    "step TEXT," +
                    "active INTEGER," +
                    "limits_group TEXT," +
                    "info_message TEXT" +
                    " ); ",
            "CREATE TABLE tracking (" +
                    "_id INTEGER PRIMARY KEY," +
                    "driver_id INTEGER," +
                    "timestamp TEXT," +
                    "latitude REAL," +
                    "longitude REAL," +
                    "altitude REAL," +
                    "heading REAL," +
                    "horizontal_accuracy REAL," +
                    "vertical_accuracy REAL," +
                    "satelites INTEGER," +
                    "fix_status INTEGER," +
                    "speed REAL," +
                    "event TEXT," +
                    "accel TEXT," +
                    "raw_data TEXT," +
                    "blocked INTEGER" +
                    " )",
            "CREATE TABLE educations (" +
                    "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "type TEXT," +
                    "body TEXT" +
                    " )",
            "CREATE TABLE alertevent (" +
                    "_id INTEGER PRIMARY KEY," +
                    "trip_id INTEGER," +
                    "type TEXT," +
                    "TITLE TEXT," +
                    "count INTEGER" +
                    " )",
            "CREATE TABLE alerts (" +
                    "_id INTEGER," +
                    "trip_id INTEGER," +
                    "vehicle_id INTEGER," +
                    "start_time TEXT," +
                    "end_time TEXT," +
                    "updated_at TEXT," +
                    "mileage REAL," +
                    "viewed INTEGER," +
                    "PRIMARY KEY (trip_id,vehicle_id)" +
                    " )",
            "CREATE TABLE temptracking (" +
                    "_id INTEGER PRIMARY KEY," +
                    "driver_id INTEGER," +
                    "timestamp TEXT," +
                    "latitude REAL," +
                    "longitude REAL," +
                    "altitude REAL," +
                    "heading REAL," +
                    "horizontal_accuracy REAL," +
                    "vertical_accuracy REAL," +
                    "satelites INTEGER," +
                    "fix_status INTEGER," +
                    "speed REAL," +
                    "event TEXT," +
                    "accel TEXT," +
                    "raw_data TEXT," +
                    "blocked INTEGER" +
                    " )",
            "CREATE TABLE trip_tag (" +
                    "category_id INTEGER PRIMARY KEY," +
                    "vehicle_id INTEGER," +
                    "tag TEXT," +
                    "color INTEGER," +
                    "is_protected INTEGER" +
                    " ) ",
            "CREATE TABLE trip_tag_logs (" +
                    "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "category_id INTEGER," +
                    "count INTEGER," +
                    "milage INTEGER," +
                    "filter TEXT" +
                    " ); ",
            "CREATE TABLE other_drivers_notifications (" +
                    "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "vehicle_id," +
                    "notifications_trip_start INTEGER," +
                    "notifications_trip_stop INTEGER," +
                    "notifications_tripevents INTEGER," +
                    "arrival_destination_notification INTEGER," +
                    "geofence_alert_notification INTEGER," +
                    "notifications_vehicle_health INTEGER" +
                    " ); ",
            "CREATE TABLE vehicle_group (" +
                    "_id INTEGER PRIMARY KEY," +
                    "name TEXT," +
                    "color TEXT," +
                    "updated_at TEXT" +
                    " ); "

    };

    /**
     * One drop per table of createTableSql, in a different order. onUpgrade and recreateTables use
     * createTableSql.length as the loop bound over this array, so both arrays must keep the same
     * number of entries. All drops run before the first create, so the order of entries here has
     * no effect.
     */
    private static final String[] dropTableSql = new String[]{
            "DROP TABLE IF EXISTS vehicles",
            "DROP TABLE IF EXISTS trips",
            "DROP TABLE IF EXISTS routes",
            "DROP TABLE IF EXISTS destination",
            "DROP TABLE IF EXISTS speeding_routes",
            "DROP TABLE IF EXISTS points",
            "DROP TABLE IF EXISTS score_graph",
            "DROP TABLE IF EXISTS score_percentage",
            "DROP TABLE IF EXISTS score_info",
            "DROP TABLE IF EXISTS score_piechart",
            "DROP TABLE IF EXISTS score_circles",
            "DROP TABLE IF EXISTS score_education",
            "DROP TABLE IF EXISTS recalls",
            "DROP TABLE IF EXISTS dtc",
            "DROP TABLE IF EXISTS maintenances",
            "DROP TABLE IF EXISTS maintenance_items",
            "DROP TABLE IF EXISTS warranty_information",
            "DROP TABLE IF EXISTS limits",
            "DROP TABLE IF EXISTS tracking",
            "DROP TABLE IF EXISTS educations",
            "DROP TABLE IF EXISTS alertevent",
            "DROP TABLE IF EXISTS alerts",
            "DROP TABLE IF EXISTS temptracking",
            "DROP TABLE IF EXISTS trip_tag",
            "DROP TABLE IF EXISTS trip_tag_logs",
            "DROP TABLE IF EXISTS vehicle_health",
            "DROP TABLE IF EXISTS other_drivers_notifications",
            "DROP TABLE IF EXISTS vehicle_group"
    };

    /**
     * Number of callers currently holding the connection. The connection is opened on the step
     * from 0 to 1 and closed on the step from 1 to 0, so every openDatabase needs exactly one
     * matching releaseDatabase on every path through a method.
     */
    private int openCount = 0;
    /**
     * The connection shared by all current holders; the field keeps its reference after
     * releaseDatabase closes it, so it can point at a closed connection.
     */
    private SQLiteDatabase database;

    /**
     * Opens or creates the file ubi.db at schema version 103. Raising that number makes
     * SQLiteOpenHelper run onUpgrade at the next open, which drops and recreates every table and
     * so discards all stored data.
     */
    public VehicleDatabase(Context context) {
        super(context, "ubi.db", null, 103);
    }

    /**
     * Synchronized on the class so that two threads cannot each create a helper. The application
     * context is stored, so the singleton does not keep a reference to a short-lived caller
     * context such as an Activity.
     */
    public synchronized static VehicleDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new VehicleDatabase(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Synchronized together with releaseDatabase and close, so the counter and the connection
     * change as one step. Only the first holder calls getWritableDatabase; later holders, nested
     * helpers included, receive the same object. Example: saveAlerts opens (count 1), each
     * saveAlertEvents call opens (2) and releases (1), and the final release in saveAlerts brings
     * the count to 0 and closes the connection.
     */
    public synchronized SQLiteDatabase openDatabase() {
        openCount++;
        if (openCount == 1) {
            database = instance.getWritableDatabase();
        }
        return database;
    }

    /**
     * Closes the connection only when the last holder releases. A release without a matching open
     * drives the count below zero, after which the next open no longer reaches 1 and does not
     * reopen the closed connection.
     */
    public synchronized void releaseDatabase() {
        openCount--;
        if (openCount == 0) {
            database.close();
        }
    }

    /**
     * Closes the helper only when no caller holds the connection, so an outside close cannot pull
     * the connection from under an open transaction; while holders remain the call does nothing.
     */
    @Override
    public synchronized void close() {
        if (openCount == 0) {
            super.close();
        }
    }

    /**
     * Runs when ubi.db does not yet exist, creating the tables in createTableSql order.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String sql: createTableSql) {
            db.execSQL(sql);
        }
    }

    /**
     * Ignores both version numbers: every upgrade drops every table and recreates the full current
     * schema, so no migration step per version is needed and no stored data survives.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Every drop runs before the first create, so a table present in both arrays is recreated
        // empty.
        for (int i = 0; i < createTableSql.length; i++) {
            db.execSQL(dropTableSql[i]);
        }

        for (int i = 0; i < createTableSql.length; i++) {
            db.execSQL(createTableSql[i]);
        }
    }

    /**
     * Routed to the same drop-and-recreate path. Without this override SQLiteOpenHelper throws
     * when the stored version is higher than the one passed to the constructor, and the file could
     * not be opened after installing a build with a lower schema version.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onUpgrade(db, oldVersion, newVersion);
    }

    /**
     * Same drop-and-recreate as onUpgrade, but at runtime on the shared connection and with the
     * schema version left as it is; it wipes every table, tracking points included.
     */
    public void recreateTables() {
        SQLiteDatabase db = openDatabase();

        // These statements run outside any transaction, so each drop and create commits as soon as
        // it runs.
        for (int i = 0; i < createTableSql.length; i++) {
            db.execSQL(dropTableSql[i]);
        }

        for (int i = 0; i < createTableSql.length; i++) {
            db.execSQL(createTableSql[i]);
        }

        releaseDatabase();
    }

    /**
     * Reads the few columns a vehicle list needs, optionally filtered by group, and returns the
     * list after Vehicle.sortVehicles. The returned list is raw-typed, so callers cast its items
     * to Vehicle.
     */
    public ArrayList getVehicleSummaries(long groupId) {
        System.out.println("Get vehicles short");

        // A null selection means no WHERE clause and returns every vehicle; that is the case for
        // any negative groupId other than -100.
        String whereClause = null;

        // groupId -100 selects vehicles whose groups column is null or the empty string.
        if (groupId == -100) {
            whereClause = "groups is null or groups = ''";
        } else if (groupId >= 0) {
            whereClause = "groups LIKE '_" + String.valueOf(groupId) + "_'";
        }
        SQLiteDatabase db = openDatabase();
        Cursor cursor = db.query("vehicles",
                new String[]{"_id", "driver_name", "make", "model", "year", "dtc_count", "last_trip_date",
                        "new_alerts", "driver_photo", "in_trip", "hide_engine_icon", "device_type", "unplugged", "fuel_block", "updated_at", "groups"},
                whereClause, null, null, null, null);
        ArrayList<Vehicle> vehicles = new ArrayList<>();

        // Column indexes in the reads below follow the projection list above, not the table order;
        // adding a column to the projection means adding a read at its index.
        if (cursor.moveToFirst())
            while (!cursor.isAfterLast()) {
                Vehicle vehicle = new Vehicle();

                vehicle.id = cursor.getLong(0);
                vehicle.name = cursor.getString(1);
                vehicle.make = cursor.getString(2);
                vehicle.model = cursor.getString(3);
                vehicle.year = cursor.getString(4);
                vehicle.dtcCount = cursor.getInt(5);
                vehicle.lastTripDate = cursor.getString(6);
                vehicle.newAlerts = cursor.getInt(7);
                vehicle.photoUrl = cursor.getString(8);
                vehicle.setInTrip(cursor.getString(9));
                // saveVehicles stores these flags as 1 or 0; any stored value other than 1 reads
                // as false.
                vehicle.hideEngineIcon = cursor.getInt(10) == 1;
                vehicle.deviceType = cursor.getString(11);
				vehicle.unplugged = cursor.getString(12);
                vehicle.fuelBlock = cursor.getInt(13) == 1;
				vehicle.updatedAt = cursor.getString(14);
                vehicle.setGroups(cursor.getString(15));

                vehicles.add(vehicle);

                cursor.moveToNext();
            }

        cursor.close();
        releaseDatabase();
        // The cursor and the lease are released before sorting, so sortVehicles works on plain
        // objects only.
        return Vehicle.sortVehicles(vehicles);
    }

    /**
     * Loads the fuel, transmission, odometer, driver and location columns of one vehicle. When no
     * row has this id the result is a new Vehicle holding only default field values rather than
     * null, so a caller cannot tell an absent vehicle from an empty one by nullness.
     */
    public Vehicle getVehicleSummary(long id) {
        System.out.println("Get vehicle short");

        SQLiteDatabase db = openDatabase();
        Cursor cursor = db.query("vehicles",
                new String[]{"_id", "fuel_type", "fuel_tank_size", "fuel_economy", "transmission_type",
                        "transmission_speeds", "mileage_init", "vin", "model", "mileage", "driver_name",
                         "driver_photo", "latitude", "longitude", "fuel_block", "unplugged", "in_trip", "groups"},
                "_id = ?", new String[]{Long.toString(id)}, null, null, null);
        // Created before the read so that a miss still returns an object.
        Vehicle vehicle = new Vehicle();
        if (cursor.moveToFirst()) {
            vehicle.id = cursor.getLong(0);
            vehicle.fuelType = cursor.getString(1);
            vehicle.fuelTankSize = cursor.getString(2);
            vehicle.fuelEconomy = cursor.getString(3);
            vehicle.transmissionType = cursor.getString(4);
            vehicle.transmissionSpeeds = cursor.getString(5);
            vehicle.initialOdometer = cursor.getInt(6);
            vehicle.vin = cursor.getString(7);
            vehicle.model = cursor.getString(8);
            vehicle.odometer = cursor.getInt(9);
            vehicle.name = cursor.getString(10);
            vehicle.photoUrl = cursor.getString(11);
            vehicle.latitude = cursor.getDouble(12);
            vehicle.longitude = cursor.getDouble(13);
            vehicle.fuelBlock = cursor.getInt(14) == 1;
            vehicle.unplugged = cursor.getString(15);
            vehicle.setInTrip(cursor.getString(16));
            vehicle.setGroups(cursor.getString(17));
        }
        cursor.close();
        releaseDatabase();
        return vehicle;
    }

    /**
     * Upserts each geofence through its own call, each opening and releasing the connection; no
     * transaction wraps the loop, so geofences written before a failure stay written. A null list
     * throws on iteration.
     */
    public void saveDestinations(ArrayList<Geofence> destinations, long vehicleId) {

        for (Geofence destination : destinations) {
            saveDestination(destination, vehicleId);
        }
    }

    /**
     * Upsert keyed on vehicle id plus address. The destination table has no unique constraint, so
     * the update runs first and the insert happens only when the update changed no row; two
     * geofences with the same address for one vehicle end up as one row, the later one winning.
     */
    private void saveDestination(Geofence destination, long vehicleId) {

        SQLiteDatabase db = openDatabase();

        // When db is null or closed nothing is written, but the lease taken above is still
        // released at the end.
        if (db != null && db.isOpen()) {
            ContentValues cv = new ContentValues();
            cv.put("vehicle_id", vehicleId);
            cv.put("address", destination.getAddress());
            cv.put("latitude", destination.getLatitude());
            cv.put("longitude", destination.getLongitude());
            cv.put("radius", destination.getRadius());
            cv.put("type", destination.getType());

            // update returns the count of rows it changed; every row of this vehicle with this
            // address is overwritten.
            int id = db.update("destination", cv, "vehicle_id=? AND address=?", new String[]{vehicleId + "", destination.getAddress()});
            // Zero means no stored geofence of this vehicle has this address yet.
            if (id == 0) {
                db.insert("destination", null, cv);
            }
        }
        releaseDatabase();
    }

    /**
     * Full read of one vehicle row with every column the app stores; on a miss it returns a
     * default Vehicle rather than null.
     */
    public Vehicle getVehicle(long id) {
        System.out.println("Get vehicle");

        SQLiteDatabase db = openDatabase();
        Cursor cursor = db.query("vehicles",
                new String[]{"_id", "fuel_type", "fuel_tank_size", "fuel_economy", "transmission_type",
                        "transmission_speeds", "mileage_init", "driver_name", "marker_icon",
                         "driver_photo", "make", "model", "year", "vin", "fuel_level", "fuel_unit",
                        "fuel_status", "dtc_count", "last_trip_date", "last_trip_id", "in_trip",
                        "hide_engine_icon", "new_alerts", "latitude", "longitude", "address", "grade",
                        "score", "total_trips", "total_driving_time", "total_distance", "total_breaking",
                        "total_acceleration", "total_speeding", "total_speeding_distance", "odometer",
                        "limits_blocked", "limits_blocked_by", "device_type", "fuel_block", "unplugged",
                        "updated_at", "mileage", "car_image", "speed", "heading", "groups"},
                "_id = ?", new String[]{Long.toString(id)}, null, null, null);
        Vehicle vehicle = new Vehicle();

        if (cursor.moveToFirst()) {
            vehicle.id = cursor.getLong(0);
            vehicle.fuelType = cursor.getString(1);
            vehicle.fuelTankSize = cursor.getString(2);
            vehicle.fuelEconomy = cursor.getString(3);
            vehicle.transmissionType = cursor.getString(4);
            vehicle.transmissionSpeeds = cursor.getString(5);
            vehicle.initialOdometer = cursor.getInt(6);
            vehicle.name = cursor.getString(7);
            vehicle.markerIcon = cursor.getString(8);
            vehicle.photoUrl = cursor.getString(9);
            vehicle.make = cursor.getString(10);
            vehicle.model = cursor.getString(11);
            vehicle.year = cursor.getString(12);
            vehicle.vin = cursor.getString(13);
            vehicle.fuelLevel = cursor.getInt(14);
            vehicle.fuelUnit = cursor.getString(15);
            vehicle.fuelStatus = cursor.getString(16);
            vehicle.dtcCount = cursor.getInt(17);
            vehicle.lastTripDate = cursor.getString(18);
            vehicle.lastTripId = cursor.getLong(19);
            vehicle.setInTrip(cursor.getString(20));
            vehicle.hideEngineIcon = cursor.getInt(21) == 1;
            vehicle.newAlerts = cursor.getInt(22);
            vehicle.latitude = cursor.getDouble(23);
            vehicle.longitude = cursor.getDouble(24);
            vehicle.address = cursor.getString(25);
            vehicle.grade = cursor.getString(26);
            vehicle.score = cursor.getInt(27);
            vehicle.totalTrips = cursor.getInt(28);
            vehicle.totalDrivingTime = cursor.getInt(29);
            vehicle.totalDistance = cursor.getDouble(30);
            vehicle.totalBreaking = cursor.getInt(31);
            vehicle.totalAcceleration = cursor.getInt(32);
            vehicle.totalSpeeding = cursor.getInt(33);
            vehicle.totalSpeedingDistance = cursor.getDouble(34);
            // Column 35 is odometer, which saveVehicles fills from vehicle.odometer too. The read
            // of column 42 below overwrites this value with the mileage column.
            vehicle.odometer = cursor.getInt(35);
            vehicle.limitsBlocked = cursor.getInt(36) == 1;
            vehicle.limitsBlockedBy = cursor.getString(37);
            vehicle.deviceType = cursor.getString(38);
            vehicle.fuelBlock = cursor.getInt(39) == 1;
			vehicle.unplugged = cursor.getString(40);
            vehicle.updatedAt = cursor.getString(41);
            vehicle.odometer = cursor.getInt(42);
            vehicle.imageUrl = cursor.getString(43);
            // speed is stored as REAL and read through getFloat, so it comes back at float
            // precision.
            vehicle.setSpeed(cursor.getFloat(44));
            vehicle.heading = cursor.getInt(45);
            vehicle.setGroups(cursor.getString(46));
        }
        cursor.close();
        releaseDatabase();

        return vehicle;
    }

    /**
     * Pages backwards through one vehicle's visible trips: rows with hidden = 0 and a start
     * strictly before `before`, newest first, at most limit of them. Passing the start of the last
     * trip on the current page as the next `before` returns the following page. prefs is passed to
     * every Trip constructor. The list is raw-typed, so callers cast its items to Trip.
     */
    public ArrayList getTrips(Date before, int limit, long vehicleId, SharedPreferences prefs) {
        SQLiteDatabase db = openDatabase();

        // Locale.US keeps the digits of the formatted date ASCII whatever the device locale is,
        // which the SQL text below depends on.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ", Locale.US);

        // The vehicle id and the formatted date are written into the selection text rather than
        // bound. Comparing and ordering through datetime() rather than the raw text puts trips in
        // time order; SQLite's datetime() converts a time string with a trailing offset to UTC
        // before comparing.
        Cursor cursor = db.query("trips",
                new String[]{"_id", "events_count", "start_time", "end_time", "distance", "grade",
                        "fuel_level", "fuel_unit_name", "fuel_unit_type", "fuel_status",
                        "fuel_cost", "viewed", "declined", "updated_at", "status", "trip_category"},
                "vehicle_id = " + vehicleId + " AND hidden = 0 AND datetime(start_time)<datetime('"
                        + AppUtils.insertOffsetColon(sdf.format(before)) + "')", null, null, null,
                "datetime(start_time) DESC", limit+"");

        System.out.println("trips from db: " + cursor.getCount());

        ArrayList<Trip> trips = new ArrayList<>();

        if (cursor.moveToFirst())
            while (!cursor.isAfterLast()) {
                // The first six columns go to the constructor; the remaining ten are assigned
                // after it.
                Trip trip = new Trip(prefs,cursor.getLong(0),
                        cursor.getInt(1),
                        cursor.getString(2),
                        cursor.getString(3),
                        cursor.getDouble(4),
                        cursor.getString(5));
                // saveTrips writes trip.fuelUsed into the fuel_level column and this reads it
                // back, so the column name and the field name differ.
                trip.fuelUsed = cursor.getFloat(6);
                // These are the symbol and type saveTrips wrote from the trip's FuelUnit; a trip
                // saved without a unit comes back with a FuelUnit of two empty strings rather than
                // null.
                trip.fuelUnit = new FuelUnit(cursor.getString(7), cursor.getString(8));
                trip.fuelStatus = cursor.getString(9);
                trip.fuelCost = cursor.getFloat(10);
                trip.viewed = cursor.getInt(11) == 1;
                trip.declined = cursor.getInt(12) == 1;
                trip.updatedAt = cursor.getString(13);
                trip.tripStatus = cursor.getString(14);
                trip.tripCategoryId = cursor.getInt(15);
                trips.add(trip);

                cursor.moveToNext();
            }
        cursor.close();
        releaseDatabase();
        System.out.println("trips array " + trips.size());

        return trips;
    }

    /**
     * A null vehicle is ignored; otherwise this is saveVehicles with one element and clearOld
     * false, so no other vehicle row is touched.
     */
    public void saveVehicle(Vehicle vehicle) {
        if (vehicle != null) {
            ArrayList<Vehicle> vehicles = new ArrayList<>();
            vehicles.add(vehicle);
            saveVehicles(vehicles, false);
        }
    }

    /**
     * Writes each vehicle with INSERT OR REPLACE keyed on _id inside one transaction, so the batch
     * commits together. REPLACE deletes the old row and inserts a new one, so a column left out of
     * the list would come back null; the list therefore names all 47 vehicle columns. With
     * clearOld, rows whose id was not in the batch are deleted afterwards in a second transaction.
     */
    private void saveVehicles(ArrayList<Vehicle> vehicles, boolean clearOld) {
        // The vehicle id stored under "vehicle_id" in the default shared preferences, or -1 when
        // none is stored; only a saved vehicle with this id updates the app badge.
        long vehicleId = PreferenceManager.getDefaultSharedPreferences(UBIApplication.getAppContext()).getLong("vehicle_id", -1);
        SQLiteDatabase db = openDatabase();

        // A null list writes nothing; the lease is still released at the end.
        if (db != null && vehicles != null) {
            String sql = buildInsertSql("INSERT OR REPLACE", "vehicles",
                    new String[]{
                            "_id",
                            "driver_name",
                            "marker_icon",
                            "driver_photo",
                            "vin",
                            "make",
                            "model",
                            "year",
                            "fuel_level",
                            "fuel_unit",
                            "fuel_status",
                            "dtc_count",
                            "latitude",
                            "longitude",
                            "address",
                            "last_trip_date",
                            "last_trip_id",
                            "in_trip",
                            "hide_engine_icon",
                            "score",
                            "grade",
                            "total_trips",
                            "total_driving_time",
                            "total_distance",
                            "total_breaking",
                            "total_acceleration",
                            "total_speeding",
                            "total_speeding_distance",
                            "new_alerts",
                            "odometer",
                            "limits_blocked",
                            "limits_blocked_by",
                            "device_type",
                            "fuel_block",
                            "unplugged",
                            "updated_at",
                            "fuel_type",
                            "fuel_tank_size",
                            "fuel_economy",
                            "transmission_type",
                            "transmission_speeds",
                            "mileage_init",
                            "mileage",
                            "car_image",
                            "speed",
                            "heading",
                            "groups"
                    });

            // Compiled once and rebound for each vehicle; clearBindings resets every placeholder
            // before the next vehicle's values are bound.
            SQLiteStatement statement = db.compileStatement(sql);
            db.beginTransaction();
            String clearIds = "";

            for (int i = 0; i < vehicles.size(); i++) {

                Vehicle vehicle = vehicles.get(i);
                // The badge count follows new_alerts of the vehicle whose id matches the stored
                // preference.
                if (vehicle.id == vehicleId)
                    AlertBadge.getInstance(UBIApplication.getAppContext()).setCount(vehicle.newAlerts);

                // Builds the comma list of ids for the clearOld delete, with no comma after the
                // last one: ids 3, 8, 12 give "3,8,12".
                clearIds += i != vehicles.size() - 1 ? vehicle.id + "," : vehicle.id;
                statement.clearBindings();
                // Bind position n fills the n-th column of the list passed to buildInsertSql.
                // bindString throws IllegalArgumentException on null, so every String field bound
                // below must be non-null.
                statement.bindLong(1, vehicle.id);
                statement.bindString(2, vehicle.name);
                statement.bindString(3, vehicle.markerIcon);
                statement.bindString(4, vehicle.photoUrl);
                statement.bindString(5, vehicle.vin);
                statement.bindString(6, vehicle.make);
                statement.bindString(7, vehicle.model);
                statement.bindString(8, vehicle.year);
                statement.bindLong(9, vehicle.fuelLevel);
                statement.bindString(10, vehicle.fuelUnit);
                statement.bindString(11, vehicle.fuelStatus);
                statement.bindLong(12, vehicle.dtcCount);
                statement.bindDouble(13, vehicle.latitude);
                statement.bindDouble(14, vehicle.longitude);
                statement.bindString(15, vehicle.address);
                statement.bindString(16, vehicle.lastTripDate);
                statement.bindLong(17, vehicle.lastTripId);
                statement.bindString(18, vehicle.getInTrip());
                statement.bindLong(19, vehicle.hideEngineIcon ? 1 : 0);
                statement.bindLong(20, vehicle.score);
                statement.bindString(21, vehicle.grade);
                statement.bindLong(22, vehicle.totalTrips);
                statement.bindLong(23, vehicle.totalDrivingTime);
                statement.bindDouble(24, vehicle.totalDistance);
                statement.bindLong(25, vehicle.totalBreaking);
                statement.bindLong(26, vehicle.totalAcceleration);
                statement.bindLong(27, vehicle.totalSpeeding);
                statement.bindDouble(28, vehicle.totalSpeedingDistance);
                statement.bindLong(29, vehicle.newAlerts);
                statement.bindLong(30, vehicle.odometer);
                statement.bindLong(31, vehicle.limitsBlocked ? 1 : 0);
                statement.bindString(32, vehicle.limitsBlockedBy);
                statement.bindString(33, vehicle.deviceType);
                statement.bindLong(34, vehicle.fuelBlock ? 1 : 0);
				statement.bindString(35, vehicle.unplugged);
                statement.bindString(36, vehicle.updatedAt);
                statement.bindString(37, vehicle.fuelType);
                statement.bindString(38, vehicle.fuelTankSize);
                statement.bindString(39, vehicle.fuelEconomy);
                statement.bindString(40, vehicle.transmissionType);
                statement.bindString(41, vehicle.transmissionSpeeds);
                statement.bindLong(42, vehicle.initialOdometer);
                // vehicle.odometer fills both the odometer column at position 30 and the mileage
                // column here, while initialOdometer goes to mileage_init at 42; getVehicle reads
                // odometer back from mileage.
                statement.bindLong(43, vehicle.odometer);
                statement.bindString(44, vehicle.imageUrl);
                statement.bindDouble(45, vehicle.getSpeed());
                statement.bindLong(46, vehicle.heading);
                statement.bindString(47, vehicle.getGroups());

                statement.execute();
            }

            // The upserts commit before the optional delete runs, so the delete already sees the
            // new rows.
            db.setTransactionSuccessful();
            db.endTransaction();
            statement.close();

            // Example: stored ids 3, 5, 8 and a batch of 3 and 8 produce "DELETE FROM vehicles
            // WHERE _id NOT IN (3,8)", which removes vehicle 5.
            if (clearOld) {
                String sql2 = "DELETE FROM vehicles WHERE _id NOT IN (" + clearIds + ")";

                SQLiteStatement statement2 = db.compileStatement(sql2);
                db.beginTransaction();
                statement2.clearBindings();
                statement2.execute();
                db.setTransactionSuccessful();
                db.endTransaction();
                statement2.close();
            }
        }
        releaseDatabase();
    }

    /**
     * Makes the vehicles table match the given list: upserts every vehicle, then deletes any
     * stored vehicle not in it.
     */
    public void replaceVehicles(ArrayList<Vehicle> vehicles) {
        saveVehicles(vehicles, true);
    }

    /**
     * Single-trip form of saveTrips for the same vehicle id.
     */
    public void saveTrip(long vehicleId, Trip trip) {
        ArrayList<Trip> trips = new ArrayList<>();
        trips.add(trip);
        saveTrips(vehicleId, trips);
    }

    /**
     * Upserts trips by _id in one transaction. Every column is written from the trip except
     * avg_speed, max_speed and hidden, which go through a sub-select on the row already stored.
     * Example: a stored avg_speed of 42 and an incoming 50 keep 42; a stored 0, or no stored row,
     * makes NULLIF and IFNULL fall through to 50. A trip once stored with hidden = 1 keeps 1
     * whatever trip.hidden says later, since 1 is non-zero.
     */
    public void saveTrips(long vehicleId, ArrayList<Trip> trips) {
        SQLiteDatabase db = openDatabase();

        // A null list writes nothing; an empty list opens and commits an empty transaction.
        if (db != null && db.isOpen() && trips != null) {
            // avg_speed, max_speed and hidden keep an already stored non-zero value
            String sql = "INSERT OR REPLACE INTO trips (_id,declined,vehicle_id,events_count,start_time,end_time,distance,avg_speed,max_speed,grade,fuel_level,fuel_unit_name,fuel_unit_type,status,fuel_cost,fuel_status,viewed,updated_at,hidden,trip_category) VALUES (?,?,?,?,?,?,?,(SELECT IFNULL(NULLIF((SELECT avg_speed FROM trips WHERE _id IS ?),0),?)),(SELECT IFNULL(NULLIF((SELECT max_speed FROM trips WHERE _id IS ?),0),?)),?,?,?,?,?,?,?,?,?,(SELECT IFNULL(NULLIF((SELECT hidden FROM trips WHERE _id IS ?),0),?)), ?);";

            // Placeholders 8, 10 and 21 carry the trip id for the three sub-selects, and 9, 11 and
            // 22 the fallback values. The id is bound as a double holding an integer value, which
            // SQLite compares numerically with the integer key.
            SQLiteStatement statement = db.compileStatement(sql);
            db.beginTransaction();

            for (int i = 0; i < trips.size(); i++) {
                Trip trip = trips.get(i);

                statement.clearBindings();
                statement.bindLong(1, trip.id);
                statement.bindLong(2, trip.declined ? 1 : 0);
                statement.bindLong(3, vehicleId);
                statement.bindLong(4, trip.harshEventsCount);
                statement.bindString(5, trip.startTime);
                statement.bindString(6, trip.endTime);
                statement.bindDouble(7, trip.mileage);
                statement.bindDouble(8, trip.id);
                statement.bindDouble(9, trip.avgSpeed);
                statement.bindDouble(10, trip.id);
                statement.bindDouble(11, trip.maxSpeed);
                statement.bindString(12, trip.grade);
                statement.bindDouble(13, trip.fuelUsed);
                // bindString rejects null, so an absent fuel unit or trip status is stored as
                // empty strings; getTrips reads those back as empty strings.
                if (trip.fuelUnit != null) {
                    statement.bindString(14, trip.fuelUnit.getSymbol());
                    statement.bindString(15, trip.fuelUnit.getType());
                } else {
                    statement.bindString(14, "");
                    statement.bindString(15, "");
                }
                if (trip.tripStatus != null) {
                    statement.bindString(16, trip.tripStatus);
                } else {
                    statement.bindString(16, "");
                }
                statement.bindDouble(17, trip.fuelCost);
                statement.bindString(18, trip.fuelStatus);
                statement.bindLong(19, trip.viewed ? 1 : 0);
                statement.bindString(20, trip.updatedAt);
                statement.bindDouble(21, trip.id);
                statement.bindLong(22, (trip.hidden ? 1 : 0));
                statement.bindLong(23, trip.tripCategoryId);

                statement.execute();
            }
            db.setTransactionSuccessful();
            db.endTransaction();
            statement.close();
        }
        releaseDatabase();
    }

    /**
     * Replaces a trip's route: deletes every stored point of the trip, then inserts the new points
     * in list order, so their _id values ascend in that order. The delete and the inserts commit
     * in separate transactions, so between them the trip has no stored route. A null route leaves
     * the stored one untouched, while an empty list clears it.
     */
    public void saveRoute(long tripId, ArrayList<LatLng> route) {
        SQLiteDatabase db = openDatabase();

        if (db != null && route != null) {
            // tripId is a long written into the SQL text, so only a number can appear there.
            String sql = "DELETE FROM routes WHERE trip_id = " + tripId;

            SQLiteStatement statement = db.compileStatement(sql);
            db.beginTransaction();
            statement.clearBindings();
            statement.execute();
            db.setTransactionSuccessful();
            db.endTransaction();
            statement.close();

            String sql2 = "INSERT INTO routes (trip_id,latitude,longitude) VALUES (?,?,?);";
            SQLiteStatement statement2 = db.compileStatement(sql2);
            db.beginTransaction();

            for (LatLng location: route) {
                statement2.clearBindings();
                statement2.bindLong(1, tripId);
                statement2.bindDouble(2, location.latitude);
                statement2.bindDouble(3, location.longitude);
                statement2.execute();
            }

            db.setTransactionSuccessful();
            db.endTransaction();
            statement2.close();

        }
        releaseDatabase();
    }

    /**
     * Upserts alerts on the composite primary key (trip_id, vehicle_id), so an alert for the same
     * trip and vehicle replaces the stored one. _id is left out of the column list and, not being
     * the key here, gets no value from SQLite. For each alert the trip's events are rewritten
     * through saveAlertEvents inside this open transaction; Android nests those inner transactions
     * into this one, so alerts and events commit together when this method ends its transaction.
     */
    public void saveAlerts(ArrayList<Alert> alerts, long vehIcleId) {
        SQLiteDatabase db = openDatabase();

        if (db != null && alerts != null) {
            String sql = "INSERT OR REPLACE INTO alerts (trip_id,vehicle_id,start_time,end_time,updated_at,mileage,viewed) VALUES (?,?,?,?,?,?,?);";

            SQLiteStatement statement = db.compileStatement(sql);
            db.beginTransaction();

            for (Alert alert: alerts) {
                statement.clearBindings();
                statement.bindLong(1, alert.getTripId());
                statement.bindLong(2, vehIcleId);
                statement.bindString(3, alert.getStartTime());
                statement.bindString(4, alert.getEndTime());
                statement.bindString(5, alert.getUpdatedAt());
                statement.bindDouble(6, alert.getMileage());
                statement.bindLong(7, alert.isViewed() ? 1 : 0);

                statement.execute();
                this.saveAlertEvents(alert.getTripId(), alert.getEvents());
            }
            db.setTransactionSuccessful();
            db.endTransaction();
            statement.close();
        }
        releaseDatabase();
    }

    public ArrayList<Alert> getAlerts(long vehicleId, String before, int limit) {
        SQLiteDatabase db = openDatabase();

        // t1.* expands to the eight alerts columns in table order, indexes 0 to 7 (_id, trip_id,
        // vehicle_id, start_time, end_time, updated_at, mileage, viewed), followed by t2.viewed at
        // 8 and t2.updated_at at 9; the reads below depend on that order. end_time is compared as
        // text, so before must use the same string format as the stored times.
        String query = "SELECT t1.*, t2.viewed, t2.updated_at FROM alerts t1 LEFT JOIN trips t2 ON t1.trip_id = t2._id " +
                "WHERE t1.vehicle_id = ? " +
                (TextUtils.isEmpty(before) ? "" : " AND t1.end_time < ? ") +
                " ORDER BY t1." + "end_time" + " DESC " +
                " LIMIT " + limit +
                " ;";

        // The argument array must match the placeholders in the query text: one when before is
        // empty, two otherwise. A null and an empty before both skip the time filter.
        String[] args = TextUtils.isEmpty(before)
                ? new String[] {String.valueOf(vehicleId)}
                : new String[] {String.valueOf(vehicleId), before};

        Cursor cursor = db.rawQuery(query , args);
        ArrayList<Alert> alerts = new ArrayList<>();
        while (cursor.moveToNext()) {
            // An alert counts as viewed when either its own row or the joined trip row has viewed
            // = 1.
            boolean viewed = cursor.getInt(7) == 1 || cursor.getInt(8) == 1;

            // Events are loaded per row with getAlertEvents while this cursor is still open; that
            // nested call takes and returns its own lease, and the count keeps the connection open
            // meanwhile.
            alerts.add(new Alert(cursor.getLong(0), cursor.getLong(1), cursor.getLong(2),
                    cursor.getString(3), cursor.getString(4), cursor.getString(5),
                    getAlertEvents(cursor.getLong(1)), cursor.getDouble(6), viewed));
        }
        cursor.close();
        releaseDatabase();

        return alerts;
    }

    /**
     * Reads the events saved for one trip; the projection is *, so columns 2, 3 and 4 are type,
     * TITLE and count in table order.
     */
    private ArrayList<AlertEvent> getAlertEvents(long tripId) {
        ArrayList<AlertEvent> alertevents = new ArrayList<>();

        SQLiteDatabase db = openDatabase();

        Cursor cursor = db.query("alertevent", new String[] {"*"}, "trip_id = ?",
                new String[]{tripId + ""},null,null,null);

        while (cursor.moveToNext()) {
            alertevents.add(new AlertEvent(
                    cursor.getString(2), cursor.getString(3), cursor.getInt(4)));
        }

        cursor.close();
        releaseDatabase();

        return alertevents;
    }

    /**
     * Replaces a trip's events: deletes every row of the trip, then inserts the list. When called
     * from saveAlerts both steps nest inside that method's transaction. A null list leaves the
     * stored events as they were; an empty list clears them.
     */
    private void saveAlertEvents(long tripId, ArrayList<AlertEvent> events) {
        SQLiteDatabase db = openDatabase();

        if (db != null && events != null) {
            String sql = "DELETE FROM alertevent WHERE trip_id = " + tripId + ";";

            SQLiteStatement statement = db.compileStatement(sql);
            db.beginTransaction();
            statement.clearBindings();
            statement.execute();
            db.setTransactionSuccessful();
            db.endTransaction();
            statement.close();

            sql = "INSERT INTO alertevent (trip_id,type,TITLE,count) VALUES (?,?,?,?);";
            statement = db.compileStatement(sql);
            db.beginTransaction();

            for (AlertEvent note: events) {
                statement.clearBindings();
                statement.bindLong(1, tripId);
                // The event type is stored as its toString text; getAlertEvents hands that string
                // back to the AlertEvent constructor.
                statement.bindString(2, note.getType().toString());
                statement.bindString(3, note.getTitle());
                statement.bindLong(4, note.getCount());
                statement.execute();
            }
            db.setTransactionSuccessful();
            db.endTransaction();
            statement.close();
        }
        releaseDatabase();
    }

    /**
     * Replaces the whole educations table with the given list; the table is shared by all
     * vehicles. Rows get new autoincrement ids on every save.
     */
    public void saveEducations(ArrayList<Education> educations) {
        SQLiteDatabase db = openDatabase();

        if (db != null && educations != null) {
            // The delete commits on its own before the inserts start, so between the two
            // transactions the table is empty.
            db.beginTransaction();
            db.delete("educations", null, null);
            db.setTransactionSuccessful();
            db.endTransaction();

            String sql = "INSERT INTO educations (type,body) VALUES (?,?);";
            SQLiteStatement statement = db.compileStatement(sql);
            db.beginTransaction();

            for (Education education: educations) {
                statement.clearBindings();
                statement.bindString(1, education.getType());
                statement.bindString(2, education.getBody());
                statement.execute();
            }
            db.setTransactionSuccessful();
            db.endTransaction();
            statement.close();
        }
        releaseDatabase();
    }

    /**
     * Upserts one stats row per category under the given filter; each category opens and releases
     * the connection on its own, with no transaction around the loop.
     */
    public void saveTripTagLogs(ArrayList<CategoryStat> categories, String filter) {
        for(CategoryStat category : categories) {
            saveTripTagLog(category, filter);
        }
    }

    /**
     * Upsert keyed on category id plus filter: getTripTagLogId looks for an existing row, and the
     * values are inserted when it returns -1 or written over that row's _id otherwise. The lookup
     * takes a second lease on the same connection, which the count allows.
     */
    private void saveTripTagLog(CategoryStat category, String filter) {

        SQLiteDatabase db = openDatabase();

        if (db != null && db.isOpen()) {
            ContentValues cv = new ContentValues();
            cv.put("category_id", category.getTagId());
            cv.put("count", category.getTripCount());
            cv.put("milage", category.getMileage());
            cv.put("filter", filter);

            int id = getTripTagLogId(category.getTagId(), filter);
            if (id == -1) {
                db.insert("trip_tag_logs", null, cv);
            } else {
                db.update("trip_tag_logs", cv, "_id=?", new String[]{id+""});
            }
            releaseDatabase();
        }
    }

    /**
     * Returns the _id of the first row with this category and filter, or -1 when none exists; -1
     * cannot collide with a stored id because AUTOINCREMENT ids start at 1.
     */
    private int getTripTagLogId(int tripTagId, String filter) {
        SQLiteDatabase db = openDatabase();

        Cursor c = db.query("trip_tag_logs", new String[]{"_id"},
                "category_id = ? AND filter = ?", new String[]{tripTagId + "", filter}, null, null, null, null);
        int result = -1;
        if (c.moveToFirst()) {
            result = c.getInt(c.getColumnIndex("_id"));
        }
        c.close();
        releaseDatabase();
        return result;
    }

    /**
     * The projection is *, so indexes 1, 2 and 3 are category_id, count and milage in table order;
     * _id at 0 and filter at 4 are not passed on.
     */
    public ArrayList<CategoryStat> getTripTagLogs(String filter) {
        ArrayList<CategoryStat> categories = new ArrayList<>();
        SQLiteDatabase db = openDatabase();
        // filter is bound as a selection argument, and Android rejects null arguments, so filter
        // must be non-null.
        Cursor cursor = db.query("trip_tag_logs", new String[]{"*"}, "filter = ?", new String[]{filter},null,null,null);
        while (cursor.moveToNext()) {

            categories.add(new CategoryStat(cursor.getInt(1),
                        cursor.getInt(2), cursor.getInt(3)));
        }
        cursor.close();
        releaseDatabase();
        return categories;
    }

    /**
     * Removes every stats row, whatever its filter.
     */
    public void clearTripTagLogs() {
        SQLiteDatabase db = openDatabase();
        if (db != null) {
            String sql = "DELETE FROM trip_tag_logs";

            SQLiteStatement statement = db.compileStatement(sql);
            db.beginTransaction();
            statement.clearBindings();
            statement.execute();
            db.setTransactionSuccessful();
            db.endTransaction();
            statement.close();
        }
        releaseDatabase();
    }

    /**
     * Returns the body stored for type. With several rows of one type the loop leaves the last one
     * read; with none the result is the empty string; a null type returns a fixed English message
     * without touching the database.
     */
    public String getEducationInfo(String type) {
        String body = "";
        if (type != null) {
            SQLiteDatabase db = openDatabase();
            Cursor cursor = db.query("educations", new String[] {"*"}, "type = ?",
                    new String[]{type},null,null,null);

            while (cursor.moveToNext()) {
                // The projection is *, so column 2 is body after id and type.
                body = cursor.getString(2);
            }

            cursor.close();
            releaseDatabase();
        } else {
            body = "Can't fetch education info, please try again later.";
        }

        return body;
    }

    /**
     * Reads score_education with no WHERE clause, so rows of every vehicle come back and the loop
     * keeps the last one read; with no rows the TextRecord keeps its default values. Columns 2 to
     * 8 go to the setters in the same order saveScoreEducation binds the getters, status to the
     * aggression column through extra to the title column.
     */
    public TextRecord getScoreEducation() {
        SQLiteDatabase db = openDatabase();
        Cursor cursor = db.query("score_education", new String[] {"*"}, "",
                null,null,null,null);
        TextRecord textRecord = new TextRecord();
        while (cursor.moveToNext()) {
            textRecord.setStatus(cursor.getString(2));
            textRecord.setNote(cursor.getString(3));
            textRecord.setDetail(cursor.getString(4));
            textRecord.setReference(cursor.getString(5));
            textRecord.setLabel(cursor.getString(6));
            textRecord.setCode(cursor.getString(7));
            textRecord.setExtra(cursor.getString(8));
        }

        cursor.close();
        releaseDatabase();

        return textRecord;
    }

    /**
     * Replaces a trip's speeding segments. Each inner list is one segment and its index goes to
     * num, so segment membership survives in the flat table. Example: [[a, b], [c]] stores (num 0,
     * a), (num 0, b), (num 1, c).
     */
    public void saveSpeedingRoutes(long tripId, ArrayList<ArrayList<LatLng>> data) {
        SQLiteDatabase db = openDatabase();

        if (db != null && data != null) {
            String sql = "DELETE FROM speeding_routes WHERE trip_id = " + tripId;

            SQLiteStatement statement = db.compileStatement(sql);
            db.beginTransaction();
            statement.clearBindings();
            statement.execute();
            db.setTransactionSuccessful();
            db.endTransaction();
            statement.close();

            String sql2 = "INSERT INTO speeding_routes (trip_id,num,latitude,longitude) VALUES (?,?,?,?);";
            SQLiteStatement statement2 = db.compileStatement(sql2);
            db.beginTransaction();

            int size = data.size();
            System.out.println("Saving speeding, " + size);

            for (int i = 0; i < size; i++) {
                ArrayList<LatLng> section = data.get(i);

                for (LatLng location : section) {
                    statement2.clearBindings();
                    statement2.bindLong(1, tripId);
                    statement2.bindLong(2, i);
                    statement2.bindDouble(3, location.latitude);
                    statement2.bindDouble(4, location.longitude);
                    statement2.execute();
                }
            }

            db.setTransactionSuccessful();
            db.endTransaction();
            statement2.close();

        }
        releaseDatabase();
    }

    /**
     * Replaces a trip's event markers with one row per TripEvent; the five String getters bound
     * below must return non-null, because bindString rejects null.
     */
    public void savePoints(long tripId, ArrayList<TripEvent> data) {
        SQLiteDatabase db = openDatabase();

        if (db != null && data != null) {
            String sql = "DELETE FROM points WHERE trip_id = " + tripId;

            SQLiteStatement statement = db.compileStatement(sql);
            db.beginTransaction();
            statement.clearBindings();
            statement.execute();
            db.setTransactionSuccessful();
            db.endTransaction();
            statement.close();

            String sql2 = "INSERT INTO points (trip_id,latitude,longitude,event,title,education_type,address) VALUES (?,?,?,?,?,?,?);";
            SQLiteStatement statement2 = db.compileStatement(sql2);
            db.beginTransaction();

            for (TripEvent event : data) {
                statement2.clearBindings();
                statement2.bindLong(1, tripId);
                statement2.bindDouble(2, event.getLatitude());
                statement2.bindDouble(3, event.getLongitude());
                statement2.bindString(4, event.getEventTypeName());
                statement2.bindString(5, event.getTitle());
                statement2.bindString(6, event.getEducationType());
                statement2.bindString(7, event.getAddress());
                statement2.execute();
            }

            db.setTransactionSuccessful();
            db.endTransaction();
            statement2.close();

        }
        releaseDatabase();
    }

    /**
     * Replaces a vehicle's score graph with one row per entry holding month, score and grade. A
     * null array leaves the stored graph unchanged; an empty one clears it.
     */
    public void saveScoreGraph(long vehicleId, ScoreGraphEntry[] scoreGraphEntries) {
        SQLiteDatabase db = openDatabase();
        if (db != null && scoreGraphEntries != null) {
            String sql = "DELETE FROM score_graph WHERE vehicle_id = " + vehicleId;

            SQLiteStatement statement = db.compileStatement(sql);
            db.beginTransaction();
            statement.clearBindings();
            statement.execute();
            db.setTransactionSuccessful();
            db.endTransaction();
            statement.close();

            String sql2 = "INSERT INTO score_graph (vehicle_id,month,score,grade) VALUES (?,?,?,?);";
            SQLiteStatement statement2 = db.compileStatement(sql2);
            db.beginTransaction();
            for (ScoreGraphEntry scoreGraphEntry : scoreGraphEntries) {
                statement2.clearBindings();
                statement2.bindLong(1, vehicleId);
                statement2.bindLong(2, scoreGraphEntry.getMonth());
                statement2.bindLong(3, scoreGraphEntry.getScore());
                statement2.bindString(4, scoreGraphEntry.getGrade());
                statement2.execute();

            }
            db.setTransactionSuccessful();
            db.endTransaction();
            statement2.close();

        }
        releaseDatabase();
    }

    /**
     * Replaces a vehicle's named percentages. A LinkedHashMap iterates in insertion order, so the
     * rows get ascending _id values in that order.
     */
    public void saveScorePercentages(long vehicleId, LinkedHashMap<String, Integer> scorePercentages) {
        SQLiteDatabase db = openDatabase();
        if (db != null && scorePercentages != null) {
            String sql = "DELETE FROM score_percentage WHERE vehicle_id = " + vehicleId;

            SQLiteStatement statement = db.compileStatement(sql);
            db.beginTransaction();
            statement.clearBindings();
            statement.execute();
            db.setTransactionSuccessful();
            db.endTransaction();
            statement.close();

            String sql2 = "INSERT INTO score_percentage (vehicle_id,stat_name,stat_value) VALUES (?,?,?);";
            SQLiteStatement statement2 = db.compileStatement(sql2);
            db.beginTransaction();

            for(Map.Entry<String, Integer> scorePercentage : scorePercentages.entrySet()) {
                String name = scorePercentage.getKey();
                // Unboxing throws NullPointerException when a map value is null.
                int value = scorePercentage.getValue();
                statement2.clearBindings();
                statement2.bindLong(1, vehicleId);
                statement2.bindString(2, name);
                statement2.bindLong(3, value);
                statement2.execute();
            }
            db.setTransactionSuccessful();
            db.endTransaction();
            statement2.close();

        }
        releaseDatabase();
    }

    /**
     * Keeps one score_info row per vehicle: the old row is deleted and the four values are
     * inserted as a new row. bindString throws if either date string is null.
     */
    public void saveScoreInfo(long vehicleId, String profileDate, String startDate, float profileDrivingMiles, float estimatedAnnualDriving) {
        SQLiteDatabase db = openDatabase();

        if (db != null) {
            String sql = "DELETE FROM score_info WHERE vehicle_id = " + vehicleId;

            SQLiteStatement statement = db.compileStatement(sql);
            db.beginTransaction();
            statement.clearBindings();
            statement.execute();
            db.setTransactionSuccessful();
            db.endTransaction();
            statement.close();

            String sql2 = "INSERT INTO score_info (vehicle_id,profile_date,start_date,profile_driving_miles,estimated_annual_driving) VALUES (?,?,?,?,?);";
            SQLiteStatement statement2 = db.compileStatement(sql2);
            db.beginTransaction();

            statement2.clearBindings();
            statement2.bindLong(1, vehicleId);
            statement2.bindString(2, profileDate);
            statement2.bindString(3, startDate);
            statement2.bindDouble(4, profileDrivingMiles);
            statement2.bindDouble(5, estimatedAnnualDriving);
            statement2.execute();

            db.setTransactionSuccessful();
            db.endTransaction();
            statement2.close();

        }
        releaseDatabase();

    }

    /**
     * Keeps one score_education row per vehicle, binding the seven TextRecord strings in the
     * column order getScoreEducation reads them back.
     */
    public void saveScoreEducation(long vehicleId, TextRecord textRecord) {
        SQLiteDatabase db = openDatabase();

        if (db != null) {
            String sql = "DELETE FROM score_education WHERE vehicle_id = " + vehicleId;

            SQLiteStatement statement = db.compileStatement(sql);
            db.beginTransaction();
            statement.clearBindings();
            statement.execute();
            db.setTransactionSuccessful();
            db.endTransaction();
            statement.close();

            String sql2 = "INSERT INTO score_education (vehicle_id,score_aggression_education_type,score_anticipation_education_type,score_completeness_education_type,score_consistency_education_type,score_pace_education_type,score_smoothness_education_type,score_title_education_type) VALUES (?,?,?,?,?,?,?,?);";
            SQLiteStatement statement2 = db.compileStatement(sql2);
            db.beginTransaction();

            statement2.clearBindings();
            statement2.bindLong(1, vehicleId);
            statement2.bindString(2, textRecord.getStatus());
            statement2.bindString(3, textRecord.getNote());
            statement2.bindString(4, textRecord.getDetail());
            statement2.bindString(5, textRecord.getReference());
            statement2.bindString(6, textRecord.getLabel());
            statement2.bindString(7, textRecord.getCode());
            statement2.bindString(8, textRecord.getExtra());
            statement2.execute();

            db.setTransactionSuccessful();
            db.endTransaction();
            statement2.close();

        }
        releaseDatabase();
    }

    /**
     * Flattens each chart into one row per slice: index i takes values[i], titles[i], colors[i]
     * and, when present, subtitles[i], every row tagged with the chart's tab. titles, colors and
     * subtitles must be at least as long as values. Example: a chart with tab "week" and three
     * values writes three rows with tab "week".
     */
    public void saveScorePiechart(long vehicleId, ArrayList<ScorePiechart> piecharts) {
        SQLiteDatabase db = openDatabase();

        if (db != null && piecharts != null) {
            String sql = "DELETE FROM score_piechart WHERE vehicle_id = " + vehicleId;

            SQLiteStatement statement = db.compileStatement(sql);
            db.beginTransaction();
            statement.clearBindings();
            statement.execute();
            db.setTransactionSuccessful();
            db.endTransaction();
            statement.close();

            String sql2 = "INSERT INTO score_piechart (vehicle_id,tab,value,title,subtitle,color) VALUES (?,?,?,?,?,?);";
            SQLiteStatement statement2 = db.compileStatement(sql2);
            db.beginTransaction();
            for(ScorePiechart scorePiechart : piecharts) {
                int size = scorePiechart.values.length;
                for (int i = 0; i < size; i++) {

                    statement2.clearBindings();
                    statement2.bindLong(1, vehicleId);
                    statement2.bindString(2, scorePiechart.tab);
                    statement2.bindDouble(3, scorePiechart.values[i]);
                    statement2.bindString(4, scorePiechart.titles[i]);
                    // A chart without subtitles stores the empty string for every slice, since
                    // bindString rejects null.
                    if (scorePiechart.subtitles == null) {
                        statement2.bindString(5, "");
                    } else {
                        statement2.bindString(5, scorePiechart.subtitles[i]);
                    }
                    statement2.bindLong(6, scorePiechart.colors[i]);
                    statement2.execute();
                }
            }
            db.setTransactionSuccessful();
            db.endTransaction();
            statement2.close();
        }
        releaseDatabase();
    }

    /**
     * Replaces a vehicle's circles: each map key is written as the tab, each ScoreCircle's section
     * repeats on every row it produces, and values[i] pairs with distances[i]. Example: key
     * "month" with one circle whose values are {80, 60} writes two rows for that tab and section.
     */
    public void saveScoreCircles(long vehicleId, LinkedHashMap<String, ArrayList<ScoreCircle>> scoreCircles) {
        SQLiteDatabase db = openDatabase();

        if (db != null && scoreCircles != null) {
            String sql = "DELETE FROM score_circles WHERE vehicle_id = " + vehicleId;

            SQLiteStatement statement = db.compileStatement(sql);
            db.beginTransaction();
            statement.clearBindings();
            statement.execute();
            db.setTransactionSuccessful();
            db.endTransaction();
            statement.close();

            String sql2 = "INSERT INTO score_circles (vehicle_id,tab,section,value,distance) VALUES (?,?,?,?,?);";
            SQLiteStatement statement2 = db.compileStatement(sql2);
            db.beginTransaction();

            for (Map.Entry<String, ArrayList<ScoreCircle>> scoreCircleSection : scoreCircles.entrySet()) {
                String tab = scoreCircleSection.getKey();

                for(ScoreCircle scoreCircle : scoreCircleSection.getValue()) {

                    int size = scoreCircle.values.length;
                    for (int i = 0; i < size; i++) {
                        statement2.clearBindings();
                        statement2.bindLong(1, vehicleId);
                        statement2.bindString(2, tab);
                        statement2.bindString(3, scoreCircle.section);
                        statement2.bindLong(4, scoreCircle.values[i]);
                        statement2.bindDouble(5, scoreCircle.distances[i]);
                        statement2.execute();
                    }
                }
            }

            db.setTransactionSuccessful();
            db.endTransaction();
            statement2.close();
        }
        releaseDatabase();
    }

    /**
     * Replaces the vehicle's codes for one HistoryMode only; the mode's toString text is the
     * stored type, so codes of other modes stay. Each code keeps its own id as the table's primary
     * key.
     */
    public void saveDtcs(long vehicleId, ArrayList<Dtc> dtcs, HistoryMode mode) {
        SQLiteDatabase db = openDatabase();

        if (db != null && dtcs != null) {
            // The vehicle id and the mode text are written into the SQL rather than bound; getDtcs
            // builds its filter the same way, so both sides see the same type text.
            String sql = "DELETE FROM dtc WHERE vehicle_id = " + vehicleId + " AND type = '" + mode + "';";

            SQLiteStatement statement = db.compileStatement(sql);
            db.beginTransaction();
            statement.clearBindings();
            statement.execute();
            db.setTransactionSuccessful();
            db.endTransaction();
            statement.close();

            String sql2 = "INSERT INTO dtc (_id,vehicle_id,code,description,type) VALUES (?,?,?,?,?);";
            SQLiteStatement statement2 = db.compileStatement(sql2);
            db.beginTransaction();

            for (Dtc dtc: dtcs) {
                statement2.clearBindings();
                statement2.bindLong(1, dtc.getId());
                statement2.bindLong(2, vehicleId);
                statement2.bindString(3, dtc.getCode());
                statement2.bindString(4, dtc.getDescription());
                statement2.bindString(5, mode.toString());
                statement2.execute();
            }

            db.setTransactionSuccessful();
            db.endTransaction();
            statement2.close();

        }
        releaseDatabase();
    }

    /**
     * General health items and sensor readings share vehicle_health and are told apart by
     * type_information 'general' or 'sensor'; this delete clears only the vehicle's general rows
     * and leaves its sensor rows.
     */
    public void saveVehicleHealthGeneral(long vehicleId, ArrayList<VehicleHealthItem> vehicleHealthItems) {
        SQLiteDatabase db = openDatabase();
        if (db != null && vehicleHealthItems != null) {
            String sql = "DELETE FROM vehicle_health WHERE vehicle_id = " + vehicleId + " AND type_information = 'general';";

            SQLiteStatement statement = db.compileStatement(sql);
            db.beginTransaction();
            statement.clearBindings();
            statement.execute();
            db.setTransactionSuccessful();
            db.endTransaction();
            statement.close();

            // value stays null in general rows, since only sensor rows fill it.
            String sql2 = "INSERT INTO vehicle_health (vehicle_id,status,action,description,type_information,type) VALUES (?,?,?,?,?,?);";
            SQLiteStatement statement2 = db.compileStatement(sql2);
            db.beginTransaction();

            for (VehicleHealthItem vehicleHealthItem: vehicleHealthItems) {
                statement2.clearBindings();
                statement2.bindLong(1, vehicleId);
                statement2.bindString(2, vehicleHealthItem.getStatusKey());
                statement2.bindString(3, vehicleHealthItem.getAction());
                statement2.bindString(4, vehicleHealthItem.getDescription());
                statement2.bindString(5, "general");
                statement2.bindString(6, vehicleHealthItem.getTypeKey());
                statement2.execute();
            }

            db.setTransactionSuccessful();
            db.endTransaction();
            statement2.close();

        }
        releaseDatabase();
    }

    /**
     * Replaces the vehicle's sensor rows only, leaving its general rows; description and action
     * stay null in these rows.
     */
    public void saveVehicleHealthSensors(long vehicleId, ArrayList<VehicleIndicator> vehicleIndicators) {
        SQLiteDatabase db = openDatabase();
        if (db != null && vehicleIndicators != null) {
            String sql = "DELETE FROM vehicle_health WHERE vehicle_id = " + vehicleId + " AND type_information = 'sensor';";

            SQLiteStatement statement = db.compileStatement(sql);
            db.beginTransaction();
            statement.clearBindings();
            statement.execute();
            db.setTransactionSuccessful();
            db.endTransaction();
            statement.close();

            String sql2 = "INSERT INTO vehicle_health (vehicle_id,status,value,type_information,type) VALUES (?,?,?,?,?);";
            SQLiteStatement statement2 = db.compileStatement(sql2);
            db.beginTransaction();

            for (VehicleIndicator vehicleIndicator: vehicleIndicators) {
                statement2.clearBindings();
                statement2.bindLong(1, vehicleId);
                statement2.bindString(2, vehicleIndicator.getStatusName());
                statement2.bindString(3, vehicleIndicator.getValue());
                statement2.bindString(4, "sensor");
                statement2.bindString(5, vehicleIndicator.getTypeName());
                statement2.execute();
            }

            db.setTransactionSuccessful();
            db.endTransaction();
            statement2.close();

        }
        releaseDatabase();
    }

    /**
     * Returns the vehicle's sensor rows, passing type, value and status to the constructor in that
     * order; an empty list when there are none.
     */
    public ArrayList<VehicleIndicator> getVehicleSensors(long vehicleId) {
        SQLiteDatabase db = openDatabase();
        ArrayList<VehicleIndicator> vehicleIndicators = new ArrayList<>();
        if (db != null) {

            String sql = "SELECT type,value,status FROM vehicle_health WHERE vehicle_id = " + vehicleId + " AND type_information = 'sensor';";

            Cursor cursor = db.rawQuery(sql, null);

            while (cursor.moveToNext()) {

                VehicleIndicator vehicleIndicator = new VehicleIndicator(cursor.getString(0),
                        cursor.getString(1),
                        cursor.getString(2) );

                vehicleIndicators.add(vehicleIndicator);
            }

            cursor.close();
        }
        releaseDatabase();
        return vehicleIndicators;
    }

    /**
     * Returns the vehicle's general health rows, passing type, description, action and status to
     * the constructor in that order.
     */
    public ArrayList<VehicleHealthItem> getVehicleHealthGeneral(long vehicleId) {
        SQLiteDatabase db = openDatabase();
        ArrayList<VehicleHealthItem> vehicleHealthItems = new ArrayList<>();
        if (db != null) {
            String sql = "SELECT type,description,action,status FROM vehicle_health WHERE vehicle_id = " + vehicleId + " AND type_information = 'general';";

            Cursor cursor = db.rawQuery(sql, null);

            while (cursor.moveToNext()) {
                VehicleHealthItem vehicleHealthItem = new VehicleHealthItem(cursor.getString(0),
                        cursor.getString(1),
                        cursor.getString(2),
                        cursor.getString(3) );
                vehicleHealthItems.add(vehicleHealthItem);
            }
            cursor.close();
        }
        releaseDatabase();

        return vehicleHealthItems;
    }

    /**
     * Returns the codes stored for this vehicle under this mode's text, each rebuilt with the same
     * mode object passed in.
     */
    public ArrayList<Dtc> getDtcs(long vehicleId, HistoryMode mode) {
        SQLiteDatabase db = openDatabase();
        ArrayList<Dtc> dtcs = new ArrayList<>();
        if (db != null) {
            String sql = "SELECT _id,code,description FROM dtc WHERE vehicle_id = " + vehicleId + " AND type = '" + mode + "';";

            Cursor cursor = db.rawQuery(sql, null);

            while (cursor.moveToNext()) {
                Dtc dtc = new Dtc(cursor.getLong(0),
                        cursor.getString(1),
                        cursor.getString(2),
                        mode);
                dtcs.add(dtc);
            }
            cursor.close();
        }
        releaseDatabase();

        return dtcs;
    }

    /**
     * Replaces the vehicle's recalls of one type: deletes the rows with this vehicle and
     * recall_type, then inserts the list tagged with the same type. The server id goes to re_id,
     * while the table's _id is assigned by SQLite.
     */
    public void saveRecalls(long vehicleId, ArrayList<Recall> recalls, String type) {
        SQLiteDatabase db = openDatabase();

        if (db != null && recalls != null) {
            String sql = "DELETE FROM recalls WHERE vehicle_id = " + vehicleId + " AND recall_type = ?;";

            SQLiteStatement statement = db.compileStatement(sql);
            db.beginTransaction();
            statement.clearBindings();
            // When type is null the placeholder stays unbound and compares as NULL; recall_type =
            // NULL is never true, so the delete removes nothing.
            if (type != null) {
                statement.bindString(1, type);
            }
            statement.execute();
            db.setTransactionSuccessful();
            db.endTransaction();
            statement.close();

            // recall_type takes the type argument on every row, whatever the Recall itself
            // carries.
            String sql2 = "INSERT INTO recalls (re_id,vehicle_id,recall_id,description,corrective_action,defect_description,recall_type,created_at) VALUES (?,?,?,?,?,?,?,?);";
            SQLiteStatement statement2 = db.compileStatement(sql2);
            db.beginTransaction();

            for(Recall recall : recalls) {
                System.out.println("recall " + recall.getId());
                statement2.clearBindings();
                statement2.bindLong(1, recall.getId());
                statement2.bindLong(2, vehicleId);
                statement2.bindString(3, recall.getRecallId());
                statement2.bindString(4, recall.getDescription());
                statement2.bindString(5, recall.getCorrectiveAction());
                statement2.bindString(6, recall.getDefectDescription());
                statement2.bindString(7, type);
                statement2.bindString(8, recall.getRecallDate());
                statement2.execute();
            }

            db.setTransactionSuccessful();
            db.endTransaction();
            statement2.close();
        }
        releaseDatabase();
    }

    /**
     * The first value passed to Recall is re_id, the server's id, as in a fetched list, so that
     * hiding a stored recall names it to the server.
     */
    public ArrayList<Recall> getRecalls(long vehicleId, String type) {
        SQLiteDatabase db = openDatabase();
        ArrayList<Recall> recalls = new ArrayList<>();
        if (db != null) {
            // type is bound as a selection argument, and Android rejects null arguments, so type
            // must be non-null.
            Cursor cursor = db.query("recalls", new String[]{
                    "re_id", "recall_id", "description", "corrective_action", "defect_description", "created_at"},
                    "vehicle_id = ? AND recall_type = ?",
                    new String[]{Long.toString(vehicleId), type}, null, null, null);
            System.out.println("recalls db: " + cursor.getCount());
            while (cursor.moveToNext()) {
                Recall recall = new Recall(cursor.getLong(0), cursor.getString(1),
                        cursor.getString(2), cursor.getString(3), cursor.getString(4),
                        cursor.getString(5), type);
                recalls.add(recall);
            }

            cursor.close();
        }
        releaseDatabase();
        return recalls;
    }

    /**
     * recallId is matched against the local _id column that SQLite assigned on insert, not against
     * re_id, the server id getRecalls places in each Recall.
     */
    public void deleteRecall(long vehicleId, long recallId) {
        SQLiteDatabase db = openDatabase();
        if (db != null) {
            String sql = "DELETE FROM recalls WHERE vehicle_id = " + vehicleId + " AND _id = " + recallId;

            SQLiteStatement statement = db.compileStatement(sql);
            db.beginTransaction();
            statement.clearBindings();
            statement.execute();
            db.setTransactionSuccessful();
            db.endTransaction();
            statement.close();
        }
        releaseDatabase();
    }

    /**
     * Replaces a vehicle's maintenance records, keeping each record's own id as _id, and rewrites
     * each record's items through saveMaintenanceItems inside this transaction, so records and
     * items commit together.
     */
    public void saveMaintenances(long vehicleId, ArrayList<VehicleMaintenance> maintenances) {
        SQLiteDatabase db = openDatabase();

        if (db != null && maintenances != null) {
            String sql = "DELETE FROM maintenances WHERE vehicle_id = " + vehicleId;

            SQLiteStatement statement = db.compileStatement(sql);
            db.beginTransaction();
            statement.clearBindings();
            statement.execute();
            db.setTransactionSuccessful();
            db.endTransaction();
            statement.close();

            String sql2 = "INSERT INTO maintenances (_id,vehicle_id,mileage,mileage_completed,performed,date) VALUES (?,?,?,?,?,?);";
            SQLiteStatement statement2 = db.compileStatement(sql2);
            db.beginTransaction();
            for (VehicleMaintenance maintenance : maintenances) {
                statement2.clearBindings();
                statement2.bindLong(1, maintenance.getId());
                statement2.bindLong(2, vehicleId);
                statement2.bindLong(3, maintenance.getMileage());
                statement2.bindLong(4, maintenance.getCompletedMileage());
                statement2.bindString(5, maintenance.getPerformedAt());
                statement2.bindString(6, maintenance.getDateString());
                statement2.execute();
                // Runs after the record row is inserted, reusing the shared connection and nesting
                // its two transactions in this one.
                this.saveMaintenanceItems(maintenance.getId(), maintenance.getMaintenance());
            }
            db.setTransactionSuccessful();
            db.endTransaction();
            statement2.close();

        }
        releaseDatabase();
    }

    /**
     * Replaces the items of one maintenance record, keyed by maintenance_id; the item's id goes to
     * maintenance_item_id and _id is assigned by SQLite. Also callable on its own outside
     * saveMaintenances.
     */
    public void saveMaintenanceItems(long maintenanceId, ArrayList<MaintenanceItem> maintenanceItems) {
        SQLiteDatabase db = openDatabase();

        if (db != null && maintenanceItems != null) {
            String sql = "DELETE FROM maintenance_items WHERE maintenance_id = " + maintenanceId;

            SQLiteStatement statement = db.compileStatement(sql);
            db.beginTransaction();
            statement.clearBindings();
            statement.execute();
            db.setTransactionSuccessful();
            db.endTransaction();
            statement.close();

            String sql2 = "INSERT INTO maintenance_items (maintenance_item_id,maintenance_id,title) VALUES (?,?,?);";
            SQLiteStatement statement2 = db.compileStatement(sql2);
            db.beginTransaction();
            for (MaintenanceItem item : maintenanceItems) {
                statement2.clearBindings();
                // maintenance_item_id is a TEXT column; the bound long is stored as its decimal
                // text through TEXT affinity.
                statement2.bindLong(1, item.getId());
                statement2.bindLong(2, maintenanceId);
                statement2.bindString(3, item.getTitle());
                statement2.execute();
            }
            db.setTransactionSuccessful();
            db.endTransaction();
            statement2.close();

        }
        releaseDatabase();
    }

    /**
     * Rebuilds each record with its items, fetched per row by getMaintenanceItems while this
     * cursor is still open; the nested lease keeps the connection open.
     */
    public ArrayList<VehicleMaintenance> getMaintenances(long vehicleId) {
        SQLiteDatabase db = openDatabase();
        ArrayList<VehicleMaintenance> maintenances = new ArrayList<>();
        if (db != null) {
            String sql = "SELECT _id,mileage,mileage_completed,performed,date FROM maintenances WHERE vehicle_id = " + vehicleId + ";";

            Cursor cursor = db.rawQuery(sql, null);

            while (cursor.moveToNext()) {

                VehicleMaintenance maintenance = new VehicleMaintenance(cursor.getLong(0),
                        cursor.getLong(1),
                        cursor.getLong(2),
                        cursor.getString(3),
                        cursor.getString(4),
                        this.getMaintenanceItems(cursor.getLong(0))
                );
                maintenances.add(maintenance);
            }
            cursor.close();
        }
        releaseDatabase();
        return maintenances;
    }

    /**
     * Returns the items of one record, each built from the row's _id and title.
     */
    private ArrayList<MaintenanceItem> getMaintenanceItems(long maintenanceId) {
        SQLiteDatabase db = openDatabase();
        ArrayList<MaintenanceItem> maintenances = new ArrayList<>();
        if (db != null) {
            String sql = "SELECT _id,title FROM maintenance_items WHERE maintenance_id = " + maintenanceId + ";";

            Cursor cursor = db.rawQuery(sql, null);

            while (cursor.moveToNext()) {

                MaintenanceItem maintenanceItem = new MaintenanceItem(cursor.getLong(0), cursor.getString(1));
                maintenances.add(maintenanceItem);
            }
            cursor.close();
        }
        releaseDatabase();
        return maintenances;
    }

    /**
     * Replaces the vehicle's limits and, for each limit that carries geofence items, upserts them
     * into destination through saveDestinations. Those destination writes take nested leases and
     * join this open transaction; destination rows are upserted, not deleted first.
     */
    public void saveLimits(long vehicleId, ArrayList<VehicleLimit> limits) {
        SQLiteDatabase db = openDatabase();

        if (db != null && limits != null) {
            String sql = "DELETE FROM limits WHERE vehicle_id = " + vehicleId;

            SQLiteStatement statement = db.compileStatement(sql);
            db.beginTransaction();
            statement.clearBindings();
            statement.execute();
            db.setTransactionSuccessful();
            db.endTransaction();
            statement.close();

            String sql2 = "INSERT INTO limits (vehicle_id,key,title,type,value,min_value,max_value,step,active,limits_group,info_message) VALUES (?,?,?,?,?,?,?,?,?,?,?);";
            SQLiteStatement statement2 = db.compileStatement(sql2);
            db.beginTransaction();
            for (VehicleLimit limit : limits) {
                statement2.clearBindings();
                statement2.bindLong(1, vehicleId);
                statement2.bindString(2, limit.key);
                statement2.bindString(3, limit.title);
                statement2.bindString(4, limit.type);
                statement2.bindString(5, limit.value);
                statement2.bindString(6, limit.minValue);
                statement2.bindString(7, limit.maxValue);
                statement2.bindString(8, limit.step);
                statement2.bindLong(9, limit.active ? 1 : 0);
                statement2.bindString(10, limit.group);
                statement2.bindString(11, limit.infoMessage);
                if (limit.items != null) {
                    // Runs before the limit row itself is executed; both writes belong to the same
                    // transaction.
                    saveDestinations(limit.items, vehicleId);
                }
                statement2.execute();
            }
            db.setTransactionSuccessful();
            db.endTransaction();
            statement2.close();

        }
        releaseDatabase();
    }

    /**
     * Appends one GPS point for a driver to temptracking when isTemp is true, otherwise to
     * tracking. New rows get ascending _id values, which getTrackingPoints and loadTrackingPoints
     * use as time order. The point's String fields must be non-null, as bindString rejects null.
     */
    public void saveTrackingPointForDriver(TrackingPoint point, long driverId, boolean isTemp) {
        SQLiteDatabase db = openDatabase();

        if (db != null) {
            // Both tables have identical columns, which lets loadTrackingPoints copy rows from one
            // to the other.
            String sql = "INSERT INTO " + (isTemp ? "temptracking" : "tracking")
                    + " (driver_id,timestamp,event,latitude,longitude,altitude,satelites,heading,speed,fix_status,raw_data,horizontal_accuracy,vertical_accuracy,accel,blocked) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);";
            SQLiteStatement statement = db.compileStatement(sql);
            db.beginTransaction();

            statement.clearBindings();
            statement.bindLong(1, driverId);
            statement.bindString(2, point.timestamp);
            statement.bindString(3, point.event);
            statement.bindDouble(4, point.latitude);
            statement.bindDouble(5, point.longitude);
            statement.bindDouble(6, point.altitude);
            statement.bindLong(7, point.satellites);
            statement.bindDouble(8, point.heading);
            statement.bindDouble(9, point.speed);
            // Booleans are stored as 1 or 0; getTrackingPoints reads fix_status back with == 1 and
            // filters on blocked = 0.
            statement.bindLong(10, (point.fixStatus ? 1 : 0));
            statement.bindString(11, point.rawData);
            statement.bindDouble(12, point.horizontalAccuracy);
            statement.bindDouble(13, point.verticalAccuracy);
            statement.bindString(14, point.accel);
            statement.bindLong(15, (point.blocked ? 1 : 0));
            statement.execute();

            db.setTransactionSuccessful();
            db.endTransaction();
            statement.close();
        }

        releaseDatabase();
    }

    /**
     * Writes to the main tracking table.
     */
    public void saveTrackingPoint(TrackingPoint point, long driverId) {
        saveTrackingPointForDriver(point, driverId, false);
    }

    /**
     * Sets the blocked flag on the listed rows, named by the _id strings getTrackingPoints
     * collected; blocked rows drop out of getTrackingPoints until the flag is cleared. A null or
     * empty list skips the statement.
     */
    private void setTrackingBlocked(ArrayList<String> ids, boolean blocked, boolean isTemp) {
        SQLiteDatabase db = openDatabase();
        if (db != null && ids != null && ids.size() > 0) {
            int size = ids.size();
            String clearIds = "";
            for (int i = 0; i < size; i++) {
                // Example: ids "4", "5", "9" give "4,5,9" for the IN list.
                clearIds += i != size - 1 ? ids.get(i) + "," : ids.get(i);
            }

            String value = blocked ? "1" : "0";
            String where = "_id" + " IN (" + clearIds + ")";
            // The flag is written as the text '1' or '0'; the column's INTEGER affinity stores it
            // as a number, so the blocked = 0 filter in getTrackingPoints matches it.
            String sql = "UPDATE " + (isTemp ? "temptracking" : "tracking") + " SET " + "blocked" + "= '" + value + "' " +
                    "WHERE " + where;
            SQLiteStatement statement = db.compileStatement(sql);
            db.beginTransaction();
            statement.clearBindings();
            statement.execute();
            db.setTransactionSuccessful();
            db.endTransaction();
            statement.close();
        }
        releaseDatabase();
    }

    /**
     * Works on the main tracking table.
     */
    public void setTrackingBlockedFor(ArrayList<String> ids, boolean blocked) {
        setTrackingBlocked(ids, blocked, false);
    }

    /**
     * Deletes the listed rows by _id with one statement; a null or empty list skips the statement,
     * and the lease is still released.
     */
    private void deleteTrackingPoints(ArrayList<String> ids, boolean isTemp) {
        SQLiteDatabase db = openDatabase();
        if (db != null && ids != null && ids.size() > 0) {
            int size = ids.size();
            String clearIds = "";
            for (int i = 0; i < size; i++) {
                clearIds += i != size - 1 ? ids.get(i) + "," : ids.get(i);
            }

            String where = "_id" + " IN (" + clearIds + ")";
            String sql = "DELETE FROM " + (isTemp ? "temptracking" : "tracking") + " WHERE " + where;
            SQLiteStatement statement = db.compileStatement(sql);
            db.beginTransaction();
            statement.clearBindings();
            statement.execute();
            db.setTransactionSuccessful();
            db.endTransaction();
            statement.close();
        }
        releaseDatabase();
    }

    /**
     * Works on the main tracking table.
     */
    public void deleteTrackingPointsFor(ArrayList<String> ids) {
        deleteTrackingPoints(ids, false);
    }

    /**
     * The driver's tracking rows that are not blocked, oldest first, at most limit of them (-1 for
     * all). Their row ids are added to ids, in the same order.
     */
    public ArrayList<TrackingPoint> getTrackingPoints(long driverId, int limit, ArrayList<String> ids) {
        SQLiteDatabase db = openDatabase();
        ArrayList<TrackingPoint> points = new ArrayList<>();
        // The limit is bound as a string parameter; SQLite treats a negative LIMIT as no limit.
        // ORDER BY _id gives insertion order.
        Cursor cursor = db.rawQuery("SELECT _id, timestamp, event, latitude, longitude, altitude, satelites, heading, "
                        + "speed, fix_status, raw_data, horizontal_accuracy, vertical_accuracy, accel FROM tracking "
                        + "WHERE driver_id = ? AND blocked = 0 ORDER BY _id LIMIT ?",
                new String[]{String.valueOf(driverId), String.valueOf(limit)});
        while (cursor.moveToNext()) {
            // ids and points grow together, so ids.get(k) is the row of points.get(k); these
            // strings are what setTrackingBlockedFor and deleteTrackingPointsFor take.
            ids.add(cursor.getString(0));
            // The constructor receives the columns in a different order from the SELECT:
            // timestamp, latitude, longitude, altitude, heading, both accuracies, satellites, the
            // fix_status flag, speed, event, raw data, accel. loadTrackingPoints passes the same
            // sequence, so keep the two calls in step.
            points.add(new TrackingPoint(
                    cursor.getString(1), cursor.getDouble(3),
                    cursor.getDouble(4), cursor.getDouble(5),
                    cursor.getFloat(7), cursor.getFloat(11),
                    cursor.getFloat(12), cursor.getInt(6),
                    cursor.getInt(9) == 1, cursor.getFloat(8),
                    cursor.getString(2), cursor.getString(10),
                    cursor.getString(13)));
        }
        cursor.close();
        releaseDatabase();
        return points;
    }

    /**
     * Empties the whole table for every driver.
     */
    public void clearTrackingTable(boolean isTemp) {
        SQLiteDatabase db = openDatabase();

        if (db != null) {
            String sql = "DELETE FROM " + (isTemp ? "temptracking" : "tracking");
            SQLiteStatement statement = db.compileStatement(sql);
            db.beginTransaction();
            statement.clearBindings();
            statement.execute();
            db.setTransactionSuccessful();
            db.endTransaction();
            statement.close();

        }
        releaseDatabase();
    }

    /**
     * Empties the main tracking table.
     */
    public void clearTracking() {
        clearTrackingTable(false);
    }

    /**
     * Moves the driver's most recent run of moving points from temptracking into tracking. It
     * walks temptracking newest first and stops at the first point with speed 0 or less, writes
     * the kept points oldest first so tracking ids keep time order, then empties temptracking.
     * With tripStart the oldest kept point is relabelled "start"; when nothing was kept a start
     * point stamped with the current time is written instead. Example: speeds newest first 12, 8,
     * 0, 5 keep 12 and 8; 8 is saved first and becomes the start.
     */
    public void loadTrackingPoints(long driverId, boolean tripStart) {
        SQLiteDatabase db = openDatabase();
        ArrayList<TrackingPoint> tempList = new ArrayList<>();
        // blocked and driver_id are selected too, but the loop reads indexes 1 to 13 only.
        Cursor cursor = db.query("temptracking",
                new String[]{"_id", "timestamp", "event", "latitude",
                        "longitude", "altitude", "satelites", "heading",
                        "speed", "fix_status", "raw_data", "horizontal_accuracy",
                        "vertical_accuracy", "accel", "blocked", "driver_id"},
                "driver_id" + " =? ",
                new String[]{String.valueOf(driverId)},
                null, null, "_id" + " DESC");

        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                float speed = cursor.getFloat(8);
                // only the latest points recorded while moving are kept
                if (speed <= 0) {
                    break;
                }
                tempList.add(new TrackingPoint(
                        cursor.getString(1), cursor.getDouble(3),
                        cursor.getDouble(4), cursor.getDouble(5),
                        cursor.getFloat(7), cursor.getFloat(11),
                        cursor.getFloat(12), cursor.getInt(6),
                        cursor.getInt(9) == 1, speed,
                        cursor.getString(2), cursor.getString(10),
                        cursor.getString(13)));
                cursor.moveToNext();
            }

        }
        cursor.close();
        // The lease is returned before the saves below, each of which takes and returns its own.
        releaseDatabase();

        if (tempList.size() > 0) {
            if (tripStart) {
                // tempList is newest first, so its last element is the oldest kept point.
                tempList.get(tempList.size() - 1).event = "start";
            }

            // Walking backwards writes the oldest point first.
            for (int i = tempList.size() - 1; i >= 0; i--) {
                saveTrackingPoint(tempList.get(i), driverId);
            }

            // Clears temptracking for all drivers, not only driverId, and only when at least one
            // point was moved.
            clearTrackingTable(true);

        } else if (tripStart) {
            // This constructor overload takes the time as a long from System.currentTimeMillis();
            // every numeric argument is zero and the event is "start".
            saveTrackingPoint(
                    new TrackingPoint(System.currentTimeMillis(), 0, 0, 0, 0, 0, 0, 0, true, 0, "start", "", ""),
                    driverId);
        }
    }

    /**
     * Builds an INSERT with one ? per column in the given order, so bind position n matches
     * columns[n - 1]. Example: prefix "INSERT OR REPLACE", table "t" and columns {"a", "b"} give
     * "INSERT OR REPLACE INTO t (a,b) VALUES (?, ?);". An empty array yields empty lists, which
     * SQLite rejects.
     */
    private String buildInsertSql(String prefix, String table, String[] columns) {
        StringBuilder sb = new StringBuilder(prefix + " INTO " + table + " (");

        int size = columns.length;
        for (int i = 0; i < size; i++) {
            sb.append(columns[i]);
            if (i < size - 1) {
                sb.append(",");
            }
        }

        sb.append(") VALUES (");

        for (int i = 0; i < size; i++) {
            sb.append("?");

            if (i < size - 1) {
                sb.append(", ");
            }
        }

        sb.append(");");

        return sb.toString();
    }

    /**
     * Returns the shared connection without taking a lease, so it is null before the first
     * openDatabase and may already be closed when no caller holds one.
     */
    public SQLiteDatabase getDatabase() {
        return database;
    }

    /**
     * Returns the tags of this vehicle plus every tag stored with vehicle_id 0, which appear for
     * each vehicle. Columns are read by name, so the projection order does not matter here.
     */
    public ArrayList<TripCategory> getTripTags(long vehicleId) {
        SQLiteDatabase db = openDatabase();
        Cursor cursor = db.query("trip_tag",
                new String[]{"category_id",
                        "vehicle_id",
                        "tag",
                        "color",
                        "is_protected"},
                "vehicle_id = ? OR vehicle_id = 0",
                new String[]{vehicleId + ""},
                null, null, null);
        ArrayList<TripCategory> categories = new ArrayList<>();
        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                categories.add(new TripCategory(
                        (int) cursor.getLong(cursor.getColumnIndex("category_id")),
                        (int) cursor.getLong(cursor.getColumnIndex("vehicle_id")),
                        cursor.getString(cursor.getColumnIndex("tag")),
                        (int) cursor.getLong(cursor.getColumnIndex("color")),
                        cursor.getInt(cursor.getColumnIndex("is_protected")) == 1));
                cursor.moveToNext();
            }
        }
        cursor.close();
        releaseDatabase();
        return categories;
    }

    /**
     * category_id is the primary key, so at most one row matches; null is returned when none does.
     */
    public TripCategory getTripTag(int categoryId) {
        SQLiteDatabase db = openDatabase();
        Cursor cursor = db.query("trip_tag",
                new String[]{"category_id",
                        "vehicle_id",
                        "tag",
                        "color",
                        "is_protected"},
                "category_id = ?",
                new String[]{categoryId + ""},
                null, null, null);
        TripCategory category = null;
        while (cursor.moveToNext()) {
            category = new TripCategory(
                    (int) cursor.getLong(cursor.getColumnIndex("category_id")),
                    (int) cursor.getLong(cursor.getColumnIndex("vehicle_id")),
                    cursor.getString(cursor.getColumnIndex("tag")),
                    (int) cursor.getLong(cursor.getColumnIndex("color")),
                    cursor.getInt(cursor.getColumnIndex("is_protected")) == 1);
        }
        cursor.close();
        releaseDatabase();
        return category;
    }

    /**
     * A null category is ignored.
     */
    public void saveTripTag(TripCategory category) {
        if (category != null) {
            ArrayList<TripCategory> categories = new ArrayList<>();
            categories.add(category);
            saveTripTags(categories);
        }
    }

    /**
     * Upserts each category keyed on category_id, each with its own compiled statement and
     * transaction, so categories written before a failure stay. A null or empty list returns
     * without opening the connection; the release sits inside the same check, which keeps open and
     * release paired.
     */
    public void saveTripTags(ArrayList<TripCategory> categories) {
        if (categories != null && categories.size() > 0) {
            SQLiteDatabase db = openDatabase();
            for (TripCategory category : categories) {
                if (db != null) {
                    String sql = "INSERT OR REPLACE INTO trip_tag (category_id,vehicle_id,tag,color,is_protected) VALUES (?,?,?,?,?);";
                    SQLiteStatement statement = db.compileStatement(sql);
                    db.beginTransaction();
                    statement.clearBindings();
                    statement.bindLong(1, category.getId());
                    statement.bindLong(2, category.getVehicleId());
                    statement.bindString(3, category.getName());
                    statement.bindLong(4, category.getColor());
                    statement.bindLong(5, category.isProtectedFlag() ? 1 : 0);
                    statement.execute();
                    db.setTransactionSuccessful();
                    db.endTransaction();
                    statement.close();
                }
            }

            releaseDatabase();
        }
    }

    /**
     * Deletes the tag with this category id; an id of 0 or below deletes nothing, and the lease
     * taken above is still released.
     */
    public void deleteTripTagsByCategory(int category) {
        SQLiteDatabase db = openDatabase();
        if (db != null && category > 0) {
            String sql = "DELETE FROM trip_tag WHERE category_id IN ('" + category + "')";
            SQLiteStatement statement = db.compileStatement(sql);
            db.beginTransaction();
            statement.clearBindings();
            statement.execute();
            db.setTransactionSuccessful();
            db.endTransaction();
            statement.close();
        }

        releaseDatabase();
    }

    /**
     * Replaces the whole table with the list in a single transaction, so the delete and the
     * inserts commit or roll back together. An empty list leaves the stored settings untouched
     * rather than clearing them.
     */
    public void saveOtherDriversNotifications(ArrayList<VehicleNotificationSettings> vehicleNotificationSettingsList)
    {
        SQLiteDatabase db = openDatabase();

        if(db != null && vehicleNotificationSettingsList.size() > 0)
        {
            String clearSql = "DELETE FROM other_drivers_notifications;";
            SQLiteStatement clearStatement = db.compileStatement(clearSql);

            String insertSql = "INSERT INTO other_drivers_notifications (vehicle_id,notifications_trip_start,notifications_trip_stop,notifications_tripevents,arrival_destination_notification,geofence_alert_notification,notifications_vehicle_health) VALUES (?,?,?,?,?,?,?);";
            SQLiteStatement insertStatement = db.compileStatement(insertSql);

            // The transaction begins after both statements are compiled, and the clearing delete
            // runs inside it.
            db.beginTransaction();
            clearStatement.clearBindings();
            clearStatement.execute();

            for(VehicleNotificationSettings vehicleNotification : vehicleNotificationSettingsList)
            {
                insertStatement.clearBindings();
                insertStatement.bindLong(1, vehicleNotification.vehicleId);
                insertStatement.bindLong(2, vehicleNotification.tripStart);
                insertStatement.bindLong(3, vehicleNotification.tripStop);
                insertStatement.bindLong(4, vehicleNotification.tripEvents);
                insertStatement.bindLong(5, vehicleNotification.arrivalDestination);
                insertStatement.bindLong(6, vehicleNotification.geofenceAlert);
                insertStatement.bindLong(7, vehicleNotification.vehicleHealth);
                insertStatement.execute();
            }

            db.setTransactionSuccessful();
            db.endTransaction();
        }
        releaseDatabase();
    }

    /**
     * Replaces the row of one vehicle: deletes by vehicle_id and inserts, in one transaction, so
     * readers see either the old row or the new one.
     */
    public void saveOtherDriversNotification(VehicleNotificationSettings vehicleNotification)
    {
        SQLiteDatabase db = openDatabase();
        if(db != null)
        {
            String clearSql = "DELETE FROM other_drivers_notifications WHERE vehicle_id = " + vehicleNotification.vehicleId + ";";
            SQLiteStatement clearStatement = db.compileStatement(clearSql);

            String insertSql = "INSERT INTO other_drivers_notifications (vehicle_id,notifications_trip_start,notifications_trip_stop,notifications_tripevents,arrival_destination_notification,geofence_alert_notification,notifications_vehicle_health) VALUES (?,?,?,?,?,?,?);";
            SQLiteStatement insertStatement = db.compileStatement(insertSql);

            db.beginTransaction();
            clearStatement.clearBindings();
            clearStatement.execute();

            insertStatement.clearBindings();
            insertStatement.bindLong(1, vehicleNotification.vehicleId);
            insertStatement.bindLong(2, vehicleNotification.tripStart);
            insertStatement.bindLong(3, vehicleNotification.tripStop);
            insertStatement.bindLong(4, vehicleNotification.tripEvents);
            insertStatement.bindLong(5, vehicleNotification.arrivalDestination);
            insertStatement.bindLong(6, vehicleNotification.geofenceAlert);
            insertStatement.bindLong(7, vehicleNotification.vehicleHealth);
            insertStatement.execute();

            db.setTransactionSuccessful();
            db.endTransaction();
        }
        releaseDatabase();
    }

    /**
     * Returns every stored row ordered by vehicle id; an empty table gives an empty list.
     */
    public ArrayList<VehicleNotificationSettings> getOtherDriversNotifications()
    {
        SQLiteDatabase db = openDatabase();

        ArrayList<VehicleNotificationSettings> vehicleNotificationSettingsList = new ArrayList<>();

        if(db != null)
        {
            String query = "SELECT vehicle_id,notifications_trip_start,notifications_trip_stop,notifications_tripevents,arrival_destination_notification,geofence_alert_notification,notifications_vehicle_health FROM other_drivers_notifications ORDER BY vehicle_id;";

            Cursor cursor = db.rawQuery(query, null);

            while(cursor.moveToNext())
            {
                VehicleNotificationSettings vehicleNotificationSettings = new VehicleNotificationSettings(cursor.getLong(0),
                        cursor.getInt(1),
                        cursor.getInt(2),
                        cursor.getInt(3),
                        cursor.getInt(4),
                        cursor.getInt(5),
                        cursor.getInt(6));
                vehicleNotificationSettingsList.add(vehicleNotificationSettings);
            }

            cursor.close();

        }
        releaseDatabase();
        return vehicleNotificationSettingsList;
    }

    /**
     * Reads the first row of this vehicle. When there is none, it returns settings for that
     * vehicle with -1 in all six notification fields, so the result is never null.
     */
    public VehicleNotificationSettings getOtherDriversNotification(long vehicleId)
    {
        SQLiteDatabase db = openDatabase();

        VehicleNotificationSettings vehicleNotificationSettings = null;

        if(db != null)
        {
            String query = "SELECT vehicle_id,notifications_trip_start,notifications_trip_stop,notifications_tripevents,arrival_destination_notification,geofence_alert_notification,notifications_vehicle_health FROM other_drivers_notifications WHERE vehicle_id = " + vehicleId + ";";

            Cursor cursor = db.rawQuery(query, null);

            if(cursor.moveToFirst())
            {
                vehicleNotificationSettings = new VehicleNotificationSettings(cursor.getLong(0),
                        cursor.getInt(1),
                        cursor.getInt(2),
                        cursor.getInt(3),
                        cursor.getInt(4),
                        cursor.getInt(5),
                        cursor.getInt(6));
            }

            cursor.close();

        }
        releaseDatabase();

        return vehicleNotificationSettings != null ? vehicleNotificationSettings : new VehicleNotificationSettings(vehicleId,-1,-1,-1,-1,-1,-1);
    }

    /**
     * Replaces every group; the delete and the inserts commit in separate transactions. A null
     * list leaves the groups as they were, while an empty one clears them.
     */
    public void saveVehicleGroups(ArrayList<VehicleGroup> vehicleGroups) {
        SQLiteDatabase db = openDatabase();
        if (db != null && vehicleGroups != null) {
            String sql = "DELETE FROM vehicle_group;";

            SQLiteStatement statement = db.compileStatement(sql);
            db.beginTransaction();
            statement.clearBindings();
            statement.execute();
            db.setTransactionSuccessful();
            db.endTransaction();
            statement.close();

            String sql2 = "INSERT INTO vehicle_group (_id,name,color,updated_at) VALUES (?,?,?,?);";
            SQLiteStatement statement2 = db.compileStatement(sql2);
            db.beginTransaction();

            for (VehicleGroup vehicleGroup : vehicleGroups) {
                statement2.clearBindings();
                statement2.bindLong(1, vehicleGroup.getId());
                statement2.bindString(2, vehicleGroup.getName());
                statement2.bindString(3, vehicleGroup.getColorString());
                statement2.bindString(4, vehicleGroup.getUpdatedAt());
                statement2.execute();
            }

            db.setTransactionSuccessful();
            db.endTransaction();
            statement2.close();

        }
        releaseDatabase();
    }

    /**
     * Returns the groups in table order, each built from id, name, color text and updated_at.
     */
    public ArrayList<VehicleGroup> getVehicleGroups() {
        ArrayList<VehicleGroup> vehicleGroups = new ArrayList<>();

        SQLiteDatabase db = openDatabase();

        Cursor cursor = db.query("vehicle_group", new String[]{
                "_id", "name", "color", "updated_at"},
                null, null, null, null, null);

        while (cursor.moveToNext()) {
            VehicleGroup vehicleGroup = new VehicleGroup(cursor.getLong(0), cursor.getString(1),
                    cursor.getString(2), cursor.getString(3));
            vehicleGroups.add(vehicleGroup);
        }

        cursor.close();
        releaseDatabase();

        return vehicleGroups;
    }
}

/*
 * Serves prayer times, notices, cities and countries from a prebuilt SQLite database that is
 * shipped as a zipped asset and copied into the app's database path. Copying happens when the
 * helper is constructed, either on first run or when the version stored in shared preferences no
 * longer matches VERSION. Query methods reopen the connection into the shared database field, read
 * through a cursor and close both in a finally block, so each call is self-contained. getPrayers
 * builds one day's time map for the country and city saved in preferences, and the
 * getNextPrayerTime overloads scan that map in prayer order, falling back to tomorrow's map once
 * every time today has passed.
 */
package com.evnenor.takvimi.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;

import com.evnenor.takvimi.R;
import com.evnenor.takvimi.logics.City;
import com.evnenor.takvimi.logics.Country;
import com.evnenor.takvimi.logics.Notice;
import com.evnenor.takvimi.logics.Prayer;
import com.evnenor.takvimi.logics.PrayerTypes;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.zip.ZipInputStream;

public class Database extends SQLiteOpenHelper {

    /**
     * File name under the context's database path; the zip asset's first entry is written to this
     * file.
     */
    private static final String NAME = "takvimi.db";
    private static final String ZIP_NAME = "takvimi.zip";
    /**
     * Passed to SQLiteOpenHelper and also saved under "DATABASE_VERSION" after a successful copy;
     * init compares the saved value with this one, so changing it replaces the database file on
     * the next construction.
     */
    private static final int VERSION = 720;  // KATO E SINKRONIZOJME !!!

    /**
     * Day-month pattern used by getPrayers to match the first five characters of a row's date, so
     * a row is found regardless of year.
     */
    public static SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM");

    private Context context;
    private SharedPreferences preferences;
    /**
     * Holds whichever connection was opened last; every method reassigns it and closes it before
     * returning, and close() closes it as well.
     */
    private SQLiteDatabase database;


    private boolean exist() {
        File file = context.getDatabasePath(NAME);
        return file.exists();
    }

    /**
     * Opens the helper first so an empty database file and its directory exist, then overwrites
     * that file with the zipped asset and saves VERSION in preferences. If an IOException occurs
     * the version is not saved, so init sees a mismatch on the next construction and tries again.
     */
    private void copy(){
        ZipInputStream zis = null;
        InputStream fis = null;
        OutputStream output = null;

        try {
            database = this.getReadableDatabase();
            // On Android P and later the connection opened above is closed before the file is
            // overwritten; on earlier versions it stays open until the finally block.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && database != null && database.isOpen()) database.close();
            fis = context.getAssets().open(ZIP_NAME);
            zis = new ZipInputStream(new BufferedInputStream(fis));
            // Opened with append set to false, so the existing file is truncated before the asset
            // bytes are written.
            output = new FileOutputStream(context.getDatabasePath(NAME).getPath(), false);
            byte[] buffer = new byte[1024];
            int count;
            // Only the first zip entry is copied; if the zip has no entries, the truncated file
            // stays empty.
            if (zis.getNextEntry() != null) {
                while ((count = zis.read(buffer)) != -1) {
                    output.write(buffer, 0, count);
                }
            }
            output.flush();

            // Reached only when every read and write above succeeded; commit writes the value
            // synchronously.
            preferences.edit().putInt("DATABASE_VERSION", VERSION).commit();

        }catch (IOException e){
            Log.e("Database", "copy... "+e.getMessage());
            e.printStackTrace();
        }finally {
            // To close the streams properly
            try {
                if (output != null) {
                    output.close();
                }
                if(zis!=null) zis.close();
                if (fis != null) {
                    fis.close();
                }
            } catch (Exception e) {
                // no processing needed here
            }
            // close database connection !!
            if(database!= null) database.close();
        }
    }

    /**
     * Example: on first run no file exists, so copy runs. Later the saved 720 equals VERSION and
     * nothing happens. If VERSION becomes 721, the mismatch deletes the old file and copies again.
     * A missing key reads as 1 and also counts as a mismatch.
     */
    private void init(){
        if(!exist()){ copy();}
        else{
            if( VERSION != preferences.getInt("DATABASE_VERSION", 1) ){
                // If the delete fails, the old file and old saved version stay, so the same update
                // is attempted on the next construction.
                if(!context.getDatabasePath(NAME).delete()) Log.e("DATABASE", "Unable to update database");
                else copy();
            }
        }
    }

    /**
     * init runs inside the constructor, so every new instance checks and, if needed, replaces the
     * database before any query.
     */
    public Database(Context context){
        super(context, NAME, null, VERSION);
        this.context = context;
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        init();
    }

    @Override
    public synchronized void close() {
        if(database != null) database.close();
        super.close();
    }

    /**
     * Left empty because all tables come from the copied asset.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    /**
     * Left empty because version changes are handled by init replacing the whole file.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Returns an empty map when no row matches the date or when any step throws; otherwise it
     * holds one day's values under the keys put below.
     */
    public HashMap<String, String> getPrayers(Date date){
        HashMap<String, String> prayers = new HashMap<>();
        Cursor cursor = null;
        try{
            database = this.getReadableDatabase();

            Calendar calendar = Calendar.getInstance(); calendar.setTime(date);

            // LEXO CITY DHE COUNTRY DIRREKT NGA PREFERENCES PIKA
            String date_format = dateFormat.format(date);
            // Both ids are stored as strings and default to "1" when nothing has been saved.
            String countryId = PreferenceManager.getDefaultSharedPreferences(context).getString("country","1");
            String cityId = PreferenceManager.getDefaultSharedPreferences(context).getString("city","1");

            // Picks the timetable table from the country id: "1" gives kosova, "2" gives
            // shqiperia, "3" gives maqedonia, and any other value gives mali_i_zi.
            String country = "mali_i_zi";
            if(countryId.equals("1")) country = "kosova";
            else if(countryId.equals("2")) country = "shqiperia";
            else if(countryId.equals("3")) country = "maqedonia";

            // The LEFT JOIN keeps the day's row even when the city has no offset row;
            // ctd.difference is then null, and ifnull below turns it into 0.
            String tableName = String.format("%s t LEFT JOIN cities_time_differences ctd ON ctd.cityId = %s", country, cityId);
            // Each time is shifted by the city's minute offset: imsaku '04:10' with difference 3
            // becomes time('04:10','3 Minute') = '04:13:00', then '04:13'; a difference of -2
            // gives '04:08'. The last column uses the unshifted akshami and lindja_diellit: 05:30
            // to 19:45 is 51300 s, which is 14 h with 900 s left, giving "14:15". Minutes are not
            // zero-padded, so 7 minutes would read as "14:7".
            String[] columns = {
                    "t.id",
                    "t.hixhri",

                    String.format("strftime('%%H:%%M', time(t.imsaku , ifnull(ctd.difference,0) || ' Minute')) AS imsaku"),
                    String.format("strftime('%%H:%%M', time(t.sabahu , ifnull(ctd.difference,0) || ' Minute')) AS sabahu"),
                    String.format("strftime('%%H:%%M', time(t.lindja_diellit , ifnull(ctd.difference,0) || ' Minute')) AS lindja_diellit"),
                    String.format("strftime('%%H:%%M', time(t.dreka , ifnull(ctd.difference,0) || ' Minute')) AS dreka"),
                    String.format("strftime('%%H:%%M', time(t.ikindia , ifnull(ctd.difference,0) || ' Minute')) AS ikindia"),
                    String.format("strftime('%%H:%%M', time(t.akshami , ifnull(ctd.difference,0) || ' Minute')) AS akshami"),
                    String.format("strftime('%%H:%%M', time(t.jacia , ifnull(ctd.difference,0) || ' Minute')) AS jacia"),

                    // gjatesia e dites ne format hh:mm
                    "(CAST(((strftime('%s', t.akshami) - strftime('%s', t.lindja_diellit)) % (60 * 60 * 24)) / (60 * 60) AS TEXT) || ':' || CAST((((strftime('%s', t.akshami) - strftime('%s', t.lindja_diellit)) % (60 * 60 * 24)) % (60 * 60)) / 60 AS TEXT))"
            };
            // Example: 5 March formats as "05-03" and matches any row whose data starts with
            // "05-03".
            String whereClause = "SUBSTR(t.data,1,5) = '"+date_format+"'";
            cursor = database.query(tableName, columns, whereClause, null, null, null, null);

            // Only the first matching row is used; when there is none, the map stays empty.
            if(cursor.moveToFirst()) {
                // mount Map
                prayers.put("id", cursor.getString(0));
                // Rebuilt as day-month plus the requested date's year, for example "05-03-2024".
                prayers.put("data", date_format+"-"+calendar.get(Calendar.YEAR));
                prayers.put("hixhri",cursor.getString(1));
                prayers.put("imsaku",cursor.getString(2));
                prayers.put("sabahu",cursor.getString(3));
                prayers.put("lindja_diellit",cursor.getString(4));
                prayers.put("dreka",cursor.getString(5));
                prayers.put("ikindia",cursor.getString(6));
                prayers.put("akshami",cursor.getString(7));
                prayers.put("jacia",cursor.getString(8));
                prayers.put("gjatesia_dites", cursor.getString(9));
            }
        }catch (Exception e){
            Log.e("Database", "getPrayers... "+e.getMessage());
            e.printStackTrace();
        }finally {
            if(cursor != null) cursor.close();
            // Closed after every call, so each query method reopens the connection.
            if(database != null) database.close();
        }
        return prayers;
    }

    public Prayer getNextPrayerTime(){
        return getNextPrayerTime(Calendar.getInstance().getTime());
    }

    /**
     * A null date means now. After the last time of the day, for example at 23:00, the private
     * scan returns null, so tomorrow's map is loaded. Any of its times is later than now, which
     * ends the recursion with tomorrow's FAJR entry. The next day is counted from today, not from
     * the date passed in.
     */
    public Prayer getNextPrayerTime(Date date){
        Prayer prayer = null;
        try {
            Date current_time = Calendar.getInstance().getTime();
            if(date == null) date = current_time;

            HashMap<String, String> prayers = getPrayers(date);
            // An empty map (no row or a failed query) is turned into an exception, so the catch
            // below returns null, including during the fallback to tomorrow.
            if (prayers.size() < 1) throw new Exception("Unable to get prayers. Empty list!.");
            prayer = getNextPrayerTime(current_time, date, prayers);
            // nese nuk osht per pjesen e ndyshme te dited, atehere merre si object
            // namazet e dites qe vjen
            if(prayer == null){
                Calendar calendar = Calendar.getInstance();
                calendar.add(Calendar.DATE, 1);
                prayer = getNextPrayerTime(calendar.getTime());
            }

        }catch (Exception e){
            Log.e("Database", "getNextPrayerTime... "+e.getMessage());
            e.printStackTrace();
        }

        return prayer;
    }

    /**
     * Takes a map the caller already loaded and treats it as today's, comparing against now; only
     * the fallback to tomorrow reads from the database.
     */
    public Prayer getNextPrayerTime(HashMap<String, String> prayers){
        Prayer prayer = null;
        try{

            Date current_time = Calendar.getInstance().getTime();
            prayer = getNextPrayerTime(current_time, current_time, prayers);

            if(prayer == null){
                Calendar calendar = Calendar.getInstance();
                calendar.add(Calendar.DATE, 1);
                prayer = getNextPrayerTime(calendar.getTime());
            }

        }catch (Exception e){
            Log.e("Database", "getNextPrayerTime... "+e.getMessage());
            e.printStackTrace();
        }
        return prayer;
    }

    /**
     * Joins the date's day with each HH:mm value and returns the first one strictly after
     * current_time, in the fixed order imsaku through jacia. Example: at 13:00, with dreka 12:30
     * and ikindia 15:40, it returns ASR with "15:40". A time equal to now is skipped. Returns null
     * when all times have passed, or when a key is missing or unparsable, since "dd-MM-yyyy null"
     * fails to parse and the catch ends the scan.
     */
    private Prayer getNextPrayerTime(Date current_time, Date date, HashMap<String, String> prayers){
        Prayer prayer = null;
        try{
            SimpleDateFormat full_format = new SimpleDateFormat("dd-MM-yyyy HH:mm");
            SimpleDateFormat date_format = new SimpleDateFormat("dd-MM-yyyy");

            String day = date_format.format(date);
            Date dateObject;

            dateObject = full_format.parse(day + " " +prayers.get("imsaku"));
            if(current_time.before(dateObject)) return new Prayer(PrayerTypes.FAJR, day, prayers.get("imsaku"), context.getString(R.string.times_label_fajr), context.getString(R.string.times_label_fajr_description));

            dateObject = full_format.parse(day + " " +prayers.get("sabahu"));
            if(current_time.before(dateObject)) return new Prayer(PrayerTypes.MORNING, day, prayers.get("sabahu"), context.getString(R.string.times_label_morning), context.getString(R.string.times_label_morning_description));

            dateObject = full_format.parse(day + " " +prayers.get("lindja_diellit"));
            if(current_time.before(dateObject)) return new Prayer(PrayerTypes.SUNRISE, day, prayers.get("lindja_diellit"), context.getString(R.string.times_label_sunrise), context.getString(R.string.times_label_sunrise_description));

            dateObject = full_format.parse(day + " " +prayers.get("dreka"));
            if(current_time.before(dateObject)) return new Prayer(PrayerTypes.DHUHR, day, prayers.get("dreka"), context.getString(R.string.times_label_dhuhr), context.getString(R.string.times_label_dhuhr_description));

            dateObject = full_format.parse(day + " " +prayers.get("ikindia"));
            if(current_time.before(dateObject)) return new Prayer(PrayerTypes.ASR, day, prayers.get("ikindia"), context.getString(R.string.times_label_asr), context.getString(R.string.times_label_asr_description));

            dateObject = full_format.parse(day + " " +prayers.get("akshami"));
            if(current_time.before(dateObject)) return new Prayer(PrayerTypes.MAGHRIB, day, prayers.get("akshami"), context.getString(R.string.times_label_maghrib), context.getString(R.string.times_label_maghrib_description));

            dateObject = full_format.parse(day + " " +prayers.get("jacia"));
            if(current_time.before(dateObject)) return new Prayer(PrayerTypes.ISHAA, day, prayers.get("jacia"), context.getString(R.string.times_label_ishaa), context.getString(R.string.times_label_ishaa_description));

        }catch (Exception e){
            Log.e("Database", "getNextPrayerTime... "+e.getMessage());
            e.printStackTrace();
        }

        return prayer;
    }

    /**
     * Returns every row of shenimet in query order, or the rows read before an error.
     */
    public List<Notice> getNotices(){
        List<Notice> notices = new ArrayList<>();
        Cursor cursor = null;
        try{
            database =  this.getReadableDatabase();
            cursor = database.query("shenimet", new String[]{"id", "data", "shenime"}, null, null, null, null, null);
            // On an empty table moveToFirst leaves the cursor after the last row, so the loop body
            // never runs.
            cursor.moveToFirst();
            while(!cursor.isAfterLast()){
                Notice notice = new Notice(cursor.getInt(0), cursor.getString(1), cursor.getString(2));
                notices.add(notice);
                cursor.moveToNext();
            }
        }catch (Exception e){
            Log.e("Database", "getNotices... "+e.getMessage());
            e.printStackTrace();
        }finally {
            if(cursor != null) cursor.close();
            if(database != null) database.close();
        }
        return notices;
    }

    /**
     * Unlike getPrayers, this matches the full dd-MM-yyyy string, so a notice applies to a single
     * year's date. Returns null when no row matches or on error.
     */
    public Notice getNotice(Date today){
        Notice notice = null;
        Cursor cursor = null;
        try{
            database = this.getReadableDatabase();

            SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy");

            String date_format = format.format(today);

            String[] columns = {"id", "data", "shenime"};
            String whereClause = "data = '"+date_format+"'";
            cursor = database.query("shenimet", columns, whereClause, null, null, null, null);

            // Only the first matching row becomes the notice.
            if(cursor.moveToFirst()) notice = new Notice(cursor.getInt(0), cursor.getString(1), cursor.getString(2));

        }catch (Exception e){
            Log.e("Database", "getNotice..." + e.getMessage());
            e.printStackTrace();
        }finally {
            if(cursor != null) cursor.close();
            if(database != null) database.close();
        }
        return notice;
    }

    /**
     * Always returns a City object; when no row has this id, or the query fails, it keeps whatever
     * values new City() starts with.
     */
    public City getCity(int cityId){
        City city = new City();
        Cursor cursor = null;
        try{
            database = this.getReadableDatabase();
            String[] columns = {"id", "countryId", "name", "latitude", "longitude"};
            String whereClause = "id = "+cityId;
            cursor = database.query("cities", columns, whereClause, null, null, null, null);
            if(cursor.moveToFirst()){
                city.setId(cursor.getInt(0));
                city.setCountryId(cursor.getInt(1));
                city.setName(cursor.getString(2));
                city.setLatitude(cursor.getDouble(3));
                city.setLongitude(cursor.getDouble(4));
            }
        }catch (Exception e){
            Log.e("Database", "getCity... "+e.getMessage());
            e.printStackTrace();
        }finally {
            if(cursor != null) cursor.close();
            if(database != null) database.close();
        }
        return city;
    }

    /**
     * All cities across countries, ordered by name.
     */
    public List<City> getCities(){
        List<City> cities = new ArrayList<>();
        Cursor cursor = null;
        try{
            database = this.getReadableDatabase();
            String[] columns = {"id", "countryId", "name", "latitude", "longitude"};
            cursor = database.query("cities", columns, null, null, null, null, "name");
            cursor.moveToFirst();
            while(!cursor.isAfterLast()){
                City city = new City();
                city.setId(cursor.getInt(0));
                city.setCountryId(cursor.getInt(1));
                city.setName(cursor.getString(2));
                city.setLatitude(cursor.getDouble(3));
                city.setLongitude(cursor.getDouble(4));
                cities.add(city);
                cursor.moveToNext();
            }
        }catch (Exception e){
            Log.e("Database", "getCities... "+e.getMessage());
            e.printStackTrace();
        }finally {
            if(cursor != null) cursor.close();
            if(database != null) database.close();
        }
        return cities;
    }

    /**
     * Same mapping as getCities(), limited to one countryId and ordered by name.
     */
    public List<City> getCities(int countryId){
        List<City> cities = new ArrayList<>();
        Cursor cursor = null;
        try{
            database = this.getReadableDatabase();
            String[] columns = {"id", "countryId", "name", "latitude", "longitude"};
            String whereClause = "countryId = "+countryId;
            cursor = database.query("cities", columns, whereClause, null, null, null, "name");
            cursor.moveToFirst();
            while(!cursor.isAfterLast()){
                City city = new City();
                city.setId(cursor.getInt(0));
                city.setCountryId(cursor.getInt(1));
                city.setName(cursor.getString(2));
                city.setLatitude(cursor.getDouble(3));
                city.setLongitude(cursor.getDouble(4));
                cities.add(city);
                cursor.moveToNext();
            }
        }catch (Exception e){
            Log.e("Database", "getCities... "+e.getMessage());
            e.printStackTrace();
        }finally {
            if(database != null) database.close();
            if(cursor != null) cursor.close();
        }
        return cities;
    }

    /**
     * Always returns a Country object; its fields stay at their initial values when no row
     * matches.
     */
    public Country getCountry(int countryId){
        Country country =  new Country();
        Cursor cursor = null;
        try{
            database = this.getReadableDatabase();
            String[] columns = {"id", "name"};
            String whereClause = "id = "+countryId;
            cursor = database.query("countries", columns, whereClause, null, null, null, null);
            if(cursor.moveToFirst()){
                country.setId(cursor.getInt(0));
                country.setName(cursor.getString(1));
            }
        }catch (Exception e){
            Log.e("Database", "getCountry... "+e.getMessage());
            e.printStackTrace();
        }finally {
            if(cursor != null) cursor.close();
            if(database != null) database.close();
        }

        return country;
    }

    /**
     * No ORDER BY, so countries come back in whatever order SQLite returns them.
     */
    public List<Country> getCountries(){
        List<Country> countries = new ArrayList<>();
        Cursor cursor = null;
        try{
            database = this.getReadableDatabase();
            String[] columns = {"id", "name"};
            cursor = database.query("countries", columns, null, null, null, null, null);
            cursor.moveToFirst();
            while(!cursor.isAfterLast()){
                Country country =  new Country();
                country.setId(cursor.getInt(0));
                country.setName(cursor.getString(1));
                countries.add(country);
                cursor.moveToNext();
            }
        }catch (Exception e){
            Log.e("Database", "getCountries... "+e.getMessage());
            e.printStackTrace();
        }finally {
            if(cursor != null) cursor.close();
            if(database != null) database.close();
        }
        return countries;
    }

    /**
     * Rewrites sabahu in every row of the kosova table only, and the change lasts until init
     * replaces the file on a version change. With minutes "20": index 1 sets sabahu to imsaku plus
     * 20, so 04:10 becomes 04:30; any other index sets lindja_diellit minus 20, so 06:00 becomes
     * 05:40.
     */
    public void updateMorning(String minutes, int selected_index){
        try{
            database = this.getWritableDatabase();
            if(selected_index == 1){
                database.execSQL("UPDATE kosova SET sabahu = strftime('%H:%M', time(imsaku , " + minutes+ " || ' Minute'))");
            }else{
                // Unary minus binds before ||, so "- 20 || ' Minute'" yields '-20 Minute' for
                // time().
                database.execSQL("UPDATE kosova SET sabahu = strftime('%H:%M', time(lindja_diellit , - " + minutes + " || ' Minute'))");
            }
        }catch (Exception e){
            Log.e("Database", "updateMorning... "+e.getMessage());
            e.printStackTrace();
        }finally {
            if(database != null) database.close();
        }
    }
}

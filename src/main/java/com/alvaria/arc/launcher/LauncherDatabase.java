/*
 * Wraps one SQLite database with methods grouped by table: per-theme tile rows read and rewritten
 * by position, a launch counter per package, the widget list and saved notes. The nested helper
 * builds the schema and seeds default rows when the file is first created, and on a version
 * increase drops every table and rebuilds it, resetting all user data. open() must run before any
 * other query method, since each one uses the database field that only open() sets.
 * Theme-dependent methods pick their table from the theme string; one that matches no branch reads
 * an empty list or writes nothing.
 */
package com.alvaria.arc.launcher;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.alvaria.arc.launcher.widgets.ContactItem;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Helper class to access the launcher's SQLite database ("DefaultAppDB").
 *
 * Holds the tile arrangements of the circle, rectangle, ladder and theme 8
 * layouts, the per-app open-time counter used to populate "recently used" apps,
 * the widget list and the saved notes.
 */
public class LauncherDatabase {

    /**
     * Created by the constructor; the database file is not opened or created until open() calls
     * getWritableDatabase on it.
     */
    public LauncherDatabaseHelper helper;
    /**
     * Null until open() assigns it, so any query method called earlier throws
     * NullPointerException; after close() it still refers to the closed handle.
     */
    private SQLiteDatabase database;

    /**
     * Only builds the helper; no disk access happens until open().
     */
    public LauncherDatabase(Context context) {
        helper = new LauncherDatabaseHelper(context);
    }


    /** Loads the tile list for the given theme. */
    public ArrayList<AppTile> loadTiles(String theme) {
        // theme must not be null, since equals is called on it; the cursor stays null for a theme
        // string that none of the four branches match.
        Cursor cursor = null;
        // This order fixes the getString indexes 0 to 3 read in the loop below.
        String[] ALL_KEYS = new String[]{
                "Sno",
                "TileColor",
                "AppName",
                "PackageName"
        };

        // THEME_6 selects the ladder table and THEME_8 selects TAB_THEME8; updateTile uses the
        // same mapping, so the two must change together.
        if (theme.equals("CIRCLE_THEME")) {
            // No ORDER BY is given, so SQL promises no row order and a tile's position in the
            // returned list need not equal its Sno.
            cursor = database.query("circleTheme", ALL_KEYS, null, null, null, null, null);
        } else if
        (theme.equals("RECTANGLE_THEME")) {
            cursor = database.query("rectangleTheme", ALL_KEYS, null, null, null, null, null);
        } else if(theme.equals("THEME_6")){
            cursor = database.query("TAB_LADDER_THEME", ALL_KEYS, null, null, null, null, null);
        } else if(theme.equals("THEME_8")){
            cursor = database.query("TAB_THEME8", ALL_KEYS, null, null, null, null, null);
        }

        ArrayList<AppTile> appList = new ArrayList<>();

        // The null check lets an unmatched theme fall through to an empty list; each row becomes a
        // new AppTile whose layout stays null, since only the four string columns are stored.
        while (cursor != null && cursor.moveToNext()) {
            AppTile tile = new AppTile();
            tile.setSno(cursor.getString(0));
            tile.setTileColor(cursor.getString(1));
            tile.setAppName(cursor.getString(2));
            tile.setPackageName(cursor.getString(3));

            appList.add(tile);
        }
        // Closes the cursor on every path that opened one.
        if (cursor != null) {
            cursor.close();
        }
        return appList;
    }

    /** Persists a tile's position/color/app mapping for the given theme. */
    public void updateTile(int index, ArrayList<AppTile> appList, String theme) {
        // index does double duty: it picks the tile out of appList and names the row to rewrite,
        // so appList.get(index) must be the tile for that Sno; e.g. index 3 copies appList[3] into
        // the row whose Sno is '3'. An index outside the list throws IndexOutOfBoundsException
        // before anything is written.
        AppTile tile = appList.get(index);
        ContentValues contentValues = new ContentValues();
        // Sno is written from the tile rather than from index, so a tile whose sno differs from
        // index moves that row to a new Sno value.
        contentValues.put("Sno", tile.getSno());
        contentValues.put("TileColor", tile.getTileColor());
        contentValues.put("AppName", tile.getAppName());
        contentValues.put("PackageName", tile.getPackageName());

        // Sno is a VARCHAR column compared with a bare number; SQLite applies the column's text
        // affinity to the literal, so Sno=3 matches the stored '3'. No matching row, or an
        // unmatched theme, means nothing is written and no error is raised.
        if (theme.equals("CIRCLE_THEME")) {
            database.update("circleTheme", contentValues, "Sno=" + index, null);
        } else if (theme.equals("RECTANGLE_THEME")) {
            database.update("rectangleTheme", contentValues, "Sno=" + index, null);
        } else if(theme.equals("THEME_6")){
            database.update("TAB_LADDER_THEME", contentValues, "Sno=" + index, null);
        } else if(theme.equals("THEME_8")){
            database.update("TAB_THEME8", contentValues, "Sno=" + index, null);
        }
    }

    /**
     * Records that an app was opened. Keeps a counter of how many times the
     * app has been launched (used for the "recently used" list).
     */
    public void recordAppUsage(String packageName, String appName) {
        String columns[] = new String[]{"NOOFTIME_OPEN"};
        // -1 stands for no row found; a stored counter starts at 1, so it cannot be mistaken for a
        // real count.
        int count = -1;
        // sqlEscapeString wraps the value in single quotes and doubles any quote inside it, so a
        // package name cannot end the literal early.
        Cursor cur = database.query(true, "RECENT_USED",
                columns, "PackageName=" + DatabaseUtils.sqlEscapeString(packageName), null,
                null, null, null, null);
        // If several rows share this package, the loop leaves count at the last one read; on an
        // empty cursor moveToFirst leaves the position past the end, so isAfterLast ends the loop
        // at once.
        for(cur.moveToFirst();!cur.isAfterLast();cur.moveToNext()) {
            count = cur.getInt(0);
        }
        cur.close();
        ContentValues values = new ContentValues();
        // First launch inserts a row with the counter at 1 and Sno left null; later launches store
        // count plus one, e.g. a stored 4 becomes 5.
        if(count == -1) {
            values.put("AppName", appName);
            values.put("PackageName", packageName);
            values.put("NOOFTIME_OPEN", 1);
            database.insert("RECENT_USED", null, values);
        } else {
            count++;
            values.put("NOOFTIME_OPEN",count);
            // The update touches every row with this package name, setting each to the same new
            // count.
            database.update("RECENT_USED",values,"PackageName=" + DatabaseUtils.sqlEscapeString(packageName),null);
        }
    }

    /** Returns the most-launched apps (top 4) for the "recently used" section. */
    public List<AppTile> getRecentApps(){
        Cursor cursor;
        List<AppTile> appInfoList = null;
        // Highest counters first, at most four rows; equal counters come back in no defined order,
        // and apps never launched have no row, so fewer than four may be returned.
        cursor = database.rawQuery("select AppName,PackageName from RECENT_USED order by NOOFTIME_OPEN desc limit 4", null);
        // The list is always non-null and is empty when RECENT_USED has no rows.
        appInfoList = new LinkedList<>();
        for(cursor.moveToFirst();!cursor.isAfterLast();cursor.moveToNext()) {
            // Each item carries only the app name and package; sno and tileColor stay null.
            AppTile item = new AppTile();
            item.setAppName(cursor.getString(0));
            item.setPackageName(cursor.getString(1));
            appInfoList.add(item);
        }
        cursor.close();
        return appInfoList;
    }

    /**
     * Deletes every counter row, so each app's next launch through recordAppUsage starts again at
     * 1.
     */
    public void clearRecentApps() {
        database.execSQL("delete from RECENT_USED");
    }

    /**
     * Returns null rather than an empty list when TAB_WIDGET has no rows, so callers must check
     * for null; otherwise rows come in ascending id order, which for the seeded data is 1 to 7.
     */
    public List<WidgetItem> getWidgets(){
        Cursor cursor;
        final String[] ALL_KEYS = new String[]{
                "WIDGETS_NAME",
                "WIDGETS_ID"
        };
        List<WidgetItem> widgetList = null;
        // DISTINCT changes nothing here because WIDGETS_ID is the primary key, so every row is
        // already unique.
        cursor = database.query(true, "TAB_WIDGET", ALL_KEYS,
                null, null, null,
                null, "WIDGETS_ID ASC", null);
        if (cursor.getCount() != 0) {
            widgetList = new LinkedList<WidgetItem>();
            for(cursor.moveToFirst();!cursor.isAfterLast();cursor.moveToNext()) {
                WidgetItem item = new WidgetItem();
                item.setName(cursor.getString(0));
                item.setId(cursor.getInt(1));
                widgetList.add(item);
            }
        }
        cursor.close();
        return widgetList;
    }

    /**
     * Returns false without writing when a widget named widgetName already exists. Otherwise it
     * inserts and returns true. Only the name is checked; WIDGETS_ID is the primary key, so the
     * caller must pass an unused id in widgetId.
     */
    public boolean addWidget(String widgetName,String widgetId){
        // Holds the last WIDGETS_NAME read below; it equals widgetName only if some row has that
        // name.
        String data = "";
        boolean flag = true;
        String columns[] = new String[]{"WIDGETS_NAME"};
        // Ordering by the match puts a row with this name last, so it is the one read below
        Cursor cur = database.query(true, "TAB_WIDGET", columns, null, null,
                null, null, "WIDGETS_NAME=" + DatabaseUtils.sqlEscapeString(widgetName), null);
        // Every row is read and data keeps the last; with the ordering above a matching row, if
        // any, comes last, e.g. with Notes and News stored, adding Notes leaves data as Notes and
        // returns false.
        for(cur.moveToFirst();!cur.isAfterLast();cur.moveToNext()) {
            data= cur.getString(0);
        }
        cur.close();
        // String.equals is exact and case-sensitive, so a name differing only in case counts as
        // new.
        if(data.equals(widgetName)){
            flag = false;
        }else{
            ContentValues values = new ContentValues();
            values.put("WIDGETS_NAME", widgetName);
            // widgetId is a String put into an INTEGER PRIMARY KEY column; SQLite stores a numeric
            // string such as "8" as the integer 8. On a taken id insert returns -1 instead of
            // throwing, and that result does not change the value returned.
            values.put("WIDGETS_ID", widgetId);
            database.insert("TAB_WIDGET", null, values);
        }
        return flag;
    }

    /**
     * Deletes the widget with id widgetId if one exists and does nothing otherwise. The id is quoted
     * as text, but the INTEGER column converts '3' to 3 for the comparison, so it still matches.
     */
    public void removeWidget(int widgetId) {
        // Stays null unless the query finds a row; getString returns the id's text form, which is
        // only tested for null.
        String data = null;
        String columns[] = new String[]{"WIDGETS_ID"};
        Cursor cur = database.query(true, "TAB_WIDGET", columns, "WIDGETS_ID='" + widgetId + "'", null,
                null, null, null, null);
        // At most one row can match, since WIDGETS_ID is the primary key.
        for(cur.moveToFirst();!cur.isAfterLast();cur.moveToNext()){
            data = cur.getString(0);
        }
        cur.close();
        if(data != null){
            database.execSQL("delete from TAB_WIDGET where WIDGETS_ID ='"+widgetId+"'");
        }
    }

    /**
     * seq -1 means a new note: the row is inserted and SQLite assigns NOTES_SEQ through
     * AUTOINCREMENT. Any other seq rewrites name, content and date of the note with that
     * NOTES_SEQ, and writes nothing if no such note exists.
     */
    public void saveNote(int seq, String name, String content, String date){
        ContentValues values = new ContentValues();
        if(seq == -1){
            values.put("NOTES_NAME", name);
            values.put("NOTES_CONTENT", content);
            values.put("NOTES_DATE", date);
            database.insert("TAB_SAVED_NOTES", null, values);
            Log.e("value inserted", "insert");
        }else{
            values.put("NOTES_NAME", name);
            values.put("NOTES_CONTENT", content);
            values.put("NOTES_DATE", date);
            // The quoted seq is compared with an INTEGER column, so SQLite converts '7' to 7 and
            // the match still works.
            database.update("TAB_SAVED_NOTES", values, "NOTES_SEQ='"+seq+"'", null);
            Log.e("value updated", "Updated");
        }
    }

    /**
     * Returns a non-null list, empty when there are no notes.
     */
    public ArrayList<ContactItem> getSavedNotes(){
        // NOTES_DATE is text, so descending order is newest first only if the stored date strings
        // sort lexically in time order.
        Cursor cur = database.rawQuery("select NOTES_SEQ,NOTES_NAME,NOTES_CONTENT,NOTES_DATE from TAB_SAVED_NOTES order by NOTES_DATE desc", null);
        ArrayList<ContactItem> list = new ArrayList<ContactItem>();
        for (cur.moveToFirst(); !cur.isAfterLast(); cur.moveToNext()) {
            // Notes travel in ContactItem objects: NOTES_SEQ goes in through setContactId, and
            // that number is the seq to pass back to saveNote or deleteNote.
            ContactItem item = new ContactItem();
            item.setContactId(cur.getInt(0));
            item.setName(cur.getString(1));
            item.setContent(cur.getString(2));
            item.setDate(cur.getString(3));
            list.add(item);
        }
        cur.close();
        Log.e("Saved note list size", ":"+list.size());
        return list;
    }

    /**
     * Deletes the one note with this NOTES_SEQ; notes that share its name stay.
     */
    public void deleteNote(int seq){
        // The ? placeholder binds seq as text and SQLite converts it to an integer to compare with
        // NOTES_SEQ; an unknown seq deletes nothing.
        database.delete("TAB_SAVED_NOTES", "NOTES_SEQ=?", new String[]{String.valueOf(seq)});
    }


    /**
     * getWritableDatabase creates the file and runs onCreate on first use, or onUpgrade if the
     * stored version is lower, and throws if the database cannot be opened; returning this lets a
     * caller write new LauncherDatabase(context).open().
     */
    public LauncherDatabase open() throws SQLException {
        database = helper.getWritableDatabase();
        return this;
    }

    /**
     * Closes the helper's database; the database field still points at it, so query methods fail
     * until open() runs again.
     */
    public void close() {
        helper.close();
    }

    /**
     * Creates the launcher's tables and seeds default tile arrangements
     * for the layout themes and the default widget list.
     */
    static class LauncherDatabaseHelper extends SQLiteOpenHelper {
        /**
         * File name in the app's database directory; a different name starts a fresh, reseeded
         * database and leaves the old file in place.
         */
        private static final String DATABASE_NAME = "DefaultAppDB";
        /**
         * A value above the one stored on the device makes getWritableDatabase call onUpgrade,
         * which wipes all tables; a lower value makes it throw, since onDowngrade is not
         * overridden.
         */
        private static final int DATABASE_VERSION = 61;

        private Context context;
        /**
         * The four theme tables share one layout of four VARCHAR columns with no key or unique
         * constraint, so duplicate Sno values are possible and updateTile would rewrite all of
         * them.
         */
        String createCircleThemeTable = "CREATE TABLE circleTheme" + "(" +
                "Sno VARCHAR(255)," +
                "TileColor VARCHAR(255), " +
                "AppName VARCHAR(255), " +
                "PackageName VARCHAR(255)" + ");";
        String createRectangleThemeTable = "CREATE TABLE rectangleTheme" + "(" +
                "Sno VARCHAR(255)," +
                "TileColor VARCHAR(255), " +
                "AppName VARCHAR(255), " +
                "PackageName VARCHAR(255)" + ");";
        String createLadderThemeTable = "CREATE TABLE TAB_LADDER_THEME" + "(" +
                "Sno VARCHAR(255)," +
                "TileColor VARCHAR(255), " +
                "AppName VARCHAR(255), " +
                "PackageName VARCHAR(255)" + ");";
        String createTheme8Table = "CREATE TABLE TAB_THEME8" + "(" +
                "Sno VARCHAR(255)," +
                "TileColor VARCHAR(255), " +
                "AppName VARCHAR(255), " +
                "PackageName VARCHAR(255)" + ");";
        /**
         * recordAppUsage fills AppName, PackageName and NOOFTIME_OPEN only, leaving Sno null;
         * PackageName has no unique constraint, so one row per package depends on recordAppUsage
         * checking before it inserts.
         */
        String createRecentUsedTable = "CREATE TABLE [RECENT_USED] (" +
                "[Sno] INTEGER, " +
                "[AppName] VARCHAR2(200), " +
                "[PackageName] VARCHAR2(200), " +
                "[NOOFTIME_OPEN] INTEGER);";
        /**
         * WIDGETS_ID INTEGER PRIMARY KEY makes the id the row key, so inserting a duplicate id
         * fails.
         */
        String createWidgetTable = "CREATE TABLE [TAB_WIDGET] " +
                "([WIDGETS_NAME] VARCHAR2(200), [WIDGETS_ID] INTEGER PRIMARY KEY);";
        /**
         * AUTOINCREMENT never hands out a NOTES_SEQ used earlier, even after that note is deleted,
         * so a kept seq cannot come to mean a different note.
         */
        String createSavedNotesTable = "CREATE TABLE [TAB_SAVED_NOTES] " +
                "([NOTES_SEQ] INTEGER PRIMARY KEY AUTOINCREMENT, [NOTES_NAME] VARCHAR2(200)," +
                " [NOTES_CONTENT] VARCHAR2(200), [NOTES_DATE] VARCHAR2(200));";

        /**
         * The null factory means the default cursor type is used.
         */
        public LauncherDatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
            this.context = context;
        }

        /**
         * Runs only when the database file does not yet exist, inside a transaction opened by
         * SQLiteOpenHelper, so a failure leaves no half-built schema. All tables are created
         * before seeding, which inserts into them.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(createCircleThemeTable);
            db.execSQL(createRectangleThemeTable);
            db.execSQL(createRecentUsedTable);
            db.execSQL(createWidgetTable);
            db.execSQL(createSavedNotesTable);
            db.execSQL(createLadderThemeTable);
            db.execSQL(createTheme8Table);
            insertDefaultData(db);
        }

        /** Seeds the default tiles of every theme and the default widgets. */
        private void insertDefaultData(SQLiteDatabase db) {
            // Each theme's rows take consecutive Sno values from 0, and updateTile's index must
            // stay in that range: 0 to 5 for the circle table here, 0 to 7 for rectangle, 0 to 28
            // for the ladder table and 0 to 11 for TAB_THEME8.
            String insertCirclethemeQuery = "INSERT INTO circleTheme" +
                    "(Sno, TileColor, AppName, PackageName)values('0', '#FFF472D0', 'Settings', 'com.android.settings');";
            db.execSQL(insertCirclethemeQuery);
            // This Camera row holds three package names joined by '|' in a single PackageName
            // value.
            insertCirclethemeQuery = "INSERT INTO circleTheme" +
                    "(Sno, TileColor, AppName, PackageName)values('1', '#FFF0A30A', 'Camera', 'com.sec.android.app.camera|com.android.camera|com.cyngn.cameranext');";
            db.execSQL(insertCirclethemeQuery);
            insertCirclethemeQuery = "INSERT INTO circleTheme" +
                    "(Sno, TileColor, AppName, PackageName)values('2', '#FF60A917', 'Gmail','com.google.android.gm');";
            db.execSQL(insertCirclethemeQuery);
            insertCirclethemeQuery = "INSERT INTO circleTheme" +
                    "(Sno, TileColor, AppName, PackageName)values('3', '#FFA20025', 'Messaging', 'com.android.mms|com.android.messaging');";
            db.execSQL(insertCirclethemeQuery);
            insertCirclethemeQuery = "INSERT INTO circleTheme" +
                    "(Sno, TileColor, AppName, PackageName)values('4', '#FFAA00FF', 'Contacts', 'com.android.contacts');";
            db.execSQL(insertCirclethemeQuery);
            insertCirclethemeQuery = "INSERT INTO circleTheme" +
                    "(Sno, TileColor, AppName, PackageName)values('5', '#FFE51400', 'Chrome', 'com.android.chrome');";
            db.execSQL(insertCirclethemeQuery);

            String insertRectanglethemeQuery = "INSERT INTO rectangleTheme" +
                    "(Sno, TileColor, AppName, PackageName)values('0', '#FFF472D0', 'Settings', 'com.android.settings');";
            db.execSQL(insertRectanglethemeQuery);
            insertRectanglethemeQuery = "INSERT INTO rectangleTheme" +
                    "(Sno, TileColor, AppName, PackageName)values('1', '#FFF0A30A', 'Camera', 'com.sec.android.app.camera|com.android.camera|com.cyngn.cameranext');";
            db.execSQL(insertRectanglethemeQuery);
            insertRectanglethemeQuery = "INSERT INTO rectangleTheme" +
                    "(Sno, TileColor, AppName, PackageName)values('2', '#FF60A917','Gmail','com.google.android.gm');";
            db.execSQL(insertRectanglethemeQuery);
            insertRectanglethemeQuery = "INSERT INTO rectangleTheme" +
                    "(Sno, TileColor, AppName, PackageName)values('3', '#FFA20025', 'Messaging', 'com.android.mms|com.android.messaging');";
            db.execSQL(insertRectanglethemeQuery);
            insertRectanglethemeQuery = "INSERT INTO rectangleTheme" +
                    "(Sno, TileColor, AppName, PackageName)values('4', '#FFAA00FF', 'Contacts', 'com.android.contacts');";
            db.execSQL(insertRectanglethemeQuery);
            insertRectanglethemeQuery = "INSERT INTO rectangleTheme" +
                    "(Sno, TileColor, AppName, PackageName)values('5', '#FFE51400', 'Chrome', 'com.android.chrome');";
            db.execSQL(insertRectanglethemeQuery);
            insertRectanglethemeQuery = "INSERT INTO rectangleTheme" +
                    "(Sno, TileColor, AppName, PackageName)values('6', '#FFFA6800', 'Google Play Store', 'com.android.vending');";
            db.execSQL(insertRectanglethemeQuery);
            insertRectanglethemeQuery = "INSERT INTO rectangleTheme" +
                    "(Sno, TileColor, AppName, PackageName)values('7', '#FF000080', 'Calendar', 'com.android.calendar|com.google.android.calendar');";
            db.execSQL(insertRectanglethemeQuery);

            // The ladder table repeats several apps under different Sno values, e.g. Chrome at 3
            // and 18 and Messaging at 19 and 27; each row is a separate tile.
            String insertTabLadderThemeQuery = "INSERT INTO TAB_LADDER_THEME" +
                    "(Sno, TileColor, AppName, PackageName)values('0', '#FFA93226', 'Google Play Games','com.google.android.play.games');";
            db.execSQL(insertTabLadderThemeQuery);
            insertTabLadderThemeQuery = "INSERT INTO TAB_LADDER_THEME" +
                    "(Sno, TileColor, AppName, PackageName)values('1', '#FFA04000', 'Gmail','com.google.android.gm');";
            db.execSQL(insertTabLadderThemeQuery);
            insertTabLadderThemeQuery = "INSERT INTO TAB_LADDER_THEME" +
                    "(Sno, TileColor, AppName, PackageName)values('2', '#FFD35400', 'Settings','com.android.settings');";
            db.execSQL(insertTabLadderThemeQuery);
            insertTabLadderThemeQuery = "INSERT INTO TAB_LADDER_THEME" +
                    "(Sno, TileColor, AppName, PackageName)values('3', '#FFAF601A', 'Chrome','com.android.chrome');";
            db.execSQL(insertTabLadderThemeQuery);
            insertTabLadderThemeQuery = "INSERT INTO TAB_LADDER_THEME" +
                    "(Sno, TileColor, AppName, PackageName)values('4', '#FFD68910','Gallery','com.miui.gallery|com.cyngn.gallerynext|com.sec.android.gallery3d');";
            db.execSQL(insertTabLadderThemeQuery);
            insertTabLadderThemeQuery = "INSERT INTO TAB_LADDER_THEME" +
                    "(Sno, TileColor, AppName, PackageName)values('5', '#FFD4AC0D', 'Google Play Movies & TV','com.google.android.videos');";
            db.execSQL(insertTabLadderThemeQuery);
            insertTabLadderThemeQuery = "INSERT INTO TAB_LADDER_THEME" +
                    "(Sno, TileColor, AppName, PackageName)values('6', '#FFF39C12', 'Google Play Store', 'com.android.vending');";
            db.execSQL(insertTabLadderThemeQuery);
            insertTabLadderThemeQuery = "INSERT INTO TAB_LADDER_THEME" +
                    "(Sno, TileColor, AppName, PackageName)values('7', '#FF2ECC71', 'Calendar', 'com.android.calendar|com.google.android.calendar');";
            db.execSQL(insertTabLadderThemeQuery);
            insertTabLadderThemeQuery = "INSERT INTO TAB_LADDER_THEME" +
                    "(Sno, TileColor, AppName, PackageName)values('8', '#FF45B39D', 'YouTube','com.google.android.youtube');";
            db.execSQL(insertTabLadderThemeQuery);
            insertTabLadderThemeQuery = "INSERT INTO TAB_LADDER_THEME" +
                    "(Sno, TileColor, AppName, PackageName)values('9', '#FF48C9B0', 'Google Play Books','com.google.android.apps.books');";
            db.execSQL(insertTabLadderThemeQuery);
            insertTabLadderThemeQuery = "INSERT INTO TAB_LADDER_THEME" +
                    "(Sno, TileColor, AppName, PackageName)values('10', '#FF3498DB', 'Calculator', 'com.sec.android.app.popupcalculator|com.android.calculator2');";
            db.execSQL(insertTabLadderThemeQuery);
            insertTabLadderThemeQuery = "INSERT INTO TAB_LADDER_THEME" +
                    "(Sno, TileColor, AppName, PackageName)values('11', '#FF2471A3','Google App','com.google.android.googlequicksearchbox' );";
            db.execSQL(insertTabLadderThemeQuery);
            insertTabLadderThemeQuery = "INSERT INTO TAB_LADDER_THEME" +
                    "(Sno, TileColor, AppName, PackageName)values('12', '#FF2980B9', 'Clock','com.android.deskclock|com.sec.android.app.worldclock');";
            db.execSQL(insertTabLadderThemeQuery);
            insertTabLadderThemeQuery = "INSERT INTO TAB_LADDER_THEME" +
                    "(Sno, TileColor, AppName, PackageName)values('13', '#FF7D3C98', 'Hangouts','com.google.android.talk');";
            db.execSQL(insertTabLadderThemeQuery);
            insertTabLadderThemeQuery = "INSERT INTO TAB_LADDER_THEME" +
                    "(Sno, TileColor, AppName, PackageName)values('14', '#FF884EA0', 'Maps','com.google.android.apps.maps');";
            db.execSQL(insertTabLadderThemeQuery);
            insertTabLadderThemeQuery = "INSERT INTO TAB_LADDER_THEME" +
                    "(Sno, TileColor, AppName, PackageName)values('15', '#FF633974', 'Photos','com.google.android.apps.photos');";
            db.execSQL(insertTabLadderThemeQuery);
            insertTabLadderThemeQuery = "INSERT INTO TAB_LADDER_THEME" +
                    "(Sno, TileColor, AppName, PackageName)values('16', '#FFAF7AC5','Drive','com.google.android.apps.docs');";
            db.execSQL(insertTabLadderThemeQuery);
            insertTabLadderThemeQuery = "INSERT INTO TAB_LADDER_THEME" +
                    "(Sno, TileColor, AppName, PackageName)values('17', '#FFD2B4DE', 'Camera', 'com.sec.android.app.camera|com.android.camera|com.cyngn.cameranext');";
            db.execSQL(insertTabLadderThemeQuery);
            insertTabLadderThemeQuery = "INSERT INTO TAB_LADDER_THEME" +
                    "(Sno, TileColor, AppName, PackageName)values('18', '#FFDC7633', 'Chrome','com.android.chrome');";
            db.execSQL(insertTabLadderThemeQuery);
            insertTabLadderThemeQuery = "INSERT INTO TAB_LADDER_THEME" +
                    "(Sno, TileColor, AppName, PackageName)values('19', '#FFF70460', 'Messaging', 'com.android.mms|com.android.messaging');";
            db.execSQL(insertTabLadderThemeQuery);
            insertTabLadderThemeQuery = "INSERT INTO TAB_LADDER_THEME" +
                    "(Sno, TileColor, AppName, PackageName)values('20', '#FF06C128','Contacts', 'com.android.contacts' );";
            db.execSQL(insertTabLadderThemeQuery);
            insertTabLadderThemeQuery = "INSERT INTO TAB_LADDER_THEME" +
                    "(Sno, TileColor, AppName, PackageName)values('21', '#FFE74C3C','Browser','com.android.browser|com.cyngn.browser');";
            db.execSQL(insertTabLadderThemeQuery);
            insertTabLadderThemeQuery = "INSERT INTO TAB_LADDER_THEME" +
                    "(Sno, TileColor, AppName, PackageName)values('22', '#FFDC7633', 'Google Play Newsstand','com.google.android.apps.magazines');";
            db.execSQL(insertTabLadderThemeQuery);
            insertTabLadderThemeQuery = "INSERT INTO TAB_LADDER_THEME" +
                    "(Sno, TileColor, AppName, PackageName)values('23', '#FFF1948A', 'Google+','com.google.android.apps.plus');";
            db.execSQL(insertTabLadderThemeQuery);
            insertTabLadderThemeQuery = "INSERT INTO TAB_LADDER_THEME" +
                    "(Sno, TileColor, AppName, PackageName)values('24', '#FFC0392B','Google Play Books','com.google.android.apps.books');";
            db.execSQL(insertTabLadderThemeQuery);
            insertTabLadderThemeQuery = "INSERT INTO TAB_LADDER_THEME" +
                    "(Sno, TileColor, AppName, PackageName)values('25', '#FFF74E04', 'Google App','com.google.android.googlequicksearchbox');";
            db.execSQL(insertTabLadderThemeQuery);
            insertTabLadderThemeQuery = "INSERT INTO TAB_LADDER_THEME" +
                    "(Sno, TileColor, AppName, PackageName)values('26', '#FF7B241C', 'Hangouts','com.google.android.talk');";
            db.execSQL(insertTabLadderThemeQuery);
            insertTabLadderThemeQuery = "INSERT INTO TAB_LADDER_THEME" +
                    "(Sno, TileColor, AppName, PackageName)values('27', '#FFF70460', 'Messaging', 'com.android.mms|com.android.messaging');";
            db.execSQL(insertTabLadderThemeQuery);
            insertTabLadderThemeQuery = "INSERT INTO TAB_LADDER_THEME" +
                    "(Sno, TileColor, AppName, PackageName)values('28', '#FF06C128','Contacts', 'com.android.contacts' );";
            db.execSQL(insertTabLadderThemeQuery);

            // Contacts here pairs the contacts and dialer packages, where the other theme tables
            // list only the contacts package.
            String insertTabTheme8Query = "INSERT INTO TAB_THEME8" +
                    "(Sno, TileColor, AppName, PackageName)values('0', '#FFF472D0', 'Contacts','com.android.contacts|com.android.dialer');";
            db.execSQL(insertTabTheme8Query);
            insertTabTheme8Query = "INSERT INTO TAB_THEME8" +
                    "(Sno, TileColor, AppName, PackageName)values('1', '#FFF0A30A', 'Messaging', 'com.android.mms|com.android.messaging');";
            db.execSQL(insertTabTheme8Query);
            insertTabTheme8Query = "INSERT INTO TAB_THEME8" +
                    "(Sno, TileColor, AppName, PackageName)values('2', '#FF60A917', 'Settings','com.android.settings');";
            db.execSQL(insertTabTheme8Query);
            insertTabTheme8Query = "INSERT INTO TAB_THEME8" +
                    "(Sno, TileColor, AppName, PackageName)values('3', '#FF33FFD4', 'Chrome','com.android.chrome');";
            db.execSQL(insertTabTheme8Query);
            insertTabTheme8Query = "INSERT INTO TAB_THEME8" +
                    "(Sno, TileColor, AppName, PackageName)values('4', '#FFAA00FF', 'Calendar', 'com.android.calendar|com.google.android.calendar');";
            db.execSQL(insertTabTheme8Query);
            insertTabTheme8Query = "INSERT INTO TAB_THEME8" +
                    "(Sno, TileColor, AppName, PackageName)values('5', '#FFE51400', 'Maps','com.google.android.apps.maps');";
            db.execSQL(insertTabTheme8Query);
            insertTabTheme8Query = "INSERT INTO TAB_THEME8" +
                    "(Sno, TileColor, AppName, PackageName)values('6', '#FFFA6800', 'Google Play Store', 'com.android.vending');";
            db.execSQL(insertTabTheme8Query);
            insertTabTheme8Query = "INSERT INTO TAB_THEME8" +
                    "(Sno, TileColor, AppName, PackageName)values('7', '#FF7EF704', 'Google Play Music','com.google.android.music');";
            db.execSQL(insertTabTheme8Query);
            insertTabTheme8Query = "INSERT INTO TAB_THEME8" +
                    "(Sno, TileColor, AppName, PackageName)values('8', '#FFF70455', 'YouTube','com.google.android.youtube');";
            db.execSQL(insertTabTheme8Query);
            insertTabTheme8Query = "INSERT INTO TAB_THEME8" +
                    "(Sno, TileColor, AppName, PackageName)values('9', '#FF1BA1E2', 'Gmail','com.google.android.gm');";
            db.execSQL(insertTabTheme8Query);
            insertTabTheme8Query = "INSERT INTO TAB_THEME8" +
                    "(Sno, TileColor, AppName, PackageName)values('10', '#FF58D68D', 'Calculator', 'com.sec.android.app.popupcalculator|com.android.calculator2');";
            db.execSQL(insertTabTheme8Query);
            insertTabTheme8Query = "INSERT INTO TAB_THEME8" +
                    "(Sno, TileColor, AppName, PackageName)values('11', '#FF9B59B6', 'Camera', 'com.sec.android.app.camera|com.android.camera|com.cyngn.cameranext');";
            db.execSQL(insertTabTheme8Query);

            // Widget ids 1 to 7 are taken here, so addWidget callers must pass an id outside that
            // range; addWidget compares names exactly, including spelling.
            String insertWidget = "insert into TAB_WIDGET(WIDGETS_NAME,WIDGETS_ID) values('Favourite Contact',1);";
            db.execSQL(insertWidget);
            insertWidget = "insert into TAB_WIDGET(WIDGETS_NAME,WIDGETS_ID) values('Recently Used App',2);";
            db.execSQL(insertWidget);
            insertWidget = "insert into TAB_WIDGET(WIDGETS_NAME,WIDGETS_ID) values('Digital Clock',3);";
            db.execSQL(insertWidget);
            insertWidget = "insert into TAB_WIDGET(WIDGETS_NAME,WIDGETS_ID) values('Analog Clock',4);";
            db.execSQL(insertWidget);
            insertWidget = "insert into TAB_WIDGET(WIDGETS_NAME,WIDGETS_ID) values('Notes',5);";
            db.execSQL(insertWidget);
            insertWidget = "insert into TAB_WIDGET(WIDGETS_NAME,WIDGETS_ID) values('Calender',6);";
            db.execSQL(insertWidget);
            insertWidget = "insert into TAB_WIDGET(WIDGETS_NAME,WIDGETS_ID) values('News',7);";
            db.execSQL(insertWidget);
        }

        /**
         * oldVersion and newVersion are ignored: any upgrade drops all seven tables, including
         * notes, widgets and counters, and onCreate rebuilds and reseeds them.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // IF EXISTS keeps each drop from failing when the file being upgraded lacks that
            // table.
            db.execSQL("DROP TABLE IF EXISTS circleTheme");
            db.execSQL("DROP TABLE IF EXISTS rectangleTheme");
            db.execSQL("DROP TABLE IF EXISTS TAB_THEME8");
            db.execSQL("DROP TABLE IF EXISTS TAB_LADDER_THEME");
            db.execSQL("DROP TABLE IF EXISTS RECENT_USED");
            db.execSQL("DROP TABLE IF EXISTS TAB_WIDGET");
            db.execSQL("DROP TABLE IF EXISTS TAB_SAVED_NOTES");
            onCreate(db);
        }
    }

}

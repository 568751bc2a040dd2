/*
 * Creates and opens the app's local SQLite database of five tables and keeps search history in one
 * of them. Opening the database in the constructor runs onCreate on first use, or onUpgrade if the
 * version changes, and leaves a writable handle in db. The search-history methods then use that
 * shared handle. addSearchHistory calls clearSearchHistory before each insert, so a term is kept
 * once with its latest time, and querySearchHistory reads the terms back newest first. Table and
 * column names are public constants so callers can build queries on the other tables.
 */
package com.android.jsbcmasterapp.utils.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.android.jsbcmasterapp.utils.JsonUtils;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.util.ArrayList;
import java.util.List;

@Instrumented
@NBSInstrumented
public class OpenHelper extends SQLiteOpenHelper {

    public Context context;
    public static final String DBNAME = "jsbcmast.db";
    /**
     * Shared writable handle used by every history method; it is set in onCreate and again in the
     * constructor, so it is non-null once construction returns.
     */
    SQLiteDatabase db;
    /**
     * Table name constants; the channel table's column names follow as separate constants so its
     * schema and any queries use the same strings.
     */
    public static final String TABLE_VIEWHISTORY = "viewhistory";
    public static final String TABLE_MESSAGE = "message";
    public static final String TABLE_SEARCH = "search";
    public static final String TABLE_LIVE_APPOINTMENT = "live_appointment";

    public static final String TABLE_CHANNEL = "channel";
    public static final String NAME = "name";
    public static final String ID = "id";
    public static final String RATIO = "ratio";
    public static final String ARTICLEID = "articleId";
    public static final String BOTTOMROWCOUNT = "buttonRowCount";
    public static final String BOTTOMCOLUMNCOUNT = "buttonColumnCount";
    public static final String NODETYPE = "nodetype";
    public static final String BANNERSTYLE = "bannerStyle";
    public static final String NODEPIC = "nodepic";
    public static final String ARTICLETYPE = "articleType";
    public static final String ORDERID = "orderId";
    public static final String URL = "url";
    public static final String SELECTED = "selected";

    /**
     * getWritableDatabase opens or creates the file at once, so onCreate or onUpgrade runs inside
     * this constructor, and a failure to open surfaces here rather than in a later history call.
     */
    public OpenHelper(Context context) {
        super(context, DBNAME, null, 1);
        this.context = context;
        db = getWritableDatabase();
    }

    public Context getContext() {
        return context;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // onCreate runs inside getWritableDatabase before the constructor's own assignment, so db
        // already holds this handle during table creation.
        db = sqLiteDatabase;
        NBSSQLiteInstrumentation.execSQL(sqLiteDatabase, "create table if not exists " + TABLE_SEARCH + "(searchtext text,time text)");
        NBSSQLiteInstrumentation.execSQL(sqLiteDatabase, "create table if not exists " + TABLE_MESSAGE + "(uid text,messageId text,status text)");
        NBSSQLiteInstrumentation.execSQL(sqLiteDatabase, "create table if not exists " + TABLE_VIEWHISTORY + "(globalid TEXT," + "articleType TEXT," + "showType Integer," + "title TEXT," + "summary TEXT," + "photo TEXT," + "photo2 TEXT," + "photo3 TEXT," + "belongchannel TEXT," + "docfrom TEXT," + "viewtime TEXT" + ")");
        NBSSQLiteInstrumentation.execSQL(sqLiteDatabase, "create table if not exists " + TABLE_LIVE_APPOINTMENT + "(f_id text,nid text,live_value text)");

        // The channel table keys rows by its own autoincrement _id; the id column is a separate
        // value, so several rows may share one id.
        NBSSQLiteInstrumentation.execSQL(sqLiteDatabase, "create table if not exists " + TABLE_CHANNEL + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                ID + " INTEGER , " +
                NAME + " TEXT , " +
                ORDERID + " INTEGER, " +
                ARTICLETYPE + " INTEGER , " +
                BANNERSTYLE + " INTEGER , " +
                ARTICLEID + " INTEGER, " +
                NODETYPE + " INTEGER , " +
                NODEPIC + " NODEPIC , " +
                RATIO + " TEXT , " +
                BOTTOMROWCOUNT + " INTEGER , " +
                BOTTOMCOLUMNCOUNT + " INTEGER , " +
                URL + " INTEGER , " + " TEXT , " +
                SELECTED + " SELECTED" + ")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Every table is dropped and rebuilt from onCreate, so all stored rows are lost on an
        // upgrade; with version fixed at 1 in the constructor this runs only when that number is
        // raised.
        NBSSQLiteInstrumentation.execSQL(sqLiteDatabase, "DROP TABLE IF EXISTS " + TABLE_SEARCH);
        NBSSQLiteInstrumentation.execSQL(sqLiteDatabase, "DROP TABLE IF EXISTS " + TABLE_CHANNEL);
        NBSSQLiteInstrumentation.execSQL(sqLiteDatabase, "DROP TABLE IF EXISTS " + TABLE_VIEWHISTORY);
        NBSSQLiteInstrumentation.execSQL(sqLiteDatabase, "DROP TABLE IF EXISTS " + TABLE_MESSAGE);
        NBSSQLiteInstrumentation.execSQL(sqLiteDatabase, "DROP TABLE IF EXISTS " + TABLE_LIVE_APPOINTMENT);
        onCreate(sqLiteDatabase);
    }

    /**
     * 添加搜索历史
     */
    public void addSearchHistory(String values) {
        try {
            // Deleting any row with the same text first makes a repeated search move to the top
            // with a fresh time instead of appearing twice.
            clearSearchHistory(values);
            db.execSQL("insert into " + TABLE_SEARCH + " values(?,?)", new Object[]{String.valueOf(values), String.valueOf(System.currentTimeMillis())});
        } catch (Exception e) {
            // If the delete or first insert throws, the insert is tried once more, and a second
            // failure is dropped silently, so callers never see an exception.
            try {
                db.execSQL("insert into " + TABLE_SEARCH + " values(?,?)", new Object[]{String.valueOf(values), String.valueOf(System.currentTimeMillis())});
            } catch (Exception e2) {
            }
        }
    }

    /**
     * 清除搜索历史 数据
     */
    public void clearSearchHistory(String info) {
        // When checkStringIsNull(info) returns true only rows whose searchtext equals info are
        // deleted; otherwise the statement has no where clause and every search row is removed.
        boolean single = JsonUtils.checkStringIsNull(info);
        String sql = "delete from " + TABLE_SEARCH + (single ? " where searchtext=?" : "");
        db.execSQL(sql, single ? new Object[]{info} : new Object[0]);
    }

    public List<String> querySearchHistory() {
        // time holds System.currentTimeMillis() as text, so the descending sort is a text
        // comparison, which matches numeric order while all stored values have the same number of
        // digits.
        Cursor resultS = NBSSQLiteInstrumentation.rawQuery(db, "select * from " + TABLE_SEARCH + " order by time desc", null);
        List<String> datas = new ArrayList<>();
        // Only the searchtext column is collected; an empty table yields an empty list, and the
        // cursor is closed before returning.
        while (resultS.moveToNext()) {
            datas.add(resultS.getString(resultS.getColumnIndex("searchtext")));
        }
        resultS.close();
        return datas;
    }

}

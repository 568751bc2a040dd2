/*
 * Checks OpenHelper on Robolectric's SQLite: the first open makes five tables at version 1,
 * onUpgrade rebuilds them empty, and search history keeps one row per text, newest first. It also
 * checks that a second helper on the same file sees that history, and that clearing works for one
 * text or for all.
 */
package com.android.jsbcmasterapp.utils.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OpenHelperTest {
    /**
     * Every helper made from this context opens the same file, OpenHelper.DBNAME, under its
     * database path.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    private static void add(OpenHelper helper, String... texts) throws InterruptedException {
        for (String text : texts) {
            helper.addSearchHistory(text);
            // A person types searches more than a millisecond apart, so each has its own time.
            Thread.sleep(1);
        }
    }

    private static List<String> tables(SQLiteDatabase db) {
        List<String> names = new ArrayList<>();
        // android_metadata, made by Android, and sqlite_sequence, made by SQLite for
        // AUTOINCREMENT, are left out so only OpenHelper's tables are compared. Sorting by name
        // lets the result equal the sorted expected list.
        try (Cursor cursor = db.rawQuery("select name from sqlite_master where type='table' and name not in ('android_metadata','sqlite_sequence') order by name", null)) {
            while (cursor.moveToNext()) {
                names.add(cursor.getString(0));
            }
        }
        return names;
    }

    @Test
    public void newHelperCreatesTheDatabaseAndUpgradeRebuildsItEmpty() throws InterruptedException {
        OpenHelper helper = new OpenHelper(context);
        // The first getWritableDatabase call creates the file and the schema, which the next
        // asserts check.
        SQLiteDatabase db = helper.getWritableDatabase();
        List<String> expected = Arrays.asList("channel", "live_appointment", "message", "search", "viewhistory");
        assertTrue(context.getDatabasePath(OpenHelper.DBNAME).exists());
        assertEquals(1, db.getVersion());
        assertEquals(expected, tables(db));

        add(helper, "a");
        // The insert has no column list, so live_appointment must have exactly three columns or
        // SQLite rejects it.
        db.execSQL("insert into live_appointment values(?,?,?)", new Object[]{"f1", "n1", "v1"});
        db.execSQL("insert into channel(id,name) values(?,?)", new Object[]{1, "news"});
        // onUpgrade is called directly on the open database with 1 to 2. Rows in search,
        // live_appointment and channel before it, and zero in every table after, show a drop and
        // rebuild rather than a migration.
        helper.onUpgrade(db, 1, 2);
        assertEquals(expected, tables(db));
        for (String table : expected) {
            assertEquals(table, 0, DatabaseUtils.queryNumEntries(db, table));
        }
    }

    @Test
    public void repeatedSearchKeepsOneRowNewestFirstAndAReopenedDatabaseSeesIt() throws InterruptedException {
        // "a", "b", "a" leaves two rows, with "a" first because it was added last. The first
        // helper is never closed, and the reopened one reads the same file.
        add(new OpenHelper(context), "a", "b", "a");
        OpenHelper reopened = new OpenHelper(context);
        assertEquals(Arrays.asList("a", "b"), reopened.querySearchHistory());

        add(reopened, "c");
        assertEquals(Arrays.asList("c", "a", "b"), reopened.querySearchHistory());
    }

    @Test
    public void clearRemovesOneTextOrEveryRowForEmptyOrNull() throws InterruptedException {
        OpenHelper helper = new OpenHelper(context);
        add(helper, "a", "b");
        // Only rows with the text "b" go; "a" stays.
        helper.clearSearchHistory("b");
        assertEquals(Arrays.asList("a"), helper.querySearchHistory());

        add(helper, "b");
        // An empty string clears every row, just as null does.
        helper.clearSearchHistory("");
        assertEquals(Arrays.asList(), helper.querySearchHistory());

        add(helper, "a", "b");
        helper.clearSearchHistory(null);
        assertEquals(Arrays.asList(), helper.querySearchHistory());
    }
}

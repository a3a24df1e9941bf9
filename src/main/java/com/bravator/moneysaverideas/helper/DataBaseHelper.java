/*
 * Reads and writes one table of entries, each with an id, a title, a description and a favourite
 * flag stored as "0" or "1". createDatabase must run before the read methods, because they open
 * the file at DATABASE_PATH directly and nothing here creates the table. Each read maps rows to
 * ItemDetails, treating any flag other than "0" as favourite. updateFavourite writes the flag
 * back, and getNextItemId and getPrevItemId step through ids, optionally among favourites only.
 */
package com.bravator.moneysaverideas.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.bravator.moneysaverideas.models.ItemDetails;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Works on a prebuilt SQLite file from the assets, copied to DATABASE_PATH. This class never
 * creates the table. The static db is shared by every instance, and each read closes it and
 * replaces it with a fresh read-write handle.
 */
public class DataBaseHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "recipe.db";

    public static final String DESCRIPTION = "valentinedesc";

    /**
     * The folder of context.getDatabasePath(DATABASE_NAME), the same file SQLiteOpenHelper creates,
     * because createDatabase uses getReadableDatabase to make it before overwriting it.
     */
    public final String DATABASE_PATH;
    public static final int DATABASE_VERSION = 1;


    public static final String TITLE = "valentinetitle";

    public static final String _ID = "valentineid";

    public static final String ISFAVOURITE = "isfavourite";
    public static final String TABLE_NAME = "valentine";
    private Context mContext;
    /**
     * getNextItemId queries this handle as the last read left it, so one of the methods that open
     * it must run first.
     */
    private static SQLiteDatabase db;


    public DataBaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.mContext = context;
        // The trailing slash lets every method build the file path as DATABASE_PATH +
        // DATABASE_NAME.
        DATABASE_PATH = context.getDatabasePath(DATABASE_NAME).getParent() + "/";
    }

    /**
     * Empty because the table arrives with the copied asset file.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    // Copies the bundled database from the assets when no database file exists yet.
    public void createDatabase() {
        boolean dbExist = checkDataBase();
        if (!dbExist) {
            // Opening through the helper creates the databases folder and a file, so the
            // FileOutputStream in copyDataBase has a place to write.
            this.getReadableDatabase();
            try {
                // The helper's handle is released before the file is overwritten with the asset
                // copy.
                close();
                copyDataBase();
            } catch (IOException e) {
                // The IOException becomes an Error, so callers have no checked exception to handle
                // and a failed copy stops the app.
                throw new Error("Error copying database");
            }
        }
    }

    private boolean checkDataBase() {
        boolean dbExist = false;
        try {
            String myPath = DATABASE_PATH + DATABASE_NAME;
            // Only presence is checked, so any existing file, even a partial copy, skips the copy.
            dbExist = new File(myPath).exists();
        } catch (SQLiteException e) {
        }
        return dbExist;
    }

    public void copyDataBase() throws IOException {
        // Opens the target for writing from the start, replacing whatever file is there.
        OutputStream myOutput = new FileOutputStream(DATABASE_PATH + DATABASE_NAME);
        InputStream myInput = mContext.getAssets().open(DATABASE_NAME);
        byte[] buffer = new byte[1024];
        int length;
        // Copies in 1024-byte chunks until read returns -1 at the end of the asset.
        while ((length = myInput.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);
        }
        myInput.close();
        myOutput.flush();
        myOutput.close();
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Runs only when DATABASE_VERSION is raised above the stored version, and onCreate adds
        // nothing afterward.
        db.execSQL("DROP TABLE IF EXISTS " + "beer_recipes");
        onCreate(db);
    }

    public int getCount() {
        int count = 0;
        try {

            if (db != null) db.close();
            db = SQLiteDatabase.openDatabase(DATABASE_PATH + DATABASE_NAME, null,
                    SQLiteDatabase.OPEN_READWRITE);
            // Counts by fetching every row and taking the cursor's row count.
            String countQuery = "SELECT * FROM " + TABLE_NAME;
            Cursor cursor = db.rawQuery(countQuery, null);
            count = cursor.getCount();
            cursor.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    public void db_delete() {
        File file = new File(DATABASE_PATH + DATABASE_NAME);
        if (file.exists()) {
            // After deletion, the next createDatabase finds no file and copies the asset again.
            file.delete();
            System.out.println("delete database file.");
        }

    }

    public void openDatabase() throws SQLException {
        // Unlike the read methods, this does not first close a handle already held in db.
        db = SQLiteDatabase.openDatabase(DATABASE_PATH + DATABASE_NAME, null,
                SQLiteDatabase.OPEN_READWRITE);
    }


    public synchronized void closeDataBase() throws SQLException {
        if (db != null) {
            db.close();
        }
        // Closes both the shared handle and the helper's own handle from getReadableDatabase.
        super.close();
    }


    public ArrayList<ItemDetails> getAllRecords() {


        // Closing first keeps a single shared handle open, the one from whichever instance opened
        // it last.
        if (db != null) db.close();
        db = SQLiteDatabase.openDatabase(DATABASE_PATH + DATABASE_NAME, null,
                SQLiteDatabase.OPEN_READWRITE);
        String countQuery = "SELECT * FROM " + TABLE_NAME;
        Cursor cursor = db.rawQuery(countQuery, null);
        ArrayList<ItemDetails> model = new ArrayList<ItemDetails>();
        // An empty table gives an empty list, not null.
        if (cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {

                do {
                    ItemDetails fp = new ItemDetails();
                    fp.setId(cursor.getString(cursor.getColumnIndex(_ID)));

                    fp.setTitle(cursor.getString(cursor.getColumnIndex(TITLE)));
                    fp.setDescription(cursor.getString(cursor.getColumnIndex(DESCRIPTION)));
                    String isfavorite = cursor.getString(cursor.getColumnIndex(ISFAVOURITE));
                    // Only the exact text "0" means not favourite; "1" or any other value counts
                    // as favourite.
                    if (isfavorite.equals("0")) {
                        fp.setFavorite(false);
                    } else {
                        fp.setFavorite(true);
                    }


                    model.add(fp);
                } while (cursor.moveToNext());
            }
        }
        cursor.close();

        return model;


    }


    public void updateFavourite(String id, Boolean isFavourite) {
        System.out.println("update id:" + id + "\t Val:" + isFavourite);
        if (db != null) db.close();
        db = SQLiteDatabase.openDatabase(DATABASE_PATH + DATABASE_NAME, null,
                SQLiteDatabase.OPEN_READWRITE);
        ContentValues values = new ContentValues();


        // Stored as the text "1" or "0", the same values the readers and getAllFavouritesRecords
        // compare against.
        if (isFavourite) {
            values.put(ISFAVOURITE, "1");

        } else {

            values.put(ISFAVOURITE, "0");

        }


        // The id is bound as an argument; an id matching no row changes nothing and raises no
        // error.
        db.update(TABLE_NAME, values, _ID + " = ?", new String[]{id});


    }

    public ItemDetails getRecordUsingid(String id) {

        if (db != null) db.close();
        db = SQLiteDatabase.openDatabase(DATABASE_PATH + DATABASE_NAME, null,
                SQLiteDatabase.OPEN_READWRITE);

        String where = _ID + " = ?";

        String[] whereArgs = {id};


        Cursor cursor = db.query(TABLE_NAME, null, where, whereArgs, null, null, null);
        // Created before the query, so an id with no match returns this object with none of its
        // setters called.
        ItemDetails fp = new ItemDetails();
        if (cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {

                // Every matching row is written into the same object, so with duplicate ids the
                // last row wins.
                do {
                    fp.setId(cursor.getString(cursor.getColumnIndex(_ID)));

                    fp.setTitle(cursor.getString(cursor.getColumnIndex(TITLE)));
                    fp.setDescription(cursor.getString(cursor.getColumnIndex(DESCRIPTION)));
                    String isfavorite = cursor.getString(cursor.getColumnIndex(ISFAVOURITE));
                    if (isfavorite.equals("0")) {
                        fp.setFavorite(false);
                    } else {
                        fp.setFavorite(true);
                    }


                } while (cursor.moveToNext());
            }
        }
        cursor.close();

        return fp;
    }

    public ArrayList<ItemDetails> getAllFavouritesRecords() {

        if (db != null) db.close();
        db = SQLiteDatabase.openDatabase(DATABASE_PATH + DATABASE_NAME, null,
                SQLiteDatabase.OPEN_READWRITE);

        String where = ISFAVOURITE + " =? ";

        // Matches rows whose flag equals "1", so each returned item is mapped with favourite set
        // to true.
        String[] whereArgs = {"1"};


        Cursor cursor = db.query(TABLE_NAME, null, where, whereArgs, null, null, null);

        ArrayList<ItemDetails> model = new ArrayList<ItemDetails>();
        if (cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {

                do {
                    ItemDetails fp = new ItemDetails();
                    fp.setId(cursor.getString(cursor.getColumnIndex(_ID)));

                    fp.setTitle(cursor.getString(cursor.getColumnIndex(TITLE)));
                    fp.setDescription(cursor.getString(cursor.getColumnIndex(DESCRIPTION)));
                    String isfavorite = cursor.getString(cursor.getColumnIndex(ISFAVOURITE));
                    if (isfavorite.equals("0")) {
                        fp.setFavorite(false);
                    } else {
                        fp.setFavorite(true);
                    }

                    model.add(fp);
                } while (cursor.moveToNext());
            }
        }
        cursor.close();

        return model;


    }


    /**
     * Returns the nearest id above cId, or 0 when there is none. With ids 3, 5, 8 and cId 3 this
     * gives 5. from == 1 limits the search to favourites.
     */
    public int getNextItemId(int from, int cId) {
        int itemId = 0;
        // cId is an int, so it is joined into the SQL as a plain number.
        String Sid = "SELECT " + _ID + " FROM " + TABLE_NAME + " WHERE " + _ID + " > " + String.valueOf(cId) + " order by " + _ID;
        if (from == 1) {
            Sid = "SELECT " + _ID + " FROM " + TABLE_NAME + " where " + ISFAVOURITE + " = 1 and " + _ID + " > " + String.valueOf(cId) + " order by " + _ID;

        }
        System.out.println("cId:" + cId + "\t Sid:" + Sid);
        // Uses the shared handle, so a read such as getAllRecords must have opened it earlier.
        Cursor c = db.rawQuery(Sid, null);
        if (c != null && c.getCount() > 0) {
            c.moveToFirst();
            // Ascending order makes the first row the smallest id above cId.
            itemId = Integer.parseInt(c.getString(c.getColumnIndex(_ID)));
            c.close();

        }

        return itemId;
    }

    /**
     * Mirror of getNextItemId: returns the nearest id below cId, or 0 when there is none. With ids
     * 3, 5 and 8 and cId 8, this gives 5; from == 1 limits the search to favourites.
     */
    public int getPrevItemId(int from, int cId) {
        int itemId = 0;
        String Sid = "SELECT " + _ID + " FROM " + TABLE_NAME + " where " + _ID + " < " + String.valueOf(cId) + " order by " + _ID + " desc";

        if (from == 1) {
        Sid = "SELECT " + _ID + " FROM " + TABLE_NAME + " where " + ISFAVOURITE + " = 1 and " + _ID + " < " + String.valueOf(cId) + " order by " + _ID + " desc";
        }
        // Queries through the helper's own handle from getReadableDatabase rather than the shared
        // db, so it does not depend on an earlier read having opened db.
        Cursor c = getReadableDatabase().rawQuery(Sid, null);
        if (c != null && c.getCount() > 0) {
            c.moveToFirst();
            // Descending order makes the first row the largest id below cId.
            itemId = Integer.parseInt(c.getString(c.getColumnIndex(_ID)));
            c.close();
        }

        return itemId;
    }
}

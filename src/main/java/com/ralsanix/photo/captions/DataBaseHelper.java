/*
 * Stores the categories and quotes in SQLite and reads them back. onCreate runs only when the
 * database file does not exist yet. It creates both tables and fills them from the asset file in
 * one pass, remembering the current category header for the quote lines below it. getCategories
 * and getQuotes return the rows in the order they were inserted. updateLiked is the only write
 * made after that.
 */
package com.ralsanix.photo.captions;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ralsanix.photo.captions.Model.Quotes;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * The categories and quotes. On first open the tables are filled from assets/quotes.txt, where a
 * line "[id|name]" starts a category and each line under it is one of its quotes.
 */
public class DataBaseHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "quotes.db";
    private static final int DATABASE_VERSION = 1;
    private final Context mContext;

    public DataBaseHelper(Context context) {
        // The null factory gives default cursors. The version number must rise before onUpgrade is
        // ever called on an existing file.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        mContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE categories (id TEXT PRIMARY KEY, name TEXT NOT NULL)");
        // liked and utp are kept as text, with '0' as the default. The AUTOINCREMENT id rises in
        // insertion order, which getQuotes sorts by.
        db.execSQL("CREATE TABLE quotes (id INTEGER PRIMARY KEY AUTOINCREMENT, category_id TEXT NOT NULL, "
                + "quote TEXT NOT NULL, liked TEXT NOT NULL DEFAULT '0', utp TEXT NOT NULL DEFAULT '0')");
        // Read explicitly as UTF-8, so non-ASCII quotes load the same whatever the platform's
        // default charset is.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(mContext.getAssets().open("quotes.txt"), "UTF-8"))) {
            String categoryId = null;
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (line.startsWith("[") && line.endsWith("]")) {
                    // "[7|Travel]" gives the id "7" and the name "Travel". The limit of 2 keeps
                    // any later '|' in the name, and a header without '|' yields a single value
                    // for two placeholders.
                    String[] category = line.substring(1, line.length() - 1).split("\\|", 2);
                    categoryId = category[0];
                    db.execSQL("INSERT INTO categories (id, name) VALUES (?, ?)", category);
                } else if (!line.isEmpty()) {
                    // Quote lines bind the latest header's id. A quote before any header binds
                    // null, which the NOT NULL column refuses, so the file must open with a
                    // header.
                    db.execSQL("INSERT INTO quotes (category_id, quote) VALUES (?, ?)", new String[]{categoryId, line});
                }
            }
        } catch (IOException e) {
            // The error is rethrown unchecked because onCreate cannot throw IOException.
            throw new IllegalStateException("quotes.txt could not be read", e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Each category as {id, name}, in the data file's order. */
    public ArrayList<String[]> getCategories() {
        ArrayList<String[]> categories = new ArrayList<>();
        // Plain tables number their rows in insertion order, so ordering by rowid gives the file's
        // order.
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT id, name FROM categories ORDER BY rowid", null)) {
            while (cursor.moveToNext()) {
                categories.add(new String[]{cursor.getString(0), cursor.getString(1)});
            }
        }
        return categories;
    }

    /** Every quote, in the order they were added. */
    public ArrayList<Quotes> getQuotes() {
        ArrayList<Quotes> quotes = new ArrayList<>();
        // The column order here fixes the indexes read below.
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT id, category_id, quote, liked, utp FROM quotes ORDER BY id", null)) {
            while (cursor.moveToNext()) {
                Quotes quote = new Quotes();
                quote.setId(cursor.getString(0));
                quote.setCategory_id(cursor.getString(1));
                quote.setQuote(cursor.getString(2));
                quote.setLiked(cursor.getString(3));
                quote.setUtp(cursor.getString(4));
                quotes.add(quote);
            }
        }
        return quotes;
    }

    /** Stores the liked flag; true when a quote with that id was changed. */
    public boolean updateLiked(String id, int liked) {
        ContentValues values = new ContentValues();
        // The int is stored as its decimal text, matching the "0" comparison MainActivity makes
        // when it builds favourites.
        values.put("liked", String.valueOf(liked));
        // update returns the number of rows changed, so an unknown id gives false.
        return getWritableDatabase().update("quotes", values, "id = ?", new String[]{id}) > 0;
    }
}

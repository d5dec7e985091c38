package com.ixmefen.hongbaotixingtools.data.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's own store of red-packet records, an SQLite table; each call opens the database and
 * closes it when done.
 */
public class PacketRepository {

    private final Helper helper;

    public PacketRepository(Context context) {
        // The application context, so the helper never holds an activity.
        helper = new Helper(context.getApplicationContext());
    }

    /**
     * All records, newest first.
     */
    public synchronized List<PacketRecord> getPacketList() {
        List<PacketRecord> records = new ArrayList<>();
        try (Cursor cursor = helper.getReadableDatabase().query(Helper.TABLE,
                new String[]{Helper.TITLE, Helper.CONTENT, Helper.TIME},
                null, null, null, null, Helper.TIME + " DESC, " + Helper.ID + " DESC")) {
            while (cursor.moveToNext()) {
                PacketRecord record = new PacketRecord();
                // Indexes follow the projection order: title, content, time.
                record.title = cursor.getString(0);
                record.content = cursor.getString(1);
                record.time = cursor.getLong(2);
                records.add(record);
            }
        } finally {
            // Closed after every call. Methods are synchronized so one call can't close the
            // database under another.
            helper.close();
        }
        return records;
    }

    /**
     * Deletes every record.
     */
    public synchronized void clearStore() {
        try {
            // A null where clause deletes every row. AUTOINCREMENT ids keep rising afterwards
            // rather than restarting.
            helper.getWritableDatabase().delete(Helper.TABLE, null, null);
        } finally {
            helper.close();
        }
    }

    public static class Helper extends SQLiteOpenHelper {
        public static final String DB_NAME = "packet_record.db";
        /**
         * Raising VERSION makes SQLite call onUpgrade with the old and new numbers.
         */
        public static final int VERSION = 1;
        public static final String TABLE = "packet_record";
        public static final String ID = "_id";
        public static final String TITLE = "title";
        public static final String CONTENT = "content";
        public static final String TIME = "time";

        public Helper(Context context) {
            super(context, DB_NAME, null, VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " (" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + TITLE + " TEXT, " + CONTENT + " TEXT, " + TIME + " INTEGER NOT NULL)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}

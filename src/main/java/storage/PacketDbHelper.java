/*
 * Opens cyrarix_packets.db at schema version 1 and creates its one packets table.
 */
package storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The database of packets kept while the socket is down: one row per encoded batch.
 */
public final class PacketDbHelper extends SQLiteOpenHelper {

    public PacketDbHelper(Context context) {
        super(context, "cyrarix_packets.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // startSequenceId is the primary key, so a second batch with the same start id is refused.
        db.execSQL("CREATE TABLE packets (startSequenceId INTEGER PRIMARY KEY, endSequenceId INTEGER NOT NULL, "
                + "sessionId INTEGER NOT NULL, realSize INTEGER NOT NULL, compressionType INTEGER NOT NULL, packet BLOB NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Raising the version drops every stored packet before the table is made again.
        db.execSQL("DROP TABLE IF EXISTS packets");
        onCreate(db);
    }
}

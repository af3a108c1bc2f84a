/*
 * Maps a Packet's fields to the packets table's columns and inserts them as one row.
 */
package storage;

import android.content.ContentValues;

/**
 * Writes batches to the packets table.
 */
public final class PacketStore {
    public final PacketDbHelper helper;

    public PacketStore(PacketDbHelper helper) {
        this.helper = helper;
    }

    public void insert(Packet packet) {
        ContentValues values = new ContentValues();
        values.put("startSequenceId", packet.startSequenceId);
        values.put("endSequenceId", packet.endSequenceId);
        values.put("sessionId", packet.sessionId);
        values.put("realSize", packet.realSize);
        values.put("compressionType", packet.compressionType);
        values.put("packet", packet.data);
        // insertOrThrow raises an SQLException on failure, as for a start sequence id already
        // stored, instead of returning -1.
        helper.getWritableDatabase().insertOrThrow("packets", null, values);
    }
}

/*
 * Clears leftover packet data and then runs the task it wraps. It empties the batcher's pending
 * list and deletes every row of the packets table. It then runs the wrapped task and puts the
 * coordinator back in INITIAL. The coordinator's component must be the MonitorHub.
 */
package app.session;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import batch.PacketBatcher;

public class ClearPacketsTask implements Runnable {

    public final SessionCoordinator stateMachine;
    public final Runnable task;

    public ClearPacketsTask(SessionCoordinator stateMachine, Runnable task) {
        this.stateMachine = stateMachine;
        this.task = task;
    }

    @Override
    public void run() {
        // The MonitorHub constructor stores the hub as the coordinator's component, so this cast
        // holds for any coordinator a hub was built with.
        MonitorHub hub = (MonitorHub) this.stateMachine.component;
        PacketBatcher batch = hub.batcher;
        if (!batch.pending.isEmpty())
            batch.pending.clear();
        SQLiteOpenHelper db = hub.packetStore.helper;
        try {
            SQLiteDatabase writableDatabase = db.getWritableDatabase();
            // A null where clause deletes every row, whatever session wrote it.
            writableDatabase.delete("packets", null, null);
        } catch (Throwable th) {
            // a failed cleanup does not stop the start
        }
        // This runs even when the delete threw, because that failure is swallowed above.
        task.run();
        SessionCoordinator.changeState(stateMachine, SessionState.INITIAL);
    }
}

/*
 * Fans one permission result out to each registered listener, through the single shared instance
 * in Holder.
 */
package permissions;

import java.util.Collection;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands permission results from PermissionActivity to its listeners.
 */
public final class PermissionDispatcher {

    public interface Listener {
        void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    }

    /**
     * The instance is built when Holder is first used, giving one lazily created dispatcher.
     */
    public static final class Holder {
        public static final PermissionDispatcher INSTANCE = new PermissionDispatcher();
    }

    /**
     * A copy-on-write list lets listeners be added or removed while a dispatch loop runs; each
     * loop sees the list as it was when it began.
     */
    public final Collection<Listener> listeners = new CopyOnWriteArrayList<>();

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (Listener listener : listeners) {
            listener.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}

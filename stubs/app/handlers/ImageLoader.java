// Stands in for a Facebook SDK loader (an ad service): the tasks queued for it run when it runs.
package app.handlers;

import java.util.ArrayDeque;

public final class ImageLoader {
    public final ArrayDeque<Runnable> pending = new ArrayDeque<>();

    public static void runPending(ImageLoader loader) {
        Runnable task;
        while ((task = loader.pending.poll()) != null) {
            task.run();
        }
    }
}

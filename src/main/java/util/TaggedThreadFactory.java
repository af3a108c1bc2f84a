package util;

import android.net.TrafficStats;

import java.util.concurrent.ThreadFactory;

/**
 * Makes threads with the given factory and tags their network traffic with the given tag.
 */
public final class TaggedThreadFactory implements ThreadFactory {
    public final ThreadFactory factory;
    public final int tag;

    public TaggedThreadFactory(ThreadFactory factory, int tag) {
        this.factory = factory;
        this.tag = tag;
    }

    @Override
    public Thread newThread(final Runnable runnable) {
        return factory.newThread(new Runnable() {
            @Override
            public void run() {
                TrafficStats.setThreadStatsTag(tag);
                runnable.run();
            }
        });
    }
}

package concurrency;

import java.util.concurrent.ThreadFactory;

/**
 * Gives every thread it makes the same name.
 */
public final class NamedThreadFactory implements ThreadFactory {

    public final String name;

    public NamedThreadFactory(String name) {
        this.name = name;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        return new Thread(runnable, name);
    }
}

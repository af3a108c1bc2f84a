// Stands in for the Facebook SDK's view indexer (an ad service): whether it was started.
package o3;

public final class AppIndexingSession {
    public boolean started;

    public void start() {
        started = true;
    }
}

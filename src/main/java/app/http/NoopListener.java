package app.http;

/**
 * A listener that does nothing.
 */
public interface NoopListener {
}

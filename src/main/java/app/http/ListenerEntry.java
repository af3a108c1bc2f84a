/*
 * Pairs a fixed key with a replaceable ResponseListener. Equality and hash use both, so
 * reassigning listener changes the entry's hash, which matters while the entry sits in a
 * hash-based collection.
 */
package app.http;

public final class ListenerEntry {
    public final String key;
    public ResponseListener listener;

    public ListenerEntry(String key) {
        this.key = key;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ListenerEntry that = (ListenerEntry) o;
        if (key != null ? !key.equals(that.key) : that.key != null) return false;
        return listener != null ? listener.equals(that.listener) : that.listener == null;
    }

    @Override
    public int hashCode() {
        int result = key != null ? key.hashCode() : 0;
        result = 31 * result + (listener != null ? listener.hashCode() : 0);
        return result;
    }
}

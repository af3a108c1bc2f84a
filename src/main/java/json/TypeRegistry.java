package json;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Protocol version and the classes of incoming requests by their id; the router adds each class
 * it gets a handler for.
 */
public final class TypeRegistry {
    public final int version;
    public final Map<String, Class<?>> types;

    public TypeRegistry(int version, Map<String, Class<?>> types) {
        this.version = version;
        this.types = types != null ? types : new ConcurrentHashMap<String, Class<?>>();
    }
}

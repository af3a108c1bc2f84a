package header;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Flattens headers: the values of one name are joined with ", ".
 */
public final class HeaderMapper {
    public static Map<String, String> toMap(Map<String, List<String>> headers) {
        Map<String, String> map = new LinkedHashMap<>();
        for (Map.Entry<String, List<String>> header : headers.entrySet()) {
            map.put(header.getKey(), String.join(", ", header.getValue()));
        }
        return map;
    }
}

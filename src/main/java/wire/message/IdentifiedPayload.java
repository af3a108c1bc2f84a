/*
 * Pairs an integer id with a payload of any type, written to JSON as "id" and "data".
 */
package wire.message;

import com.fasterxml.jackson.annotation.JsonProperty;

public class IdentifiedPayload<T> {

    @JsonProperty(value = "id")
    public final int id;
    @JsonProperty(value = "data")
    public final T data;

    public IdentifiedPayload(int id, T data) {
        this.id = id;
        this.data = data;
    }

}

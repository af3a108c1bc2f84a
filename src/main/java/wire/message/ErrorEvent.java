/*
 * Carries one error string as a message tagged "error" for the Event annotation, written to JSON
 * under the key "error". Equality and hash code depend only on that string, and two events with
 * null errors are equal.
 */
package wire.message;

import com.cyrarix.sdk.core.message.Event;
import com.fasterxml.jackson.annotation.JsonProperty;

@Event("error")
public class ErrorEvent {

    @JsonProperty(value = "error")
    public final String error;

    public ErrorEvent(String error) {
        this.error = error;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || ErrorEvent.class != o.getClass()) return false;

        ErrorEvent that = (ErrorEvent) o;

        // A null error matches only a null error, in line with the hash code of 0 for null.
        return error != null ? error.equals(that.error) : that.error == null;

    }

    @Override
    public int hashCode() {
        return error != null ? error.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "ErrorEvent{" +
                "error='" + error + '\'' +
                '}';
    }

}

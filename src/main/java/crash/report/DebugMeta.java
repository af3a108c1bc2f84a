/*
 * Serializes as an "images" list holding one debug image, whose type defaults to "proguard" and
 * whose uuid comes from the caller; the list has no other element.
 */
package crash.report;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Collections;
import java.util.List;

public class DebugMeta {

    @JsonProperty("images")
    private final List<DebugImage> images;

    /**
     * Wraps the given image in a fixed one-element list, so the JSON always has exactly one entry,
     * which may be null if null is passed.
     */
    public DebugMeta(final DebugImage image) {
        this.images = Collections.singletonList(image);
    }

    public static class DebugImage {

        @JsonProperty("type")
        public String type = "proguard";

        @JsonProperty("uuid")
        public String uuid;

        /**
         * The uuid is stored as given and may be null when the caller's lookup found nothing.
         */
        public DebugImage(final String uuid) {
            this.uuid = uuid;
        }
    }
}

/*
 * Gson builds a read-only offline notification from JSON. data is typed Object, so its shape is
 * whatever the JSON holds; Gson turns a JSON object there into a map.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

/**
 * A notification kept for the app while it was offline; data holds its extra fields.
 */
public class NotificationOfflineDTO {
    @SerializedName("id")
    private String id;
    @SerializedName("data")
    private Object data;
    @SerializedName("body")
    private String body;
    /**
     * This is a boxed Boolean and is null when the JSON omits read. Compare it with Boolean.TRUE
     * rather than unboxing it, because unboxing null throws a NullPointerException.
     */
    @SerializedName("read")
    private Boolean read;
    @SerializedName("type")
    private TypeEnum type;
    @SerializedName("title")
    private String title;
    @SerializedName("kind")
    private KindEnum kind;

    public String getId() {
        return id;
    }

    public Object getData() {
        return data;
    }

    public String getBody() {
        return body;
    }

    public Boolean getRead() {
        return read;
    }

    public TypeEnum getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public KindEnum getKind() {
        return kind;
    }

    public enum TypeEnum {
        PRODUCT, CATEGORY, TEXT;

        public String getValue() {
            return name();
        }
    }

    public enum KindEnum {
        PUSH, IN_APP;

        public String getValue() {
            return name();
        }
    }
}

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
    @SerializedName("read")
    private Boolean read;
    @SerializedName("type")
    private TypeEnum type;
    @SerializedName("title")
    private String title;
    @SerializedName("kind")
    private KindEnum kind;

    public String g() {
        return id;
    }

    public Object a() {
        return data;
    }

    public String b() {
        return body;
    }

    public Boolean c() {
        return read;
    }

    public TypeEnum d() {
        return type;
    }

    public String e() {
        return title;
    }

    public KindEnum f() {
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

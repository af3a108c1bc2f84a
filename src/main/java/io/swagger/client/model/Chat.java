package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.joda.time.DateTime;

/**
 * A chat of this device or visitor with the shop.
 */
public class Chat {
    @SerializedName("id")
    private String id;
    @SerializedName("messages")
    private List<Message> messages;
    @SerializedName("updateDate")
    private DateTime updateDate;
    @SerializedName("deviceId")
    private String deviceId;
    @SerializedName("status")
    private StatusEnum status;
    @SerializedName("visitorId")
    private String visitorId;

    public String a() {
        return id;
    }

    public List<Message> b() {
        return messages;
    }

    public DateTime c() {
        return updateDate;
    }

    public String d() {
        return deviceId;
    }

    public StatusEnum e() {
        return status;
    }

    public String f() {
        return visitorId;
    }

    public enum StatusEnum {
        OPEN, CLOSED;

        public String getValue() {
            return name();
        }
    }
}

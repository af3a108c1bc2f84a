/*
 * A chat with its messages, read from JSON by Gson. When it is read with ApiClient's Gson,
 * updateDate goes through the Joda converter, and status is matched to StatusEnum by constant
 * name.
 */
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
    /**
     * getMessages returns this list as stored, not a copy.
     */
    @SerializedName("messages")
    private List<Message> messages;
    @SerializedName("updateDate")
    private DateTime updateDate;
    @SerializedName("deviceId")
    private String deviceId;
    /**
     * A status name other than OPEN or CLOSED becomes null rather than an error.
     */
    @SerializedName("status")
    private StatusEnum status;
    @SerializedName("visitorId")
    private String visitorId;

    public String getId() {
        return id;
    }

    public List<Message> getMessages() {
        return messages;
    }

    public DateTime getUpdateDate() {
        return updateDate;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public StatusEnum getStatus() {
        return status;
    }

    public String getVisitorId() {
        return visitorId;
    }

    public enum StatusEnum {
        OPEN, CLOSED;

        public String getValue() {
            return name();
        }
    }
}

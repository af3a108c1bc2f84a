/*
 * One message from the app settings reply, filled by Gson; its date goes through the Joda
 * converter registered on ApiClient's Gson.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import org.joda.time.DateTime;

/**
 * A message of the app to its users.
 */
public class ApplicationMessage {
    @SerializedName("date")
    private DateTime date;
    @SerializedName("id")
    private String id;
    @SerializedName("title")
    private String title;
    /**
     * Gson matches the level by constant name, and an unknown name gives null.
     */
    @SerializedName("level")
    private LevelEnum level;

    public DateTime getDate() {
        return date;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public LevelEnum getLevel() {
        return level;
    }

    public enum LevelEnum {
        INFO, WARNING, ERROR;

        /**
         * Returns the constant name, the same text Gson reads and writes.
         */
        public String getValue() {
            return name();
        }
    }
}

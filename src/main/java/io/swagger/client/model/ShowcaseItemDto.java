/*
 * Gson fills one start-screen showcase item from JSON, including a list of ShowcaseItemDetailDto
 * and a nested background ImageDto, and the class exposes every field through a getter only. The
 * flags differ in type: active, sizeFlag, expiresFlag and badgeEnabled are Boolean, while
 * visibleFlag and enabledFlag are String, so the two groups are tested differently. type, size and
 * style are enums matched by constant name, and absent keys leave fields null, lists included.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.joda.time.DateTime;

/**
 * A showcase item of the start screen, with its details.
 */
public class ShowcaseItemDto {
    @SerializedName("active")
    private Boolean active;
    @SerializedName("badgeIcon")
    private String badgeIcon;
    @SerializedName("textLabel")
    private String textLabel;
    /**
     * This flag is a String, unlike the Boolean flags, so a check needs a string comparison rather
     * than unboxing.
     */
    @SerializedName("visibleFlag")
    private String visibleFlag;
    @SerializedName("sizeFlag")
    private Boolean sizeFlag;
    @SerializedName("detailsText")
    private String detailsText;
    /**
     * createdAt and startDate are Joda DateTime values and are null when absent.
     */
    @SerializedName("createdAt")
    private DateTime createdAt;
    @SerializedName("badgeStyle")
    private String badgeStyle;
    @SerializedName("showTitle")
    private Boolean showTitle;
    @SerializedName("buttonText")
    private String buttonText;
    @SerializedName("expiresFlag")
    private Boolean expiresFlag;
    @SerializedName("badgeEnabled")
    private Boolean badgeEnabled;
    @SerializedName("id")
    private String id;
    /**
     * The details of this item, in the order the JSON lists them. This is null rather than empty
     * when the key is missing.
     */
    @SerializedName("details")
    private List<ShowcaseItemDetailDto> details;
    @SerializedName("imageUrl")
    private String imageUrl;
    @SerializedName("extraText")
    private String extraText;
    @SerializedName("badgeText")
    private String badgeText;
    @SerializedName("textAlign")
    private String textAlign;
    @SerializedName("backgroundImage")
    private ImageDto backgroundImage;
    @SerializedName("shape")
    private String shape;
    @SerializedName("linkUrl")
    private String linkUrl;
    @SerializedName("enabledFlag")
    private String enabledFlag;
    @SerializedName("titleColor")
    private String titleColor;
    @SerializedName("description")
    private String description;
    /**
     * A Boolean switch beside startDate. Nothing in this class relates it to the
     * SHOWCASE_COUNTDOWNTIMER type or to the details' countdownDate.
     */
    @SerializedName("countdown")
    private Boolean countdown;
    @SerializedName("highlight")
    private Boolean highlight;
    /**
     * Parsed from SMALL, MEDIUM or LARGE by constant name; a different string leaves size null.
     */
    @SerializedName("size")
    private SizeEnum size;
    @SerializedName("subtitle")
    private String subtitle;
    @SerializedName("badge")
    private String badge;
    @SerializedName("style")
    private StyleEnum style;
    /**
     * Only TITLE and SHOWCASE_COUNTDOWNTIMER are listed, so an item of any other type in the JSON
     * gets a null type here. Callers should treat null as an unknown type.
     */
    @SerializedName("type")
    private TypeEnum type;
    @SerializedName("startDate")
    private DateTime startDate;
    @SerializedName("icon")
    private String icon;

    public Boolean getActive() {
        return active;
    }

    public String getBadgeIcon() {
        return badgeIcon;
    }

    public String getTextLabel() {
        return textLabel;
    }

    public String getVisibleFlag() {
        return visibleFlag;
    }

    public Boolean getSizeFlag() {
        return sizeFlag;
    }

    public String getDetailsText() {
        return detailsText;
    }

    public DateTime getCreatedAt() {
        return createdAt;
    }

    public String getBadgeStyle() {
        return badgeStyle;
    }

    public Boolean getShowTitle() {
        return showTitle;
    }

    public String getButtonText() {
        return buttonText;
    }

    public Boolean getExpiresFlag() {
        return expiresFlag;
    }

    public Boolean getBadgeEnabled() {
        return badgeEnabled;
    }

    public String getId() {
        return id;
    }

    public List<ShowcaseItemDetailDto> getDetails() {
        return details;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getExtraText() {
        return extraText;
    }

    public String getBadgeText() {
        return badgeText;
    }

    public String getTextAlign() {
        return textAlign;
    }

    public ImageDto getBackgroundImage() {
        return backgroundImage;
    }

    public String getShape() {
        return shape;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getEnabledFlag() {
        return enabledFlag;
    }

    public String getTitleColor() {
        return titleColor;
    }

    public String getDescription() {
        return description;
    }

    public Boolean getCountdown() {
        return countdown;
    }

    public Boolean getHighlight() {
        return highlight;
    }

    public SizeEnum getSize() {
        return size;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getBadge() {
        return badge;
    }

    public StyleEnum getStyle() {
        return style;
    }

    public TypeEnum getType() {
        return type;
    }

    public DateTime getStartDate() {
        return startDate;
    }

    public String getIcon() {
        return icon;
    }

    /**
     * This enum has no getValue, unlike SizeEnum and StyleEnum below; name() gives the JSON
     * string.
     */
    public enum TypeEnum {
        TITLE, SHOWCASE_COUNTDOWNTIMER
    }

    public enum SizeEnum {
        SMALL, MEDIUM, LARGE;

        /**
         * Returns the constant name, which is also the string Gson matches in the JSON.
         */
        public String getValue() {
            return name();
        }
    }

    public enum StyleEnum {
        LIGHT, DARK;

        public String getValue() {
            return name();
        }
    }
}

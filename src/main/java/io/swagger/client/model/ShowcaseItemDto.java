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
    @SerializedName("visibleFlag")
    private String visibleFlag;
    @SerializedName("sizeFlag")
    private Boolean sizeFlag;
    @SerializedName("detailsText")
    private String detailsText;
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
    @SerializedName("countdown")
    private Boolean countdown;
    @SerializedName("highlight")
    private Boolean highlight;
    @SerializedName("size")
    private SizeEnum size;
    @SerializedName("subtitle")
    private String subtitle;
    @SerializedName("badge")
    private String badge;
    @SerializedName("style")
    private StyleEnum style;
    @SerializedName("type")
    private TypeEnum type;
    @SerializedName("startDate")
    private DateTime startDate;
    @SerializedName("icon")
    private String icon;

    public Boolean a() {
        return active;
    }

    public String b() {
        return badgeIcon;
    }

    public String c() {
        return textLabel;
    }

    public String d() {
        return visibleFlag;
    }

    public Boolean e() {
        return sizeFlag;
    }

    public String f() {
        return detailsText;
    }

    public DateTime g() {
        return createdAt;
    }

    public String h() {
        return badgeStyle;
    }

    public Boolean i() {
        return showTitle;
    }

    public String j() {
        return buttonText;
    }

    public Boolean k() {
        return expiresFlag;
    }

    public Boolean l() {
        return badgeEnabled;
    }

    public String m() {
        return id;
    }

    public List<ShowcaseItemDetailDto> n() {
        return details;
    }

    public String o() {
        return imageUrl;
    }

    public String p() {
        return extraText;
    }

    public String q() {
        return badgeText;
    }

    public String r() {
        return textAlign;
    }

    public ImageDto s() {
        return backgroundImage;
    }

    public String t() {
        return shape;
    }

    public String u() {
        return linkUrl;
    }

    public String v() {
        return enabledFlag;
    }

    public String w() {
        return titleColor;
    }

    public String x() {
        return description;
    }

    public Boolean y() {
        return countdown;
    }

    public Boolean z() {
        return highlight;
    }

    public SizeEnum A() {
        return size;
    }

    public String B() {
        return subtitle;
    }

    public String C() {
        return badge;
    }

    public StyleEnum D() {
        return style;
    }

    public TypeEnum E() {
        return type;
    }

    public DateTime F() {
        return startDate;
    }

    public String G() {
        return icon;
    }

    public enum TypeEnum {
        TITLE, SHOWCASE_COUNTDOWNTIMER
    }

    public enum SizeEnum {
        SMALL, MEDIUM, LARGE;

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

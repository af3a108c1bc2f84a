/*
 * Gson fills one detail of a showcase item from JSON. The type enum (PRODUCT, CATEGORY, DISCOUNT)
 * says which kind of detail it is, but the fields for every kind sit side by side in one flat
 * object, so fields not sent for a given kind stay null. Number-like values such as amount and
 * quantity arrive as strings. image comes as a nested ImageDto, while imageUrl is a plain string.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import org.joda.time.DateTime;

/**
 * One detail of a showcase item: a product, a category or a discount.
 */
public class ShowcaseItemDetailDto {
    @SerializedName("code")
    private String code;
    /**
     * amount is a String, so a caller doing arithmetic must parse it and handle a malformed value
     * itself.
     */
    @SerializedName("amount")
    private String amount;
    @SerializedName("value")
    private String value;
    @SerializedName("image")
    private ImageDto image;
    @SerializedName("imageUrl")
    private String imageUrl;
    @SerializedName("iconUrl")
    private String iconUrl;
    @SerializedName("label")
    private String label;
    @SerializedName("enabled")
    private Boolean enabled;
    /**
     * A Joda DateTime parsed from the JSON; it is null when the reply has no countdown.
     */
    @SerializedName("countdownDate")
    private DateTime countdownDate;
    @SerializedName("countdownColor")
    private String countdownColor;
    @SerializedName("color")
    private String color;
    @SerializedName("type")
    private TypeEnum type;
    @SerializedName("description")
    private String description;
    @SerializedName("linkText")
    private String linkText;
    @SerializedName("extraX")
    private String extraX;
    @SerializedName("extraY")
    private String extraY;
    @SerializedName("variantId")
    private String variantId;
    @SerializedName("sku")
    private String sku;
    @SerializedName("quantity")
    private String quantity;
    @SerializedName("optionName")
    private String optionName;

    public String getCode() {
        return code;
    }

    public String getAmount() {
        return amount;
    }

    public String getValue() {
        return value;
    }

    public ImageDto getImage() {
        return image;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getLabel() {
        return label;
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public DateTime getCountdownDate() {
        return countdownDate;
    }

    public String getCountdownColor() {
        return countdownColor;
    }

    public String getColor() {
        return color;
    }

    public TypeEnum getType() {
        return type;
    }

    public String getDescription() {
        return description;
    }

    public String getLinkText() {
        return linkText;
    }

    public String getExtraX() {
        return extraX;
    }

    public String getExtraY() {
        return extraY;
    }

    public String getVariantId() {
        return variantId;
    }

    public String getSku() {
        return sku;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getOptionName() {
        return optionName;
    }

    /**
     * Unlike most enums in these models, this one has no getValue. Gson matches JSON strings to
     * the constant names exactly and leaves type null for any other string.
     */
    public enum TypeEnum {
        PRODUCT, CATEGORY, DISCOUNT
    }
}

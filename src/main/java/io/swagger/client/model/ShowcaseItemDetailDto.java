package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import org.joda.time.DateTime;

/**
 * One detail of a showcase item: a product, a category or a discount.
 */
public class ShowcaseItemDetailDto {
    @SerializedName("code")
    private String code;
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

    public String a() {
        return code;
    }

    public String b() {
        return amount;
    }

    public String c() {
        return value;
    }

    public ImageDto d() {
        return image;
    }

    public String e() {
        return imageUrl;
    }

    public String f() {
        return iconUrl;
    }

    public String g() {
        return label;
    }

    public Boolean h() {
        return enabled;
    }

    public DateTime i() {
        return countdownDate;
    }

    public String j() {
        return countdownColor;
    }

    public String k() {
        return color;
    }

    public TypeEnum l() {
        return type;
    }

    public String m() {
        return description;
    }

    public String n() {
        return linkText;
    }

    public String o() {
        return extraX;
    }

    public String p() {
        return extraY;
    }

    public String q() {
        return variantId;
    }

    public String r() {
        return sku;
    }

    public String s() {
        return quantity;
    }

    public String t() {
        return optionName;
    }

    public enum TypeEnum {
        PRODUCT, CATEGORY, DISCOUNT
    }
}

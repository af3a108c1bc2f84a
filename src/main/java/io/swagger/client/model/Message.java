package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import org.joda.time.DateTime;

/**
 * A chat message: text, an image or a product.
 */
public class Message {
    @SerializedName("id")
    private String id;
    @SerializedName("text")
    private String text;
    @SerializedName("chatId")
    private String chatId;
    @SerializedName("senderId")
    private String senderId;
    @SerializedName("imageUrl")
    private String imageUrl;
    @SerializedName("productTitle")
    private String productTitle;
    @SerializedName("productId")
    private String productId;
    @SerializedName("productImage")
    private String productImage;
    @SerializedName("productPrice")
    private String productPrice;
    @SerializedName("variantId")
    private String variantId;
    @SerializedName("visitorId")
    private String visitorId;
    @SerializedName("createDate")
    private DateTime createDate;
    @SerializedName("senderName")
    private String senderName;
    @SerializedName("type")
    private TypeEnum type;

    public String a() {
        return id;
    }

    public String b() {
        return text;
    }

    public String c() {
        return chatId;
    }

    public String d() {
        return senderId;
    }

    public String e() {
        return imageUrl;
    }

    public String f() {
        return productTitle;
    }

    public String g() {
        return productId;
    }

    public String h() {
        return productImage;
    }

    public String i() {
        return productPrice;
    }

    public String j() {
        return variantId;
    }

    public String k() {
        return visitorId;
    }

    public DateTime l() {
        return createDate;
    }

    public String m() {
        return senderName;
    }

    public TypeEnum n() {
        return type;
    }

    public enum TypeEnum {
        TEXT, IMAGE, PRODUCT;

        public String getValue() {
            return name();
        }
    }
}

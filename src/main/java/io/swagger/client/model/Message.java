/*
 * Gson fills a chat message from JSON by the SerializedName keys, and the class exposes the values
 * only through getters, so a parsed message is not changed afterwards. The type enum has three
 * constants, TEXT, IMAGE and PRODUCT, matching the three kinds in the class comment. The product
 * fields sit beside text and imageUrl in one flat object, so any of them may be null for a given
 * message.
 */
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
    /**
     * The price arrives as a string, not a number, so callers format or parse it themselves.
     */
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
    /**
     * Gson matches enum constants by name, so the JSON must send TEXT, IMAGE or PRODUCT exactly.
     * Any other string leaves type null.
     */
    @SerializedName("type")
    private TypeEnum type;

    public String getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public String getChatId() {
        return chatId;
    }

    public String getSenderId() {
        return senderId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getProductTitle() {
        return productTitle;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductImage() {
        return productImage;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public String getVariantId() {
        return variantId;
    }

    public String getVisitorId() {
        return visitorId;
    }

    public DateTime getCreateDate() {
        return createDate;
    }

    public String getSenderName() {
        return senderName;
    }

    public TypeEnum getType() {
        return type;
    }

    public enum TypeEnum {
        TEXT, IMAGE, PRODUCT;

        public String getValue() {
            return name();
        }
    }
}

package model;

/** One chat message; the product fields are set when a product was shared. */
public class ChatMessage {
    public String id;
    public String chatId;
    public String createDate;
    public String text;
    public String senderName;
    public String senderId;
    public String type;
    public String imageUrl;
    public String productId;
    public String productTitle;
    public String productImage;
    public String productPrice;
    public String variantId;
    public String visitorId;
}

/*
 * Handles the response of a chat list API request. On success it converts each Chat and its
 * Messages into local ChatSession and ChatMessage objects, swaps them into the application-wide
 * chats list, posts a ChatUpdateEvent and then reports true to the StatusCallback. On failure it
 * reports the error with the device id and the visitor email, then reports false. The progress
 * callbacks do nothing.
 */
package app.checkout2;

import com.belrito.BelritoApplication;

import app.checkout.ErrorReporter;

import app.checkout.StatusCallback;

import event.ChatUpdateEvent;

import io.swagger.client.ApiCallback;
import io.swagger.client.ApiException;
import io.swagger.client.model.Chat;
import io.swagger.client.model.Message;

import model.ChatMessage;
import model.ChatSession;
import model.Customer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ChatListCallback implements ApiCallback {
    /**
     * Told the outcome at the end of onSuccess and of onFailure: true after a stored list, false
     * for a null result or a failed request.
     */
    public final StatusCallback callback;
    public final String deviceId;
    public final String tag;

    @Override
    public void onUploadProgress(long bytes, long contentLength, boolean done) {
    }

    public ChatListCallback(String deviceId, String tag, StatusCallback statusCallback) {
        this.deviceId = deviceId;
        this.tag = tag;
        this.callback = statusCallback;
    }

    @Override
    public void onFailure(ApiException apiException, int statusCode, Map headers) {
        String email;
        // The visitor email comes from the stored Customer when Realm has one, otherwise from the
        // "email" preference, which falls back to an empty string.
        Customer customer = DbHelper.findCustomer(io.realm.Realm.getDefaultInstance());
        if (customer == null) {
            email = BelritoApplication.instance.preferences.getString("email", "");
        } else {
            email = customer.getEmail();
        }
        ErrorReporter.report("deviceId:" + this.deviceId + ", itemId:null, status:null, type:null, updateDate:null, visitorId:" + email, apiException, "Northwind", "/api/chats", this.tag);
        this.callback.onResult(false, new Object[0]);
    }

    @Override
    public void onSuccess(Object result, int statusCode, Map headers) {
        // A null body counts as failure, while an empty list succeeds and leaves the application
        // with no chats.
        List<Chat> chats = (List) result;
        if (chats != null) {
            BelritoApplication application = BelritoApplication.instance;
            ArrayList sessions = new ArrayList();
            for (Chat chat : chats) {
                ChatSession chatSession = new ChatSession();
                chatSession.id = chat.getId();
                chatSession.visitorId = chat.getVisitorId();
                if (chat.getUpdateDate() != null) {
                    chat.getUpdateDate().toString();
                }
                List<Message> messages = chat.getMessages();
                ArrayList chatMessages = new ArrayList();
                for (Message message : messages) {
                    ChatMessage chatMessage = new ChatMessage();
                    if (message.getCreateDate() != null) {
                        // Missing create dates and message types become empty strings in
                        // ChatMessage instead of null.
                        chatMessage.createDate = message.getCreateDate().toString();
                    } else {
                        chatMessage.createDate = "";
                    }
                    chatMessage.id = message.getId();
                    chatMessage.text = message.getText();
                    chatMessage.senderName = message.getSenderName();
                    chatMessage.senderId = message.getSenderId();
                    chatMessage.type = message.getType() != null ? message.getType().getValue() : "";
                    chatMessage.imageUrl = message.getImageUrl();
                    chatMessage.productId = message.getProductId();
                    chatMessage.chatId = message.getChatId();
                    chatMessage.productTitle = message.getProductTitle();
                    chatMessage.productImage = message.getProductImage();
                    chatMessage.productPrice = message.getProductPrice();
                    chatMessage.variantId = message.getVariantId();
                    chatMessage.visitorId = message.getVisitorId();
                    chatMessages.add(chatMessage);
                }
                chatSession.messages = chatMessages;
                if (chat.getStatus() != null) {
                    chat.getStatus().getValue();
                }
                chatSession.deviceId = chat.getDeviceId();
                sessions.add(chatSession);
            }
            // The whole list is replaced, not merged. It is set before the event is posted, so
            // subscribers that read application.chats see the new sessions.
            application.chats = sessions;
            org.greenrobot.eventbus.EventBus.getDefault().post(new ChatUpdateEvent("update"));
            this.callback.onResult(true, "");
        } else {
            this.callback.onResult(false, new Object[0]);
        }
    }

    @Override
    public void onDownloadProgress(long bytes, long contentLength, boolean done) {
    }
}

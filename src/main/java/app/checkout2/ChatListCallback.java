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
        List<Chat> chats = (List) result;
        if (chats != null) {
            BelritoApplication application = BelritoApplication.instance;
            ArrayList sessions = new ArrayList();
            for (Chat chat : chats) {
                ChatSession chatSession = new ChatSession();
                chatSession.id = chat.a();
                chatSession.visitorId = chat.f();
                if (chat.c() != null) {
                    chat.c().toString();
                }
                List<Message> messages = chat.b();
                ArrayList chatMessages = new ArrayList();
                for (Message message : messages) {
                    ChatMessage chatMessage = new ChatMessage();
                    if (message.l() != null) {
                        chatMessage.createDate = message.l().toString();
                    } else {
                        chatMessage.createDate = "";
                    }
                    chatMessage.id = message.a();
                    chatMessage.text = message.b();
                    chatMessage.senderName = message.m();
                    chatMessage.senderId = message.d();
                    chatMessage.type = message.n() != null ? message.n().getValue() : "";
                    chatMessage.imageUrl = message.e();
                    chatMessage.productId = message.g();
                    chatMessage.chatId = message.c();
                    chatMessage.productTitle = message.f();
                    chatMessage.productImage = message.h();
                    chatMessage.productPrice = message.i();
                    chatMessage.variantId = message.j();
                    chatMessage.visitorId = message.k();
                    chatMessages.add(chatMessage);
                }
                chatSession.messages = chatMessages;
                if (chat.e() != null) {
                    chat.e().getValue();
                }
                chatSession.deviceId = chat.d();
                sessions.add(chatSession);
            }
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

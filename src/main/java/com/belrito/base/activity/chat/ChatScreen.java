/*
 * Makes sure the application's chat list exists and holds at least one session, then shows the
 * first session's messages. It also asks the backend for the chats of this device and the stored
 * e-mail. When that call succeeds and the list is not empty, showChat runs again on the UI thread
 * and rereads the first chat. The send button's clicks go to a DispatchingClickListener;
 * sendMessage appends a message to the current chat and its row to the adapter.
 */
package com.belrito.base.activity.chat;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.belrito.BelritoApplication;
import com.belrito.R;
import com.belrito.base.activity.BelritoBaseActivity;

import com.belrito.base.util.AppHelper;
import com.google.gson.reflect.TypeToken;


import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import app.checkout2.ChatListCallback;
import io.swagger.client.ApiClient;
import io.swagger.client.ApiException;
import io.swagger.client.model.Chat;

import app.handlers.DispatchingClickListener;
import model.ChatMessage;
import model.ChatSession;

/**
 * The chat with the shop: the messages of the loaded chat, a message field and a send button.
 * A sent message joins the chat's messages. The chats of this device and visitor are loaded from
 * the backend, and the first one is shown once they are there.
 */
public class ChatScreen extends BelritoBaseActivity {
    public EditText messageInput;
    public ArrayAdapter<String> messageAdapter;
    /**
     * Set by showChat and read by sendMessage, so sendMessage needs showChat to have run first.
     */
    public ChatSession chat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BelritoApplication application = BelritoApplication.instance;
        if (application.chats == null) {
            application.chats = new ArrayList<>();
        }
        // An empty session with an empty message list lets showChat's get(0) and its loop work
        // before any chat is loaded.
        if (application.chats.isEmpty()) {
            ChatSession session = new ChatSession();
            session.messages = new ArrayList<>();
            application.chats.add(session);
        }
        // The adapter must exist before showChat fills it; the list view takes it already filled.
        messageAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        showChat();
        // The request starts after the local chat is shown, so the screen has rows while it runs.
        loadChats();
        ListView list = new ListView(this);
        list.setAdapter(messageAdapter);
        messageInput = new EditText(this);
        Button send = new Button(this);
        send.setText(R.string.button_title_send);
        send.setOnClickListener(new DispatchingClickListener(this));
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        layout.addView(messageInput);
        layout.addView(send);
        setContentView(layout);
    }

    public void showChat() {
        chat = BelritoApplication.instance.chats.get(0);
        messageAdapter.clear();
        for (ChatMessage message : chat.messages) {
            // A message with null text shows its productTitle instead.
            messageAdapter.add(message.text != null ? message.text : message.productTitle);
        }
    }

    /** GET /api/chats of this device and the customer's e-mail, through ChatListCallback. */
    public void loadChats() {
        String requestId = UUID.randomUUID().toString();
        Map<String, String> query = new HashMap<>();
        query.put("deviceId", AppHelper.getDeviceId());
        // The visitor is the stored "email" preference, or "" when none is stored.
        query.put("visitorId", BelritoApplication.instance.preferences.getString("email", ""));
        ApiClient client = BelritoApplication.instance.apiClient;
        try {
            client.executeAsync(client.buildCall("/api/chats", "GET", query, null), new TypeToken<List<Chat>>() {}.getType(),
                    new ChatListCallback(query.get("deviceId"), requestId, (success, args) -> {
                        // The empty check matters because showChat calls get(0) on the list.
                        if (success && !BelritoApplication.instance.chats.isEmpty()) {
                            runOnUiThread(this::showChat);
                        }
                    }));
        } catch (ApiException ignored) {
        }
    }

    public void sendMessage(String text) {
        ChatMessage message = new ChatMessage();
        message.chatId = chat.id;
        message.visitorId = chat.visitorId;
        message.text = text;
        // The chat and the adapter are appended together so row order matches chat.messages.
        chat.messages.add(message);
        messageAdapter.add(text);
    }
}

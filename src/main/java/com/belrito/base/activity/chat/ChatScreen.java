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

import java.util.ArrayList;

import app.handlers.DispatchingClickListener;
import model.ChatMessage;
import model.ChatSession;

/**
 * The chat with the shop: the messages of the loaded chat, a message field and a send button.
 * A sent message joins the chat's messages.
 */
public class ChatScreen extends BelritoBaseActivity {
    public EditText messageInput;
    public ArrayAdapter<String> messageAdapter;
    public ChatSession chat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BelritoApplication application = BelritoApplication.instance;
        if (application.chats == null) {
            application.chats = new ArrayList<>();
        }
        if (application.chats.isEmpty()) {
            ChatSession session = new ChatSession();
            session.messages = new ArrayList<>();
            application.chats.add(session);
        }
        chat = application.chats.get(0);
        messageAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        for (ChatMessage message : chat.messages) {
            messageAdapter.add(message.text);
        }
        ListView list = new ListView(this);
        list.setAdapter(messageAdapter);
        messageInput = new EditText(this);
        Button send = new Button(this);
        send.setText(R.string.button_title_send);
        send.setOnClickListener(new DispatchingClickListener(this));
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(list, new LinearLayout.LayoutParams(-1, 0, 1));
        layout.addView(messageInput);
        layout.addView(send);
        setContentView(layout);
    }

    public void sendMessage(String text) {
        ChatMessage message = new ChatMessage();
        message.chatId = chat.id;
        message.visitorId = chat.visitorId;
        message.text = text;
        chat.messages.add(message);
        messageAdapter.add(text);
    }
}

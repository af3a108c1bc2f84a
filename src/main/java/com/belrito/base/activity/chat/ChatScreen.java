package com.belrito.base.activity.chat;

import com.belrito.base.activity.BelritoBaseActivity;

/** The chat with the shop. */
public class ChatScreen extends BelritoBaseActivity {
}

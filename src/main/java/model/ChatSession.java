package model;

import java.util.ArrayList;

/** A chat with the shop and its messages, as the chat list request returns them. */
public class ChatSession {
    public String id;
    public String visitorId;
    public String deviceId;
    public ArrayList<ChatMessage> messages;
}

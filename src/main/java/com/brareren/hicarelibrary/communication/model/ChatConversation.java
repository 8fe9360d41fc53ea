/*
 * Holds one chat message for display: the id of the chain user who wrote it, the text, and its
 * date as a long. Gson or the setters fill it and no field is checked, so a missing key leaves 0
 * or null.
 */
package com.brareren.hicarelibrary.communication.model;

import com.google.gson.annotations.SerializedName;

/**
 * One chat bubble shown by ChatListAdapter.
 */
public class ChatConversation {

    @SerializedName("chainUserId")
    private int chainUserId;
    @SerializedName("chat")
    private String chat;
    @SerializedName("chatDate")
    private long chatDate;

    public int getChainUserId() {
        return chainUserId;
    }

    public void setChainUserId(int chainUserId) {
        this.chainUserId = chainUserId;
    }

    public String getChat() {
        return chat;
    }

    public void setChat(String chat) {
        this.chat = chat;
    }

    public long getChatDate() {
        return chatDate;
    }

    public void setChatDate(long chatDate) {
        this.chatDate = chatDate;
    }
}

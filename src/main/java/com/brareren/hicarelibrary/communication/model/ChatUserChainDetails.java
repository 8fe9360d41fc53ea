/*
 * Gson target for the messages of one chat chain, nested as payload, then chain, then a chat list.
 * Each message has the sender's user id, its text and a long creation date. Each level is null
 * when its key is missing, so reaching the list means null-checking payload and chain first.
 */
package com.brareren.hicarelibrary.communication.model;

import com.brareren.hicarelibrary.networkhandler.errors.ExceptionResponse;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of APIService.getChatChainList: the messages of one chat chain.
 */
public class ChatUserChainDetails {

    @SerializedName("status")
    private String status;
    @SerializedName("payload")
    private PayloadBean payload;
    @SerializedName("exception")
    private ExceptionBean exception;

    public String getStatus() {
        return status;
    }

    public PayloadBean getPayload() {
        return payload;
    }

    public ExceptionBean getException() {
        return exception;
    }

    public static class PayloadBean {

        @SerializedName("chain")
        private ChainBean chain;

        public ChainBean getChain() {
            return chain;
        }

        public static class ChainBean {

            /**
             * Messages keep the order the server sends them in; nothing here sorts them by
             * createdDate.
             */
            @SerializedName("chat")
            private List<ChatBean> chat;

            public List<ChatBean> getChat() {
                return chat;
            }

            public static class ChatBean {

                @SerializedName("userID")
                private int userID;
                @SerializedName("message")
                private String message;
                /**
                 * A long here, while ChatContactList types its chat date as Object, so the two
                 * dates need different reads.
                 */
                @SerializedName("createdDate")
                private long createdDate;

                public int getUserID() {
                    return userID;
                }

                public String getMessage() {
                    return message;
                }

                public long getCreatedDate() {
                    return createdDate;
                }
            }
        }
    }

    public static class ExceptionBean extends ExceptionResponse {

    }
}

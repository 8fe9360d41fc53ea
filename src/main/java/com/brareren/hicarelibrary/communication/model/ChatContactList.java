/*
 * Gson target for the chat contact list reply: a status, an ExceptionResponse subtype, and a
 * payload holding a list of contacts. Each contact carries ids, names, a message string, an unread
 * counter and a chain id string.
 */
package com.brareren.hicarelibrary.communication.model;

import com.brareren.hicarelibrary.networkhandler.errors.ExceptionResponse;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of APIService.getChatContactList: people the user has chatted with.
 */
public class ChatContactList {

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

        @SerializedName("contacts")
        private List<ContactsBean> contacts;

        public List<ContactsBean> getContacts() {
            return contacts;
        }

        /**
         * chatCreatedDate is epoch milliseconds; Gson reads it into a Double.
         */
        public static class ContactsBean {

            @SerializedName("userID")
            private int userID;
            @SerializedName("userTypeID")
            private int userTypeID;
            @SerializedName("name")
            private String name;
            @SerializedName("firstName")
            private String firstName;
            @SerializedName("lastName")
            private String lastName;
            @SerializedName("message")
            private String message;
            @SerializedName("unreadCount")
            private int unreadCount;
            /**
             * chainID is a String here, while CallHistoryResponse reads chainID as an int, so
             * values from the two cannot be compared without converting one of them.
             */
            @SerializedName("chainID")
            private String chainID;
            /**
             * Because the field is typed Object, callers must cast it: ((Double)
             * getChatCreatedDate()).longValue() turns 1.6E12 into 1600000000000. When the key is
             * missing the value is null, and that unboxing then throws.
             */
            @SerializedName("chatCreatedDate")
            private Object chatCreatedDate;

            public int getUserID() {
                return userID;
            }

            public int getUserTypeID() {
                return userTypeID;
            }

            public String getName() {
                return name;
            }

            public String getFirstName() {
                return firstName;
            }

            public String getLastName() {
                return lastName;
            }

            public String getMessage() {
                return message;
            }

            public int getUnreadCount() {
                return unreadCount;
            }

            /**
             * This is the only setter, so unreadCount can be changed locally, for example reset to
             * 0, without fetching the list again.
             */
            public void setUnreadCount(int unreadCount) {
                this.unreadCount = unreadCount;
            }

            public String getChainID() {
                return chainID;
            }

            public Object getChatCreatedDate() {
                return chatCreatedDate;
            }
        }
    }

    public static class ExceptionBean extends ExceptionResponse {

    }
}

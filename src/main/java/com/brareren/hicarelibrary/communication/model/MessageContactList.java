/*
 * Gson-mapped envelope for the contact list: a status, a payload holding the contacts, and an
 * exception with code and message. Gson fills the fields reflectively by their @SerializedName
 * keys, and none of these types has setters, so instances are read-only once parsed.
 */
package com.brareren.hicarelibrary.communication.model;

import com.brareren.hicarelibrary.networkhandler.errors.ExceptionResponse;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of APIService.getMessageContactList: who the user may write to.
 */
public class MessageContactList {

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

        /**
         * Null, not empty, when the JSON has no contacts key, so check for null before iterating.
         */
        @SerializedName("contacts")
        private List<ContactsBean> contacts;

        public List<ContactsBean> getContacts() {
            return contacts;
        }

        public static class ContactsBean {

            @SerializedName("userID")
            private int userID;
            @SerializedName("name")
            private String name;

            public int getUserID() {
                return userID;
            }

            public String getName() {
                return name;
            }
        }
    }

    /**
     * Declares no members, so it maps only the code and message of ExceptionResponse.
     */
    public static class ExceptionBean extends ExceptionResponse {

    }
}

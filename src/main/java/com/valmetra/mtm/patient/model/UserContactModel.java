/*
 * Holds the parsed reply of a contacts request: a status string, a payload whose contacts list
 * pairs a user ID with a full name, and an exception object for the error case. Gson fills the
 * fields through their @SerializedName keys, and any key missing from the JSON leaves its field
 * null.
 */
package com.valmetra.mtm.patient.model;

import com.google.gson.annotations.SerializedName;
import com.valmetra.mtm.networking.ExceptionResponse;

import java.util.List;

/**
 * The contacts a user can invite to a video consultation.
 */
public class UserContactModel {

    /**
     * Adds no members to ExceptionResponse, so the "exception" key is read with whatever fields
     * that base class declares.
     */
    public static class ExceptionModel extends ExceptionResponse {

    }

    public static class PayloadModel {

        /**
         * One contact a user can invite. Both values stay as the strings sent, including the user
         * ID.
         */
        public static class Contacts {

            @SerializedName("userID")
            private String userID;
            @SerializedName("fullName")
            private String fullName;

            public String getUserID() {
                return userID;
            }

            public void setUserID(String userID) {
                this.userID = userID;
            }

            public String getFullName() {
                return fullName;
            }

            public void setFullName(String fullName) {
                this.fullName = fullName;
            }
        }

        @SerializedName("contacts")
        private List<Contacts> contacts;

        public List<Contacts> getContacts() {
            return contacts;
        }

        public void setContacts(List<Contacts> contacts) {
            this.contacts = contacts;
        }
    }

    @SerializedName("payload")
    private PayloadModel payload;
    @SerializedName("status")
    private String status;
    @SerializedName("exception")
    private ExceptionModel exception;

    public PayloadModel getPayload() {
        return payload;
    }

    public void setPayload(PayloadModel payload) {
        this.payload = payload;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public ExceptionModel getException() {
        return exception;
    }

    public void setException(ExceptionModel exception) {
        this.exception = exception;
    }
}

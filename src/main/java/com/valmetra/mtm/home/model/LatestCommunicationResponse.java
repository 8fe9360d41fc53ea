/*
 * Gson fills this reply to the newest-communications call from JSON. The top level holds a status
 * string, an exception object and a payload whose data list carries one entry per communication
 * with the sender's names and user type. Keys are matched through each field's @SerializedName,
 * and any key the reply leaves out stays null, or 0 for the int field.
 */
package com.valmetra.mtm.home.model;

import com.google.gson.annotations.SerializedName;
import com.valmetra.mtm.networking.ExceptionResponse;

import java.util.List;

/**
 * The newest communications of a user; each entry is of type "Message" or "SMS".
 */
public class LatestCommunicationResponse {

    /**
     * Raw status text from the server; this class does not interpret it, so callers decide what
     * counts as success.
     */
    @SerializedName("status")
    private String status;
    @SerializedName("payload")
    private PayloadBean payload;
    @SerializedName("exception")
    private ExceptionBean exception;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public PayloadBean getPayload() {
        return payload;
    }

    public void setPayload(PayloadBean payload) {
        this.payload = payload;
    }

    public ExceptionBean getException() {
        return exception;
    }

    public void setException(ExceptionBean exception) {
        this.exception = exception;
    }

    /**
     * Adds no members; every field it carries comes from ExceptionResponse.
     */
    public static class ExceptionBean extends ExceptionResponse {

    }

    public static class PayloadBean {

        /**
         * Null when the reply has no data key; when it is present, Gson builds an ArrayList in the
         * reply's order, and an empty array gives an empty list.
         */
        @SerializedName("data")
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        public static class DataBean {

            @SerializedName("type")
            private String type;
            @SerializedName("message")
            private String message;
            /**
             * Primitive int, so a missing or null userTypeID reads as 0 rather than null.
             */
            @SerializedName("userTypeID")
            private int userTypeID;
            @SerializedName("firstName")
            private String firstName;
            @SerializedName("lastName")
            private String lastName;

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getMessage() {
                return message;
            }

            public void setMessage(String message) {
                this.message = message;
            }

            public int getUserTypeID() {
                return userTypeID;
            }

            public void setUserTypeID(int userTypeID) {
                this.userTypeID = userTypeID;
            }

            public String getFirstName() {
                return firstName;
            }

            public void setFirstName(String firstName) {
                this.firstName = firstName;
            }

            public String getLastName() {
                return lastName;
            }

            public void setLastName(String lastName) {
                this.lastName = lastName;
            }
        }
    }
}

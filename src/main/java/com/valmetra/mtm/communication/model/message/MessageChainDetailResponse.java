/*
 * Maps the detail of one mail chain through three levels: payload, then chainResponse, then a list
 * of messages. Reaching a message means calling getPayload().getChainResponse().getMessage(), with
 * a null check at each step, because Gson leaves a level null whenever its key is missing. Each
 * MessageBean carries a subject, text, attachments, creation time and sender fields, so it matches
 * Message with a subject added.
 */
package com.valmetra.mtm.communication.model.message;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The messages of one mail chain. createdDate is epoch milliseconds.
 */
public class MessageChainDetailResponse implements Serializable {

    /**
     * Only this key is mapped. Gson ignores any other top-level key in the reply, such as a
     * status.
     */
    @SerializedName("payload")
    private PayloadBean payload;

    public PayloadBean getPayload() {
        return payload;
    }

    public void setPayload(PayloadBean payload) {
        this.payload = payload;
    }

    public static class PayloadBean implements Serializable {

        @SerializedName("chainResponse")
        private ChainResponseBean chainResponse;

        public ChainResponseBean getChainResponse() {
            return chainResponse;
        }

        public void setChainResponse(ChainResponseBean chainResponse) {
            this.chainResponse = chainResponse;
        }

        /**
         * These classes are static nested classes, so they keep no reference to an enclosing
         * instance, and Gson can build each level on its own.
         */
        public static class ChainResponseBean implements Serializable {

            /**
             * This is null when absent. Entries keep the order of the JSON array, because Gson
             * adds them as it reads them.
             */
            @SerializedName("message")
            private List<MessageBean> message;

            public List<MessageBean> getMessage() {
                return message;
            }

            public void setMessage(List<MessageBean> message) {
                this.message = message;
            }

            public static class MessageBean implements Serializable {

                /**
                 * Each message carries its own subject, which Gson reads from the message object
                 * and not from the chain.
                 */
                @SerializedName("subject")
                private String subject;
                @SerializedName("message")
                private String message;
                @SerializedName("attachments")
                private List<Attachment> attachments;
                /**
                 * This is a primitive long, so a missing key gives 0, the epoch. A value such as
                 * 60000 reads as one minute after the epoch.
                 */
                @SerializedName("createdDate")
                private long createdDate;
                /**
                 * This is 0 when the key is missing.
                 */
                @SerializedName("userTypeID")
                private int userTypeID;
                @SerializedName("firstName")
                private String firstName;
                @SerializedName("lastName")
                private String lastName;

                public String getSubject() {
                    return subject;
                }

                public void setSubject(String subject) {
                    this.subject = subject;
                }

                public String getMessage() {
                    return message;
                }

                public void setMessage(String message) {
                    this.message = message;
                }

                public List<Attachment> getAttachments() {
                    return attachments;
                }

                public void setAttachments(List<Attachment> attachments) {
                    this.attachments = attachments;
                }

                public long getCreatedDate() {
                    return createdDate;
                }

                public void setCreatedDate(long createdDate) {
                    this.createdDate = createdDate;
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
}

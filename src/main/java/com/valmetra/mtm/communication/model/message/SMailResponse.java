/*
 * Maps the reply that lists a user's mail chains: payload, then a list of ChainsBean. Each
 * ChainsBean is a summary with an ID, read state, author, attachment flag, creation time and
 * subject. Gson fills the fields by key, and a missing payload or chains key leaves that level
 * null. createdDate is a boxed Long, unlike the primitive long in the message classes, so its
 * getter can return null.
 */
package com.valmetra.mtm.communication.model.message;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A user's secure mail chains. createdDate is epoch milliseconds.
 */
public class SMailResponse implements Serializable {

    @SerializedName("payload")
    private PayloadBean payload;

    public PayloadBean getPayload() {
        return payload;
    }

    public void setPayload(PayloadBean payload) {
        this.payload = payload;
    }

    public static class PayloadBean implements Serializable {

        /**
         * This is null when absent, and an empty JSON array gives an empty list.
         */
        @SerializedName("chains")
        private List<ChainsBean> chains;

        public List<ChainsBean> getChains() {
            return chains;
        }

        public void setChains(List<ChainsBean> chains) {
            this.chains = chains;
        }

        /**
         * chainStatus is "READ" or "UNREAD".
         */
        public static class ChainsBean implements Serializable {

            @SerializedName("chainID")
            private int chainID;
            /**
             * Compare it with equals. A lower-case "read" would not equal "READ".
             */
            @SerializedName("chainStatus")
            private String chainStatus;
            /**
             * This is 0 when the key is missing.
             */
            @SerializedName("authorUserID")
            private int authorUserID;
            @SerializedName("authorName")
            private String authorName;
            /**
             * It maps a JSON true or false. A missing key gives false, the same value as a chain
             * without attachments.
             */
            @SerializedName("attachmentStatus")
            private boolean attachmentStatus;
            /**
             * This is null when absent. For example, long t = chain.getCreatedDate() throws
             * NullPointerException when it unboxes such a value.
             */
            @SerializedName("createdDate")
            private Long createdDate;
            @SerializedName("subject")
            private String subject;

            public int getChainID() {
                return chainID;
            }

            public void setChainID(int chainID) {
                this.chainID = chainID;
            }

            public String getChainStatus() {
                return chainStatus;
            }

            public void setChainStatus(String chainStatus) {
                this.chainStatus = chainStatus;
            }

            public int getAuthorUserID() {
                return authorUserID;
            }

            public void setAuthorUserID(int authorUserID) {
                this.authorUserID = authorUserID;
            }

            public String getAuthorName() {
                return authorName;
            }

            public void setAuthorName(String authorName) {
                this.authorName = authorName;
            }

            public boolean isAttachmentStatus() {
                return attachmentStatus;
            }

            public void setAttachmentStatus(boolean attachmentStatus) {
                this.attachmentStatus = attachmentStatus;
            }

            public Long getCreatedDate() {
                return createdDate;
            }

            public void setCreatedDate(Long createdDate) {
                this.createdDate = createdDate;
            }

            public String getSubject() {
                return subject;
            }

            public void setSubject(String subject) {
                this.subject = subject;
            }
        }
    }
}

/*
 * Gson target for the contact list reply: a status, an ExceptionResponse subtype, and a payload
 * holding a list of contacts. Each contact holds ids, names, a mobile number, a boolean status and
 * three nested blocks. The chat and SMS blocks carry a chain id and an unread count, and the
 * message block carries only an unread count. The contact and every nested block implement
 * Serializable, so a whole contact can be put in an Intent extra.
 */
package com.brareren.hicarelibrary.communication.model;

import com.brareren.hicarelibrary.networkhandler.errors.ExceptionResponse;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of APIService.getAllContact: every contact the signed-in user can reach.
 */
public class ConnectAllContact {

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

        @SerializedName("data")
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        /**
         * One contact; passed to the contact, mail and SMS screens as the "messagedata" extra.
         */
        public static class DataBean implements Serializable {

            @SerializedName("userID")
            private int userID;
            /**
             * name is a separate key from firstName and lastName; the adapter displays name but
             * filters on first and last name.
             */
            @SerializedName("name")
            private String name;
            @SerializedName("firstName")
            private String firstName;
            @SerializedName("lastName")
            private String lastName;
            @SerializedName("mobileNumber")
            private String mobileNumber;
            @SerializedName("userTypeID")
            private int userTypeID;
            /**
             * This status is a boolean, while the reply's own status is a String; they are
             * separate keys at different levels.
             */
            @SerializedName("status")
            private boolean status;
            /**
             * Each details block is null when its key is absent, so reading a count means checking
             * the block first; for example, getChatDetails().getUnreadChatCount() throws on a
             * contact without chatDetails.
             */
            @SerializedName("chatDetails")
            private ChatDetailsBean chatDetails;
            @SerializedName("smsDetails")
            private SmsDetailsBean smsDetails;
            @SerializedName("messageDetails")
            private MessageDetailsBean messageDetails;

            public int getUserID() {
                return userID;
            }

            /**
             * Setters exist only for userID, the names and the SMS chain id; every other field
             * keeps the value Gson gave it.
             */
            public void setUserID(int userID) {
                this.userID = userID;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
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

            public String getMobileNumber() {
                return mobileNumber;
            }

            public int getUserTypeID() {
                return userTypeID;
            }

            public boolean isStatus() {
                return status;
            }

            public ChatDetailsBean getChatDetails() {
                return chatDetails;
            }

            public SmsDetailsBean getSmsDetails() {
                return smsDetails;
            }

            public MessageDetailsBean getMessageDetails() {
                return messageDetails;
            }

            /**
             * Every nested class must also implement Serializable, because serializing a DataBean
             * also writes its non-null detail objects, and one that does not implement it fails
             * with NotSerializableException.
             */
            public static class ChatDetailsBean implements Serializable {

                /**
                 * chainID is a String here, as in ChatContactList.
                 */
                @SerializedName("chainID")
                private String chainID;
                @SerializedName("unreadChatCount")
                private int unreadChatCount;

                public String getChainID() {
                    return chainID;
                }

                public int getUnreadChatCount() {
                    return unreadChatCount;
                }
            }

            public static class SmsDetailsBean implements Serializable {

                @SerializedName("chainID")
                private String chainID;
                @SerializedName("unreadSMSCount")
                private int unreadSMSCount;

                public String getChainID() {
                    return chainID;
                }

                /**
                 * This is the only setter among the detail blocks, so code can fill in the SMS
                 * chain id on a contact after parsing.
                 */
                public void setChainID(String chainID) {
                    this.chainID = chainID;
                }

                public int getUnreadSMSCount() {
                    return unreadSMSCount;
                }
            }

            public static class MessageDetailsBean implements Serializable {

                @SerializedName("unreadMessageCount")
                private int unreadMessageCount;

                public int getUnreadMessageCount() {
                    return unreadMessageCount;
                }
            }
        }
    }

    public static class ExceptionBean extends ExceptionResponse {

    }
}

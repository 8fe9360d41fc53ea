/*
 * Gson-mapped envelope for the texting contact list: a status, a payload with the list, and an
 * exception. Each ContactListBean describes one contact together with its chain id, a text, that
 * text's time and an unread count. It implements Serializable, so a single contact can be handed
 * on whole. The envelope and payload are not Serializable, and only the contact type has setters.
 */
package com.brareren.hicarelibrary.communication.model;

import com.brareren.hicarelibrary.networkhandler.errors.ExceptionResponse;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of APIService.getSmsContactList.
 */
public class SmsContactList {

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
         * Null when the key is missing; an empty array gives an empty list.
         */
        @SerializedName("contactList")
        private List<ContactListBean> contactList;

        public List<ContactListBean> getContactList() {
            return contactList;
        }

        /**
         * One SMS contact; passed to SmsWindowActivity as the "messagedata" extra.
         */
        public static class ContactListBean implements Serializable {

            /**
             * A String, unlike the int chainID in SmsComposeResoponse and SmsReplyResponse, so it
             * can be passed straight to getSmsChainList, whose chainId is a String.
             */
            @SerializedName("chainID")
            private String chainID;
            @SerializedName("firstName")
            private String firstName;
            @SerializedName("lastName")
            private String lastName;
            /**
             * Mapped separately from firstName and lastName, so it holds whatever the server sends
             * and is not built from the other two.
             */
            @SerializedName("name")
            private String name;
            /**
             * Kept as text, so leading zeros and a leading plus sign survive, which a numeric type
             * would drop.
             */
            @SerializedName("mobileNumber")
            private String mobileNumber;
            @SerializedName("userID")
            private int userID;
            @SerializedName("userTypeID")
            private int userTypeID;
            /**
             * Defaults to 0 when the key is missing, so a missing count reads the same as no
             * unread texts.
             */
            @SerializedName("unreadCount")
            private int unreadCount;
            @SerializedName("smsCreatedDate")
            private long smsCreatedDate;
            @SerializedName("message")
            private String message;

            public String getChainID() {
                return chainID;
            }

            public void setChainID(String chainID) {
                this.chainID = chainID;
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

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getMobileNumber() {
                return mobileNumber;
            }

            public void setMobileNumber(String mobileNumber) {
                this.mobileNumber = mobileNumber;
            }

            public int getUserID() {
                return userID;
            }

            public void setUserID(int userID) {
                this.userID = userID;
            }

            public int getUserTypeID() {
                return userTypeID;
            }

            public void setUserTypeID(int userTypeID) {
                this.userTypeID = userTypeID;
            }

            public int getUnreadCount() {
                return unreadCount;
            }

            public void setUnreadCount(int unreadCount) {
                this.unreadCount = unreadCount;
            }

            /**
             * smsCreatedDate and message have getters only, so they keep their parsed values while
             * the other fields can be overwritten.
             */
            public long getSmsCreatedDate() {
                return smsCreatedDate;
            }

            public String getMessage() {
                return message;
            }
        }
    }

    public static class ExceptionBean extends ExceptionResponse {

    }
}

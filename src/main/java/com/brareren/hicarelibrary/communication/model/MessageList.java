/*
 * Gson-mapped envelope for the mail list: a status, a payload of chains, and an exception with
 * code and message. Each chain nests its messages, each message nests its attachments, and each
 * chain also lists its members, each with a read status. From ChainsBean down, every nested type
 * implements Serializable, so a chain can be serialized as a whole; the outer envelope and
 * PayloadBean do not. A missing JSON key leaves an object or list null and a number 0.
 */
package com.brareren.hicarelibrary.communication.model;

import com.brareren.hicarelibrary.networkhandler.errors.ExceptionResponse;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of APIService.getMessageList and getMessageListBetweenUser: mail chains, oldest message first.
 */
public class MessageList {

    @SerializedName("status")
    private String status;
    @SerializedName("payload")
    private PayloadBean payload;
    /**
     * Holds code and message when the server reports a failure; Gson leaves it null when the key
     * is absent.
     */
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
         * Null when the key is missing; an empty JSON array gives an empty list instead.
         */
        @SerializedName("chains")
        private List<ChainsBean> chains;

        public List<ChainsBean> getChains() {
            return chains;
        }

        /**
         * One mail chain; passed to the view, reply and forward screens.
         */
        public static class ChainsBean implements Serializable {

            /**
             * Kept as an int; a missing key leaves it 0, which can't be told apart from a real
             * chain numbered 0.
             */
            @SerializedName("chainID")
            private int chainID;
            @SerializedName("subject")
            private String subject;
            /**
             * Despite the singular key this is a list of MessageBean. Serializing a ChainsBean
             * walks this list, and Gson fills List fields with ArrayList, which is Serializable,
             * so the chain serializes only while MessageBean and AttachmentsBean stay Serializable
             * too.
             */
            @SerializedName("message")
            private List<MessageBean> message;
            /**
             * Null when the key is missing; ChainUsersBean instances are the only place a member's
             * read status is held.
             */
            @SerializedName("chainUsers")
            private List<ChainUsersBean> chainUsers;

            public int getChainID() {
                return chainID;
            }

            public String getSubject() {
                return subject;
            }

            public List<MessageBean> getMessage() {
                return message;
            }

            public List<ChainUsersBean> getChainUsers() {
                return chainUsers;
            }

            /**
             * Each field has a setter, so a message can be built or edited outside Gson as well as
             * parsed.
             */
            public static class MessageBean implements Serializable {

                @SerializedName("authorID")
                private int authorID;
                @SerializedName("firstName")
                private String firstName;
                @SerializedName("lastName")
                private String lastName;
                @SerializedName("email")
                private String email;
                /**
                 * Each message carries its own subject next to the chain's subject; the two are
                 * parsed independently and may differ.
                 */
                @SerializedName("subject")
                private String subject;
                @SerializedName("message")
                private String message;
                /**
                 * Parsed as a long; a non-numeric value such as a formatted date string makes Gson
                 * fail the whole reply.
                 */
                @SerializedName("createdDate")
                private long createdDate;
                /**
                 * Null when the message has no attachments key; setAttachments replaces the list
                 * reference rather than adding to it.
                 */
                @SerializedName("attachments")
                private List<AttachmentsBean> attachments;

                public void setAuthorID(int authorID) {
                    this.authorID = authorID;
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

                public String getEmail() {
                    return email;
                }

                public void setEmail(String email) {
                    this.email = email;
                }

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

                public long getCreatedDate() {
                    return createdDate;
                }

                public void setCreatedDate(long createdDate) {
                    this.createdDate = createdDate;
                }

                public List<AttachmentsBean> getAttachments() {
                    return attachments;
                }

                public void setAttachments(List<AttachmentsBean> attachments) {
                    this.attachments = attachments;
                }

                public static class AttachmentsBean implements Serializable {

                    /**
                     * Link to the stored file; like the display name below it, it stays null if
                     * the server omits it.
                     */
                    @SerializedName("attachmentLink")
                    private String attachmentLink;
                    @SerializedName("attachmentName")
                    private String attachmentName;
                    @SerializedName("extensionName")
                    private String extensionName;

                    public String getAttachmentLink() {
                        return attachmentLink;
                    }

                    public void setAttachmentLink(String attachmentLink) {
                        this.attachmentLink = attachmentLink;
                    }

                    public String getAttachmentName() {
                        return attachmentName;
                    }

                    public void setAttachmentName(String attachmentName) {
                        this.attachmentName = attachmentName;
                    }

                    public void setExtensionName(String extensionName) {
                        this.extensionName = extensionName;
                    }
                }
            }

            /**
             * A member of the chain; status is "UNREAD" or "READ" for that member.
             */
            public static class ChainUsersBean implements Serializable {

                @SerializedName("userID")
                private int userID;
                @SerializedName("firstName")
                private String firstName;
                @SerializedName("lastName")
                private String lastName;
                /**
                 * Compared as text; the value is exactly what the server sent, with no
                 * normalisation of case.
                 */
                @SerializedName("status")
                private String status;

                public int getUserID() {
                    return userID;
                }

                public String getFirstName() {
                    return firstName;
                }

                public String getLastName() {
                    return lastName;
                }

                public String getStatus() {
                    return status;
                }

                /**
                 * The only setter in ChainUsersBean, so status is the one member field that can
                 * change after parsing.
                 */
                public void setStatus(String status) {
                    this.status = status;
                }
            }
        }
    }

    /**
     * Declares no members; code and message come from ExceptionResponse, which is Serializable as
     * well.
     */
    public static class ExceptionBean extends ExceptionResponse {

    }
}

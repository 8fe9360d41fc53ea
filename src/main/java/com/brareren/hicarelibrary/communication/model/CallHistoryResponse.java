/*
 * Gson target for the call history reply: a status string, an ExceptionResponse subtype for
 * errors, and a payload that holds calls in two lists, outgoing and incoming. The two row types
 * read the same keys for chain, date, names, ids, numbers, status and specialization. Outgoing
 * rows also read userTypeID and type and have setters for most fields, while incoming rows are
 * read-only. Either list is null when its key is absent from the JSON.
 */
package com.brareren.hicarelibrary.communication.model;

import com.brareren.hicarelibrary.networkhandler.errors.ExceptionResponse;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of APIService.callHistory.
 */
public class CallHistoryResponse {

    @SerializedName("status")
    private String status;
    /**
     * Null when the reply has no "payload" key; check it before calling getOutgoing or
     * getIncoming.
     */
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
         * Outgoing and incoming stay as separate lists, and nothing here merges them or sorts them
         * by createdDate, so any combined timeline must be built by the caller.
         */
        @SerializedName("outgoing")
        private List<OutgoingBean> outgoing;
        @SerializedName("incoming")
        private List<IncomingBean> incoming;

        public List<OutgoingBean> getOutgoing() {
            return outgoing;
        }

        public List<IncomingBean> getIncoming() {
            return incoming;
        }

        /**
         * A call the user placed (status "OUTGOING"); type is set on the client only ("label" or "data").
         */
        public static class OutgoingBean {

            @SerializedName("chainID")
            private int chainID;
            /**
             * Read as a long, so a millisecond timestamp such as 1,600,000,000,000 fits; an int
             * would overflow above 2,147,483,647.
             */
            @SerializedName("createdDate")
            private long createdDate;
            @SerializedName("firstName")
            private String firstName;
            @SerializedName("lastName")
            private String lastName;
            /**
             * name is a separate key from firstName and lastName, and nothing here derives one
             * from the others, so they can disagree.
             */
            @SerializedName("name")
            private String name;
            @SerializedName("fromID")
            private int fromID;
            @SerializedName("phoneID")
            private int phoneID;
            @SerializedName("fromNumber")
            private String fromNumber;
            @SerializedName("toID")
            private int toID;
            @SerializedName("toNumber")
            private String toNumber;
            @SerializedName("status")
            private String status;
            @SerializedName("specialization")
            private String specialization;
            /**
             * userTypeID has a getter but no setter, unlike the fields above, and incoming rows
             * have no such field at all.
             */
            @SerializedName("userTypeID")
            private int userTypeID;
            @SerializedName("type")
            private String type;

            public int getChainID() {
                return chainID;
            }

            /**
             * The setters change a parsed row in place, and lists hold references, so the change
             * shows wherever that row is referenced.
             */
            public void setChainID(int chainID) {
                this.chainID = chainID;
            }

            public long getCreatedDate() {
                return createdDate;
            }

            public void setCreatedDate(long createdDate) {
                this.createdDate = createdDate;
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

            public int getFromID() {
                return fromID;
            }

            public void setFromID(int fromID) {
                this.fromID = fromID;
            }

            public int getPhoneID() {
                return phoneID;
            }

            public void setPhoneID(int phoneID) {
                this.phoneID = phoneID;
            }

            public String getFromNumber() {
                return fromNumber;
            }

            public void setFromNumber(String fromNumber) {
                this.fromNumber = fromNumber;
            }

            public int getToID() {
                return toID;
            }

            public void setToID(int toID) {
                this.toID = toID;
            }

            public String getToNumber() {
                return toNumber;
            }

            public void setToNumber(String toNumber) {
                this.toNumber = toNumber;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getSpecialization() {
                return specialization;
            }

            public void setSpecialization(String specialization) {
                this.specialization = specialization;
            }

            public int getUserTypeID() {
                return userTypeID;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }
        }

        /**
         * A call to the user.
         */
        public static class IncomingBean {

            /**
             * These are the same keys and types as OutgoingBean without userTypeID and type, so
             * the two row classes cannot share one typed list without mapping.
             */
            @SerializedName("chainID")
            private int chainID;
            /**
             * Also a long, so it can be compared directly with OutgoingBean.getCreatedDate when
             * the two lists are merged.
             */
            @SerializedName("createdDate")
            private long createdDate;
            @SerializedName("firstName")
            private String firstName;
            @SerializedName("lastName")
            private String lastName;
            @SerializedName("name")
            private String name;
            @SerializedName("fromID")
            private int fromID;
            @SerializedName("phoneID")
            private int phoneID;
            @SerializedName("fromNumber")
            private String fromNumber;
            @SerializedName("toID")
            private int toID;
            @SerializedName("toNumber")
            private String toNumber;
            @SerializedName("status")
            private String status;
            @SerializedName("specialization")
            private String specialization;

            /**
             * Getters only: this class offers no way to change a row after Gson builds it.
             */
            public int getChainID() {
                return chainID;
            }

            public long getCreatedDate() {
                return createdDate;
            }

            public String getFirstName() {
                return firstName;
            }

            public String getLastName() {
                return lastName;
            }

            public String getName() {
                return name;
            }

            public int getFromID() {
                return fromID;
            }

            public int getPhoneID() {
                return phoneID;
            }

            public String getFromNumber() {
                return fromNumber;
            }

            public int getToID() {
                return toID;
            }

            public String getToNumber() {
                return toNumber;
            }

            public String getStatus() {
                return status;
            }

            public String getSpecialization() {
                return specialization;
            }
        }
    }

    /**
     * Filled from the "exception" key; like the payload it may be null, and nothing here ties its
     * presence to the status.
     */
    public static class ExceptionBean extends ExceptionResponse {

    }
}

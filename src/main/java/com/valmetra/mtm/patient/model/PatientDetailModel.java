/*
 * Holds the parsed form of a JSON reply describing one patient: identity, contact and address
 * strings, a list of org nodes, and three message summaries. Gson fills the envelope's payload,
 * status and exception from the keys in @SerializedName, then each payload field, then the nested
 * CommonOrgNode list and the sms, message and chat summaries. Nothing here validates or converts
 * values, so age, date of birth and IDs come back as text. A key missing from the reply leaves its
 * field null, or 0 for the int counters.
 */
package com.valmetra.mtm.patient.model;

import com.google.gson.annotations.SerializedName;
import com.valmetra.mtm.networking.ExceptionResponse;

import java.io.Serializable;
import java.util.List;

/**
 * Envelope for the patient detail reply. Payload, status and exception are filled independently,
 * so each may be null and needs its own check. Without a declared serialVersionUID, any field
 * change alters the JVM-derived one and makes earlier serialized copies unreadable.
 */
public class PatientDetailModel implements Serializable{

    /**
     * Adds nothing to ExceptionResponse and gives this envelope's exception key a type of its own.
     * Being static, it can be created without a PatientDetailModel instance.
     */
    public static class ExceptionModel extends ExceptionResponse {

    }

    /**
     * Static, unlike the payload class in DeviceModel, so new PatientDetailModel.PayloadModel()
     * works on its own. Its nested classes are still inner classes and need a PayloadModel
     * instance to construct.
     */
    public static class PayloadModel implements Serializable {

        @SerializedName("MRN")
        private String MRN;
        @SerializedName("patientAddress1")
        private String patientAddress1;
        @SerializedName("patientAddress2")
        private String patientAddress2;
        /**
         * Age is kept as text, so any arithmetic or sorting needs parsing by the caller. A JSON
         * number such as 42 is also accepted and stored as "42".
         */
        @SerializedName("patientAge")
        private String patientAge;
        @SerializedName("patientCity")
        private String patientCity;
        @SerializedName("patientClientID")
        private String patientClientID;
        @SerializedName("patientCountryID")
        private String patientCountryID;
        /**
         * PatientModel reads a dateOfBirth key instead. The two models share no code, so a value
         * moved between them has to be copied by hand.
         */
        @SerializedName("patientDOB")
        private String patientDOB;
        @SerializedName("patientEmail")
        private String patientEmail;
        @SerializedName("patientFirstName")
        private String patientFirstName;
        @SerializedName("patientGender")
        private String patientGender;
        @SerializedName("patientID")
        private String patientID;
        @SerializedName("patientLastName")
        private String patientLastName;
        @SerializedName("patientMiddleName")
        private String patientMiddleName;
        @SerializedName("patientMobileNumber")
        private String patientMobileNumber;
        /**
         * State is given twice, as an abbreviation and as an ID, and nothing here checks that the
         * two agree.
         */
        @SerializedName("patientStateAbbreviation")
        private String patientStateAbbreviation;
        @SerializedName("patientStateID")
        private String patientStateID;
        @SerializedName("patientZip")
        private String patientZip;
        /**
         * Null rather than empty when the key is missing, so getCommonOrgNodes() must be
         * null-checked before iterating. Duplicate nodes in the JSON are kept as separate entries
         * in reply order.
         */
        @SerializedName("commonOrgNodes")
        private List<CommonOrgNode> commonOrgNodes = null;
        /**
         * Each of the three summaries is a separate nested JSON object. If an object is absent its
         * field stays null, so getSmsDetail().getUnreadCount() throws NullPointerException unless
         * the summary is checked first.
         */
        @SerializedName("smsDetail")
        private SmsDetail smsDetail;
        @SerializedName("messageDetail")
        private MessageDetail messageDetail;
        @SerializedName("chatDetail")
        private ChatDetail chatDetail;

        public SmsDetail getSmsDetail() {
            return smsDetail;
        }

        public void setSmsDetail(SmsDetail smsDetail) {
            this.smsDetail = smsDetail;
        }

        public ChatDetail getChatDetail() {
            return chatDetail;
        }

        public void setChatDetail(ChatDetail chatDetail) {
            this.chatDetail = chatDetail;
        }

        public MessageDetail getMessageDetail() {
            return messageDetail;
        }

        public void setMessageDetail(MessageDetail messageDetail) {
            this.messageDetail = messageDetail;
        }

        public String getPatientID() {
            return patientID;
        }

        public void setPatientID(String patientID) {
            this.patientID = patientID;
        }

        public String getPatientClientID() {
            return patientClientID;
        }

        public void setPatientClientID(String patientClientID) {
            this.patientClientID = patientClientID;
        }

        public String getPatientStateID() {
            return patientStateID;
        }

        public void setPatientStateID(String patientStateID) {
            this.patientStateID = patientStateID;
        }

        public String getPatientCountryID() {
            return patientCountryID;
        }

        public void setPatientCountryID(String patientCountryID) {
            this.patientCountryID = patientCountryID;
        }

        public String getPatientFirstName() {
            return patientFirstName;
        }

        public void setPatientFirstName(String patientFirstName) {
            this.patientFirstName = patientFirstName;
        }

        public String getPatientMiddleName() {
            return patientMiddleName;
        }

        public void setPatientMiddleName(String patientMiddleName) {
            this.patientMiddleName = patientMiddleName;
        }

        public String getPatientLastName() {
            return patientLastName;
        }

        public void setPatientLastName(String patientLastName) {
            this.patientLastName = patientLastName;
        }

        public String getPatientEmail() {
            return patientEmail;
        }

        public void setPatientEmail(String patientEmail) {
            this.patientEmail = patientEmail;
        }

        public String getPatientDOB() {
            return patientDOB;
        }

        public void setPatientDOB(String patientDOB) {
            this.patientDOB = patientDOB;
        }


        public String getMRN() {
            return MRN;
        }

        public void setMRN(String mRN) {
            this.MRN = mRN;
        }

        public String getPatientAge() {
            return patientAge;
        }

        public void setPatientAge(String patientAge) {
            this.patientAge = patientAge;
        }

        public String getPatientGender() {
            return patientGender;
        }

        public void setPatientGender(String patientGender) {
            this.patientGender = patientGender;
        }

        public String getPatientMobileNumber() {
            return patientMobileNumber;
        }

        public void setPatientMobileNumber(String patientMobileNumber) {
            this.patientMobileNumber = patientMobileNumber;
        }

        public String getPatientAddress1() {
            return patientAddress1;
        }

        public void setPatientAddress1(String patientAddress1) {
            this.patientAddress1 = patientAddress1;
        }

        public String getPatientAddress2() {
            return patientAddress2;
        }

        public void setPatientAddress2(String patientAddress2) {
            this.patientAddress2 = patientAddress2;
        }

        public String getPatientCity() {
            return patientCity;
        }

        public void setPatientCity(String patientCity) {
            this.patientCity = patientCity;
        }

        public String getPatientZip() {
            return patientZip;
        }

        public void setPatientZip(String patientZip) {
            this.patientZip = patientZip;
        }

        public String getPatientStateAbbreviation() {
            return patientStateAbbreviation;
        }

        public void setPatientStateAbbreviation(String patientStateAbbreviation) {
            this.patientStateAbbreviation = patientStateAbbreviation;
        }

        public List<CommonOrgNode> getCommonOrgNodes() {
            return commonOrgNodes;
        }

        public void setCommonOrgNodes(List<CommonOrgNode> commonOrgNodes) {
            this.commonOrgNodes = commonOrgNodes;
        }

        /**
         * Inner class holding one org node as an ID and a name, both strings; nothing here ties
         * the name to the ID.
         */
        public class CommonOrgNode implements Serializable{

            @SerializedName("orgNodeID")
            private String orgNodeID;
            @SerializedName("orgNodeName")
            private String orgNodeName;

            public String getOrgNodeID() {
                return orgNodeID;
            }

            public void setOrgNodeID(String orgNodeID) {
                this.orgNodeID = orgNodeID;
            }

            public String getOrgNodeName() {
                return orgNodeName;
            }

            public void setOrgNodeName(String orgNodeName) {
                this.orgNodeName = orgNodeName;
            }

        }

        /**
         * Summary read from the smsDetail key. SmsDetail, ChatDetail and MessageDetail have the
         * same two keys but are distinct types, so a method written for one cannot take the
         * others, and a shape change must be made in each.
         */
        public class SmsDetail implements Serializable
        {

            @SerializedName("chainId")
            private String chainId;
            /**
             * A primitive int, so a missing unreadCount key leaves 0, and a caller cannot tell "no
             * unread items" from "no count sent". A fractional JSON value such as 2.5 makes the
             * parse fail instead of being rounded.
             */
            @SerializedName("unreadCount")
            private int unreadCount;

            public String getChainId() {
                return chainId;
            }

            public void setChainId(String chainId) {
                this.chainId = chainId;
            }

            public int getUnreadCount() {
                return unreadCount;
            }

            public void setUnreadCount(int unreadCount) {
                this.unreadCount = unreadCount;
            }

        }

        /**
         * Summary read from the chatDetail key, with the same layout as SmsDetail; its unreadCount
         * likewise stays 0 when absent.
         */
        public class ChatDetail implements Serializable
        {
            @SerializedName("chainId")
            private String chainId;
            @SerializedName("unreadCount")
            private int unreadCount;

            public String getChainId() {
                return chainId;
            }

            public void setChainId(String chainId) {
                this.chainId = chainId;
            }

            public int getUnreadCount() {
                return unreadCount;
            }

            public void setUnreadCount(int unreadCount) {
                this.unreadCount = unreadCount;
            }

        }

        /**
         * Summary read from the messageDetail key, with the same layout as SmsDetail; chainId is
         * null when the key is missing.
         */
        public class MessageDetail implements Serializable
        {
            @SerializedName("chainId")
            private String chainId;
            @SerializedName("unreadCount")
            private int unreadCount;

            public String getChainId() {
                return chainId;
            }

            public void setChainId(String chainId) {
                this.chainId = chainId;
            }

            public int getUnreadCount() {
                return unreadCount;
            }

            public void setUnreadCount(int unreadCount) {
                this.unreadCount = unreadCount;
            }

        }

    }

    /**
     * Null when the reply has no payload key, so every getPayload() call chain needs a guard.
     */
    @SerializedName("payload")
    private PatientDetailModel.PayloadModel payload;
    /**
     * Raw status text from the reply, stored without interpretation.
     */
    @SerializedName("status")
    private String status;
    /**
     * Null when the reply has no exception key; when present it holds whatever ExceptionResponse
     * declares.
     */
    @SerializedName("exception")
    private PatientDetailModel.ExceptionModel exception;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public PayloadModel getPayload() {
        return payload;
    }

    public void setPayload(PayloadModel payload) {
        this.payload = payload;
    }

    public ExceptionModel getException() {
        return exception;
    }

    public void setException(ExceptionModel exception) {
        this.exception = exception;
    }
}

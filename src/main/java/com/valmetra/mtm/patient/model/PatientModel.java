/*
 * Holds the parsed form of a JSON reply that lists patients, each a flat row of strings plus one
 * integer rate. Gson fills the envelope's payload, status and exception from the keys in
 * @SerializedName, and reads the payload's patientsList key into a list of Patient rows. Patient
 * is an inner class of the static PayloadModel, so Java code that builds rows by hand first needs
 * a PayloadModel instance. Nothing here sorts, filters or validates rows; they keep the order and
 * values of the reply.
 */
package com.valmetra.mtm.patient.model;

import com.google.gson.annotations.SerializedName;
import com.valmetra.mtm.networking.ExceptionResponse;

import java.io.Serializable;
import java.util.List;

/**
 * Envelope for the patient list reply. Payload, status and exception are filled independently, and
 * any of them may be null. No serialVersionUID is declared, so adding a field changes that class's
 * derived ID and old serialized copies stop reading.
 */
public class PatientModel implements Serializable {

    /**
     * Adds nothing to ExceptionResponse; being static, it can be created without a PatientModel
     * instance.
     */
    public static class ExceptionModel extends ExceptionResponse {

    }

    /**
     * Static, so it can be created on its own. It owns the list of rows and is the required outer
     * instance for any Patient built in Java code.
     */
    public static class PayloadModel implements Serializable {

        /**
         * The JSON key is patientsList, while the field and getter say patients. An absent key
         * leaves this null, while an empty JSON array gives an empty list, so callers must handle
         * both cases.
         */
        @SerializedName("patientsList")
        private List<Patient> patients = null;

        public List<Patient> getPatients() {
            return patients;
        }

        /**
         * Replaces the whole list with the given reference and makes no copy.
         */
        public void setPatients(List<Patient> patients) {
            this.patients = patients;
        }

        /**
         * An inner class for one row. Java serialization also writes its hidden reference to the
         * enclosing PayloadModel, so serializing a single Patient carries the whole payload and
         * every other row with it.
         */
        public class Patient implements Serializable{

            @SerializedName("patientID")
            private String patientID;
            @SerializedName("calendarEventID")
            private String calendarEventID;
            /**
             * Passed through unchanged; nothing here checks that it is a well-formed URL.
             */
            @SerializedName("patientImageUrl")
            private String patientImageUrl;
            @SerializedName("patientFirstName")
            private String patientFirstName;
            @SerializedName("patientMiddleName")
            private String patientMiddleName;
            @SerializedName("patientLastName")
            private String patientLastName;
            /**
             * The org node ID and name arrive as two independent strings, and nothing here checks
             * one against the other.
             */
            @SerializedName("patientOrgNodeID")
            private String patientOrgNodeID;
            @SerializedName("patientOrgName")
            private String patientOrgName;
            /**
             * The only numeric field. A reply value of 87 gives 87, and a missing key gives 0,
             * which looks the same as a real 0. A value such as 87.5 makes the parse fail instead
             * of being rounded. The range is not checked, so values outside 0 to 100 pass through.
             */
            @SerializedName("adherenceRateInPercentage")
            private int adherenceRateInPercentage;
            /**
             * Kept as text, so sorting rows by this field compares strings, and "9" sorts after
             * "10".
             */
            @SerializedName("patientAge")
            private String patientAge;
            @SerializedName("patientGender")
            private String patientGender;
            /**
             * Read from patientMRN, while PatientDetailModel reads the key MRN; the two models are
             * filled independently and share no mapping.
             */
            @SerializedName("patientMRN")
            private String patientMRN;
            @SerializedName("patientCity")
            private String patientCity;
            @SerializedName("patientStateID")
            private String patientStateID;
            @SerializedName("patientStateAbbreviation")
            private String patientStateAbbreviation;
            @SerializedName("patientCountryID")
            private String patientCountryID;
            @SerializedName("patientMobileNumber")
            private String patientMobileNumber;
            /**
             * Read from dateOfBirth, while the detail reply uses patientDOB. The string keeps
             * whatever format the server sends, with no parsing here.
             */
            @SerializedName("dateOfBirth")
            private String dateOfBirth;
            /**
             * Stored as received; nothing in this class reads or interprets it.
             */
            @SerializedName("reload")
            private String reload;
            @SerializedName("homeVisitStatus")
            private String homeVisitStatus;

            public String getHomeVisitStatus() {
                return homeVisitStatus;
            }

            public void setHomeVisitStatus(String homeVisitStatus) {
                this.homeVisitStatus = homeVisitStatus;
            }

            public String getCalendarEventID() {
                return calendarEventID;
            }

            public void setCalendarEventID(String calendarEventID) {
                this.calendarEventID = calendarEventID;
            }

            public String getReload() {
                return reload;
            }

            public void setReload(String reload) {
                this.reload = reload;
            }

            public String getPatientID() {
                return patientID;
            }

            public void setPatientID(String patientID) {
                this.patientID = patientID;
            }

            public String getPatientImageUrl() {
                return patientImageUrl;
            }

            public void setPatientImageUrl(String patientImageUrl) {
                this.patientImageUrl = patientImageUrl;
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

            public String getPatientOrgNodeID() {
                return patientOrgNodeID;
            }

            public void setPatientOrgNodeID(String patientOrgNodeID) {
                this.patientOrgNodeID = patientOrgNodeID;
            }

            public String getPatientOrgName() {
                return patientOrgName;
            }

            public void setPatientOrgName(String patientOrgName) {
                this.patientOrgName = patientOrgName;
            }

            public int getAdherenceRateInPercentage() {
                return adherenceRateInPercentage;
            }

            public void setAdherenceRateInPercentage(int adherenceRateInPercentage) {
                this.adherenceRateInPercentage = adherenceRateInPercentage;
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

            public String getPatientMRN() {
                return patientMRN;
            }

            public void setPatientMRN(String patientMRN) {
                this.patientMRN = patientMRN;
            }

            public String getPatientCity() {
                return patientCity;
            }

            public void setPatientCity(String patientCity) {
                this.patientCity = patientCity;
            }

            public String getPatientStateID() {
                return patientStateID;
            }

            public void setPatientStateID(String patientStateID) {
                this.patientStateID = patientStateID;
            }

            public String getPatientStateAbbreviation() {
                return patientStateAbbreviation;
            }

            public void setPatientStateAbbreviation(String patientStateAbbreviation) {
                this.patientStateAbbreviation = patientStateAbbreviation;
            }

            public String getPatientCountryID() {
                return patientCountryID;
            }

            public void setPatientCountryID(String patientCountryID) {
                this.patientCountryID = patientCountryID;
            }

            public String getPatientMobileNumber() {
                return patientMobileNumber;
            }

            public void setPatientMobileNumber(String patientMobileNumber) {
                this.patientMobileNumber = patientMobileNumber;
            }

            public String getDateOfBirth() {
                return dateOfBirth;
            }

            public void setDateOfBirth(String dateOfBirth) {
                this.dateOfBirth = dateOfBirth;
            }

        }
    }

    /**
     * Null when the reply lacks a payload key, so getPayload().getPatients() needs both the
     * payload and the list checked.
     */
    @SerializedName("payload")
    private PatientModel.PayloadModel payload;
    /**
     * Raw status text, with no interpretation here.
     */
    @SerializedName("status")
    private String status;
    /**
     * Null unless the reply includes an exception key.
     */
    @SerializedName("exception")
    private PatientModel.ExceptionModel exception;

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

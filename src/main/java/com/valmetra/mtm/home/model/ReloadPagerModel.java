/*
 * Gson maps the refill-list reply into status, exception and a payload holding one Patients entry
 * per patient, each with a count and a list of Medicines by name. PayloadModel, Patients and
 * Medicines each implement Serializable, so a single Patients object and its medicines list can be
 * written into a Bundle and read back on another screen. Gson fills List fields with ArrayList,
 * which is itself Serializable. Fields absent from the reply stay null, or 0 for medicinesCount.
 */
package com.valmetra.mtm.home.model;

import com.google.gson.annotations.SerializedName;
import com.valmetra.mtm.networking.ExceptionResponse;

import java.io.Serializable;
import java.util.List;

/**
 * Patients whose medication needs a refill. A Patients entry travels in a Bundle, so it is
 * Serializable.
 */
public class ReloadPagerModel implements Serializable {

    /**
     * Raw status text; this class does not interpret it.
     */
    @SerializedName("status")
    private String status;
    @SerializedName("payload")
    private PayloadModel payload;
    @SerializedName("exception")
    private ExceptionModel exception;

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

    /**
     * Has no members of its own; it holds the ExceptionResponse fields under this reply's type.
     */
    public static class ExceptionModel extends ExceptionResponse {

    }

    public static class PayloadModel implements Serializable {

        /**
         * Null when the reply has no patients key and empty for an empty array, so callers must
         * check for both before indexing into it.
         */
        @SerializedName("patients")
        private List<Patients> patients;

        public List<Patients> getPatients() {
            return patients;
        }

        public void setPatients(List<Patients> patients) {
            this.patients = patients;
        }

        /**
         * homeVisitStatus "YES" means a home visit is due rather than a refill.
         */
        public static class Patients implements Serializable {

            /**
             * Kept as text, so an identifier with leading zeros keeps them.
             */
            @SerializedName("patientID")
            private String patientID;
            @SerializedName("patientName")
            private String patientName;
            @SerializedName("patientOrgName")
            private String patientOrgName;
            @SerializedName("homeVisitStatus")
            private String homeVisitStatus;
            /**
             * Primitive int, so a missing key reads as 0. It is sent alongside the medicines list
             * rather than computed from it, so the two can differ.
             */
            @SerializedName("medicinesCount")
            private int medicinesCount;
            @SerializedName("medicines")
            private List<Medicines> medicines;

            public String getPatientID() {
                return patientID;
            }

            public void setPatientID(String patientID) {
                this.patientID = patientID;
            }

            public String getPatientName() {
                return patientName;
            }

            public void setPatientName(String patientName) {
                this.patientName = patientName;
            }

            public String getPatientOrgName() {
                return patientOrgName;
            }

            public void setPatientOrgName(String patientOrgName) {
                this.patientOrgName = patientOrgName;
            }

            public String getHomeVisitStatus() {
                return homeVisitStatus;
            }

            public void setHomeVisitStatus(String homeVisitStatus) {
                this.homeVisitStatus = homeVisitStatus;
            }

            public int getMedicinesCount() {
                return medicinesCount;
            }

            public void setMedicinesCount(int medicinesCount) {
                this.medicinesCount = medicinesCount;
            }

            public List<Medicines> getMedicines() {
                return medicines;
            }

            public void setMedicines(List<Medicines> medicines) {
                this.medicines = medicines;
            }

            /**
             * Holds only the medicine name. It must stay Serializable, or writing a Patients into
             * a Bundle fails with NotSerializableException.
             */
            public static class Medicines implements Serializable {

                @SerializedName("medicineName")
                private String medicineName;

                public String getMedicineName() {
                    return medicineName;
                }

                public void setMedicineName(String medicineName) {
                    this.medicineName = medicineName;
                }
            }
        }
    }
}

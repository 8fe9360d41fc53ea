/*
 * Gson reads today's schedule reply into a status, an ExceptionModel for error bodies and a
 * PayloadModel. The payload's list nests MedScheduleList slots, and each slot holds its
 * MedicationTimings entries. Any level whose key is absent stays null, so callers check each step
 * from reply to payload to slot to medicine.
 */
package com.valmetra.mtm.mymeds.model;

import com.google.gson.annotations.SerializedName;
import com.valmetra.mtm.networking.ExceptionResponse;

import java.io.Serializable;
import java.util.List;

/**
 * A patient's dose schedule for today.
 */
public class PatientMedicationModelV2 implements Serializable {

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
     * An empty subclass; the error fields come from ExceptionResponse.
     */
    public static class ExceptionModel extends ExceptionResponse {

    }

    public static class PayloadModel implements Serializable {

        /**
         * Slots keep the order of the JSON array; nothing here sorts them by startTime.
         */
        @SerializedName("medScheduleList")
        private List<MedScheduleList> medScheduleList;

        public List<MedScheduleList> getMedScheduleList() {
            return medScheduleList;
        }

        public void setMedScheduleList(List<MedScheduleList> medScheduleList) {
            this.medScheduleList = medScheduleList;
        }
    }
}

package com.valmetra.mtm.patient.model;

import com.google.gson.annotations.SerializedName;
import com.valmetra.mtm.networking.ExceptionResponse;

/**
 * A patient's adherence over a number of days: the rate in percent and the dose counts.
 */
public class StatisticsModel {

    public static class ExceptionModel extends ExceptionResponse {

    }

    public static class PayloadModel {

        @SerializedName("adherencerate")
        private double adherencerate;
        @SerializedName("takencount")
        private int takencount;
        @SerializedName("missedcount")
        private int missedcount;
        @SerializedName("missedemptycount")
        private int missedemptycount;

        public double getAdherencerate() {
            return adherencerate;
        }

        public void setAdherencerate(double adherencerate) {
            this.adherencerate = adherencerate;
        }

        public int getTakencount() {
            return takencount;
        }

        public void setTakencount(int takencount) {
            this.takencount = takencount;
        }

        public int getMissedcount() {
            return missedcount;
        }

        public void setMissedcount(int missedcount) {
            this.missedcount = missedcount;
        }

        public int getMissedemptycount() {
            return missedemptycount;
        }

        public void setMissedemptycount(int missedemptycount) {
            this.missedemptycount = missedemptycount;
        }
    }

    @SerializedName("payload")
    private PayloadModel payload;
    @SerializedName("status")
    private String status;
    @SerializedName("exception")
    private ExceptionModel exception;

    public PayloadModel getPayload() {
        return payload;
    }

    public void setPayload(PayloadModel payload) {
        this.payload = payload;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public ExceptionModel getException() {
        return exception;
    }

    public void setException(ExceptionModel exception) {
        this.exception = exception;
    }
}

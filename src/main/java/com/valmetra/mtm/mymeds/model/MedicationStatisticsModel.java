/*
 * Gson maps a statistics reply into three parts: a status string, a PayloadModel with the score
 * and the dose quantities, and an ExceptionModel that carries the error body's fields through
 * ExceptionResponse. A part whose JSON key is absent stays null if it is an object and 0.0 if it
 * is a number. A caller therefore has to check payload for null before reading any count. Nothing
 * in this file computes one value from another; every number is kept as the server sent it.
 */
package com.valmetra.mtm.mymeds.model;

import com.google.gson.annotations.SerializedName;
import com.valmetra.mtm.networking.ExceptionResponse;

import java.io.Serializable;

/**
 * Adherence over a number of days: score in percent and dose counts.
 */
public class MedicationStatisticsModel implements Serializable {

    /**
     * Stays null when the reply has no "status" key; no value is checked against a known set here.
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
     * An empty subclass gives this reply's error block its own type, while its fields are declared
     * in ExceptionResponse; Gson also fills fields inherited from a superclass.
     */
    public static class ExceptionModel extends ExceptionResponse {

    }

    /**
     * Every quantity is a double, so part doses such as 0.5 come through intact, and a missing key
     * reads as 0.0.
     */
    public static class PayloadModel implements Serializable {

        /**
         * This class does not derive the score from the quantities below, so 0.0 may mean a real
         * score of zero or a missing key.
         */
        @SerializedName("medicationScore")
        private double medicationScore;
        @SerializedName("searchTakenQty")
        private double searchTakenQty;
        @SerializedName("searchMissedQty")
        private double searchMissedQty;
        @SerializedName("searchNoDataQty")
        private double searchNoDataQty;
        @SerializedName("searchMissedNoDataQty")
        private double searchMissedNoDataQty;
        /**
         * Kept as sent; this class neither sums the other quantities into it nor checks them
         * against it.
         */
        @SerializedName("searchTotalQty")
        private double searchTotalQty;

        public double getMedicationScore() {
            return medicationScore;
        }

        public void setMedicationScore(double medicationScore) {
            this.medicationScore = medicationScore;
        }

        public double getSearchTakenQty() {
            return searchTakenQty;
        }

        public void setSearchTakenQty(double searchTakenQty) {
            this.searchTakenQty = searchTakenQty;
        }

        public double getSearchMissedQty() {
            return searchMissedQty;
        }

        public void setSearchMissedQty(double searchMissedQty) {
            this.searchMissedQty = searchMissedQty;
        }

        public double getSearchNoDataQty() {
            return searchNoDataQty;
        }

        public void setSearchNoDataQty(double searchNoDataQty) {
            this.searchNoDataQty = searchNoDataQty;
        }

        public double getSearchMissedNoDataQty() {
            return searchMissedNoDataQty;
        }

        public void setSearchMissedNoDataQty(double searchMissedNoDataQty) {
            this.searchMissedNoDataQty = searchMissedNoDataQty;
        }

        public double getSearchTotalQty() {
            return searchTotalQty;
        }

        public void setSearchTotalQty(double searchTotalQty) {
            this.searchTotalQty = searchTotalQty;
        }
    }
}

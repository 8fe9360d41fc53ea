/*
 * Gson-mapped health status reply: a status string and a payload whose healthStatus object holds
 * three doubles. Unlike the other reply models here, this one maps no exception key. Gson skips
 * JSON keys that have no matching field, so error details in a reply are dropped.
 */
package com.valmetra.mtm.patient.model;

import com.google.gson.annotations.SerializedName;

/**
 * A patient's health status: health score, adherence and vitals, each in percent.
 */
public class HealthStatusModel {

    public static class PayloadBean {

        public static class HealthStatus {

            /**
             * Primitive doubles: a missing or null key leaves 0.0, indistinguishable from a real
             * score of zero, and a fractional value such as 87.5 is kept as is.
             */
            @SerializedName("healthScore")
            private double healthScore;
            @SerializedName("adherence")
            private double adherence;
            @SerializedName("vitals")
            private double vitals;

            public double getHealthScore() {
                return healthScore;
            }

            public void setHealthScore(double healthScore) {
                this.healthScore = healthScore;
            }

            public double getAdherence() {
                return adherence;
            }

            public void setAdherence(double adherence) {
                this.adherence = adherence;
            }

            public double getVitals() {
                return vitals;
            }

            public void setVitals(double vitals) {
                this.vitals = vitals;
            }
        }

        /**
         * Null when the payload lacks healthStatus, so the three values cannot be read without a
         * null check.
         */
        @SerializedName("healthStatus")
        private HealthStatus healthStatus;

        public HealthStatus getHealthStatus() {
            return healthStatus;
        }

        public void setHealthStatus(HealthStatus healthStatus) {
            this.healthStatus = healthStatus;
        }
    }

    @SerializedName("payload")
    private PayloadBean payload;
    @SerializedName("status")
    private String status;

    public PayloadBean getPayload() {
        return payload;
    }

    public void setPayload(PayloadBean payload) {
        this.payload = payload;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}

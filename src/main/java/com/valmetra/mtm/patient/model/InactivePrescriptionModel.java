/*
 * Gson-mapped reply to inactivating a prescription or patient: a status, error details in a
 * member-less ExceptionResponse subclass, and a payload with one message string; a missing key
 * leaves its field null.
 */
package com.valmetra.mtm.patient.model;

import com.google.gson.annotations.SerializedName;
import com.valmetra.mtm.networking.ExceptionResponse;

/**
 * Response to inactivating a prescription or a patient: payload.message is shown to the user.
 */
public class InactivePrescriptionModel {

    public static class ExceptionModel extends ExceptionResponse {

    }

    public static class PayloadModel {

        /**
         * The only payload field; an object or array under message makes Gson fail on the whole
         * reply, while a number or boolean is read as its text.
         */
        @SerializedName("message")
        private String message;

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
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

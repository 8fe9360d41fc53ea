/*
 * Gson maps the reply to cancelling an appointment into a status text, a payload with one message
 * and an error object. A missing key leaves its part null.
 */
package com.brareren.hicarelibrary.schedule.model;

import com.brareren.hicarelibrary.networkhandler.errors.ExceptionResponse;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of APIService.cancelAppointment.
 */
public class CancelModel {

    @SerializedName("status")
    private String status;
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
         * message is the only payload field, null when the reply has none.
         */
        @SerializedName("message")
        private String message;

        public String getMessage() {
            return message;
        }
    }

    /**
     * Adds no members; all error details come from ExceptionResponse.
     */
    public static class ExceptionBean extends ExceptionResponse {

    }
}

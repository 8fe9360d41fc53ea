/*
 * Gson target for the reply to creating an event: a status string, a payload whose only field is a
 * schedules string, and an exception typed as ExceptionResponse. Nothing here ties payload or
 * exception to the status, and either may be null.
 */
package com.brareren.hicarelibrary.communication.model;

import com.brareren.hicarelibrary.networkhandler.errors.ExceptionResponse;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of APIService.createEvent.
 */
public class AddEventResponse {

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

        @SerializedName("schedules")
        private String schedules;

        public String getSchedules() {
            return schedules;
        }
    }

    public static class ExceptionBean extends ExceptionResponse {

    }
}

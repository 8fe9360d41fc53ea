/*
 * Gson-mapped reply to adding a schedule, with a status, the payload and error details in
 * ExceptionModel, a subclass of ExceptionResponse that adds no members; each field is null when
 * its key is missing.
 */
package com.valmetra.mtm.patient.model;

import com.google.gson.annotations.SerializedName;
import com.valmetra.mtm.networking.ExceptionResponse;

/**
 * Response to adding a schedule: payload.schedules is the message shown to the user.
 */
public class AddScheduleResponseModel {

    public static class ExceptionModel extends ExceptionResponse {

    }

    public static class PayloadModel {

        /**
         * Text, not a structured list: an array or object under the schedules key makes Gson fail
         * to parse the whole reply with a JsonSyntaxException.
         */
        @SerializedName("schedules")
        private String schedules;

        public String getSchedules() {
            return schedules;
        }

        public void setSchedules(String schedules) {
            this.schedules = schedules;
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

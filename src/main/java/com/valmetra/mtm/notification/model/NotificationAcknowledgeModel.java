/*
 * Gson-mapped acknowledgement reply: a status string plus error details in ExceptionModel, which
 * adds nothing to ExceptionResponse but gives this reply its own field type; a key missing from
 * the JSON leaves its field null.
 */
package com.valmetra.mtm.notification.model;

import com.google.gson.annotations.SerializedName;
import com.valmetra.mtm.networking.ExceptionResponse;

/**
 * Answer to acknowledging one notification.
 */
public class NotificationAcknowledgeModel {

    @SerializedName("status")
    private String status;
    @SerializedName("exception")
    private ExceptionModel exception;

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

    public static class ExceptionModel extends ExceptionResponse {

    }
}

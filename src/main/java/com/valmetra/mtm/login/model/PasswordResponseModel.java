/*
 * Gson reads the reply to a password reset or change into a status string and an exception object;
 * unlike the other replies it has no payload, so the status is the only result.
 */
package com.valmetra.mtm.login.model;

import com.google.gson.annotations.SerializedName;
import com.valmetra.mtm.networking.ExceptionResponse;

/**
 * Answer to a password reset or change.
 */
public class PasswordResponseModel {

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

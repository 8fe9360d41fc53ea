package com.brareren.hicarelibrary.networkhandler.errors;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The "exception" object of a failed response: an error code and a message. Every model's
 * ExceptionBean extends it.
 */
public class ExceptionResponse implements Serializable {

    @SerializedName("code")
    private int code;
    @SerializedName("message")
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}

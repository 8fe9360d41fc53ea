/*
 * Gson target for the call-log reply: a status, an ExceptionResponse subtype, and a payload whose
 * data field is typed Object. Gson therefore fills data with whatever JSON shape arrives, such as
 * a map, a list, a string or a Double, and callers must check its type before casting.
 */
package com.brareren.hicarelibrary.communication.model;

import com.brareren.hicarelibrary.networkhandler.errors.ExceptionResponse;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of APIService.callUpdate.
 */
public class CallUpdateResponse {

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

        @SerializedName("data")
        private Object data;

        public Object getData() {
            return data;
        }
    }

    public static class ExceptionBean extends ExceptionResponse {

    }
}

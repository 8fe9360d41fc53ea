/*
 * Maps the client-details reply through Gson into a status, a payload with the client's custom
 * message, and an exception object of the nested ExceptionModel type. These classes do not
 * implement Serializable, so an instance cannot go where Java serialization is required.
 */
package com.valmetra.mtm.home.model;

import com.google.gson.annotations.SerializedName;
import com.valmetra.mtm.networking.ExceptionResponse;

/**
 * Client details; the payload carries the client's daily message.
 */
public class ClientModel {

    @SerializedName("status")
    private String status;
    /**
     * This is null when the reply has no "payload" key, so check it before calling
     * getCustomMessage().
     */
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

    public static class ExceptionModel extends ExceptionResponse {

    }

    public static class PayloadModel {

        /**
         * This is null when the key is absent.
         */
        @SerializedName("customMessage")
        private String customMessage;

        public String getCustomMessage() {
            return customMessage;
        }

        public void setCustomMessage(String customMessage) {
            this.customMessage = customMessage;
        }
    }
}

/*
 * Gson-mapped reply to posting a reply: a status, a payload with the chain id, subject, message
 * text and file links, and an exception. Unlike MessageList, both the envelope and the payload
 * implement Serializable, and so does ExceptionResponse, so the complete reply can go through Java
 * serialization.
 */
package com.brareren.hicarelibrary.communication.model;

import com.brareren.hicarelibrary.networkhandler.errors.ExceptionResponse;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of APIService.replyMessage: the message added to the chain.
 */
public class ReplyResponse implements Serializable {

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

    public static class PayloadBean implements Serializable {

        @SerializedName("chainID")
        private int chainID;
        @SerializedName("subject")
        private String subject;
        @SerializedName("message")
        private String message;
        /**
         * Plain strings rather than attachment objects, so the names and extensions of the files
         * are not part of this reply; null when absent.
         */
        @SerializedName("files")
        private List<String> files;

        public int getChainID() {
            return chainID;
        }

        public String getSubject() {
            return subject;
        }

        public String getMessage() {
            return message;
        }

        public List<String> getFiles() {
            return files;
        }
    }

    public static class ExceptionBean extends ExceptionResponse {

    }
}

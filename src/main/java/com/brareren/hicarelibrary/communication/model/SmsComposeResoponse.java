/*
 * Gson-mapped envelope for creating a text chain: a status, a payload wrapping one compose object,
 * and an exception with code and message. Reading the new chain's id means walking
 * getPayload().getCompose().getChainID(), where each step is null if its key was absent.
 */
package com.brareren.hicarelibrary.communication.model;

import com.brareren.hicarelibrary.networkhandler.errors.ExceptionResponse;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of APIService.getSmsCompose: the first text of a new chain.
 */
public class SmsComposeResoponse {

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

        @SerializedName("compose")
        private ComposeBean compose;

        public ComposeBean getCompose() {
            return compose;
        }

        public static class ComposeBean {

            /**
             * An int here, while SmsContactList and getSmsChainList carry chain ids as strings, so
             * passing it on needs a conversion such as String.valueOf.
             */
            @SerializedName("chainID")
            private int chainID;
            @SerializedName("subject")
            private String subject;
            /**
             * A long; a missing key leaves it 0.
             */
            @SerializedName("createdDate")
            private long createdDate;

            public int getChainID() {
                return chainID;
            }

            public String getSubject() {
                return subject;
            }

            public long getCreatedDate() {
                return createdDate;
            }
        }
    }

    public static class ExceptionBean extends ExceptionResponse {

    }
}

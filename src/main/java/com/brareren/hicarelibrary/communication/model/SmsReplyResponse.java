/*
 * Gson-mapped envelope for sending a text in an existing chain: a status, a payload wrapping one
 * replySms object, and an exception. The reply returns only the chain id and a modification time,
 * not the text itself.
 */
package com.brareren.hicarelibrary.communication.model;

import com.brareren.hicarelibrary.networkhandler.errors.ExceptionResponse;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of APIService.getSmsReply.
 */
public class SmsReplyResponse {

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

        @SerializedName("replySms")
        private ReplySmsBean replySms;

        public ReplySmsBean getReplySms() {
            return replySms;
        }

        public static class ReplySmsBean {

            /**
             * An int, like the chainID in SmsComposeResoponse; calls that take String ids need it
             * converted first.
             */
            @SerializedName("chainID")
            private int chainID;
            /**
             * Named modifiedDate, not createdDate as in the other text replies; a missing key
             * leaves it 0.
             */
            @SerializedName("modifiedDate")
            private long modifiedDate;

            public int getChainID() {
                return chainID;
            }

            public long getModifiedDate() {
                return modifiedDate;
            }
        }
    }

    public static class ExceptionBean extends ExceptionResponse {

    }
}

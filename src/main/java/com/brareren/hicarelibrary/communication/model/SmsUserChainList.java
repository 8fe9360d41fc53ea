/*
 * Gson-mapped envelope for one text chain: a status, a payload holding a single chain object, and
 * an exception. The texts sit three levels down, at getPayload().getChain().getSms(), and each
 * step is null if its key was absent, so callers must check for null before iterating.
 */
package com.brareren.hicarelibrary.communication.model;

import com.brareren.hicarelibrary.networkhandler.errors.ExceptionResponse;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of APIService.getSmsChainList (and of the app's Service.getTextDetailList): the texts of one chain.
 */
public class SmsUserChainList {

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

        /**
         * A single chain object, not a list; it wraps only the list of texts and carries no chain
         * id.
         */
        @SerializedName("chain")
        private ChainBean chain;

        public ChainBean getChain() {
            return chain;
        }

        public static class ChainBean {

            @SerializedName("sms")
            private List<SmsBean> sms;

            public List<SmsBean> getSms() {
                return sms;
            }

            public static class SmsBean {

                /**
                 * SmsBean has no setters, so authorID, message and createdDate are read-only after
                 * parsing.
                 */
                @SerializedName("authorID")
                private int authorID;
                @SerializedName("message")
                private String message;
                /**
                 * A long; a missing key leaves it 0.
                 */
                @SerializedName("createdDate")
                private long createdDate;

                public int getAuthorID() {
                    return authorID;
                }

                public String getMessage() {
                    return message;
                }

                public long getCreatedDate() {
                    return createdDate;
                }
            }
        }
    }

    public static class ExceptionBean extends ExceptionResponse {

    }
}

/*
 * Gson maps an ethnicity-list reply into three parts: a status text, a payload with the list of
 * names, and an error object. A key that is absent from the JSON leaves its part null.
 */
package com.brareren.hicarelibrary.profile.model;

import com.brareren.hicarelibrary.networkhandler.errors.ExceptionResponse;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of APIService.getEthnicity: the ethnicity names offered in the profile.
 */
public class EthnicityResponse {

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
         * The JSON key is literally "getEthnicity", so the getter repeats it with a second get
         * prefix. A reply without this key leaves the list null, not empty.
         */
        @SerializedName("getEthnicity")
        private List<String> getEthnicity;

        public List<String> getGetEthnicity() {
            return getEthnicity;
        }
    }

    public static class ExceptionBean extends ExceptionResponse {

    }
}

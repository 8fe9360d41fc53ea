/*
 * Gson maps a race-list reply into a status text, a payload holding the list of names, and an
 * error object. Each part is left null when its key is missing from the JSON.
 */
package com.brareren.hicarelibrary.profile.model;

import com.brareren.hicarelibrary.networkhandler.errors.ExceptionResponse;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of APIService.getRace: the race names offered in the profile.
 */
public class RaceResponse {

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
         * The JSON key is literally "getRaces"; a reply that omits it leaves this list null, not
         * empty.
         */
        @SerializedName("getRaces")
        private List<String> getRaces;

        public List<String> getGetRaces() {
            return getRaces;
        }
    }

    public static class ExceptionBean extends ExceptionResponse {

    }
}

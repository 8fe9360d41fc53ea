/*
 * Gson maps the reply that describes a video room into a status, an error object and a payload of
 * text values for joining the room.
 */
package com.brareren.hicarelibrary.schedule.model;

import com.brareren.hicarelibrary.networkhandler.errors.ExceptionResponse;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Reply of APIService.getConferenceRoom: where and how to join a video conference.
 */
public class ConferenceRoom {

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

    /**
     * Only the payload implements Serializable, so only it can be passed whole through Java
     * serialization, for example as an Intent extra. The outer reply cannot be passed that way.
     */
    public static class PayloadBean implements Serializable {

        @SerializedName("vidyoHost")
        private String vidyoHost;
        /**
         * vidyoToken is plain text, and serializing the payload writes it out together with the
         * other fields.
         */
        @SerializedName("vidyoToken")
        private String vidyoToken;
        @SerializedName("displayName")
        private String displayName;
        @SerializedName("roomName")
        private String roomName;

        public String getVidyoHost() {
            return vidyoHost;
        }

        public String getVidyoToken() {
            return vidyoToken;
        }

        public String getDisplayName() {
            return displayName;
        }

        public String getRoomName() {
            return roomName;
        }
    }

    public static class ExceptionBean extends ExceptionResponse {

    }
}

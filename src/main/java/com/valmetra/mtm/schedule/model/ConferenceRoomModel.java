/*
 * Gson-mapped response for a conference's video room. It holds a status string plus either a
 * payload with the room's host, token, display name and room name, or an exception object. Each
 * field binds by its @SerializedName key, so renaming a Java field does not change the JSON it
 * reads or writes.
 */
package com.valmetra.mtm.schedule.model;

import com.google.gson.annotations.SerializedName;
import com.valmetra.mtm.networking.ExceptionResponse;

/**
 * Video room of a conference.
 */
public class ConferenceRoomModel {

    @SerializedName("status")
    private String status;
    /**
     * Holds the room details. The exception field below holds the error instead. Nothing here
     * checks which of the two is set, so callers should test for null.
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

    /**
     * Gson also fills fields declared in superclasses, so the "exception" object maps onto
     * whatever ExceptionResponse declares. The empty subclass only gives that type a name nested
     * in this model.
     */
    public static class ExceptionModel extends ExceptionResponse {

    }

    /**
     * Plain holder for the connection details of one room. All four values are strings, copied
     * from the JSON keys named on each field.
     */
    public static class PayloadModel {

        @SerializedName("vidyoHost")
        private String vidyoHost;
        @SerializedName("vidyoToken")
        private String vidyoToken;
        @SerializedName("displayName")
        private String displayName;
        @SerializedName("roomName")
        private String roomName;

        public String getVidyoHost() {
            return vidyoHost;
        }

        public void setVidyoHost(String vidyoHost) {
            this.vidyoHost = vidyoHost;
        }

        public String getVidyoToken() {
            return vidyoToken;
        }

        public void setVidyoToken(String vidyoToken) {
            this.vidyoToken = vidyoToken;
        }

        public String getDisplayName() {
            return displayName;
        }

        public void setDisplayName(String displayName) {
            this.displayName = displayName;
        }

        public String getRoomName() {
            return roomName;
        }

        public void setRoomName(String roomName) {
            this.roomName = roomName;
        }
    }
}

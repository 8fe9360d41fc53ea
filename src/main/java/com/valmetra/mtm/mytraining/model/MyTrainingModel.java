/*
 * Gson reads the training reply into a status, an ExceptionModel for error bodies and a
 * PayloadModel that holds the media entries. Because the list field is declared as ArrayList, Gson
 * creates an ArrayList for it. Each MediaList entry keeps the server's text as is: type, name,
 * link and the external-link flag. None of these values is checked or converted here.
 */
package com.valmetra.mtm.mytraining.model;

import com.google.gson.annotations.SerializedName;
import com.valmetra.mtm.networking.ExceptionResponse;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Training media of a client. A MediaList entry travels in an Intent, so it is Serializable.
 */
public class MyTrainingModel implements Serializable {

    @SerializedName("status")
    private String status;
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
     * An empty subclass; the error fields come from ExceptionResponse.
     */
    public static class ExceptionModel extends ExceptionResponse {

    }

    public static class PayloadModel implements Serializable {

        /**
         * Null if the key is missing, and an empty ArrayList for an empty JSON array; the entries
         * keep the array's order.
         */
        @SerializedName("mediaList")
        private ArrayList<MediaList> mediaList;

        public ArrayList<MediaList> getMediaList() {
            return mediaList;
        }

        public void setMediaList(ArrayList<MediaList> mediaList) {
            this.mediaList = mediaList;
        }

        /**
         * isExternalLink "YES" means mediaLink opens outside the app.
         */
        public static class MediaList implements Serializable {

            /**
             * Free text; this class does not limit it to a known set of media kinds.
             */
            @SerializedName("mediaType")
            private String mediaType;
            @SerializedName("mediaName")
            private String mediaName;
            /**
             * Stored unchanged, so checking that it is a well-formed link is up to the code that
             * opens it.
             */
            @SerializedName("mediaLink")
            private String mediaLink;
            /**
             * Held as sent and not turned into a boolean here, so callers compare the text
             * themselves; a missing key gives null.
             */
            @SerializedName("isExternalLink")
            private String isExternalLink;

            public String getMediaType() {
                return mediaType;
            }

            public void setMediaType(String mediaType) {
                this.mediaType = mediaType;
            }

            public String getMediaName() {
                return mediaName;
            }

            public void setMediaName(String mediaName) {
                this.mediaName = mediaName;
            }

            public String getMediaLink() {
                return mediaLink;
            }

            public void setMediaLink(String mediaLink) {
                this.mediaLink = mediaLink;
            }

            public String getIsExternalLink() {
                return isExternalLink;
            }

            public void setIsExternalLink(String isExternalLink) {
                this.isExternalLink = isExternalLink;
            }
        }
    }
}

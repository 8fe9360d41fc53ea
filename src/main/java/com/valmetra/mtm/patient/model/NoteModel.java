/*
 * Gson-mapped notes reply: a status, error details and a payload holding the list of notes, each
 * with a title, creation date, HTML details and a full name as strings. Only NotesBean implements
 * Serializable. NoteModel and PayloadBean do not, so a single note can be written with Java
 * serialization but the list holder or the whole reply cannot.
 */
package com.valmetra.mtm.patient.model;

import com.google.gson.annotations.SerializedName;
import com.valmetra.mtm.networking.ExceptionResponse;

import java.io.Serializable;
import java.util.List;

/**
 * A patient's notes. A note travels alone to the detail screen, so NotesBean is Serializable.
 * createdDate is epoch milliseconds as text; details is HTML.
 */
public class NoteModel {

    public static class ExceptionModel extends ExceptionResponse {

    }

    public static class PayloadBean {

        /**
         * Every field is a String, so serializing a note needs nothing beyond the Serializable
         * marker; adding a field of a non-serializable type would make writing a note throw
         * NotSerializableException.
         */
        public static class NotesBean implements Serializable {

            @SerializedName("title")
            private String title;
            @SerializedName("createdDate")
            private String createdDate;
            @SerializedName("details")
            private String details;
            @SerializedName("fullName")
            private String fullName;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getCreatedDate() {
                return createdDate;
            }

            public void setCreatedDate(String createdDate) {
                this.createdDate = createdDate;
            }

            public String getDetails() {
                return details;
            }

            public void setDetails(String details) {
                this.details = details;
            }

            public String getFullName() {
                return fullName;
            }

            public void setFullName(String fullName) {
                this.fullName = fullName;
            }
        }

        /**
         * Null when notes is absent and an empty list for an empty array; Gson keeps the order of
         * the JSON array.
         */
        @SerializedName("notes")
        private List<NotesBean> notes;

        public List<NotesBean> getNotes() {
            return notes;
        }

        public void setNotes(List<NotesBean> notes) {
            this.notes = notes;
        }
    }

    @SerializedName("payload")
    private PayloadBean payload;
    @SerializedName("status")
    private String status;
    @SerializedName("exception")
    private ExceptionModel exception;

    public PayloadBean getPayload() {
        return payload;
    }

    public void setPayload(PayloadBean payload) {
        this.payload = payload;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public ExceptionModel getException() {
        return exception;
    }

    public void setException(ExceptionModel exception) {
        this.exception = exception;
    }
}

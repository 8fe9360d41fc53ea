/*
 * Gson bean of one conference, with all four values kept as strings. It is Serializable, so it can
 * be put in a Bundle or Intent extra whole.
 */
package com.valmetra.mtm.appointment.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One conference of a ConferenceModel; the start time reads "yyyy-MM-dd HH:mm:ss".
 */
public class Conference implements Serializable {

    @SerializedName("title")
    private String title;
    @SerializedName("note")
    private String note;
    /**
     * Kept as text. DateUtils.getMessageDate(String) and getMessageTimeAgo read this pattern
     * directly, and the latter returns "" when parsing fails.
     */
    @SerializedName("startDateTime")
    private String startDateTime;
    /**
     * The JSON key is spelled "participentsCount" and must match exactly. The value is a string
     * and may be null, so parse it before doing arithmetic.
     */
    @SerializedName("participentsCount")
    private String participentsCount;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getStartDateTime() {
        return startDateTime;
    }

    public void setStartDateTime(String startDateTime) {
        this.startDateTime = startDateTime;
    }

    public String getParticipentsCount() {
        return participentsCount;
    }

    public void setParticipentsCount(String participentsCount) {
        this.participentsCount = participentsCount;
    }
}

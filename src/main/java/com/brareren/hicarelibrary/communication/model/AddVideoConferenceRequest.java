/*
 * Request body filled through setters and serialized by Gson under the annotated keys. Every field
 * is a String, including the date, the times, the alert ids and the participant list, so the
 * caller formats each value before setting it. A field that is never set stays null, and Gson by
 * default leaves null fields out of the JSON, so the server sees that key as absent rather than
 * empty.
 */
package com.brareren.hicarelibrary.communication.model;

import com.google.gson.annotations.SerializedName;

/**
 * Body of APIService.createVideoConsultation. toIDs is a comma-separated list of participant user ids.
 */
public class AddVideoConferenceRequest {

    @SerializedName("timeZone")
    private String timeZone;
    @SerializedName("calendarEventName")
    private String calendarEventName;
    @SerializedName("calendarEventType")
    private String calendarEventType;
    /**
     * The body has a single date field, so only the start date is sent and the end is given by a
     * time alone.
     */
    @SerializedName("calendarEventStartDate")
    private String calendarEventStartDate;
    @SerializedName("calendarEventStartTime")
    private String calendarEventStartTime;
    @SerializedName("calendarEventEndTime")
    private String calendarEventEndTime;
    @SerializedName("calendarEventNotes")
    private String calendarEventNotes;
    @SerializedName("calendarEventIcon")
    private String calendarEventIcon;
    @SerializedName("calendarEventColor")
    private String calendarEventColor;
    /**
     * The creator is named by a user name here, not by a numeric id.
     */
    @SerializedName("createdByUserName")
    private String createdByUserName;
    @SerializedName("calendarEventLocation")
    private String calendarEventLocation;
    /**
     * Unlike the other fields, this one packs several values into one string, for example "12,34"
     * for two participants.
     */
    @SerializedName("toIDs")
    private String toIDs;
    /**
     * Exactly two alert slots exist; a third alert has no field to go in.
     */
    @SerializedName("calendarAlertID1")
    private String calendarAlertID1;
    @SerializedName("calendarAlertID2")
    private String calendarAlertID2;

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public void setCalendarEventName(String calendarEventName) {
        this.calendarEventName = calendarEventName;
    }

    public void setCalendarEventType(String calendarEventType) {
        this.calendarEventType = calendarEventType;
    }

    public void setCalendarEventStartDate(String calendarEventStartDate) {
        this.calendarEventStartDate = calendarEventStartDate;
    }

    public void setCalendarEventStartTime(String calendarEventStartTime) {
        this.calendarEventStartTime = calendarEventStartTime;
    }

    public void setCalendarEventEndTime(String calendarEventEndTime) {
        this.calendarEventEndTime = calendarEventEndTime;
    }

    public void setCalendarEventNotes(String calendarEventNotes) {
        this.calendarEventNotes = calendarEventNotes;
    }

    public void setCalendarEventIcon(String calendarEventIcon) {
        this.calendarEventIcon = calendarEventIcon;
    }

    public void setCalendarEventColor(String calendarEventColor) {
        this.calendarEventColor = calendarEventColor;
    }

    public void setCreatedByUserName(String createdByUserName) {
        this.createdByUserName = createdByUserName;
    }

    public void setCalendarEventLocation(String calendarEventLocation) {
        this.calendarEventLocation = calendarEventLocation;
    }

    public void setToIDs(String toIDs) {
        this.toIDs = toIDs;
    }

    public void setCalendarAlertID1(String calendarAlertID1) {
        this.calendarAlertID1 = calendarAlertID1;
    }

    public void setCalendarAlertID2(String calendarAlertID2) {
        this.calendarAlertID2 = calendarAlertID2;
    }
}

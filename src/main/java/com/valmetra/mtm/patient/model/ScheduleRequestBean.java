/*
 * Holds the fields of a calendar event scheduling request as plain Strings, each tied by Gson's
 * @SerializedName to a JSON key spelled like the field. Every getter returns its field and every
 * setter stores its argument unchanged, with no checks, so null, empty or malformed values pass
 * straight through. toString prints all sixteen fields in declaration order.
 */
package com.valmetra.mtm.patient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape; adding, removing or
 * retyping a field changes it and stops older serialized instances from being read back.
 */
public class ScheduleRequestBean implements Serializable {

    /**
     * The annotation fixes the JSON key, so a field can be renamed in Java without changing the
     * key Gson reads and writes; editing the annotation string changes the wire format instead.
     */
    @SerializedName("timeZone")
    private String timeZone;
    @SerializedName("calendarEventName")
    private String calendarEventName;
    @SerializedName("calendarEventType")
    private String calendarEventType;
    @SerializedName("calendarEventLocation")
    private String calendarEventLocation;
    /**
     * Start date, start time and end time are separate Strings that are never parsed here, so
     * their format is whatever the caller supplies, and nothing checks that the end time follows
     * the start time.
     */
    @SerializedName("calendarEventStartDate")
    private String calendarEventStartDate;
    @SerializedName("calendarEventStartTime")
    private String calendarEventStartTime;
    @SerializedName("calendarEventEndTime")
    private String calendarEventEndTime;
    /**
     * Alerts live in two fixed slots rather than a list; a third alert would need a new field,
     * accessor pair, annotation and toString entry.
     */
    @SerializedName("calendarAlertID1")
    private String calendarAlertID1;
    @SerializedName("calendarAlertID2")
    private String calendarAlertID2;
    @SerializedName("calendarEventNotes")
    private String calendarEventNotes;
    @SerializedName("calendarEventIcon")
    private String calendarEventIcon;
    @SerializedName("calendarEventColor")
    private String calendarEventColor;
    @SerializedName("createdByUserName")
    private String createdByUserName;
    /**
     * toIDs is a single String, not a collection, so any value naming several recipients must be
     * packed into one string by the caller.
     */
    @SerializedName("toIDs")
    private String toIDs;
    /**
     * createdByUserName, attendeeID and userID are independent fields; nothing in this class links
     * them or requires any of them to be set.
     */
    @SerializedName("attendeeID")
    private String attendeeID;
    @SerializedName("userID")
    private String userID;

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public String getCalendarEventName() {
        return calendarEventName;
    }

    public void setCalendarEventName(String calendarEventName) {
        this.calendarEventName = calendarEventName;
    }

    public String getCalendarEventType() {
        return calendarEventType;
    }

    public void setCalendarEventType(String calendarEventType) {
        this.calendarEventType = calendarEventType;
    }

    public String getCalendarEventLocation() {
        return calendarEventLocation;
    }

    public void setCalendarEventLocation(String calendarEventLocation) {
        this.calendarEventLocation = calendarEventLocation;
    }

    public String getCalendarEventStartDate() {
        return calendarEventStartDate;
    }

    public void setCalendarEventStartDate(String calendarEventStartDate) {
        this.calendarEventStartDate = calendarEventStartDate;
    }

    public String getCalendarEventStartTime() {
        return calendarEventStartTime;
    }

    public void setCalendarEventStartTime(String calendarEventStartTime) {
        this.calendarEventStartTime = calendarEventStartTime;
    }

    public String getCalendarEventEndTime() {
        return calendarEventEndTime;
    }

    public void setCalendarEventEndTime(String calendarEventEndTime) {
        this.calendarEventEndTime = calendarEventEndTime;
    }

    public String getCalendarAlertID1() {
        return calendarAlertID1;
    }

    public void setCalendarAlertID1(String calendarAlertID1) {
        this.calendarAlertID1 = calendarAlertID1;
    }

    public String getCalendarAlertID2() {
        return calendarAlertID2;
    }

    public void setCalendarAlertID2(String calendarAlertID2) {
        this.calendarAlertID2 = calendarAlertID2;
    }

    public String getCalendarEventNotes() {
        return calendarEventNotes;
    }

    public void setCalendarEventNotes(String calendarEventNotes) {
        this.calendarEventNotes = calendarEventNotes;
    }

    public String getCalendarEventIcon() {
        return calendarEventIcon;
    }

    public void setCalendarEventIcon(String calendarEventIcon) {
        this.calendarEventIcon = calendarEventIcon;
    }

    public String getCalendarEventColor() {
        return calendarEventColor;
    }

    public void setCalendarEventColor(String calendarEventColor) {
        this.calendarEventColor = calendarEventColor;
    }

    public String getCreatedByUserName() {
        return createdByUserName;
    }

    public void setCreatedByUserName(String createdByUserName) {
        this.createdByUserName = createdByUserName;
    }

    public String getToIDs() {
        return toIDs;
    }

    public void setToIDs(String toIDs) {
        this.toIDs = toIDs;
    }

    public String getAttendeeID() {
        return attendeeID;
    }

    public void setAttendeeID(String attendeeID) {
        this.attendeeID = attendeeID;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    /**
     * Each value is wrapped in single quotes by string concatenation, so a null field prints as
     * timeZone='null', indistinguishable from the literal text null, and the notes and every other
     * field appear in full.
     */
    @Override
    public String toString() {
        return "ScheduleRequestBean{" +
                "timeZone='" + timeZone + '\'' +
                ", calendarEventName='" + calendarEventName + '\'' +
                ", calendarEventType='" + calendarEventType + '\'' +
                ", calendarEventLocation='" + calendarEventLocation + '\'' +
                ", calendarEventStartDate='" + calendarEventStartDate + '\'' +
                ", calendarEventStartTime='" + calendarEventStartTime + '\'' +
                ", calendarEventEndTime='" + calendarEventEndTime + '\'' +
                ", calendarAlertID1='" + calendarAlertID1 + '\'' +
                ", calendarAlertID2='" + calendarAlertID2 + '\'' +
                ", calendarEventNotes='" + calendarEventNotes + '\'' +
                ", calendarEventIcon='" + calendarEventIcon + '\'' +
                ", calendarEventColor='" + calendarEventColor + '\'' +
                ", createdByUserName='" + createdByUserName + '\'' +
                ", toIDs='" + toIDs + '\'' +
                ", attendeeID='" + attendeeID + '\'' +
                ", userID='" + userID + '\'' +
                '}';
    }
}

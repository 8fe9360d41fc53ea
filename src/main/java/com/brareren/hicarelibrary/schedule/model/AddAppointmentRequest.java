/*
 * Carries the fields of an add-appointment request as plain mutable properties, with no validation
 * or derived values. A caller fills it with setters before it is sent or serialised, and getters
 * return exactly what was set.
 */
package com.brareren.hicarelibrary.schedule.model;

import java.util.List;

public class AddAppointmentRequest {

    private String timeZone;
    private String doctorID;
    private String calendarScheduleName;
    private String calendarEventName;
    /**
     * Start and end date-times are kept as strings and never parsed here, so no check that the end
     * follows the start happens in this class.
     */
    private String scheduleStartDateTime, scheduleEndDateTime;
    /**
     * Up to two calendar alert IDs ride along as separate fields. Either may stay null when fewer
     * alerts are chosen.
     */
    private String calendarAlertID1, calendarAlertID2;
    private String calendarEventNotes, calendarEventColor;

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    /**
     * Stays null until setSlotIDArr is called. The setter stores the caller's list reference and
     * the getter hands the same list back, so changes made through either side show up in this
     * request.
     */
    private List<Integer> slotIDArr;

    /**
     * A primitive int, so it reads as 0 when it is never set, not null.
     */
    private int orgID;

    public String getDoctorID() {
        return doctorID;
    }

    public void setDoctorID(String doctorID) {
        this.doctorID = doctorID;
    }

    public String getCalendarScheduleName() {
        return calendarScheduleName;
    }

    public void setCalendarScheduleName(String calendarScheduleName) {
        this.calendarScheduleName = calendarScheduleName;
    }

    public String getCalendarEventName() {
        return calendarEventName;
    }

    public void setCalendarEventName(String calendarEventName) {
        this.calendarEventName = calendarEventName;
    }

    public String getScheduleStartDateTime() {
        return scheduleStartDateTime;
    }

    public void setScheduleStartDateTime(String scheduleStartDateTime) {
        this.scheduleStartDateTime = scheduleStartDateTime;
    }

    public String getScheduleEndDateTime() {
        return scheduleEndDateTime;
    }

    public void setScheduleEndDateTime(String scheduleEndDateTime) {
        this.scheduleEndDateTime = scheduleEndDateTime;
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

    public String getCalendarEventColor() {
        return calendarEventColor;
    }

    public void setCalendarEventColor(String calendarEventColor) {
        this.calendarEventColor = calendarEventColor;
    }

    public List<Integer> getSlotIDArr() {
        return slotIDArr;
    }

    public void setSlotIDArr(List<Integer> slotIDArr) {
        this.slotIDArr = slotIDArr;
    }

    public int getOrgID() {
        return orgID;
    }

    public void setOrgID(int orgID) {
        this.orgID = orgID;
    }
}

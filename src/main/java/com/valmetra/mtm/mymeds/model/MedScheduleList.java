/*
 * Gson builds one dose-time group from JSON, and PatientMedicationModelV2's payload holds a list
 * of them. The slot's time arrives twice, as a number and as text, and no code here checks that
 * the two agree.
 */
package com.valmetra.mtm.mymeds.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * One dose time of the day: startTime in epoch milliseconds, startTimeStr as "hh:mm:ss a", and the
 * medicines due then.
 */
public class MedScheduleList implements Serializable {

    /**
     * A missing key leaves 0 rather than a mark of absence.
     */
    @SerializedName("startTime")
    private long startTime;
    @SerializedName("startTimeStr")
    private String startTimeStr;
    /**
     * Null when the key is absent, so callers that walk the list need a null check; an empty JSON
     * array gives an empty list.
     */
    @SerializedName("timeSlotDetails")
    private List<MedicationTimings> timeSlotDetails;

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public String getStartTimeStr() {
        return startTimeStr;
    }

    public void setStartTimeStr(String startTimeStr) {
        this.startTimeStr = startTimeStr;
    }

    public List<MedicationTimings> getTimeSlotDetails() {
        return timeSlotDetails;
    }

    public void setTimeSlotDetails(List<MedicationTimings> timeSlotDetails) {
        this.timeSlotDetails = timeSlotDetails;
    }
}

/*
 * Gson builds one medicine entry inside a MedScheduleList slot from JSON. Every field is a plain
 * value with no parsing, so the slot times, the medication date and the status stay text until a
 * caller converts them.
 */
package com.valmetra.mtm.mymeds.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One medicine due in a dose slot. Slot times and the medication date read "yyyy-MM-dd HH:mm:ss";
 * status is a PillStatus name.
 */
public class MedicationTimings implements Serializable {

    @SerializedName("medicationName")
    private String medicationName;
    /**
     * A double, so a part dose such as 0.5 survives parsing; a missing key gives 0.0.
     */
    @SerializedName("qty")
    private double qty;
    /**
     * Kept as a String, not a PillStatus, so an unknown value from the server still parses;
     * PillStatus.valueOf on such a value throws IllegalArgumentException, and on null it throws
     * NullPointerException.
     */
    @SerializedName("status")
    private String status;
    /**
     * Kept as text; turning it into a time needs the pattern given above, and a missing key leaves
     * null.
     */
    @SerializedName("slotStartTime")
    private String slotStartTime;
    @SerializedName("slotEndTime")
    private String slotEndTime;
    @SerializedName("medicationDate")
    private String medicationDate;

    public String getMedicationName() {
        return medicationName;
    }

    public void setMedicationName(String medicationName) {
        this.medicationName = medicationName;
    }

    public double getQty() {
        return qty;
    }

    public void setQty(double qty) {
        this.qty = qty;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSlotStartTime() {
        return slotStartTime;
    }

    public void setSlotStartTime(String slotStartTime) {
        this.slotStartTime = slotStartTime;
    }

    public String getSlotEndTime() {
        return slotEndTime;
    }

    public void setSlotEndTime(String slotEndTime) {
        this.slotEndTime = slotEndTime;
    }

    public String getMedicationDate() {
        return medicationDate;
    }

    public void setMedicationDate(String medicationDate) {
        this.medicationDate = medicationDate;
    }
}

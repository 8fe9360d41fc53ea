package com.valmetra.mtm.mymeds.model;

/**
 * Status of one dose. The server sends the constant's name; getValue returns it.
 */
public enum PillStatus {
    TAKEN, MISSED, MISSED_NO_DATA, SCHEDULED, NO_DATA, TO_BE_TAKEN;

    public String getValue() {
        return name();
    }
}

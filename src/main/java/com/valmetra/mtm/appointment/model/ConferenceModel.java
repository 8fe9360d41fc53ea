/*
 * Holds the conference list Gson fills from the JSON key "conference". The field stays null when
 * that key is absent, and the getter returns the stored list itself.
 */
package com.valmetra.mtm.appointment.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * List of conferences for a role.
 */
public class ConferenceModel implements Serializable {

    @SerializedName("conference")
    private List<Conference> conference;

    public List<Conference> getConference() {
        return conference;
    }

    public void setConference(List<Conference> conference) {
        this.conference = conference;
    }
}

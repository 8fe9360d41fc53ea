/*
 * Holds the text Gson reads from the "status" key of a sign-out reply; it stays null when that key
 * is absent.
 */
package com.valmetra.mtm.more.model;

import com.google.gson.annotations.SerializedName;

/**
 * Answer to a sign-out.
 */
public class LogoutModel {

    @SerializedName("status")
    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}

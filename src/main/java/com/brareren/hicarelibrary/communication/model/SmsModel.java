/*
 * One text bubble with an author id, the text and a time, each with a getter and setter. Its three
 * fields line up with SmsBean's authorID, message and createdDate, though under different JSON
 * keys.
 */
package com.brareren.hicarelibrary.communication.model;

import com.google.gson.annotations.SerializedName;

/**
 * One SMS bubble shown by SmsListAdapter.
 */
public class SmsModel {

    @SerializedName("authId")
    private int authId;
    @SerializedName("message")
    private String message;
    @SerializedName("time")
    private long time;

    public int getAuthId() {
        return authId;
    }

    public void setAuthId(int authId) {
        this.authId = authId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}

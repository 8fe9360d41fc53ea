/*
 * Holds one chain message as Gson maps it from JSON: its text, creation time, the sender's type
 * number and names, and its attachments. createdDate is a primitive long, so a missing key yields
 * 0, which reads as the epoch itself rather than as no date.
 */
package com.valmetra.mtm.communication.model.message;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * One message of a chain; createdDate is epoch milliseconds.
 */
public class Message implements Serializable {

    @SerializedName("message")
    private String message;
    /**
     * A JSON number maps straight to this long. For example, 60000 means one minute after the
     * epoch.
     */
    @SerializedName("createdDate")
    private long createdDate;
    /**
     * This is 0 when the key is missing.
     */
    @SerializedName("userTypeID")
    private int userTypeID;
    @SerializedName("firstName")
    private String firstName;
    @SerializedName("lastName")
    private String lastName;
    /**
     * This is null rather than empty when the key is absent, so a check for attachments must test
     * for null before calling isEmpty().
     */
    @SerializedName("attachments")
    private List<Attachment> attachments;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public long getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(long createdDate) {
        this.createdDate = createdDate;
    }

    public int getUserTypeID() {
        return userTypeID;
    }

    public void setUserTypeID(int userTypeID) {
        this.userTypeID = userTypeID;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public List<Attachment> getAttachments() {
        return attachments;
    }

    public void setAttachments(List<Attachment> attachments) {
        this.attachments = attachments;
    }
}

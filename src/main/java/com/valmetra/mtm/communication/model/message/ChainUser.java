package com.valmetra.mtm.communication.model.message;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A user of a chain and whether that user has read it ("READ"/"UNREAD").
 */
public class ChainUser implements Serializable {

    @SerializedName("userID")
    private String userID;
    @SerializedName("status")
    private String status;

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}

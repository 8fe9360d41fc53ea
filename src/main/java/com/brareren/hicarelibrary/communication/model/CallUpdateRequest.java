package com.brareren.hicarelibrary.communication.model;

import com.google.gson.annotations.SerializedName;

/**
 * Body of APIService.callUpdate: logs a call from the user's number to a contact.
 */
public class CallUpdateRequest {

    @SerializedName("toUserID")
    private String toUserID;
    @SerializedName("fromNumber")
    private String fromNumber;
    @SerializedName("toNumber")
    private String toNumber;

    public CallUpdateRequest(String toUserID, String fromNumber, String toNumber) {
        this.toUserID = toUserID;
        this.fromNumber = fromNumber;
        this.toNumber = toNumber;
    }
}

/*
 * Maps only a status and an untyped payload; Gson fills an Object field with maps, lists, strings,
 * doubles or booleans.
 */
package com.brareren.hicarelibrary.communication.model;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of APIService.sendMail.
 */
public class SendMaleResponse {

    @SerializedName("status")
    private String status;
    @SerializedName("payload")
    private Object payload;

    public String getStatus() {
        return status;
    }

    public Object getPayload() {
        return payload;
    }
}

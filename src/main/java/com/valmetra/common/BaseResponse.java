package com.valmetra.common;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of a request whose result is only its status ("success" on success).
 */
public class BaseResponse {

    @SerializedName("status")
    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}

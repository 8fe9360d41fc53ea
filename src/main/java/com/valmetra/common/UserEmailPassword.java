package com.valmetra.common;

import com.google.gson.annotations.SerializedName;

/**
 * Request body of a password reset: the e-mail of the account.
 */
public class UserEmailPassword {

    @SerializedName("email")
    private String email;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}

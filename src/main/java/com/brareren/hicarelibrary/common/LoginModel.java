/*
 * Holds the signed-in user's profile as Gson fills it from JSON: numeric ids, name parts, email
 * and a list of contacts that each expose a mobile number. The class has getters only, so only
 * deserialization sets the fields; a missing key leaves an int at 0 and a reference at null.
 */
package com.brareren.hicarelibrary.common;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The signed-in user, read from the "userdetails" preference (the same JSON as the app's
 * com.valmetra.common.UserProfile).
 */
public class LoginModel {

    @SerializedName("userID")
    private int userID;
    @SerializedName("clientID")
    private int clientID;
    @SerializedName("roleID")
    private int roleID;
    @SerializedName("userName")
    private String userName;
    @SerializedName("firstName")
    private String firstName;
    @SerializedName("lastName")
    private String lastName;
    @SerializedName("nickName")
    private String nickName;
    @SerializedName("email")
    private String email;
    /**
     * Null when the JSON has no userContacts key, so a caller reading a mobile number must check
     * this list and its size first.
     */
    @SerializedName("userContacts")
    private List<UserContactsBean> userContacts;

    public int getUserID() {
        return userID;
    }

    public int getClientID() {
        return clientID;
    }

    public int getRoleID() {
        return roleID;
    }

    public String getUserName() {
        return userName;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getNickName() {
        return nickName;
    }

    public String getEmail() {
        return email;
    }

    public List<UserContactsBean> getUserContacts() {
        return userContacts;
    }

    public static class UserContactsBean {

        @SerializedName("mobileNumber")
        private String mobileNumber;

        public String getMobileNumber() {
            return mobileNumber;
        }
    }
}

/*
 * Gson maps JSON onto this bean by the @SerializedName keys and back again. The key strings, not
 * the field names, therefore define the stored and received format, and renaming a field is safe
 * while changing a key is not. It holds plain values with no checks, a list of UserContactsBean
 * contact rows, and an ExceptionModel for the error. Getters return the fields themselves, so a
 * caller that changes the returned list changes this profile.
 */
package com.valmetra.common;

import com.google.gson.annotations.SerializedName;
import com.valmetra.mtm.networking.ExceptionResponse;

import java.util.List;

/**
 * The signed-in user, delivered by sign-in and stored as JSON under "userdetails". hicarelibrary's
 * LoginModel reads the same JSON, so the keys here and there must stay the same. The sign-in answer
 * also carries status ("success") and, on failure, exception.
 */
public class UserProfile {

    /**
     * Int fields stay 0 when the key is missing, so an absent id cannot be told apart from 0.
     */
    @SerializedName("userID")
    private int userID;
    @SerializedName("clientID")
    private int clientID;
    /**
     * String fields stay null when their key is missing or null, so callers should check before
     * using them.
     */
    @SerializedName("firstName")
    private String firstName;
    @SerializedName("lastName")
    private String lastName;
    @SerializedName("userName")
    private String userName;
    @SerializedName("email")
    private String email;
    @SerializedName("nickName")
    private String nickName;
    /**
     * Kept exactly as the server sent it; nothing here checks that it is a URL.
     */
    @SerializedName("profileImageURL")
    private String profileImageURL;
    /**
     * roleID and roleName arrive separately, and nothing here keeps them consistent with each
     * other.
     */
    @SerializedName("roleID")
    private int roleID;
    @SerializedName("roleName")
    private String roleName;
    /**
     * Null, not an empty list, when the key is missing, so check it before iterating.
     */
    @SerializedName("userContacts")
    private List<UserContactsBean> userContacts;
    /**
     * Null in JSON that has no status key, so compare it as "success".equals(status) rather than
     * calling a method on it.
     */
    @SerializedName("status")
    private String status;
    /**
     * Set only when the JSON carries an exception object; otherwise null.
     */
    @SerializedName("exception")
    private ExceptionModel exception;

    public int getUserID() {
        return userID;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public int getClientID() {
        return clientID;
    }

    public void setClientID(int clientID) {
        this.clientID = clientID;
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

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getProfileImageURL() {
        return profileImageURL;
    }

    public void setProfileImageURL(String profileImageURL) {
        this.profileImageURL = profileImageURL;
    }

    public int getRoleID() {
        return roleID;
    }

    public void setRoleID(int roleID) {
        this.roleID = roleID;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public List<UserContactsBean> getUserContacts() {
        return userContacts;
    }

    public void setUserContacts(List<UserContactsBean> userContacts) {
        this.userContacts = userContacts;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public ExceptionModel getException() {
        return exception;
    }

    public void setException(ExceptionModel exception) {
        this.exception = exception;
    }

    /**
     * Declares no fields of its own; Gson also fills fields inherited from ExceptionResponse, so
     * all error data comes from that class.
     */
    public static class ExceptionModel extends ExceptionResponse {

    }

    /**
     * One contact row of the profile. Every value is a string, so zip codes and phone numbers keep
     * leading zeros and signs as sent.
     */
    public static class UserContactsBean {

        @SerializedName("address")
        private String address;
        @SerializedName("city")
        private String city;
        @SerializedName("state")
        private String state;
        @SerializedName("country")
        private String country;
        @SerializedName("zipCode")
        private String zipCode;
        @SerializedName("mobileNumber")
        private String mobileNumber;

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getCountry() {
            return country;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public String getZipCode() {
            return zipCode;
        }

        public void setZipCode(String zipCode) {
            this.zipCode = zipCode;
        }

        public String getMobileNumber() {
            return mobileNumber;
        }

        public void setMobileNumber(String mobileNumber) {
            this.mobileNumber = mobileNumber;
        }
    }
}

/*
 * Holds one SMS contact row as Gson maps it: the chain ID, the unread count, the contact's type
 * number and names, and the newest text with its time. chainID and smsCreatedDate arrive as
 * strings, while unreadCount and userTypeID are ints that fall to 0 when absent.
 */
package com.valmetra.mtm.communication.model.text;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One SMS contact with the newest text; smsCreatedDate is epoch milliseconds sent as text.
 */
public class TextContact implements Serializable {

    /**
     * This ID is a String, unlike the int chainID of mail chains, so comparing the two needs a
     * conversion such as Integer.parseInt.
     */
    @SerializedName("chainID")
    private String chainID;
    /**
     * This is 0 both when nothing is unread and when the key is missing.
     */
    @SerializedName("unreadCount")
    private int unreadCount;
    @SerializedName("userTypeID")
    private int userTypeID;
    @SerializedName("firstName")
    private String firstName;
    @SerializedName("lastName")
    private String lastName;
    @SerializedName("message")
    private String message;
    /**
     * Parse it with Long.parseLong before use. "86400000" gives one day after the epoch, and a
     * null value makes parseLong throw NumberFormatException.
     */
    @SerializedName("smsCreatedDate")
    private String smsCreatedDate;

    public String getChainID() {
        return chainID;
    }

    public void setChainID(String chainID) {
        this.chainID = chainID;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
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

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getSmsCreatedDate() {
        return smsCreatedDate;
    }

    public void setSmsCreatedDate(String smsCreatedDate) {
        this.smsCreatedDate = smsCreatedDate;
    }
}

/*
 * Plain holder for one chat message written to and read from the socket. Every field is a String,
 * ids included, so the JSON carries ids in quotes. Each field has a getter and a setter, so an
 * outgoing message can be filled in code before it is written.
 */
package com.brareren.hicarelibrary.communication.model;

import com.google.gson.annotations.SerializedName;

/**
 * One chat message on the socket (sent and received as JSON). chainID is "" for a new chat; toIDs is
 * the recipient's user id.
 */
public class ValmetraChatObject {

    @SerializedName("chainID")
    private String chainID;
    /**
     * The sender's id as text; with a default Gson instance, fields left null are left out of the
     * written JSON rather than sent as null.
     */
    @SerializedName("userID")
    private String userID;
    @SerializedName("toIDs")
    private String toIDs;
    @SerializedName("firstName")
    private String firstName;
    @SerializedName("lastName")
    private String lastName;
    /**
     * Sent alongside firstName and lastName; nothing here derives one from the others.
     */
    @SerializedName("username")
    private String username;
    @SerializedName("message")
    private String message;

    public String getChainID() {
        return chainID;
    }

    public void setChainID(String chainID) {
        this.chainID = chainID;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getToIDs() {
        return toIDs;
    }

    public void setToIDs(String toIDs) {
        this.toIDs = toIDs;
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

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}

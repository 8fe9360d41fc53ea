/*
 * Gson model for a text-message conversation: its id, its author, the contacts' raw strings, the
 * participating users and the list of messages. Serializable lets a whole chain travel in an
 * Intent or a Bundle.
 */
package com.valmetra.mtm.communication.model.text;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class TextChain implements Serializable
{

    /**
     * Boxed Integers, unlike Attachment's ints, so a missing key reads back as null, not 0;
     * unboxing such a value throws a NullPointerException.
     */
    @SerializedName("chainID")
    private Integer chainID;
    @SerializedName("authorID")
    private Integer authorID;
    /**
     * All three lists stay null when their key is absent from the JSON.
     */
    @SerializedName("contacts")
    private List<String> contacts = null;
    @SerializedName("chainUsers")
    private List<TextChainUser> chainUsers = null;
    @SerializedName("sms")
    private List<Text> sms = null;

    public Integer getChainID() {
        return chainID;
    }

    public void setChainID(Integer chainID) {
        this.chainID = chainID;
    }

    public Integer getAuthorID() {
        return authorID;
    }

    public void setAuthorID(Integer authorID) {
        this.authorID = authorID;
    }

    public List<String> getContacts() {
        return contacts;
    }

    public void setContacts(List<String> contacts) {
        this.contacts = contacts;
    }

    public List<TextChainUser> getChainUsers() {
        return chainUsers;
    }

    public void setChainUsers(List<TextChainUser> chainUsers) {
        this.chainUsers = chainUsers;
    }

    /**
     * Returns the stored list itself, so a caller that changes it also changes this model.
     */
    public List<Text> getSms() {
        return sms;
    }

    public void setSms(List<Text> sms) {
        this.sms = sms;
    }
}

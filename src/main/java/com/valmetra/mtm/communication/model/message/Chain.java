/*
 * Groups one chain's messages and its users, which Gson fills from the keys "message" and
 * "chainUsers". Either list is null when its key is missing, and the getters hand back the stored
 * lists.
 */
package com.valmetra.mtm.communication.model.message;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * One message chain: its messages and the users taking part.
 */
public class Chain implements Serializable {

    @SerializedName("message")
    private List<Message> message;
    @SerializedName("chainUsers")
    private List<ChainUser> chainUsers;

    public List<Message> getMessage() {
        return message;
    }

    public void setMessage(List<Message> message) {
        this.message = message;
    }

    public List<ChainUser> getChainUsers() {
        return chainUsers;
    }

    public void setChainUsers(List<ChainUser> chainUsers) {
        this.chainUsers = chainUsers;
    }
}

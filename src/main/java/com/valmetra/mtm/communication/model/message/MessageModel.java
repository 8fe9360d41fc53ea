/*
 * Wraps a user's chains as Gson reads them from the "chains" key. The list is null when that key
 * is absent, and the getter returns it unchanged.
 */
package com.valmetra.mtm.communication.model.message;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A user's message chains with their replies.
 */
public class MessageModel implements Serializable {

    @SerializedName("chains")
    private List<Chain> chains;

    public List<Chain> getChains() {
        return chains;
    }

    public void setChains(List<Chain> chains) {
        this.chains = chains;
    }
}

/*
 * Wraps the "contacts" array of a JSON response so that Gson can deserialize it into a list of
 * MessageContactList entries.
 */
package com.valmetra.mtm.communication.model.message;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class MessageContactModel implements Serializable {
    /**
     * Stays null when the response has no "contacts" key, so callers must check for null before
     * iterating.
     */
    @SerializedName("contacts")
    private List<MessageContactList> contacts = null;
    public List<MessageContactList> getContacts() {
        return contacts;
    }

    public void setContacts(List<MessageContactList> contacts) {
        this.contacts = contacts;
    }
}

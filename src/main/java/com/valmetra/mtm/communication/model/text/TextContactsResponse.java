/*
 * Maps the reply that holds a user's SMS contacts, through payload and then the "textContacts"
 * list. Either level is null when its key is missing. The list keeps the JSON order, because
 * nothing here sorts it.
 */
package com.valmetra.mtm.communication.model.text;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A user's SMS contacts, newest text first.
 */
public class TextContactsResponse implements Serializable {

    @SerializedName("payload")
    private PayloadBean payload;

    public PayloadBean getPayload() {
        return payload;
    }

    public void setPayload(PayloadBean payload) {
        this.payload = payload;
    }

    public static class PayloadBean implements Serializable {

        @SerializedName("textContacts")
        private List<TextContact> textContacts;

        public List<TextContact> getTextContacts() {
            return textContacts;
        }

        public void setTextContacts(List<TextContact> textContacts) {
            this.textContacts = textContacts;
        }
    }
}

/*
 * Top-level Gson target for a text-chain detail response; it holds only the nested "chain" object.
 */
package com.valmetra.mtm.communication.model.text;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TextDetailModel implements Serializable
{

    /**
     * Null when the response lacks a "chain" key.
     */
    @SerializedName("chain")
    private TextChain chain;

    public TextChain getChain() {
        return chain;
    }

    public void setChain(TextChain chain) {
        this.chain = chain;
    }

}

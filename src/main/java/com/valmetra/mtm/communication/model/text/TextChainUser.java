package com.valmetra.mtm.communication.model.text;

import java.io.Serializable;

/**
 * One user of a TextChain. No present caller reads a member.
 */
public class TextChainUser implements Serializable {
}

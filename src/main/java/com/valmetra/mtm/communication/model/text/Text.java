package com.valmetra.mtm.communication.model.text;

import java.io.Serializable;

/**
 * One text of a TextChain. No present caller reads a member.
 */
public class Text implements Serializable {
}

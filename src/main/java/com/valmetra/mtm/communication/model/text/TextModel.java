package com.valmetra.mtm.communication.model.text;

import java.io.Serializable;

/**
 * One SMS contact. No present caller reads a member.
 */
public class TextModel implements Serializable {
}

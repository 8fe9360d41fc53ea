package com.valmetra.mtm.communication.model.message;

import java.io.Serializable;

/**
 * One entry of MessageContactModel. No present caller reads a member.
 */
public class MessageContactList implements Serializable {
}

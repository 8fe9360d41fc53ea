package com.valmetra.mtm.communication.model.message;

import java.io.Serializable;

/**
 * A mail reply or a new mail, sent and answered. No present caller reads a member.
 */
public class MessageReplyModel implements Serializable {
}

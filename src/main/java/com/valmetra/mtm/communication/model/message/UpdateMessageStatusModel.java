package com.valmetra.mtm.communication.model.message;

import java.io.Serializable;

/**
 * Answer to marking a chain read. No present caller reads a member.
 */
public class UpdateMessageStatusModel implements Serializable {
}

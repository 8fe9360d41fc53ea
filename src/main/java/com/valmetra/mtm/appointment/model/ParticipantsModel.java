package com.valmetra.mtm.appointment.model;

import java.io.Serializable;

/**
 * Participants of a conference. No present caller reads a member.
 */
public class ParticipantsModel implements Serializable {
}

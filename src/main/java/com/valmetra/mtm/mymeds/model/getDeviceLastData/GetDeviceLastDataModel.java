package com.valmetra.mtm.mymeds.model.getDeviceLastData;

import java.io.Serializable;

/**
 * Last readings of a patient's devices. No present caller reads a member.
 */
public class GetDeviceLastDataModel implements Serializable {
}

package com.valmetra.mtm.patient.model;

import com.google.gson.annotations.SerializedName;

/**
 * Response to associating or disassociating a device: payload.activateDevice is the message shown.
 */
public class DeviceActivationModel {

    public static class PayloadModel {

        @SerializedName("activateDevice")
        private String activateDevice;

        public String getActivateDevice() {
            return activateDevice;
        }

        public void setActivateDevice(String activateDevice) {
            this.activateDevice = activateDevice;
        }
    }

    @SerializedName("payload")
    private PayloadModel payload;
    @SerializedName("status")
    private String status;

    public PayloadModel getPayload() {
        return payload;
    }

    public void setPayload(PayloadModel payload) {
        this.payload = payload;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}

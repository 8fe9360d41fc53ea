/*
 * Gson-mapped reply to associating or disassociating a device, with a status, error details in a
 * member-less ExceptionResponse subclass, and a payload carrying one string; any key absent from
 * the JSON leaves its field null.
 */
package com.valmetra.mtm.patient.model;

import com.google.gson.annotations.SerializedName;
import com.valmetra.mtm.networking.ExceptionResponse;

/**
 * Response to associating or disassociating a device: payload.activateDevice is the message shown.
 */
public class DeviceActivationModel {

    public static class ExceptionModel extends ExceptionResponse {

    }

    public static class PayloadModel {

        /**
         * The only payload field; an object or array under activateDevice makes Gson reject the
         * whole reply, while a number or boolean is read as its text.
         */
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
    @SerializedName("exception")
    private ExceptionModel exception;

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

    public ExceptionModel getException() {
        return exception;
    }

    public void setException(ExceptionModel exception) {
        this.exception = exception;
    }
}

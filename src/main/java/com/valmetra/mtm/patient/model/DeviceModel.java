/*
 * Holds the parsed form of a JSON reply that splits devices into two lists, each entry made of
 * eight string fields. Gson fills the top-level payload, status and exception fields from the keys
 * in @SerializedName, then the payload's two lists, then each device entry. The classes only get
 * and set values and check nothing, so a key missing from the JSON leaves its field null. The
 * nested types are inner classes, so building one in Java code needs an instance of the class that
 * encloses it.
 */
package com.valmetra.mtm.patient.model;

import com.google.gson.annotations.SerializedName;
import com.valmetra.mtm.networking.ExceptionResponse;

import java.io.Serializable;
import java.util.List;

/**
 * Envelope for the device reply. Payload, status and exception are separate fields with no rule
 * tying them together, so each may be null and needs its own check. No serialVersionUID is
 * declared, so the JVM derives one from the class shape, and changing any field makes copies
 * serialized before the change unreadable.
 */
public class DeviceModel implements Serializable {

    /**
     * Adds no members to ExceptionResponse, so it carries exactly what that class declares. Being
     * static, it can be created without a DeviceModel instance.
     */
    public static class ExceptionModel extends ExceptionResponse {

    }

    /**
     * A non-static inner class, so Java code can only create it as someDeviceModel.new
     * PayloadModel(). Java serialization also writes the enclosing DeviceModel along with it,
     * which works because that class is Serializable too.
     */
    public class PayloadModel implements Serializable {

        /**
         * Starts as null, not an empty list, so a reply without this key makes
         * getActiveuserdevices() return null; check before iterating.
         */
        @SerializedName("activeuserdevices")
        private List<Activeuserdevice> activeuserdevices = null;
        /**
         * The JSON key unassociateddevices maps to a list of Availabledevice, so the key, field
         * and getter use a different word than the element type; it is null when the key is
         * absent.
         */
        @SerializedName("unassociateddevices")
        private List<Availabledevice> unassociateddevices = null;

        public List<Availabledevice> getUnassociateddevices() {
            return unassociateddevices;
        }

        /**
         * Stores the given list reference as is, so later changes the caller makes to that list
         * show through getUnassociateddevices().
         */
        public void setUnassociateddevices(List<Availabledevice> unassociateddevices) {
            this.unassociateddevices = unassociateddevices;
        }

        public List<Activeuserdevice> getActiveuserdevices() {
            return activeuserdevices;
        }

        public void setActiveuserdevices(List<Activeuserdevice> activeuserdevices) {
            this.activeuserdevices = activeuserdevices;
        }

        /**
         * One entry of the unassociateddevices list. It has the same eight keys as
         * Activeuserdevice but is a separate type, so one cannot be passed where the other is
         * expected, and a shape change must be made in both classes to keep them alike.
         */
        public class Availabledevice implements Serializable {

            /**
             * Every ID here is a String. Gson's string reading also accepts a JSON number, so both
             * 12 and "12" parse into "12".
             */
            @SerializedName("deviceID")
            private String deviceID;
            @SerializedName("deviceModelID")
            private String deviceModelID;
            @SerializedName("deviceModelUIName")
            private String deviceModelUIName;
            @SerializedName("deviceTypeID")
            private String deviceTypeID;
            @SerializedName("deviceTypeUIName")
            private String deviceTypeUIName;
            @SerializedName("macAddress")
            private String macAddress;
            @SerializedName("serialNumber")
            private String serialNumber;
            @SerializedName("userDeviceID")
            private String userDeviceID;


            public String getDeviceID() {
                return deviceID;
            }

            public void setDeviceID(String deviceID) {
                this.deviceID = deviceID;
            }

            public String getDeviceModelID() {
                return deviceModelID;
            }

            public void setDeviceModelID(String deviceModelID) {
                this.deviceModelID = deviceModelID;
            }

            public String getDeviceTypeID() {
                return deviceTypeID;
            }

            public void setDeviceTypeID(String deviceTypeID) {
                this.deviceTypeID = deviceTypeID;
            }

            public String getMacAddress() {
                return macAddress;
            }

            public void setMacAddress(String macAddress) {
                this.macAddress = macAddress;
            }

            public String getSerialNumber() {
                return serialNumber;
            }

            public void setSerialNumber(String serialNumber) {
                this.serialNumber = serialNumber;
            }

            public String getUserDeviceID() {
                return userDeviceID;
            }

            public void setUserDeviceID(String userDeviceID) {
                this.userDeviceID = userDeviceID;
            }


            public String getDeviceTypeUIName() {
                return deviceTypeUIName;
            }

            public void setDeviceTypeUIName(String deviceTypeUIName) {
                this.deviceTypeUIName = deviceTypeUIName;
            }

            public String getDeviceModelUIName() {
                return deviceModelUIName;
            }

            public void setDeviceModelUIName(String deviceModelUIName) {
                this.deviceModelUIName = deviceModelUIName;
            }

        }

        /**
         * One entry of activeuserdevices, field for field the same as Availabledevice. Gson picks
         * this class only from the declared element type of the list it sits in, not from anything
         * in the JSON.
         */
        public class Activeuserdevice implements Serializable {

            @SerializedName("deviceID")
            private String deviceID;
            @SerializedName("deviceModelID")
            private String deviceModelID;
            @SerializedName("deviceModelUIName")
            private String deviceModelUIName;
            @SerializedName("deviceTypeID")
            private String deviceTypeID;
            @SerializedName("deviceTypeUIName")
            private String deviceTypeUIName;
            @SerializedName("macAddress")
            private String macAddress;
            @SerializedName("serialNumber")
            private String serialNumber;
            @SerializedName("userDeviceID")
            private String userDeviceID;


            public String getDeviceID() {
                return deviceID;
            }

            public void setDeviceID(String deviceID) {
                this.deviceID = deviceID;
            }

            public String getDeviceModelID() {
                return deviceModelID;
            }

            public void setDeviceModelID(String deviceModelID) {
                this.deviceModelID = deviceModelID;
            }

            public String getDeviceTypeID() {
                return deviceTypeID;
            }

            public void setDeviceTypeID(String deviceTypeID) {
                this.deviceTypeID = deviceTypeID;
            }

            public String getMacAddress() {
                return macAddress;
            }

            public void setMacAddress(String macAddress) {
                this.macAddress = macAddress;
            }

            public String getSerialNumber() {
                return serialNumber;
            }

            public void setSerialNumber(String serialNumber) {
                this.serialNumber = serialNumber;
            }

            public String getUserDeviceID() {
                return userDeviceID;
            }

            public void setUserDeviceID(String userDeviceID) {
                this.userDeviceID = userDeviceID;
            }


            public String getDeviceTypeUIName() {
                return deviceTypeUIName;
            }

            public void setDeviceTypeUIName(String deviceTypeUIName) {
                this.deviceTypeUIName = deviceTypeUIName;
            }

            public String getDeviceModelUIName() {
                return deviceModelUIName;
            }

            public void setDeviceModelUIName(String deviceModelUIName) {
                this.deviceModelUIName = deviceModelUIName;
            }
        }

    }

    /**
     * Null when the reply has no payload key or a JSON null there, so check it before calling
     * getPayload().getActiveuserdevices().
     */
    @SerializedName("payload")
    private DeviceModel.PayloadModel payload;
    /**
     * Kept as the raw text from the reply; nothing here gives its values any meaning.
     */
    @SerializedName("status")
    private String status;
    /**
     * Deserialized as ExceptionModel, so the keys it reads come from ExceptionResponse; null when
     * the key is absent.
     */
    @SerializedName("exception")
    private DeviceModel.ExceptionModel exception;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public PayloadModel getPayload() {
        return payload;
    }

    public void setPayload(PayloadModel payload) {
        this.payload = payload;
    }

    public ExceptionModel getException() {
        return exception;
    }

    public void setException(ExceptionModel exception) {
        this.exception = exception;
    }
}

/*
 * A Gson-mapped record for one device reading, holding identifiers, a device type and serial,
 * posting and reading times, up to twelve numbered values plus an extra slot, and audit fields.
 * Gson fills each field from the JSON key named in its @SerializedName annotation, and the getters
 * and setters only read and write those fields. Because the class is Serializable, an instance can
 * be put into an Android Bundle or Intent extra and read back on the other side.
 */
package com.valmetra.mtm.mymeds.model.getDeviceLastData;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Every field is a boxed or reference type, so any key missing from the JSON, or sent as null,
 * leaves that field null, and callers must check for null before unboxing.
 */
public class DeviceData implements Serializable {

    /**
     * The Integer ID fields accept only JSON numbers with no fractional part that fit in 32 bits;
     * any other number makes Gson throw a JsonSyntaxException for the whole object.
     */
    @SerializedName("deviceDataID")
    private Integer deviceDataID;
    @SerializedName("clientID")
    private Integer clientID;
    @SerializedName("userDeviceID")
    private Integer userDeviceID;
    @SerializedName("deviceModelID")
    private Integer deviceModelID;
    @SerializedName("userID")
    private Integer userID;
    @SerializedName("deviceTypeID")
    private Integer deviceTypeID;
    @SerializedName("deviceType")
    private String deviceType;
    @SerializedName("serialNumber")
    private String serialNumber;
    /**
     * Declared as Object, so Gson stores whatever JSON type arrives: a String for a string, a
     * Double for any number, a List for an array and a Map for an object.
     */
    @SerializedName("macAddress")
    private Object macAddress;
    /**
     * Stored as an Integer rather than a long, so the server's value must fit in a signed 32-bit
     * int or parsing fails.
     */
    @SerializedName("postingDateTime")
    private Integer postingDateTime;
    @SerializedName("readingDateTime")
    private Integer readingDateTime;
    /**
     * Only val1 is typed as Integer, so a value like 120 arrives as 120, while val2 through val12
     * are Object, where the same JSON 120 arrives as the Double 120.0.
     */
    @SerializedName("val1")
    private Integer val1;
    /**
     * Any reader of this or the later numbered values must check the runtime type, because Gson
     * does not coerce Object fields to a single type.
     */
    @SerializedName("val2")
    private Object val2;
    @SerializedName("val3")
    private Object val3;
    @SerializedName("val4")
    private Object val4;
    @SerializedName("val5")
    private Object val5;
    @SerializedName("val6")
    private Object val6;
    @SerializedName("val7")
    private Object val7;
    @SerializedName("val8")
    private Object val8;
    @SerializedName("val9")
    private Object val9;
    @SerializedName("val10")
    private Object val10;
    @SerializedName("val11")
    private Object val11;
    @SerializedName("val12")
    private Object val12;
    /**
     * Like the numbered values, this slot keeps the raw JSON shape, so a nested JSON object
     * becomes a Map rather than a typed model.
     */
    @SerializedName("valExtra")
    private Object valExtra;
    /**
     * Kept as Object, so a JSON boolean arrives as a Boolean, a JSON string as a String and a JSON
     * number as a Double, and a caller cannot assume one of them.
     */
    @SerializedName("active")
    private Object active;
    @SerializedName("createdByUserName")
    private String createdByUserName;
    @SerializedName("createdDate")
    private Integer createdDate;
    @SerializedName("modifiedByUserName")
    private String modifiedByUserName;
    @SerializedName("modifiedDate")
    private Integer modifiedDate;
    /**
     * Kept as a String, so Gson accepts a JSON string here and stores it unchanged.
     */
    @SerializedName("alerted")
    private String alerted;
    @SerializedName("source")
    private String source;
    @SerializedName("note")
    private Object note;

    public Integer getDeviceDataID() {
        return deviceDataID;
    }

    public void setDeviceDataID(Integer deviceDataID) {
        this.deviceDataID = deviceDataID;
    }

    public Integer getClientID() {
        return clientID;
    }

    public void setClientID(Integer clientID) {
        this.clientID = clientID;
    }

    public Integer getUserDeviceID() {
        return userDeviceID;
    }

    public void setUserDeviceID(Integer userDeviceID) {
        this.userDeviceID = userDeviceID;
    }

    public Integer getDeviceModelID() {
        return deviceModelID;
    }

    public void setDeviceModelID(Integer deviceModelID) {
        this.deviceModelID = deviceModelID;
    }

    public Integer getUserID() {
        return userID;
    }

    public void setUserID(Integer userID) {
        this.userID = userID;
    }

    public Integer getDeviceTypeID() {
        return deviceTypeID;
    }

    public void setDeviceTypeID(Integer deviceTypeID) {
        this.deviceTypeID = deviceTypeID;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public Object getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(Object macAddress) {
        this.macAddress = macAddress;
    }

    public Integer getPostingDateTime() {
        return postingDateTime;
    }

    public void setPostingDateTime(Integer postingDateTime) {
        this.postingDateTime = postingDateTime;
    }

    public Integer getReadingDateTime() {
        return readingDateTime;
    }

    public void setReadingDateTime(Integer readingDateTime) {
        this.readingDateTime = readingDateTime;
    }

    public Integer getVal1() {
        return val1;
    }

    public void setVal1(Integer val1) {
        this.val1 = val1;
    }

    public Object getVal2() {
        return val2;
    }

    /**
     * The setter takes any Object, but Java serialization of this instance fails with
     * NotSerializableException unless the stored value is itself serializable.
     */
    public void setVal2(Object val2) {
        this.val2 = val2;
    }

    public Object getVal3() {
        return val3;
    }

    public void setVal3(Object val3) {
        this.val3 = val3;
    }

    public Object getVal4() {
        return val4;
    }

    public void setVal4(Object val4) {
        this.val4 = val4;
    }

    public Object getVal5() {
        return val5;
    }

    public void setVal5(Object val5) {
        this.val5 = val5;
    }

    public Object getVal6() {
        return val6;
    }

    public void setVal6(Object val6) {
        this.val6 = val6;
    }

    public Object getVal7() {
        return val7;
    }

    public void setVal7(Object val7) {
        this.val7 = val7;
    }

    public Object getVal8() {
        return val8;
    }

    public void setVal8(Object val8) {
        this.val8 = val8;
    }

    public Object getVal9() {
        return val9;
    }

    public void setVal9(Object val9) {
        this.val9 = val9;
    }

    public Object getVal10() {
        return val10;
    }

    public void setVal10(Object val10) {
        this.val10 = val10;
    }

    public Object getVal11() {
        return val11;
    }

    public void setVal11(Object val11) {
        this.val11 = val11;
    }

    public Object getVal12() {
        return val12;
    }

    public void setVal12(Object val12) {
        this.val12 = val12;
    }

    public Object getValExtra() {
        return valExtra;
    }

    public void setValExtra(Object valExtra) {
        this.valExtra = valExtra;
    }

    public Object getActive() {
        return active;
    }

    public void setActive(Object active) {
        this.active = active;
    }

    public String getCreatedByUserName() {
        return createdByUserName;
    }

    public void setCreatedByUserName(String createdByUserName) {
        this.createdByUserName = createdByUserName;
    }

    public Integer getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(Integer createdDate) {
        this.createdDate = createdDate;
    }

    public String getModifiedByUserName() {
        return modifiedByUserName;
    }

    public void setModifiedByUserName(String modifiedByUserName) {
        this.modifiedByUserName = modifiedByUserName;
    }

    public Integer getModifiedDate() {
        return modifiedDate;
    }

    public void setModifiedDate(Integer modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    public String getAlerted() {
        return alerted;
    }

    public void setAlerted(String alerted) {
        this.alerted = alerted;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public Object getNote() {
        return note;
    }

    /**
     * As with the other Object fields, whatever is stored here must be serializable before the
     * instance is placed in a Bundle.
     */
    public void setNote(Object note) {
        this.note = note;
    }

}

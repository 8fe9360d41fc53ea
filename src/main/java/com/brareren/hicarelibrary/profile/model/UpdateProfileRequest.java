/*
 * Carries the profile fields an update sends. They are filled only through setters and turned into
 * JSON by Gson, since the class has no getters. Under Gson's default settings a String field left
 * null is omitted from the JSON, but an unset int or double still goes out as 0 or 0.0, so every
 * numeric field should be set deliberately. Several fields have no counterpart in GetUserProfile,
 * so their values must come from elsewhere.
 */
package com.brareren.hicarelibrary.profile.model;

import com.google.gson.annotations.SerializedName;

/**
 * Body of APIService.updateProfile: the whole profile as it should be stored (dateOfBirth as MM/dd/yyyy).
 */
public class UpdateProfileRequest {

    /**
     * userID is text here, although GetUserProfile holds it as an int, so 42 must be passed as
     * "42". A null userID is left out of the body.
     */
    @SerializedName("userID")
    private String userID;
    @SerializedName("uuid")
    private String uuid;
    @SerializedName("userToken")
    private String userToken;
    @SerializedName("firstName")
    private String firstName;
    @SerializedName("middleName")
    private String middleName;
    @SerializedName("lastName")
    private String lastName;
    @SerializedName("userName")
    private String userName;
    @SerializedName("email")
    private String email;
    @SerializedName("nickName")
    private String nickName;
    /**
     * dateOfBirth is text in MM/dd/yyyy form, while GetUserProfile holds epoch milliseconds. The
     * conversion depends on the time zone used, because the same instant can fall on different
     * calendar days in different zones.
     */
    @SerializedName("dateOfBirth")
    private String dateOfBirth;
    @SerializedName("gender")
    private String gender;
    /**
     * height and weight default to 0.0 and are always written, so a request built without setting
     * them sends 0.0, not an absent key.
     */
    @SerializedName("height")
    private double height;
    @SerializedName("weight")
    private double weight;
    @SerializedName("race")
    private String race;
    @SerializedName("ethnicity")
    private String ethnicity;
    @SerializedName("address1")
    private String address1;
    @SerializedName("address2")
    private String address2;
    @SerializedName("city")
    private String city;
    /**
     * stateID and countryID default to 0 and are always written. GetUserProfile's contact block
     * has a stateID but only a country name, so countryID has no direct source there.
     */
    @SerializedName("stateID")
    private int stateID;
    @SerializedName("countryID")
    private int countryID;
    @SerializedName("zip")
    private String zip;
    @SerializedName("mobileNumber")
    private String mobileNumber;
    @SerializedName("officeNumber")
    private String officeNumber;
    @SerializedName("homeNumber")
    private String homeNumber;
    /**
     * ssn, mrn, diagnosis, driverLicenseNumber, the emergency contact, bloodType, slotDuration,
     * specialization and preferredLanguage have no field in GetUserProfile. When left unset they
     * are null and omitted from the JSON.
     */
    @SerializedName("ssn")
    private String ssn;
    @SerializedName("mrn")
    private String mrn;
    @SerializedName("diagnosis")
    private String diagnosis;
    @SerializedName("driverLicenseNumber")
    private String driverLicenseNumber;
    @SerializedName("emergencyContactName")
    private String emergencyContactName;
    @SerializedName("emergencyContactPhone")
    private String emergencyContactPhone;
    @SerializedName("bloodType")
    private String bloodType;
    @SerializedName("slotDuration")
    private String slotDuration;
    @SerializedName("specialization")
    private String specialization;
    @SerializedName("preferredLanguage")
    private String preferredLanguage;
    @SerializedName("orgNodeName")
    private String orgNodeName;

    /**
     * Setters only store the value and check nothing, so any value, null included, is accepted.
     */
    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setMiddleName(String middleName) {
        this.middleName = middleName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    /**
     * Expects text already in MM/dd/yyyy form; no parsing or reformatting happens here.
     */
    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    /**
     * Any double is stored, negative or NaN included, but by default Gson refuses to write NaN or
     * infinite values and throws an IllegalArgumentException.
     */
    public void setHeight(double height) {
        this.height = height;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public void setRace(String race) {
        this.race = race;
    }

    public void setEthnicity(String ethnicity) {
        this.ethnicity = ethnicity;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setStateID(int stateID) {
        this.stateID = stateID;
    }

    public void setCountryID(int countryID) {
        this.countryID = countryID;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public void setOfficeNumber(String officeNumber) {
        this.officeNumber = officeNumber;
    }

    public void setHomeNumber(String homeNumber) {
        this.homeNumber = homeNumber;
    }

    public void setSsn(String ssn) {
        this.ssn = ssn;
    }

    public void setMrn(String mrn) {
        this.mrn = mrn;
    }

    public void setDiagnosis(String diagnosis) {
        this.diagnosis = diagnosis;
    }

    public void setDriverLicenseNumber(String driverLicenseNumber) {
        this.driverLicenseNumber = driverLicenseNumber;
    }

    public void setEmergencyContactName(String emergencyContactName) {
        this.emergencyContactName = emergencyContactName;
    }

    public void setEmergencyContactPhone(String emergencyContactPhone) {
        this.emergencyContactPhone = emergencyContactPhone;
    }

    public void setBloodType(String bloodType) {
        this.bloodType = bloodType;
    }

    public void setSlotDuration(String slotDuration) {
        this.slotDuration = slotDuration;
    }

    public void setSpecialization(String specialization) {
        this.specialization = specialization;
    }

    public void setPreferredLanguage(String preferredLanguage) {
        this.preferredLanguage = preferredLanguage;
    }

    public void setOrgNodeName(String orgNodeName) {
        this.orgNodeName = orgNodeName;
    }
}

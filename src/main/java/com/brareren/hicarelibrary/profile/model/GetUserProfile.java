/*
 * Gson maps a profile reply into a status, an error object and a payload of personal details with
 * a list of contact blocks. Most payload fields have only getters, but a few personal fields and
 * most contact fields also have setters, so a loaded profile can be edited in memory, for example
 * while ProfileSingalton holds it. Nothing here sends those edits. To send them, an
 * UpdateProfileRequest is filled separately, and its field types differ in places: userID as text,
 * dateOfBirth as MM/dd/yyyy text, and a countryID instead of a country name.
 */
package com.brareren.hicarelibrary.profile.model;

import com.brareren.hicarelibrary.networkhandler.errors.ExceptionResponse;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of APIService.getProfile: the signed-in user's profile.
 */
public class GetUserProfile {

    @SerializedName("status")
    private String status;
    @SerializedName("payload")
    private PayloadBean payload;
    @SerializedName("exception")
    private ExceptionBean exception;

    public String getStatus() {
        return status;
    }

    public PayloadBean getPayload() {
        return payload;
    }

    public ExceptionBean getException() {
        return exception;
    }

    /**
     * dateOfBirth is epoch milliseconds, height inches, weight pounds.
     */
    public static class PayloadBean {

        /**
         * userID is an int here, while UpdateProfileRequest takes it as a String, so it has to be
         * converted; for example, 42 becomes "42".
         */
        @SerializedName("userID")
        private int userID;
        @SerializedName("uuid")
        private String uuid;
        /**
         * uuid and userToken have no setters, so they keep the values the server sent.
         */
        @SerializedName("userToken")
        private String userToken;
        @SerializedName("userName")
        private String userName;
        @SerializedName("firstName")
        private String firstName;
        @SerializedName("middleName")
        private String middleName;
        @SerializedName("lastName")
        private String lastName;
        @SerializedName("nickName")
        private String nickName;
        @SerializedName("email")
        private String email;
        @SerializedName("profileImageURL")
        private String profileImageURL;
        @SerializedName("orgNodeName")
        private String orgNodeName;
        @SerializedName("pcp")
        private String pcp;
        @SerializedName("gender")
        private String gender;
        /**
         * dateOfBirth is a primitive long, so a reply without the key reads as 0 rather than null.
         * This field alone cannot tell a missing birth date from a value of 0.
         */
        @SerializedName("dateOfBirth")
        private long dateOfBirth;
        /**
         * height and weight are primitives that default to 0.0 when absent. Their setters accept
         * any double, negative or NaN included, without checks.
         */
        @SerializedName("height")
        private double height;
        @SerializedName("weight")
        private double weight;
        /**
         * race and ethnicity are free text here. The choices offered come from RaceResponse and
         * EthnicityResponse, but nothing in this class checks a value against those lists.
         */
        @SerializedName("race")
        private String race;
        @SerializedName("ethnicity")
        private String ethnicity;
        /**
         * userContacts is null when the key is absent and may hold any number of entries; this
         * class does not say which entry is used when one is edited or sent.
         */
        @SerializedName("userContacts")
        private List<UserContactsBean> userContacts;

        public int getUserID() {
            return userID;
        }

        public String getUuid() {
            return uuid;
        }

        public String getUserToken() {
            return userToken;
        }

        public String getUserName() {
            return userName;
        }

        public String getFirstName() {
            return firstName;
        }

        public String getMiddleName() {
            return middleName;
        }

        public String getLastName() {
            return lastName;
        }

        public String getNickName() {
            return nickName;
        }

        /**
         * Setters store the value as given, with no trimming or validation, and changes stay only
         * in this object until other code sends them.
         */
        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getEmail() {
            return email;
        }

        public String getProfileImageURL() {
            return profileImageURL;
        }

        public String getOrgNodeName() {
            return orgNodeName;
        }

        public String getPcp() {
            return pcp;
        }

        public String getGender() {
            return gender;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public long getDateOfBirth() {
            return dateOfBirth;
        }

        public void setDateOfBirth(long dateOfBirth) {
            this.dateOfBirth = dateOfBirth;
        }

        public double getHeight() {
            return height;
        }

        public void setHeight(double height) {
            this.height = height;
        }

        public double getWeight() {
            return weight;
        }

        public void setWeight(double weight) {
            this.weight = weight;
        }

        public String getRace() {
            return race;
        }

        public void setRace(String race) {
            this.race = race;
        }

        public String getEthnicity() {
            return ethnicity;
        }

        public void setEthnicity(String ethnicity) {
            this.ethnicity = ethnicity;
        }

        /**
         * Returns the stored list itself, so adding or removing entries through it changes the
         * profile.
         */
        public List<UserContactsBean> getUserContacts() {
            return userContacts;
        }

        /**
         * One contact block; every field except country can be changed in place.
         */
        public static class UserContactsBean {

            @SerializedName("address1")
            private String address1;
            @SerializedName("address2")
            private String address2;
            @SerializedName("city")
            private String city;
            /**
             * stateID and state are independent fields, so setting one leaves the other unchanged.
             */
            @SerializedName("stateID")
            private int stateID;
            @SerializedName("state")
            private String state;
            @SerializedName("zip")
            private String zip;
            /**
             * country has no setter, and UpdateProfileRequest carries a numeric countryID instead,
             * which this block does not hold.
             */
            @SerializedName("country")
            private String country;
            /**
             * The three phone numbers are separate text fields, each null when absent.
             */
            @SerializedName("mobileNumber")
            private String mobileNumber;
            @SerializedName("officeNumber")
            private String officeNumber;
            @SerializedName("homeNumber")
            private String homeNumber;

            public String getAddress1() {
                return address1;
            }

            public void setAddress1(String address1) {
                this.address1 = address1;
            }

            public String getAddress2() {
                return address2;
            }

            public void setAddress2(String address2) {
                this.address2 = address2;
            }

            public String getCity() {
                return city;
            }

            public void setCity(String city) {
                this.city = city;
            }

            public int getStateID() {
                return stateID;
            }

            public void setStateID(int stateID) {
                this.stateID = stateID;
            }

            public String getState() {
                return state;
            }

            public void setState(String state) {
                this.state = state;
            }

            public String getZip() {
                return zip;
            }

            public void setZip(String zip) {
                this.zip = zip;
            }

            public String getCountry() {
                return country;
            }

            public String getMobileNumber() {
                return mobileNumber;
            }

            public void setMobileNumber(String mobileNumber) {
                this.mobileNumber = mobileNumber;
            }

            public String getOfficeNumber() {
                return officeNumber;
            }

            public void setOfficeNumber(String officeNumber) {
                this.officeNumber = officeNumber;
            }

            public String getHomeNumber() {
                return homeNumber;
            }

            public void setHomeNumber(String homeNumber) {
                this.homeNumber = homeNumber;
            }
        }
    }

    /**
     * Adds no members; all the error fields come from ExceptionResponse.
     */
    public static class ExceptionBean extends ExceptionResponse {

    }
}

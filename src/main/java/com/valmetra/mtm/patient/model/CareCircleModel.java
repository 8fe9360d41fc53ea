/*
 * Gson-mapped care circle reply: a status, error details in ExceptionModel, and a payload holding
 * the activecaretakers list. Each list entry carries full name, groupElement, mobile number and
 * email as plain strings. None of these classes implements Serializable, so neither the model nor
 * a caretaker can be put in a Bundle as a Serializable extra as they stand.
 */
package com.valmetra.mtm.patient.model;

import com.google.gson.annotations.SerializedName;
import com.valmetra.mtm.networking.ExceptionResponse;

import java.util.ArrayList;

/**
 * A patient's care circle: the active caretakers.
 */
public class CareCircleModel {

    public static class ExceptionModel extends ExceptionResponse {

    }

    public static class PayloadModel {

        /**
         * One caretaker entry; all four fields are strings with no format checks, so a missing
         * phone number or email arrives as null and an empty one as an empty string.
         */
        public static class Activecaretaker {

            @SerializedName("fullName")
            private String fullName;
            @SerializedName("groupElement")
            private String groupElement;
            @SerializedName("mobileNumber")
            private String mobileNumber;
            @SerializedName("email")
            private String email;

            public String getFullName() {
                return fullName;
            }

            public void setFullName(String fullName) {
                this.fullName = fullName;
            }

            public String getGroupElement() {
                return groupElement;
            }

            public void setGroupElement(String groupElement) {
                this.groupElement = groupElement;
            }

            public String getMobileNumber() {
                return mobileNumber;
            }

            public void setMobileNumber(String mobileNumber) {
                this.mobileNumber = mobileNumber;
            }

            public String getEmail() {
                return email;
            }

            public void setEmail(String email) {
                this.email = email;
            }
        }

        /**
         * Declared as ArrayList rather than List, so Gson builds an ArrayList directly; the field
         * is null when the key is absent, and callers must check that before iterating.
         */
        @SerializedName("activecaretakers")
        private ArrayList<Activecaretaker> activecaretakers;

        public ArrayList<Activecaretaker> getActivecaretakers() {
            return activecaretakers;
        }

        public void setActivecaretakers(ArrayList<Activecaretaker> activecaretakers) {
            this.activecaretakers = activecaretakers;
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

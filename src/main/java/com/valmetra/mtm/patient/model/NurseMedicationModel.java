/*
 * Gson-mapped medication reply nested four levels deep: payload.prescriptions holds prescriptions,
 * each prescription its medicines, each medicine its dateWiseData entries, and each entry one date
 * with its timings and their statuses. Serializable starts at Prescriptions and runs down through
 * Medicines, DateWiseData and Timings. NurseMedicationModel and PayloadModel stay plain, so only a
 * single prescription can be written with Java serialization, not the reply or its list. Every
 * leaf value, percentages included, is a String, so any arithmetic needs explicit parsing.
 */
package com.valmetra.mtm.patient.model;

import com.google.gson.annotations.SerializedName;
import com.valmetra.mtm.networking.ExceptionResponse;

import java.io.Serializable;
import java.util.List;

/**
 * A patient's prescriptions with per-day dose status. A prescription travels alone to the pill
 * details screen, so it and its nested beans are Serializable. Dates are epoch milliseconds as
 * text.
 */
public class NurseMedicationModel {

    public static class ExceptionModel extends ExceptionResponse {

    }

    public static class PayloadModel {

        /**
         * The unit that gets serialized as a whole: writing one prescription also writes every
         * medicine, date entry and timing under it, so each of those classes must stay
         * Serializable.
         */
        public static class Prescriptions implements Serializable {

            /**
             * One medicine in a prescription; its frequency, needToTake and
             * adherenceScoreInPercentage are kept as text exactly as sent.
             */
            public static class Medicines implements Serializable {

                /**
                 * Pairs one date string with the timings listed under it; Gson keeps the JSON
                 * array order in both this list and the timings.
                 */
                public static class DateWiseData implements Serializable {

                    /**
                     * One scheduled time and its status, both text; nothing here limits the status
                     * values, so code comparing them must tolerate unknown or null values.
                     */
                    public static class Timings implements Serializable {

                        @SerializedName("startTime")
                        private String startTime;
                        @SerializedName("status")
                        private String status;

                        public String getStartTime() {
                            return startTime;
                        }

                        public void setStartTime(String startTime) {
                            this.startTime = startTime;
                        }

                        public String getStatus() {
                            return status;
                        }

                        public void setStatus(String status) {
                            this.status = status;
                        }
                    }

                    @SerializedName("date")
                    private String date;
                    @SerializedName("timings")
                    private List<Timings> timings;

                    public String getDate() {
                        return date;
                    }

                    public void setDate(String date) {
                        this.date = date;
                    }

                    public List<Timings> getTimings() {
                        return timings;
                    }

                    public void setTimings(List<Timings> timings) {
                        this.timings = timings;
                    }
                }

                @SerializedName("medicineName")
                private String medicineName;
                @SerializedName("frequency")
                private String frequency;
                @SerializedName("needToTake")
                private String needToTake;
                /**
                 * A percentage as text; it is null when the key is absent, and Double.parseDouble
                 * throws NullPointerException on null and NumberFormatException on empty or
                 * non-numeric text, while for example 75.5 parses to 75.5.
                 */
                @SerializedName("adherenceScoreInPercentage")
                private String adherenceScoreInPercentage;
                /**
                 * Null when dateWiseData is missing, so a medicine without day entries needs a
                 * null check before iterating.
                 */
                @SerializedName("dateWiseData")
                private List<DateWiseData> dateWiseData;

                public String getMedicineName() {
                    return medicineName;
                }

                public void setMedicineName(String medicineName) {
                    this.medicineName = medicineName;
                }

                public String getFrequency() {
                    return frequency;
                }

                public void setFrequency(String frequency) {
                    this.frequency = frequency;
                }

                public String getNeedToTake() {
                    return needToTake;
                }

                public void setNeedToTake(String needToTake) {
                    this.needToTake = needToTake;
                }

                public String getAdherenceScoreInPercentage() {
                    return adherenceScoreInPercentage;
                }

                public void setAdherenceScoreInPercentage(String adherenceScoreInPercentage) {
                    this.adherenceScoreInPercentage = adherenceScoreInPercentage;
                }

                public List<DateWiseData> getDateWiseData() {
                    return dateWiseData;
                }

                public void setDateWiseData(List<DateWiseData> dateWiseData) {
                    this.dateWiseData = dateWiseData;
                }
            }

            /**
             * An identifier kept as text; Gson reads a JSON number here as its text, so a numeric
             * id still arrives as a String.
             */
            @SerializedName("prescriptionID")
            private String prescriptionID;
            @SerializedName("prescribedBy")
            private String prescribedBy;
            /**
             * Start and end dates are text, so comparing them needs parsing to long first;
             * comparing the strings directly orders them by characters, putting 999 after 1000.
             */
            @SerializedName("prescriptionStartDate")
            private String prescriptionStartDate;
            @SerializedName("prescriptionEndDate")
            private String prescriptionEndDate;
            @SerializedName("medicines")
            private List<Medicines> medicines;

            public String getPrescriptionID() {
                return prescriptionID;
            }

            public void setPrescriptionID(String prescriptionID) {
                this.prescriptionID = prescriptionID;
            }

            public String getPrescribedBy() {
                return prescribedBy;
            }

            public void setPrescribedBy(String prescribedBy) {
                this.prescribedBy = prescribedBy;
            }

            public String getPrescriptionStartDate() {
                return prescriptionStartDate;
            }

            public void setPrescriptionStartDate(String prescriptionStartDate) {
                this.prescriptionStartDate = prescriptionStartDate;
            }

            public String getPrescriptionEndDate() {
                return prescriptionEndDate;
            }

            public void setPrescriptionEndDate(String prescriptionEndDate) {
                this.prescriptionEndDate = prescriptionEndDate;
            }

            public List<Medicines> getMedicines() {
                return medicines;
            }

            public void setMedicines(List<Medicines> medicines) {
                this.medicines = medicines;
            }
        }

        /**
         * Null when prescriptions is absent and empty for an empty array; Gson fills it with an
         * ArrayList.
         */
        @SerializedName("prescriptions")
        private List<Prescriptions> prescriptions;

        public List<Prescriptions> getPrescriptions() {
            return prescriptions;
        }

        public void setPrescriptions(List<Prescriptions> prescriptions) {
            this.prescriptions = prescriptions;
        }
    }

    @SerializedName("payload")
    private PayloadModel payload;
    @SerializedName("status")
    private String status;
    /**
     * Error details come in a member-less subclass of ExceptionResponse scoped to this reply; a
     * missing exception key leaves the field null.
     */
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

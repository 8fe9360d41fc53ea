/*
 * Gson maps the medication reload reply into a three-level tree. The top object holds status,
 * payload and exception. The payload holds a nextdoses block and a single homevisit block, and the
 * nextdoses block's prescriptions list gives each medicine with its schedule and a list of dose
 * timings. Nothing here parses the date or quantity strings, so callers convert them before
 * comparing or counting. Each field is matched by its @SerializedName key and stays null when the
 * reply omits it, so each level needs a null check before descending, as in
 * getPayload().getNextdoses().getPrescriptions().
 */
package com.valmetra.mtm.home.model;

import com.google.gson.annotations.SerializedName;
import com.valmetra.mtm.networking.ExceptionResponse;

import java.util.List;

/**
 * A patient's prescriptions with their next doses, and the home visit that goes with the refill.
 */
public class ReloadMedicationModel {

    /**
     * Kept as the server's raw text; this class makes no check of its value.
     */
    @SerializedName("status")
    private String status;
    @SerializedName("payload")
    private PayloadModel payload;
    /**
     * Its contents come from ExceptionResponse; this model neither reads nor checks it.
     */
    @SerializedName("exception")
    private ExceptionModel exception;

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

    /**
     * Adds no members of its own; all fields are inherited from ExceptionResponse.
     */
    public static class ExceptionModel extends ExceptionResponse {

    }

    public static class PayloadModel {

        /**
         * A single object, not a list: the prescriptions sit one level further down, in Nextdoses.
         */
        @SerializedName("nextdoses")
        private Nextdoses nextdoses;
        /**
         * One home visit object per reply, unlike the list of visits in UpcomingScheduleModel.
         */
        @SerializedName("homevisit")
        private HomevisitBean homevisit;

        public Nextdoses getNextdoses() {
            return nextdoses;
        }

        public void setNextdoses(Nextdoses nextdoses) {
            this.nextdoses = nextdoses;
        }

        public HomevisitBean getHomevisit() {
            return homevisit;
        }

        public void setHomevisit(HomevisitBean homevisit) {
            this.homevisit = homevisit;
        }

        public static class Nextdoses {

            /**
             * Gson fills this as an ArrayList in the reply's order; it is null when the key is
             * missing and empty when the reply sends an empty array.
             */
            @SerializedName("prescriptions")
            private List<Prescriptions> prescriptions;

            public List<Prescriptions> getPrescriptions() {
                return prescriptions;
            }

            public void setPrescriptions(List<Prescriptions> prescriptions) {
                this.prescriptions = prescriptions;
            }

            /**
             * Start and end dates are epoch milliseconds sent as text.
             */
            public static class Prescriptions {

                @SerializedName("medicineName")
                private String medicineName;
                /**
                 * Free text as sent; nothing here relates it to the number of entries in timing.
                 */
                @SerializedName("frequency")
                private String frequency;
                /**
                 * Kept as text; this model does not parse it or derive it from timing.
                 */
                @SerializedName("scheduledMedicationForTheDay")
                private String scheduledMedicationForTheDay;
                @SerializedName("prescribedBy")
                private String prescribedBy;
                /**
                 * Stored as text, so comparing two dates needs Long.parseLong first: as strings,
                 * "999" sorts after "1000" even though it is the smaller number.
                 */
                @SerializedName("prescriptionStartDate")
                private String prescriptionStartDate;
                @SerializedName("prescriptionEndDate")
                private String prescriptionEndDate;
                /**
                 * One Timing per dose time, each with its own quantity, so the day's pill total is
                 * the sum of the parsed quantities; for example, "1" and "2" give 3.
                 */
                @SerializedName("timing")
                private List<Timing> timing;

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

                public String getScheduledMedicationForTheDay() {
                    return scheduledMedicationForTheDay;
                }

                public void setScheduledMedicationForTheDay(String scheduledMedicationForTheDay) {
                    this.scheduledMedicationForTheDay = scheduledMedicationForTheDay;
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

                public List<Timing> getTiming() {
                    return timing;
                }

                public void setTiming(List<Timing> timing) {
                    this.timing = timing;
                }

                /**
                 * A dose time (epoch milliseconds as text) and its pill quantity (whole number as
                 * text).
                 */
                public static class Timing {

                    /**
                     * Must be parsed to a long before it can be compared with a clock time; a
                     * non-numeric value makes Long.parseLong throw NumberFormatException.
                     */
                    @SerializedName("startTime")
                    private String startTime;
                    /**
                     * Parse with Integer.parseInt before doing arithmetic; joining the strings "1"
                     * and "2" gives "12" rather than the sum 3.
                     */
                    @SerializedName("quantity")
                    private String quantity;

                    public String getStartTime() {
                        return startTime;
                    }

                    public void setStartTime(String startTime) {
                        this.startTime = startTime;
                    }

                    public String getQuantity() {
                        return quantity;
                    }

                    public void setQuantity(String quantity) {
                        this.quantity = quantity;
                    }
                }
            }
        }

        /**
         * Start and end are epoch milliseconds sent as text.
         */
        public static class HomevisitBean {

            /**
             * The attendee's name comes as one string, not as the split first and last names of
             * UpcomingScheduleModel.HomeVisit.
             */
            @SerializedName("attendeeName")
            private String attendeeName;
            /**
             * Same epoch-millisecond text as the prescription dates, so the same parsing rule
             * applies.
             */
            @SerializedName("scheduleStartDateTime")
            private String scheduleStartDateTime;
            @SerializedName("scheduleEndDateTime")
            private String scheduleEndDateTime;
            /**
             * Text for the visit's calendar event; the name, location and notes are stored as
             * sent, with no length or format check here.
             */
            @SerializedName("calendarEventName")
            private String calendarEventName;
            @SerializedName("calendarEventLocation")
            private String calendarEventLocation;
            @SerializedName("calendarEventNotes")
            private String calendarEventNotes;

            public String getAttendeeName() {
                return attendeeName;
            }

            public void setAttendeeName(String attendeeName) {
                this.attendeeName = attendeeName;
            }

            public String getScheduleStartDateTime() {
                return scheduleStartDateTime;
            }

            public void setScheduleStartDateTime(String scheduleStartDateTime) {
                this.scheduleStartDateTime = scheduleStartDateTime;
            }

            public String getScheduleEndDateTime() {
                return scheduleEndDateTime;
            }

            public void setScheduleEndDateTime(String scheduleEndDateTime) {
                this.scheduleEndDateTime = scheduleEndDateTime;
            }

            public String getCalendarEventName() {
                return calendarEventName;
            }

            public void setCalendarEventName(String calendarEventName) {
                this.calendarEventName = calendarEventName;
            }

            public String getCalendarEventLocation() {
                return calendarEventLocation;
            }

            public void setCalendarEventLocation(String calendarEventLocation) {
                this.calendarEventLocation = calendarEventLocation;
            }

            public String getCalendarEventNotes() {
                return calendarEventNotes;
            }

            public void setCalendarEventNotes(String calendarEventNotes) {
                this.calendarEventNotes = calendarEventNotes;
            }
        }
    }
}

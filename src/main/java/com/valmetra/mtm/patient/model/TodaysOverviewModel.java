/*
 * Gson-mapped overview reply: a status, error details and a payload holding three lists, for next
 * doses, video conferences and home visits, each beside its own count. Each next dose groups
 * medicines under one time slot, and each conference carries its attendees. The model, the payload
 * and every bean under it implement Serializable. Java serialization writes the whole reachable
 * graph and throws NotSerializableException on any member that does not implement it.
 */
package com.valmetra.mtm.patient.model;

import com.google.gson.annotations.SerializedName;
import com.valmetra.mtm.networking.ExceptionResponse;

import java.io.Serializable;
import java.util.List;

/**
 * Today's overview of a patient: next doses, video consultations and home visits. The whole model
 * and its items are put in Bundles. Date-times are epoch milliseconds (timeSlot a number, the
 * others text).
 */
public class TodaysOverviewModel implements Serializable {

    public static class ExceptionModel extends ExceptionResponse {

    }

    /**
     * Every list and count of the overview sits here; the nested bean types are static, so Gson
     * can build them through their implicit no-argument constructors.
     */
    public static class PayloadBean implements Serializable {

        /**
         * One dose slot: a time and the medicines due then, each with a pill count.
         */
        public static class NextdosesBean implements Serializable {

            public static class MedicationBean implements Serializable {

                @SerializedName("medicineName")
                private String medicineName;
                /**
                 * Primitive int: a missing or null pillsCount leaves 0, and a value outside the
                 * int range or with a fraction makes Gson fail on the whole reply.
                 */
                @SerializedName("pillsCount")
                private int pillsCount;

                public String getMedicineName() {
                    return medicineName;
                }

                public void setMedicineName(String medicineName) {
                    this.medicineName = medicineName;
                }

                public int getPillsCount() {
                    return pillsCount;
                }

                public void setPillsCount(int pillsCount) {
                    this.pillsCount = pillsCount;
                }
            }

            /**
             * Primitive long, so epoch milliseconds fit without overflow; present-day values
             * exceed 2147483647 and would not fit an int. A missing key leaves 0.
             */
            @SerializedName("timeSlot")
            private long timeSlot;
            /**
             * Gson fills this List with an ArrayList, which keeps the dose writable with Java
             * serialization; passing a non-serializable List implementation to the setter would
             * break that.
             */
            @SerializedName("medication")
            private List<MedicationBean> medication;

            public long getTimeSlot() {
                return timeSlot;
            }

            public void setTimeSlot(long timeSlot) {
                this.timeSlot = timeSlot;
            }

            public List<MedicationBean> getMedication() {
                return medication;
            }

            public void setMedication(List<MedicationBean> medication) {
                this.medication = medication;
            }
        }

        /**
         * One video conference: title, note, start and end as text, a first and last name at
         * conference level, a participant count and the attendees list.
         */
        public static class ConferenceBean implements Serializable {

            public static class AttendeesBean implements Serializable {

                /**
                 * The attendee's names; the conference also has firstName and lastName keys at its
                 * own level, which Gson maps to ConferenceBean's fields, not to these.
                 */
                @SerializedName("firstName")
                private String firstName;
                @SerializedName("lastName")
                private String lastName;

                public String getFirstName() {
                    return firstName;
                }

                public void setFirstName(String firstName) {
                    this.firstName = firstName;
                }

                public String getLastName() {
                    return lastName;
                }

                public void setLastName(String lastName) {
                    this.lastName = lastName;
                }
            }

            /**
             * Conference id as text; a JSON number here arrives as its decimal text through Gson's
             * string handling.
             */
            @SerializedName("conferenceID")
            private String conferenceID;
            @SerializedName("title")
            private String title;
            @SerializedName("note")
            private String note;
            /**
             * Text, so ordering conferences by start needs Long.parseLong first; string comparison
             * would put 999 after 1000.
             */
            @SerializedName("startDateTime")
            private String startDateTime;
            @SerializedName("endDateTime")
            private String endDateTime;
            @SerializedName("firstName")
            private String firstName;
            @SerializedName("lastName")
            private String lastName;
            /**
             * Taken as sent under the key participentsCount; nothing here checks it against
             * attendees.size(), so the two can differ, and a missing key gives 0.
             */
            @SerializedName("participentsCount")
            private int participentsCount;
            /**
             * Null when the key is absent and empty for an empty array, so callers check for null
             * before taking its size.
             */
            @SerializedName("attendees")
            private List<AttendeesBean> attendees;

            public String getConferenceID() {
                return conferenceID;
            }

            public void setConferenceID(String conferenceID) {
                this.conferenceID = conferenceID;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getNote() {
                return note;
            }

            public void setNote(String note) {
                this.note = note;
            }

            public String getStartDateTime() {
                return startDateTime;
            }

            public void setStartDateTime(String startDateTime) {
                this.startDateTime = startDateTime;
            }

            public String getEndDateTime() {
                return endDateTime;
            }

            public void setEndDateTime(String endDateTime) {
                this.endDateTime = endDateTime;
            }

            public String getFirstName() {
                return firstName;
            }

            public void setFirstName(String firstName) {
                this.firstName = firstName;
            }

            public String getLastName() {
                return lastName;
            }

            public void setLastName(String lastName) {
                this.lastName = lastName;
            }

            public int getParticipentsCount() {
                return participentsCount;
            }

            public void setParticipentsCount(int participentsCount) {
                this.participentsCount = participentsCount;
            }

            public List<AttendeesBean> getAttendees() {
                return attendees;
            }

            public void setAttendees(List<AttendeesBean> attendees) {
                this.attendees = attendees;
            }
        }

        /**
         * One home visit as a calendar event: a user id, event id, attendee name, start and end,
         * event name, location and notes, all as strings.
         */
        public static class HomevisitBean implements Serializable {

            /**
             * userID and calendarEventID are text; a numeric JSON value under either is read as
             * its text, so 42 becomes the string 42.
             */
            @SerializedName("userID")
            private String userID;
            @SerializedName("calendarEventID")
            private String calendarEventID;
            @SerializedName("attendeeName")
            private String attendeeName;
            /**
             * Both schedule times are text; a missing one leaves null, and Long.parseLong throws
             * NumberFormatException on null, empty or non-numeric text.
             */
            @SerializedName("scheduleStartDateTime")
            private String scheduleStartDateTime;
            @SerializedName("scheduleEndDateTime")
            private String scheduleEndDateTime;
            @SerializedName("calendarEventName")
            private String calendarEventName;
            @SerializedName("calendarEventLocation")
            private String calendarEventLocation;
            /**
             * Free text of the calendar event; Gson decodes JSON escapes such as \n into real line
             * breaks before the value lands here.
             */
            @SerializedName("calendarEventNotes")
            private String calendarEventNotes;

            public String getUserID() {
                return userID;
            }

            public void setUserID(String userID) {
                this.userID = userID;
            }

            public String getCalendarEventID() {
                return calendarEventID;
            }

            public void setCalendarEventID(String calendarEventID) {
                this.calendarEventID = calendarEventID;
            }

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

        /**
         * Counts as sent, primitive ints that read 0 when absent; they are not derived from
         * nextdoses, conference or homevisit, so a count of 2 beside a list of three entries is
         * kept as is.
         */
        @SerializedName("nextdosescount")
        private int nextdosescount;
        @SerializedName("conferencecount")
        private int conferencecount;
        @SerializedName("homevisitcount")
        private int homevisitcount;
        /**
         * The three lists stay null when their keys are absent while the counts fall back to 0, so
         * checks on the counts do not replace null checks on the lists.
         */
        @SerializedName("nextdoses")
        private List<NextdosesBean> nextdoses;
        @SerializedName("conference")
        private List<ConferenceBean> conference;
        @SerializedName("homevisit")
        private List<HomevisitBean> homevisit;

        public int getNextdosescount() {
            return nextdosescount;
        }

        public void setNextdosescount(int nextdosescount) {
            this.nextdosescount = nextdosescount;
        }

        public int getConferencecount() {
            return conferencecount;
        }

        public void setConferencecount(int conferencecount) {
            this.conferencecount = conferencecount;
        }

        public int getHomevisitcount() {
            return homevisitcount;
        }

        public void setHomevisitcount(int homevisitcount) {
            this.homevisitcount = homevisitcount;
        }

        public List<NextdosesBean> getNextdoses() {
            return nextdoses;
        }

        public void setNextdoses(List<NextdosesBean> nextdoses) {
            this.nextdoses = nextdoses;
        }

        public List<ConferenceBean> getConference() {
            return conference;
        }

        public void setConference(List<ConferenceBean> conference) {
            this.conference = conference;
        }

        public List<HomevisitBean> getHomevisit() {
            return homevisit;
        }

        public void setHomevisit(List<HomevisitBean> homevisit) {
            this.homevisit = homevisit;
        }
    }

    /**
     * PayloadBean is itself Serializable, so writing the model writes every dose, conference and
     * home visit with it.
     */
    @SerializedName("payload")
    private PayloadBean payload;
    @SerializedName("status")
    private String status;
    @SerializedName("exception")
    private ExceptionModel exception;

    public PayloadBean getPayload() {
        return payload;
    }

    public void setPayload(PayloadBean payload) {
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

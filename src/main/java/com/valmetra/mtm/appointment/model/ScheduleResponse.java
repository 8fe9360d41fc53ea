/*
 * Maps the schedule JSON envelope through Gson into a status string, a payload and an exception
 * object. The payload holds four lists: conferences with their attendees, appointments with their
 * slots, events, and home visits. Gson fills each field by its @SerializedName key, so a Java name
 * can be renamed freely, but each key string must match the JSON exactly. The getters return the
 * stored objects themselves, so a caller that edits a returned list changes this response. Every
 * class here is Serializable, so a parsed response can travel through Java serialization as one
 * object graph.
 */
package com.valmetra.mtm.appointment.model;

import com.google.gson.annotations.SerializedName;
import com.valmetra.mtm.networking.ExceptionResponse;

import java.io.Serializable;
import java.util.List;

/**
 * Response of the upcoming schedule: conferences, appointments, events and home visits in one
 * payload.
 */
public class ScheduleResponse implements Serializable {

    /**
     * Nothing here checks its value. A missing key leaves it null.
     */
    @SerializedName("status")
    private String status;
    /**
     * This is null when the JSON has no "payload" key or sends null, so a chained call such as
     * getPayload().getConference() needs a null check first.
     */
    @SerializedName("payload")
    private PayloadBean payload;
    /**
     * The field is typed as the nested ExceptionBean, so Gson builds that subclass and fills the
     * fields it inherits from ExceptionResponse, by their own keys.
     */
    @SerializedName("exception")
    private ExceptionBean exception;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public PayloadBean getPayload() {
        return payload;
    }

    public void setPayload(PayloadBean payload) {
        this.payload = payload;
    }

    public ExceptionBean getException() {
        return exception;
    }

    public void setException(ExceptionBean exception) {
        this.exception = exception;
    }

    /**
     * It adds no members, so its JSON keys, getters and setters are those of ExceptionResponse.
     */
    public static class ExceptionBean extends ExceptionResponse {

    }

    /**
     * Each list stays null, not empty, when its key is missing, so code that iterates any of the
     * four must check for null first. An empty JSON array gives an empty list instead.
     */
    public static class PayloadBean implements Serializable {

        @SerializedName("conference")
        private List<ConferenceBean> conference;
        @SerializedName("appointment")
        private List<AppointmentBean> appointment;
        @SerializedName("events")
        private List<EventsBean> events;
        /**
         * The key is "homevisit", all in lower case. JSON keys are case-sensitive, so a reply
         * using "homeVisit" would not match and the list would stay null.
         */
        @SerializedName("homevisit")
        private List<HomevisitBean> homevisit;

        public List<ConferenceBean> getConference() {
            return conference;
        }

        public void setConference(List<ConferenceBean> conference) {
            this.conference = conference;
        }

        public List<AppointmentBean> getAppointment() {
            return appointment;
        }

        public void setAppointment(List<AppointmentBean> appointment) {
            this.appointment = appointment;
        }

        public List<EventsBean> getEvents() {
            return events;
        }

        public void setEvents(List<EventsBean> events) {
            this.events = events;
        }

        public List<HomevisitBean> getHomevisit() {
            return homevisit;
        }

        public void setHomevisit(List<HomevisitBean> homevisit) {
            this.homevisit = homevisit;
        }

        /**
         * Start and end times are epoch milliseconds sent as text.
         */
        public static class ConferenceBean implements Serializable {

            /**
             * This is an int, so a missing key leaves 0, and 0 cannot be told apart from an absent
             * ID.
             */
            @SerializedName("conferenceID")
            private int conferenceID;
            @SerializedName("title")
            private String title;
            @SerializedName("note")
            private String note;
            /**
             * The time is kept as text, so a reader converts it before use. For example,
             * Long.parseLong("3600000") gives 3600000 ms, one hour after the epoch. A null or
             * non-numeric value makes parseLong throw NumberFormatException.
             */
            @SerializedName("startDateTime")
            private String startDateTime;
            /**
             * A duration is end minus start once both are parsed: "7200000" minus "3600000" gives
             * 3600000 ms, one hour.
             */
            @SerializedName("endDateTime")
            private String endDateTime;
            /**
             * It defaults to 0 when absent, as every primitive int field in this file does.
             */
            @SerializedName("userTypeID")
            private int userTypeID;
            @SerializedName("firstName")
            private String firstName;
            @SerializedName("lastName")
            private String lastName;
            @SerializedName("specialization")
            private String specialization;
            /**
             * The key is spelled "participentsCount", and the field, getter and setter keep that
             * spelling. Changing the key string would stop Gson from filling the field. Nothing
             * here derives it from attendees.size(), so the two can differ.
             */
            @SerializedName("participentsCount")
            private int participentsCount;
            /**
             * This is null when absent. Each entry maps the keys userTypeID, firstName, lastName
             * and specialization, the same four keys this class uses for its own fields.
             */
            @SerializedName("attendees")
            private List<AttendeesBean> attendees;

            public int getConferenceID() {
                return conferenceID;
            }

            public void setConferenceID(int conferenceID) {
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

            public int getUserTypeID() {
                return userTypeID;
            }

            public void setUserTypeID(int userTypeID) {
                this.userTypeID = userTypeID;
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

            public String getSpecialization() {
                return specialization;
            }

            public void setSpecialization(String specialization) {
                this.specialization = specialization;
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

            /**
             * The class is static, so each attendee holds no reference to an enclosing
             * ConferenceBean and can be built by Gson or serialized on its own.
             */
            public static class AttendeesBean implements Serializable {

                @SerializedName("userTypeID")
                private int userTypeID;
                @SerializedName("firstName")
                private String firstName;
                @SerializedName("lastName")
                private String lastName;
                @SerializedName("specialization")
                private String specialization;

                public int getUserTypeID() {
                    return userTypeID;
                }

                public void setUserTypeID(int userTypeID) {
                    this.userTypeID = userTypeID;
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

                public String getSpecialization() {
                    return specialization;
                }

                public void setSpecialization(String specialization) {
                    this.specialization = specialization;
                }
            }
        }

        /**
         * A provider's appointment with its slots.
         */
        public static class AppointmentBean implements Serializable {

            /**
             * The three ID fields are ints and each falls to 0 when its key is missing.
             */
            @SerializedName("userID")
            private int userID;
            @SerializedName("clientID")
            private int clientID;
            @SerializedName("orgNodeID")
            private int orgNodeID;
            @SerializedName("firstName")
            private String firstName;
            @SerializedName("lastName")
            private String lastName;
            @SerializedName("specialization")
            private String specialization;
            /**
             * userType is a String here, while conferences and attendees carry a numeric
             * userTypeID, so the two cannot be compared without a conversion.
             */
            @SerializedName("userType")
            private String userType;
            /**
             * This is null when absent. One appointment can hold several slots, each with its own
             * times, event name, notes and patientID.
             */
            @SerializedName("slotList")
            private List<SlotListBean> slotList;

            public int getUserID() {
                return userID;
            }

            public void setUserID(int userID) {
                this.userID = userID;
            }

            public int getClientID() {
                return clientID;
            }

            public void setClientID(int clientID) {
                this.clientID = clientID;
            }

            public int getOrgNodeID() {
                return orgNodeID;
            }

            public void setOrgNodeID(int orgNodeID) {
                this.orgNodeID = orgNodeID;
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

            public String getSpecialization() {
                return specialization;
            }

            public void setSpecialization(String specialization) {
                this.specialization = specialization;
            }

            public String getUserType() {
                return userType;
            }

            public void setUserType(String userType) {
                this.userType = userType;
            }

            public List<SlotListBean> getSlotList() {
                return slotList;
            }

            public void setSlotList(List<SlotListBean> slotList) {
                this.slotList = slotList;
            }

            /**
             * One booked slot; start and end are epoch milliseconds sent as text.
             */
            public static class SlotListBean implements Serializable {

                /**
                 * Parse it the same way as conference times. A start of "0" and an end of
                 * "1800000" give a 30-minute slot.
                 */
                @SerializedName("startDateTime")
                private String startDateTime;
                @SerializedName("endDateTime")
                private String endDateTime;
                @SerializedName("calendarEventName")
                private String calendarEventName;
                @SerializedName("calendarEventNotes")
                private String calendarEventNotes;
                /**
                 * A value of 0 appears both when the key is absent and when the JSON sends 0; the
                 * two cases cannot be told apart.
                 */
                @SerializedName("patientID")
                private int patientID;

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

                public String getCalendarEventName() {
                    return calendarEventName;
                }

                public void setCalendarEventName(String calendarEventName) {
                    this.calendarEventName = calendarEventName;
                }

                public String getCalendarEventNotes() {
                    return calendarEventNotes;
                }

                public void setCalendarEventNotes(String calendarEventNotes) {
                    this.calendarEventNotes = calendarEventNotes;
                }

                public int getPatientID() {
                    return patientID;
                }

                public void setPatientID(int patientID) {
                    this.patientID = patientID;
                }
            }
        }

        /**
         * A calendar event; times are epoch milliseconds sent as text.
         */
        public static class EventsBean implements Serializable {

            /**
             * Events use the keys scheduleStartDateTime and scheduleEndDateTime, not startDateTime
             * and endDateTime as conferences and slots do. Code that sorts every item by time must
             * therefore call a different getter for each type.
             */
            @SerializedName("scheduleStartDateTime")
            private String scheduleStartDateTime;
            @SerializedName("scheduleEndDateTime")
            private String scheduleEndDateTime;
            /**
             * The event name and notes use the same keys as in SlotListBean, so one reader can
             * handle both.
             */
            @SerializedName("calendarEventName")
            private String calendarEventName;
            @SerializedName("calendarEventNotes")
            private String calendarEventNotes;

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

            public String getCalendarEventNotes() {
                return calendarEventNotes;
            }

            public void setCalendarEventNotes(String calendarEventNotes) {
                this.calendarEventNotes = calendarEventNotes;
            }
        }

        /**
         * A home visit; the start time is epoch milliseconds sent as text.
         */
        public static class HomevisitBean implements Serializable {

            /**
             * A home visit carries only a start key and no end, so no duration can be computed
             * from this object alone.
             */
            @SerializedName("scheduleStartDateTime")
            private String scheduleStartDateTime;

            public String getScheduleStartDateTime() {
                return scheduleStartDateTime;
            }

            public void setScheduleStartDateTime(String scheduleStartDateTime) {
                this.scheduleStartDateTime = scheduleStartDateTime;
            }
        }
    }
}

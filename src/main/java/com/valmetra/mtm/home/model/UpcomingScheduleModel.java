/*
 * Gson maps the day's schedule reply into status, exception and a payload of three independent
 * lists: conferences with their attendees, plain calendar events, and home visits. Each list comes
 * from its own key and is null when the reply leaves that key out, so callers check each one
 * separately. Conference times are JSON numbers read straight into long fields. Event and
 * HomeVisit times arrive as strings and must be parsed before they can be compared or sorted
 * together. The payload and entry types implement Serializable so that one entry can be passed
 * between screens in a Bundle.
 */
package com.valmetra.mtm.home.model;

import com.google.gson.annotations.SerializedName;
import com.valmetra.mtm.networking.ExceptionResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Today's schedule of a care giver. Conference and HomeVisit entries travel in a Bundle, so they
 * are Serializable.
 */
public class UpcomingScheduleModel implements Serializable {

    /**
     * Raw status text; this class does not compare it to anything.
     */
    @SerializedName("status")
    private String status;
    @SerializedName("payload")
    private PayloadModel payload;
    /**
     * Typed as ExceptionModel, whose fields all come from ExceptionResponse.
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

    public static class ExceptionModel extends ExceptionResponse {

    }

    /**
     * Serializable as well, because the whole payload can go into a Bundle only if every object
     * reachable from it is serializable.
     */
    public static class PayloadModel implements Serializable {

        /**
         * Declared as ArrayList rather than List, so the getter returns a concrete Serializable
         * list that can go into a Bundle or Intent extra without a cast; Gson builds an ArrayList
         * here in any case.
         */
        @SerializedName("conference")
        private ArrayList<Conference> conference;
        /**
         * Gson builds these as ArrayList too, but the declared type is List, so a caller that
         * needs a Serializable type must cast or copy.
         */
        @SerializedName("events")
        private List<Event> events;
        /**
         * Named homevisit to match the JSON key; it holds zero or more visits, unlike the single
         * homevisit object in ReloadMedicationModel.
         */
        @SerializedName("homevisit")
        private List<HomeVisit> homevisit;

        public ArrayList<Conference> getConference() {
            return conference;
        }

        public void setConference(ArrayList<Conference> conference) {
            this.conference = conference;
        }

        public List<Event> getEvents() {
            return events;
        }

        public void setEvents(List<Event> events) {
            this.events = events;
        }

        public List<HomeVisit> getHomevisit() {
            return homevisit;
        }

        public void setHomevisit(List<HomeVisit> homevisit) {
            this.homevisit = homevisit;
        }

        /**
         * Start and end are epoch milliseconds.
         */
        public static class Conference implements Serializable {

            /**
             * Kept as text, so compare IDs with equals rather than ==.
             */
            @SerializedName("conferenceID")
            private String conferenceID;
            @SerializedName("title")
            private String title;
            @SerializedName("note")
            private String note;
            /**
             * Epoch milliseconds as a JSON number, read directly into a long; a missing key leaves
             * 0, which reads as the epoch itself rather than as an error.
             */
            @SerializedName("startDateTime")
            private long startDateTime;
            /**
             * Uses the same unit as startDateTime, so the duration in minutes is (end - start) /
             * 60000; for example, 5400000 ms apart gives 90.
             */
            @SerializedName("endDateTime")
            private long endDateTime;
            /**
             * A single first and last name at conference level, kept apart from the names in
             * attendees.
             */
            @SerializedName("firstName")
            private String firstName;
            @SerializedName("lastName")
            private String lastName;
            /**
             * The key is spelled exactly as the JSON sends it, and changing the string would leave
             * the field null. The value is text and is sent separately from attendees; nothing
             * here keeps it equal to attendees.size(), so parse it with Integer.parseInt if
             * arithmetic is needed.
             */
            @SerializedName("participentsCount")
            private String participentsCount;
            /**
             * Each Attendees entry carries only a first and last name; the list is null when the
             * key is missing.
             */
            @SerializedName("attendees")
            private List<Attendees> attendees;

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

            public long getStartDateTime() {
                return startDateTime;
            }

            public void setStartDateTime(long startDateTime) {
                this.startDateTime = startDateTime;
            }

            public long getEndDateTime() {
                return endDateTime;
            }

            public void setEndDateTime(long endDateTime) {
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

            public String getParticipentsCount() {
                return participentsCount;
            }

            public void setParticipentsCount(String participentsCount) {
                this.participentsCount = participentsCount;
            }

            public List<Attendees> getAttendees() {
                return attendees;
            }

            public void setAttendees(List<Attendees> attendees) {
                this.attendees = attendees;
            }

            /**
             * Must stay Serializable, since a Conference in a Bundle carries its attendees list
             * and serialization walks into every element.
             */
            public static class Attendees implements Serializable {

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
        }

        /**
         * Start and end are epoch milliseconds sent as text.
         */
        public static class HomeVisit implements Serializable {

            /**
             * Text identifier of a user tied to the visit; compare with equals.
             */
            @SerializedName("userID")
            private String userID;
            @SerializedName("calendarEventID")
            private String calendarEventID;
            /**
             * Arrives as a string, unlike Conference's long, so sorting visits and conferences
             * together needs Long.parseLong on this value first.
             */
            @SerializedName("scheduleStartDateTime")
            private String scheduleStartDateTime;
            @SerializedName("scheduleEndDateTime")
            private String scheduleEndDateTime;
            /**
             * First and last name come as two fields here, where ReloadMedicationModel sends
             * attendeeName as one.
             */
            @SerializedName("attendeeFirstName")
            private String attendeeFirstName;
            @SerializedName("attendeeLastName")
            private String attendeeLastName;
            /**
             * Event name, location and notes are stored exactly as sent; none is checked or
             * trimmed here.
             */
            @SerializedName("calendarEventName")
            private String calendarEventName;
            @SerializedName("calendarEventLocation")
            private String calendarEventLocation;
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

            public String getAttendeeFirstName() {
                return attendeeFirstName;
            }

            public void setAttendeeFirstName(String attendeeFirstName) {
                this.attendeeFirstName = attendeeFirstName;
            }

            public String getAttendeeLastName() {
                return attendeeLastName;
            }

            public void setAttendeeLastName(String attendeeLastName) {
                this.attendeeLastName = attendeeLastName;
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
         * Start and end are epoch milliseconds sent as text.
         */
        public static class Event implements Serializable {

            /**
             * Only a name and a time window; in this model an event has no location, notes or
             * attendees.
             */
            @SerializedName("calendarEventName")
            private String calendarEventName;
            /**
             * Text, as in HomeVisit, so the same parsing step applies before comparing with
             * Conference times.
             */
            @SerializedName("scheduleStartDateTime")
            private String scheduleStartDateTime;
            @SerializedName("scheduleEndDateTime")
            private String scheduleEndDateTime;

            public String getCalendarEventName() {
                return calendarEventName;
            }

            public void setCalendarEventName(String calendarEventName) {
                this.calendarEventName = calendarEventName;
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
        }
    }
}

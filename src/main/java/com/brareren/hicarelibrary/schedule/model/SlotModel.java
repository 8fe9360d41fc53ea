/*
 * Gson turns one appointment-slots reply into this tree of nested classes, using each
 * @SerializedName key to choose the JSON field for a Java field. SlotModel holds a status string,
 * a PayloadBean and an ExceptionBean. PayloadBean holds four lists, one per entry kind; conference
 * entries nest their attendees and appointment entries nest their slots. Nothing here computes or
 * validates a value, and each getter returns the stored field itself. The two calendar alert IDs
 * on a slot are the only fields with setters, so every other field keeps the value Gson wrote
 * during parsing.
 */
package com.brareren.hicarelibrary.schedule.model;

import com.brareren.hicarelibrary.networkhandler.errors.ExceptionResponse;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of APIService.appointmentSlots (read from the JsonObject): one day's conferences, events, home
 * visits and appointment slots.
 */
public class SlotModel {

    /**
     * Kept as the raw text of the reply's status key. No value is checked here, so callers decide
     * what counts as success.
     */
    @SerializedName("status")
    private String status;
    /**
     * Null when the reply has no payload key or sends it as null, so check it before reaching any
     * of the lists.
     */
    @SerializedName("payload")
    private PayloadBean payload;
    /**
     * Null unless the reply carries an exception key. Its fields come from ExceptionResponse,
     * because ExceptionBean declares none of its own.
     */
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
     * Groups the day's entries by kind in four independent lists. Entries in different lists are
     * tied together only by the IDs and user fields each one carries.
     */
    public static class PayloadBean {

        /**
         * Gson builds each List from the matching JSON array. An empty array gives an empty list
         * and a missing key leaves null, so each of these getters can return either.
         */
        @SerializedName("conference")
        private List<ConferenceBean> conference;
        @SerializedName("events")
        private List<EventsBean> events;
        @SerializedName("homevisit")
        private List<HomevisitBean> homevisit;
        @SerializedName("appointment")
        private List<AppointmentBean> appointment;

        /**
         * Returns the held list itself rather than a copy. Adding or removing entries through it
         * changes what every later caller of this getter sees.
         */
        public List<ConferenceBean> getConference() {
            return conference;
        }

        public List<EventsBean> getEvents() {
            return events;
        }

        public List<HomevisitBean> getHomevisit() {
            return homevisit;
        }

        public List<AppointmentBean> getAppointment() {
            return appointment;
        }

        /**
         * One conference entry. The user fields at this level (userID, names, image and user type)
         * are filled from the conference object itself, apart from whatever each attendee in the
         * list carries.
         */
        public static class ConferenceBean {

            /**
             * As with every int field in this model, a missing key leaves 0. A JSON value that is
             * not a whole number within int range makes Gson throw while converting the reply.
             */
            @SerializedName("conferenceID")
            private int conferenceID;
            @SerializedName("title")
            private String title;
            @SerializedName("note")
            private String note;
            /**
             * Plain text; nothing checks that it is a well-formed address before a caller uses it.
             */
            @SerializedName("link")
            private String link;
            @SerializedName("userID")
            private int userID;
            @SerializedName("firstName")
            private String firstName;
            @SerializedName("lastName")
            private String lastName;
            @SerializedName("imageInBase64String")
            private String imageInBase64String;
            /**
             * Start and end stay as unparsed text, so a malformed value only shows up where a
             * caller converts it to a time.
             */
            @SerializedName("startDateTime")
            private String startDateTime;
            @SerializedName("endDateTime")
            private String endDateTime;
            @SerializedName("userTypeID")
            private int userTypeID;
            @SerializedName("userType")
            private String userType;
            /**
             * Both counts are read straight from the reply and are not derived from the attendees
             * list. participentsCount can therefore differ from getAttendees().size().
             */
            @SerializedName("participentsCount")
            private int participentsCount;
            @SerializedName("schedulesCount")
            private int schedulesCount;
            /**
             * Null if the conference has no attendees key. Attendee order is the array order from
             * the reply, since nothing here sorts.
             */
            @SerializedName("attendees")
            private List<AttendeesBean> attendees;

            public int getConferenceID() {
                return conferenceID;
            }

            public String getTitle() {
                return title;
            }

            public String getNote() {
                return note;
            }

            public String getLink() {
                return link;
            }

            public int getUserID() {
                return userID;
            }

            public String getFirstName() {
                return firstName;
            }

            public String getLastName() {
                return lastName;
            }

            public String getImageInBase64String() {
                return imageInBase64String;
            }

            public String getStartDateTime() {
                return startDateTime;
            }

            public String getEndDateTime() {
                return endDateTime;
            }

            public int getUserTypeID() {
                return userTypeID;
            }

            public String getUserType() {
                return userType;
            }

            public int getParticipentsCount() {
                return participentsCount;
            }

            public int getSchedulesCount() {
                return schedulesCount;
            }

            public List<AttendeesBean> getAttendees() {
                return attendees;
            }

            /**
             * The status key here belongs to the attendee and is unrelated to the top-level
             * SlotModel status, although both use the same JSON name.
             */
            public static class AttendeesBean {

                @SerializedName("userID")
                private int userID;
                @SerializedName("firstName")
                private String firstName;
                @SerializedName("lastName")
                private String lastName;
                @SerializedName("email")
                private String email;
                @SerializedName("userTypeID")
                private int userTypeID;
                @SerializedName("userType")
                private String userType;
                @SerializedName("specialization")
                private String specialization;
                @SerializedName("status")
                private String status;
                /**
                 * An attendee can carry both an inline image string and imageUrl. The model keeps
                 * both and picks neither, so display code must handle either one being null.
                 */
                @SerializedName("imageInBase64String")
                private String imageInBase64String;
                @SerializedName("imageUrl")
                private String imageUrl;

                public int getUserID() {
                    return userID;
                }

                public String getFirstName() {
                    return firstName;
                }

                public String getLastName() {
                    return lastName;
                }

                public String getEmail() {
                    return email;
                }

                public int getUserTypeID() {
                    return userTypeID;
                }

                public String getUserType() {
                    return userType;
                }

                public String getSpecialization() {
                    return specialization;
                }

                public String getStatus() {
                    return status;
                }

                public String getImageInBase64String() {
                    return imageInBase64String;
                }

                public String getImageUrl() {
                    return imageUrl;
                }
            }
        }

        /**
         * Uses the same eleven keys as HomevisitBean, but the two classes share no parent type.
         * Renaming or adding one of those shared keys means editing both classes.
         */
        public static class EventsBean {

            @SerializedName("userID")
            private int userID;
            /**
             * Read as a String, not a number, so its unit and format are whatever the reply sends.
             * Callers must parse it themselves.
             */
            @SerializedName("calendarEventDuration")
            private String calendarEventDuration;
            @SerializedName("calendarScheduleID")
            private int calendarScheduleID;
            @SerializedName("calendarEventID")
            private int calendarEventID;
            @SerializedName("calendarEventName")
            private String calendarEventName;
            @SerializedName("calendarEventType")
            private String calendarEventType;
            @SerializedName("calendarEventNotes")
            private String calendarEventNotes;
            /**
             * Icon and colour are kept as received. Nothing here maps them to resources or parses
             * the colour value.
             */
            @SerializedName("calendarEventIcon")
            private String calendarEventIcon;
            @SerializedName("calendarEventColor")
            private String calendarEventColor;
            /**
             * Start and end times stay as text. Nothing here parses or orders them, so checking
             * that the end follows the start is left to callers.
             */
            @SerializedName("scheduleStartDateTime")
            private String scheduleStartDateTime;
            @SerializedName("scheduleEndDateTime")
            private String scheduleEndDateTime;

            public int getUserID() {
                return userID;
            }

            public String getCalendarEventDuration() {
                return calendarEventDuration;
            }

            public int getCalendarScheduleID() {
                return calendarScheduleID;
            }

            public int getCalendarEventID() {
                return calendarEventID;
            }

            public String getCalendarEventName() {
                return calendarEventName;
            }

            public String getCalendarEventType() {
                return calendarEventType;
            }

            public String getCalendarEventNotes() {
                return calendarEventNotes;
            }

            public String getCalendarEventIcon() {
                return calendarEventIcon;
            }

            public String getCalendarEventColor() {
                return calendarEventColor;
            }

            public String getScheduleStartDateTime() {
                return scheduleStartDateTime;
            }

            public String getScheduleEndDateTime() {
                return scheduleEndDateTime;
            }
        }

        /**
         * Adds four keys to the EventsBean set: attendeeID, calendarEventLocation, and the
         * attendee's first and last name.
         */
        public static class HomevisitBean {

            @SerializedName("userID")
            private int userID;
            @SerializedName("calendarEventDuration")
            private String calendarEventDuration;
            @SerializedName("calendarScheduleID")
            private int calendarScheduleID;
            @SerializedName("calendarEventID")
            private int calendarEventID;
            @SerializedName("calendarEventName")
            private String calendarEventName;
            @SerializedName("calendarEventType")
            private String calendarEventType;
            @SerializedName("calendarEventNotes")
            private String calendarEventNotes;
            @SerializedName("calendarEventIcon")
            private String calendarEventIcon;
            @SerializedName("calendarEventColor")
            private String calendarEventColor;
            @SerializedName("scheduleStartDateTime")
            private String scheduleStartDateTime;
            @SerializedName("scheduleEndDateTime")
            private String scheduleEndDateTime;
            /**
             * Because this is a primitive int, a home visit with no attendeeID key reads as 0. A
             * real ID of 0 cannot be told apart from a missing one.
             */
            @SerializedName("attendeeID")
            private int attendeeID;
            @SerializedName("calendarEventLocation")
            private String calendarEventLocation;
            @SerializedName("attendeeFirstName")
            private String attendeeFirstName;
            @SerializedName("attendeeLastName")
            private String attendeeLastName;

            public int getUserID() {
                return userID;
            }

            public String getCalendarEventDuration() {
                return calendarEventDuration;
            }

            public int getCalendarScheduleID() {
                return calendarScheduleID;
            }

            public int getCalendarEventID() {
                return calendarEventID;
            }

            public String getCalendarEventName() {
                return calendarEventName;
            }

            public String getCalendarEventType() {
                return calendarEventType;
            }

            public String getCalendarEventNotes() {
                return calendarEventNotes;
            }

            public String getCalendarEventIcon() {
                return calendarEventIcon;
            }

            public String getCalendarEventColor() {
                return calendarEventColor;
            }

            public String getScheduleStartDateTime() {
                return scheduleStartDateTime;
            }

            public String getScheduleEndDateTime() {
                return scheduleEndDateTime;
            }

            public int getAttendeeID() {
                return attendeeID;
            }

            public String getCalendarEventLocation() {
                return calendarEventLocation;
            }

            public String getAttendeeFirstName() {
                return attendeeFirstName;
            }

            public String getAttendeeLastName() {
                return attendeeLastName;
            }
        }

        /**
         * A doctor and the appointment slots of the requested day.
         */
        public static class AppointmentBean {

            @SerializedName("userID")
            private int userID;
            @SerializedName("firstName")
            private String firstName;
            @SerializedName("lastName")
            private String lastName;
            @SerializedName("specialization")
            private String specialization;
            @SerializedName("userType")
            private String userType;
            /**
             * This doctor's slots in the order the reply lists them. The list is null when the key
             * is missing, so check it before iterating.
             */
            @SerializedName("slotList")
            private List<SlotListBean> slotList;

            public int getUserID() {
                return userID;
            }

            public String getFirstName() {
                return firstName;
            }

            public String getLastName() {
                return lastName;
            }

            public String getSpecialization() {
                return specialization;
            }

            public String getUserType() {
                return userType;
            }

            public List<SlotListBean> getSlotList() {
                return slotList;
            }

            /**
             * One appointment slot; times are epoch milliseconds as text, isBooked is "YES" or "No".
             */
            public static class SlotListBean {

                @SerializedName("appointmentSlotID")
                private int appointmentSlotID;
                /**
                 * The key is spelled userId here, unlike userID elsewhere in this model. Gson
                 * matches keys case-sensitively, so this field only fills if the JSON uses this
                 * exact spelling; otherwise it stays 0.
                 */
                @SerializedName("userId")
                private int userId;
                @SerializedName("startDateTime")
                private String startDateTime;
                @SerializedName("endDateTime")
                private String endDateTime;
                /**
                 * Kept as the raw string, with no boolean derived here. Callers work out booked
                 * status by comparing the text themselves.
                 */
                @SerializedName("isBooked")
                private String isBooked;
                @SerializedName("orgNodeID")
                private int orgNodeID;
                @SerializedName("orgNodeName")
                private String orgNodeName;
                /**
                 * 0 when the reply omits this key for the slot, just like any other int field.
                 */
                @SerializedName("patientID")
                private int patientID;
                /**
                 * Separate from the AppointmentBean's firstName and lastName. Gson fills each pair
                 * from its own JSON object, so the two pairs can hold different names.
                 */
                @SerializedName("firstName")
                private String firstName;
                @SerializedName("lastName")
                private String lastName;
                /**
                 * These slot-level calendar fields are null unless the reply includes them for
                 * this particular slot.
                 */
                @SerializedName("calendarEventName")
                private String calendarEventName;
                @SerializedName("calendarEventNotes")
                private String calendarEventNotes;
                @SerializedName("calendarEventLocation")
                private String calendarEventLocation;
                /**
                 * The only two fields in the model that can change after parsing. A value set here
                 * lives only in this object; parsing a fresh reply creates new objects holding
                 * whatever the server sends.
                 */
                @SerializedName("calendarAlertID1")
                private String calendarAlertID1;
                @SerializedName("calendarAlertID2")
                private String calendarAlertID2;
                @SerializedName("appointmentReason")
                private String appointmentReason;

                public int getAppointmentSlotID() {
                    return appointmentSlotID;
                }

                public int getUserId() {
                    return userId;
                }

                public String getStartDateTime() {
                    return startDateTime;
                }

                public String getEndDateTime() {
                    return endDateTime;
                }

                public String getIsBooked() {
                    return isBooked;
                }

                public int getOrgNodeID() {
                    return orgNodeID;
                }

                public String getOrgNodeName() {
                    return orgNodeName;
                }

                public int getPatientID() {
                    return patientID;
                }

                public String getFirstName() {
                    return firstName;
                }

                public String getLastName() {
                    return lastName;
                }

                public String getCalendarEventName() {
                    return calendarEventName;
                }

                public String getCalendarEventNotes() {
                    return calendarEventNotes;
                }

                public String getCalendarEventLocation() {
                    return calendarEventLocation;
                }

                public String getCalendarAlertID1() {
                    return calendarAlertID1;
                }

                /**
                 * Replaces the stored value without any check. Passing null clears it.
                 */
                public void setCalendarAlertID1(String calendarAlertID1) {
                    this.calendarAlertID1 = calendarAlertID1;
                }

                public String getCalendarAlertID2() {
                    return calendarAlertID2;
                }

                /**
                 * Works like setCalendarAlertID1, but the second ID is stored independently, so
                 * either one can be set or cleared without touching the other.
                 */
                public void setCalendarAlertID2(String calendarAlertID2) {
                    this.calendarAlertID2 = calendarAlertID2;
                }

                /**
                 * Text as received; null when the reply has no appointmentReason key for this
                 * slot.
                 */
                public String getAppointmentReason() {
                    return appointmentReason;
                }
            }
        }
    }

    /**
     * Adds no members, so Gson fills only the fields inherited from ExceptionResponse. Exception
     * keys in the reply that match no inherited field are ignored by Gson's default parsing.
     */
    public static class ExceptionBean extends ExceptionResponse {

    }
}

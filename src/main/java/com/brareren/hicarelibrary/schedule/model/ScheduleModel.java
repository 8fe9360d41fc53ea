/*
 * Groups the Gson-mapped agenda row type inside two empty wrappers, so outside code names it as
 * ScheduleModel.PayloadBean.ScheduleBean. A row holds the fields of all schedule kinds side by
 * side, plus its attendees and the slots it covers as nested lists. Every row class has a getter
 * and a setter for each field, so rows can be filled by Gson from JSON or by hand from other
 * models. All three row classes implement Serializable, which lets a whole row, lists included, be
 * written out as one Java object stream.
 */
package com.brareren.hicarelibrary.schedule.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Holder of the agenda row type shown by ScheduleAdapter.
 */
public class ScheduleModel {


    /**
     * PayloadBean declares no fields, so it only gives ScheduleBean its nested name; Gson would
     * map nothing into it.
     */
    public static class PayloadBean {


        /**
         * One row of the agenda, built from a SlotModel entry; scheduleType is "conference", "event",
         * "homevisit" or "appointment", sortedDateTime its start (epoch milliseconds as text).
         */
        public static class ScheduleBean implements Serializable {

            /**
             * Gson matches keys case-sensitively by the SerializedName value, so renaming a field
             * is safe only while its annotation keeps the JSON key. A key absent from the JSON
             * leaves an int at 0 and a String or List at null. A row built by hand that skips a
             * setter ends up the same way.
             */
            @SerializedName("conferenceID")
            private int conferenceID;
            /**
             * title and note are plain text with no length limit here, and either may be null.
             */
            @SerializedName("title")
            private String title;
            @SerializedName("note")
            private String note;
            /**
             * link is stored as the text given; nothing in this class checks that it is a usable
             * address.
             */
            @SerializedName("link")
            private String link;
            /**
             * userID, firstName and lastName are separate from attendeeID, attendeeFirstName and
             * attendeeLastName. The class keeps both sets and never copies one into the other.
             */
            @SerializedName("userID")
            private int userID;
            @SerializedName("firstName")
            private String firstName;
            @SerializedName("lastName")
            private String lastName;
            /**
             * The picture travels as Base64 text, which is about a third larger than the raw
             * image: 3 bytes become 4 characters, so 30,000 bytes become 40,000 characters. The
             * whole text is written out each time the row is serialized.
             */
            @SerializedName("imageInBase64String")
            private String imageInBase64String;
            /**
             * startDateTime and endDateTime are text with no format enforced. The row also has
             * scheduleStartDateTime, scheduleEndDateTime and sortedDateTime, and no code here
             * keeps them in step.
             */
            @SerializedName("startDateTime")
            private String startDateTime;
            @SerializedName("endDateTime")
            private String endDateTime;
            /**
             * userTypeID and userType are independent, so setting one leaves the other unchanged.
             */
            @SerializedName("userTypeID")
            private int userTypeID;
            @SerializedName("userType")
            private String userType;
            /**
             * participentsCount and schedulesCount are stored counts, not computed from the sizes
             * of attendees or slotList, so they can differ from those lists.
             */
            @SerializedName("participentsCount")
            private int participentsCount;
            @SerializedName("schedulesCount")
            private int schedulesCount;
            /**
             * clientID defaults to 0 when absent, so 0 cannot be told apart from a missing id.
             */
            @SerializedName("clientID")
            private int clientID;
            /**
             * calendarEventDuration is text, not a number, so it must be parsed before any
             * arithmetic; its unit is not fixed by this class.
             */
            @SerializedName("calendarEventDuration")
            private String calendarEventDuration;
            /**
             * calendarScheduleID and calendarEventID are separate ids, each 0 when unset, and a
             * row may carry either one without the other.
             */
            @SerializedName("calendarScheduleID")
            private int calendarScheduleID;
            @SerializedName("calendarEventID")
            private int calendarEventID;
            /**
             * calendarEventName and calendarEventType use the same keys as AddEventRequest, but
             * nothing here links a row to the request that created it.
             */
            @SerializedName("calendarEventName")
            private String calendarEventName;
            @SerializedName("calendarEventType")
            private String calendarEventType;
            @SerializedName("calendarEventNotes")
            private String calendarEventNotes;
            /**
             * Icon and color are plain text that is not parsed here, so a malformed value shows up
             * only where it is used.
             */
            @SerializedName("calendarEventIcon")
            private String calendarEventIcon;
            @SerializedName("calendarEventColor")
            private String calendarEventColor;
            @SerializedName("scheduleStartDateTime")
            private String scheduleStartDateTime;
            @SerializedName("scheduleEndDateTime")
            private String scheduleEndDateTime;
            @SerializedName("attendeeID")
            private int attendeeID;
            /**
             * calendarEventLocation is free text. A SlotListBean carries its own location field,
             * and the two are not kept in sync.
             */
            @SerializedName("calendarEventLocation")
            private String calendarEventLocation;
            @SerializedName("attendeeFirstName")
            private String attendeeFirstName;
            @SerializedName("attendeeLastName")
            private String attendeeLastName;
            @SerializedName("specialization")
            private String specialization;
            /**
             * sortedDateTime is text, so text order matches time order only while every value has
             * the same number of digits. For example, "999" sorts after "1000" as text, although
             * 999 is the smaller number.
             */
            @SerializedName("sortedDateTime")
            private String sortedDateTime;
            /**
             * scheduleType is text, so checks on it compare strings and depend on exact case and
             * spelling; for example, "Event" does not equal "event".
             */
            @SerializedName("scheduleType")
            private String scheduleType;
            /**
             * slotId uses the key "slotId", while SlotListBean names its id appointmentSlotID, and
             * nothing in this class links the two.
             */
            @SerializedName("slotId")
            private int slotId;
            /**
             * Both lists are stored and returned as the same reference and are not copied here. A
             * change made through the getter, or to the list passed to the setter, shows in the
             * row, and either list is null when never set.
             */
            @SerializedName("attendees")
            private List<AttendeesBean> attendees;
            /**
             * For the row to serialize, the list objects must be Serializable too; the ArrayList
             * that Gson creates for a List field is.
             */
            @SerializedName("slotList")
            private List<SlotListBean> slotList;

            public int getConferenceID() {
                return conferenceID;
            }

            /**
             * Setters do no checking, so any int, zero and negative included, is stored.
             */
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

            public String getLink() {
                return link;
            }

            public void setLink(String link) {
                this.link = link;
            }

            public int getUserID() {
                return userID;
            }

            public void setUserID(int userID) {
                this.userID = userID;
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

            public String getImageInBase64String() {
                return imageInBase64String;
            }

            /**
             * Replacing the Base64 text swaps the whole image, and no size limit applies here.
             */
            public void setImageInBase64String(String imageInBase64String) {
                this.imageInBase64String = imageInBase64String;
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

            public String getUserType() {
                return userType;
            }

            public void setUserType(String userType) {
                this.userType = userType;
            }

            public int getParticipentsCount() {
                return participentsCount;
            }

            public void setParticipentsCount(int participentsCount) {
                this.participentsCount = participentsCount;
            }

            public int getSchedulesCount() {
                return schedulesCount;
            }

            public void setSchedulesCount(int schedulesCount) {
                this.schedulesCount = schedulesCount;
            }

            public int getClientID() {
                return clientID;
            }

            public void setClientID(int clientID) {
                this.clientID = clientID;
            }

            public String getCalendarEventDuration() {
                return calendarEventDuration;
            }

            public void setCalendarEventDuration(String calendarEventDuration) {
                this.calendarEventDuration = calendarEventDuration;
            }

            public int getCalendarScheduleID() {
                return calendarScheduleID;
            }

            public void setCalendarScheduleID(int calendarScheduleID) {
                this.calendarScheduleID = calendarScheduleID;
            }

            public int getCalendarEventID() {
                return calendarEventID;
            }

            public void setCalendarEventID(int calendarEventID) {
                this.calendarEventID = calendarEventID;
            }

            public String getCalendarEventName() {
                return calendarEventName;
            }

            public void setCalendarEventName(String calendarEventName) {
                this.calendarEventName = calendarEventName;
            }

            public String getCalendarEventType() {
                return calendarEventType;
            }

            public void setCalendarEventType(String calendarEventType) {
                this.calendarEventType = calendarEventType;
            }

            public String getCalendarEventNotes() {
                return calendarEventNotes;
            }

            public void setCalendarEventNotes(String calendarEventNotes) {
                this.calendarEventNotes = calendarEventNotes;
            }

            public String getCalendarEventIcon() {
                return calendarEventIcon;
            }

            public void setCalendarEventIcon(String calendarEventIcon) {
                this.calendarEventIcon = calendarEventIcon;
            }

            public String getCalendarEventColor() {
                return calendarEventColor;
            }

            public void setCalendarEventColor(String calendarEventColor) {
                this.calendarEventColor = calendarEventColor;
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

            public int getAttendeeID() {
                return attendeeID;
            }

            public void setAttendeeID(int attendeeID) {
                this.attendeeID = attendeeID;
            }

            public String getCalendarEventLocation() {
                return calendarEventLocation;
            }

            public void setCalendarEventLocation(String calendarEventLocation) {
                this.calendarEventLocation = calendarEventLocation;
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

            public String getSpecialization() {
                return specialization;
            }

            public void setSpecialization(String specialization) {
                this.specialization = specialization;
            }

            /**
             * Returns the stored text unparsed; turning it into milliseconds with Long.parseLong
             * throws NumberFormatException when the text is null or not a whole number.
             */
            public String getSortedDateTime() {
                return sortedDateTime;
            }

            public void setSortedDateTime(String sortedDateTime) {
                this.sortedDateTime = sortedDateTime;
            }

            public String getScheduleType() {
                return scheduleType;
            }

            /**
             * Any text is accepted, including values outside the four listed in the class comment.
             */
            public void setScheduleType(String scheduleType) {
                this.scheduleType = scheduleType;
            }

            public int getSlotId() {
                return slotId;
            }

            public void setSlotId(int slotId) {
                this.slotId = slotId;
            }

            /**
             * Returns the list itself, or null if it was never set, so adding an attendee through
             * it changes this row without a call to setAttendees.
             */
            public List<AttendeesBean> getAttendees() {
                return attendees;
            }

            public void setAttendees(List<AttendeesBean> attendees) {
                this.attendees = attendees;
            }

            public List<SlotListBean> getSlotList() {
                return slotList;
            }

            /**
             * Keeps the caller's list object, so later changes to that list appear in this row.
             */
            public void setSlotList(List<SlotListBean> slotList) {
                this.slotList = slotList;
            }

            /**
             * Implements Serializable because Java serialization writes every non-transient field
             * of a ScheduleBean, and a list element of a non-serializable class would make writing
             * the row fail with NotSerializableException.
             */
            public static class AttendeesBean implements Serializable {

                /**
                 * userID here uses the same key as the row's userID but is a field of this
                 * attendee entry; the two values are stored separately.
                 */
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
                /**
                 * status is this attendee's own text, separate from any status of the reply, and
                 * its values are not fixed here.
                 */
                @SerializedName("status")
                private String status;
                @SerializedName("imageInBase64String")
                private String imageInBase64String;
                /**
                 * An attendee may carry a picture as a URL, as Base64 text, as both or as neither.
                 * The two fields are independent, and each is null when absent.
                 */
                @SerializedName("imageUrl")
                private String imageUrl;

                public int getUserID() {
                    return userID;
                }

                public void setUserID(int userID) {
                    this.userID = userID;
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

                public String getEmail() {
                    return email;
                }

                public void setEmail(String email) {
                    this.email = email;
                }

                public int getUserTypeID() {
                    return userTypeID;
                }

                public void setUserTypeID(int userTypeID) {
                    this.userTypeID = userTypeID;
                }

                public String getUserType() {
                    return userType;
                }

                public void setUserType(String userType) {
                    this.userType = userType;
                }

                public String getSpecialization() {
                    return specialization;
                }

                public void setSpecialization(String specialization) {
                    this.specialization = specialization;
                }

                public String getStatus() {
                    return status;
                }

                public void setStatus(String status) {
                    this.status = status;
                }

                public String getImageInBase64String() {
                    return imageInBase64String;
                }

                public void setImageInBase64String(String imageInBase64String) {
                    this.imageInBase64String = imageInBase64String;
                }

                /**
                 * Returns the URL text as stored; it is neither loaded nor checked here.
                 */
                public String getImageUrl() {
                    return imageUrl;
                }

                public void setImageUrl(String imageUrl) {
                    this.imageUrl = imageUrl;
                }
            }

            /**
             * Serializable for the same reason as AttendeesBean. Like the other two row classes,
             * it declares no serialVersionUID, so the JVM computes one from the class shape.
             * Adding, removing or retyping members changes that id, and data serialized before
             * such a change can no longer be read back.
             */
            public static class SlotListBean implements Serializable {

                /**
                 * appointmentSlotID is this slot's own id, 0 when absent.
                 */
                @SerializedName("appointmentSlotID")
                private int appointmentSlotID;
                /**
                 * The key here is "userId" with a lower-case d, unlike "userID" elsewhere in this
                 * file. Because Gson matches case-sensitively, a reply that uses "userID" would
                 * leave this field at 0.
                 */
                @SerializedName("userId")
                private int userId;
                /**
                 * startDateTime and endDateTime share their key names with the enclosing row's
                 * fields but hold this slot's own text values.
                 */
                @SerializedName("startDateTime")
                private String startDateTime;
                @SerializedName("endDateTime")
                private String endDateTime;
                /**
                 * isBooked is text, not a boolean, so it is tested by comparing strings. Gson
                 * stores a JSON true or false here as the text "true" or "false".
                 */
                @SerializedName("isBooked")
                private String isBooked;
                /**
                 * orgNodeID and orgNodeName are independent, so setting one leaves the other
                 * unchanged.
                 */
                @SerializedName("orgNodeID")
                private int orgNodeID;
                @SerializedName("orgNodeName")
                private String orgNodeName;
                /**
                 * patientID and the name fields here belong to the slot and are never copied to or
                 * from the enclosing row's firstName and lastName.
                 */
                @SerializedName("patientID")
                private int patientID;
                @SerializedName("firstName")
                private String firstName;
                @SerializedName("lastName")
                private String lastName;
                @SerializedName("calendarEventName")
                private String calendarEventName;
                @SerializedName("calendarEventNotes")
                private String calendarEventNotes;
                @SerializedName("calendarEventLocation")
                private String calendarEventLocation;
                /**
                 * calendarAlertID1 and calendarAlertID2 are text and use the same keys as
                 * AddEventRequest, so a numeric id must be held as a string.
                 */
                @SerializedName("calendarAlertID1")
                private String calendarAlertID1;
                @SerializedName("calendarAlertID2")
                private String calendarAlertID2;
                /**
                 * appointmentReason is free text, null when the reply omits it.
                 */
                @SerializedName("appointmentReason")
                private String appointmentReason;

                public int getAppointmentSlotID() {
                    return appointmentSlotID;
                }

                public void setAppointmentSlotID(int appointmentSlotID) {
                    this.appointmentSlotID = appointmentSlotID;
                }

                public int getUserId() {
                    return userId;
                }

                public void setUserId(int userId) {
                    this.userId = userId;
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

                public String getIsBooked() {
                    return isBooked;
                }

                /**
                 * Stores the text as given, so a later check must compare it with exactly the same
                 * spelling and case.
                 */
                public void setIsBooked(String isBooked) {
                    this.isBooked = isBooked;
                }

                public int getOrgNodeID() {
                    return orgNodeID;
                }

                public void setOrgNodeID(int orgNodeID) {
                    this.orgNodeID = orgNodeID;
                }

                public String getOrgNodeName() {
                    return orgNodeName;
                }

                public void setOrgNodeName(String orgNodeName) {
                    this.orgNodeName = orgNodeName;
                }

                public int getPatientID() {
                    return patientID;
                }

                public void setPatientID(int patientID) {
                    this.patientID = patientID;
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

                public String getCalendarEventLocation() {
                    return calendarEventLocation;
                }

                public void setCalendarEventLocation(String calendarEventLocation) {
                    this.calendarEventLocation = calendarEventLocation;
                }

                public String getCalendarAlertID1() {
                    return calendarAlertID1;
                }

                public void setCalendarAlertID1(String calendarAlertID1) {
                    this.calendarAlertID1 = calendarAlertID1;
                }

                public String getCalendarAlertID2() {
                    return calendarAlertID2;
                }

                public void setCalendarAlertID2(String calendarAlertID2) {
                    this.calendarAlertID2 = calendarAlertID2;
                }

                public String getAppointmentReason() {
                    return appointmentReason;
                }

                /**
                 * Setters in this class do no validation, so any text, null included, is stored.
                 */
                public void setAppointmentReason(String appointmentReason) {
                    this.appointmentReason = appointmentReason;
                }
            }
        }
    }
}

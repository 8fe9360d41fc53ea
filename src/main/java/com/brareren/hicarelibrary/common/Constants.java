/*
 * Holds the library's shared constants: string keys, integer codes, date patterns, preference keys
 * and a few non-final static fields that act as process-wide state. Nested classes group numeric
 * role and alert-type ids. UserType turns a role id into a display label or a title prefix through
 * switch lookups. Every static field is shared by all callers, so the non-final ones (APP_TOKEN,
 * NOTIFICATION_DATA, REGISTRATION_COMPLETE, USER_ID, MESSAGE_UNREAD_COUNT) hold whatever the last
 * writer stored.
 */
package com.brareren.hicarelibrary.common;

import android.widget.TextView;

public class Constants {

    /**
     * Resolves to the simple class name, "Constants", when the class loads, and can serve as a log
     * tag.
     */
    public static final String TAG = Constants.class.getSimpleName();

    /**
     * These are plain string identifiers. The code that stores a value and the code that reads it
     * must use the same constant, so changing one string breaks any lookup that still uses the old
     * text.
     */
    public static final String EVENT_DETAILS="eventDetails";
    public static final String APPOINTMENT_DETAILS="appointmentDetails";
    public static final String CALL="call";
    public static final String SMS="sms";
    public static final String CHAT="chat";
    public static final String ALL="all";
    public static final String FROM="from";
    public static final String REDIRECT_TO="redirectTo";
    public static final String CONSULTATION_DETAILS="consultationDetails";
    public static final String SELECTED_DATE = "selectedDate";
    public static final String TAB_POSITION = "tabPosition";

    /**
     * Compile-time int constants are inlined by Java into the callers' bytecode. Callers built
     * separately keep the old value until they are recompiled.
     */
    public static final int CONNECTCONTACTLIST =8;
    public static final int MASSAGEUSERS =9;
    public static final int CARE_CIRCLE =10;
    public static final int SENDMALE =6;

    public static final int NOTIFICATION =15;
    public static final int GOALLIST =10;
    public  static final int USERDATAHELATH = 16;
    public static final int FORGOTPASSWORD = 17;
    public static final int GETPROFILE = 18;
    public static final int UPDATE_PROFILE = 19;
    public static final int RACE = 20;
    public static final int ETHNICITY = 21;
    public static final int STATE = 22;
    public static final int CALL_HISTORY = 23;
    public static final int INITIATE_CALL = 24;
    public static final int CONFERENCE_SCHEDULE = 25;
    public static final int APPOINTMENT_SCHEDULE = 26;
    public static final int SET_DOT_CALENDAR = 27;
    public static final int CANCEL_APPOINTMENT = 28;
    public static final int ADD_APPOINTMENT = 29;
    public static final int ADD_EVENT = 30;
    public static final int MEDICATION_SLOT = 31;
    public static final int MEDICATION_SUBMIT = 32;
    public static final int READUNREADMESSAGESTATUS = 33;
    public static final int ADD_VIDEO_CONSULTATION = 34;

    /**
     * This group of int codes is numbered apart from the group above and ranges from 5 to 200.
     */
    public static final int FILEUPLOADREQUTSTCODE = 5;
    public static final int MESSAGECONTACTREQUESTCODE = 7;
    public static final int REQUEST_CONNECT_CHAT = 12;
    public static final int REQUEST_CONNECT_SMS = 13;
    public static final int REPLYMESSAGE = 14;
    public static final int PROFILE_REFRESH = 200;

    /**
     * A fixed numeric user id held as a compile-time constant, unlike USER_ID below, which is a
     * String assigned at run time.
     */
    public static final int STATIC_USERID = 315;

    public static final String OAUTH_BASIC_KEY="YOUR_OAUTH_BASIC_KEY";
    public static final String APP_KEY = "YOUR_APP_KEY";
    /**
     * Constants here come in name and value pairs: APP_KEY_KEY and SOURCE_KEY hold field names,
     * and APP_KEY and SOURCE hold the values that go under them.
     */
    public static final String APP_KEY_KEY="securityKey";

    public static final String SOURCE_KEY="source";
    public static final String SOURCE = "hifi-android-gateway";


    /**
     * Mutable and empty until something assigns it, so a reader that runs before that point gets
     * the empty string, not null.
     */
    public static String APP_TOKEN = "";

    public static final int SUBMITGOALLIST =11;
    /**
     * Also mutable shared state that starts as the empty string.
     */
    public static String NOTIFICATION_DATA="";
    public static final String SCHEDULEDATE="scheduledata";
    public static final String GOALDATA ="goaldata";
    public static final String GOALDETAILS ="goaldetails";
    public static final String MESSAGEDATA ="messagedata";
    public static final String MESSAGECALLBACK ="messagecallback";
    public static final String REPLYCALLBACK ="replycallback";
    public static final String REPLYCALLBACKMAIN ="replycallbackmain";

    /**
     * Read as a Java date pattern: MMM is the abbreviated month name and dd the two-digit day.
     * yyyy is the year and hh a 12-hour hour, so the aa AM/PM marker is what keeps the time
     * unambiguous. The month text depends on the locale used for formatting.
     */
    public static final String DATEFORAMT =  "MMM dd, yyyy hh:mm:ss aa";
    /**
     * The same date layout with the time fields dropped, so a value formatted with it carries no
     * time of day.
     */
    public static final String DATEFORAMTWITHOUTTIME =  "MMM dd, yyyy";

    public static final String DEFAULT_CITY = "Mumbai";
    public static final String USER_NAME_KEY = "user_name_key";
    public static final String USER_PROFILE_DATA = "userProfile";
    public static final String USER_ID_KEY = "user_id_key";

    public static final String LOGIN_RESPONSE = "login_response";
    /**
     * Holds a key name, not a token value.
     */
    public static final String X_AUTH_TOKEN_KEY = "X-AUTH-TOKEN";



    /**
     * Not final despite its constant-style name, so any code can reassign it and every later
     * reader sees the new text.
     */
    public static String REGISTRATION_COMPLETE = "registration_complete";

    /**
     * The run-time user id as text, empty until assigned.
     */
    public static String USER_ID ="";
    /**
     * A static view reference that is null until some screen assigns it, so callers must
     * null-check it before updating it.
     */
    public static TextView MESSAGE_UNREAD_COUNT;
    public static final String DOCTOR_ID = "doctorId";
    public static final String DOCTOR_NAME = "doctorName";
    public static final String SLOT_ID = "slotId";
    public static final String CHAT_CHAIN_ID = "chatChainId";
    public static final String CHAT_TO_USER_ID = "chatUserId";
    public static final String CHAT_FIRSTNAME = "chatFirstName";
    public static final String CHAT_LASTNAME = "chatLastName";
    public static final String USER_TYPE_ID = "userTypeId";
    public static final String ROOM_NAME = "roomName";
    public static final String DISPLAY_NAME = "displayName";
    public static final String VIDYO_HOST = "vidyoHost";
    public static final String VIDYO_TOKEN = "vidyoToken";
    public static final String IMAGE="image";
    public static final String FILE="file";
    public static final String MESSAGE="message";
    public static final String COMMUNICATION_FROM="communicationFrom";
    public static final String SCHEDULE_FROM="scheduleFrom";


    /**
     * Role ids 1 to 18 plus two switch-based lookups from id to text. The ids are plain ints, so
     * any int can be passed, and ids outside this set fall through to an empty result.
     */
    public static class UserType {

        public static final int ROLE_SUPERADMINISTRATOR = 1;
        public static final int ROLE_CLIENTADMINISTRATOR = 2;
        public static final int ROLE_DOCTOR = 3;
        public static final int ROLE_PATIENT = 4;
        public static final int ROLE_CLIENTSUPERADMINISTRATOR = 5;
        public static final int ROLE_NURSE = 6;
        public static final int ROLE_ANALYST = 7;
        public static final int ROLE_MONITOR = 8;
        public static final int ROLE_CARETAKER = 9;
        public static final int ROLE_BILLING_SPECIALIST = 10;
        public static final int ROLE_COLLECTION = 11;
        public static final int ROLE_OFFICE_MANAGER= 12;
        public static final int ROLE_THERAPIST = 13;
        public static final int ROLE_UNASSIGNED = 14;
        public static final int ROLE_CARE_MANAGER = 15;
        public static final int ROLE_PHARMACIST = 16;
        public static final int ROLE_HCONNECTUSER = 17;
        public static final int ROLE_HCONNECTEXPERT = 18;

        /**
         * Maps a role id to its label with a switch over the ROLE_ constants; for example, 3 gives
         * "Doctor" and 9 gives "Care Taker". An id outside the 18 cases, such as 0, 19 or a
         * negative number, matches nothing and returns the initial empty string, never null.
         */
        public static String getUserRole(int userTypeId) {

            String userRole = "";

            switch (userTypeId) {

                case ROLE_SUPERADMINISTRATOR:

                    userRole = "Super Administrator";

                    break;

                case ROLE_CLIENTADMINISTRATOR:

                    userRole = "Client Administrator";

                    break;

                case ROLE_DOCTOR:

                    userRole = "Doctor";

                    break;

                case ROLE_PATIENT:

                    userRole = "Patient";

                    break;

                case ROLE_CLIENTSUPERADMINISTRATOR:


                    userRole = "Client Super Administrator";

                    break;

                case ROLE_NURSE:


                    userRole = "Nurse";

                    break;

                case ROLE_ANALYST:


                    userRole = "Analyst";

                    break;

                case ROLE_MONITOR:


                    userRole = "Monitor";

                    break;

                case ROLE_CARETAKER:


                    userRole = "Care Taker";

                    break;

                case ROLE_BILLING_SPECIALIST:


                    userRole = "Billing Specialist";

                    break;

                case ROLE_COLLECTION:


                    userRole = "Collection";

                    break;

                case ROLE_OFFICE_MANAGER:


                    userRole = "Office Manager";

                    break;

                case ROLE_THERAPIST:


                    userRole = "Therapist";

                    break;

                case ROLE_UNASSIGNED:


                    userRole = "Unassigned";

                    break;

                case ROLE_CARE_MANAGER:


                    userRole = "Care Manager";

                    break;
                case ROLE_PHARMACIST:


                    userRole = "Pharmacist";

                    break;
                case ROLE_HCONNECTUSER:


                    userRole = "Connect User";

                    break;
                case ROLE_HCONNECTEXPERT:


                    userRole = "Connect Expert";

                    break;

            }

            return userRole;
        }

        // This method returns the user role initials
        public static String getUserRoleInitials(int userTypeId) {

            // Only ROLE_DOCTOR gives a non-empty prefix, "Dr.". Ids 1, 2, 4, 5, 6 and 7 set the
            // empty string explicitly, and any other id, such as 9 or 19, matches no case and
            // keeps this initial value. So 3 returns "Dr." and 4 returns "".
            String userRoleInitials = "";

            switch (userTypeId) {

                case ROLE_SUPERADMINISTRATOR:

                    userRoleInitials = "";

                    break;

                case ROLE_CLIENTADMINISTRATOR:

                    userRoleInitials = "";

                    break;

                case ROLE_DOCTOR:

                    userRoleInitials = "Dr.";

                    break;

                case ROLE_PATIENT:

                    userRoleInitials = "";

                    break;

                case ROLE_CLIENTSUPERADMINISTRATOR:


                    userRoleInitials = "";

                    break;

                case ROLE_NURSE:


                    userRoleInitials = "";

                    break;

                case ROLE_ANALYST:


                    userRoleInitials = "";

                    break;


            }

            return userRoleInitials;
        }


    }

    /**
     * Ids 1 to 16 run consecutively, and the last three jump to 91, 92 and 93. Code that treats
     * these ids as a dense range from 1 must not assume that 17 to 90 exist.
     */
    public static class AlertTypeId {
        public static final int ALERT_TYPE_SURVEY_DUE = 1;
        public static final int ALERT_TYPE_PAYMENT_DUE = 2;
        public static final int ALERT_TYPE_PAYMENT_MISSED = 3;
        public static final int ALERT_TYPE_PAYMENT_DELINQUENT_15_DAYS = 4;
        public static final int ALERT_TYPE_BROKEN_THRESHOLDS = 5;
        public static final int ALERT_TYPE_MISSED_MEDICATION = 6;
        public static final int ALERT_TYPE_OUTSTANDING_CONSENT_FORM = 7;
        public static final int ALERT_TYPE_APPOINTMENT_REMINDER = 8;
        public static final int ALERT_TYPE_READING_REMINDER = 9;
        public static final int ALERT_TYPE_MESSAGE_ARRIVAL = 10;
        public static final int ALERT_TYPE_CALENDAR_EVENT_REMINDER = 11;
        public static final int ALERT_TYPE_DRY_WEIGHT_RULE_TRIGGERED = 12;
        public static final int ALERT_TYPE_CONTRALATERAL_RULE_TRIGGERED = 13;
        public static final int ALERT_TYPE_TEMPERATURE_WAND_AVERAGE_RULE_TRIGGERED = 14;
        public static final int ALERT_TYPE_DISCARD_DEVICE_VALUE_RULE_TRIGGERED = 15;
        public static final int ALERT_TYPE_MEDICATION_DUE = 16;
        public static final int ALERT_TYPE_EMAIL_SENT = 91;
        public static final int ALERT_TYPE_SMS_SENT = 92;
        public static final int ALERT_TYPE_CHAT_SENT = 93;




    }

    /**
     * Keys under which preference values are saved. The stored key is the string, not the
     * constant's name, so renaming a string leaves values saved earlier unreachable under the new
     * key.
     */
    public static class SharedPrefs {
        public static final String ACCESSTOKEN = "accesstoken";
        public static final String REFRESHTOKEN = "refreshtoken";
        public static final String THEAMNAME = "themename";
        public static final String CURRENTPAGE = "currentpage";
        public static final String DEVICETOKEN = "devicetoken";
        public static final String ISLOGIN = "isLogin";
        public static final String FCMTOKEN = "fcmtaken";
        public static final String USERDETAILS = "userdetails";


        /**
         * Keys for a stored base-URL value and a stored web-socket URL value.
         */
        public static final String SERVER_BASE_URL = "server_base_url";
        public static final String WEB_SOCKET = "web_socket_url";
    }


}

/*
 * Shared string and numeric constants: keys for Intent extras and preferences, day counts, device
 * and schedule labels, device ids and request codes, grouped into nested classes.
 */
package com.valmetra.mtm.entities;

public class Constants {
    public static final String LOGOUT_PASSWORD = "LOGOUT_PASSWORD_PLACEHOLDER";

    public static final String MALE = "male";
    public static final String FEMALE = "female";

    /**
     * These hold the key names used to pass video-call details between components, not the details
     * themselves.
     */
    public static final String VIDYO_HOST = "vidyoHost";
    public static final String VIDYO_TOKEN = "vidyoToken";
    public static final String ROOM_NAME = "roomName";
    public static final String MEDIATYPEVIDEO = "video";
    public static final String DISPLAY_NAME = "displayName";


    /**
     * The day counts are strings, so arithmetic needs parsing first. DURATION and MONTHDAYS share
     * "30", and WEEKDAYS and NUMBEROFDAYS share "7", so comparing a value against them cannot tell
     * those pairs apart.
     */
    public static final String DURATION = "30";
    public static final String WEEKDAYS = "7";
    public static final String MONTHDAYS = "30";
    public static final String THREEMONTHDAYS = "90";
    public static final String NUMBEROFDAYS = "7";
    public static final String CALENDEREVENT_TYPE = "ALL";


    /**
     * Extra keys for opening a chat with a given user and chain.
     */
    public static final String CHAT_TO_USER_ID = "chatUserId";
    public static final String CHAT_CHAIN_ID = "chatChainId";
    public static final String CHAT_FIRSTNAME = "chatFirstName";
    public static final String CHAT_LASTNAME = "chatLastName";
    /**
     * The value matches the preference key that MyFirebaseMessagingService.storeRegIdInPref
     * writes, so code reading with this constant finds the stored push token.
     */
    public static final String FCMTOKEN="fcmtaken";
    public static final String FROM = "from";
    public static final String MESSAGEDATA = "messagedata";
    public static final String HELP_URL = "https://help.example/support/solutions/articles/69000179109-user-guide-for-patients-web-";

    public static class DeviceThreshold{

        /**
         * Each array holds four values in ascending order, one set per kind of reading.
         */
        public static final float[] ThresholdTemperature = {93, 95, 101, 102};
        public static final float[] ThresholdSystolic = {85, 95, 130, 140};
        public static final float[] ThresholdDiastolic = {60, 70, 90, 100};
    }

    public static class ScheduleType{
        public static final String HOME_VISIT = "Home Visit";
        public static final String VIDEO_CONSULTATION = "Video Consultation";
        public static final String EVENT = "Event";
    }
    /**
     * These display names list the devices in the same order as DeviceTypeId, so the nth name here
     * pairs with id n there; for example "Glucometer" pairs with 3.
     */
    public static class DeviceType{
        public static final String THERMOMETER = "Thermometer";
        public static final String PULSE_OXIMETER = "Pulse Oximeter";
        public static final String GLUCOMETER = "Glucometer";
        public static final String BLOOD_PRESSURE = "Blood Pressure";
        public static final String WEIGHT_SCALE = "Weight Scale";
        public static final String ECG_MONITOR = "ECG Monitor";
        public static final String ACTIVITY_TRACKER = "Activity Tracker";
        public static final String FITBIT = "FitBit";
        public static final String SPIROMETER = "Spirometer";
        public static final String COMMUNICATION_HUB = "Communication Hub";
        public static final String TEMPERATURE_WAND = "Temperature Wand";
        public static final String DOSE = "Dose";
    }
    /**
     * These are string forms of the first four DeviceTypeId values: THERMOMETER_ID "1" matches
     * DeviceTypeId.THERMOMETER 1.
     */
    public static class DeviceId{
        public static final String THERMOMETER_ID = "1";

        public static final String OXIMETER_ID = "2";

        public static final String GLUCOMETER_ID = "3";

        public static final String BP_MONITOR_ID = "4";
    }
    public static class DeviceTypeId{
        public static final int THERMOMETER = 1;
        public static final int PULSE_OXIMETER = 2;
        public static final int GLUCOMETER = 3;
        public static final int BLOOD_PRESSURE = 4;
        public static final int WEIGHT_SCALE = 5;
        public static final int ECG_MONITOR = 6;
        public static final int ACTIVITY_TRACKER = 7;
        public static final int FITBIT = 8;
        public static final int SPIROMETER = 9;
        public static final int COMMUNICATION_HUB = 10;
        public static final int TEMPERATURE_WAND = 11;
        public static final int DOSE = 12;
    }

    /**
     * All request codes are distinct. GET_MEDICATION_FOR_DAY sits apart at 41, so new codes
     * numbered from 8 upward do not collide with it until they reach 41.
     */
    public static class RequestCode{
        public static final int MYTRAINING = 1;
        public static final int MYAPPOINTMENT = 2;
        public static final int COMMUNICATION = 3;
        public static final int MYMEDS = 4;
        public static final int DEVICESTATISTICS = 5;
        public static final int DASHBOARD = 6;
        public static final int LATEST_COMMUNICATION = 7;
        public static final int GET_MEDICATION_FOR_DAY = 41;
    }
    /**
     * Patient-status flags are the literal strings "yes" and "no", not booleans.
     */
    public static final  String ACTIVEPATIENT ="yes";
    public static final  String INACTIVEPATIENT ="no";
}

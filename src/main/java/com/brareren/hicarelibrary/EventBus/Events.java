/*
 * Groups small value classes as static nested types, each holding the values passed to its
 * constructor and handing them back through getters, so one object can carry a message string,
 * badge counts, a JSON payload or user and chain ids from the code that builds it to the code that
 * reads it. Logout and UpdateScheduleCalender take no arguments and carry no data, and their
 * methods always return 0.
 */
package com.brareren.hicarelibrary.EventBus;

import com.google.gson.JsonObject;

public class Events {
    public static class ActivityFragmentMessage {
        private String message;

        public ActivityFragmentMessage(String message) {
            this.message = message;
        }

        public String getMessage() {
            return message;
        }
    }

    public static class ActivityActivityMessage {
        private String message;

        public ActivityActivityMessage(String message) {
            this.message = message;
        }

        public String getMessage() {
            return message;
        }
    }

    /**
     * Pairs two counts: getConectCount returns the first constructor argument and getScheduleCount
     * the second, both stored as given with no range check.
     */
    public static class BedgeConnectSchedule{
        private int connect,schedule;
        public BedgeConnectSchedule(int connect,int schedule){
            this.connect = connect;
            this.schedule = schedule;
        }

        public int getConectCount() {
            return connect;
        }
        public int getScheduleCount(){
            return schedule;
        }
    }

    public static class Logout{
        private String message;

        public int Confirmation(){
            return 0;
        }
    }

    public static class CommunicationBadgeCount{
        /**
         * Keeps the JsonObject reference handed to the constructor and getCommunicationCount
         * returns that same object, so a change made through one side is seen by the other.
         */
        private JsonObject mJsonObject;
        public CommunicationBadgeCount(JsonObject mJsonObject){
            this.mJsonObject = mJsonObject;
        }

        public JsonObject getCommunicationCount() {
            return mJsonObject;
        }
    }

    public static class UpdateScheduleCalender{
        private String message;

        public int UpdateConfirmation(){
            return 0;
        }
    }

    public static class updateSMSChainId {
        private int userId;
        private int chainId;

        public updateSMSChainId(int userId, int chainId) {
            this.userId = userId;
            this.chainId = chainId;
        }

        public int getUserid() {
            return userId;
        }

        public int getChainId() {
            return chainId;
        }
    }

    public static class ChainIDSubscriber{
        private String mChainId;
        public ChainIDSubscriber(String mChainId){
            this.mChainId = mChainId;
        }
        public String getChainId() {
            return mChainId;
        }
    }


    public static class SearchFilterMessage {

        private String message;

        public SearchFilterMessage (String message) {
            this.message = message;
        }

        public String getMessage() {
            return message;
        }

    }
}

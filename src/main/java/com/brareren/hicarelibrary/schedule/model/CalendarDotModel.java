/*
 * Gson maps a month's dot-count reply into a status and a list of day entries, each with one count
 * per item kind. Unlike the other replies, it has no exception field, so Gson ignores any error
 * details in the JSON.
 */
package com.brareren.hicarelibrary.schedule.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of APIService.getCalendarDotModel: per-day item counts of one month.
 */
public class CalendarDotModel {

    @SerializedName("status")
    private String status;
    @SerializedName("payload")
    private PayloadBean payload;

    public String getStatus() {
        return status;
    }

    public PayloadBean getPayload() {
        return payload;
    }

    public static class PayloadBean {

        /**
         * calendarcount is null when the key is missing; otherwise its order is the order of the
         * JSON array.
         */
        @SerializedName("calendarcount")
        private List<CalendarcountBean> calendarcount;

        public List<CalendarcountBean> getCalendarcount() {
            return calendarcount;
        }

        /**
         * Counts of one day; date is the day's start as epoch milliseconds in text.
         */
        public static class CalendarcountBean {

            /**
             * date is text and must be parsed, for example with Long.parseLong, before it is used
             * as a time; null or non-numeric text makes that throw NumberFormatException.
             */
            @SerializedName("date")
            private String date;
            /**
             * Each count is an int that reads 0 when its key is absent.
             */
            @SerializedName("appointment")
            private int appointment;
            @SerializedName("conference")
            private int conference;
            @SerializedName("event")
            private int event;
            @SerializedName("homevisit")
            private int homevisit;

            public String getDate() {
                return date;
            }

            public int getAppointment() {
                return appointment;
            }

            public int getConference() {
                return conference;
            }

            public int getEvent() {
                return event;
            }

            public int getHomevisit() {
                return homevisit;
            }
        }
    }
}

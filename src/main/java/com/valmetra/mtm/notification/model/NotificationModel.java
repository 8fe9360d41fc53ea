/*
 * Gson-mapped notification reply: the top level holds a status, the payload and error details, and
 * the payload wraps the notifications list, each entry an id, subject, date and type.
 * NotificationModel, PayloadBean and NotificationsBean all implement Serializable. Java
 * serialization writes every object reachable from a field and throws NotSerializableException on
 * any that does not implement it.
 */
package com.valmetra.mtm.notification.model;

import com.google.gson.annotations.SerializedName;
import com.valmetra.mtm.networking.ExceptionResponse;

import java.io.Serializable;
import java.util.List;

/**
 * Notifications of a care giver; the whole model travels in a Bundle.
 */
public class NotificationModel implements Serializable {

    @SerializedName("status")
    private String status;
    @SerializedName("payload")
    private PayloadBean payload;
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

    public static class ExceptionBean extends ExceptionResponse {

    }

    public static class PayloadBean implements Serializable {

        /**
         * Gson fills this declared List with an ArrayList, which is itself Serializable; the field
         * stays null when the key is absent and is an empty list for an empty JSON array.
         */
        @SerializedName("notifications")
        private List<NotificationsBean> notifications;

        public List<NotificationsBean> getNotifications() {
            return notifications;
        }

        public void setNotifications(List<NotificationsBean> notifications) {
            this.notifications = notifications;
        }

        /**
         * notificationDate is epoch milliseconds; notificationType is "SMS", "PHONE_CALL", "EMAIL"
         * or "APP_ALERT".
         */
        public static class NotificationsBean implements Serializable {

            @SerializedName("notificationID")
            private String notificationID;
            @SerializedName("notificationSubject")
            private String notificationSubject;
            /**
             * A primitive long, so a missing or null notificationDate leaves 0 rather than null,
             * and callers cannot tell an absent date from the epoch start.
             */
            @SerializedName("notificationDate")
            private long notificationDate;
            /**
             * Kept as plain text, so a type outside the four listed values still deserializes and
             * must be handled by whatever code switches on it.
             */
            @SerializedName("notificationType")
            private String notificationType;

            public String getNotificationID() {
                return notificationID;
            }

            public void setNotificationID(String notificationID) {
                this.notificationID = notificationID;
            }

            public String getNotificationSubject() {
                return notificationSubject;
            }

            public void setNotificationSubject(String notificationSubject) {
                this.notificationSubject = notificationSubject;
            }

            public long getNotificationDate() {
                return notificationDate;
            }

            public void setNotificationDate(long notificationDate) {
                this.notificationDate = notificationDate;
            }

            public String getNotificationType() {
                return notificationType;
            }

            public void setNotificationType(String notificationType) {
                this.notificationType = notificationType;
            }
        }
    }
}

/*
 * Gson-mapped check-in reply: a status, error details, and a payload whose dataBean holds the
 * visit's status and its check-in and check-out times. The model, PayloadModel and DataBean
 * implement Serializable so the graph from the model down to DataBean can be written. Java
 * serialization fails with NotSerializableException on any reachable object that does not
 * implement it.
 */
package com.valmetra.mtm.patient.model;

import com.google.gson.annotations.SerializedName;
import com.valmetra.mtm.networking.ExceptionResponse;

import java.io.Serializable;

/**
 * A home visit's check-in state (status CHECKIN or CHECKOUT, times in epoch milliseconds as text).
 * It is passed in a Bundle to the success screen.
 */
public class CheckinModel implements Serializable {

    public static class ExceptionModel extends ExceptionResponse {

    }

    public static class PayloadModel implements Serializable {

        public static class DataBean implements Serializable {

            /**
             * Distinct from CheckinModel's own status field of the same name; the two map to
             * different JSON levels, payload.dataBean.status and the top-level status.
             */
            @SerializedName("status")
            private String status;
            /**
             * Text rather than a number, so reading the time needs Long.parseLong, which throws
             * NumberFormatException on null, empty or non-numeric text; a missing key leaves null.
             */
            @SerializedName("checkInDateTime")
            private String checkInDateTime;
            @SerializedName("checkOutDateTime")
            private String checkOutDateTime;

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getCheckInDateTime() {
                return checkInDateTime;
            }

            public void setCheckInDateTime(String checkInDateTime) {
                this.checkInDateTime = checkInDateTime;
            }

            public String getCheckOutDateTime() {
                return checkOutDateTime;
            }

            public void setCheckOutDateTime(String checkOutDateTime) {
                this.checkOutDateTime = checkOutDateTime;
            }
        }

        @SerializedName("dataBean")
        private DataBean dataBean;

        public DataBean getDataBean() {
            return dataBean;
        }

        public void setDataBean(DataBean dataBean) {
            this.dataBean = dataBean;
        }
    }

    @SerializedName("payload")
    private PayloadModel payload;
    @SerializedName("status")
    private String status;
    @SerializedName("exception")
    private ExceptionModel exception;

    public PayloadModel getPayload() {
        return payload;
    }

    public void setPayload(PayloadModel payload) {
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

/*
 * Maps the JSON reply of a vitals request onto nested plain classes that Gson fills through their
 * @SerializedName keys. The payload splits into deviceData and thresholdData. deviceData carries a
 * per-device table of readings and a list of chart series, and thresholdData is a list of named
 * limit sets keyed by device type. The same deviceTypeID key appears on each reading, each table
 * entry and each threshold set, so the three can be matched on that number. No class here computes
 * anything, and every accessor only returns or replaces a stored field.
 */
package com.valmetra.mtm.patient.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A patient's vitals: per-device readings (tableData), chart series (graphData) and the
 * thresholds per device type. Times are epoch milliseconds; reading values are text that parses
 * as a number.
 */
public class VitalsModel {

    /**
     * Payload root. Either part is null when its key is absent from the reply.
     */
    public static class PayloadBean {

        /**
         * Groups the tabular readings and the chart series returned for the patient's devices.
         */
        public static class DeviceDataBean {

            /**
             * One device and its readings. The identity fields are strings and are null when the
             * server omits them.
             */
            public static class TableDataBean {

                /**
                 * A single reading row. Gson sets these fields directly by reflection, so the
                 * setters matter only to code that builds or edits rows itself.
                 */
                public static class DataBeanX {

                    /**
                     * Primitive int, so a missing key reads as 0 rather than null.
                     */
                    @SerializedName("deviceTypeID")
                    private int deviceTypeID;
                    /**
                     * Primitive long, so a missing key leaves 0, the epoch itself, rather than
                     * null.
                     */
                    @SerializedName("modifiedDate")
                    private long modifiedDate;
                    /**
                     * When the reading was taken, kept apart from modifiedDate. It is also 0 if
                     * absent.
                     */
                    @SerializedName("readingDateTime")
                    private long readingDateTime;
                    /**
                     * Free text as sent. No set of allowed values is enforced here.
                     */
                    @SerializedName("source")
                    private String source;
                    /**
                     * val1 to val12 are untyped slots, and nothing in this class says which slot
                     * holds which measure. A slot the reply leaves out is null, so each needs a
                     * null check before parsing. For example, Double.parseDouble("98.6") gives
                     * 98.6, but Double.parseDouble(null) throws a NullPointerException.
                     */
                    @SerializedName("val1")
                    private String val1;
                    @SerializedName("val2")
                    private String val2;
                    @SerializedName("val3")
                    private String val3;
                    @SerializedName("val4")
                    private String val4;
                    @SerializedName("val5")
                    private String val5;
                    @SerializedName("val6")
                    private String val6;
                    @SerializedName("val7")
                    private String val7;
                    @SerializedName("val8")
                    private String val8;
                    @SerializedName("val9")
                    private String val9;
                    @SerializedName("val10")
                    private String val10;
                    @SerializedName("val11")
                    private String val11;
                    @SerializedName("val12")
                    private String val12;

                    public int getDeviceTypeID() {
                        return deviceTypeID;
                    }

                    public void setDeviceTypeID(int deviceTypeID) {
                        this.deviceTypeID = deviceTypeID;
                    }

                    public long getModifiedDate() {
                        return modifiedDate;
                    }

                    public void setModifiedDate(long modifiedDate) {
                        this.modifiedDate = modifiedDate;
                    }

                    public long getReadingDateTime() {
                        return readingDateTime;
                    }

                    public void setReadingDateTime(long readingDateTime) {
                        this.readingDateTime = readingDateTime;
                    }

                    public String getSource() {
                        return source;
                    }

                    public void setSource(String source) {
                        this.source = source;
                    }

                    /**
                     * Returns the raw text; any conversion to a number is left to the caller.
                     */
                    public String getVal1() {
                        return val1;
                    }

                    public void setVal1(String val1) {
                        this.val1 = val1;
                    }

                    public String getVal2() {
                        return val2;
                    }

                    public void setVal2(String val2) {
                        this.val2 = val2;
                    }

                    public String getVal3() {
                        return val3;
                    }

                    public void setVal3(String val3) {
                        this.val3 = val3;
                    }

                    public String getVal4() {
                        return val4;
                    }

                    public void setVal4(String val4) {
                        this.val4 = val4;
                    }

                    public String getVal5() {
                        return val5;
                    }

                    public void setVal5(String val5) {
                        this.val5 = val5;
                    }

                    public String getVal6() {
                        return val6;
                    }

                    public void setVal6(String val6) {
                        this.val6 = val6;
                    }

                    public String getVal7() {
                        return val7;
                    }

                    public void setVal7(String val7) {
                        this.val7 = val7;
                    }

                    public String getVal8() {
                        return val8;
                    }

                    public void setVal8(String val8) {
                        this.val8 = val8;
                    }

                    public String getVal9() {
                        return val9;
                    }

                    public void setVal9(String val9) {
                        this.val9 = val9;
                    }

                    public String getVal10() {
                        return val10;
                    }

                    public void setVal10(String val10) {
                        this.val10 = val10;
                    }

                    public String getVal11() {
                        return val11;
                    }

                    public void setVal11(String val11) {
                        this.val11 = val11;
                    }

                    public String getVal12() {
                        return val12;
                    }

                    public void setVal12(String val12) {
                        this.val12 = val12;
                    }
                }

                /**
                 * Display name of the device; null if the key is missing.
                 */
                @SerializedName("deviceName")
                private String deviceName;
                /**
                 * Device type at table level. Each DataBeanX row in data carries its own copy of
                 * this key as well.
                 */
                @SerializedName("deviceTypeID")
                private int deviceTypeID;
                @SerializedName("deviceManufacturer")
                private String deviceManufacturer;
                @SerializedName("deviceModelNumber")
                private String deviceModelNumber;
                @SerializedName("serialNumber")
                private String serialNumber;
                /**
                 * Kept as the raw string sent by the server; no format is checked.
                 */
                @SerializedName("macAddress")
                private String macAddress;
                /**
                 * Rows for this device. The field is null, not empty, when the key is absent, so a
                 * loop over it needs a null check first.
                 */
                @SerializedName("data")
                private List<DataBeanX> data;

                public String getDeviceName() {
                    return deviceName;
                }

                public void setDeviceName(String deviceName) {
                    this.deviceName = deviceName;
                }

                public int getDeviceTypeID() {
                    return deviceTypeID;
                }

                public void setDeviceTypeID(int deviceTypeID) {
                    this.deviceTypeID = deviceTypeID;
                }

                public String getDeviceManufacturer() {
                    return deviceManufacturer;
                }

                public void setDeviceManufacturer(String deviceManufacturer) {
                    this.deviceManufacturer = deviceManufacturer;
                }

                public String getDeviceModelNumber() {
                    return deviceModelNumber;
                }

                public void setDeviceModelNumber(String deviceModelNumber) {
                    this.deviceModelNumber = deviceModelNumber;
                }

                public String getSerialNumber() {
                    return serialNumber;
                }

                public void setSerialNumber(String serialNumber) {
                    this.serialNumber = serialNumber;
                }

                public String getMacAddress() {
                    return macAddress;
                }

                public void setMacAddress(String macAddress) {
                    this.macAddress = macAddress;
                }

                /**
                 * Returns the stored list itself, so changes a caller makes to it are seen by
                 * every holder of this object.
                 */
                public List<DataBeanX> getData() {
                    return data;
                }

                /**
                 * Stores the given reference without copying it, so later changes to that list
                 * show up here.
                 */
                public void setData(List<DataBeanX> data) {
                    this.data = data;
                }
            }

            /**
             * One chart for a device, with its title and named series.
             */
            public static class GraphDataBean {

                /**
                 * One plotted line. The color is passed through as the server's string, with no
                 * parsing here.
                 */
                public static class SeriesBean {

                    /**
                     * One chart point. x is a long and y a double, so unlike the text readings in
                     * DataBeanX a point needs no parsing. A missing coordinate defaults to 0.
                     */
                    public static class DataBean {

                        @SerializedName("x")
                        private long x;
                        @SerializedName("y")
                        private double y;

                        public long getX() {
                            return x;
                        }

                        public void setX(long x) {
                            this.x = x;
                        }

                        public double getY() {
                            return y;
                        }

                        public void setY(double y) {
                            this.y = y;
                        }
                    }

                    @SerializedName("name")
                    private String name;
                    @SerializedName("color")
                    private String color;
                    @SerializedName("data")
                    private List<DataBean> data;

                    public String getName() {
                        return name;
                    }

                    public void setName(String name) {
                        this.name = name;
                    }

                    public String getColor() {
                        return color;
                    }

                    public void setColor(String color) {
                        this.color = color;
                    }

                    public List<DataBean> getData() {
                        return data;
                    }

                    public void setData(List<DataBean> data) {
                        this.data = data;
                    }
                }

                @SerializedName("title")
                private String title;
                /**
                 * Numeric device ID, a separate key from deviceTypeID. It is 0 when absent.
                 */
                @SerializedName("deviceID")
                private int deviceID;
                /**
                 * A plain int, left at 0 when the key is absent.
                 */
                @SerializedName("duration")
                private int duration;
                /**
                 * Series for this chart; null when the key is absent.
                 */
                @SerializedName("series")
                private List<SeriesBean> series;

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public int getDeviceID() {
                    return deviceID;
                }

                public void setDeviceID(int deviceID) {
                    this.deviceID = deviceID;
                }

                public int getDuration() {
                    return duration;
                }

                public void setDuration(int duration) {
                    this.duration = duration;
                }

                public List<SeriesBean> getSeries() {
                    return series;
                }

                public void setSeries(List<SeriesBean> series) {
                    this.series = series;
                }
            }

            /**
             * Tabular view, one entry per device as sent; null when the key is absent.
             */
            @SerializedName("tableData")
            private List<TableDataBean> tableData;
            /**
             * Chart view; null when the key is absent.
             */
            @SerializedName("graphData")
            private List<GraphDataBean> graphData;

            public List<TableDataBean> getTableData() {
                return tableData;
            }

            public void setTableData(List<TableDataBean> tableData) {
                this.tableData = tableData;
            }

            public List<GraphDataBean> getGraphData() {
                return graphData;
            }

            public void setGraphData(List<GraphDataBean> graphData) {
                this.graphData = graphData;
            }
        }

        /**
         * Limit set for one device type, matched to readings through deviceTypeID.
         */
        public static class ThresholdDataBean {

            /**
             * Four limits for one named parameter. Each is held as a string, so comparing one with
             * a reading means parsing both sides. A limit the server leaves out is null.
             */
            public static class ParametersBean {

                /**
                 * Parameter label as sent. Nothing here ties it to a particular valN slot.
                 */
                @SerializedName("parameterName")
                private String parameterName;
                @SerializedName("lowerLower")
                private String lowerLower;
                @SerializedName("lower")
                private String lower;
                @SerializedName("higher")
                private String higher;
                @SerializedName("higherHigher")
                private String higherHigher;

                public String getParameterName() {
                    return parameterName;
                }

                public void setParameterName(String parameterName) {
                    this.parameterName = parameterName;
                }

                public String getLowerLower() {
                    return lowerLower;
                }

                public void setLowerLower(String lowerLower) {
                    this.lowerLower = lowerLower;
                }

                public String getLower() {
                    return lower;
                }

                public void setLower(String lower) {
                    this.lower = lower;
                }

                public String getHigher() {
                    return higher;
                }

                public void setHigher(String higher) {
                    this.higher = higher;
                }

                public String getHigherHigher() {
                    return higherHigher;
                }

                public void setHigherHigher(String higherHigher) {
                    this.higherHigher = higherHigher;
                }
            }

            /**
             * Key for matching this set against TableDataBean and DataBeanX entries with the same
             * deviceTypeID. It is 0 when absent.
             */
            @SerializedName("deviceTypeID")
            private int deviceTypeID;
            /**
             * Null when the key is absent.
             */
            @SerializedName("parameters")
            private List<ParametersBean> parameters;

            public int getDeviceTypeID() {
                return deviceTypeID;
            }

            public void setDeviceTypeID(int deviceTypeID) {
                this.deviceTypeID = deviceTypeID;
            }

            /**
             * Returns the stored list itself, not a copy.
             */
            public List<ParametersBean> getParameters() {
                return parameters;
            }

            public void setParameters(List<ParametersBean> parameters) {
                this.parameters = parameters;
            }
        }

        /**
         * A single object, not a list, unlike thresholdData.
         */
        @SerializedName("deviceData")
        private DeviceDataBean deviceData;
        /**
         * Threshold sets in the server's order. Entries sharing a deviceTypeID are kept as they
         * come and are not merged here.
         */
        @SerializedName("thresholdData")
        private List<ThresholdDataBean> thresholdData;

        public DeviceDataBean getDeviceData() {
            return deviceData;
        }

        public void setDeviceData(DeviceDataBean deviceData) {
            this.deviceData = deviceData;
        }

        public List<ThresholdDataBean> getThresholdData() {
            return thresholdData;
        }

        public void setThresholdData(List<ThresholdDataBean> thresholdData) {
            this.thresholdData = thresholdData;
        }
    }

    /**
     * Null when the reply has no "payload" key.
     */
    @SerializedName("payload")
    private PayloadBean payload;
    /**
     * Status text as sent. This reply maps no exception object, and Gson skips JSON keys with no
     * matching field, so an "exception" key in the body is dropped.
     */
    @SerializedName("status")
    private String status;

    public PayloadBean getPayload() {
        return payload;
    }

    public void setPayload(PayloadBean payload) {
        this.payload = payload;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}

/*
 * Keeps doctors and their appointment slots in memory and turns them into string and ID lists for
 * a booking screen. Callers first load each doctor with setUserList. They then pick a doctor by
 * position, a location with getUserOrgName, slot labels or times for a yyyy-MM-dd date, and alert
 * IDs for a chosen slot label. Doctors live in a per-instance HashMap keyed by user ID. Alert
 * lists sit in a static map that every instance shares. Several lists start with a placeholder
 * entry, so positions in them are offset by one from the data behind them.
 */
package com.brareren.hicarelibrary.schedule.model;

import android.util.Log;

import com.google.gson.GsonBuilder;
import com.brareren.hicarelibrary.common.Constants;
import com.brareren.hicarelibrary.utilities.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class CreateAppointmentDataHandler {

    /**
     * Static, so alerts stored through one handler are visible through every other handler in the
     * process. Entries are keyed by the int passed to setAlert.
     */
    static HashMap<Integer, ArrayList<String>> mAlertList = new HashMap<>();
    /**
     * Keyed by user ID. Iteration order is HashMap order, not insertion order, and every list
     * below that walks values() depends on it.
     */
    HashMap<String, UserDataModel> userList = new HashMap<>();

    public List<UserDataModel> getUserList() {
        return new ArrayList<>(userList.values());
    }

    /**
     * Index 0 is the "Select Doctor" placeholder. Each doctor follows as name plus space plus
     * specialization, in values() order.
     */
    public List<String> getUserNameList() {
        List<UserDataModel> doctors = new ArrayList<>(userList.values());
        List<String> userNameList = new ArrayList<>();
        userNameList.clear();
        userNameList.add("Select Doctor");
        for (UserDataModel userDataModel : doctors) {
            userNameList.add(userDataModel.getUserName() + " " + userDataModel.getSpecialization());
        }
        return userNameList;
    }

    /**
     * Uses the same values() order as getUserNameList but without the placeholder, so name-list
     * position p maps to pos p-1. This holds only while the map is unchanged between the two
     * calls; an out-of-range pos throws IndexOutOfBoundsException.
     */
    public String getUserId(int pos) {
        List<UserDataModel> doctors = new ArrayList<>(userList.values());
        List<String> userIds = new ArrayList<>();
        userIds.clear();
        for (UserDataModel userDataModel : doctors) {
            userIds.add(userDataModel.getUserId());
        }
        return userIds.get(pos);
    }

    /**
     * Returns labels of the form "hh:mm a hh:mm a", for example "09:30 AM 10:00 AM", for one
     * doctor at one location. The location name is compared ignoring case. When no doctor matches
     * userID, the list is empty, without even the placeholder.
     */
    public List<String> getAppointmentSlot(String userID, String orgNodeName, String sDate) {
        List<UserDataModel> userDataModelList = new ArrayList<>(userList.values());
        //date should be today
        List<String> slot = new ArrayList<>();
        // Today is detected by formatting the current date as yyyy-MM-dd and comparing strings.
        // sDate must use that exact format, or the else branch runs.
        if (DateUtils.getDateString(new Date(), "yyyy-MM-dd").equals(sDate)) {
            for (UserDataModel userDataModel : userDataModelList) {
                if (userID.equals(userDataModel.getUserId())) {
                    List<SlotData> slotDataList = userDataModel.getSlotDataList();
                    slot.clear();
                    slot.add("Select Appointment Slot");
                    for (SlotData slotData : slotDataList) {
                        //slot must start after the current time
                        if (slotData.getOrgNodeName().equalsIgnoreCase(orgNodeName)) {
                            // Start and end are epoch-millisecond strings. A non-numeric value
                            // throws NumberFormatException, which this method does not catch.
                            if (System.currentTimeMillis() < Long.parseLong(slotData.getStartDateTime())) {

                                String d1 = DateUtils.getDateString(DateUtils.millisecondsToDate(Long.parseLong(slotData.getStartDateTime())), "hh:mm a");
                                String d2 = DateUtils.getDateString(DateUtils.millisecondsToDate(Long.parseLong(slotData.getEndDateTime())), "hh:mm a");
                                slot.add(d1 + " " + d2);
                            }
                        }
                    }
                }
            }
        } else {
            // For any date other than today, no time filter is applied. Every slot at the location
            // is listed, whatever day it falls on.
            for (UserDataModel userDataModel : userDataModelList) {
                if (userID.equals(userDataModel.getUserId())) {
                    List<SlotData> slotDataList = userDataModel.getSlotDataList();
                    slot.clear();
                    slot.add("Select Appointment Slot");
                    for (SlotData slotData : slotDataList) {
                        if (slotData.getOrgNodeName().equalsIgnoreCase(orgNodeName)) {
                            String d1 = DateUtils.getDateString(DateUtils.millisecondsToDate(Long.parseLong(slotData.getStartDateTime())), "hh:mm a");
                            String d2 = DateUtils.getDateString(DateUtils.millisecondsToDate(Long.parseLong(slotData.getEndDateTime())), "hh:mm a");
                            slot.add(d1 + " " + d2);
                        }
                    }
                }
            }
        }
        // Logs the result as JSON at error level on every call.
        Log.e(Constants.TAG, "getAppointmentSlot: "+new GsonBuilder().create().toJson(slot));
        return slot;
    }

    /**
     * Finds slots whose label, rebuilt exactly as in getAppointmentSlot, equals the given slot
     * string. It collects their non-empty alert IDs, ID1 before ID2. No time filter is applied, so
     * every slot at that location sharing the label adds its alerts.
     */
    public List<String> getAlert(String userID, String orgNodeName, String slot) {
        List<UserDataModel> userDataModelList = new ArrayList<>(userList.values());
        List<String> appointmentSlotName = new ArrayList<>();
        List<String> alertList = new ArrayList<>();
        for (UserDataModel userDataModel : userDataModelList) {
            if (userID.equals(userDataModel.getUserId())) {
                List<SlotData> slotDataList = userDataModel.getSlotDataList();
                appointmentSlotName.clear();
                appointmentSlotName.add("Select Appointment Slot");
                for (SlotData slotData : slotDataList) {
                    // Both times are parsed for every slot of the doctor before the location
                    // check. A bad timestamp at any location therefore throws here.
                    String d1 = DateUtils.getDateString(DateUtils.millisecondsToDate(Long.parseLong(slotData.getStartDateTime())), "hh:mm a");
                    String d2 = DateUtils.getDateString(DateUtils.millisecondsToDate(Long.parseLong(slotData.getEndDateTime())), "hh:mm a");
                    if (slotData.getOrgNodeName().equalsIgnoreCase(orgNodeName))
                        if (slot.equals(d1 + " " + d2)) {
                            if (slotData.getCalendarAlertID1() != null && !slotData.getCalendarAlertID1().equals(""))
                                alertList.add(slotData.getCalendarAlertID1());
                            if (slotData.getCalendarAlertID2() != null && !slotData.getCalendarAlertID2().equals(""))
                                alertList.add(slotData.getCalendarAlertID2());
                        }
                }
            }
        }
        return alertList;
    }

    /**
     * Returns start times only, formatted "hh:mm a", in slot-list order, with no placeholder. The
     * only date filter is a lower bound: the start must come after the moment DateUtils.getDate
     * yields for sDate. Slots on later days still pass.
     */
    public List<String> getAppointmentStartSlotTime(String userID, String orgNodeName, String sDate) {
        List<UserDataModel> userDataModelList = new ArrayList<>(userList.values());
        Date date = DateUtils.getDate(sDate, "yyyy-MM-dd");
        List<String> slot = new ArrayList<>();
        if (DateUtils.getDateString(new Date(), "yyyy-MM-dd").equals(sDate)) {
            for (UserDataModel userDataModel : userDataModelList) {
                if (userID.equals(userDataModel.getUserId())) {
                    List<SlotData> slotDataList = userDataModel.getSlotDataList();
                    slot.clear();
                    for (SlotData slotData : slotDataList) {
                        //slot must start after the current time
                        if (slotData.getOrgNodeName().equalsIgnoreCase(orgNodeName))
                            if (System.currentTimeMillis() < Long.parseLong(slotData.getStartDateTime())) {
                                // For today both checks apply. A slot is kept only if it starts
                                // after now and after the parsed sDate.
                                if (date.getTime() < Long.parseLong(slotData.getStartDateTime())) {
                                    String d1 = DateUtils.getDateString(DateUtils.millisecondsToDate(Long.parseLong(slotData.getStartDateTime())), "hh:mm a");
                                    slot.add(d1);
                                }

                            }
                    }
                }
            }
        } else {
            for (UserDataModel userDataModel : userDataModelList) {
                if (userID.equals(userDataModel.getUserId())) {
                    List<SlotData> slotDataList = userDataModel.getSlotDataList();
                    slot.clear();
                    for (SlotData slotData : slotDataList) {
                        if (slotData.getOrgNodeName().equalsIgnoreCase(orgNodeName))
                            if (date.getTime() < Long.parseLong(slotData.getStartDateTime())) {
                                String d1 = DateUtils.getDateString(DateUtils.millisecondsToDate(Long.parseLong(slotData.getStartDateTime())), "hh:mm a");
                                slot.add(d1);
                            }
                    }
                }
            }
        }
        Log.e(Constants.TAG, "getAppointmentSlot: "+new GsonBuilder().create().toJson(slot));
        return slot;
    }


    /**
     * Mirrors getAppointmentStartSlotTime, with the end time of each slot. For today it keeps the
     * slots that start after now, so the list stays in step with the start list.
     */
    public List<String> getAppointmentEndSlotTime(String userID, String orgNodeName, String sDate) {
        List<UserDataModel> userDataModelList = new ArrayList<>(userList.values());
        // For today, the second check compares the slot's end, not its start, with the parsed
        // sDate. For other dates, the start is checked against sDate, while the value emitted is
        // still the end time.
        Date date = DateUtils.getDate(sDate, "yyyy-MM-dd");
        List<String> slot = new ArrayList<>();
        if (DateUtils.getDateString(new Date(), "yyyy-MM-dd").equals(sDate)) {
            for (UserDataModel userDataModel : userDataModelList) {
                if (userID.equals(userDataModel.getUserId())) {
                    List<SlotData> slotDataList = userDataModel.getSlotDataList();
                    slot.clear();
                    for (SlotData slotData : slotDataList) {
                        //slot must start after the current time
                        if (slotData.getOrgNodeName().equalsIgnoreCase(orgNodeName))
                            if (System.currentTimeMillis() < Long.parseLong(slotData.getStartDateTime())) {
                                if (date.getTime() < Long.parseLong(slotData.getEndDateTime())) {
                                    String d1 = DateUtils.getDateString(DateUtils.millisecondsToDate(Long.parseLong(slotData.getEndDateTime())), "hh:mm a");
                                    slot.add(d1);
                                }
                            }
                    }
                }
            }
        } else {
            for (UserDataModel userDataModel : userDataModelList) {
                if (userID.equals(userDataModel.getUserId())) {
                    List<SlotData> slotDataList = userDataModel.getSlotDataList();
                    slot.clear();
                    for (SlotData slotData : slotDataList) {
                        if (slotData.getOrgNodeName().equalsIgnoreCase(orgNodeName))
                            if (date.getTime() < Long.parseLong(slotData.getStartDateTime())) {
                                String d1 = DateUtils.getDateString(DateUtils.millisecondsToDate(Long.parseLong(slotData.getEndDateTime())), "hh:mm a");
                                slot.add(d1);
                            }
                    }
                }
            }
        }
        Log.e(Constants.TAG, "getAppointmentSlot: "+new GsonBuilder().create().toJson(slot));
        return slot;
    }

    /**
     * Returns slot IDs in slot-list order for the doctor and location. For today, only slots
     * starting after now are kept. For any other date, every slot at the location is returned,
     * with no date check at all.
     */
    public List<Integer> getAppointmentIdList(String userID, String orgNodeName, String startDate) {
        List<UserDataModel> userDataModelList = new ArrayList<>(userList.values());
        List<Integer> appointmentIdList = new ArrayList<>();
        for (UserDataModel userDataModel : userDataModelList) {
            if (userID.equals(userDataModel.getUserId())) {
                List<SlotData> slotDataList = userDataModel.getSlotDataList();
                appointmentIdList.clear();
                if (DateUtils.getDateString(new Date(), "yyyy-MM-dd").equals(startDate)) {
                    for (SlotData slotData : slotDataList) {
                        //slot must start after the current time
                        if (slotData.getOrgNodeName().equalsIgnoreCase(orgNodeName)) {
                            if (System.currentTimeMillis() < Long.parseLong(slotData.getStartDateTime())) {
                                appointmentIdList.add(slotData.getAppointmentSlotID());
                            }
                        }
                    }
                } else {
                    for (SlotData slotData : slotDataList) {
                        if (slotData.getOrgNodeName().equalsIgnoreCase(orgNodeName)) {
                            appointmentIdList.add(slotData.getAppointmentSlotID());
                        }
                    }
                }
            }
        }
        Log.e(Constants.TAG, "getAppointmentSlot: "+new GsonBuilder().create().toJson(appointmentIdList));
        return appointmentIdList;
    }

    /**
     * Looks the doctor up by map key. It returns "Select Location" followed by each distinct
     * location name, in first-seen order. The de-duplication is case-sensitive.
     */
    public List<String> getUserOrgName(String userId) {
        try {
            // An unknown userId gives null here. The call to getSlotDataList then throws
            // NullPointerException, which the catch turns into a printed stack trace and a null
            // return.
            UserDataModel data = userList.get(userId);
            Log.e(Constants.TAG, "getUserOrgName: "+new GsonBuilder().create().toJson(data));
            ArrayList<String> orgNames = new ArrayList<>();
            orgNames.clear();
            orgNames.add("Select Location");
            if (data.getSlotDataList() != null) {
                for (SlotData s : data.getSlotDataList()) {
                    if (!orgNames.contains(s.getOrgNodeName())) {
                        orgNames.add(s.getOrgNodeName());
                    }
                }
            }
            return orgNames;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The location match here is exact and case-sensitive, unlike the slot methods. When several
     * slots match, the last one's orgNodeID wins. The method returns 0 when nothing matches, the
     * doctor is unknown, or a slot has a null name.
     */
    public int getOrgId(String userId, String orgNodeName) {
        try {
            UserDataModel data = userList.get(userId);
            Log.e(Constants.TAG, "getUserOrgName: "+new GsonBuilder().create().toJson(data));
            int id = 0;
            if (data.getSlotDataList() != null) {
                for (SlotData s : data.getSlotDataList()) {
                    if (s.getOrgNodeName().equals(orgNodeName)) {
                        id = s.getOrgNodeID();
                    }
                }
            }
            return id;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * A second call with the same userID replaces the earlier doctor.
     */
    public void setUserList(String userID, UserDataModel userDataModel) {
        userList.put(userID, userDataModel);
    }

    public void setAlert(int idx, ArrayList<String> data) {
        mAlertList.put(idx, data);
    }

    /**
     * userId must parse as an int, or Integer.valueOf throws NumberFormatException, which is not
     * caught. The method returns null when no alert list was stored under that number.
     */
    public List<String> getAlertList(String userId) {
        return mAlertList.get(Integer.valueOf(userId));
    }

    /**
     * Holds one doctor and their slots. The constructor starts with an empty slot list, so
     * getSlotDataList is non-null unless setSlotDataList(null) is called.
     */
    public static class UserDataModel {

        String userId;
        String userName;
        String specialization;
        List<SlotData> slotDataList;

        public UserDataModel() {
            slotDataList = new ArrayList<>();
        }

        public List<SlotData> getSlotDataList() {
            return slotDataList;
        }

        public void setSlotDataList(List<SlotData> slotDataList) {
            this.slotDataList = slotDataList;
        }

        public String getSpecialization() {
            return specialization;
        }

        public void setSpecialization(String specialization) {
            this.specialization = specialization;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }
    }

    /**
     * Holds one bookable slot. startDateTime and endDateTime must hold epoch milliseconds as
     * decimal strings, because the handler passes them to Long.parseLong.
     */
    public static class SlotData {
        private int appointmentSlotID;
        private String startDateTime;
        private String endDateTime;
        private String orgNodeName;
        private int orgNodeID;
        private String calendarAlertID1, calendarAlertID2;

        public int getAppointmentSlotID() {
            return appointmentSlotID;
        }

        public void setAppointmentSlotID(int appointmentSlotID) {
            this.appointmentSlotID = appointmentSlotID;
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

        public String getOrgNodeName() {
            return orgNodeName;
        }

        public void setOrgNodeName(String orgNodeName) {
            this.orgNodeName = orgNodeName;
        }

        public int getOrgNodeID() {
            return orgNodeID;
        }

        public void setOrgNodeID(int orgNodeID) {
            this.orgNodeID = orgNodeID;
        }

        public String getCalendarAlertID2() {
            return calendarAlertID2;
        }

        public void setCalendarAlertID2(String calendarAlertID2) {
            this.calendarAlertID2 = calendarAlertID2;
        }

        public String getCalendarAlertID1() {
            return calendarAlertID1;
        }

        public void setCalendarAlertID1(String calendarAlertID1) {
            this.calendarAlertID1 = calendarAlertID1;
        }
    }
}

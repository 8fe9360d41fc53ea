/*
 * Maps numeric role ids 1 through 18 to display labels, and gives a short title prefix for doctors
 * and nurses. Both lookups are plain switches over the constants and return an empty string for
 * any id they do not list.
 */
package com.valmetra.mtm.entities;

public class UserType {
    /**
     * The ids run without gaps from 1 to 18; getUserRole has a case for each one.
     */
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
    public static final int ROLE_OFFICE_MANAGER = 12;
    public static final int ROLE_THERAPIST = 13;
    public static final int ROLE_UNASSIGNED = 14;
    public static final int ROLE_CARE_MANAGER = 15;
    public static final int ROLE_PHARMACIST = 16;
    public static final int ROLE_HCONNECTUSER = 17;
    public static final int ROLE_HCONNECTEXPERT = 18;

    /**
     * Example: getUserRole(9) returns "Care Taker"; getUserRole(0) and getUserRole(19) match no
     * case and return "".
     */
    public static String getUserRole(int roleId) {
        // Empty string, not null, is the result for an unknown id, so callers can concatenate it
        // without a null check.
        String role = "";
        switch (roleId) {
            case ROLE_SUPERADMINISTRATOR:
                role = "Super Administrator";
                break;
            case ROLE_CLIENTADMINISTRATOR:
                role = "Client Administrator";
                break;
            case ROLE_DOCTOR:
                role = "Doctor";
                break;
            case ROLE_PATIENT:
                role = "Patient";
                break;
            case ROLE_CLIENTSUPERADMINISTRATOR:
                role = "Client Super Administrator";
                break;
            case ROLE_NURSE:
                role = "Nurse";
                break;
            case ROLE_ANALYST:
                role = "Analyst";
                break;
            case ROLE_MONITOR:
                role = "Monitor";
                break;
            case ROLE_CARETAKER:
                role = "Care Taker";
                break;
            case ROLE_BILLING_SPECIALIST:
                role = "Billing Specialist";
                break;
            case ROLE_COLLECTION:
                role = "Collection";
                break;
            case ROLE_OFFICE_MANAGER:
                role = "Office Manager";
                break;
            case ROLE_THERAPIST:
                role = "Therapist";
                break;
            case ROLE_UNASSIGNED:
                role = "Unassigned";
                break;
            case ROLE_CARE_MANAGER:
                role = "Care Manager";
                break;
            case ROLE_PHARMACIST:
                role = "Pharmacist";
                break;
            // The label drops the prefix letter in the constant's name: id 17 yields "Connect
            // User".
            case ROLE_HCONNECTUSER:
                role = "Connect User";
                break;
            case ROLE_HCONNECTEXPERT:
                role = "Connect Expert";
                break;
        }
        return role;
    }

    /**
     * Only doctors and nurses get a prefix: getUserRoleInitials(3) returns "Dr.",
     * getUserRoleInitials(6) returns "RN", and every other id returns "".
     */
    public static String getUserRoleInitials(int roleId) {
        String role = "";
        switch (roleId) {
            case ROLE_DOCTOR:
                role = "Dr.";
                break;
            case ROLE_NURSE:
                role = "RN";
                break;

        }
        return role;
    }



}

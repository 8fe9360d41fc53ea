/*
 * Input checks for login forms: empty values, email format, mobile, OTP and password length, and
 * telling a digits-only user id apart from an email.
 */
package com.brareren.hicarelibrary.utilities;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Validate {


    public class ID_TYPE {
        public final static int MOBIILE_NUMBER = 1;
        public final static int EMAIL_ID = 2;
    }

    private static final Pattern VALID_EMAIL_ADDRESS_REGEX =
            java.util.regex.Pattern.compile("^[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,6}$", Pattern.CASE_INSENSITIVE);

    private static final Pattern VALID_EMAIL_ADDRESS_REGEX_ALT =
            java.util.regex.Pattern.compile("\\b[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,4}\\b", Pattern.CASE_INSENSITIVE);

    public static boolean isEmpty(String value) {
        // Treats null, "" and the literal text "null" as empty.
        return value == null ? true : ((value.equals("") || value.equals("null")) ? true : false);
    }

    /**
     * The pattern is anchored, so the whole string must match even though find is used. Letters
     * match in either case, and the final part must be 2 to 6 letters.
     */
    public static boolean isValidEmailId(String email) {
        return VALID_EMAIL_ADDRESS_REGEX.matcher(email).find();
    }

    public static boolean isValidMobile(String mobile) {
        // Accepts 8 to 10 characters; the characters themselves are not checked.
        return !(mobile == null || isEmpty(mobile) || mobile.length() <= 7 || mobile.length() > 10);
    }

    public static boolean isValidOTP(String mOTP) {
        return !(isEmpty(mOTP) || mOTP.length() != 6);
    }

    public static boolean isValidPassword(String pwd) {
        return !(isEmpty(pwd));
    }

    public static int idType(String userId) {
        // Digits only, with * allowing none, so an empty id counts as a mobile number and any
        // other character makes it an email.
        Pattern phone = Pattern.compile("^[0-9]*$");
        Matcher phonematch = phone.matcher(userId);
        if (phonematch.find())
            return ID_TYPE.MOBIILE_NUMBER;
        else
            return ID_TYPE.EMAIL_ID;
    }
}

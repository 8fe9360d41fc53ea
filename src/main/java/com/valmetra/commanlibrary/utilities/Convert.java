/*
 * Static helpers for strings, numbers and images: substring shortcuts, regex-based input checks,
 * padding, Indian-style amount formatting, digit-wise hex addition, and turning an image file into
 * Base64 text. The amount formatters and HexAddition build on padLeft. HexAddition also uses
 * hex2decimal and DecimalToHex for each digit. The class keeps no state other than constant
 * patterns, so its methods can be called in any order.
 */
package com.valmetra.commanlibrary.utilities;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.Log;
import android.util.Patterns;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Arrays;
import java.util.Locale;
import java.util.Random;

public class Convert {
    private static final String TAG = Convert.class.getSimpleName();
    private static final String regex = "\\p{Digit}+";
    private static final String regxName = "^[a-zA-Z ]*$";
    private static final String MobilePattern = "^[789]\\d{9}$";

    /**
     * The second argument is a start index and the third a count, so ("abcdef", 1, 3) returns
     * "bcd".
     */
    public static String substring(String input, int starting, int length) {
        return input.substring(starting, (starting + length));
    }

    public static String substring(String input, int starting) {
        return input.substring(starting);
    }

    public static boolean isValidInteger(String input) {
        // The pattern allows only ASCII digits and no sign, so "-5" fails. parseInt then rejects
        // digit strings beyond int range, such as "9999999999".
        if (input.matches(regex)) {
            try {
                Integer.parseInt(input);
                return true;
            } catch (NumberFormatException ex) {
                return false;
            }
        }
        return false;
    }

    public static boolean isValidName(String i_sName) {
        // Accepts letters and spaces only; an empty string matches because the pattern uses *.
        return i_sName.matches(regxName);
    }

    public static boolean isValidMobile(String phone2) {
        // Requires exactly ten digits, the first being 7, 8 or 9.
        return phone2.matches(MobilePattern);
    }

    public static boolean isValidEmail(CharSequence target) {
        return (target != null && Patterns.EMAIL_ADDRESS.matcher(target).matches());
    }

    public static String[] StoreStringAsArrayStr(String i_sString, String i_ssep) {
        // The separator is a regular expression, so "." or "|" need escaping; String.split drops
        // trailing empty pieces.
        int arrayLength = i_sString.split(i_ssep).length;

        String[] x = new String[arrayLength];
        String[] splitArrayWithDollar = i_sString.split(i_ssep);
        for (int i = 0; i < arrayLength; i++) {
            x[i] = splitArrayWithDollar[i].trim();
        }
        return x;
    }

    public static String PadNumber(int i, int p) {
        // Zero-pads to width p, so (7, 3) gives "007"; longer numbers are not cut.
        return String.format("%0" + p + "d", i);
    }

    public static String padRight(String s, int n, String string) {
        StringBuilder sb = new StringBuilder(n);
        sb.append(s);
        // Appends the whole pad string each time, so a pad longer than one character can overshoot
        // n; input already n long comes back unchanged.
        while (sb.length() < n) {
            sb.append(string);
        }
        return sb.toString();
    }

    public static String padLeft(String s, int n, String string) {
        StringBuilder sb = new StringBuilder(n);
        sb.append(s);
        while (sb.length() < n) {
            // Works like padRight but inserts at the front, so ("5", 3, "0") gives "005".
            sb.insert(0, string);
        }
        return sb.toString();
    }

    public static int randomInt(int min, int max) {
        Random rand = new Random();
        // Both bounds are inclusive: (1, 6) calls nextInt(6) and adds 1, giving 1 to 6. Each call
        // makes a new Random.
        return rand.nextInt((max - min) + 1) + min;
    }

    // Formats the amount with Indian-style digit grouping, e.g. 1,23,456.00
    public static String getAmountText(double i_dAmount) {
        String sAmountText = "";
        try {
            if (i_dAmount >= 1000) {
                // The last three digits plus two decimals are padded to six characters, so 1005.5
                // gives ",005.50" and the result "1,005.50".
                sAmountText = "," + Convert.padLeft(String.format(Locale.US, "%.2f", i_dAmount % 1000), 6, "0");
                long iinteger = (long) (i_dAmount / 1000);
                // From 100 thousand up, one two-digit group is split off: 1234567 gives
                // ",34,567.00" and then a leading "12". Only this one extra group is made, so
                // 123456789 comes out as "1234,56,789.00".
                if (iinteger >= 100) {
                    sAmountText = "," + Convert.padLeft("" + (iinteger % 100), 2, "0") + sAmountText;
                    iinteger = iinteger / 100;
                    sAmountText = iinteger + sAmountText;
                } else {
                    sAmountText = iinteger + sAmountText;
                }
            } else {
                // Below 1000 no separator is added, only two decimals; negative amounts also take
                // this path.
                sAmountText = String.format(Locale.US, "%.2f", i_dAmount);
            }
        } catch (Exception ex) {
            Log.e(TAG, "Exception in getAmountText", ex);
        }
        return sAmountText;
    }

    public static String getAmountText(int i_dAmount) {
        String sAmountText = "";
        try {
            if (i_dAmount >= 1000) {
                // Integer form of the same grouping, with a three-digit tail and no decimals, so
                // 123456 gives "1,23,456".
                sAmountText = "," + Convert.padLeft("" + (i_dAmount % 1000), 3, "0");
                long iinteger = (i_dAmount / 1000);
                if (iinteger >= 100) {
                    sAmountText = "," + Convert.padLeft("" + (iinteger % 100), 2, "0") + sAmountText;
                    iinteger = iinteger / 100;
                    sAmountText = iinteger + sAmountText;
                } else {
                    sAmountText = iinteger + sAmountText;
                }
            } else {
                sAmountText = i_dAmount + "";
            }
        } catch (Exception ex) {
            Log.e(TAG, "Exception in getAmountText", ex);
        }
        return sAmountText;
    }

    public static String HexAddition(String arg1, String arg2) {
        StringBuilder sreturn = new StringBuilder();
        // Left-pads the shorter operand with zeros so both can be read digit by digit from the
        // right.
        if (arg1.length() > arg2.length()) {
            arg2 = padLeft(arg2, arg1.length(), "0");
        } else if (arg1.length() < arg2.length()) {
            arg1 = padLeft(arg1, arg2.length(), "0");
        }
        int ans;
        int carry = 0;
        for (int i = arg1.length() - 1; i >= 0; i--) {
            ans = hex2decimal("" + arg1.charAt(i)) + hex2decimal("" + arg2.charAt(i)) + carry;
            // Two hex digits plus a carry never exceed 31, so the carry is 0 or 1. A carry left
            // after the leftmost digit is not added, so the result keeps the longer input's
            // length: "1F" + "1" gives "20", and "F" + "1" gives "0".
            if (ans > 15) {
                carry = ans / 16;
                ans = ans % 16;
            } else {
                carry = 0;
            }
            sreturn.insert(0, DecimalToHex(ans));

        }
        return sreturn.toString();
    }

    public static int hex2decimal(String s) {
        String digits = "0123456789ABCDEF";
        s = s.toUpperCase();
        int val = 0;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            int d = digits.indexOf(c);
            // Horner's method: "1A" gives 1, then 16*1+10 = 26; lowercase is accepted because of
            // the upper-casing above.
            val = 16 * val + d;
        }
        return val;
    }

    public static String DecimalToHex(int d) {
        String digits = "0123456789ABCDEF";
        if (d == 0) {
            return "0";
        }
        StringBuilder hex = new StringBuilder();
        // Builds digits from the least significant upward, so 26 yields "A", then "1", giving
        // "1A".
        while (d > 0) {
            int digit = d % 16;
            hex.insert(0, digits.charAt(digit));
            d = d / 16;
        }
        return hex.toString();
    }

    public static String GetBase64Image(String uri) {
        String ImageString = "";
        try {
            // A null path, an empty path or a missing file returns the empty string.
            if (uri != null && !uri.equals("")) {
                File imagefile = new File(uri);
                if (imagefile.exists()) {
                    // Decodes the file to a bitmap and re-encodes it as PNG before Base64, so the
                    // string holds PNG bytes whatever the file's own format.
                    Bitmap bm = BitmapFactory.decodeFile(imagefile.getAbsolutePath());
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    bm.compress(Bitmap.CompressFormat.PNG, 70, baos);
                    byte[] b = baos.toByteArray();
                    Log.d(TAG, "byte array:" + Arrays.toString(b));
                    ImageString = Base64.encodeToString(b, Base64.DEFAULT);
                }
            }
        } catch (Exception ex) {
            // Any exception, including a file BitmapFactory cannot decode, is logged and the empty
            // string is returned.
            Log.e(TAG, "Exception while GetBase64Image", ex);
        }
        Log.d(TAG, "Image String = *" + ImageString + "*");
        return ImageString;
    }

    public static String getInitialLatterCaps(String i_sString) {
        String sFormatedString = "";
        try {
            // Null or blank input returns "". Otherwise the text is trimmed, its first character
            // upper-cased and the rest kept as is, so " hello world " gives "Hello world".
            if (i_sString != null && !i_sString.trim().equals("")) {
                i_sString = i_sString.trim();
                sFormatedString = i_sString.substring(0, 1).toUpperCase();
                if (i_sString.length() > 1) {
                    sFormatedString += i_sString.substring(1);
                }
                sFormatedString = sFormatedString.trim();
            }
        } catch (Exception ex) {
            Log.e(TAG, "Exception while getBase64Image", ex);
        }
        return sFormatedString;
    }
}

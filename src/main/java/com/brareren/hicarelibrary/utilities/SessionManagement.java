/*
 * Static helpers shared across screens: a single loader dialog, an input filter for leading
 * whitespace, reading the saved login model, toasts, file extensions, letter-to-color mapping and
 * a network check. The loader lives in the static dialog field, so showProgressDialog and
 * dismissProgressDialog act on the same instance from any caller, and each show replaces the
 * earlier one.
 */
package com.brareren.hicarelibrary.utilities;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
import android.view.Window;
import android.widget.Toast;

import com.google.gson.Gson;
import com.brareren.hicarelibrary.R;
import com.brareren.hicarelibrary.common.LoginModel;

public class SessionManagement {

    public static final String TAG = SessionManagement.class.getSimpleName();

    /**
     * Holds the last loader created, together with the Context it was built with, until the next
     * show replaces it.
     */
    public static Dialog dialog;

    /**
     * A visible loader is dismissed before the new one is made, so only one is tracked at a time.
     * It can be closed with back but not by touching outside. Any exception while building or
     * showing is printed and swallowed.
     */
    public static void showProgressDialog(Context context) {

        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = new Dialog(context, R.style.loaderDialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.setContentView(R.layout.loader);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Does nothing when no loader has been created. Otherwise it dismisses the one the field
     * holds, and the field stays assigned afterwards.
     */
    public static void dismissProgressDialog() {
        Log.e(TAG, "dismissProgressDialog: ");
        if (dialog!=null){
            dialog.dismiss();
        }

    }


    /**
     * Rejects an insertion that starts with whitespace only when it lands at position 0. Typing " "
     * into an empty field is dropped, and pasting " ab" at the start drops all of it. Returning
     * null keeps the input unchanged.
     */
    public static InputFilter ignoreFirstWhiteSpace() {

        return new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart,
                                       int dend) {
                // Only the first inserted character can cause a rejection, because of the i ==
                // start check. Pasting "a b" at position 0 keeps all of it, and " a" typed after
                // existing text is kept because dstart is not 0.
                for (int i = start; i < end; i++) {
                    if (Character.isWhitespace(source.charAt(i))) {
                        if (dstart == 0 && i == start)
                            return "";
                    }
                }
                return null;
            }
        };
    }

    public static LoginModel getUserData(Context mContext) {
        // Parses the JSON string saved under the "userdetails" key into a LoginModel. The result
        // reflects whatever was last stored there.
        return new Gson().fromJson(SharedPrefsUtils.getStringPreference(mContext, "userdetails"), LoginModel.class);
    }

    public static void ShowToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Returns the text after the last dot, so "a/b.tar.gz" gives "gz". With no dot, lastIndexOf is
     * -1, so the whole path is returned.
     */
    public static String getFileExt(String path) {
        return path.substring(path.lastIndexOf(".") + 1);
    }

    /**
     * Matches exactly one uppercase letter. Lowercase letters, longer strings and anything else
     * take the default, which is the same color as "A". X and Y map to the same color. A null
     * letter throws NullPointerException from the string switch.
     */
    public static int getColor(String letter) {
        int color;
        switch (letter) {
            case "A":
                color = Color.parseColor("#1ABC9C");
                break;
            case "B":
                color = Color.parseColor("#16A085");
                break;
            case "C":
                color = Color.parseColor("#F1C40F");
                break;
            case "D":
                color = Color.parseColor("#F39C12");
                break;
            case "E":
                color = Color.parseColor("#2ECC71");
                break;
            case "F":
                color = Color.parseColor("#27AE60");
                break;
            case "G":
                color = Color.parseColor("#C1BB49");
                break;
            case "H":
                color = Color.parseColor("#D35400");
                break;
            case "I":
                color = Color.parseColor("#3498DB");
                break;
            case "J":
                color = Color.parseColor("#2980B9");
                break;
            case "K":
                color = Color.parseColor("#E74C3C");
                break;
            case "L":
                color = Color.parseColor("#C0392B");
                break;
            case "M":
                color = Color.parseColor("#9B59B6");
                break;
            case "N":
                color = Color.parseColor("#8E44AD");
                break;
            case "O":
                color = Color.parseColor("#BDC3C7");
                break;
            case "P":
                color = Color.parseColor("#34495E");
                break;
            case "Q":
                color = Color.parseColor("#2C3E50");
                break;
            case "R":
                color = Color.parseColor("#95A5A6");
                break;
            case "S":
                color = Color.parseColor("#7F8C8D");
                break;
            case "T":
                color = Color.parseColor("#EC87BF");
                break;
            case "U":
                color = Color.parseColor("#D870AD");
                break;
            case "V":
                color = Color.parseColor("#F69785");
                break;
            case "W":
                color = Color.parseColor("#9BA37E");
                break;
            case "X":
                color = Color.parseColor("#B49255");
                break;
            case "Y":
                color = Color.parseColor("#B49255");
                break;
            case "Z":
                color = Color.parseColor("#A94136");
                break;
            default:
                color = Color.parseColor("#1ABC9C");

        }
        return color;
    }

    /**
     * True only when an active network exists and reports itself both available and connected. Any
     * exception, including one from a null context or service, is printed and yields false.
     */
    public static boolean checkConnection(Context context) {
        boolean conneNet = false;
        try {
            ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            conneNet = conn.getActiveNetworkInfo() != null && conn.getActiveNetworkInfo().isAvailable() && conn.getActiveNetworkInfo().isConnected();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return conneNet;
    }
}

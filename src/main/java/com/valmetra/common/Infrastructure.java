/*
 * Process-wide static state and helpers. The state covers the current ExtendedActivity and
 * FragmentManager, location, notification data, the open alert dialog and the last time a sound
 * played. The helpers cover fragment transactions, the soft keyboard, connectivity, app version,
 * dp/px conversion, badge drawables, device labels, alerts and sounds, and display names.
 * showToastMessage, isInternetPresent and buildCounterDrawable use the stored ExtendedActivity, so
 * setExtendedActivity must run before them. getFragmentTransaction needs setFragmentManager first.
 * showMessageAlert and playSound share lastShownTime, so together they play at most one sound per
 * 90 seconds.
 */
package com.valmetra.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.valmetra.commanlibrary.utilities.ConnectionDetector;
import com.valmetra.commanlibrary.utilities.Convert;
import com.valmetra.commanlibrary.utilities.ELog;
import com.valmetra.extended.ExtendedActivity;
import com.valmetra.mtm.R;
import com.valmetra.mtm.appointment.model.ScheduleResponse;
import com.valmetra.mtm.entities.UserType;

import java.io.File;

public class Infrastructure {
    public static Context appContext;
    private static final String TAG = Infrastructure.class.getSimpleName();
    public static double current_latitude = 0;
    public static double current_longitude = 0;
    /**
     * Holds only the latest alert, so a new alert can dismiss the previous one and the Yes button
     * cancels whichever is current.
     */
    private static Dialog dialog;
    public static Class LOGIN_ACTIVITY = null;
    public static int newNotificationCount = 0;
    public static String UniqueAppId = "";
    public static ScheduleResponse.PayloadBean.ConferenceBean conference = null;

    /**
     * Stays null until setFragmentManager is called; getFragmentTransaction dereferences it
     * directly.
     */
    private static FragmentManager mFragmentManager;

    public static ExtendedActivity getExtendedActivity() {
        return extendedActivity;
    }

    public static void setExtendedActivity(ExtendedActivity activity) {
        extendedActivity = activity;
    }

    private static ExtendedActivity extendedActivity = null;


    /**
     * The folder is returned whether or not mkdirs succeeded, so callers that need the directory
     * should check exists().
     */
    public static File checkOrCreateDirectory(String path) {
        File folder = new File(path);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return folder;
    }

    public static FragmentTransaction getFragmentTransaction() {
        // The no-argument form always animates.
        return getFragmentTransaction(true);
    }

    public static FragmentTransaction getFragmentTransaction(
            boolean shouldAnimate) {
        FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
        // Custom animations apply only to operations added after this call, which is why they are
        // set before the transaction is returned. The first pair runs when the transaction
        // executes, and the second pair when it is popped from the back stack.
        if (shouldAnimate)
            mFragmentTransaction.setCustomAnimations(R.anim.enter_from_right,
                    R.anim.exit_to_left, R.anim.enter_from_left,
                    R.anim.exit_to_right);

        return mFragmentTransaction;
    }

    public static FragmentManager getFragmentManager() {
        return mFragmentManager;
    }

    public static void setFragmentManager(FragmentManager mFragmentManager) {
        Infrastructure.mFragmentManager = mFragmentManager;
    }

    public static void showToastMessage(String msg) {
        Toast.makeText(getExtendedActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void showSoftKeyboard(Activity extendedActivity) {
        InputMethodManager m = (InputMethodManager) extendedActivity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Targets whatever view has focus. Unlike hideSoftKeyboard, this method has no try/catch,
        // so exceptions reach the caller.
        m.showSoftInput(extendedActivity.getCurrentFocus(), 0);
    }

    public static void hideSoftKeyboard(Activity activity) {
        try {
            View view = activity.getCurrentFocus();
            // With no focused view there is no window token to hide against, so nothing happens.
            // Any exception is logged and swallowed.
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) activity
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        } catch (Exception e) {
            ELog.e(TAG, "Exception in hideSoftKeyboard", e);
        }
    }

    public static boolean isSoftKeyboardVisible(Activity extendedActivity) {
        InputMethodManager m = (InputMethodManager) extendedActivity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // This returns InputMethodManager.isAcceptingText(), which is true while the input method
        // holds an active text connection.
        return m.isAcceptingText();
    }

    public static boolean isInternetPresent() {
        // Any exception, including one from a missing activity, is logged and reported as no
        // connection.
        boolean isInternetPresent = false;

        try {

            ConnectionDetector cd = new ConnectionDetector(getExtendedActivity());

            isInternetPresent = cd.isConnectingToInternet();

            ELog.d(TAG, "isInternetPresent = " + isInternetPresent);

        } catch (Exception e) {
            ELog.e(TAG, "Exception in isInternetPresent", e);
        }
        return isInternetPresent;

    }

    public static String[] getAppVersion(Context extendedActivity) {
        // Index 0 holds versionCode as a string and index 1 holds versionName. If the lookup
        // fails, both stay null.
        String[] version = new String[2];

        try {
            PackageManager packageManager = extendedActivity.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    extendedActivity.getPackageName(), 0);
            version[0] = packageInfo.versionCode + "";
            version[1] = packageInfo.versionName;
        } catch (Exception ex) {
            ELog.e(TAG, "Exception in getAppVersion()", ex);
        }
        return version;
    }

    public static int dpToPx(Context context, int dp) {
        // densityDpi/160 is the scale factor. For example, at 480 dpi, 10 dp becomes 10 × 3 = 30
        // px, rounded to the nearest int.
        return Math.round(dp
                * (context.getResources().getDisplayMetrics().densityDpi / 160f));
    }

    public static int dpToPx(Context context, float dp) {
        // The same as the int overload, so 2.5 dp at 240 dpi gives 2.5 × 1.5 = 3.75, which rounds
        // to 4.
        return Math.round(dp
                * (context.getResources().getDisplayMetrics().densityDpi / 160f));
    }

    public static Drawable buildCounterDrawable(int count, int backgroundImageId) {
        LayoutInflater inflater = LayoutInflater
                .from(getExtendedActivity());
        View view = inflater.inflate(R.layout.ic_notification, null);
        view.setBackgroundResource(backgroundImageId);

        TextView textView = view.findViewById(R.id.txtCount);
        // A count of zero or less hides the number, so only the background image is drawn.
        if (count <= 0) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setText("" + count);
            textView.setBackgroundResource(R.drawable.bg_circle_valmetra_yellow);
            textView.setVisibility(View.VISIBLE);
        }

        // UNSPECIFIED with size 0 lets the view take its wrapped content size. It is then laid out
        // at the origin, since a detached view has no parent to do this.
        int measureSpec = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        view.measure(measureSpec, measureSpec);

        int measuredWidth = view.getMeasuredWidth();
        int measuredHeight = view.getMeasuredHeight();

        view.layout(0, 0, measuredWidth, measuredHeight);
        view.setDrawingCacheEnabled(true);
        view.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        // The bitmap is created while the drawing cache is still enabled, because getDrawingCache
        // returns the rendered image only in that state.
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);

        return new BitmapDrawable(getExtendedActivity().getResources(), bitmap);
    }

    public static boolean isAppInstalled(Context context, String uri) {
        PackageManager pm = context.getPackageManager();
        try {
            // The uri argument is looked up as a package name; NameNotFoundException means not
            // installed and gives false.
            pm.getApplicationInfo(uri, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static float pxToDp(Context context, float px) {
        float densityDpi = (float) context.getResources().getDisplayMetrics().densityDpi;
        // The inverse of dpToPx, without rounding; for example, 30 px at 480 dpi gives 10.0.
        return px / (densityDpi / 160f);
    }

    public static String getDeviceName(String name) {
        // Matching ignores case, and an unmatched name is returned unchanged. For example,
        // "THERMOMETER" gives "Temperature", "ecg" gives "ECG", and both "dose" and "Pill
        // Dispenser" give "Dose". A null name throws.
        if (name.equalsIgnoreCase("Thermometer")) {
            return "Temperature";
        } else if (name.equalsIgnoreCase("Pulse Oximeter")) {
            return "Pulse Oximeter";
        } else if (name.equalsIgnoreCase("Glucose Meter")) {
            return "Glucose";
        } else if (name.equalsIgnoreCase("Blood Pressure Monitor")) {
            return "Blood Pressure";
        } else if (name.equalsIgnoreCase("Weight Scale")) {
            return "Weight";
        } else if (name.equalsIgnoreCase("ECG")) {
            return "ECG";
        } else if (name.equalsIgnoreCase("Activity Tracker")) {
            return "Activity Tracker";
        } else if (name.equalsIgnoreCase("Fitbit")) {
            return "Fitbit";
        } else if (name.equalsIgnoreCase("Spirometer")) {
            return "Spirometer";
        } else if (name.equalsIgnoreCase("comm hub")) {
            return "comm hub";
        } else if (name.equalsIgnoreCase("Temp wand")) {
            return "Temp wand";
        } else if (name.equalsIgnoreCase("dose") || name.equalsIgnoreCase("Pill Dispenser")) {

            return "Dose";
        }

        return name;
    }

    /**
     * Starting at 0 means the first call always passes the 90-second check.
     */
    private static long lastShownTime = 0;

    public static void showMessageAlert(Context context, String title, String message) {
        try {
            long ct = System.currentTimeMillis();
            if ((ct - lastShownTime) > 90000) {// show the alert and sound at most once every 90 seconds
                // Dismissing the earlier alert keeps at most one on screen. A message that arrives
                // within the window is dropped, not queued.
                if (dialog != null) {
                    dialog.dismiss();
                }
                dialog = new Dialog(context);
                dialog.setContentView(R.layout.dialog_message_alert);
                dialog.getWindow().setBackgroundDrawableResource(R.color.colorTransparent);
                TextView tvTitle = (TextView) dialog.findViewById(R.id.tvTitle);
                TextView tvMessage = (TextView) dialog.findViewById(R.id.tvMessage);
                TextView tvYes = (TextView) dialog.findViewById(R.id.tvYes);
                tvTitle.setText(title);
                tvMessage.setText(message);
                tvYes.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        try {
                            if (dialog != null) {
                                dialog.cancel();
                            }
                        } catch (Exception e) {
                            ELog.e(TAG, "Exception in Dialog Cancel", e);
                        }
                    }
                });
                dialog.show();
                // Stamped after the dialog shows, so a playSound call in the next 90 seconds is
                // silent too.
                lastShownTime = System.currentTimeMillis();

                // MediaPlayer.create returns null on failure. The resulting exception is caught
                // below and only logged, after the dialog is already showing.
                MediaPlayer mp = MediaPlayer.create(context, R.raw.notification);
                releaseOnCompletion(mp);
                mp.start();
            }
        } catch (Exception e) {
            ELog.e(TAG, "Exception in showLogoutDialog", e);
        }
    }

    public static void playSound(Context context) {
        try {
            long ct = System.currentTimeMillis();
            if ((ct - lastShownTime) > 90000) {// play the sound at most once every 90 seconds

                // Stamped before playing, so a showMessageAlert call in the next 90 seconds is
                // dropped as well. For example, a sound at time t blocks an alert at t+60 s.
                lastShownTime = ct;
                MediaPlayer mp = MediaPlayer.create(context, R.raw.notification);
                releaseOnCompletion(mp);
                mp.start();
            }
        } catch (Exception e) {
            ELog.e(TAG, "Exception in showLogoutDialog", e);
        }
    }

    /**
     * No reference to the player is kept elsewhere, so releasing on completion is the only point
     * where its native resources are freed.
     */
    private static void releaseOnCompletion(MediaPlayer mp) {
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer player) {
                player.release();
            }
        });
    }

    public static String NOTIFICATION_DATA = "";

    public static String getUINameWithSurnameLast(int role, String uName, String uSurname) {
        String uiName = "";
        try {
            // Doctor, patient and other roles produce "initials First Last", while a nurse gets
            // "First Last (initials)". For example, with initials X and names Ann and Lee as
            // returned by Convert, a nurse shows "Ann Lee (X)". trim removes leading and trailing
            // blanks when a part is empty. On any exception the result stays "".
            String shortName = UserType.getUserRoleInitials(role);

            if (role == UserType.ROLE_DOCTOR) {
                uiName = (String.format("%s %s %s", shortName, Convert.getInitialLatterCaps(uName), Convert.getInitialLatterCaps(uSurname)).trim());
            } else if (role == UserType.ROLE_NURSE) {
                uiName = (String.format("%s %s (%s)", Convert.getInitialLatterCaps(uName), Convert.getInitialLatterCaps(uSurname), shortName).trim());
            } else if (role == UserType.ROLE_PATIENT) {
                uiName = (String.format("%s %s %s", shortName, Convert.getInitialLatterCaps(uName), Convert.getInitialLatterCaps(uSurname)).trim());
            } else {
                uiName = (String.format("%s %s %s", shortName, Convert.getInitialLatterCaps(uName), Convert.getInitialLatterCaps(uSurname)).trim());
            }
        } catch (Exception ex) {
            Log.e(TAG, "Exception while getBase64Image", ex);
        }
        return uiName;
    }
}

/*
 * Receives Firebase Cloud Messaging events. A new token is saved to preferences and announced
 * through a local broadcast. A data message is processed only when the saved login JSON parses to
 * a user whose role is not patient. Its data map becomes a JSONObject, which handleDataMessage
 * stores in Infrastructure.NOTIFICATION_DATA and on an Intent for NurseMTMMobileActivity. That
 * method then shows a notification whose title depends on messageTypeID and broadcasts the payload
 * to badge and text-message listeners. showNotification reads mContext, which onMessageReceived
 * sets, so notifications depend on a message having arrived first.
 */
package com.valmetra.mtm.fcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.valmetra.commanlibrary.utilities.SharedPrefsUtils;
import com.valmetra.common.Infrastructure;
import com.valmetra.common.UserProfile;
import com.valmetra.mtm.NurseMTMMobileActivity;
import com.valmetra.mtm.R;
import com.valmetra.mtm.entities.UserType;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = MyFirebaseMessagingService.class.getSimpleName();
    private NotificationUtils notificationUtils;
    /**
     * Set to a random value from 1000 to 9998 (nextInt(8999) gives 0 to 8998, plus 1000) on each
     * accepted message.
     */
    private int notificationId;
    private NotificationCompat.Builder mNotificationBuilder;
    private NotificationManager mNotificationManager;
    NotificationManager notificationManager;
    private UserProfile userProfile;
    private String loginResponse;
    /**
     * Application context captured in onMessageReceived and used by showNotification,
     * setupChannels and showImageNotification.
     */
    Context mContext;
    private String ADMIN_CHANNEL_ID = "brareRenAdherence";

    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        storeRegIdInPref(s);
        Intent registrationComplete = new Intent("registrationComplete");
        registrationComplete.putExtra("token", s);
        // The broadcast is local, so only receivers registered in this app's process get the new
        // token.
        LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);
        storeRegIdInPref(s);
    }

    private void storeRegIdInPref(String token) {
        // The key "fcmtaken" equals Constants.FCMTOKEN, which lets other code read the token back
        // through that constant.
        SharedPrefsUtils.setStringPreference(getApplicationContext(), "fcmtaken", token);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        try {
            mContext = getApplicationContext();

            // Gson returns null for a null string, so when no login JSON is saved userProfile is
            // null and the message is dropped.
            loginResponse = SharedPrefsUtils.getStringPreference(mContext, "userdetails");
            userProfile = new Gson().fromJson(loginResponse, UserProfile.class);
            Log.e(TAG, "From: " + remoteMessage.getFrom());
            if (userProfile != null) {
                // Users whose role is patient receive no notification or broadcast from this
                // service.
                if (userProfile.getRoleID() != UserType.ROLE_PATIENT) {
                    Random random = new Random();
                    mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    notificationId = random.nextInt(8999) + 1000;

                    mNotificationBuilder = new NotificationCompat.Builder(getApplicationContext());
                    if (remoteMessage == null)
                        return;
                    // Messages that carry no data payload are not shown by this code.
                    if (remoteMessage.getData().size() > 0) {
                        try {
                            Map<String, String> params = remoteMessage.getData();
                            // The JSONObject is built from a Map of strings, so every value,
                            // messageTypeID included, is a string; this is why later code uses
                            // optString and getInt coercion.
                            JSONObject object = new JSONObject(params);
                            Log.e(TAG, "Notification: " + object);
                            handleDataMessage(object);
                        } catch (Exception e) {
                            Log.e(TAG, "Exception: " + e.getMessage());
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleDataMessage(JSONObject jobj) {
        try {
            Intent pushNotification;
            pushNotification = new Intent(getApplicationContext(), NurseMTMMobileActivity.class);
            // Every branch does the same three things. It stores the JSON in
            // Infrastructure.NOTIFICATION_DATA, puts it under the "data" extra, and sets
            // CLEAR_TOP. So the activity can read the payload either from the extra or from the
            // static field.
            if (!NotificationUtils.isAppIsInBackground(getApplicationContext())) {
                if (!jobj.equals("")){
                    // CLEAR_TOP closes any activities above an existing NurseMTMMobileActivity,
                    // instead of stacking a new copy over them.
                    pushNotification.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    Infrastructure.NOTIFICATION_DATA = jobj.toString();
                    pushNotification.putExtra("data", jobj.toString());
                    showCustomNotification(jobj,pushNotification);
                }
                else {
                    Bundle b = new Bundle();
                    b.putString("data", jobj.toString());
                    pushNotification.putExtras(b);
                    Infrastructure.NOTIFICATION_DATA = jobj.toString();
                    pushNotification.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    showCustomNotification(jobj,pushNotification);
                }
            } else {
                Bundle b = new Bundle();
                b.putString("data", jobj.toString());
                pushNotification.putExtras(b);
                pushNotification.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Infrastructure.NOTIFICATION_DATA = jobj.toString();
                showCustomNotification(jobj, pushNotification);
            }
        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e.getMessage());
        }
        // These broadcasts sit outside the try, so badge listeners are told even when showing the
        // notification failed.
        Intent intent = new Intent("badge");
        intent.putExtra("notificationData", jobj.toString());
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

        // A separate action lets dashboard receivers update apart from those listening for
        // "badge".
        Intent intent1 = new Intent("badgedashboard");
        intent1.putExtra("notificationData", jobj.toString());
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent1);

        // An incoming text (type 92) also goes to an open SmsWindowActivity, which adds it live.
        if ("92".equals(jobj.optString("messageTypeID"))) {
            Intent sms = new Intent("smsdata");
            sms.putExtra("notificationData", jobj.toString());
            LocalBroadcastManager.getInstance(this).sendBroadcast(sms);
        }
    }

    private void showCustomNotification(JSONObject jobj , Intent pushNotification){
        try {
            // has() guards get(), which throws JSONException for a missing key.
            if (jobj.has("messageTypeID") && jobj.get("messageTypeID") != null){
                // getInt parses the string value, so "92" becomes 92. A non-numeric value throws,
                // is caught below, and no notification is shown.
                int messageTypeID = jobj.getInt("messageTypeID");
                if (messageTypeID == 92) {
                    // Example for types 91, 92 and 93: messageTypeID "93" with fromFirstName "Ann"
                    // and fromLastName "Lee" gives the title "Chat from Ann Lee", with
                    // notificationMessage as the body. A missing name key throws, so nothing is
                    // shown.
                    String notificationTitle = "Text from " + jobj.get("fromFirstName").toString()+" "+jobj.get("fromLastName").toString();
                    String notificationMsg = jobj.get("notificationMessage").toString();
                    showNotification(notificationTitle, notificationMsg, pushNotification);
                } else if (messageTypeID == 93) {
                    String notificationTitle = "Chat from " + jobj.get("fromFirstName").toString()+" "+jobj.get("fromLastName").toString();
                    String notificationMsg = jobj.get("notificationMessage").toString();
                    showNotification(notificationTitle, notificationMsg, pushNotification);
                } else if(messageTypeID == 91){
                    String notificationTitle = "Secure Mail from " + jobj.get("fromFirstName").toString()+" "+jobj.get("fromLastName").toString();
                    String notificationMsg = jobj.get("notificationMessage").toString();
                    showNotification(notificationTitle, notificationMsg, pushNotification);
                }else if(messageTypeID == 16){
                    // Type 16 uses notificationSubject as both title and text.
                    String notificationTitle = jobj.get("notificationSubject").toString();
                    String notificationMsg = jobj.get("notificationSubject").toString();
                    showNotification(notificationTitle, notificationMsg, pushNotification);
                }
                else{
                    // Every other type uses notificationMessage as both title and text.
                    String notificationTitle = jobj.get("notificationMessage").toString();
                    String notificationMsg = jobj.get("notificationMessage").toString();
                    showNotification(notificationTitle, notificationMsg, pushNotification);
                }
            }   else{
                // A payload without messageTypeID falls back to its "message" key for title and
                // text.
                String notificationTitle = jobj.get("message").toString();
                String notificationMsg = jobj.get("message").toString();
                showNotification(notificationTitle, notificationMsg, pushNotification);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }
    private void showNotification(String title, String message, Intent intent) {
        PendingIntent pendingIntent = null;
        // The request code is the low 32 bits of the current time, so PendingIntents created at
        // different moments stay separate and keep their own extras. FLAG_ONE_SHOT lets each one
        // fire only once.
        pendingIntent = PendingIntent.getActivity(mContext, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_ONE_SHOT);
        // This field must be set before setupChannels runs, because that method creates the
        // channel only when notificationManager is non-null.
        notificationManager =
                (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from API 26, so older devices skip channel setup.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            setupChannels();
        }

        Random random = new Random();
        // The notification id is random from 0 to 59999. A later notification that draws the same
        // id replaces the earlier one.
        int m = random.nextInt(60000);

        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // The same string resource names the channel created in setupChannels, so the post goes to
        // that channel.
        String notificationChannelId = mContext.getString(R.string.default_notification_channel_id);
        NotificationCompat.Builder notificationBuilder = null;
        notificationBuilder = new NotificationCompat.Builder(mContext, notificationChannelId).setContentTitle(title)
                .setContentText(message).setContentIntent(pendingIntent).setGroup(mContext.getPackageName()).setAutoCancel(true).setSound(soundUri);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            notificationBuilder.setSmallIcon(R.drawable.ic_launcher);
        } else {
            notificationBuilder.setSmallIcon(R.drawable.ic_launcher);
        }
        notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(m, notificationBuilder.build());

    }

    /**
     * The channel is created with DEFAULT importance. Re-creating an existing channel does not change
     * its importance, lights or vibration.
     */
    private void setupChannels() {
        CharSequence adminChannelName = mContext.getString(R.string.app_name);
        NotificationChannel adminChannel;
        adminChannel = new NotificationChannel(mContext.getString(R.string.default_notification_channel_id), adminChannelName, NotificationManager.IMPORTANCE_DEFAULT);
        adminChannel.setDescription("");
        adminChannel.enableLights(true);
        adminChannel.setLightColor(Color.RED);
        adminChannel.enableVibration(true);
        if (notificationManager != null) {
            notificationManager.createNotificationChannel(adminChannel);
        }
    }
    /**
     * Posts a notification with a downloaded picture. The download is synchronous, so the calling
     * thread waits for it. Request code 0 with FLAG_CANCEL_CURRENT means each call cancels the
     * previous PendingIntent with that code and replaces its extras.
     */
    private void showImageNotification(Context context, String imageUrl, String title, String message, Intent intent) {

        PendingIntent resultPendingIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        NotificationCompat.Builder notificationBuilder;
        NotificationManager notificationManager;

        Random random = new Random();
        int m = random.nextInt(60000);

        // A failed download yields a null bitmap, which is then passed to the large-icon and
        // big-picture setters.
        Bitmap bmp = getBitmapfromUrl(imageUrl);
        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        notificationBuilder = new NotificationCompat.Builder(context, mContext.getString(R.string.default_notification_channel_id))
                .setLargeIcon(bmp)
                .setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bmp).bigLargeIcon(null))
                .setSmallIcon(R.drawable.ic_launcher).setContentTitle(title)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT).setContentText(message).setAutoCancel(true).setSound(soundUri)
                .setContentIntent(resultPendingIntent);
        notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(m, notificationBuilder.build());
    }


    /**
     * Downloads and decodes an image over HttpURLConnection. It returns null on any exception, and
     * decodeStream also returns null when the bytes are not a decodable image. The finally block
     * closes the stream and disconnects on both success and failure.
     */
    public Bitmap getBitmapfromUrl(String imageUrl) {
        HttpURLConnection connection = null;
        InputStream input = null;
        try {
            URL url = new URL(imageUrl);
            connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            input = connection.getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(input);
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (Exception ignored) {
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

}

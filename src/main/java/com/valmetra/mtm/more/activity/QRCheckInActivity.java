/*
 * Shows a check-in screen for the stored user, with a greeting, profile picture, date, live clock,
 * local weather and a QR code holding an encrypted user ID, name and timestamp. onCreate parses
 * the saved profile, and onStart fills the greeting, picture, QR code and weather. After that,
 * each change of the TextClock's text repeats the greeting, weather and QR steps, so the code's
 * timestamp keeps moving. updateWeatherData fetches weather on a background thread, and
 * renderWeather and setWeatherIcon apply it on the thread that requested it.
 */
package com.valmetra.mtm.more.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextClock;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.valmetra.commanlibrary.utilities.AESUtils;
import com.valmetra.commanlibrary.utilities.DateUtils;
import com.valmetra.commanlibrary.utilities.ELog;
import com.valmetra.commanlibrary.utilities.SharedPrefsUtils;
import com.valmetra.common.Infrastructure;
import com.valmetra.common.UserProfile;
import com.valmetra.extended.ExtendedActivity;
import com.valmetra.mtm.R;
import com.valmetra.mtm.networking.Service;
import com.valmetra.mtm.networking.WeatherFetch;
import com.journeyapps.barcodescanner.BarcodeEncoder;

import java.text.DateFormat;
import java.util.Date;

import javax.inject.Inject;

import org.json.JSONObject;

import rx.subscriptions.CompositeSubscription;

public class QRCheckInActivity extends ExtendedActivity implements View.OnClickListener {

    private final String TAG = QRCheckInActivity.class.getSimpleName();
    @Inject
    public Service service;
    private CompositeSubscription subscriptions;
    /**
     * Replaced on every updateWeatherData call; it posts the fetch results back to the thread that
     * made that call.
     */
    private Handler handler;
    private ImageView img_qr, img_profile_image, img_weather;
    private TextView txt_date, txt_user_name, txt_weather_temp_description, txt_weather_temp, txt_back;
    private TextClock txt_time;
    private UserProfile userProfile;
    private LinearLayout ll_progress_bar, ll_data;
    /**
     * Stays empty until onStart copies the first name; the clock listener's greeting uses whatever
     * onStart last stored.
     */
    private String userName = "";
    private Bitmap bitmapResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcheckin);
        // The profile is read as JSON from shared preferences under "userdetails", using the
        // context held by Infrastructure. Every later step reads userProfile.
        String userDetails = SharedPrefsUtils.getStringPreference(Infrastructure.getExtendedActivity(), "userdetails");
        userProfile = new Gson().fromJson(userDetails, UserProfile.class);
        initView();
    }

    private void initView() {
        // Injection goes through the activity held by Infrastructure rather than through this
        // activity's own getDeps.
        Infrastructure.getExtendedActivity().getDeps().inject(this);
        ll_progress_bar = (LinearLayout) findViewById(R.id.ll_progress_bar);
        ll_data = (LinearLayout) findViewById(R.id.ll_data);
        img_profile_image = findViewById(R.id.img_profile_image);
        txt_user_name = findViewById(R.id.txt_user_name);
        img_weather = findViewById(R.id.img_weather);
        txt_weather_temp_description = findViewById(R.id.txt_weather_temp_description);
        txt_weather_temp = findViewById(R.id.txt_weather_temp);
        txt_time = findViewById(R.id.txt_time);
        txt_date = findViewById(R.id.txt_date);
        img_qr = findViewById(R.id.img_qr);
        txt_back = findViewById(R.id.txt_back);

        txt_back.setOnClickListener(this);

        // The date is set once here and the clock listener does not refresh it, so it stays at the
        // day the screen was created.
        String date = DateUtils.getDateSuffix(new Date());
        txt_date.setText(date);

        // The TextClock rewrites its text as the displayed time changes, and this listener uses
        // each change to refresh the greeting, weather and QR code.
        txt_time.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {

                    String wlcmsg = DateUtils.getWelcomeMessage();
                    txt_user_name.setText(wlcmsg + " " + userName + "!");

                    // The city comes from the first contact. An empty contact list throws here,
                    // and the catch below logs it and skips the QR refresh.
                    if (userProfile != null)
                        updateWeatherData(userProfile.getUserContacts().get(0).getCity());

                    generateQRCode();
                } catch (Exception e) {
                    ELog.e(TAG, "Exception in afterTextChanged", e);
                }
            }
        });
    }
    private void generateQRCode() {
        WindowManager manager = (WindowManager) getSystemService(Activity.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        int width = point.x;
        int height = point.y;
        int smallerDimension = width < height ? width : height;
        smallerDimension = smallerDimension * 3 / 4;

        // The payload has the form userID-first last-milliseconds; the current time makes each
        // regenerated code differ.
        String qrImgeText = userProfile.getUserID() + "-" + userProfile.getFirstName() + " " + userProfile.getLastName() + "-" + System.currentTimeMillis();

        String encData = "";
        try {
            // If encryption throws, the stack trace is printed and encoding goes on with encData
            // still empty.
            encData = AESUtils.encrypt(qrImgeText);
        } catch (Exception e) {
            e.printStackTrace();
        }

        MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
        try {
            // Encoded at a fixed 500 by 500 pixels whatever the screen size, and BarcodeEncoder
            // turns the matrix into a Bitmap for img_qr. A WriterException leaves the previous
            // image in place.
            BitMatrix bitMatrix = multiFormatWriter.encode(encData, BarcodeFormat.QR_CODE, 500, 500);
            BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
            Bitmap bitmap = barcodeEncoder.createBitmap(bitMatrix);
            img_qr.setImageBitmap(bitmap);

        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        subscriptions = new CompositeSubscription();

        try {
            String wlcmsg = DateUtils.getWelcomeMessage();

            // Relies on onCreate having parsed a profile. If it is null, this throws, the catch
            // prints the trace, and every later step in this block is skipped.
            userName = userProfile.getFirstName();
            txt_user_name.setText(wlcmsg + " " + userName + "!");

            // A null or empty URL shows the bundled default picture. Otherwise Glide loads the URL
            // with that picture as placeholder, cropped to a circle, without animation and with
            // full disk caching.
            if (userProfile.getProfileImageURL() == null || userProfile.getProfileImageURL().equals("")) {
                img_profile_image.setImageResource(R.drawable.ic_userprofile);
            } else {
                Glide.with(this)
                        .load(userProfile.getProfileImageURL())
                        .placeholder(R.drawable.ic_userprofile)
                        .dontAnimate()
                        .circleCrop()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .dontTransform()
                        .into(img_profile_image);
            }

            generateQRCode();

            updateWeatherData(userProfile.getUserContacts().get(0).getCity());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_back:
                onBackPressed();
                break;
        }
    }

    public void updateWeatherData(final String city) {
        // Created on the calling thread, which needs a Looper. Calls from onStart and the clock
        // listener come from the main thread, so the posted Runnables can touch views.
        handler = new Handler();
        new Thread() {
            public void run() {
                // The network fetch runs off the main thread. A null result only logs the
                // place-not-found message and leaves the last weather shown.
                final JSONObject json = WeatherFetch.getJSON(QRCheckInActivity.this, city);
                if (json == null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            ELog.e(TAG, getString(R.string.place_not_found));
                        }
                    });
                } else {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            renderWeather(json);
                        }
                    });
                }
            }
        }.start();
    }

    public void renderWeather(JSONObject json) {
        try {
            ELog.e(TAG, "Update Weather Status");

            // Expects a weather array whose first item has main and id, plus main.temp,
            // sys.sunrise and sys.sunset. Any missing field throws and is logged below, leaving
            // views already set as they are.
            JSONObject details = json.getJSONArray("weather").getJSONObject(0);
            JSONObject main = json.getJSONObject("main");

            txt_weather_temp_description.setText(details.getString("main"));
            // temp is treated as Celsius, so for example 21.7 is shown as 71°F.
            txt_weather_temp.setText((convertCelsiusToFahrenheit(main.getDouble("temp"))) + "°F");

            String updatedOn = DateFormat.getDateTimeInstance().format(new Date(json.getLong("dt") * 1000));

            // Sunrise and sunset arrive in seconds and are multiplied by 1000 so they compare with
            // Date.getTime in milliseconds.
            setWeatherIcon(details.getInt("id"),
                    json.getJSONObject("sys").getLong("sunrise") * 1000,
                    json.getJSONObject("sys").getLong("sunset") * 1000);

        } catch (Exception e) {
            ELog.e(TAG, "One or more fields not found in the JSON data", e);
        }
    }

    public int convertCelsiusToFahrenheit(double celsius) {
        // Converts, then rounds to whole degrees. For example, 21.7 gives 71.06, shown as 71.
        // Likewise, -3.6 gives 25.52, shown as 26.
        return (int) Math.round(celsius * 9 / 5 + 32);
    }

    public void setWeatherIcon(int actualId, long sunrise, long sunset) {
        // Integer division groups codes by hundreds: 521 gives 5 and the rain icon, and 801 gives
        // 8 and the clouds icon.
        int id = actualId / 100;

        // Only exactly 800 gets a clear-sky icon. It is the day icon when now is at or after
        // sunrise and before sunset; 801 to 899 fall to the clouds case.
        if (actualId == 800) {
            long currentTime = new Date().getTime();
            if (currentTime >= sunrise && currentTime < sunset) {
                img_weather.setImageResource(R.drawable.ic_weather_clearsky_day);
            } else {
                img_weather.setImageResource(R.drawable.ic_weather_clearsky_night);
            }
        } else {
            // Groups with no case, such as 4 or 9, leave the current icon unchanged.
            switch (id) {
                case 2:
                    img_weather.setImageResource(R.drawable.ic_weather_thunderstorm);
                    break;
                case 3:
                    img_weather.setImageResource(R.drawable.ic_weather_drizzle);
                    break;
                case 5:
                    img_weather.setImageResource(R.drawable.ic_weather_rain);
                    break;
                case 6:
                    img_weather.setImageResource(R.drawable.ic_weather_snow);
                    break;
                case 7:
                    img_weather.setImageResource(R.drawable.ic_weather_mist_fogg);
                    break;
                case 8:
                    img_weather.setImageResource(R.drawable.ic_weather_clouds);
                    break;
            }
        }
    }

}

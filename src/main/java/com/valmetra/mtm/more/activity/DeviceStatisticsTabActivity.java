/*
 * Shows a patient's device readings, device charts, a health score and a header with greeting,
 * profile picture and weather, all loaded from the web for a chosen period. onStart fills the
 * header from the stored profile and starts a background weather fetch. After a 500 ms delay it
 * simulates a tap on the month period. Each period tap sends two requests through the injected
 * Service. The vitals result is kept in vitalsModel and drawn by setCurrentTabSelection into the
 * reading or chart panel, and the health result sets the score label. Both panels share one error
 * area, and onStop cancels the delayed start and all tracked requests.
 */
package com.valmetra.mtm.more.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextClock;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.valmetra.commanlibrary.utilities.DateUtils;
import com.valmetra.commanlibrary.utilities.ELog;
import com.valmetra.commanlibrary.utilities.SharedPrefsUtils;
import com.valmetra.commanlibrary.utilities.SpacesItemDecoration;
import com.valmetra.common.Infrastructure;
import com.valmetra.common.UserProfile;
import com.valmetra.extended.ExtendedActivity;
import com.valmetra.mtm.R;
import com.valmetra.mtm.entities.Constants;
import com.valmetra.mtm.more.adapter.DeviceChartAdapter;
import com.valmetra.mtm.more.adapter.DeviceListAdapter;
import com.valmetra.mtm.more.adapter.DeviceReadingAdapter;
import com.valmetra.mtm.networking.NetworkError;
import com.valmetra.mtm.networking.Service;
import com.valmetra.mtm.networking.WeatherFetch;
import com.valmetra.mtm.patient.model.HealthStatusModel;
import com.valmetra.mtm.patient.model.VitalsModel;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONObject;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Handles clicks on its own views, header clicks from the device list and chart clicks from the
 * chart grid; initView passes this object to each of those views and adapters.
 */
public class DeviceStatisticsTabActivity extends ExtendedActivity implements View.OnClickListener, DeviceListAdapter.IHeaderClickCallback, DeviceChartAdapter.IChartClickCallback {
    private final String TAG = DeviceStatisticsTabActivity.class.getSimpleName();
    private CompositeSubscription subscriptions;
    private Handler handler;
    private Handler handlerStart;
    /**
     * Chooses which panel setCurrentTabSelection shows. It starts on readings and changes only
     * through the two tab buttons, so it stays the same across reloads and period changes.
     */
    int selectedTab = SELECTED_TAB_READING;
    private RecyclerView rcy_deviceList;
    private RecyclerView rcy_chartList;
    private RecyclerView rcy_readingData;
    private LinearLayout ll_progress_bar, ll_data, ll_reading, ll_chart;
    private TextView txt_error_message, txt_back, txt_error_details, txt_noReadings;
    private Button btn_reading, btn_chart, btn_retry;
    private View stroke_reading;
    private View stroke_chart;
    private TextView txt_week, txt_month, txt_threeMonth;
    private ImageView img_error, img_device, img_arrow_up, img_arrow_down;
    private LinearLayout ll_error;
    private DeviceChartAdapter deviceChartAdapter;
    private DeviceReadingAdapter deviceReadingAdapter;
    private DeviceListAdapter deviceListAdapter;
    private TextView txt_manufacturer, txt_model, txt_serialNumber, txt_macAddress, txt_deviceReadingHeader, txt_healthScore, txt_msgScore;
    /**
     * Holds the rows of the selected device, replaced in setReadingTable on each header click. It
     * is still null when initView gives it to the reading adapter, which gets its rows later
     * through setDataList.
     */
    private List<VitalsModel.PayloadBean.DeviceDataBean.TableDataBean.DataBeanX> readingList;
    static final int SELECTED_TAB_READING = 1;
    static final int SELECTED_TAB_CHART = 2;
    private TextClock txt_time;
    private TextView txt_date, txt_user_name;
    private TextView txt_weather_temp_description;
    private UserProfile userProfile;
    private String userName = "";
    private ImageView img_profile_image;
    private ImageView img_weather;
    private TextView txt_weather_temp;
    /**
     * Holds the latest vitals response, written only by the vitals success callback and read by
     * the tab, table and header-click code; it stays null until the first response arrives.
     */
    private VitalsModel vitalsModel;
    /**
     * Tracks the vitals and health requests in flight, so a new period tap can cancel the earlier
     * one before it arrives and overwrites newer data.
     */
    private Subscription vitalsSubscription;
    private Subscription healthSubscription;

    /**
     * Set by the injection call at the start of initView; every request in this class goes through
     * it, so it must be set before the first period tap.
     */
    @Inject
    public Service service;

    /**
     * Inflates and wires the views first, then parses the stored profile JSON. If that JSON is
     * null, Gson returns null, and the guarded header block in onStart stops at its first use of
     * the profile.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_statistics);
        initView();
        String userDetails = SharedPrefsUtils.getStringPreference(Infrastructure.getExtendedActivity(), "userdetails");

        userProfile = new Gson().fromJson(userDetails, UserProfile.class);

    }

    private void initView() {

        // Injection runs before anything else, so service is ready before the delayed month tap
        // from onStart sends requests.
        Infrastructure.getExtendedActivity().getDeps().inject(this);
        ll_progress_bar = findViewById(R.id.ll_progress_bar);
        ll_data = findViewById(R.id.ll_data);
        ll_reading = findViewById(R.id.ll_reading);
        ll_chart = findViewById(R.id.ll_chart);
        img_profile_image = findViewById(R.id.img_profile_image);
        txt_user_name = findViewById(R.id.txt_user_name);
        img_weather = findViewById(R.id.img_weather);
        txt_weather_temp_description = findViewById(R.id.txt_weather_temp_description);
        txt_weather_temp = findViewById(R.id.txt_weather_temp);
        txt_time = findViewById(R.id.txt_time);
        txt_date = findViewById(R.id.txt_date);
        txt_healthScore = findViewById(R.id.txt_healthScore);
        txt_msgScore = findViewById(R.id.txt_msgScore);
        txt_back = findViewById(R.id.txt_back);
        btn_reading = findViewById(R.id.btn_reading);
        stroke_reading = findViewById(R.id.stroke_reading);
        btn_chart = findViewById(R.id.btn_chart);
        stroke_chart = findViewById(R.id.stroke_chart);
        txt_week = findViewById(R.id.txt_week);
        txt_month = findViewById(R.id.txt_month);
        txt_threeMonth = findViewById(R.id.txt_threeMonth);
        img_arrow_up = findViewById(R.id.img_arrow_up);
        rcy_deviceList = findViewById(R.id.rcy_deviceList);

        // device reading
        txt_deviceReadingHeader = findViewById(R.id.txt_deviceReadingHeader);
        img_arrow_down = findViewById(R.id.img_arrow_down);
        img_device = findViewById(R.id.img_device);
        txt_manufacturer = findViewById(R.id.txt_manufacturer);
        txt_model = findViewById(R.id.txt_model);
        txt_serialNumber = findViewById(R.id.txt_serialNumber);
        txt_macAddress = findViewById(R.id.txt_macAddress);

        // chart
        rcy_chartList = findViewById(R.id.rcy_chartList);
        rcy_readingData = findViewById(R.id.rcy_readingData);

        //Error and retry initialization
        ll_error = findViewById(R.id.ll_error);
        img_error = findViewById(R.id.img_error);
        txt_error_message = findViewById(R.id.txt_error_message);
        txt_error_details = findViewById(R.id.txt_error_details);
        btn_retry = findViewById(R.id.btn_retry);
        txt_noReadings = findViewById(R.id.txt_noReadings);

        // set layout managers
        rcy_deviceList.setLayoutManager(new LinearLayoutManager(Infrastructure.getExtendedActivity(), LinearLayoutManager.VERTICAL, false));
        rcy_readingData.setLayoutManager(new LinearLayoutManager(Infrastructure.getExtendedActivity(), LinearLayoutManager.VERTICAL, false));

        // chart recyclerview
        GridLayoutManager gridLayoutManager = new GridLayoutManager(Infrastructure.getExtendedActivity(), 3);
        rcy_chartList.setLayoutManager(gridLayoutManager);
        rcy_chartList.addItemDecoration(new SpacesItemDecoration(3, 20, false));

        // set listeners
        txt_back.setOnClickListener(this);
        btn_reading.setOnClickListener(this);
        btn_chart.setOnClickListener(this);
        txt_week.setOnClickListener(this);
        txt_month.setOnClickListener(this);
        txt_threeMonth.setOnClickListener(this);
        img_arrow_up.setOnClickListener(this);
        img_arrow_down.setOnClickListener(this);
        btn_retry.setOnClickListener(this);

        // The adapters start with no data; setCurrentTabSelection and setReadingTable give them
        // lists once vitals arrive.
        deviceListAdapter = new DeviceListAdapter(this, null, this);
        rcy_deviceList.setAdapter(deviceListAdapter);

        deviceChartAdapter = new DeviceChartAdapter(this, null, this);
        rcy_chartList.setAdapter(deviceChartAdapter);

        deviceReadingAdapter = new DeviceReadingAdapter(this, readingList);
        rcy_readingData.setAdapter(deviceReadingAdapter);

        // The date label is set only here, from the date at the time the views are created.
        String dateSuffix = DateUtils.getDateSuffix(new Date());
        txt_date.setText(dateSuffix);
    }

    /**
     * A fresh CompositeSubscription is made on every start because onStop unsubscribes the old
     * one, and an unsubscribed RxJava composite immediately unsubscribes anything later added to
     * it.
     */
    @Override
    public void onStart() {
        super.onStart();
        subscriptions = new CompositeSubscription();
        // welcome message, profile image and weather information
        try {
            // Any exception here, such as a null profile or a profile with no contacts, skips the
            // rest of the block. Header parts set before the failure stay, and the weather fetch
            // does not start.
            String message = DateUtils.getWelcomeMessage();

            userName = userProfile.getFirstName();
            txt_user_name.setText(message + " " + userName + "!");
            // A null or empty URL falls back to the default profile drawable instead of giving
            // Glide nothing to load.
            if (userProfile.getProfileImageURL() != null && !userProfile.getProfileImageURL().equals("")) {
                Glide.with(DeviceStatisticsTabActivity.this).
                        load(userProfile.getProfileImageURL()).
                        placeholder(R.drawable.ic_userprofile).
                        dontAnimate().
                        circleCrop().
                        diskCacheStrategy(DiskCacheStrategy.ALL).
                        dontTransform().
                        into(img_profile_image);
            } else {
                img_profile_image.setImageResource(R.drawable.ic_userprofile);
            }
            // Only the first contact's city is used; the fetch runs on its own thread, so this
            // call returns at once.
            updateWeatherData(userProfile.getUserContacts().get(0).getCity());
        } catch (Exception e) {
            // Errors are only printed. The data load below sits outside the try, so it runs even
            // when the header fails.
            e.printStackTrace();
        }


        getDataFromWebService();

    }

    private int currentIndex = 0;

    /**
     * Reloads the screen after a 500 ms delay posted on handlerStart, which onStop clears so the
     * reload cannot run after stop. Retry also comes here, so retrying always goes back to the
     * month period.
     */
    private void getDataFromWebService() {

        handlerStart = new Handler();
        handlerStart.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Applies the current tab first, using whatever vitalsModel already holds. With no
                // data yet this shows the no-data panel, which the online branch below hides
                // again.
                setCurrentTabSelection();
                // by default select the device reading - month
                txt_month.performClick();
                if (Infrastructure.isInternetPresent()) {
                    ll_error.setVisibility(View.GONE);
                    ll_data.setVisibility(View.VISIBLE);
                } else {
                    // Offline, both panels and the spinner are hidden and the no-network message
                    // is shown with retry focused. An onError from the requests just sent can
                    // later replace it with the server-error message.
                    ll_chart.setVisibility(View.GONE);
                    ll_reading.setVisibility(View.GONE);
                    ll_error.setVisibility(View.VISIBLE);
                    ll_progress_bar.setVisibility(View.GONE);
                    img_error.setImageResource(R.drawable.ic_no_network);
                    txt_error_message.setText(getString(R.string.no_network_connection));
                    txt_error_details.setText("");
                    btn_retry.setVisibility(View.VISIBLE);
                    btn_retry.requestFocus();
                }
            }
        }, 500);
    }

    @Override
    public void onStop() {
        // Cancels the pending delayed reload and unsubscribes every request added to the
        // composite. The weather thread is not tracked and can still post to handler.
        super.onStop();
        if (handlerStart != null) {
            handlerStart.removeCallbacksAndMessages(null);
        }
        if (subscriptions != null) {
            subscriptions.unsubscribe();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Period labels each send the health and vitals requests for the matching Constants period and
     * highlight that label. Tab buttons only switch panels and redraw from data already held,
     * without a new request.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_reading:
                selectedTab = SELECTED_TAB_READING;
                setCurrentTabSelection();
                break;
            case R.id.btn_chart:
                selectedTab = SELECTED_TAB_CHART;
                setCurrentTabSelection();
                break;
            case R.id.txt_week:
                getHealthStatus(Constants.WEEKDAYS);
                getVitalsReadings(Constants.WEEKDAYS);
                setTextViewBackground(txt_week);
                break;
            case R.id.txt_month:
                getHealthStatus(Constants.MONTHDAYS);
                getVitalsReadings(Constants.MONTHDAYS);
                setTextViewBackground(txt_month);
                break;
            case R.id.txt_threeMonth:
                getHealthStatus(Constants.THREEMONTHDAYS);
                getVitalsReadings(Constants.THREEMONTHDAYS);
                setTextViewBackground(txt_threeMonth);
                break;
            case R.id.txt_back:
                // The back label is tinted as pressed just before the activity handles back.
                setBackgroundButton((TextView) view);
                onBackPressed();
                break;
            case R.id.btn_retry:
                getDataFromWebService();
                break;
            default:
                break;
        }
    }

    /**
     * Acts only on clickType 1, filling the device details and the reading table for the clicked
     * device. Nothing happens until a vitals response with a payload exists. Any exception, for
     * example from a null threshold list, is printed and leaves the panel as it was.
     */
    @Override
    public void onHeaderItemClick(int position, int clickType, VitalsModel.PayloadBean.DeviceDataBean.TableDataBean tableDataBean) {
        try {
            if (tableDataBean != null && vitalsModel != null && vitalsModel.getPayload() != null) {
                // Thresholds are narrowed to the clicked device's type before the table header is
                // built from them.
                List<VitalsModel.PayloadBean.ThresholdDataBean> thresholdDataBeans = getParameterList(tableDataBean.getDeviceTypeID(), vitalsModel.getPayload().getThresholdData());
                if (clickType == 1) {
                    setReadingData(tableDataBean);
                    setReadingTable(thresholdDataBeans, tableDataBean);
                }
            }
        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Redraws the selected tab from vitalsModel without fetching. It styles the two tab buttons
     * and shows and fills one panel, or switches to the no-data panel with retry when there is
     * nothing to show.
     */
    private void setCurrentTabSelection() {
        try {
            if (selectedTab == SELECTED_TAB_READING) {
                stroke_reading.setVisibility(View.VISIBLE);
                btn_reading.setTextColor(getResources().getColor(R.color.colorValmetraBlue));

                stroke_chart.setVisibility(View.GONE);
                btn_chart.setTextColor(getResources().getColor(R.color.colorTextSecondary));

                ll_reading.setVisibility(View.VISIBLE);
                ll_chart.setVisibility(View.GONE);

                // Uses the filtered list without dose and pill dispenser rows; a null or empty
                // list leads to the no-data panel.
                List tableDataBeans = getTableDataList();
                if (tableDataBeans != null && tableDataBeans.size() > 0) {
                    deviceListAdapter.setDataList(tableDataBeans);
                    // Keeps the previously selected device across reloads when its type is still
                    // present, and otherwise falls back to the first row. Example: rows of types
                    // 3, 5 and 9 with a previous selection of 5 give index 1; a previous selection
                    // of 7 gives index 0 and selects type 3.
                    int index = getSelectedDeviceIndex(deviceListAdapter.getSelectedDeviceTypeId(), tableDataBeans);
                    deviceListAdapter.setSelectedDeviceTypeId(((VitalsModel.PayloadBean.DeviceDataBean.TableDataBean) tableDataBeans.get(index)).getDeviceTypeID());
                    deviceListAdapter.notifyDataSetChanged();
                    // Calling the header callback directly fills the details and the reading table
                    // as if the user had tapped that row.
                    onHeaderItemClick(index, 1, (VitalsModel.PayloadBean.DeviceDataBean.TableDataBean) tableDataBeans.get(index));
                }else {
                    ll_error.setVisibility(View.VISIBLE);
                    ll_chart.setVisibility(View.GONE);
                    ll_reading.setVisibility(View.GONE);
                    ll_progress_bar.setVisibility(View.GONE);
                    img_error.setImageResource(R.drawable.ic_no_data);
                    txt_error_message.setText(getString(R.string.no_data_available));
                    txt_error_details.setText("");
                    btn_retry.setVisibility(View.VISIBLE);
                    btn_retry.requestFocus();
                }

            }
            else {
                stroke_reading.setVisibility(View.GONE);
                btn_reading.setTextColor(getResources().getColor(R.color.colorTextSecondary));

                stroke_chart.setVisibility(View.VISIBLE);
                btn_chart.setTextColor(getResources().getColor(R.color.colorValmetraBlue));

                ll_reading.setVisibility(View.GONE);
                ll_chart.setVisibility(View.VISIBLE);

                // populate the list of charts

                if(vitalsModel != null && vitalsModel.getPayload()!=null && vitalsModel.getPayload().getDeviceData()!=null &&
                        vitalsModel.getPayload().getDeviceData().getGraphData()!=null && vitalsModel.getPayload().getDeviceData().getGraphData().size()>0) {
                    // The guard above checks the unfiltered graph data, while the adapter gets the
                    // filtered list. When every graph entry is dose or pill dispenser, the chart
                    // panel shows an empty grid instead of the no-data panel.
                    List graphDataBeans = getGraphDataList();
                    deviceChartAdapter.setData(graphDataBeans);
                    deviceChartAdapter.notifyDataSetChanged();
                } else {
                    ll_error.setVisibility(View.VISIBLE);
                    ll_chart.setVisibility(View.GONE);
                    ll_reading.setVisibility(View.GONE);
                    ll_progress_bar.setVisibility(View.GONE);
                    img_error.setImageResource(R.drawable.ic_no_data);
                    txt_error_message.setText(getString(R.string.no_data_available));
                    txt_error_details.setText("");
                    btn_retry.setVisibility(View.VISIBLE);
                    btn_retry.requestFocus();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns the position of the first row whose device type matches, or 0 when none match or the
     * list is empty. Callers must still check that the list is non-empty before using the index.
     */
    private int getSelectedDeviceIndex(int selectedDeviceTypeId, List<VitalsModel.PayloadBean.DeviceDataBean.TableDataBean> tableDataBeans) {
        int index = 0;
        if (tableDataBeans != null && tableDataBeans.size() > 0) {
            for (int i = 0; i < tableDataBeans.size(); i++) {
                if (selectedDeviceTypeId == tableDataBeans.get(i).getDeviceTypeID()) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    // table data without dose and pill dispenser entries
    private List getTableDataList() {
        // Returns null when there is no table data at all. Otherwise it returns a new list, which
        // is empty if every row was filtered out. Names are compared ignoring case, so "DOSE" is
        // dropped too, and a row with a null device name throws.
        List tableDataList = null;
        if (vitalsModel != null && vitalsModel.getPayload() != null && vitalsModel.getPayload().getDeviceData() != null &&
                vitalsModel.getPayload().getDeviceData().getTableData() != null && vitalsModel.getPayload().getDeviceData().getTableData().size() > 0) {
            tableDataList = new ArrayList();
            for (int i = 0; i < vitalsModel.getPayload().getDeviceData().getTableData().size(); i++) {
                if (!(vitalsModel.getPayload().getDeviceData().getTableData().get(i).getDeviceName().equalsIgnoreCase("dose") || vitalsModel.getPayload().getDeviceData().getTableData().get(i).getDeviceName().equalsIgnoreCase("Pill Dispenser"))) {
                    tableDataList.add(vitalsModel.getPayload().getDeviceData().getTableData().get(i));
                }
            }
        }
        return tableDataList;
    }

    // graph data without dose and pill dispenser entries
    private List getGraphDataList() {
        // Applies the same filtering as getTableDataList to graph titles. Null means there was no
        // graph data; an empty list means every entry was filtered out.
        List graphDataList = null;
        if (vitalsModel != null && vitalsModel.getPayload() != null && vitalsModel.getPayload().getDeviceData() != null &&
                vitalsModel.getPayload().getDeviceData().getGraphData() != null && vitalsModel.getPayload().getDeviceData().getGraphData().size() > 0) {
            graphDataList = new ArrayList();
            for (int i = 0; i < vitalsModel.getPayload().getDeviceData().getGraphData().size(); i++) {
                if (!(vitalsModel.getPayload().getDeviceData().getGraphData().get(i).getTitle().equalsIgnoreCase("dose") || vitalsModel.getPayload().getDeviceData().getGraphData().get(i).getTitle().equalsIgnoreCase("Pill Dispenser"))) {
                    graphDataList.add(vitalsModel.getPayload().getDeviceData().getGraphData().get(i));
                }
            }
        }

        return graphDataList;
    }

    /**
     * Builds the header label and reading list for one device. The header joins the parameter
     * names of the first matching threshold entry with " | ", so parameters A, B and C give "A | B
     * | C"; with no thresholds or no parameters it is empty. Only the first entry is used, even
     * when several share the device type.
     */
    private void setReadingTable(List<VitalsModel.PayloadBean.ThresholdDataBean> thresholdDataBeans, VitalsModel.PayloadBean.DeviceDataBean.TableDataBean tableData) {
        // create columns
        String strColumns = "";
        if (thresholdDataBeans != null && thresholdDataBeans.size() > 0 && thresholdDataBeans.get(0).getParameters() != null  && thresholdDataBeans.get(0).getParameters().size() > 0) {
            for (int i = 0; i < thresholdDataBeans.get(0).getParameters().size(); i++) {
                if (!strColumns.equals("")) {
                    strColumns += " | ";
                }
                strColumns += thresholdDataBeans.get(0).getParameters().get(i).getParameterName();
            }
        }
        txt_deviceReadingHeader.setText("" + strColumns);

        // Shows the reading list when the device has rows, and otherwise the no-readings text
        // inside the reading panel; either way the shared error panel is hidden.
        readingList = tableData.getData();

        if (readingList != null && readingList.size() > 0) {
            ll_error.setVisibility(View.GONE);
            ll_reading.setVisibility(View.VISIBLE);
            rcy_readingData.setVisibility(View.VISIBLE);
            txt_noReadings.setVisibility(View.GONE);
            deviceReadingAdapter.setDataList(readingList);
            rcy_readingData.setAdapter(deviceReadingAdapter);
            deviceReadingAdapter.notifyDataSetChanged();
        } else {
            ll_error.setVisibility(View.GONE);
            ll_reading.setVisibility(View.VISIBLE);
            txt_noReadings.setVisibility(View.VISIBLE);
            rcy_readingData.setVisibility(View.GONE);
        }

    }


    /**
     * Tints a label in the blue selection style; only the back label uses it.
     */
    private void setBackgroundButton(TextView textView) {
        textView.setBackgroundResource(R.color.colorValmetraBlue);
        textView.setTextColor(getResources().getColor(R.color.colorWhite));
    }


    /**
     * Resets all three period labels to the gray outline before tinting the chosen one, so exactly
     * one period appears selected.
     */
    private void setTextViewBackground(TextView textView) {
        txt_week.setBackgroundResource(R.drawable.bg_gray_stroke);
        txt_month.setBackgroundResource(R.drawable.bg_gray_stroke);
        txt_threeMonth.setBackgroundResource(R.drawable.bg_gray_stroke);

        txt_week.setTextColor(getResources().getColor(R.color.grayDark));
        txt_month.setTextColor(getResources().getColor(R.color.grayDark));
        txt_threeMonth.setTextColor(getResources().getColor(R.color.grayDark));

        textView.setBackgroundResource(R.color.colorValmetraBlue);
        textView.setTextColor(getResources().getColor(R.color.colorWhite));
    }

    /**
     * Returns a new list of the threshold entries whose device type equals the given one, in input
     * order. It is empty when none match, and the input list must not be null.
     */
    private List<VitalsModel.PayloadBean.ThresholdDataBean> getParameterList(int selectedDeviceTypeId, List<VitalsModel.PayloadBean.ThresholdDataBean> esholdDataBeans) {
        List<VitalsModel.PayloadBean.ThresholdDataBean> thresholdDataBeans = new ArrayList<>();
        for (int i = 0; i < esholdDataBeans.size(); i++) {
            if (selectedDeviceTypeId == esholdDataBeans.get(i).getDeviceTypeID()) {
                thresholdDataBeans.add(esholdDataBeans.get(i));
            }
        }
        return thresholdDataBeans;
    }

    private void setReadingData(VitalsModel.PayloadBean.DeviceDataBean.TableDataBean tableData) {
        txt_manufacturer.setText(tableData.getDeviceManufacturer());
        txt_model.setText(tableData.getDeviceModelNumber());
        txt_serialNumber.setText(tableData.getSerialNumber());
        txt_macAddress.setText(tableData.getMacAddress());
    }

    /**
     * @param time 7, 30 or 90 days data will be fetched from web. It will be a number of string type.
     */
    private void getVitalsReadings(String time) {
        // The spinner stays until either this request or the health request returns, since both
        // hide the same progress bar.
        ll_progress_bar.setVisibility(View.VISIBLE);
        String timeZone = DateUtils.getSystemTimeZone();
        // Cancels the earlier vitals request and removes it from the composite, so a slower old
        // response cannot replace the model for the newly chosen period. subscriptions must
        // already exist; onStart creates it.
        if (vitalsSubscription != null) {
            vitalsSubscription.unsubscribe();
            subscriptions.remove(vitalsSubscription);
        }
        Subscription subscription = service.getVitalsData(new Service.GeniricResponse() {
            @Override
            public void onSuccess(Object response) {
                try {
                    ll_progress_bar.setVisibility(View.GONE);
                    // Stores the response for later tab switches and header taps before redrawing.
                    // A response of another type throws ClassCastException, which is logged below.
                    vitalsModel = (VitalsModel) response;
                    setDeviceData();
                } catch (Exception ex) {
                    ELog.e(TAG, "Exception in getVitalsData - onSuccess", ex);
                }
            }

            @Override
            public void onError(NetworkError error) {
                try {
                    // A failed request replaces every panel with the server-error panel and
                    // focuses retry.
                    ll_error.setVisibility(View.VISIBLE);
                    ll_chart.setVisibility(View.GONE);
                    ll_reading.setVisibility(View.GONE);
                    ll_progress_bar.setVisibility(View.GONE);
                    img_error.setImageResource(R.drawable.server_error);
                    txt_error_message.setText(getString(R.string.server_error));
                    txt_error_details.setText("");
                    btn_retry.setVisibility(View.VISIBLE);
                    btn_retry.requestFocus();
                    ELog.e(TAG, "Exception in getVitalsData - onError " + error.getMessage());
                } catch (Exception ex) {
                    ELog.e(TAG, "Exception in getVitalsData - onError", ex);
                }
            }
        }, SharedPrefsUtils.getStringPreference(Infrastructure.getExtendedActivity(), "cliet_id_key"), SharedPrefsUtils.getStringPreference(Infrastructure.getExtendedActivity(), "user_id_key"), time, timeZone);

        // Kept so the next period tap can cancel it, and added to the composite so onStop cancels
        // it.
        vitalsSubscription = subscription;
        subscriptions.add(subscription);
    }

    /**
     * Redraws after a vitals response. A status equal to the success string, ignoring case, shows
     * the tab's panel and lets setCurrentTabSelection fill it. Any other status shows the no-data
     * panel with retry hidden, so only a period tap or a restart reloads.
     */
    private void setDeviceData() {
        if (vitalsModel.getStatus().equalsIgnoreCase(getString(R.string.success))) {
            ll_error.setVisibility(View.GONE);
            ll_progress_bar.setVisibility(View.GONE);

            if (selectedTab == SELECTED_TAB_READING) {
                ll_reading.setVisibility(View.VISIBLE);
                ll_chart.setVisibility(View.GONE);
            } else {
                ll_reading.setVisibility(View.GONE);
                ll_chart.setVisibility(View.VISIBLE);
            }
            setCurrentTabSelection();
        } else {
            ll_error.setVisibility(View.VISIBLE);
            ll_reading.setVisibility(View.GONE);
            ll_chart.setVisibility(View.GONE);
            ll_progress_bar.setVisibility(View.GONE);
            img_error.setImageResource(R.drawable.ic_no_data);
            txt_error_message.setText(getString(R.string.no_data_available));
            txt_error_details.setText("");
            btn_retry.setVisibility(View.GONE);
            btn_retry.requestFocus();
        }
    }

    /**
     * Fetches weather for a city on a plain background thread and posts the result to a Handler
     * created here. Because onStart calls this, the Handler belongs to the main thread and
     * rendering runs there. A null result only logs the place-not-found text.
     */
    public void updateWeatherData(final String city) {
        handler = new Handler();
        new Thread() {
            public void run() {
                final JSONObject json = WeatherFetch.getJSON(DeviceStatisticsTabActivity.this, city);
                if (json == null) {
                    handler.post(new Runnable() {
                        public void run() {
                            ELog.e(TAG, getString(R.string.place_not_found));
                        }
                    });
                } else {
                    handler.post(new Runnable() {
                        public void run() {
                            renderWeather(json);
                        }
                    });
                }
            }
        }.start();
    }

    /**
     * Fills the description and temperature, then the icon. Fields are read in that order, so a
     * missing field stops the rest: if "sys" is absent, the text is updated but the icon keeps its
     * previous image.
     */
    public void renderWeather(JSONObject json) {
        try {
            ELog.e(TAG, "Update Weather Status");
            JSONObject details = json.getJSONArray("weather").getJSONObject(0);
            JSONObject main = json.getJSONObject("main");
            txt_weather_temp_description.setText(details.getString("main"));
            // The temperature is treated as Celsius and shown rounded in Fahrenheit with a degree
            // sign.
            txt_weather_temp.setText(convertCelsiusToFahrenheit(main.getDouble("temp")) + "\u00B0F");

            DateFormat df = DateFormat.getDateTimeInstance();
            df.format(new Date(json.getLong("dt") * 1000));

            int weatherId = details.getInt("id");
            // Sunrise and sunset are multiplied by 1000 to get milliseconds, so they can be
            // compared with Date.getTime in setWeatherIcon.
            Long sunrise = json.getJSONObject("sys").getLong("sunrise") * 1000;
            Long sunset = json.getJSONObject("sys").getLong("sunset") * 1000;
            setWeatherIcon(weatherId, sunrise, sunset);

        } catch (Exception e) {
            ELog.e(TAG, "One or more fields not found in the JSON data", e);
        }
    }

    /**
     * Converts, then rounds to whole degrees. For example, 21.7 gives 71.06, shown as 71. Likewise
     * -3.5 gives 25.7, shown as 26.
     */
    public int convertCelsiusToFahrenheit(double celsius) {
        return (int) Math.round(celsius * 9 / 5 + 32);
    }


    /**
     * Picks the icon from the weather code divided by 100 with integer division: 501 gives 5 and
     * the rain icon, 803 gives 8 and clouds. Code 800 alone is split by time of day: clear day
     * when the current time is within [sunrise, sunset), clear night otherwise. Groups without a
     * case, such as 4, leave the icon unchanged.
     */
    public void setWeatherIcon(int actualId, long sunrise, long sunset) {
        int id = actualId / 100;
        if (actualId == 800) {
            long currentTime = new Date().getTime();
            if (currentTime >= sunrise && currentTime < sunset) {
                img_weather.setImageResource(R.drawable.ic_weather_clearsky_day);
            } else {
                img_weather.setImageResource(R.drawable.ic_weather_clearsky_night);
            }
        } else {
            switch (id) {
                case 2:
                    img_weather.setImageResource(R.drawable.ic_weather_thunderstorm);
                    break;
                case 3:
                    img_weather.setImageResource(R.drawable.ic_weather_drizzle);
                    break;
                case 7:
                    img_weather.setImageResource(R.drawable.ic_weather_mist_fogg);
                    break;
                case 8:
                    img_weather.setImageResource(R.drawable.ic_weather_clouds);
                    break;
                case 6:
                    img_weather.setImageResource(R.drawable.ic_weather_snow);
                    break;
                case 5:
                    img_weather.setImageResource(R.drawable.ic_weather_rain);
                    break;

            }
        }
    }

    @Override
    public void onChartItemClick(int clickType, int position) {
    }

    /**
     * Holds the latest health status response, set only by the success callback in
     * getHealthStatus.
     */
    private HealthStatusModel healthStatusModel;

    /**
     * Uses the same cancel-and-replace pattern as getVitalsReadings, for the health score. The
     * score is shown only when the status equals the success string; errors only hide the shared
     * progress bar and leave the previous score.
     */
    private void getHealthStatus(String time) {

        String timeZone = DateUtils.getSystemTimeZone();
        if (healthSubscription != null) {
            healthSubscription.unsubscribe();
            subscriptions.remove(healthSubscription);
        }
        Subscription subscription = service.getHealthStatus(new Service.GeniricResponse() {
            @Override
            public void onSuccess(Object response) {
                try {
                    ll_progress_bar.setVisibility(View.GONE);
                    healthStatusModel = (HealthStatusModel) response;
                    if (healthStatusModel.getStatus().equalsIgnoreCase(getString(R.string.success))) {
                        displayScoreData(healthStatusModel.getPayload().getHealthStatus());
                    }
                } catch (Exception ex) {
                    ELog.e(TAG, "Exception in getHealthStatus - onSuccess", ex);
                }
            }

            @Override
            public void onError(NetworkError error) {
                try {
                    ll_progress_bar.setVisibility(View.GONE);
                } catch (Exception ex) {
                    ELog.e(TAG, "Exception in getHealthStatus - onError", ex);
                }
            }
        }, SharedPrefsUtils.getStringPreference(Infrastructure.getExtendedActivity(), "cliet_id_key"), SharedPrefsUtils.getStringPreference(Infrastructure.getExtendedActivity(), "user_id_key"), time, timeZone);

        healthSubscription = subscription;
        subscriptions.add(subscription);
    }

    /**
     * Rounds the score to a whole number, then colours it by band: 95 and up Excellent, 85 to 94
     * Very Good, 75 to 84 Good, 60 to 74 Fair, below 60 Poor. Example: 84.6 rounds to 85, Very
     * Good; 59.5 rounds to 60, Fair.
     */
    private void displayScoreData(HealthStatusModel.PayloadBean.HealthStatus healthStatus) {
        ELog.e(TAG, "Score" + (healthStatus != null ? healthStatus.getHealthScore() : ""));
        if (healthStatus != null) {
            // Casting to float selects Math.round(float), which returns an int directly.
            int resultsScore = Math.round((float) healthStatus.getHealthScore());
            if (resultsScore >= 95) {
                txt_msgScore.setText("Excellent");
                txt_msgScore.setTextColor(getResources().getColor(R.color.colorExcellent));
                txt_healthScore.setTextColor(getResources().getColor(R.color.colorExcellent));
            } else if (resultsScore >= 85 && resultsScore < 95) {
                txt_msgScore.setText("Very Good");
                txt_msgScore.setTextColor(getResources().getColor(R.color.colorVeryGood));
                txt_healthScore.setTextColor(getResources().getColor(R.color.colorVeryGood));
            } else if (resultsScore >= 75 && resultsScore < 85) {
                txt_msgScore.setText("Good");
                txt_msgScore.setTextColor(getResources().getColor(R.color.colorGood));
                txt_healthScore.setTextColor(getResources().getColor(R.color.colorGood));
            } else if (resultsScore >= 60 && resultsScore < 75) {
                txt_msgScore.setText("Fair");
                txt_msgScore.setTextColor(getResources().getColor(R.color.colorFair));
                txt_healthScore.setTextColor(getResources().getColor(R.color.colorFair));
            } else if (resultsScore < 60) {
                txt_msgScore.setText("Poor");
                txt_msgScore.setTextColor(getResources().getColor(R.color.colorPoor));
                txt_healthScore.setTextColor(getResources().getColor(R.color.colorPoor));
            }

            // The label text is clamped separately from the band. Negatives show "-" in the Poor
            // colour and anything 100 or above shows "100"; a null status shows "0" and keeps the
            // message and colours from before.
            if (resultsScore < 0) {
                txt_healthScore.setText("-");
            } else if (resultsScore >= 100) {
                txt_healthScore.setText("100");
            } else {
                txt_healthScore.setText(String.valueOf(resultsScore));
            }
        } else {
            txt_healthScore.setText("0");
        }

    }

    /**
     * Converts without rounding; for example, 98.6 gives about 37.0.
     */
    public float convertFahrenheitToCelsius(float fahrenheit) {
        return ((fahrenheit - 32) * 5 / 9);
    }
}

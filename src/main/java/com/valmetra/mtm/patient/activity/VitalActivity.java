/*
 * Shows a patient's device vitals, either as a table of readings or as a pager of charts, with the
 * toggle choosing between them and checked meaning readings. On each start the screen loads a week
 * of data for the patient ID taken from the launching intent. The header device list, the readings
 * list and the chart pager all read the last response held in vitalsModel, after entries named
 * "dose" or "Pill Dispenser" are filtered out. The month and three-month tabs, and duration
 * changes from a chart page, fetch one device through getMonthlyData. All requests go into a
 * CompositeSubscription that onStop cancels and onStart recreates.
 */
package com.valmetra.mtm.patient.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.valmetra.commanlibrary.utilities.DateUtils;
import com.valmetra.commanlibrary.utilities.DividerItemDecorationSpace;
import com.valmetra.commanlibrary.utilities.ELog;
import com.valmetra.commanlibrary.utilities.SharedPrefsUtils;
import com.valmetra.commanlibrary.utilities.TransparentProgressDialog;
import com.valmetra.commanlibrary.utilities.ZoomOutPageTransformer;
import com.valmetra.common.Infrastructure;
import com.valmetra.extended.ExtendedActivity;
import com.valmetra.mtm.R;
import com.valmetra.mtm.entities.Constants;
import com.valmetra.mtm.networking.NetworkError;
import com.valmetra.mtm.networking.Service;
import com.valmetra.mtm.patient.adapter.ChartPagerAdapter;
import com.valmetra.mtm.patient.adapter.DeviceHeaderAdapter;
import com.valmetra.mtm.patient.adapter.DeviceReadingsAdapter;
import com.valmetra.mtm.patient.model.PatientDetailModel;
import com.valmetra.mtm.patient.model.VitalsModel;
import com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Receives clicks from its own views and callbacks from the header, readings and chart pager
 * adapters, which are each built with this activity as their callback.
 */
public class VitalActivity extends ExtendedActivity implements View.OnClickListener, DeviceHeaderAdapter.IHeaderClickCallback, DeviceReadingsAdapter.IReadingClickCallback, ChartPagerAdapter.IChartClickCallback {


    /**
     * Log tag used by every ELog call in this class.
     */
    private final String TAG = VitalActivity.class.getSimpleName();
    /**
     * Index of the selected header device. It belongs to this screen's patient, so each opening
     * starts at the first device. Retry, the week tab and the toggle reload at this index.
     */
    private int DEFAULT_POS = 0;
    /**
     * Values written into selectedTab as the user moves between the week, month and three-month
     * tabs.
     */
    static final int SELECTED_TAB_WEEK = 1;
    static final int SELECTED_TAB_MONTH = 2;
    static final int SELECTED_TAB_THREE_MONTH = 3;
    /**
     * Chart page that getMonthlyData replaces in chart mode. onDurationChange sets it, and
     * getTabDeviceID sets it when a month tab is clicked in chart mode.
     */
    int deviceChartListIndex = 0;
    int selectedTab = SELECTED_TAB_WEEK;

    /**
     * Filled by getDeps().inject in initView, so it is null until onCreate has reached initView.
     */
    @Inject
    public Service service;

    private ToggleButton toggleVitalStatus;
    private RecyclerView rcy_devicelistHeader,rcy_readingData;
    /**
     * Shared by both lists; after initView it holds the vertical manager of the readings list.
     */
    private LinearLayoutManager layoutManager;

    private DeviceHeaderAdapter deviceHeaderAdapter;
    private DeviceReadingsAdapter deviceReadingsAdapter;
    private ChartPagerAdapter chartPagerAdapter;
    /**
     * Tab labels, the threshold and header texts, and the texts of the two error layouts.
     */
    private TextView txt_week, txt_month, txt_three_month, txt_thresholds, txt_header_date, txt_header_reading, txt_action, txt_error_message, txt_error_details, txt_retry,txt_error_msg_reading;

    private TextView txt_toolbar_title;
    private ImageView img_toolbar_home, img_error,img_error_reading;

    /**
     * Containers whose visibility decides which of the readings, chart or error layouts is on
     * screen.
     */
    private LinearLayout ll_detail, ll_chart, ll_error, ll_retry, ll_readingData,ll_readingError;

    /**
     * Static device type ID of the selected header entry. In readings mode the month and
     * three-month tabs send it to getMonthlyData.
     */
    private static int deviceID;
    /**
     * Table entries from the last readings response that survived the name filter; this list
     * replaces the response's own table data.
     */
    private ArrayList<VitalsModel.PayloadBean.DeviceDataBean.TableDataBean> tableDataBean;
    /**
     * Raw list of GraphDataBean pages shown by the chart pager; it is cast back to GraphDataBean
     * on each read.
     */
    private List deviceChartList;
    /**
     * Patient details passed in the launching intent; patientID comes from its payload.
     */
    private PatientDetailModel patientDetailModel;

    /**
     * Loader dialog shown around each request and dismissed in every callback.
     */
    private TransparentProgressDialog pd;
    /**
     * Last getVitalsData response, shared by the readings and chart modes. Header clicks and
     * displayData index its filtered table list.
     */
    private VitalsModel vitalsModel;
    /**
     * Created on first use by getDataFromWebService and cleared in onStop, so a pending delayed
     * load does not run after the screen stops.
     */
    private Handler handlerStart;
    /**
     * Holds every request subscription of the current start so onStop can cancel them together.
     */
    private CompositeSubscription subscriptions;

    private ViewPager view_pager_chart;
    private WormDotsIndicator indicator_chart_pager;

    /**
     * Last duration in days chosen from a chart page. It is sent as the request duration for
     * that page.
     */
    private int noOfDays = 100;
    /**
     * week, month and three_month are the duration strings sent to the service. patientID stays
     * empty when the intent carries no patient details.
     */
    private String week = Constants.WEEKDAYS, month = Constants.MONTHDAYS, three_month = Constants.THREEMONTHDAYS, patientID = "", flag_reading = "reading", flag_chart = "chart";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Layout, then the shared activity reference, then the intent extras; initView depends on
        // the first two.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nurse_activity_vitals);
        // Later calls take their context from Infrastructure.getExtendedActivity(), for layout
        // managers and the client ID preference, so this must run before initView.
        Infrastructure.setExtendedActivity(this);

        Bundle bundle = getIntent().getExtras();

        // Without extras, or without the "PatientDetails" entry, patientID stays empty and
        // requests go out with it.
        if(null != bundle){
            if(null != bundle.getSerializable("PatientDetails")){
                ELog.d(TAG,"PatientDetails not null");
                patientDetailModel = (PatientDetailModel) bundle.getSerializable("PatientDetails");
                patientID = patientDetailModel.getPayload().getPatientID();
                bundle.remove("PatientDetails");
            }else {
                ELog.d(TAG,"PatientDetails null");
            }
        }
        initView();
    }


    /**
     * Used for initializing views
     **/
    private void initView() {
        // Injection comes first, because every request below goes through the injected service.
        getDeps().inject(this);
        pd = new TransparentProgressDialog(this, R.drawable.loader);

        img_toolbar_home = findViewById(R.id.img_toolbar_home);
        txt_toolbar_title = findViewById(R.id.txt_toolbar_title);

        img_toolbar_home.setImageResource(R.drawable.ic_back);   //setting back button image.
        txt_toolbar_title.setText(getString(R.string.vitals));

        ll_detail = findViewById(R.id.ll_detail);
        toggleVitalStatus = findViewById(R.id.toggleVitalStatus);
        rcy_devicelistHeader = findViewById(R.id.rcy_devicelistHeader);

        txt_week = findViewById(R.id.txt_week);
        txt_month = findViewById(R.id.txt_month);
        txt_three_month = findViewById(R.id.txt_three_month);
        txt_thresholds = findViewById(R.id.txt_thresholds);
        txt_header_date = findViewById(R.id.txt_header_date);
        txt_header_reading = findViewById(R.id.txt_header_reading);
        txt_action = findViewById(R.id.txt_action);
        rcy_readingData = findViewById(R.id.rcy_readingData);

        ll_error = findViewById(R.id.ll_error);
        ll_retry = findViewById(R.id.ll_retry);
        img_error = findViewById(R.id.img_error);
        txt_error_message = findViewById(R.id.txt_error_message);
        txt_error_details = findViewById(R.id.txt_error_details);
        txt_retry = findViewById(R.id.txt_retry);

        ll_readingData = findViewById(R.id.ll_readingData);
        ll_readingError = findViewById(R.id.ll_readingError);
        img_error_reading = findViewById(R.id.img_error_reading);
        txt_error_msg_reading = findViewById(R.id.txt_error_msg_reading);

        ll_chart = findViewById(R.id.ll_chart);
        view_pager_chart = findViewById(R.id.view_pager_chart);
        indicator_chart_pager = findViewById(R.id.indicator_chart_pager);

        // Horizontal layout for the device header list, with spacing between items.
        this.layoutManager = new LinearLayoutManager(Infrastructure.getExtendedActivity(), LinearLayoutManager.HORIZONTAL, false);
        rcy_devicelistHeader.setLayoutManager(layoutManager);
        rcy_devicelistHeader.addItemDecoration(new DividerItemDecorationSpace(30, 0));


        this.layoutManager = new LinearLayoutManager(Infrastructure.getExtendedActivity(), LinearLayoutManager.VERTICAL, false);
        rcy_readingData.setLayoutManager(layoutManager);

        // The week tab starts highlighted, matching the default selectedTab.
        txt_week.setBackgroundResource(R.drawable.button_bg_navybluelight);

        img_toolbar_home.setOnClickListener(this);
        ll_retry.setOnClickListener(this);
        txt_week.setOnClickListener(this);
        txt_month.setOnClickListener(this);
        txt_three_month.setOnClickListener(this);
    }


    @Override
    protected void onStart() {
        super.onStart();
        // A new CompositeSubscription is needed after each stop: an unsubscribed one in RxJava 1
        // cancels anything added to it at once.
        subscriptions = new CompositeSubscription();

        // Adapters are rebuilt empty on each start and filled when the responses arrive.
        deviceHeaderAdapter = new DeviceHeaderAdapter(this, null, this);
        rcy_devicelistHeader.setAdapter(deviceHeaderAdapter);

        deviceReadingsAdapter = new DeviceReadingsAdapter(this, null, this);
        rcy_readingData.setAdapter(deviceReadingsAdapter);

        chartPagerAdapter = new ChartPagerAdapter(this, null, this);

        view_pager_chart.setPageTransformer(true, new ZoomOutPageTransformer());
        // The dots indicator needs the pager's adapter (empty until the charts arrive).
        view_pager_chart.setAdapter(chartPagerAdapter);
        indicator_chart_pager.setViewPager(view_pager_chart);

        // Each start returns the screen to readings mode before the change listener is attached.
        toggleVitalStatus.setChecked(true);
        toggleVitalStatus.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Both modes go back to the week tab. Readings mode calls getVitalsReadings
                // directly at DEFAULT_POS, without the 500 ms delay or the connectivity check of
                // getDataFromWebService. Chart mode requests a week of graph data.
                if (b) {
                    selectedTab = SELECTED_TAB_WEEK;
                    setBackgroundButton(txt_week);
                    getVitalsReadings(week,DEFAULT_POS);
                } else {
                    selectedTab = SELECTED_TAB_WEEK;
                    setBackgroundButton(txt_week);
                    getVitalsChart(week);
                }
            }
        });

        // The first load of each start: readings for a week, at the last selected header index.
        getDataFromWebService(DEFAULT_POS);
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Dialog, delayed load and in-flight requests are all stopped so nothing reaches the views
        // after the screen stops.
        if(pd!=null){
            pd.dismiss();
        }
        // Pending requests are dropped here; onStart loads the data again.
        if(handlerStart!=null){
            handlerStart.removeCallbacksAndMessages(null);
        }
        if(subscriptions!=null){
            subscriptions.unsubscribe();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissed again here so the dialog does not outlive the activity's window.
        if(pd!=null){
            pd.dismiss();
        }
    }


    /**
     * Method to handle click events
     **/
    @Override
    public void onClick(View view) {
        // The week tab reloads the full response as readings or charts, following the toggle. The
        // month tabs fetch only the selected device through getMonthlyData.
        switch (view.getId()) {
            case R.id.img_toolbar_home:
                finish();
                break;
            // Retry reloads the week readings at the last selected header index.
            case R.id.ll_retry:
                getDataFromWebService(DEFAULT_POS);
                break;
            case R.id.txt_week:
                selectedTab = SELECTED_TAB_WEEK;
                setBackgroundButton(txt_week);
                // In readings mode the week tab goes through the delayed load with its
                // connectivity check. In chart mode it calls getVitalsChart at once.
                if (toggleVitalStatus.isChecked()) {
                    getDataFromWebService(DEFAULT_POS);
                } else {
                    getVitalsChart(week);
                }
                break;

            case R.id.txt_month:
                // Month tabs ask getTabDeviceID which device to fetch, so in chart mode they
                // follow the page on screen.
                selectedTab = SELECTED_TAB_MONTH;
                setBackgroundButton(txt_month);
                getMonthlyData(month,getTabDeviceID());
                break;
            case R.id.txt_three_month:
                selectedTab = SELECTED_TAB_THREE_MONTH;
                setBackgroundButton(txt_three_month);
                getMonthlyData(three_month,getTabDeviceID());
                break;
        }
    }


    @Override
    public void onHeaderItemClick(int position, int type) {
        VitalsModel.PayloadBean.DeviceDataBean.TableDataBean tableDataBean;
        // Acts only when a response is loaded and position falls inside its filtered table list;
        // other clicks are ignored.
        if (null != vitalsModel && null != vitalsModel.getPayload().getDeviceData().getTableData() && position < vitalsModel.getPayload().getDeviceData().getTableData().size()) {
            tableDataBean = vitalsModel.getPayload().getDeviceData().getTableData().get(position);
            // Only callback type 1 selects a device; any other type does nothing here.
            if (type == 1) {
                deviceHeaderAdapter.setCurrentIndex(position);
                deviceHeaderAdapter.notifyDataSetChanged();
                // Sets the static deviceID so later month tabs in readings mode fetch this device.
                deviceID = tableDataBean.getDeviceTypeID();
                selectedTab = SELECTED_TAB_WEEK;
                setBackgroundButton(txt_week);
                // Saving the index here makes retry, the week tab and the toggle reload this same
                // device.
                DEFAULT_POS=position;
                // The whole week response is fetched again and then shown at this index.
                getDataFromWebService(position);
            }
        }
    }


    @Override
    public void onReadingItemClick(int position, int type) {

    }


    @Override
    public void onViewPagerItemClick(int position, int type) {

    }

    @Override
    public void onDurationChange(int selectedDeviceViewPagerIndex, int duration) {
        // The chosen duration and page index are stored first; getMonthlyData's chart branch later
        // uses the index to know which page to replace.
        noOfDays = duration;
        deviceChartListIndex = selectedDeviceViewPagerIndex;

        // An index past the chart list, or a list not yet loaded, makes the call do nothing beyond
        // storing the two values.
        if (null != deviceChartList && selectedDeviceViewPagerIndex < deviceChartList.size()) {
            VitalsModel.PayloadBean.DeviceDataBean.GraphDataBean graphData = (VitalsModel.PayloadBean.DeviceDataBean.GraphDataBean) deviceChartList.get(selectedDeviceViewPagerIndex);
            // This local deviceID shadows the static field, so a page's duration change leaves the
            // header device unchanged.
            int deviceID = graphData.getDeviceID();
            // The duration goes out as a number string, for example 30 becomes "30", which the
            // chart branch parses back into the page's duration.
            getMonthlyData(String.valueOf(noOfDays),deviceID);
        }
    }



    /**
     *
     * Method for showing progressbar and delay for it
     */
    private void getDataFromWebService(int position) {
        // The dialog is shown before the 500 ms delay, so it covers the wait as well as the
        // request.
        pd.show();
        // One Handler is reused, which lets onStop remove every pending post with a single call.
        if (handlerStart == null) handlerStart = new Handler();
        handlerStart.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Offline, no request is made; the network error screen with its retry row is
                // shown instead.
                if (Infrastructure.isInternetPresent()) {
                    getVitalsReadings(week, position);
                } else {
                    if(pd!=null){
                        pd.dismiss();
                    }
                    showNetworkError();
                }
            }
        }, 500);
    }


    /**
     *
     * Method for showing vitals list
     * @param duration - week/month/three month duration
     * @param position - Index of the current selected item from the header list
     */
    private void getVitalsReadings(String duration, int position) {
        // The dialog is not shown while the activity is finishing.
        if(!VitalActivity.this.isFinishing()) {
            pd.show();
        }

        // Client ID and the device's time zone are read fresh on each request and sent with
        // patientID and the duration.
        final String clientID = SharedPrefsUtils.getStringPreference(Infrastructure.getExtendedActivity(), "cliet_id_key");
        final String timezone = DateUtils.getSystemTimeZone();

        Subscription subscription = service.getVitalsData(new Service.GeniricResponse() {
            @Override
            public void onSuccess(Object response) {
                try {
                    if (pd != null) {
                        pd.dismiss();
                    }
                    vitalsModel = (VitalsModel) response;
                    tableDataBean = new ArrayList<>();
                    // The status is compared without regard to case against the success string
                    // resource; any other status shows the error screen.
                    if (vitalsModel.getStatus().equalsIgnoreCase(getString(R.string.success))) {

                        if (null != vitalsModel.getPayload().getDeviceData().getTableData() && vitalsModel.getPayload().getDeviceData().getTableData().size() > 0) {


                            for (int i = 0; i < vitalsModel.getPayload().getDeviceData().getTableData().size(); i++) {
                                // Names are matched without regard to case. For example, entries
                                // [BP, Dose, Glucose] become [BP, Glucose], so header position 1
                                // then means Glucose.
                                if (!vitalsModel.getPayload().getDeviceData().getTableData().get(i).getDeviceName().equalsIgnoreCase("dose")
                                        && !vitalsModel.getPayload().getDeviceData().getTableData().get(i).getDeviceName().equalsIgnoreCase("Pill Dispenser")) {
                                    tableDataBean.add(vitalsModel.getPayload().getDeviceData().getTableData().get(i));
                                }
                            }
                        }

                        // The filtered list is written back so the header adapter,
                        // onHeaderItemClick and displayData all index the same list.
                        vitalsModel.getPayload().getDeviceData().setTableData(tableDataBean);

                        if (null != tableDataBean && tableDataBean.size() > 0) {
                            // If position is past the filtered list, for example a saved index 3
                            // when only 2 devices come back, the exception is caught below and the
                            // no-data screen is shown.
                            deviceID = tableDataBean.get(position).getDeviceTypeID();
                            ll_detail.setVisibility(View.VISIBLE);
                            ll_chart.setVisibility(View.GONE);
                            ll_error.setVisibility(View.GONE);
                            deviceHeaderAdapter.setDataList(vitalsModel);
                            // The adapter is set again so the list rebinds to the new response.
                            rcy_devicelistHeader.setAdapter(deviceHeaderAdapter);
                            deviceHeaderAdapter.notifyDataSetChanged();
                            displayData(position);
                        } else {
                            // An empty filtered list shows the no-readings message with no retry
                            // row.
                            ll_detail.setVisibility(View.GONE);
                            ll_chart.setVisibility(View.GONE);
                            ll_error.setVisibility(View.VISIBLE);
                            img_error.setImageResource(R.drawable.ic_nodata);
                            txt_error_message.setText(getString(R.string.no_readings_available));
                            ll_retry.setVisibility(View.GONE);
                            txt_error_details.setVisibility(View.GONE);
                        }
                    } else {
                        showError();
                    }
                } catch (Exception ex) {
                    ELog.e(TAG, "Exception in getVitalsData - onSuccess", ex);
                    showError();
                }
            }

            @Override
            public void onError(NetworkError networkError) {
                try {
                    if (pd != null) {
                        pd.dismiss();
                    }
                    // A failed request shows the same no-data screen as a failed status; the retry
                    // row stays hidden.
                    ELog.e(TAG, "Exception in getVitalsData - onError " + networkError.getMessage());
                    showError();
                }catch (Exception ex){
                    ELog.e(TAG, "Exception in getVitalsData - onError",ex);
                }
            }
        }, clientID, patientID, duration, timezone);

        // Added so onStop can cancel the request.
        subscriptions.add(subscription);


    }


    /**
     *
     * Method for showing vitals chart
     * @param duration - week/month/three month duration
     */
    private void getVitalsChart(String duration) {
        if(!VitalActivity.this.isFinishing()) {
            pd.show();
        }

        final String clientID = SharedPrefsUtils.getStringPreference(Infrastructure.getExtendedActivity(), "cliet_id_key");
        final String timezone = DateUtils.getSystemTimeZone();

        Subscription subscription = service.getVitalsData(new Service.GeniricResponse() {
            @Override
            public void onSuccess(Object response) {
                try {
                    if (pd != null) {
                        pd.dismiss();
                    }
                    // The chart response replaces vitalsModel too, so readings mode and header
                    // clicks later read whatever was loaded last.
                    vitalsModel = (VitalsModel) response;
                    if (vitalsModel.getStatus().equalsIgnoreCase(getString(R.string.success))) {
                        if (null != vitalsModel.getPayload().getDeviceData().getGraphData() && vitalsModel.getPayload().getDeviceData().getGraphData().size() > 0) {
                            ll_chart.setVisibility(View.VISIBLE);
                            ll_detail.setVisibility(View.GONE);
                            ll_error.setVisibility(View.GONE);

                            if (null != vitalsModel.getPayload().getDeviceData().getGraphData() && vitalsModel.getPayload().getDeviceData().getGraphData().size() > 0) {

                                // Rebuilt on each week chart load, with the same name filter as
                                // the readings table but applied to page titles.
                                deviceChartList = new ArrayList();

                                for (int i = 0; i < vitalsModel.getPayload().getDeviceData().getGraphData().size(); i++) {
                                    if (!vitalsModel.getPayload().getDeviceData().getGraphData().get(i).getTitle().equalsIgnoreCase("dose")
                                            && !vitalsModel.getPayload().getDeviceData().getGraphData().get(i).getTitle().equalsIgnoreCase("Pill Dispenser")) {
                                        deviceChartList.add(vitalsModel.getPayload().getDeviceData().getGraphData().get(i));
                                    }
                                }


                            }
                            // The filtered list is written back into the response, matching what
                            // the pager shows.
                            vitalsModel.getPayload().getDeviceData().setGraphData(deviceChartList);


                            if (null != deviceChartList && deviceChartList.size() > 0) {
                                ll_chart.setVisibility(View.VISIBLE);
                                ll_detail.setVisibility(View.GONE);
                                ll_error.setVisibility(View.GONE);
                                // The pager gets the new list, and the dots indicator is bound
                                // again so its count follows the new pages.
                                chartPagerAdapter.setData(deviceChartList);
                                view_pager_chart.setAdapter(chartPagerAdapter);
                                indicator_chart_pager.setViewPager(view_pager_chart);
                                chartPagerAdapter.notifyDataSetChanged();
                            } else {
                                // Every page filtered out leaves nothing to draw, so the no-chart
                                // message is shown.
                                ll_detail.setVisibility(View.GONE);
                                ll_chart.setVisibility(View.GONE);
                                ll_error.setVisibility(View.VISIBLE);
                                img_error.setImageResource(R.drawable.ic_nodata);
                                txt_error_message.setText(getString(R.string.no_chart_available));
                                ll_retry.setVisibility(View.GONE);
                                txt_error_details.setVisibility(View.GONE);
                            }

                        } else {
                            // A missing or empty graph list shows the same no-chart message.
                            ll_detail.setVisibility(View.GONE);
                            ll_chart.setVisibility(View.GONE);
                            ll_error.setVisibility(View.VISIBLE);
                            img_error.setImageResource(R.drawable.ic_nodata);
                            txt_error_message.setText(getString(R.string.no_chart_available));
                            ll_retry.setVisibility(View.GONE);
                            txt_error_details.setVisibility(View.GONE);
                        }
                    } else {
                        showError();
                    }
                }catch (Exception ex){
                    ELog.e(TAG, "Exception in getVitalsData - onSuccess",ex);
                    showError();
                }
            }


            @Override
            public void onError(NetworkError networkError) {
                try {
                    if (pd != null) {
                        pd.dismiss();
                    }
                    ELog.e(TAG, "Exception in getVitalsData - onError " + networkError.getMessage());
                    showError();
                }catch (Exception ex){
                    ELog.e(TAG, "Exception in getVitalsData - onError",ex);
                }
            }
        }, clientID, patientID, duration, timezone);

        // Added so onStop can cancel the request.
        subscriptions.add(subscription);

    }


    private void displayData(int position) {
        if (null != vitalsModel) {
            // Position indexes the filtered table list written back in getVitalsReadings.
            VitalsModel.PayloadBean.DeviceDataBean.TableDataBean tableDataBean = vitalsModel.getPayload().getDeviceData().getTableData().get(position);

            // Thresholds are built before the type check; a null threshold list throws here, and
            // the caller's catch shows the error screen.
            String thresholdStatus = getThreshold(tableDataBean.getDeviceTypeID());

            // Each known device type sets its own column heading, then the shared threshold text
            // and the table. A type that matches no branch leaves the previous heading, thresholds
            // and rows on screen.
            if (tableDataBean.getDeviceTypeID() == Constants.DeviceTypeId.THERMOMETER) {
                txt_header_reading.setText("Temperature");
                // fromHtml renders the colour tags built by getThreshold.
                txt_thresholds.setText(Html.fromHtml(thresholdStatus), TextView.BufferType.SPANNABLE);
                setTableData(position);
            } else if (tableDataBean.getDeviceTypeID() == Constants.DeviceTypeId.PULSE_OXIMETER) {
                txt_header_reading.setText("SpO2 | Pulse");
                txt_thresholds.setText(Html.fromHtml(thresholdStatus), TextView.BufferType.SPANNABLE);
                setTableData(position);
            } else if (tableDataBean.getDeviceTypeID() == Constants.DeviceTypeId.GLUCOMETER) {
                txt_header_reading.setText("Glucose");
                txt_thresholds.setText(Html.fromHtml(thresholdStatus), TextView.BufferType.SPANNABLE);
                setTableData(position);
            } else if (tableDataBean.getDeviceTypeID() == Constants.DeviceTypeId.BLOOD_PRESSURE) {
                txt_header_reading.setText("Sys | Dia | Pulse");
                txt_thresholds.setText(Html.fromHtml(thresholdStatus), TextView.BufferType.SPANNABLE);
                setTableData(position);
            } else if (tableDataBean.getDeviceTypeID() == Constants.DeviceTypeId.WEIGHT_SCALE) {
                txt_header_reading.setText("Weight");
                txt_thresholds.setText(Html.fromHtml(thresholdStatus), TextView.BufferType.SPANNABLE);
                setTableData(position);
            } else if (tableDataBean.getDeviceTypeID() == Constants.DeviceTypeId.ECG_MONITOR) {
                txt_header_reading.setText("ECG");
                txt_thresholds.setText(Html.fromHtml(thresholdStatus), TextView.BufferType.SPANNABLE);
                setTableData(position);
            } else if (tableDataBean.getDeviceTypeID() == Constants.DeviceTypeId.ACTIVITY_TRACKER) {
                txt_header_reading.setText("Activity TR");
                txt_thresholds.setText(Html.fromHtml(thresholdStatus), TextView.BufferType.SPANNABLE);
                setTableData(position);
            } else if (tableDataBean.getDeviceTypeID() == Constants.DeviceTypeId.FITBIT) {
                txt_header_reading.setText("Fitbit");
                txt_thresholds.setText(Html.fromHtml(thresholdStatus), TextView.BufferType.SPANNABLE);
                setTableData(position);
            } else if (tableDataBean.getDeviceTypeID() == Constants.DeviceTypeId.SPIROMETER) {
                txt_header_reading.setText("Spirometer");
                txt_thresholds.setText(Html.fromHtml(thresholdStatus), TextView.BufferType.SPANNABLE);
                setTableData(position);
            } else if (tableDataBean.getDeviceTypeID() == Constants.DeviceTypeId.COMMUNICATION_HUB) {
                txt_header_reading.setText("Comm Hub");
                txt_thresholds.setText(Html.fromHtml(thresholdStatus), TextView.BufferType.SPANNABLE);
                setTableData(position);
            } else if (tableDataBean.getDeviceTypeID() == Constants.DeviceTypeId.TEMPERATURE_WAND) {
                txt_header_reading.setText("Temp wand");
                txt_thresholds.setText(Html.fromHtml(thresholdStatus), TextView.BufferType.SPANNABLE);
                setTableData(position);
            } else if (tableDataBean.getDeviceTypeID() == Constants.DeviceTypeId.DOSE) {
                txt_header_reading.setText("Dose");
                txt_thresholds.setText(Html.fromHtml(thresholdStatus), TextView.BufferType.SPANNABLE);
                setTableData(position);
            }
        }
    }


    /**
     * Builds the threshold text (HTML) for the given device type
     **/
    private String getThreshold(int deviceTypeID) {
        // Every threshold group with a matching device type adds to the result; with no match the
        // result is an empty string.
        List<VitalsModel.PayloadBean.ThresholdDataBean> thresholdDataBean = vitalsModel.getPayload().getThresholdData();
        String finalStatusTxt = "";
        for (int i = 0; i < thresholdDataBean.size(); i++) {
            if (thresholdDataBean.get(i).getDeviceTypeID() == deviceTypeID) {
                for (int j = 0; j < thresholdDataBean.get(i).getParameters().size(); j++) {
                    // One line per parameter, grey name and white values. A parameter named Pulse
                    // with limits 40, 50, 100 and 120 gives "Pulse: LL 40 | L 50 | H 100 | HH 120"
                    // followed by a line break.
                    String statusTxt =
                            "<font color='#BFBFBF'>" + thresholdDataBean.get(i).getParameters().get(j).getParameterName() + ": " + "</font>" + "<font color='#FFFFFF'>" + "LL " + thresholdDataBean.get(i).getParameters().get(j).getLowerLower() + "</font>" + "<font color='#FFFFFF'> | L " + thresholdDataBean.get(i).getParameters().get(j).getLower() + "</font>" +
                                    "<font color='#FFFFFF'> | H " + thresholdDataBean.get(i).getParameters().get(j).getHigher() + "</font>" + "<font color='#FFFFFF'> | HH " + thresholdDataBean.get(i).getParameters().get(j).getHigherHigher() + "</font> <br>";
                    finalStatusTxt = finalStatusTxt + statusTxt;
                }
            }
        }
        return finalStatusTxt;
    }


    /**
     *
     * Method for setting up data to the recyclerview
     * @param position - Index of the current selected item from the header list
     */
    private void setTableData(int position) {
        // Rows come from the table entry at the same filtered index used by displayData.
        List<VitalsModel.PayloadBean.DeviceDataBean.TableDataBean.DataBeanX> tableData = vitalsModel.getPayload().getDeviceData().getTableData().get(position).getData();

        if (null != tableData && tableData.size() > 0) {
            // With rows, the readings list shows and the chart container is hidden. With none, the
            // in-table message replaces the list while the header and thresholds stay visible.
            ll_readingData.setVisibility(View.VISIBLE);
            ll_readingError.setVisibility(View.GONE);
            ll_chart.setVisibility(View.GONE);

            // The adapter is set again after the data so the list rebinds.
            deviceReadingsAdapter.setDataList(tableData);
            rcy_readingData.setAdapter(deviceReadingsAdapter);
            deviceReadingsAdapter.notifyDataSetChanged();
        } else {
            ll_readingData.setVisibility(View.GONE);
            ll_readingError.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Method for showing error screen if api call fail
     **/
    public void showError() {
        // The generic failure screen, shared by failed statuses, request errors and caught
        // exceptions. It hides retry, so leaving it takes a tab, the toggle or a header pick.
        ll_detail.setVisibility(View.GONE);
        ll_chart.setVisibility(View.GONE);
        ll_error.setVisibility(View.VISIBLE);
        img_error.setImageResource(R.drawable.ic_nodata);
        txt_error_message.setText(getString(R.string.no_data_available));
        ll_retry.setVisibility(View.GONE);
        txt_error_details.setVisibility(View.GONE);
    }


    /**
     * Method for showing error screen if network problem occurs
     **/
    private void showNetworkError() {
        // Used only when getDataFromWebService finds no connection. The retry row it shows calls
        // getDataFromWebService again at DEFAULT_POS.
        ll_detail.setVisibility(View.GONE);
        ll_error.setVisibility(View.VISIBLE);
        img_error.setImageResource(R.drawable.ic_no_internet);
        txt_error_message.setText(getString(R.string.no_network_connection));
        txt_error_details.setText(getString(R.string.network_error_detail));
        txt_error_details.setVisibility(View.VISIBLE);
        ll_retry.setVisibility(View.VISIBLE);
    }


    /**
     * Method for change background for the selected button
     *
     * @param view - selected view
     **/
    private void setBackgroundButton(View view) {
        // All three tabs are cleared first so exactly one ends up highlighted.
        txt_week.setBackgroundResource(R.color.transparent);
        txt_month.setBackgroundResource(R.color.transparent);
        txt_three_month.setBackgroundResource(R.color.transparent);

        view.setBackgroundResource(R.drawable.button_bg_navybluelight);
    }


    /**
     * Device ID for the month tabs: the page on screen in chart mode, else the header device.
     */
    private int getTabDeviceID() {
        // Chart mode with a loaded list and a valid page: the page on screen decides the device.
        if (!toggleVitalStatus.isChecked() && null != deviceChartList && view_pager_chart.getCurrentItem() < deviceChartList.size()) {
            // Storing the index here, besides returning its ID, lets getMonthlyData's chart branch
            // replace this page.
            deviceChartListIndex = view_pager_chart.getCurrentItem();
            return ((VitalsModel.PayloadBean.DeviceDataBean.GraphDataBean) deviceChartList.get(deviceChartListIndex)).getDeviceID();
        }
        // In readings mode, or before any chart list is loaded, the device from the last header
        // load or pick is used.
        return deviceID;
    }


    /**
     *
     * Method for showing vitals readings or chart for a duration
     * @param duration - week/month/three month duration
     * @param deviceId - ID of the selected device
     */
    private void getMonthlyData(String duration,int deviceId) {
        // The dialog is not shown while the activity is finishing; the offline branch below
        // dismisses it again.
        if(!VitalActivity.this.isFinishing()) {
            pd.show();
        }

        if (Infrastructure.isInternetPresent()) {

            final String timezone = DateUtils.getSystemTimeZone();
            final String clientID = SharedPrefsUtils.getStringPreference(Infrastructure.getExtendedActivity(), "cliet_id_key");

            // A different endpoint from the week loads, scoped to one device, and its response
            // arrives as a raw JsonObject instead of a model.
            Subscription subscription = service.getChartData(new Service.GeniricResponse() {
                @Override
                public void onSuccess(Object response) {
                    try {

                        if (pd != null) {
                            pd.dismiss();
                        }

                        // A response of any other type throws here and ends on the error screen.
                        JsonObject responseBody = (JsonObject) response;

                        // The branch follows the toggle when the response arrives, not when the
                        // request was made.
                        if (toggleVitalStatus.isChecked()) {
                            Type listType = new TypeToken<List<VitalsModel.PayloadBean.DeviceDataBean.TableDataBean.DataBeanX>>() {
                            }.getType();
                            // Gson returns null when "tableData" is absent, which shows the
                            // in-table message. A missing "payload" object throws and shows the
                            // error screen.
                            List<VitalsModel.PayloadBean.DeviceDataBean.TableDataBean.DataBeanX> dataList = new Gson().fromJson(responseBody.getAsJsonObject("payload").getAsJsonArray("tableData"), listType);

                            // Only the rows change here; the header list and threshold text keep
                            // the previous device's values.
                            if (null != dataList && dataList.size() > 0) {
                                ll_readingData.setVisibility(View.VISIBLE);
                                ll_readingError.setVisibility(View.GONE);
                                deviceReadingsAdapter.setDataList(dataList);
                                rcy_readingData.setAdapter(deviceReadingsAdapter);
                                deviceReadingsAdapter.notifyDataSetChanged();
                            } else {
                                ll_readingData.setVisibility(View.GONE);
                                ll_readingError.setVisibility(View.VISIBLE);
                            }
                        } else {

                            // The one device's "graphData" object becomes a single chart page.
                            JsonObject graphData = responseBody.getAsJsonObject("payload").getAsJsonObject("graphData");
                            Gson gson = new Gson();
                            VitalsModel.PayloadBean.DeviceDataBean.GraphDataBean graphDataBean = gson.fromJson(graphData.toString(), VitalsModel.PayloadBean.DeviceDataBean.GraphDataBean.class);
                            // The duration string must be numeric: "30" sets 30, while a
                            // non-numeric value throws and ends on the error screen.
                            graphDataBean.setDuration(Integer.parseInt(duration));

                            // Only the page at deviceChartListIndex is replaced. That index is set
                            // by onDurationChange, or by tab clicks to the page on screen. If no
                            // chart list has been loaded yet, the resulting exception is caught
                            // below and the error screen is shown.
                            deviceChartList.set(deviceChartListIndex, graphDataBean);

                            chartPagerAdapter.setData(deviceChartList);
                            view_pager_chart.setAdapter(chartPagerAdapter);
                            chartPagerAdapter.notifyDataSetChanged();
                            // Clearing and re-setting the adapter makes the pager rebuild the
                            // pages it already holds, which notifyDataSetChanged alone does not.
                            view_pager_chart.setAdapter(null);
                            view_pager_chart.setAdapter(chartPagerAdapter);
                            // Setting a new adapter moves the pager back to its first page, so
                            // this returns to the page that was just replaced.
                            view_pager_chart.setCurrentItem(deviceChartListIndex);

                            // The indicator is bound again because the pager's adapter was
                            // swapped.
                            indicator_chart_pager.setViewPager(view_pager_chart);
                            chartPagerAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception ex) {
                        ELog.e(TAG, "Exception in getChartData - onSuccess", ex);
                        showError();
                    }
                }

                @Override
                public void onError(NetworkError networkError) {
                    try {
                        if (pd != null) {
                            pd.dismiss();
                        }
                        // Failures show the no-data screen, which replaces the whole detail and
                        // chart area.
                        ELog.e(TAG, "Exception in getChartData - onError " + networkError.getMessage());
                        showError();
                    } catch (Exception ex) {
                        ELog.e(TAG, "Exception in getChartData - onError", ex);
                    }
                }
            }, clientID, patientID, deviceId,duration, timezone);

            // Added so onStop can cancel the request.
            subscriptions.add(subscription);

        } else {
            // Offline, no request is made. The error layout is shown with retry, and retry reloads
            // the week readings, not this duration.
            if (pd != null) {
                pd.dismiss();
            }

            ll_detail.setVisibility(View.GONE);
            ll_error.setVisibility(View.VISIBLE);
            img_error.setImageResource(R.drawable.ic_no_internet);
            txt_error_message.setText(getString(R.string.no_network_connection));
            ll_retry.setVisibility(View.VISIBLE);
        }
    }




}

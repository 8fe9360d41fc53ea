/*
 * Shows the signed-in user's schedule as one list sorted by start time, holding video conferences,
 * appointment slots and events up to the end of the seventh day ahead. Selecting an item fills a
 * detail panel, and selecting a conference also embeds a Vidyo video call. On start the fragment
 * registers a clock watcher, shows any cached schedule from the local database and, after a short
 * delay, asks the web service for a fresh list, which it caches. Selecting a conference fetches
 * its video host, token and room and stores the conference in the shared Infrastructure.conference
 * field, so that each clock tick can drive the countdown and auto-join. Joining checks
 * permissions, shows the video layout, creates the Connector once the frame is laid out and then
 * connects; stopping the fragment or picking another item ends the call.
 */
package com.valmetra.mtm.appointment.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.valmetra.commanlibrary.utilities.DateUtils;
import com.valmetra.commanlibrary.utilities.DividerItemDecorationSpace;
import com.valmetra.commanlibrary.utilities.ELog;
import com.valmetra.commanlibrary.utilities.SharedPrefsUtils;
import com.valmetra.common.Infrastructure;
import com.valmetra.common.TransparentProgressDialog;
import com.valmetra.common.UserProfile;
import com.valmetra.extended.ExtendedFragment;
import com.valmetra.mtm.MTMMobileActivity;
import com.valmetra.mtm.R;
import com.valmetra.mtm.appointment.adapter.IVideoFrameListener;
import com.valmetra.mtm.appointment.adapter.ParticipantsAdapter;
import com.valmetra.mtm.appointment.adapter.ScheduleAdapter;
import com.valmetra.mtm.appointment.model.ParticipantsModel;
import com.valmetra.mtm.appointment.model.ScheduleResponse;
import com.valmetra.mtm.appointment.model.VideoConnectionData;
import com.valmetra.mtm.entities.Constants;
import com.valmetra.mtm.entities.UserType;
import com.valmetra.mtm.networking.DatabaseHelper;
import com.valmetra.mtm.networking.DatabaseListener;
import com.valmetra.mtm.networking.NetworkError;
import com.valmetra.mtm.networking.Service;
import com.vidyo.VidyoClient.Connector.Connector;
import com.vidyo.VidyoClient.Connector.ConnectorPkg;
import com.vidyo.VidyoClient.Device.Device;
import com.vidyo.VidyoClient.Device.LocalCamera;
import com.vidyo.VidyoClient.Endpoint.LogRecord;
import com.vidyo.VidyoClient.NetworkInterface;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Besides handling clicks, the fragment is the listener for the Vidyo connector's camera,
 * connection, log and network-interface events, and for item clicks in the schedule list. All of
 * these run against the fields below, so the connector state, the settings flags and the static
 * started flag are shared by the click, lifecycle and connector callbacks.
 */
public class AppointmentsFragment extends ExtendedFragment implements View.OnClickListener, Connector.IRegisterLocalCameraEventListener, Connector.IConnect, Connector.IRegisterLogEventListener, Connector.IRegisterNetworkInterfaceEventListener, IVideoFrameListener, ScheduleAdapter.IScheduleClickCallback {
    private final String TAG = AppointmentsFragment.class.getSimpleName();

    //Vidyo required parameters
    private static final String[] mPermissions = {
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * Request code passed to requestPermissions; onRequestPermissionsResult acts only on results
     * that carry this code.
     */
    private final int PERMISSIONS_REQUEST_ALL = 1988;
    /**
     * Holds the result of ConnectorPkg.initialize() from onStart. The rest of this class stores it
     * but never reads it.
     */
    private boolean mVidyoClientInitialized = false;
    /**
     * Last state passed to changeState (disconnectVideoConference also writes it directly). It
     * starts at Disconnected, and disconnectVideoConference tests it to decide whether a live call
     * must be disconnected before the connector is disabled.
     */
    private VidyoConnectorState mVidyoConnectorState = VidyoConnectorState.Disconnected;
    /**
     * Created only in startVideoConnector, once the video frame has been laid out, and set back to
     * null by disconnectVideoConference. A null value makes initializeCamera build a new
     * connector.
     */
    private Connector mVidyoConnector = null;
    /**
     * When true, initializeCamera re-reads the launch options from the activity intent. It is set
     * again by onStart, disconnectVideoConference and refreshConferenceList, and cleared at the
     * end of each initializeCamera call.
     */
    private boolean mRefreshSettings = true;
    /**
     * When false and a connector already exists, initializeCamera reselects the camera, microphone
     * and speaker and reapplies the privacy flags, then sets this back to true so that this
     * happens once per reset.
     */
    private boolean mDevicesSelected = true;
    /**
     * Remembers the most recent non-null camera reported by onLocalCameraSelected, so that
     * initializeCamera can select the same camera again on an existing connector.
     */
    private LocalCamera mLastSelectedCamera = null;
    private boolean mCameraPrivacy = false;
    private boolean mMicrophonePrivacy = false;
    /**
     * Package name read from the launch options. When it is set, changeState launches that package
     * after a disconnect or failure and passes the call state in the extra "callstate".
     */
    private String mReturnURL = null;
    private boolean mHideConfig = false;
    private boolean mAutoJoin = false;
    /**
     * When false, a normal disconnect disables the connect toggle and shows "Call ended", so no
     * further call can be started from this screen.
     */
    private boolean mAllowReconnect = true;
    private boolean mEnableDebug = false;
    /**
     * Option string read from the launch options and passed to ConnectorPkg.setExperimentalOptions
     * by applySettings, but only when it is non-null.
     */
    private String mExperimentalOptions = null;

    //Other Parameters
    private UserProfile userProfile;
    /**
     * Local store for the last schedule reply. The reply is written under
     * Constants.RequestCode.MYAPPOINTMENT and read back by getLocalData.
     */
    private DatabaseHelper databaseHelper;
    /**
     * Handler behind the delayed fetch in getDataFromWebService. Each call replaces it, so onStop
     * removes only the callbacks posted by the latest call.
     */
    private Handler handlerStart;
    /**
     * Cached schedule JSON read by getLocalData. When it is non-null, getDataFromWebService can
     * fall back to the cache while offline.
     */
    private String mAppointmentData;

    /**
     * Call states shown in the status text. changeState maps each state to a label through
     * mStateDescription and to a connect-toggle setting in its switch.
     */
    enum VidyoConnectorState {
        ReadyToConnect,
        Connecting,
        Connected,
        Disconnecting,
        Disconnected,
        DisconnectedUnexpected,
        Failure,
        FailureInvalidResource,
    }

    /**
     * Label for each connector state. Every enum constant has an entry, so the lookup in
     * changeState never returns null for a valid state.
     */
    private static final Map<VidyoConnectorState, String> mStateDescription = new HashMap<VidyoConnectorState, String>() {
        {
            put(VidyoConnectorState.ReadyToConnect, "Ready To Connect");
            put(VidyoConnectorState.Connecting, "Connecting...");
            put(VidyoConnectorState.Connected, "Connected");
            put(VidyoConnectorState.Disconnecting, "Disconnecting...");
            put(VidyoConnectorState.Disconnected, "Disconnected");
            put(VidyoConnectorState.DisconnectedUnexpected, "Unexpected disconnection");
            put(VidyoConnectorState.Failure, "Connection failed");
            put(VidyoConnectorState.FailureInvalidResource, "Invalid Resource ID");
        }
    };


    /**
     * View
     **/
    private TextView txt_thought;
    private LinearLayout ll_progress_bar;
    private ProgressBar progressBar;
    private LinearLayout ll_data;
    private RecyclerView rcy_conference_list;

    //Conference
    private LinearLayout ll_data_conference;
    private TextView txt_date;
    private TextView txt_conference_title;
    private TextView txt_conference_description;
    private ImageView img_organizer_profile;
    private TextView txt_organizer_name;
    private RecyclerView rcy_participants;
    private TextView txt_note;
    private LinearLayout ll_count_down;
    private TextView txt_remaining_min;
    private TextView textClock;
    private Button btn_join_me_now;
    private TextView lbl_min;
    private RelativeLayout rl_video_conference;
    private FrameLayout fl_videoFrame;
    private LinearLayout ll_bottom_menu, ll_bottom_menu_status;
    private ToggleButton tb_connect;
    private ToggleButton tb_camera_switch, tb_camera_privacy, tb_microphone_privacy;
    private TextView txt_callStatus;
    private ToggleButton tb_debug;


    //Appointment
    private LinearLayout ll_data_appointment;
    private TextView txt_appointment_date;
    private TextView txt_appointment_title;
    private TextView txt_appointment_description;
    private TextView txt_appointment_duration;
    private ImageView img_doctor_profile;
    private TextView txt_appointment_doctor_name;

    //Event
    private LinearLayout ll_data_event;
    private TextView txt_event_date;
    private TextView txt_event_title;
    private TextView txt_event_description;
    private TextView txt_event_time_duration;

    private LinearLayout ll_no_appointment_selected;

    //Error
    private LinearLayout ll_error;
    private ImageView img_error;
    private TextView txt_error_message;
    private Button btn_retry;
    private TextView txt_error_details;

    /**
     * Object
     **/
    private TransparentProgressDialog pd;
    @Inject
    public Service service;
    private ScheduleResponse scheduleResponse;
    /**
     * Raw list that mixes ConferenceBean, AppointmentBean and EventsBean objects, sorted by start
     * time. The schedule adapter shows it, and an adapter position indexes it directly in
     * setDetailData and onItemClick.
     */
    private List scheduleList;
    private ScheduleAdapter scheduleAdapter;
    private ParticipantsModel participantsModel;
    private ParticipantsAdapter participantsAdapter;
    private LinearLayoutManager linearLayoutManagerConference;
    private LinearLayoutManager linearLayoutManagerParticipants;
    /**
     * Static, so its value is shared by every instance of this fragment and outlives the view. It
     * is set when a join starts and cleared by disconnectVideoConference; while it is false,
     * updateRemainingTime may trigger an automatic join.
     */
    private static boolean flag_conference_started = false;
    /**
     * Set once when exactly 5 or 2 whole minutes of a connected call remain. A normal disconnect,
     * disconnectVideoConference and refreshConferenceList clear it.
     */
    private boolean isRemainingTimeShown = false;
    private VideoConnectionData videoConnectionData;
    /**
     * Connection details filled in by getConferenceConnection. They start out empty, so
     * toggleConnect reports an invalid resource until the room name has arrived.
     */
    private String token = "";
    private String videoHost = "";
    private String room = "";
    /**
     * Display name sent to the connector as the participant name, built as first name, a space,
     * then last name in onCreateView.
     */
    private String value = "";
    /**
     * Created anew in onStart because onStop unsubscribes it, and an unsubscribed
     * CompositeSubscription in RxJava 1 immediately unsubscribes anything added later.
     */
    private CompositeSubscription subscriptions;
    private TextWatcher clockWatcher;

    /**
     * Left-pads the number with zeros to the given width. For example, padNumber(7, 2) gives "07".
     * A wider number is not cut, so padNumber(123, 2) gives "123".
     */
    public static String padNumber(int number, int digits) {
        return String.format("%0" + digits + "d", number);
    }

    /**
     * Reads the stored user details JSON into userProfile and builds the display name before the
     * views are bound. If parsing fails, the error is logged and userProfile may stay null, and
     * later calls such as getConferenceList read it without a null check.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fr_appointments, container, false);

        try {
            String data = SharedPrefsUtils.getStringPreference(Infrastructure.getExtendedActivity(), "userdetails");
            userProfile = new Gson().fromJson(data, UserProfile.class);
            value = userProfile.getFirstName() + " " + userProfile.getLastName();
        } catch (Exception e) {
            ELog.e(TAG, "Exception in onCreateView", e);
        }

        initView(rootView);

        rootView.invalidate();
        return rootView;
    }

    /**
     * Binds every view and sets up both list layouts and the click listeners. The dependency
     * injection runs first because service must be set before onStart starts any request.
     */
    private void initView(View rootView) {

        Infrastructure.getExtendedActivity().getDeps().inject(this);

        // The open callback is left empty; the helper is used only for its synchronous
        // getTableData and insertData calls.
        databaseHelper = new DatabaseHelper(Infrastructure.getExtendedActivity(), new DatabaseListener() {
            @Override
            public void onDatabaseOpened() {
            }
        });

        txt_thought = (TextView) rootView.findViewById(R.id.txt_thought);

        pd = new TransparentProgressDialog(Infrastructure.getExtendedActivity(), R.drawable.loader);
        ll_progress_bar = (LinearLayout) rootView.findViewById(R.id.ll_progress_bar);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        // Before Lollipop the indeterminate drawable of the spinner is tinted through a colour
        // filter; on later versions it is left as the layout defines it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
            progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(Infrastructure.getExtendedActivity(), R.color.colorValmetraBlue), PorterDuff.Mode.MULTIPLY);
        ll_data = (LinearLayout) rootView.findViewById(R.id.ll_data);
        rcy_conference_list = (RecyclerView) rootView.findViewById(R.id.rcy_conference_list);

//Conference
        ll_data_conference = (LinearLayout) rootView.findViewById(R.id.ll_data_conference);
        txt_date = (TextView) rootView.findViewById(R.id.txt_date);
        txt_conference_title = (TextView) rootView.findViewById(R.id.txt_conference_title);
        txt_conference_description = (TextView) rootView.findViewById(R.id.txt_conference_description);
        img_organizer_profile = (ImageView) rootView.findViewById(R.id.img_organizer_profile);
        txt_organizer_name = (TextView) rootView.findViewById(R.id.txt_organizer_name);

        rcy_participants = (RecyclerView) rootView.findViewById(R.id.rcy_participants);

        txt_note = (TextView) rootView.findViewById(R.id.txt_note);
        ll_count_down = (LinearLayout) rootView.findViewById(R.id.ll_count_down);
        txt_remaining_min = (TextView) rootView.findViewById(R.id.txt_remaining_min);
        textClock = (TextView) rootView.findViewById(R.id.textClock);
        btn_join_me_now = (Button) rootView.findViewById(R.id.btn_join_me_now);
        lbl_min = (TextView) rootView.findViewById(R.id.lbl_min);
        rl_video_conference = (RelativeLayout) rootView.findViewById(R.id.rl_video_conference);
        fl_videoFrame = (FrameLayout) rootView.findViewById(R.id.fl_videoFrame);
        ll_bottom_menu = (LinearLayout) rootView.findViewById(R.id.ll_bottom_menu);
        ll_bottom_menu_status = (LinearLayout) rootView.findViewById(R.id.ll_bottom_menu_status);
        tb_connect = (ToggleButton) rootView.findViewById(R.id.tb_connect);
        tb_camera_switch = (ToggleButton) rootView.findViewById(R.id.tb_camera_switch);
        tb_camera_privacy = (ToggleButton) rootView.findViewById(R.id.tb_camera_privacy);
        tb_microphone_privacy = (ToggleButton) rootView.findViewById(R.id.tb_microphone_privacy);
        txt_callStatus = (TextView) rootView.findViewById(R.id.txt_callStatus);
        tb_debug = (ToggleButton) rootView.findViewById(R.id.tb_debug);



        //Appointment
        ll_data_appointment = (LinearLayout) rootView.findViewById(R.id.ll_data_appointment);
        txt_appointment_date = (TextView) rootView.findViewById(R.id.txt_appointment_date);
        txt_appointment_title = (TextView) rootView.findViewById(R.id.txt_appointment_title);
        txt_appointment_description = (TextView) rootView.findViewById(R.id.txt_appointment_description);
        txt_appointment_duration = (TextView) rootView.findViewById(R.id.txt_appointment_duration);
        img_doctor_profile = (ImageView) rootView.findViewById(R.id.img_doctor_profile);
        txt_appointment_doctor_name = (TextView) rootView.findViewById(R.id.txt_appointment_doctor_name);

        //Event
        ll_data_event = (LinearLayout) rootView.findViewById(R.id.ll_data_event);
        txt_event_date = (TextView) rootView.findViewById(R.id.txt_event_date);
        txt_event_title = (TextView) rootView.findViewById(R.id.txt_event_title);
        txt_event_description = (TextView) rootView.findViewById(R.id.txt_event_description);
        txt_event_time_duration = (TextView) rootView.findViewById(R.id.txt_event_time_duration);

        ll_no_appointment_selected = (LinearLayout) rootView.findViewById(R.id.ll_no_appointment_selected);
        //Error
        ll_error = (LinearLayout) rootView.findViewById(R.id.ll_error);
        img_error = (ImageView) rootView.findViewById(R.id.img_error);
        txt_error_message = (TextView) rootView.findViewById(R.id.txt_error_message);
        btn_retry = (Button) rootView.findViewById(R.id.btn_retry);
        txt_error_details = (TextView) rootView.findViewById(R.id.txt_error_details);

        // The schedule list scrolls vertically, while the participant avatars below use a
        // horizontal layout manager.
        linearLayoutManagerConference = new LinearLayoutManager(Infrastructure.getExtendedActivity(), LinearLayoutManager.VERTICAL, false);
        rcy_conference_list.setLayoutManager(linearLayoutManagerConference);

        linearLayoutManagerParticipants = new LinearLayoutManager(Infrastructure.getExtendedActivity(), LinearLayoutManager.HORIZONTAL, false);
        // getDimension returns pixels, so dividing by the display density turns the value back
        // into dp before Infrastructure.dpToPx converts it for the spacing decoration between
        // participants.
        int margin = Infrastructure.dpToPx(Infrastructure.getExtendedActivity(), getResources().getDimension(R.dimen.dp_7) / getResources().getDisplayMetrics().density);
        rcy_participants.addItemDecoration(new DividerItemDecorationSpace(margin, 0));
        rcy_participants.setLayoutManager(linearLayoutManagerParticipants);

        // The debug toggle is not given this listener here, so its case in onClick runs only if
        // the listener is set somewhere else.
        tb_connect.setOnClickListener(this);
        tb_camera_switch.setOnClickListener(this);
        tb_camera_privacy.setOnClickListener(this);
        tb_microphone_privacy.setOnClickListener(this);
        btn_join_me_now.setOnClickListener(this);
        btn_retry.setOnClickListener(this);
    }

    /**
     * Sets up everything that getLocalData and getConferenceList depend on, then starts both of
     * them. The order matters: the subscription set must exist before a request is added to it,
     * and the adapters must be attached before setData is called on them. A failure anywhere in
     * this block is printed, and the remaining steps are skipped.
     */
    @Override
    public void onStart() {
        super.onStart();
        try {
            subscriptions = new CompositeSubscription();
            mRefreshSettings = true;

            try {
                // Gives the Vidyo package its UI context before ConnectorPkg.initialize runs. A
                // failure here is printed, and initialization is still attempted.
                ConnectorPkg.setApplicationUIContext(Infrastructure.getExtendedActivity());
            } catch (Exception e) {
                e.printStackTrace();
            }
            mVidyoClientInitialized = ConnectorPkg.initialize();

            // Both adapters start with no data. The lists are filled later by setData and
            // setDataList.
            scheduleAdapter = new ScheduleAdapter(Infrastructure.getExtendedActivity(), null, this);
            rcy_conference_list.setAdapter(scheduleAdapter);

            participantsAdapter = new ParticipantsAdapter(Infrastructure.getExtendedActivity(), null);
            rcy_participants.setAdapter(participantsAdapter);

            // Each time the clock view's text changes, the countdown and auto-join check are run
            // again, which gives the screen a per-minute tick. The watcher is kept in clockWatcher
            // so that onStop can remove it.
            textClock.addTextChangedListener(clockWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    try {
                        ELog.d(TAG, "In afterTextChanged");
                        updateRemainingTime();
                    } catch (Exception e) {
                        ELog.e(TAG, "Exception in afterTextChange", e);
                    }
                }
            });


            // The cached list is shown at once; the network fetch follows after the 500 ms delay
            // in getDataFromWebService and replaces it.
            getLocalData();
            getDataFromWebService();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks the appointments tab as selected in the host activity, then recomputes the countdown
     * straight away instead of waiting for the next clock change.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            MTMMobileActivity mtmMobileActivity = (MTMMobileActivity) getActivity();
            mtmMobileActivity.setTabSelection(R.id.navigation_appointments);
        } catch (Exception e) {
            e.printStackTrace();
        }
        updateRemainingTime();
    }

    /**
     * Stops everything onStart began: it hides the spinner, drops pending delayed fetches,
     * unsubscribes requests still in flight, detaches the clock watcher and ends any video call.
     * An exception is logged, and the remaining steps in the block are skipped.
     */
    @Override
    public void onStop() {
        super.onStop();
        try {
            if (ll_progress_bar != null)
                ll_progress_bar.setVisibility(View.GONE);
            if (pd != null)
                pd.cancel();
            if (handlerStart != null)
                handlerStart.removeCallbacksAndMessages(null);
            if (subscriptions != null)
                subscriptions.unsubscribe();
            if (clockWatcher != null)
                textClock.removeTextChangedListener(clockWatcher);

            disconnectVideoConference();

        } catch (Exception e) {
            ELog.e(TAG, "Exception in onStop", e);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Sends each button to its action. The camera and privacy cases call mVidyoConnector directly,
     * so they assume the video layout, and with it a connector, is already present.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tb_connect:
                toggleConnect();
                break;
            case R.id.tb_camera_switch:
                mVidyoConnector.cycleCamera();
                break;
            case R.id.tb_camera_privacy:
                // The toggle's checked state, which the click has just flipped, becomes the
                // privacy flag, so the UI and the connector agree. applySettings relies on this
                // when it resets the toggle and clicks it.
                mCameraPrivacy = tb_camera_privacy.isChecked();
                mVidyoConnector.setCameraPrivacy(mCameraPrivacy);
                break;
            case R.id.tb_microphone_privacy:
                mMicrophonePrivacy = tb_microphone_privacy.isChecked();
                mVidyoConnector.setMicrophonePrivacy(mMicrophonePrivacy);
                break;
            case R.id.tb_debug:
                // Flips the debug flag and turns connector debug output on or off to match.
                mEnableDebug = !mEnableDebug;
                if (mEnableDebug) {
                    mVidyoConnector.enableDebug(7776, "warning info@VidyoClient info@VidyoConnector");
                } else {
                    mVidyoConnector.disableDebug();
                }
                break;
            case R.id.btn_join_me_now:
                clickJoinMeeting();
                break;
            case R.id.btn_retry:
                getDataFromWebService();
                break;
        }
    }

    /**
     * Get Data From Databases
     */
    private void getLocalData() {

        mAppointmentData = databaseHelper.getTableData(Constants.RequestCode.MYAPPOINTMENT);
        ELog.e(TAG, "Local Data" + mAppointmentData);
        if (mAppointmentData != null) {
            JsonObject jsonObject = new Gson().fromJson(mAppointmentData, JsonObject.class);
            if (jsonObject != null) {
                scheduleResponse = new Gson().fromJson(jsonObject.toString(), ScheduleResponse.class);

                // Only a status of "success", in any letter case, counts as a valid reply. A
                // missing status falls through to the error branch below.
                if (scheduleResponse != null && scheduleResponse.getStatus() != null && scheduleResponse.getStatus().equalsIgnoreCase("success")) {

                    if (scheduleResponse.getPayload() != null) {

                        scheduleList = getScheduleList(scheduleResponse);

                        // A successful reply whose payload yields no matching items shows the
                        // empty-schedule state. A retry button is hidden there, since fetching
                        // again would give the same result.
                        if (scheduleList != null && scheduleList.size() > 0) {
                            ll_data.setVisibility(View.VISIBLE);
                            ll_data_conference.setVisibility(View.GONE);
                            ll_data_appointment.setVisibility(View.GONE);
                            ll_data_event.setVisibility(View.GONE);
                            ll_error.setVisibility(View.GONE);

                            scheduleAdapter.setData(scheduleList);
                            scheduleAdapter.notifyDataSetChanged();

                        } else {
                            //Empty List
                            ll_data.setVisibility(View.GONE);
                            ll_error.setVisibility(View.VISIBLE);
                            img_error.setImageResource(R.drawable.ic_no_appointment);
                            txt_error_message.setText(getString(R.string.you_have_no_appointments_scheduled));
                            btn_retry.setVisibility(View.GONE);
                        }
                    } else {
                        ll_data.setVisibility(View.GONE);
                        ll_error.setVisibility(View.VISIBLE);
                        img_error.setImageResource(R.drawable.ic_no_appointment);
                        txt_error_message.setText(getString(R.string.you_have_no_appointments_scheduled));
                        btn_retry.setVisibility(View.GONE);
                    }
                } else {
                    // Falls back to the generic server-down text unless the reply carries an
                    // exception whose message can be shown.
                    String message = getString(R.string.error_server_down);

                    if (scheduleResponse != null && scheduleResponse.getException() != null) {
                        message = scheduleResponse.getException().getMessage();
                    }

                    ll_data.setVisibility(View.GONE);
                    ll_error.setVisibility(View.VISIBLE);
                    img_error.setImageResource(R.drawable.ic_no_network);
                    txt_error_message.setText(message);
                    btn_retry.setVisibility(View.VISIBLE);
                }

            }
        }
    }

    /**
     * Get supported Permissions
     *
     * @param requestCode  int value to check permissions
     * @param permissions  permissions Strings
     * @param grantResults Results of permissions
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The grant results are only logged. The camera is initialized 700 ms later whether or not
        // each permission was granted.
        if (requestCode == PERMISSIONS_REQUEST_ALL) {
            for (int i = 0; i < permissions.length; i++) {
                ELog.d("permission: ", permissions[i] + " " + grantResults[i]);
            }

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    initializeCamera();
                }
            }, 700);
        } else {
            ELog.d(TAG, "Unexpected permission requested.");
        }
    }

    @Override
    public void onLocalCameraAdded(LocalCamera localCamera) {
        ELog.i(TAG, "onLocalCameraAdded: " + localCamera.getName());
    }

    @Override
    public void onLocalCameraRemoved(LocalCamera localCamera) {
        ELog.i(TAG, "onLocalCameraRemoved: " + localCamera.getName());
    }

    /**
     * A null selection is logged but does not clear mLastSelectedCamera, so a later reselect in
     * initializeCamera uses the last real camera.
     */
    @Override
    public void onLocalCameraSelected(LocalCamera localCamera) {
        ELog.i(TAG, "onLocalCameraSelected: " + (localCamera == null ? "none" : localCamera.getName()));
        if (localCamera != null)
            mLastSelectedCamera = localCamera;
    }

    @Override
    public void onLocalCameraStateUpdated(LocalCamera localCamera, Device.DeviceState state) {
        ELog.i(TAG, "onLocalCameraStateUpdated: name=" + localCamera.getName() + " state=" + state);
    }

    /**
     * Connector log registration
     *
     * @param logRecord LogRecord of sessions
     */
    @Override
    public void onLog(LogRecord logRecord) {
        ELog.e(TAG, logRecord.name + " : " + logRecord.level + " : " + logRecord.functionName + " : " + logRecord.message);
    }

    /**
     * Connector Network Interface Registration
     *
     * @param networkInterface Networking Interface objects
     */
    @Override
    public void onNetworkInterfaceAdded(NetworkInterface networkInterface) {
        ELog.e(TAG, "onNetworkInterfaceAdded: name=" + networkInterface.getName() + " address=" + networkInterface.getAddress() + " type=" + networkInterface.getType() + " family=" + networkInterface.getFamily());
    }

    @Override
    public void onNetworkInterfaceRemoved(NetworkInterface networkInterface) {
        ELog.e(TAG, "onNetworkInterfaceRemoved: name=" + networkInterface.getName() + " address=" + networkInterface.getAddress() + " type=" + networkInterface.getType() + " family=" + networkInterface.getFamily());
    }

    @Override
    public void onNetworkInterfaceSelected(NetworkInterface networkInterface, NetworkInterface.NetworkInterfaceTransportType networkInterfaceTransportType) {
        ELog.e(TAG, "onNetworkInterfaceSelected: name=" + networkInterface.getName() + " address=" + networkInterface.getAddress() + " type=" + networkInterface.getType() + " family=" + networkInterface.getFamily());
    }

    @Override
    public void onNetworkInterfaceStateUpdated(NetworkInterface networkInterface, NetworkInterface.NetworkInterfaceState networkInterfaceState) {
        ELog.e(TAG, "onNetworkInterfaceStateUpdated: name=" + networkInterface.getName() + " address=" + networkInterface.getAddress() + " type=" + networkInterface.getType() + " family=" + networkInterface.getFamily() + " state=" + networkInterfaceState);
    }


    /**
     * Connection result for the connect call made in toggleConnect, which passes this fragment as
     * the IConnect listener.
     */
    @Override
    public void onSuccess() {
        ELog.i(TAG, "successfully connected ");
        changeState(VidyoConnectorState.Connected);
    }

    @Override
    public void onFailure(Connector.ConnectorFailReason connectorFailReason) {
        ELog.i(TAG, "onFailure: connection attempt failed, ");
        changeState(VidyoConnectorState.Failure);
    }

    /**
     * Only the library's ordinary Disconnected reason maps to Disconnected; every other reason
     * becomes DisconnectedUnexpected. In changeState, only the first of these is reported with
     * callstate 1 and can disable reconnecting.
     */
    @Override
    public void onDisconnected(Connector.ConnectorDisconnectReason connectorDisconnectReason) {
        if (connectorDisconnectReason == Connector.ConnectorDisconnectReason.VIDYO_CONNECTORDISCONNECTREASON_Disconnected) {
            ELog.i(TAG, "onDisconnected: successfully disconnected, reason ");
            changeState(VidyoConnectorState.Disconnected);
        } else {
            ELog.i(TAG, "onDisconnected: unexpected disconnection, reason = ");
            changeState(VidyoConnectorState.DisconnectedUnexpected);
        }
    }

    @Override
    public void onVideoFrameClicked() {
    }

    /**
     * After a rotation or other configuration change, the video frame gets new dimensions only on
     * the next layout pass. The fragment therefore waits for that pass before redrawing the video.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        try {
            ELog.d(TAG, "onConfigurationChanged: ");
            super.onConfigurationChanged(newConfig);
            // Refresh the video view once the layout has been updated
            // with the new dimensions of the videoFrame.
            ViewTreeObserver viewTreeObserver = fl_videoFrame.getViewTreeObserver();
            if (viewTreeObserver.isAlive()) {
                viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The listener removes itself on its first call so it fires only once, and
                        // refreshUI runs only when a connector exists for it to redraw.
                        fl_videoFrame.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        if (mVidyoConnector != null)
                            refreshUI();
                    }
                });
            }
        } catch (Exception e) {
            ELog.e(TAG, "Exception in onConfigurationChanged", e);
        }
    }

    /**
     * Get All Appointments and conference
     */
    private void getDataFromWebService() {
        handlerStart = new Handler();
        handlerStart.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (Infrastructure.isInternetPresent()) {
                    getConferenceList();
                } else {
                    //Check for Local Data
                    if (mAppointmentData != null) {
                        getLocalData();
                    } else {
                        //Show No Internet Connection Error
                        ll_data.setVisibility(View.GONE);
                        ll_error.setVisibility(View.VISIBLE);
                        ll_progress_bar.setVisibility(View.GONE);
                        img_error.setImageResource(R.drawable.ic_no_network);
                        txt_error_message.setText(getString(R.string.no_network_connection));
                        txt_error_details.setText("");
                        btn_retry.setVisibility(View.VISIBLE);
                        btn_retry.requestFocus();
                    }
                }
            }
        }, 500);
    }

    /**
     * Disconnect Video Conference
     */
    private void disconnectVideoConference() {
        if (mVidyoConnector != null) {
            if (mVidyoConnectorState == VidyoConnectorState.Connected || mVidyoConnectorState == VidyoConnectorState.Connecting) {
                mVidyoConnector.disconnect();
                mVidyoConnectorState = VidyoConnectorState.Disconnected;
            }
            mVidyoConnector.disable();
            mVidyoConnector = null;
        }
        mLastSelectedCamera = null;
        // Clearing the shared conference stops updateRemainingTime and clickJoinMeeting from
        // acting until another conference is selected.
        Infrastructure.conference = null;
        flag_conference_started = false;
        isRemainingTimeShown = false;
        if (fl_videoFrame != null) {
            fl_videoFrame.setKeepScreenOn(false);
        }
        // tb_connect and rl_video_conference are used without a null check, so this method must
        // run only after initView has bound the views.
        tb_connect.setChecked(false);
        mDevicesSelected = false;
        mRefreshSettings = true;
        rl_video_conference.setVisibility(View.GONE);
    }

    /**Get Conference List from Server**/
    private void getConferenceList() {

        //Clear Current Item Selection
        if (scheduleAdapter != null)
            scheduleAdapter.setCurrentIndex(-1);


        ll_error.setVisibility(View.GONE);
        ll_data_conference.setVisibility(View.GONE);
        rl_video_conference.setVisibility(View.GONE);
        ll_no_appointment_selected.setVisibility(View.VISIBLE);//Hide This when conference showing
        ll_progress_bar.setVisibility(View.VISIBLE);

        //Getting TimeZone
        String timeZoneOffset = DateUtils.getSystemTimeZone();

        // The window ends at the last millisecond of the seventh day from today, in local time.
        // For example, a request at 10:00 on a Monday covers everything from now until
        // 23:59:59.999 the following Monday. Both bounds are sent as millisecond strings.
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_MONTH, 7);
        cal.set(Calendar.HOUR_OF_DAY, 23);
        cal.set(Calendar.MINUTE, 59);
        cal.set(Calendar.SECOND, 59);
        cal.set(Calendar.MILLISECOND, 999);

        // The returned subscription is added to subscriptions so that onStop can cancel a request
        // still in flight.
        Subscription subscription = service.getUpcomingScheduleList(new Service.GeniricResponse() {
            @Override
            public void onSuccess(Object object) {
                try {
                    if (ll_progress_bar != null)
                        ll_progress_bar.setVisibility(View.GONE);

                    scheduleResponse = (ScheduleResponse) object;
                    String json = new Gson().toJson(scheduleResponse);
                    // The reply is cached before its status is checked, so a failure reply also
                    // replaces the cached data, and getLocalData shows its error message while
                    // offline.
                    databaseHelper.insertData(json, Constants.RequestCode.MYAPPOINTMENT);


                    if (scheduleResponse != null && scheduleResponse.getStatus() != null && scheduleResponse.getStatus().equalsIgnoreCase("success")) {

                        if (scheduleResponse.getPayload() != null) {

                            //Getting Sorted List
                            scheduleList = getScheduleList(scheduleResponse);
                            if (scheduleList != null && scheduleList.size() > 0) {

                                ll_data.setVisibility(View.VISIBLE);
                                ll_data_conference.setVisibility(View.GONE);
                                ll_data_appointment.setVisibility(View.GONE);
                                ll_data_event.setVisibility(View.GONE);
                                ll_error.setVisibility(View.GONE);

                                scheduleAdapter.setData(scheduleList);
                                scheduleAdapter.notifyDataSetChanged();

                            } else {
                                //Empty List
                                ll_data.setVisibility(View.GONE);
                                ll_error.setVisibility(View.VISIBLE);
                                img_error.setImageResource(R.drawable.ic_no_appointment);
                                txt_error_message.setText(getString(R.string.you_have_no_appointments_scheduled));
                                btn_retry.setVisibility(View.GONE);
                            }
                        } else {
                            //No Payload
                            ll_data.setVisibility(View.GONE);
                            ll_error.setVisibility(View.VISIBLE);
                            img_error.setImageResource(R.drawable.ic_no_appointment);
                            txt_error_message.setText(getString(R.string.you_have_no_appointments_scheduled));
                            btn_retry.setVisibility(View.GONE);
                        }
                    } else {
                        String message = getString(R.string.error_server_down);

                        if (scheduleResponse != null && scheduleResponse.getException() != null) {
                            message = scheduleResponse.getException().getMessage();
                        }
                        ll_data.setVisibility(View.GONE);
                        ll_error.setVisibility(View.VISIBLE);
                        img_error.setImageResource(R.drawable.ic_no_network);
                        txt_error_message.setText(message);
                        btn_retry.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    ELog.e(TAG, "Exception in getConferenceList - onSuccess", e);
                }
            }

            @Override
            public void onError(NetworkError error) {
                try {
                    ELog.d(TAG, error.getMessage());

                    if (ll_progress_bar != null)
                        ll_progress_bar.setVisibility(View.GONE);

                    ll_data.setVisibility(View.GONE);
                    ll_error.setVisibility(View.VISIBLE);
                    img_error.setImageResource(R.drawable.ic_no_network);
                    txt_error_message.setText(getString(R.string.error_server_down));
                    btn_retry.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    ELog.e(TAG, "Exception in getConferenceList - onError", e);
                }
            }
        }, userProfile.getClientID(), userProfile.getUserID(), false, "All", System.currentTimeMillis() + "", cal.getTimeInMillis() + "", timeZoneOffset);
        subscriptions.add(subscription);
    }

    /**
     * Making List
     *
     * @param scheduleResponse Scheduler List
     * @return Scheduler list Array
     */
    private List getScheduleList(ScheduleResponse scheduleResponse) {

        ArrayList arrayList = new ArrayList();
        try {
            if (scheduleResponse.getPayload() != null) {
                //Conference List
                if (scheduleResponse.getPayload().getConference() != null) {
                    arrayList.addAll(scheduleResponse.getPayload().getConference());
                }

                if (scheduleResponse.getPayload().getAppointment() != null) {
                    List appointmentList = getAppointments(scheduleResponse.getPayload().getAppointment());
                    if (appointmentList != null && appointmentList.size() > 0)
                        arrayList.addAll(appointmentList);
                }

                if (scheduleResponse.getPayload().getEvents() != null) {
                    arrayList.addAll(scheduleResponse.getPayload().getEvents());
                }
            }

        } catch (Exception e) {
            ELog.e(TAG, "Exception in getScheduleList", e);
        }

        return sortList(arrayList);
    }


    /**
     * Sorts the mixed schedule items in place, earliest start time first, and returns the same
     * list. Each item's time comes from its own field; an appointment uses the start of its first
     * slot. An item with a missing or empty time counts as 0 and so sorts before all dated items.
     * A time that cannot be parsed throws inside the comparator; the exception is logged, and the
     * list is returned in whatever order it then has.
     */
    private ArrayList sortList(ArrayList arrayList) {
        if (arrayList != null) {
            try {
                Collections.sort(arrayList, new Comparator<Object>() {
                    public int compare(Object rhs, Object lhs) {

                        long rhsTime = 0L;
                        long lhsTime = 0L;
                        if (rhs instanceof ScheduleResponse.PayloadBean.ConferenceBean) {
                            ScheduleResponse.PayloadBean.ConferenceBean conferenceBean = (ScheduleResponse.PayloadBean.ConferenceBean) rhs;
                            if ((conferenceBean != null) && (conferenceBean.getStartDateTime() != null) && (!conferenceBean.getStartDateTime().equals(""))) //non-empty
                            {
                                rhsTime = Long.parseLong(conferenceBean.getStartDateTime());
                            }
                        } else if (rhs instanceof ScheduleResponse.PayloadBean.AppointmentBean) {
                            ScheduleResponse.PayloadBean.AppointmentBean appointmentBean = (ScheduleResponse.PayloadBean.AppointmentBean) rhs;
                            if ((appointmentBean != null) && (appointmentBean.getSlotList() != null) && (appointmentBean.getSlotList().size() > 0) && (appointmentBean.getSlotList().get(0).getStartDateTime() != null) && (!appointmentBean.getSlotList().get(0).getStartDateTime().equals(""))) //non-empty
                            {
                                rhsTime = Long.parseLong(appointmentBean.getSlotList().get(0).getStartDateTime());
                            }
                        } else if (rhs instanceof ScheduleResponse.PayloadBean.HomevisitBean) {
                            ScheduleResponse.PayloadBean.HomevisitBean homevisitBean = (ScheduleResponse.PayloadBean.HomevisitBean) rhs;
                            if ((homevisitBean != null) && (homevisitBean.getScheduleStartDateTime() != null) && (!homevisitBean.getScheduleStartDateTime().equals(""))) //non-empty
                            {
                                rhsTime = Long.parseLong(homevisitBean.getScheduleStartDateTime());
                            }
                        } else if (rhs instanceof ScheduleResponse.PayloadBean.EventsBean) {
                            ScheduleResponse.PayloadBean.EventsBean eventsBean = (ScheduleResponse.PayloadBean.EventsBean) rhs;
                            if ((eventsBean != null) && (eventsBean.getScheduleStartDateTime() != null) && (!eventsBean.getScheduleStartDateTime().equals(""))) //non-empty
                            {
                                rhsTime = Long.parseLong(eventsBean.getScheduleStartDateTime());
                            }
                        }


                        if (lhs instanceof ScheduleResponse.PayloadBean.ConferenceBean) {
                            ScheduleResponse.PayloadBean.ConferenceBean conferenceBean = (ScheduleResponse.PayloadBean.ConferenceBean) lhs;
                            if ((conferenceBean != null) && (conferenceBean.getStartDateTime() != null) && (!conferenceBean.getStartDateTime().equals(""))) //non-empty
                            {
                                lhsTime = Long.parseLong(conferenceBean.getStartDateTime());
                            }
                        } else if (lhs instanceof ScheduleResponse.PayloadBean.AppointmentBean) {
                            ScheduleResponse.PayloadBean.AppointmentBean appointmentBean = (ScheduleResponse.PayloadBean.AppointmentBean) lhs;
                            if ((appointmentBean != null) && (appointmentBean.getSlotList() != null) && (appointmentBean.getSlotList().size() > 0) && (appointmentBean.getSlotList().get(0).getStartDateTime() != null) && (!appointmentBean.getSlotList().get(0).getStartDateTime().equals(""))) //non-empty
                            {
                                lhsTime = Long.parseLong(appointmentBean.getSlotList().get(0).getStartDateTime());
                            }
                        } else if (lhs instanceof ScheduleResponse.PayloadBean.HomevisitBean) {
                            ScheduleResponse.PayloadBean.HomevisitBean homevisitBean = (ScheduleResponse.PayloadBean.HomevisitBean) lhs;
                            if ((homevisitBean != null) && (homevisitBean.getScheduleStartDateTime() != null) && (!homevisitBean.getScheduleStartDateTime().equals(""))) //non-empty
                            {
                                lhsTime = Long.parseLong(homevisitBean.getScheduleStartDateTime());
                            }
                        } else if (lhs instanceof ScheduleResponse.PayloadBean.EventsBean) {
                            ScheduleResponse.PayloadBean.EventsBean eventsBean = (ScheduleResponse.PayloadBean.EventsBean) lhs;
                            if ((eventsBean != null) && (eventsBean.getScheduleStartDateTime() != null) && (!eventsBean.getScheduleStartDateTime().equals(""))) //non-empty
                            {
                                lhsTime = Long.parseLong(eventsBean.getScheduleStartDateTime());
                            }
                        }

                        // The first argument's time is compared with the second's, giving an
                        // ascending order. For example, start times 1700 and 1500 compare as 1, so
                        // the item starting at 1500 comes first. An explicit comparison is used in
                        // place of subtracting the two values.
                        return rhsTime < lhsTime ? -1 : (rhsTime == lhsTime ? 0 : 1);
                    }
                });
            } catch (Exception e) {
                ELog.e(TAG, "Exception in sortList", e);
            }
        }
        return arrayList;
    }


    /**
     * Flattens appointments into one bean per slot and keeps only slots that concern the current
     * user, either because the user owns the appointment or because the user is the slot's
     * patient. For example, a doctor's appointment with three slots, one of them booked by this
     * user as patient, yields a single bean. It carries the doctor's name fields and a one-element
     * slot list. Each new bean copies only the owner fields listed below. A null or empty input
     * gives an empty list.
     */
    private List getAppointments(List<ScheduleResponse.PayloadBean.AppointmentBean> appointmentBeans) {
        List<ScheduleResponse.PayloadBean.AppointmentBean> appointmentBeanList = new ArrayList<>();
        if (appointmentBeans != null) {
            try {
                if (appointmentBeans.size() > 0) {
                    for (int i = 0; i < appointmentBeans.size(); i++) {
                        if (appointmentBeans.get(i).getSlotList() != null && appointmentBeans.get(i).getSlotList().size() > 0) {
                            for (int j = 0; j < appointmentBeans.get(i).getSlotList().size(); j++) {
                                ScheduleResponse.PayloadBean.AppointmentBean appointmentBean = new ScheduleResponse.PayloadBean.AppointmentBean();
                                //Show Only Appointments By User
                                //User ID == Doctor ID (Patient Appointments)
                                //User ID == Patient ID (Doctor Appointments)
                                if (appointmentBeans.get(i).getUserID() == userProfile.getUserID() || appointmentBeans.get(i).getSlotList().get(j).getPatientID() == userProfile.getUserID()) {
                                    appointmentBean.setUserID(appointmentBeans.get(i).getUserID());
                                    appointmentBean.setClientID(appointmentBeans.get(i).getClientID());
                                    appointmentBean.setOrgNodeID(appointmentBeans.get(i).getOrgNodeID());
                                    appointmentBean.setFirstName(appointmentBeans.get(i).getFirstName());
                                    appointmentBean.setLastName(appointmentBeans.get(i).getLastName());
                                    appointmentBean.setSpecialization(appointmentBeans.get(i).getSpecialization());
                                    appointmentBean.setUserType(appointmentBeans.get(i).getUserType());

                                    List slotList = new ArrayList();
                                    ScheduleResponse.PayloadBean.AppointmentBean.SlotListBean slotListBean = appointmentBeans.get(i).getSlotList().get(j);
                                    slotList.add(slotListBean);
                                    appointmentBean.setSlotList(slotList);
                                    appointmentBeanList.add(appointmentBean);
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                ELog.e(TAG, "Exception in getAppointments", e);
            }
        }
        return appointmentBeanList;
    }

    /**
     * Update Details Views
     *
     * @param position Position of Item
     */
    private void setDetailData(int position) {
        try {
            rl_video_conference.setVisibility(View.GONE);
            ll_error.setVisibility(View.GONE);
            ll_no_appointment_selected.setVisibility(View.GONE);

            ll_data_conference.setVisibility(View.GONE);
            ll_data_appointment.setVisibility(View.GONE);
            ll_data_event.setVisibility(View.GONE);

            Object object = scheduleList.get(position);
            if (object instanceof ScheduleResponse.PayloadBean.ConferenceBean) {
                ll_data_conference.setVisibility(View.VISIBLE);
                loadVideoConsultationDetails((ScheduleResponse.PayloadBean.ConferenceBean) object);
            } else if (object instanceof ScheduleResponse.PayloadBean.AppointmentBean) {
                Infrastructure.conference = null;
                ll_data_appointment.setVisibility(View.VISIBLE);
                loadAppointmentDetails((ScheduleResponse.PayloadBean.AppointmentBean) object);
            } else if (object instanceof ScheduleResponse.PayloadBean.EventsBean) {
                Infrastructure.conference = null;
                ll_data_event.setVisibility(View.VISIBLE);
                loadEventDetails((ScheduleResponse.PayloadBean.EventsBean) object);
            }

        } catch (Exception e) {
            ELog.e(TAG, "Exception in setDetailData", e);
        }
    }

    /**
     * Load Events Details to UI
     *
     * @param eventsBean Events details
     */
    private void loadEventDetails(ScheduleResponse.PayloadBean.EventsBean eventsBean) {
        if (eventsBean != null) {
            try {
                //Event Date
                Date eventStartDate = DateUtils.millisecondsToDate(Long.parseLong(eventsBean.getScheduleStartDateTime()));
                String eventFormattedDate = DateUtils.dayWithSuffix(eventStartDate);
                txt_event_date.setText(eventFormattedDate + " " + DateUtils.getDateString(eventStartDate, "hh:mm a"));

                //Event Title
                txt_event_title.setText(eventsBean.getCalendarEventName());

                if (eventsBean.getCalendarEventNotes() != null && !eventsBean.getCalendarEventNotes().trim().equals("")) {
                    txt_event_description.setText(eventsBean.getCalendarEventNotes());
                } else {
                    txt_event_description.setText(getString(R.string.No_Description));
                }

                Date eventEndDate = DateUtils.millisecondsToDate(Long.parseLong(eventsBean.getScheduleEndDateTime()));

                String durationTime = DateUtils.getDateString(eventStartDate, "hh:mm a") + " - " + DateUtils.getDateString(eventEndDate, "hh:mm a");

                txt_event_time_duration.setText(durationTime);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


    /**
     * Load Appointment Details to UI
     *
     * @param appointmentBean Appointment bean
     */
    private void loadAppointmentDetails(ScheduleResponse.PayloadBean.AppointmentBean appointmentBean) {
        try {
            if (appointmentBean != null && appointmentBean.getSlotList() != null && appointmentBean.getSlotList().size() > 0) {
                //Appointment Date
                Date appointmentDate = DateUtils.millisecondsToDate(Long.parseLong(appointmentBean.getSlotList().get(0).getStartDateTime()));
                String appointmentFormattedDate = DateUtils.dayWithSuffix(appointmentDate);
                txt_appointment_date.setText(appointmentFormattedDate + " " + DateUtils.getDateString(appointmentDate, "hh:mm a"));

                txt_appointment_title.setText(appointmentBean.getSlotList().get(0).getCalendarEventName());

                if (appointmentBean.getSlotList().get(0).getCalendarEventNotes() != null && !appointmentBean.getSlotList().get(0).getCalendarEventNotes().trim().equals("")) {
                    txt_appointment_description.setText(appointmentBean.getSlotList().get(0).getCalendarEventNotes());
                } else {
                    txt_appointment_description.setText(getString(R.string.No_Description));
                }

                Date appointmentEndDate = DateUtils.millisecondsToDate(Long.parseLong(appointmentBean.getSlotList().get(0).getEndDateTime()));
                // Length of the slot in whole minutes, found by subtracting the start from the end
                // in milliseconds and dividing by 60,000. For example, a slot from 09:00 to 09:45
                // is 2,700,000 ms, which gives 45, shown as "09:00 AM - 09:45 AM (45 …)" followed
                // by the minutes label.
                int remainingMinutes = (int) ((Long.parseLong(appointmentBean.getSlotList().get(0).getEndDateTime()) - Long.parseLong(appointmentBean.getSlotList().get(0).getStartDateTime())) / 60000);
                String appointmentTime = String.format("%s - %s (%d %s)", DateUtils.getDateString(appointmentDate, "hh:mm a"), DateUtils.getDateString(appointmentEndDate, "hh:mm a"), remainingMinutes, getString(R.string.minutes));


                txt_appointment_duration.setText(appointmentTime);

                //Getting User Details
                String name = Infrastructure.getUINameWithSurnameLast(3, appointmentBean.getFirstName(), appointmentBean.getLastName());
                txt_appointment_doctor_name.setText(name);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appointment Details to UI
     *
     * @param conferenceBean Conference Details
     */
    private void loadVideoConsultationDetails(ScheduleResponse.PayloadBean.ConferenceBean conferenceBean) {
        if (conferenceBean != null) {
            try {
                Date endDate = DateUtils.setSeconds(DateUtils.millisecondsToDate(Long.parseLong(conferenceBean.getEndDateTime())), 0);
                if (endDate != null && endDate.before(new Date())) {
                    ELog.i(TAG, "Appointment end time passed. Refresh Conference List");
                    Infrastructure.showToastMessage("Appointment already expired!!!");
                    refreshConferenceList();
                } else {
                    txt_conference_title.setText(conferenceBean.getTitle());
                    if (conferenceBean.getNote() != null && !conferenceBean.getNote().trim().equals("")) {
                        txt_conference_description.setText(conferenceBean.getNote());
                    } else {
                        txt_conference_description.setText(getString(R.string.No_Description));
                    }
                    String organizerName = Infrastructure.getUINameWithSurnameLast(conferenceBean.getUserTypeID(), conferenceBean.getFirstName(), conferenceBean.getLastName());
                    // The specialization is added only for organizers whose user type is doctor
                    // and only when it is not blank. For example, the organizer line might read
                    // "Name, Cardiology".
                    if (conferenceBean.getUserTypeID() == UserType.ROLE_DOCTOR && conferenceBean.getSpecialization() != null && !conferenceBean.getSpecialization().trim().equals("")) {
                        organizerName = organizerName + ", " + conferenceBean.getSpecialization().trim();
                    }
                    txt_organizer_name.setText(organizerName);
                    Date startDate = DateUtils.millisecondsToDate(Long.parseLong(conferenceBean.getStartDateTime()));
                    String conferenceDate = DateUtils.dayWithSuffix(startDate);
                    txt_date.setText(conferenceDate + " " + DateUtils.getDateString(startDate, "hh:mm a"));

                    participantsAdapter.setDataList(conferenceBean.getAttendees());
                    participantsAdapter.notifyDataSetChanged();

                    if (Infrastructure.isInternetPresent()) {
                        getConferenceConnection(conferenceBean.getConferenceID());
                        Infrastructure.conference = conferenceBean;
                        updateRemainingTime();
                    } else {
                        Infrastructure.showToastMessage(getString(R.string.no_network_connection));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Starts or ends the call depending on the toggle state the click has just set. A room that is
     * empty or contains a space or an "@" is rejected as an invalid resource before any connection
     * is tried. A false result from connect goes straight to Failure; the outcome of an accepted
     * attempt arrives later through onSuccess, onFailure and onDisconnected.
     */
    public void toggleConnect() {
        try {
            if (tb_connect.isChecked()) {
                ELog.d(TAG, "toggleConnect: " + tb_connect.isChecked());
                if (room == null || room.equals("") || room.contains(" ") || room.contains("@")) {
                    changeState(VidyoConnectorState.FailureInvalidResource);
                } else {
                    changeState(VidyoConnectorState.Connecting);
                    if (!mVidyoConnector.connect(videoHost, token, value, room, this)) {
                        changeState(VidyoConnectorState.Failure);
                    }
                }
            } else {
                changeState(VidyoConnectorState.Disconnecting);
                mVidyoConnector.disconnect();
            }
        } catch (Exception e) {
            ELog.e(TAG, "Exception in toggleConnect", e);
        }
    }

    /**
     * Join Meeting Now Btn for Conference Tab
     */
    private void clickJoinMeeting() {
        try {
            if (Infrastructure.conference != null) {

                // Any progress dialog still open is closed before the time check.
                if (pd != null)
                    pd.cancel();
                // All three times have their seconds set to zero, so the comparisons below work in
                // whole minutes.
                Date conferenceStartDate = DateUtils.setSeconds(DateUtils.millisecondsToDate(Long.parseLong(Infrastructure.conference.getStartDateTime())), 0);
                Date conferenceEndDate = DateUtils.setSeconds(DateUtils.millisecondsToDate(Long.parseLong(Infrastructure.conference.getEndDateTime())), 0);
                Date today = DateUtils.setSeconds(new Date(), 0);

                if (conferenceEndDate != null && today != null && conferenceEndDate.before(today)) {
                    ////Conference End Time Passed
                } else if (conferenceStartDate != null && today != null && !conferenceStartDate.after(today)) {
                    ////Conference Start Time Passed, or falls in the current minute
                    getConferenceEnable();
                } else if (conferenceStartDate != null && today != null && conferenceStartDate.after(today)) {
                    ////Conference Start Time Not Passed

                    long dateDiff = DateUtils.dateDifference(conferenceStartDate, today);
                    float diffInMinute = dateDiff / (60 * 1000F);

                    if (diffInMinute > 15)
                        Infrastructure.showToastMessage(getString(R.string.the_call_to_action_will_be_activated_15mins_before_the_consultation_time));
                    else
                        getConferenceEnable();
                }
            } else {
                if (scheduleAdapter != null)
                    setDetailData(scheduleAdapter.getCurrentIndex());
            }
        } catch (Exception e) {
            ELog.e(TAG, "Exception in clickJoinMeeting", e);
        }
    }

    /**
     * Get Conference Connection Details
     *
     * @param conferenceID Conference ID of Current Conference
     */
    private void getConferenceConnection(int conferenceID) {
        Subscription subscription = service.getConferenceConnection(new Service.GeniricResponse() {
            @Override
            public void onSuccess(Object object) {
                try {
                    videoConnectionData = (VideoConnectionData) object;
                    if (videoConnectionData.getStatus() != null && videoConnectionData.getStatus().equalsIgnoreCase("success")) {
                        if (videoConnectionData.getPayload() != null) {
                            token = videoConnectionData.getPayload().getVidyoToken();
                            ELog.d(TAG, "Conference Token received");
                            videoHost = videoConnectionData.getPayload().getVidyoHost();

                            room = videoConnectionData.getPayload().getRoomName();

                            updateRemainingTime();
                        }
                    }
                } catch (Exception e) {
                    ELog.e(TAG, "Exception in getConferenceConnection", e);
                }
            }

            @Override
            public void onError(NetworkError error) {
                ELog.w(TAG, "Error ==> " + error.getMessage());
            }
        }, userProfile.getClientID(), userProfile.getUserID(), conferenceID);
        subscriptions.add(subscription);
    }

    /**
     * Mark the conference as started and check video permissions
     */
    private void getConferenceEnable() {
        flag_conference_started = true;
        checkPermission();
    }

    /**
     * Requests any missing permissions on API 23 and later, which makes onRequestPermissionsResult
     * continue with initializeCamera. When nothing is missing, or on older versions, it waits 700
     * ms and then calls initializeCamera itself. requestPermissions is the fragment's own method,
     * so the result is delivered to this fragment.
     */
    private void checkPermission() {
        if (Build.VERSION.SDK_INT >= 23) {
            List<String> permissionsRequired = new ArrayList<>();

            for (String permission : mPermissions) {
                if (ContextCompat.checkSelfPermission(Infrastructure.getExtendedActivity(), permission) != PackageManager.PERMISSION_GRANTED) {
                    permissionsRequired.add(permission);
                }
            }

            if (permissionsRequired.size() > 0) {
                // Request permissions for missing items
                requestPermissions(permissionsRequired.toArray(new String[]{}), PERMISSIONS_REQUEST_ALL);
            } else {
                // All permissions are granted
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        initializeCamera();
                    }
                }, 700);

            }
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    initializeCamera();
                }
            }, 700);
        }
    }

    /**
     * Initialized Camera for Broadcasting
     */
    private void initializeCamera() {


        ll_no_appointment_selected.setVisibility(View.GONE);
        ll_data_conference.setVisibility(View.GONE);
        ll_data_appointment.setVisibility(View.GONE);
        ll_data_event.setVisibility(View.GONE);
        ll_error.setVisibility(View.GONE);

        rl_video_conference.setVisibility(View.VISIBLE);

        //Setting Video Settings
        if (mVidyoConnector == null) {
            ELog.d(TAG, "mVidyoConnector is Null");
        } else {
            ELog.d(TAG, "mVidyoConnector is not Null");
            ELog.d(TAG, "mVidyoConnectorState = " + mVidyoConnectorState);
            ELog.d(TAG, "mDevicesSelected = " + mDevicesSelected);
            ELog.d(TAG, "mRefreshSettings = " + mRefreshSettings);

            // An existing connector is set back to the foreground and reconfigured only when no
            // settings refresh is pending. When a refresh is pending, that work is done by the
            // block below.
            if (!mRefreshSettings) {

                //Enabling Camera View
                mVidyoConnector.setMode(Connector.ConnectorMode.VIDYO_CONNECTORMODE_Foreground);

                if (mDevicesSelected == false) {
                    mDevicesSelected = true;

                    ELog.d(TAG, "onLocalCameraSelected: " + (mLastSelectedCamera == null ? "none" : mLastSelectedCamera.getName()));
                    mVidyoConnector.selectLocalCamera(mLastSelectedCamera);
                    mVidyoConnector.selectDefaultMicrophone();
                    mVidyoConnector.selectDefaultSpeaker();
                    mVidyoConnector.setCameraPrivacy(mCameraPrivacy);
                    mVidyoConnector.setMicrophonePrivacy(mMicrophonePrivacy);
                    // Calling changeState with the current state redraws the status text and the
                    // toggle for the reselected devices without changing the state.
                    changeState(mVidyoConnectorState);
                }
            }
        }

        if (mRefreshSettings) {
            Intent intent = Infrastructure.getExtendedActivity().getIntent();
            Uri uri = intent.getData(); // Get any parameter if app is launched by custom scheme
            // Launch options come from the query parameters of the intent's data URI when there is
            // one, and otherwise from the intent extras. Both sources use the same names and
            // defaults; reconnecting defaults to allowed and every other flag defaults to off.
            changeState(VidyoConnectorState.ReadyToConnect);
            if (uri != null) {
                ELog.d(TAG, "Uri ==> " + uri.getPath());
                mReturnURL = uri.getQueryParameter("returnURL");
                mHideConfig = uri.getBooleanQueryParameter("hideConfig", false);
                mAutoJoin = uri.getBooleanQueryParameter("autoJoin", false);
                mAllowReconnect = uri.getBooleanQueryParameter("allowReconnect", true);
                mCameraPrivacy = uri.getBooleanQueryParameter("cameraPrivacy", false);
                mMicrophonePrivacy = uri.getBooleanQueryParameter("microphonePrivacy", false);
                mEnableDebug = uri.getBooleanQueryParameter("enableDebug", false);
                mExperimentalOptions = uri.getQueryParameter("experimentalOptions");
            } else {
                mReturnURL = (intent.hasExtra("returnURL") ? intent.getStringExtra("returnURL") : null);
                mHideConfig = intent.getBooleanExtra("hideConfig", false);
                mAutoJoin = intent.getBooleanExtra("autoJoin", false);
                mAllowReconnect = intent.getBooleanExtra("allowReconnect", true);
                mCameraPrivacy = intent.getBooleanExtra("cameraPrivacy", false);
                mMicrophonePrivacy = intent.getBooleanExtra("microphonePrivacy", false);
                mEnableDebug = intent.getBooleanExtra("enableDebug", false);
                mExperimentalOptions = (intent.hasExtra("experimentalOptions") ? intent.getStringExtra("experimentalOptions") : null);
            }
            // The options are applied here only to an existing connector. A new connector receives
            // them in startVideoConnector once it has been created.
            if (mVidyoConnector != null) {
                applySettings();
            }
        }
        mRefreshSettings = false;

        // Start the video connector only when none exists yet
        if (mVidyoConnector == null) {
            startVideoConnector();
        }

    }

    /**
     * Creates the connector on the first layout pass of the video frame, because the frame must
     * have a width and height before refreshUI can place the video in it. After creation the view
     * is drawn, the camera, network and log listeners are registered and the settings are applied.
     * The call is then started with exactly one click on the connect toggle: applySettings makes
     * it when auto-join is on, and the code below makes it when auto-join is off. A frame whose
     * view tree observer is no longer alive is only logged, so no connector is created.
     */
    private void startVideoConnector() {
        try {

            //Create the connector once the video frame has been laid out
            ViewTreeObserver viewTreeObserver = fl_videoFrame.getViewTreeObserver();

            ELog.d(TAG, "startVideoConnector: " + viewTreeObserver.isAlive());
            if (viewTreeObserver.isAlive()) {
                viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        fl_videoFrame.getViewTreeObserver().removeOnGlobalLayoutListener(this); // Required
                        //Create the connector bound to the video frame, then start connecting
                        try {
                            mVidyoConnector = new Connector(fl_videoFrame,
                                    Connector.ConnectorViewStyle.VIDYO_CONNECTORVIEWSTYLE_Default,
                                    15,
                                    "info@VidyoClient info@VidyoConnector warning",
                                    "",
                                    0L);


                            //Set view for Broadcasting
                            refreshUI();

                            mVidyoConnector.registerLocalCameraEventListener(AppointmentsFragment.this);
                            mVidyoConnector.registerNetworkInterfaceEventListener(AppointmentsFragment.this);
                            mVidyoConnector.registerLogEventListener(AppointmentsFragment.this, "info@VidyoClient info@VidyoConnector warning");

                            applySettings();

                            if (!mAutoJoin) {
                                tb_connect.performClick();
                            }

                        } catch (Exception e) {
                            ELog.e(TAG, "Exception in startVideoConnector", e);
                        }

                    }
                });
            } else {
                ELog.i(TAG, "Error in Video Initialization");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Stores the new state at once and then updates the status text and the connect toggle on the
     * UI thread, whatever thread the connector callback arrived on. The switch reads the field
     * when the runnable runs, so if the state changes again before then, the newer state is shown.
     */
    private void changeState(VidyoConnectorState state) {
        try {
            mVidyoConnectorState = state;
            Infrastructure.getExtendedActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    txt_callStatus.setText(mStateDescription.get(mVidyoConnectorState));
                    switch (mVidyoConnectorState) {
                        case ReadyToConnect:
                            break;
                        case Connecting:
                            ELog.d(TAG, "connecting: ");
                            tb_connect.setChecked(true);
                            break;
                        case Connected:
                            ELog.d(TAG, "connected ");
                            tb_connect.setChecked(true);

                            if (fl_videoFrame != null) {
                                fl_videoFrame.setKeepScreenOn(true);
                            }

                            break;
                        case Disconnecting:
                            ELog.d(TAG, "Disconnecting ");
                            tb_connect.setChecked(true);
                            break;
                        // Disconnected has no break and continues into the cases below, so it
                        // shares the toggle reset, the return-URL launch and the reconnect check.
                        // DisconnectedUnexpected and Failure also continue into
                        // FailureInvalidResource.
                        case Disconnected:
                            isRemainingTimeShown = false;
                            tb_connect.setChecked(false);
                            if (fl_videoFrame != null) {
                                fl_videoFrame.setKeepScreenOn(false);
                            }
                        case DisconnectedUnexpected:
                        case Failure:
                            tb_connect.setChecked(false);
                        case FailureInvalidResource:

                            ELog.d(TAG, "Disconnected or unexpected ");
                            tb_connect.setChecked(false);
                            if (mReturnURL != null) {
                                PackageManager manager = Infrastructure.getExtendedActivity().getPackageManager();
                                Intent intent = manager.getLaunchIntentForPackage(mReturnURL);
                                if (intent != null) {
                                    // The launched package receives callstate 1 only after a
                                    // normal disconnect, and 0 after any failure or unexpected
                                    // disconnection.
                                    intent.putExtra("callstate", (mVidyoConnectorState == VidyoConnectorState.Disconnected ? 1 : 0));
                                    startActivity(intent);
                                }
                            }

                            if ((mAllowReconnect == false) && (mVidyoConnectorState == VidyoConnectorState.Disconnected)) {
                                // a normal (non-failure) disconnect occurred; disable the "Connect" button
                                // so the user can't reconnect
                                ELog.d(TAG, "allow-reconnect flag is set to false and a normal (non-failure) disconnect occurred");
                                tb_connect.setEnabled(false);
                                txt_callStatus.setText("Call ended");
                            }
                            break;
                    }
                }
            });
        } catch (Exception e) {
            ELog.e(TAG, "Exception in changeState", e);
        }
    }

    /**
     * Draws the video over the whole frame from its top-left corner using the frame's current
     * size. mVidyoConnector must not be null when this is called.
     */
    private void refreshUI() {
        // Refresh the rendering of the video.

        mVidyoConnector.showViewAt(fl_videoFrame, 0, 0, fl_videoFrame.getWidth(), fl_videoFrame.getHeight());
    }

    /**
     * Pushes the current option flags to the connector: background colour, debug output, camera
     * and microphone privacy and experimental options. Each privacy toggle is first set to
     * unchecked and then clicked when its flag is on. The click checks the toggle and runs its
     * onClick case, so the flag and the connector end up matching the toggle. With auto-join on,
     * this method also starts the call.
     */
    private void applySettings() {
        ELog.d(TAG, "applySetting: ");
        //Apply/Disable debug, camera privacy, microphone privacy, camera, and microphone depending on UI state
        mVidyoConnector.setViewBackgroundColor(fl_videoFrame, (byte) 220, (byte) 220, (byte) 220);
        if (mEnableDebug) {
            mVidyoConnector.enableDebug(7776, "warning info@VidyoClient info@VidyoConnector");
        } else {
            mVidyoConnector.disableDebug();
        }
        tb_camera_privacy.setChecked(false);
        if (mCameraPrivacy) {
            tb_camera_privacy.performClick();
        }
        tb_microphone_privacy.setChecked(false);
        if (mMicrophonePrivacy) {
            tb_microphone_privacy.performClick();
        }

        if (mExperimentalOptions != null) {
            ConnectorPkg.setExperimentalOptions(mExperimentalOptions);
        }

        if (mAutoJoin) {
            tb_connect.performClick();
        }
    }

    /**
     * Clears the stored conference and the camera and settings flags so that the next join starts
     * from scratch, and then loads the schedule again. Unlike disconnectVideoConference, it does
     * not touch a connector.
     */
    private void refreshConferenceList() {
        mLastSelectedCamera = null;
        Infrastructure.conference = null;
        mDevicesSelected = false;
        mRefreshSettings = true;
        isRemainingTimeShown = false;

        getDataFromWebService();
    }

    /**
     * Runs on each clock change, on resume and after a conference is selected or its call details
     * arrive, and acts only while a conference is stored. With seconds set to zero, it does
     * nothing after the end minute. After the start minute it hides the countdown and, if no join
     * has started, joins through the visible join button. Before the start it shows either a
     * countdown or the note. When the start minute equals the current minute none of the branches
     * runs, so the view stays as it was.
     */
    private void updateRemainingTime() {

        ELog.d(TAG, "In updateRemainingTime");
        if (Infrastructure.conference != null) {

            ELog.d(TAG, "Infrastructure.conference is not null");
            Date conferenceStartDate = DateUtils.setSeconds(DateUtils.millisecondsToDate(Long.parseLong(Infrastructure.conference.getStartDateTime())), 0);
            Date conferenceEndDate = DateUtils.setSeconds(DateUtils.millisecondsToDate(Long.parseLong(Infrastructure.conference.getEndDateTime())), 0);
            Date today = DateUtils.setSeconds(new Date(), 0);

            if (conferenceEndDate != null && today != null && conferenceEndDate.before(today)) {
                ////Conference End Time Passed
            } else if (conferenceStartDate != null && today != null && conferenceStartDate.before(today)) {
                ////Conference Start Time Passed
                txt_note.setVisibility(View.GONE);
                ll_count_down.setVisibility(View.GONE);

                ELog.d(TAG, "flag_conference_started = " + flag_conference_started);

                if (flag_conference_started == false) {

                    if (btn_join_me_now.getVisibility() == View.VISIBLE) {
                        ELog.d(TAG, "btn_join_me_now is visible. Perform click action");
                        clickJoinMeeting();
                    } else {
                        ELog.d(TAG, "btn_join_me_now is not visible");
                    }
                } else {
                    ELog.d(TAG, "Appointment Already Started");
                    if (mVidyoConnectorState == VidyoConnectorState.Connected || mVidyoConnectorState == VidyoConnectorState.Connecting) {

                        // The millisecond difference is cast to int before the division by 60,000.
                        // Only the values 5 and 2 set the flag, and they do so once per call.
                        int remainingMinutes = (int) DateUtils.dateDifference(conferenceEndDate, today) / 60000;

                        if (isRemainingTimeShown == false && (remainingMinutes == 5 || remainingMinutes == 2)) {
                            isRemainingTimeShown = true;
                        }
                    }
                }
            } else if (conferenceStartDate != null && today != null && conferenceStartDate.after(today)) {
                ////Conference Start Time Not Passed

                ELog.d(TAG, "Appointment Not Started yet");

                // Minutes until the start, as a fraction, found by dividing the millisecond
                // difference by 60,000.
                long dateDiff = DateUtils.dateDifference(conferenceStartDate, today);
                float diffInMinute = dateDiff / (60 * 1000F);

                // A start between just over 0 and 15 minutes away shows the countdown and the
                // active join button. For example, at 10:03 with a 10:15 start the difference is
                // 12.0, shown as "12" with the plural label. A start more than 15 minutes away
                // shows the note and the greyed join button instead.
                if (diffInMinute > 0 && diffInMinute <= 15) {
                    //Show Timer
                    txt_note.setVisibility(View.GONE);
                    ll_count_down.setVisibility(View.VISIBLE);

                    btn_join_me_now.setText(getString(R.string.join_the_meeting_now));
                    btn_join_me_now.setBackgroundResource(R.color.colorValmetraNavyblue);

                    // The fraction is truncated to whole minutes before padding to two digits, so
                    // 9.0 is shown as "09".
                    txt_remaining_min.setText(padNumber((int) diffInMinute, 2));
                    if (diffInMinute == 1)
                        lbl_min.setText("Minute");
                    else
                        lbl_min.setText("Minutes");
                } else {

                    ELog.d(TAG, "More than 15 minutes to start current Appointment");

                    ll_count_down.setVisibility(View.GONE);
                    txt_note.setVisibility(View.VISIBLE);

                    btn_join_me_now.setText(getString(R.string.join_the_meeting));
                    btn_join_me_now.setBackgroundResource(R.color.colorLightGrey);


                }
            }
        } else {
            ELog.d(TAG, "Infrastructure.conference is null");
        }
    }

    /**
     * Ends any running call before the selection changes, so a call never stays open behind a
     * different item. A valid position is highlighted and shown in the detail panel. Any other
     * position hides the list and shows the placeholder instead.
     */
    @Override
    public void onItemClick(int itemID1, int itemID2, int position, Object object) {
        try {

            disconnectVideoConference();
            //Updating UI
            if (scheduleList != null && position >= 0 && position < scheduleList.size()) {
                scheduleAdapter.setCurrentIndex(position);
                scheduleAdapter.notifyDataSetChanged();
                setDetailData(position);
            } else {
                //Invalid Selection
                ll_data.setVisibility(View.GONE);
                ll_no_appointment_selected.setVisibility(View.VISIBLE);
                img_error.setImageResource(R.drawable.ic_no_appointment);
                txt_error_message.setText(getString(R.string.no_appointment_selected));
            }

        } catch (Exception e) {
            ELog.e(TAG, "Exception in onListViewItemClick", e);
        }
    }

}

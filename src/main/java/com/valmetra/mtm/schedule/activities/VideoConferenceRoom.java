/*
 * Runs one Vidyo video call screen. onCreate reads the host, token, display name and room name
 * from the launching Intent, builds the views and initializes the Vidyo package. The Connector is
 * created only after the video frame's first layout pass, when its size is known, and creating it
 * clicks the connect toggle to start joining. From then on mVidyoConnectorState records the call:
 * toggleConnect, the connect callbacks and onDestroy write or read it, and changeState mirrors it
 * into the status text, the connect toggle and the keep-screen-on flag. onDestroy disconnects if
 * needed, unregisters the listeners and releases the connector before uninitializing the package.
 */
package com.valmetra.mtm.schedule.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.valmetra.commanlibrary.utilities.ELog;
import com.valmetra.common.Infrastructure;
import com.valmetra.extended.ExtendedActivity;
import com.valmetra.mtm.R;
import com.vidyo.VidyoClient.Connector.Connector;
import com.vidyo.VidyoClient.Connector.ConnectorPkg;
import com.vidyo.VidyoClient.Device.Device;
import com.vidyo.VidyoClient.Device.LocalCamera;
import com.vidyo.VidyoClient.Endpoint.LogRecord;
import com.vidyo.VidyoClient.NetworkInterface;

import java.util.HashMap;
import java.util.Map;

/**
 * Video consultation room. Joins the Vidyo room given by the "vidyoHost", "vidyoToken", "displayName" and
 * "roomName" extras once the video frame is laid out, and offers connect/disconnect, camera switch and
 * camera/microphone privacy toggles with a call status line.
 */
public class VideoConferenceRoom extends ExtendedActivity implements View.OnClickListener, Connector.IConnect, Connector.IRegisterLocalCameraEventListener, Connector.IRegisterLogEventListener, Connector.IRegisterNetworkInterfaceEventListener {
    private final String TAG = VideoConferenceRoom.class.getSimpleName();

    /**
     * Local call states. changeState assigns them, apart from onDestroy, which sets Disconnected
     * directly without touching the UI.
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
     * Status text for each state. It is built with double-brace initialization, which makes an
     * anonymous HashMap subclass. Every enum constant has an entry, so get returns text for any
     * state value.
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
     * True only between a successful ConnectorPkg.initialize and the matching uninitialize in
     * onDestroy.
     */
    private boolean mVidyoClientInitialized = false;
    /**
     * Starts at Disconnected. onDestroy calls disconnect only when this is Connected or
     * Connecting.
     */
    private VidyoConnectorState mVidyoConnectorState = VidyoConnectorState.Disconnected;
    /**
     * Null until the frame's first layout creates it, and again after onDestroy. Every use in the
     * click handlers checks for null first.
     */
    private Connector mVidyoConnector = null;
    /**
     * Privacy choices kept apart from the connector, so a toggle set before the connector exists
     * is applied later by applySettings.
     */
    private boolean mCameraPrivacy = false;
    private boolean mMicrophonePrivacy = false;

    /**
     * Read once from the Intent in onCreate. Any of them is null if its extra is missing.
     */
    private String vidyoHost, vidyoToken, displayName, roomName;

    //toolbar
    private ImageView tb_img_back;
    private TextView tb_Title;

    //call
    private TextView txt_room_name;
    private FrameLayout fl_videoFrame;
    private ToggleButton tb_connect;
    private ToggleButton tb_camera_switch, tb_camera_privacy, tb_microphone_privacy;
    private TextView txt_callStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_conference_room);
        Infrastructure.setExtendedActivity(this);

        Intent intent = getIntent();
        vidyoHost = intent.getStringExtra("vidyoHost");
        vidyoToken = intent.getStringExtra("vidyoToken");
        displayName = intent.getStringExtra("displayName");
        roomName = intent.getStringExtra("roomName");

        // Must run before the first changeState below, which writes to txt_callStatus and
        // tb_connect and needs those views found.
        initView();

        // A failure here is only logged. initialize still runs, and its result decides the path
        // taken.
        try {
            ConnectorPkg.setApplicationUIContext(this);
        } catch (Exception e) {
            ELog.e(TAG, "Exception in setApplicationUIContext", e);
        }
        mVidyoClientInitialized = ConnectorPkg.initialize();

        // On success the status reads Ready To Connect and connector creation waits for layout. On
        // failure no connector is made, so mVidyoConnector stays null, the camera controls do
        // nothing and a connect click ends in Failure.
        if (mVidyoClientInitialized) {
            changeState(VidyoConnectorState.ReadyToConnect);
            startVideoConnector();
        } else {
            changeState(VidyoConnectorState.Failure);
        }
    }

    private void initView() {
        tb_img_back = (ImageView) findViewById(R.id.tb_img_back);
        tb_Title = (TextView) findViewById(R.id.tb_Title);
        txt_room_name = (TextView) findViewById(R.id.txt_room_name);
        fl_videoFrame = (FrameLayout) findViewById(R.id.fl_videoFrame);
        tb_connect = (ToggleButton) findViewById(R.id.tb_connect);
        tb_camera_switch = (ToggleButton) findViewById(R.id.tb_camera_switch);
        tb_camera_privacy = (ToggleButton) findViewById(R.id.tb_camera_privacy);
        tb_microphone_privacy = (ToggleButton) findViewById(R.id.tb_microphone_privacy);
        txt_callStatus = (TextView) findViewById(R.id.txt_callStatus);

        tb_Title.setText(getString(R.string.video_call_title));
        txt_room_name.setText(getString(R.string.video_call_room, roomName == null ? "" : roomName));

        tb_img_back.setOnClickListener(this);
        tb_connect.setOnClickListener(this);
        tb_camera_switch.setOnClickListener(this);
        tb_camera_privacy.setOnClickListener(this);
        tb_microphone_privacy.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        // Disconnects only an active or pending call. It then detaches the three listeners
        // registered in startVideoConnector and disables the connector before dropping the
        // reference.
        if (mVidyoConnector != null) {
            if (mVidyoConnectorState == VidyoConnectorState.Connected || mVidyoConnectorState == VidyoConnectorState.Connecting) {
                mVidyoConnector.disconnect();
                mVidyoConnectorState = VidyoConnectorState.Disconnected;
            }
            mVidyoConnector.unregisterLocalCameraEventListener();
            mVidyoConnector.unregisterNetworkInterfaceEventListener();
            mVidyoConnector.unregisterLogEventListener();
            mVidyoConnector.disable();
            mVidyoConnector = null;
        }
        // Package teardown comes after the connector is released, the reverse of onCreate, where
        // initialize precedes creation.
        if (mVidyoClientInitialized) {
            ConnectorPkg.uninitialize();
            mVidyoClientInitialized = false;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // A ToggleButton has already flipped itself before this listener runs, so isChecked in the
        // branches below gives the new state.
        switch (v.getId()) {
            case R.id.tb_img_back:
                finish();
                break;
            case R.id.tb_connect:
                toggleConnect();
                break;
            case R.id.tb_camera_switch:
                if (mVidyoConnector != null)
                    mVidyoConnector.cycleCamera();
                break;
            case R.id.tb_camera_privacy:
                // The flag is stored even without a connector, and applySettings passes it to a
                // connector created later.
                mCameraPrivacy = tb_camera_privacy.isChecked();
                if (mVidyoConnector != null)
                    mVidyoConnector.setCameraPrivacy(mCameraPrivacy);
                break;
            case R.id.tb_microphone_privacy:
                mMicrophonePrivacy = tb_microphone_privacy.isChecked();
                if (mVidyoConnector != null)
                    mVidyoConnector.setMicrophonePrivacy(mMicrophonePrivacy);
                break;
        }
    }

    /**
     * Checked joins the room, unchecked leaves it. A room name that is empty or holds a space or "@" is
     * refused.
     */
    public void toggleConnect() {
        try {
            // Checked means a join was asked for, either by the user or by the performClick in
            // startVideoConnector.
            if (tb_connect.isChecked()) {
                if (mVidyoConnector == null) {
                    changeState(VidyoConnectorState.Failure);
                } else if (roomName == null || roomName.equals("") || roomName.contains(" ") || roomName.contains("@")) {
                    changeState(VidyoConnectorState.FailureInvalidResource);
                } else {
                    // Connecting is set before connect so the status updates at once. A false
                    // result turns it into Failure and unchecks the toggle. After a true result
                    // the state changes only when onSuccess or onFailure arrives.
                    changeState(VidyoConnectorState.Connecting);
                    if (!mVidyoConnector.connect(vidyoHost, vidyoToken, displayName, roomName, this)) {
                        changeState(VidyoConnectorState.Failure);
                    }
                }
            } else if (mVidyoConnector != null) {
                // Disconnecting keeps the toggle checked until onDisconnected reports the result
                // and unchecks it.
                changeState(VidyoConnectorState.Disconnecting);
                mVidyoConnector.disconnect();
            }
        } catch (Exception e) {
            // Any exception is logged and swallowed, leaving the state as last set.
            ELog.e(TAG, "Exception in toggleConnect", e);
        }
    }

    private void startVideoConnector() {
        try {
            //Create the connector once the video frame has been laid out
            ViewTreeObserver viewTreeObserver = fl_videoFrame.getViewTreeObserver();
            if (viewTreeObserver.isAlive()) {
                viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Removed on the first call, so the connector is created only once even
                        // though global layout fires repeatedly.
                        fl_videoFrame.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        try {
                            // The log filter string passed here is the same one given to
                            // registerLogEventListener below.
                            mVidyoConnector = new Connector(fl_videoFrame,
                                    Connector.ConnectorViewStyle.VIDYO_CONNECTORVIEWSTYLE_Default,
                                    15,
                                    "info@VidyoClient info@VidyoConnector warning",
                                    "",
                                    0L);

                            // Fills the whole frame using the size measured in this layout pass.
                            mVidyoConnector.showViewAt(fl_videoFrame, 0, 0, fl_videoFrame.getWidth(), fl_videoFrame.getHeight());

                            mVidyoConnector.registerLocalCameraEventListener(VideoConferenceRoom.this);
                            mVidyoConnector.registerNetworkInterfaceEventListener(VideoConferenceRoom.this);
                            mVidyoConnector.registerLogEventListener(VideoConferenceRoom.this, "info@VidyoClient info@VidyoConnector warning");

                            // The settings need the connector, so they run only after it exists.
                            applySettings();

                            // performClick flips the toggle and runs onClick, so an unchecked
                            // toggle becomes a connect attempt through toggleConnect.
                            tb_connect.performClick();
                        } catch (Exception e) {
                            ELog.e(TAG, "Exception in startVideoConnector", e);
                        }
                    }
                });
            } else {
                // Without a live observer no connector is created, and later connect clicks end in
                // Failure.
                ELog.i(TAG, "Error in Video Initialization");
            }
        } catch (Exception e) {
            ELog.e(TAG, "Exception in startVideoConnector", e);
        }
    }

    private void applySettings() {
        // 220 does not fit a signed byte, so the cast gives -36, whose bit pattern is unsigned
        // 220.
        mVidyoConnector.setViewBackgroundColor(fl_videoFrame, (byte) 220, (byte) 220, (byte) 220);
        mVidyoConnector.setMode(Connector.ConnectorMode.VIDYO_CONNECTORMODE_Foreground);
        mVidyoConnector.selectDefaultMicrophone();
        mVidyoConnector.selectDefaultSpeaker();
        // Reapplies privacy chosen before the connector existed and syncs the toggles to the
        // stored flags.
        mVidyoConnector.setCameraPrivacy(mCameraPrivacy);
        mVidyoConnector.setMicrophonePrivacy(mMicrophonePrivacy);
        tb_camera_privacy.setChecked(mCameraPrivacy);
        tb_microphone_privacy.setChecked(mMicrophonePrivacy);
    }

    private void changeState(VidyoConnectorState state) {
        // The field is set on the calling thread. The Runnable reads the field when it runs, not
        // this argument, so two quick changes both show the later state.
        mVidyoConnectorState = state;
        // runOnUiThread runs at once when already on the UI thread and otherwise posts the work,
        // so this can be called from any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                txt_callStatus.setText(mStateDescription.get(mVidyoConnectorState));
                switch (mVidyoConnectorState) {
                    // Leaves the toggle and the screen flag as they are.
                    case ReadyToConnect:
                        break;
                    // Connecting and Disconnecting both hold the toggle checked while a result is
                    // pending.
                    case Connecting:
                    case Disconnecting:
                        tb_connect.setChecked(true);
                        break;
                    case Connected:
                        tb_connect.setChecked(true);
                        fl_videoFrame.setKeepScreenOn(true);
                        break;
                    // Every end state unchecks the toggle, so the next click tries to connect
                    // again, and lets the screen turn off.
                    case Disconnected:
                    case DisconnectedUnexpected:
                    case Failure:
                    case FailureInvalidResource:
                        tb_connect.setChecked(false);
                        fl_videoFrame.setKeepScreenOn(false);
                        break;
                }
            }
        });
    }

    @Override
    public void onSuccess() {
        ELog.i(TAG, "successfully connected ");
        // Marks the call active; the Connected case also keeps the screen on.
        changeState(VidyoConnectorState.Connected);
    }

    @Override
    public void onFailure(Connector.ConnectorFailReason connectorFailReason) {
        ELog.i(TAG, "onFailure: connection attempt failed, " + connectorFailReason);
        // The reason is only logged. Every failure reason maps to the same Failure state.
        changeState(VidyoConnectorState.Failure);
    }

    @Override
    public void onDisconnected(Connector.ConnectorDisconnectReason connectorDisconnectReason) {
        // Only the Disconnected reason counts as a requested hang-up. Any other reason is shown as
        // an unexpected disconnection.
        if (connectorDisconnectReason == Connector.ConnectorDisconnectReason.VIDYO_CONNECTORDISCONNECTREASON_Disconnected) {
            ELog.i(TAG, "onDisconnected: successfully disconnected");
            changeState(VidyoConnectorState.Disconnected);
        } else {
            ELog.i(TAG, "onDisconnected: unexpected disconnection, reason = " + connectorDisconnectReason);
            changeState(VidyoConnectorState.DisconnectedUnexpected);
        }
    }

    /**
     * The camera listeners only log and change no state or controls.
     */
    @Override
    public void onLocalCameraAdded(LocalCamera localCamera) {
        ELog.i(TAG, "onLocalCameraAdded: " + localCamera.getName());
    }

    @Override
    public void onLocalCameraRemoved(LocalCamera localCamera) {
        ELog.i(TAG, "onLocalCameraRemoved: " + localCamera.getName());
    }

    @Override
    public void onLocalCameraSelected(LocalCamera localCamera) {
        ELog.i(TAG, "onLocalCameraSelected: " + (localCamera == null ? "none" : localCamera.getName()));
    }

    @Override
    public void onLocalCameraStateUpdated(LocalCamera localCamera, Device.DeviceState state) {
        // Both the camera name and the reported device state are written at info level.
        ELog.i(TAG, "onLocalCameraStateUpdated: name=" + localCamera.getName() + " state=" + state);
    }

    @Override
    public void onLog(LogRecord logRecord) {
        // Receives records that match the filter given at registration and writes them at debug
        // level.
        ELog.d(TAG, logRecord.name + " : " + logRecord.level + " : " + logRecord.functionName + " : " + logRecord.message);
    }

    @Override
    public void onNetworkInterfaceAdded(NetworkInterface networkInterface) {
        // The network listeners only log, at debug level, and leave the call state alone.
        ELog.d(TAG, "onNetworkInterfaceAdded: name=" + networkInterface.getName() + " address=" + networkInterface.getAddress() + " type=" + networkInterface.getType() + " family=" + networkInterface.getFamily());
    }

    @Override
    public void onNetworkInterfaceRemoved(NetworkInterface networkInterface) {
        ELog.d(TAG, "onNetworkInterfaceRemoved: name=" + networkInterface.getName());
    }

    @Override
    public void onNetworkInterfaceSelected(NetworkInterface networkInterface, NetworkInterface.NetworkInterfaceTransportType networkInterfaceTransportType) {
        // Logs which interface was chosen and its transport type.
        ELog.d(TAG, "onNetworkInterfaceSelected: name=" + networkInterface.getName() + " transport=" + networkInterfaceTransportType);
    }

    @Override
    public void onNetworkInterfaceStateUpdated(NetworkInterface networkInterface, NetworkInterface.NetworkInterfaceState networkInterfaceState) {
        // Logs each interface state change by name.
        ELog.d(TAG, "onNetworkInterfaceStateUpdated: name=" + networkInterface.getName() + " state=" + networkInterfaceState);
    }
}

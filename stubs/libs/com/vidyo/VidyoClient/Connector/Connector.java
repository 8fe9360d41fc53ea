/* Stand-in for VidyoClient's Connector (the vendor's video-call SDK, not served here): a plain call endpoint with no
   media. connect() reports onSuccess (or onFailure when host or token is missing), disconnect() reports
   onDisconnected; camera, network-interface and log listeners hear of the device's real cameras (Android's
   CameraManager) and network interfaces (java.net) and of the Connector's own steps. Replies arrive on the main thread. */
package com.vidyo.VidyoClient.Connector;

import android.content.Context;
import android.graphics.Color;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.vidyo.VidyoClient.Device.Device;
import com.vidyo.VidyoClient.Device.LocalCamera;
import com.vidyo.VidyoClient.Endpoint.LogRecord;
import com.vidyo.VidyoClient.NetworkInterface;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A video-call connector bound to the view that would show the call. */
public class Connector {

    public enum ConnectorViewStyle { VIDYO_CONNECTORVIEWSTYLE_Default }

    public enum ConnectorMode { VIDYO_CONNECTORMODE_Foreground }

    public enum ConnectorFailReason { VIDYO_CONNECTORFAILREASON_InvalidToken }

    public enum ConnectorDisconnectReason { VIDYO_CONNECTORDISCONNECTREASON_Disconnected }

    public interface IConnect {
        void onSuccess();

        void onFailure(ConnectorFailReason reason);

        void onDisconnected(ConnectorDisconnectReason reason);
    }

    public interface IRegisterLocalCameraEventListener {
        void onLocalCameraAdded(LocalCamera localCamera);

        void onLocalCameraRemoved(LocalCamera localCamera);

        void onLocalCameraSelected(LocalCamera localCamera);

        void onLocalCameraStateUpdated(LocalCamera localCamera, Device.DeviceState state);
    }

    public interface IRegisterLogEventListener {
        void onLog(LogRecord logRecord);
    }

    public interface IRegisterNetworkInterfaceEventListener {
        void onNetworkInterfaceAdded(NetworkInterface networkInterface);

        void onNetworkInterfaceRemoved(NetworkInterface networkInterface);

        void onNetworkInterfaceSelected(NetworkInterface networkInterface,
                                        NetworkInterface.NetworkInterfaceTransportType transportType);

        void onNetworkInterfaceStateUpdated(NetworkInterface networkInterface,
                                            NetworkInterface.NetworkInterfaceState state);
    }

    private enum State { IDLE, CONNECTING, CONNECTED }

    private final Handler mMain = new Handler(Looper.getMainLooper());
    private final View mView;
    private final int mRemoteParticipants;
    private final List<LocalCamera> mCameras;

    private State mState = State.IDLE;
    private IConnect mConnectListener;
    private Runnable mPendingConnect;
    private IRegisterLocalCameraEventListener mCameraListener;
    private IRegisterLogEventListener mLogListener;
    private IRegisterNetworkInterfaceEventListener mNetworkListener;
    private LocalCamera mSelectedCamera;
    private boolean mCameraPrivacy;
    private boolean mMicrophonePrivacy;
    private ConnectorMode mMode;
    private String mRoom;

    /**
     * @param view               the view the call would be shown in
     * @param remoteParticipants how many remote participants the view would show
     */
    public Connector(View view, ConnectorViewStyle viewStyle, int remoteParticipants, String logFileFilter,
                     String logFileName, long userData) {
        // The view style, log file filter, log file name and user data are ignored in this stub,
        // unlike VidyoClient, which uses them for the call view and its logging.
        mView = view;
        mRemoteParticipants = remoteParticipants;
        mCameras = findCameras(view.getContext());
        mSelectedCamera = mCameras.isEmpty() ? null : mCameras.get(0);
    }

    /**
     * Starts joining {@code resourceId} on {@code host}; the listener then hears onSuccess, or onFailure when
     * the token is missing.
     *
     * @return false when no join could start (no host, room or listener, or already in a call)
     */
    public boolean connect(String host, final String token, String displayName, final String resourceId,
                           final IConnect listener) {
        if (TextUtils.isEmpty(host) || TextUtils.isEmpty(resourceId) || listener == null || mState != State.IDLE) {
            return false;
        }
        mConnectListener = listener;
        mState = State.CONNECTING;
        mRoom = resourceId;
        log("connect", "joining " + resourceId + " on " + host + " as " + displayName);
        // No server is contacted: success or failure depends only on whether the token is empty,
        // and the display name only reaches the log, unlike VidyoClient, which connects to the
        // host and reports the server's answer.
        mPendingConnect = new Runnable() {
            @Override
            public void run() {
                mPendingConnect = null;
                if (TextUtils.isEmpty(token)) {
                    mState = State.IDLE;
                    log("connect", "no token for " + resourceId);
                    listener.onFailure(ConnectorFailReason.VIDYO_CONNECTORFAILREASON_InvalidToken);
                } else {
                    mState = State.CONNECTED;
                    log("connect", "joined " + resourceId);
                    listener.onSuccess();
                }
            }
        };
        mMain.post(mPendingConnect);
        return true;
    }

    /** Leaves (or stops joining) the call; the connect listener hears onDisconnected. */
    public void disconnect() {
        if (mState == State.IDLE) {
            return;
        }
        if (mPendingConnect != null) {
            mMain.removeCallbacks(mPendingConnect);
            mPendingConnect = null;
        }
        mState = State.IDLE;
        final IConnect listener = mConnectListener;
        log("disconnect", "left " + mRoom);
        mMain.post(new Runnable() {
            @Override
            public void run() {
                listener.onDisconnected(ConnectorDisconnectReason.VIDYO_CONNECTORDISCONNECTREASON_Disconnected);
            }
        });
    }

    /** Selects the next camera of the device. */
    public boolean cycleCamera() {
        if (mCameras.isEmpty()) {
            return false;
        }
        int next = (mCameras.indexOf(mSelectedCamera) + 1) % mCameras.size();
        return selectLocalCamera(mCameras.get(next));
    }

    /** Selects {@code camera}; null selects none. */
    public boolean selectLocalCamera(final LocalCamera camera) {
        mSelectedCamera = camera;
        final IRegisterLocalCameraEventListener listener = mCameraListener;
        if (listener != null) {
            mMain.post(new Runnable() {
                @Override
                public void run() {
                    listener.onLocalCameraSelected(camera);
                }
            });
        }
        return true;
    }

    /**
     * Selects no device and always returns true, unlike VidyoClient, which picks the default
     * microphone (and, below, the default speaker).
     */
    public boolean selectDefaultMicrophone() {
        return true;
    }

    public boolean selectDefaultSpeaker() {
        return true;
    }

    /** Camera privacy on pauses the selected camera, off resumes it. */
    public boolean setCameraPrivacy(boolean privacy) {
        mCameraPrivacy = privacy;
        final LocalCamera camera = mSelectedCamera;
        final IRegisterLocalCameraEventListener listener = mCameraListener;
        if (listener != null && camera != null) {
            final Device.DeviceState state = privacy ? Device.DeviceState.VIDYO_DEVICESTATE_Paused
                    : Device.DeviceState.VIDYO_DEVICESTATE_Resumed;
            mMain.post(new Runnable() {
                @Override
                public void run() {
                    listener.onLocalCameraStateUpdated(camera, state);
                }
            });
        }
        return true;
    }

    public boolean setMicrophonePrivacy(boolean privacy) {
        // Only the flag is stored: with no media there is no microphone to mute, and no listener
        // hears of the change.
        mMicrophonePrivacy = privacy;
        return true;
    }

    public boolean enableDebug(int port, String logFilter) {
        // No debug port is opened; the call only writes a log line and always returns true.
        log("enableDebug", "debug on port " + port);
        return true;
    }

    public void disableDebug() {
    }

    public boolean setMode(ConnectorMode mode) {
        mMode = mode;
        return true;
    }

    /** Where in {@code view} the call is shown; the stand-in shows no video there. */
    public boolean showViewAt(View view, int x, int y, int width, int height) {
        // Nothing is drawn and the position and size are ignored; the result only tells whether
        // the view is the one given to the constructor, unlike VidyoClient, which renders the
        // call's video there.
        return view == mView;
    }

    /** Sets the background of the call view. */
    public boolean setViewBackgroundColor(View view, byte red, byte green, byte blue) {
        view.setBackgroundColor(Color.rgb(red & 0xff, green & 0xff, blue & 0xff));
        return true;
    }

    /** Tells the listener of every camera of the device, then of the selected one. */
    public boolean registerLocalCameraEventListener(final IRegisterLocalCameraEventListener listener) {
        mCameraListener = listener;
        final List<LocalCamera> cameras = new ArrayList<>(mCameras);
        final LocalCamera selected = mSelectedCamera;
        mMain.post(new Runnable() {
            @Override
            public void run() {
                for (LocalCamera camera : cameras) {
                    listener.onLocalCameraAdded(camera);
                }
                if (selected != null) {
                    listener.onLocalCameraSelected(selected);
                    listener.onLocalCameraStateUpdated(selected, Device.DeviceState.VIDYO_DEVICESTATE_Started);
                }
            }
        });
        return true;
    }

    /** Tells the listener of every network interface that is up, selecting the first one not loopback. */
    public boolean registerNetworkInterfaceEventListener(final IRegisterNetworkInterfaceEventListener listener) {
        final List<NetworkInterface> interfaces = findNetworkInterfaces();
        mNetworkListener = listener;
        mMain.post(new Runnable() {
            @Override
            public void run() {
                if (mNetworkListener != listener) {
                    return;
                }
                NetworkInterface selected = null;
                for (NetworkInterface ni : interfaces) {
                    listener.onNetworkInterfaceAdded(ni);
                    listener.onNetworkInterfaceStateUpdated(ni, NetworkInterface.NetworkInterfaceState.VIDYO_NETWORKINTERFACESTATE_Up);
                    if (selected == null && !"Loopback".equals(ni.getType())) {
                        selected = ni;
                    }
                }
                if (selected == null && !interfaces.isEmpty()) {
                    selected = interfaces.get(0);
                }
                if (selected != null) {
                    listener.onNetworkInterfaceSelected(selected, NetworkInterface.NetworkInterfaceTransportType.VIDYO_NETWORKINTERFACETRANSPORTTYPE_Signaling);
                    listener.onNetworkInterfaceSelected(selected, NetworkInterface.NetworkInterfaceTransportType.VIDYO_NETWORKINTERFACETRANSPORTTYPE_Media);
                }
            }
        });
        return true;
    }

    /** The listener hears the Connector's log lines (level "info"). */
    public boolean registerLogEventListener(IRegisterLogEventListener listener, String filter) {
        // The filter is ignored, so every log line reaches the listener, unlike VidyoClient, which
        // delivers only the levels the filter names.
        mLogListener = listener;
        return true;
    }

    public boolean unregisterLocalCameraEventListener() {
        mCameraListener = null;
        return true;
    }

    /** The listener hears none of the interface events still pending. */
    public boolean unregisterNetworkInterfaceEventListener() {
        mNetworkListener = null;
        return true;
    }

    public boolean unregisterLogEventListener() {
        mLogListener = null;
        return true;
    }

    /** Leaves any call; the Connector is not used again. */
    public void disable() {
        disconnect();
    }

    private void log(String functionName, String message) {
        final IRegisterLogEventListener listener = mLogListener;
        if (listener != null) {
            final LogRecord record = new LogRecord("VidyoConnector", "info", functionName, message);
            mMain.post(new Runnable() {
                @Override
                public void run() {
                    listener.onLog(record);
                }
            });
        }
    }

    private static List<LocalCamera> findCameras(Context context) {
        List<LocalCamera> cameras = new ArrayList<>();
        try {
            CameraManager manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
            if (manager != null) {
                for (String id : manager.getCameraIdList()) {
                    Integer facing = manager.getCameraCharacteristics(id).get(CameraCharacteristics.LENS_FACING);
                    String name;
                    if (facing != null && facing == CameraCharacteristics.LENS_FACING_FRONT) {
                        name = "Front Camera";
                    } else if (facing != null && facing == CameraCharacteristics.LENS_FACING_BACK) {
                        name = "Back Camera";
                    } else {
                        name = "Camera " + id;
                    }
                    cameras.add(new LocalCamera(id, name));
                }
            }
        } catch (Exception e) {
            // no camera service or no access: no cameras
        }
        return cameras;
    }

    private static List<NetworkInterface> findNetworkInterfaces() {
        List<NetworkInterface> result = new ArrayList<>();
        try {
            for (java.net.NetworkInterface ni : Collections.list(java.net.NetworkInterface.getNetworkInterfaces())) {
                if (!ni.isUp()) {
                    continue;
                }
                List<InetAddress> addresses = Collections.list(ni.getInetAddresses());
                InetAddress address = addresses.isEmpty() ? null : addresses.get(0);
                for (InetAddress a : addresses) {
                    if (a.getAddress().length == 4) {
                        address = a;
                        break;
                    }
                }
                String type = ni.isLoopback() ? "Loopback" : ni.isVirtual() ? "Virtual" : "Physical";
                String family = address == null ? "" : address.getAddress().length == 4 ? "IPv4" : "IPv6";
                result.add(new NetworkInterface(ni.getName(), address == null ? "" : address.getHostAddress(), type, family));
            }
        } catch (Exception e) {
            // interfaces not readable: none reported
        }
        return result;
    }
}

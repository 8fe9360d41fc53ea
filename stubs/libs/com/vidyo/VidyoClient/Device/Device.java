/* Stand-in for VidyoClient's Device (the vendor's video-call SDK, not served here): a media device and its states. */
package com.vidyo.VidyoClient.Device;

/** A media device known by its id and name. */
public class Device {

    public enum DeviceState {
        VIDYO_DEVICESTATE_Started,
        VIDYO_DEVICESTATE_Stopped,
        VIDYO_DEVICESTATE_Paused,
        VIDYO_DEVICESTATE_Resumed
    }

    private final String mId;
    private final String mName;

    public Device(String id, String name) {
        mId = id;
        mName = name;
    }

    public String getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    @Override
    public String toString() {
        return mName;
    }
}

/* Stand-in for VidyoClient's LocalCamera (the vendor's video-call SDK, not served here): one of the device's cameras. */
package com.vidyo.VidyoClient.Device;

/** A camera of this device (a camera id from Android's CameraManager). */
public class LocalCamera extends Device {

    public LocalCamera(String id, String name) {
        super(id, name);
    }
}

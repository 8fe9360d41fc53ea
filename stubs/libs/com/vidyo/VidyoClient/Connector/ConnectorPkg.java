/* Stand-in for VidyoClient's ConnectorPkg (the vendor's video-call SDK, not served here): the SDK's set-up calls. */
package com.vidyo.VidyoClient.Connector;

import android.app.Activity;

/** Package set-up: the UI context, initialisation and experimental options. */
public final class ConnectorPkg {

    private static String sExperimentalOptions;

    private ConnectorPkg() {
    }

    /** The stand-in draws into the view given to each Connector, so it needs no UI context. */
    public static void setApplicationUIContext(Activity activity) {
    }

    /** @return true: there is nothing to load here */
    public static boolean initialize() {
        return true;
    }

    /** initialize loaded nothing, so nothing is released. */
    public static void uninitialize() {
    }

    public static boolean setExperimentalOptions(String options) {
        sExperimentalOptions = options;
        return true;
    }

    public static String getExperimentalOptions() {
        return sExperimentalOptions;
    }
}

/* Stand-in for VidyoClient's NetworkInterface (the vendor's video-call SDK, not served here): a network interface of the
   device as the Connector reports it, read from java.net.NetworkInterface. */
package com.vidyo.VidyoClient;

/** A network interface: name, first address, kind and address family. */
public class NetworkInterface {

    public enum NetworkInterfaceTransportType {
        VIDYO_NETWORKINTERFACETRANSPORTTYPE_Signaling,
        VIDYO_NETWORKINTERFACETRANSPORTTYPE_Media
    }

    public enum NetworkInterfaceState {
        VIDYO_NETWORKINTERFACESTATE_Up,
        VIDYO_NETWORKINTERFACESTATE_Down
    }

    private final String mName;
    private final String mAddress;
    private final String mType;
    private final String mFamily;

    public NetworkInterface(String name, String address, String type, String family) {
        mName = name;
        mAddress = address;
        mType = type;
        mFamily = family;
    }

    public String getName() {
        return mName;
    }

    public String getAddress() {
        return mAddress;
    }

    /** "Loopback", "Virtual" or "Physical". */
    public String getType() {
        return mType;
    }

    /** "IPv4" or "IPv6". */
    public String getFamily() {
        return mFamily;
    }
}

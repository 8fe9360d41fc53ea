package com.brareren.hicarelibrary.networkhandler.errors;

import com.brareren.hicarelibrary.networkhandler.globalCallBack.INetworkResult;

/**
 * Holds the INetworkResult that results of type T are reported to.
 */
public class NetworkHandler<T> {

    private final INetworkResult iNetworkResult;

    public NetworkHandler(INetworkResult iNetworkResult) {
        this.iNetworkResult = iNetworkResult;
    }
}

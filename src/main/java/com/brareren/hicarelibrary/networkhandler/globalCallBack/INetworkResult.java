package com.brareren.hicarelibrary.networkhandler.globalCallBack;

/**
 * Result of one request, tagged with the caller's request code.
 */
public interface INetworkResult {

    void onSuccess(Object object, int requestCode);

    void onError(String message, int requestCode, int httpCode);
}

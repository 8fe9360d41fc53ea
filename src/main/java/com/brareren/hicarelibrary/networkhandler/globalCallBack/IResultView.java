package com.brareren.hicarelibrary.networkhandler.globalCallBack;

import java.util.List;

/**
 * What a screen receives from a presenter: the response object or an error message, each tagged
 * with the request code the screen passed in.
 */
public interface IResultView {

    void showResult(Object mResultObj, int Tag);

    void showArrayResult(List mResultObj, int Tag);

    void onDisplayMessage(String message, int Tag, int type);
}

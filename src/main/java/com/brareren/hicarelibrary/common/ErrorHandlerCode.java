/*
 * Shows a toast for a failed request. The constructor stores the context, code and message and
 * immediately calls showErrorMessage, so creating the object is what displays the toast.
 */
package com.brareren.hicarelibrary.common;

import android.content.Context;
import android.content.res.Resources;

import com.brareren.hicarelibrary.R;
import com.brareren.hicarelibrary.utilities.SessionManagement;

public class ErrorHandlerCode {

    /**
     * These are kept so showErrorMessage can reuse the context and the fallback message.
     * mErrorCode is stored, but the switch reads its parameter instead.
     */
    int mErrorCode;
    String message;
    Context mcontext;

    public ErrorHandlerCode(Context context, int error, String errorMessage) {
        mErrorCode=error;
        message=errorMessage;
        mcontext=context;
        showErrorMessage(error);
    }



    /**
     * Eight status codes (400, 401, 403, 404, 405, 500, 502, 504) replace the message with the
     * same error_server_down string. Any other code toasts the current message unchanged; for
     * example, 404 with "x" shows error_server_down, while 409 shows "x".
     */
    public void showErrorMessage(int error){

        try
        {
            switch (error) {
                case 500:
                    message = mcontext.getResources().getString(R.string.error_server_down);
                    SessionManagement.ShowToast(mcontext, message);
                    break;
                case 502:
                    message = mcontext.getResources().getString(R.string.error_server_down);
                    SessionManagement.ShowToast(mcontext, message);
                    break;
                case 504:
                    message = mcontext.getResources().getString(R.string.error_server_down);
                    SessionManagement.ShowToast(mcontext, message);
                    break;
                case 400:
                    message = mcontext.getResources().getString(R.string.error_server_down);
                    SessionManagement.ShowToast(mcontext, message);
                    break;
                case 401:
                    message = mcontext.getResources().getString(R.string.error_server_down);
                    SessionManagement.ShowToast(mcontext, message);
                    break;
                case 403:
                    message = mcontext.getResources().getString(R.string.error_server_down);
                    SessionManagement.ShowToast(mcontext, message);
                    break;
                case 404:
                    message = mcontext.getResources().getString(R.string.error_server_down);
                    SessionManagement.ShowToast(mcontext, message);
                    break;
                case 405:
                    message = mcontext.getResources().getString(R.string.error_server_down);
                    SessionManagement.ShowToast(mcontext, message);
                    break;
                default:
                    // The message field still holds the constructor's text unless an earlier call
                    // overwrote it, so calling with 500 and then 409 shows the server-down string
                    // both times.
                    SessionManagement.ShowToast(mcontext, message);
                    break;
            }

        }
        catch (Resources.NotFoundException e)
        {
            // A missing string resource ends up here, so no toast appears for that code. Other
            // exception types are not caught.
            e.printStackTrace();
        }
    }
}

package com.valmetra.common;

import android.content.Context;

/**
 * The app's busy indicator; all behaviour is in hicarelibrary's TransparentProgressDialog.
 */
public class TransparentProgressDialog extends com.brareren.hicarelibrary.utilities.TransparentProgressDialog {

    public TransparentProgressDialog(Context context, int resourceIdOfImage) {
        super(context, resourceIdOfImage);
    }
}

package com.brareren.hicarelibrary.validations;

import android.widget.EditText;

/**
 * One input check of a form; invoke() reports the failure to the user itself and returns false.
 */
public interface IValidation {

    Boolean invoke();

    boolean validatePassConfPassword(EditText mobile, EditText conf);
}

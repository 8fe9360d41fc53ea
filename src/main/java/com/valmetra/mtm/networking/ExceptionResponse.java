package com.valmetra.mtm.networking;

/**
 * The "exception" object of a failed response (code and message). The app's models extend this
 * name; everything comes from hicarelibrary's ExceptionResponse.
 */
public class ExceptionResponse extends com.brareren.hicarelibrary.networkhandler.errors.ExceptionResponse {

}

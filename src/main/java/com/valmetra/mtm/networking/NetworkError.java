package com.valmetra.mtm.networking;

/**
 * A failed request as handed to Service.GeniricResponse.onError: wraps what the request (or the
 * listener's onSuccess) threw. getMessage() is that throwable's own message.
 */
public class NetworkError extends Throwable {

    private final Throwable error;

    public NetworkError(Throwable e) {
        super(e);
        this.error = e;
    }

    @Override
    public String getMessage() {
        return error != null ? error.getMessage() : super.getMessage();
    }
}

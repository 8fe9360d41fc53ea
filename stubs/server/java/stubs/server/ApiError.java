/* Stand-in backend (stubs/server): a refused request, answered with the error reply the app reads. */
package stubs.server;

public final class ApiError extends RuntimeException {
    public final int code;

    public ApiError(int code, String message) {
        super(message);
        this.code = code;
    }
}

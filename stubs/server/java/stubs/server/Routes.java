/* Stand-in backend (stubs/server): a set of routes of one area of the backend. */
package stubs.server;

public interface Routes {

    /** What a route does with a request: returns the reply body (serialized as JSON) or throws ApiError. */
    interface Handler {
        Object handle(Request request);
    }

    void register(Router router);
}

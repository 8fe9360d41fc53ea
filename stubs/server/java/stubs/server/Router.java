/* Stand-in backend (stubs/server): matches a request's method and path against the registered routes. */
package stubs.server;

import java.util.ArrayList;
import java.util.List;

public final class Router {

    private static final class Route {
        final String method;
        final String[] segments;
        final Routes.Handler handler;

        Route(String method, String template, Routes.Handler handler) {
            this.method = method;
            this.segments = split(template);
            this.handler = handler;
        }
    }

    private final List<Route> routes = new ArrayList<>();

    public void get(String template, Routes.Handler handler) {
        routes.add(new Route("GET", template, handler));
    }

    public void post(String template, Routes.Handler handler) {
        routes.add(new Route("POST", template, handler));
    }

    public void put(String template, Routes.Handler handler) {
        routes.add(new Route("PUT", template, handler));
    }

    public void delete(String template, Routes.Handler handler) {
        routes.add(new Route("DELETE", template, handler));
    }

    private static String[] split(String path) {
        String p = path.replaceAll("^/+|/+$", "");
        return p.isEmpty() ? new String[0] : p.split("/");
    }

    /** The handler for the request, with its path parameters filled in; null when no route matches. */
    Routes.Handler match(Request request) {
        String[] parts = split(request.path);
        for (Route route : routes) {
            boolean head = request.method.equals("HEAD") && route.method.equals("GET");
            if (!(route.method.equals(request.method) || head) || route.segments.length != parts.length) {
                continue;
            }
            boolean ok = true;
            for (int i = 0; i < parts.length && ok; i++) {
                String s = route.segments[i];
                ok = (s.startsWith("{") && s.endsWith("}")) || s.equals(parts[i]);
            }
            if (ok) {
                request.params.clear();
                for (int i = 0; i < parts.length; i++) {
                    String s = route.segments[i];
                    if (s.startsWith("{")) {
                        request.params.put(s.substring(1, s.length() - 1), decode(parts[i]));
                    }
                }
                return route.handler;
            }
        }
        return null;
    }

    private static String decode(String s) {
        try {
            return java.net.URLDecoder.decode(s.replace("+", "%2B"), "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}

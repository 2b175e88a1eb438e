package app.net;

/**
 * Both bases must end in "/", because every path in ApiUrls is appended directly without one.
 */
public class BaseUrls {

    public static String h5BaseUrl() {
        return "https://h5.app.example/panther_h5/";
    }

    /** System property panther.api.base points the app at another server, e.g. the stand-in in stubs/server. */
    public static String apiBaseUrl() {
        return System.getProperty("panther.api.base", "https://api.app.example/panther/");
    }
}

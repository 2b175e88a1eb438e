package app.net;

/**
 * Both bases must end in "/", because every path in ApiUrls is appended directly without one.
 */
public class BaseUrls {

    public static String h5BaseUrl() {
        return "https://h5.app.example/panther_h5/";
    }

    public static String apiBaseUrl() {
        return "https://api.app.example/panther/";
    }
}

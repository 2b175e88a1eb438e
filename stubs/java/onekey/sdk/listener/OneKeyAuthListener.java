package onekey.sdk.listener;

// Stand-in for the one-key login SDK's page-open listener (1000: the login page shows).
public interface OneKeyAuthListener {
    void onInitResult(int code, String result);
}

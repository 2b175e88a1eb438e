package onekey.sdk.listener;

// Stand-in for the one-key login SDK's token listener (1000: result is JSON with "token"; 1011: closed).
public interface OneKeyResultListener {
    void onTokenResult(int code, String result);
}

package onekey.sdk.listener;

// Stand-in for the one-key login SDK's init / prefetch result listener.
public interface OneKeyCallback {
    void onResult(int code, String result);
}

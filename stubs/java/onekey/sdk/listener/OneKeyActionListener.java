package onekey.sdk.listener;

// Stand-in for the one-key login SDK's page action listener (type 3: login button, code 1 when
// the agreement is checked).
public interface OneKeyActionListener {
    void onActionResult(int type, int code, String message);
}

/*
 * Bundles a time, an int code and a result string; getCode returns the same public code field.
 */
package app.event;

public class OneKeyLoginEvent {
    public long time;
    public int code;
    public String result;

    public OneKeyLoginEvent(long time, int code, String result) {
        this.time = time;
        this.code = code;
        this.result = result;
    }

    public int getCode() {
        return code;
    }
}

/*
 * Carries a single int in a public field, set once by the constructor.
 */
package app.event;

/** type 0 = logged in, 1 = logged out. */
public class LoginEvent {
    public int type;

    public LoginEvent(int type) {
        this.type = type;
    }
}

/*
 * Holds an access token and an open id as two public strings set together.
 */
package app.event;

public class ThirdPartyLoginEvent {
    public String accessToken;
    public String openId;

    public ThirdPartyLoginEvent(String accessToken, String openId) {
        this.accessToken = accessToken;
        this.openId = openId;
    }
}

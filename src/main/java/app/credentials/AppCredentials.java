/*
 * Static getters that each return a fixed constant string for the app id, app secret, WeChat app
 * id and app key; nothing is read at runtime.
 */
package app.credentials;

public class AppCredentials {

    public static String getAppId() {
        return "YOUR_APP_ID";
    }

    public static String getAppSecret() {
        return "YOUR_APP_SECRET";
    }

    public static String getWechatAppId() {
        return "YOUR_WECHAT_APP_ID";
    }

    public static String getAppKey() {
        return "YOUR_APP_KEY";
    }
}

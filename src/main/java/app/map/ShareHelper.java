/*
 * Builds a WeChat message for plain text or a web link and sends it to a chat through send. send
 * creates an IWXAPI with the app id from AppCredentials, shows a toast and returns when WeChat is
 * not installed, and otherwise registers the app and sends the request.
 */
package app.map;

import android.content.Context;

import app.credentials.AppCredentials;

import cn.weli.common.toast.ToastUtils;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/** Shares to a WeChat chat through the WeChat SDK. */
public class ShareHelper {

    public static void shareTextToWeChat(Context context, String text) {
        WXMediaMessage message = new WXMediaMessage(new WXTextObject(text));
        // The text is set both as the text object and as the description.
        message.description = text;
        send(context, message);
    }

    public static void shareLinkToWeChat(Context context, String title, String description, String url) {
        WXWebpageObject page = new WXWebpageObject();
        page.webpageUrl = url;
        WXMediaMessage message = new WXMediaMessage(page);
        message.title = title;
        message.description = description;
        send(context, message);
    }

    private static void send(Context context, WXMediaMessage message) {
        // A new API object is created for every share, with the same app id that registerApp uses
        // below.
        IWXAPI api = WXAPIFactory.createWXAPI(context, AppCredentials.getWechatAppId(), true);
        if (!api.isWXAppInstalled()) {
            ToastUtils.Toast(context, "系统监测到您未安装微信");
            return;
        }
        api.registerApp(AppCredentials.getWechatAppId());
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // A millisecond timestamp serves as the request's transaction tag.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = message;
        // WXSceneSession sends to a chat rather than to the timeline.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }
}

/*
 * Wraps the WeChat open SDK. regToWx creates the shared IWXAPI handle and registers this app's id
 * with it. sendMessageToWX then wraps the text in a media message and passes it through that same
 * handle. regToWx must run first, because api is assigned nowhere else.
 */
package com.example.pwx.demo.weixintool;

import android.content.Context;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信工具：注册到微信，发送文字消息。
 */
public class WXUtil {
    /**
     * 微信开放平台为本应用分配的 AppID（登记应用后得到，发布前换成它；全 0 表示尚未登记）
     */
    public static final String APP_ID = "wx0000000000000000";

    /**
     * Shared by both methods and set only in regToWx; each call to regToWx replaces it with a new
     * handle.
     */
    private static IWXAPI api;

    /**
     * 注册到微信，之后才能向微信发送消息
     */
    public static void regToWx(Context context) {
        api = WXAPIFactory.createWXAPI(context, APP_ID, true);
        api.registerApp(APP_ID);
    }

    /**
     * 发送文字消息：打开微信的会话选择页，由用户选定联系人 to 的会话后发出。
     * 开放 SDK 不能替用户指定好友，所以 to 写在消息标题里提示用户。
     *
     * @param msg 消息内容
     * @param to  联系人
     * @return 请求是否已交给微信
     */
    public static boolean sendMessageToWX(String msg, String to) {
        WXTextObject textObject = new WXTextObject();
        textObject.text = msg;
        WXMediaMessage mediaMessage = new WXMediaMessage();
        mediaMessage.mediaObject = textObject;
        mediaMessage.title = "发给" + to;
        mediaMessage.description = msg;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The prefix plus the current millisecond gives each request its own transaction id, so a
        // reply can be matched to the request that caused it.
        req.transaction = "text" + System.currentTimeMillis();
        req.message = mediaMessage;
        // The session scene sends the message to a chat, so WeChat asks the user to pick the
        // conversation.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        return api.sendReq(req);
    }
}

/*
 * Wraps the WeChat open SDK for login and sharing through one shared instance. registerWithWeChat
 * must run first, since it creates the IWXAPI handle that sendAuthRequest, shareWebpage and
 * shareImage send through. Share requests carry the current time in milliseconds as their
 * transaction id and target the chat-session scene. Webpage thumbnails come either from the app
 * icon or from a URL fetched on a TaskExecutor thread.
 */
package app.helpers;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.ixmefen.hongbaotixingtools.R;
import com.ixmefen.hongbaotixingtools.RpApplication;
import com.ixmefen.hongbaotixingtools.api.user.entity.WXAccessTokenEntity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

import app.concurrent.TaskExecutor;

public class WeChatShare {
    public static final String TAG = "s";
    public static WeChatShare instance;
    public IWXAPI api;

    /**
     * Created lazily on the first call, without locking.
     */
    public static WeChatShare getInstance() {
        if (instance == null) {
            instance = new WeChatShare();
        }
        return instance;
    }

    public void registerWithWeChat() {
        // Registers under the configured app id; calling again replaces the stored handle.
        api = WXAPIFactory.createWXAPI(RpApplication.instance(), WeChatConfig.getInstance().getAppId());
        api.registerApp(WeChatConfig.getInstance().getAppId());
    }

    public void sendAuthRequest() {
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // state goes out with the request and comes back in the login response, where it can be
        // matched.
        req.state = "wechat_sdk_微信登录";
        // Before registration api is null, and the request is then dropped without notice.
        if (api != null) {
            api.sendReq(req);
        }
    }

    public IWXAPI getApi() {
        return api;
    }

    public void shareWebpage(String url, String title, String content, final String thumbUrl, int scene) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        final WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = content;
        final SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.scene = SendMessageToWX.Req.WXSceneSession;
        // A null or empty thumbUrl uses the bundled app icon, encoded and sent synchronously on
        // the calling thread.
        if (TextUtils.isEmpty(thumbUrl)) {
            final Bitmap thumbBmp = BitmapFactory.decodeResource(RpApplication.instance().getResources(), R.drawable.ic_icon);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            thumbBmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
            msg.thumbData = baos.toByteArray();
            req.message = msg;
            api.sendReq(req);
        } else {
            // The thumbnail fetch runs off the calling thread, and the request is sent from that
            // worker once the bytes arrive; msg and req are final so the Runnable can capture
            // them.
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    msg.thumbData = app.helpers.ThumbnailLoader.loadBytes(thumbUrl);
                    req.message = msg;
                    api.sendReq(req);
                }
            });
        }
    }

    public void shareImage(int shareType, Bitmap bmp) {
        WXImageObject imgObj = new WXImageObject(bmp);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;
        // The thumbnail is forced to 120x150 px regardless of the source aspect ratio.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 120, 150, true);
        // bmp is recycled here, so callers hand over ownership and must not draw it afterwards.
        bmp.recycle();
        msg.thumbData = compressToBytes(thumbBmp, true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    /**
     * Encodes as PNG, where the quality argument 100 has no effect; with needsRecycling the bitmap
     * is recycled after encoding, once its bytes are already in the stream.
     */
    private byte[] compressToBytes(Bitmap imageToCompress, boolean needsRecycling) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        imageToCompress.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needsRecycling) {
            imageToCompress.recycle();
        }
        byte[] imageBytes = output.toByteArray();
        // Closing a ByteArrayOutputStream has no effect, so the catch is not expected to run.
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imageBytes;
    }

    public interface AccessTokenCallback {
        void onAccessToken(WXAccessTokenEntity accessTokenEntity);
    }
}

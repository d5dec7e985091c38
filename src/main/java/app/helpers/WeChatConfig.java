/*
 * Supplies the app id and secret used to register the WeChat SDK, through one lazily created
 * shared instance.
 */
package app.helpers;

public class WeChatConfig {
    public static final String TAG = "o";


    public String getAppId() {
        return "YOUR_WECHAT_APP_ID";
    }

    public String getAppSecret() {
        return "YOUR_WECHAT_APP_SECRET";
    }

    public volatile static WeChatConfig instance;

    public static WeChatConfig getInstance() {
        // Double-checked locking: the volatile field publishes the fully built object, and the
        // lock is taken only while instance is null.
        if (instance == null) {
            synchronized (WeChatConfig.class) {
                if (instance == null) {
                    instance = new WeChatConfig();
                }
            }
        }

        return instance;
    }
}

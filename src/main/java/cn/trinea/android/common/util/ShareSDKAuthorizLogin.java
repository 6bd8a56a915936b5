/*
 * Starts a third-party authorization through ShareSDK for one of three platform names and reports
 * the outcome to the caller's Handler as Messages. The constructor initializes the SDK, registers
 * an extra platform class and sets timeouts, then starts authorization at once, so one instance
 * serves one login attempt. AuthorizedLogin records the platform in logtype before Login runs, and
 * onComplete later copies that value into the message. Each callback posts to the same Handler,
 * with what set to 1, 2 or 3 for complete, cancel or error, arg2 set to the SDK action code and
 * obj set to the Platform.
 */
package cn.trinea.android.common.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.example.polytb.Laiwang;

import java.util.HashMap;

public class ShareSDKAuthorizLogin implements PlatformActionListener {

    /**
     * Values placed in Message.what so the caller's handler can tell the three outcomes apart.
     */
    private static final int         AUTHORIZ_CANCEL   = 2;
    private static final int         AUTHORIZ_COMPLETE = 1;
    private static final int         AUTHORIZ_ERROR    = 3;
    private Context                  mContext;
    private Handler                  mHandler;
    /** 1 = QQ 2=Wechat 3=Sina */
    private int                      logtype           = 0;

    /***
     * @param context
     * @param mHandler
     * @param pltName
     *            QQ, Wechat or SinaWeibo
     */
    public ShareSDKAuthorizLogin(Context context, Handler mHandler, String pltName) {
        this.mHandler = mHandler;
        this.mContext = context;
        ShareSDK.initSDK(mContext);
        // 注册自定义的来往平台
        ShareSDK.registerPlatform(Laiwang.class);
        ShareSDK.setConnTimeout(5000);
        ShareSDK.setReadTimeout(10000);
        // Authorization starts inside the constructor, so mHandler must already be usable when
        // callbacks arrive.
        AuthorizedLogin(pltName);
    }

    /** 授权登录 */
    public void AuthorizedLogin(String pltName) {
        // pltName must be non-null because equals is called on it; a name other than the three
        // listed does nothing and no callback ever arrives.
        if (pltName.equals("QQ")) {
            // Set before Login so onComplete can report it, e.g. "Wechat" gives logtype 2 and a
            // completion message with arg1 2.
            logtype = 1;
            Platform tp = ShareSDK.getPlatform(mContext, QQ.NAME);
            Login(tp);
        } else if (pltName.equals("Wechat")) {
            logtype = 2;
            Platform tp = ShareSDK.getPlatform(mContext, Wechat.NAME);
            Login(tp);
        } else if (pltName.equals("SinaWeibo")) {
            logtype = 3;
            Platform tp = ShareSDK.getPlatform(mContext, SinaWeibo.NAME);
            Login(tp);
        }
    }

    private void Login(Platform tp) {
        // A null platform is skipped silently, with no message sent.
        if (null != tp) {
            // An already valid account is removed first so a new authorization runs instead of
            // reusing stored credentials.
            if (tp.isValid()) {
                tp.removeAccount();
                ShareSDK.removeCookieOnAuthorize(true);
            }
            tp.SSOSetting(false);
            // The listener must be set before authorize so the three callbacks below reach this
            // object.
            tp.setPlatformActionListener(this);
            tp.authorize();
        }
    }

    // 将action转换为String
    public static String actionToString(int action) {
        // Codes not listed, such as 3 or 4, map to "UNKNOWN"; the only caller here is onError, for
        // printing.
        switch (action) {
            case 1:
                return "ACTION_AUTHORIZING";
            case 2:
                return "ACTION_GETTING_FRIEND_LIST";
            case 6:
                return "ACTION_FOLLOWING_USER";
            case 5:
                return "ACTION_SENDING_DIRECT_MESSAGE";
            case 7:
                return "ACTION_TIMELINE";
            case 8:
                return "ACTION_USER_INFOR";
            case 9:
                return "ACTION_SHARE";
            default: {
                return "UNKNOWN";
            }
        }
    }

    @Override
    public void onCancel(Platform plat, int action) {
        // Unlike onComplete, arg1 is not set here or in onError.
        Message msg = mHandler.obtainMessage();
        msg.what = AUTHORIZ_CANCEL;
        msg.arg2 = action;
        msg.obj = plat;
        mHandler.sendMessage(msg);
    }

    @Override
    public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
        Message msg = mHandler.obtainMessage();
        msg.what = AUTHORIZ_COMPLETE;
        msg.arg2 = action;
        msg.arg1 = logtype;
        msg.obj = plat;
        mHandler.sendMessage(msg);
    }

    @Override
    public void onError(Platform plat, int action, Throwable t) {
        Message msg = mHandler.obtainMessage();
        msg.what = AUTHORIZ_ERROR;
        // The action name is printed before the message is sent.
        System.out.println(actionToString(action));
        msg.arg2 = action;
        msg.obj = plat;
        mHandler.sendMessage(msg);
    }
}

// Stand-in for the appkefu chat's KFAPIs (com.appkefu.lib.interfaces): customer-service chat is not rebuilt.
package com.appkefu.lib.interfaces;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.appkefu.lib.utils.KFLog;

/**
 * Customer-service chat, without the chat service: no one is ever online. The online check
 * answers "offline" by the broadcast the app listens for, and a chat cannot be opened.
 */
public class KFAPIs {

	public static final String ACTION_WORKGROUP_ONLINESTATUS = "com.appkefu.lib.action.XMPP.WORKGROUP_ONLINESTATUS";

	/** Signs in as a visitor: there is no service to sign in to. */
	public static void visitorLogin(Context context) {
		KFLog.d("visitorLogin: no chat service");
	}

	/** Answers, by broadcast, that workgroup is offline. */
	public static void checkKeFuIsOnlineAsync(String workgroup, Context context) {
		context.sendBroadcast(new Intent(ACTION_WORKGROUP_ONLINESTATUS)
				.putExtra("from", workgroup)
				.putExtra("onlinestatus", "offline"));
	}

	/** Would open the chat with workgroup about a product; says that no one can answer. */
	public static void startECChat(Context context, String workgroup, String title, String titleInfo,
			boolean showBackground, int backgroundType, String userAvatar, String kefuAvatar,
			boolean hideAvatar, boolean hideTitleBar, String goodsImageUrl, String goodsTitle,
			String goodsPrice, String cardUrl, String callbackId, String goodsInfo, boolean hideMoreButton,
			KFCallBack callBack) {
		KFLog.d("startECChat " + workgroup + ": no chat service");
		Toast.makeText(context, "客服暂不在线", Toast.LENGTH_SHORT).show();
	}
}

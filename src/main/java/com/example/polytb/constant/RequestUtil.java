/*
 * Wraps a set of server calls as static helpers, each building a form body (xUtils RequestParams)
 * and passing it to HttpAsyncTask.post together with a NetCode request code, a target address and
 * the caller's callback. The sign-in query, sign-in and offline-transfer calls share one signing
 * path: a seconds timestamp, a text of the form act=…&userid=…&timestamp=…, a signature over that
 * text from SmallFunction.encryptionVooda, and all four values posted to Urls.PTB_LILONG_URL. The
 * forum, upload and image-removal calls send their plain fields to fixed addresses without a
 * signature. No state is kept between calls, so they can be made in any order.
 */
package com.example.polytb.constant;

import android.content.Context;

import cn.trinea.android.common.util.SmallFunction;

import com.example.polytb.network.HttpAsyncTask;
import com.lidroid.xutils.http.RequestParams;

/**
 * 请求工具
 * 
 */
public class RequestUtil {

	/**
	 * 查询是否签到接口
	 */
	public static void querySignRequest(String userid, Context context,
			HttpAsyncTask.HttpCallBack callBack) {
		// Whole seconds since the epoch as decimal text: 1700000000123 ms becomes "1700000000".
		// One variable feeds both the signed text and the timestamp field, so both always carry
		// the same second.
		String time = System.currentTimeMillis() / 1000 + "";
		// The signed text lists act, userid and timestamp in this order and with these spellings,
		// e.g. "act=61011&userid=42&timestamp=1700000000". It must stay in step with the body
		// fields added below, or the signature will cover different values from those sent.
		String keyString = "act=" + TAConstant.UrlAction.ACT_WHETHER_SIGN
				+ "&userid=" + userid + "&timestamp=" + time;

		RequestParams params = new RequestParams();
		params.addBodyParameter("act", TAConstant.UrlAction.ACT_WHETHER_SIGN);
		params.addBodyParameter("userid", userid);
		params.addBodyParameter("timestamp", time);
		// Writes the signed text and its signature to standard output. It does this by calling
		// encryptionVooda separately from the call that fills the signature field below.
		System.out.println(keyString + "==="
				+ SmallFunction.encryptionVooda(keyString, "YOUR_SIGN_KEY"));
		// The signature is added last, as a fourth body field next to the three values it was
		// computed from.
		params.addBodyParameter("signature",
				SmallFunction.encryptionVooda(keyString, "YOUR_SIGN_KEY"));
		HttpAsyncTask.post(context, TAConstant.NetCode.code120, params,
				TAConstant.Urls.PTB_LILONG_URL, false, null, callBack);
	};

	/**
	 * 签到接口
	 */
	public static void SignRequest(String userid, Context context,
			HttpAsyncTask.HttpCallBack callBack) {
		// Follows the same signing steps as querySignRequest, but uses ACT_SIGN in both the act
		// field and the signed text, and posts under code111 instead of code120.
		String time = System.currentTimeMillis() / 1000 + "";
		String keyString = "act=" + TAConstant.UrlAction.ACT_SIGN
				+ "&userid=" + userid + "&timestamp=" + time;

		RequestParams params = new RequestParams();
		params.addBodyParameter("act", TAConstant.UrlAction.ACT_SIGN);
		params.addBodyParameter("userid", userid);
		params.addBodyParameter("timestamp", time);
		System.out.println(keyString + "==="
				+ SmallFunction.encryptionVooda(keyString, "YOUR_SIGN_KEY"));
		params.addBodyParameter("signature",
				SmallFunction.encryptionVooda(keyString, "YOUR_SIGN_KEY"));
		HttpAsyncTask.post(context, TAConstant.NetCode.code111, params,
				TAConstant.Urls.PTB_LILONG_URL, false, null, callBack);
	};

	/**
	 * 新的 帖子 列表 接口
	 * 
	 * @param userid
	 * @param context
	 * @param callBack
	 */
	public static void newBBSList(String userid, Context context,
			HttpAsyncTask.HttpCallBack callBack, int pageIndex, String cid) {
		// No signature and no act field here. The page number is sent as decimal text (pageIndex 3
		// becomes "3") and the page size is fixed at "10".
		RequestParams params = new RequestParams();
		params.addBodyParameter("cid", cid);
		params.addBodyParameter("pageindex", pageIndex + "");
		params.addBodyParameter("pagesize", "10");
		HttpAsyncTask.post(context, TAConstant.NetCode.code144, params,
				"http://203.0.113.22:5000/foruminfo/list", false, null, callBack);
	}

	/**
	 * 帖子统计数据接口
	 * 
	 * @param context
	 * @param callBack
	 */
	public static void topData(Context context, HttpAsyncTask.HttpCallBack callBack) {
		// Posts an empty body, so only the request code and address tell this call apart from the
		// others.
		RequestParams params = new RequestParams();
		HttpAsyncTask.post(context, TAConstant.NetCode.code145, params,
				"http://203.0.113.22:5000/foruminfo/total", false, null, callBack);
	}

	/**
	 * 点赞接口
	 * 
	 * @param ids
	 * @param context
	 * @param callBack
	 */
	public static void praise(String ids, Context context, HttpAsyncTask.HttpCallBack callBack) {
		// The ids string goes out unchanged as the single artid field, and bbsInfoDelete below
		// builds its body the same way.
		RequestParams params = new RequestParams();
		params.addBodyParameter("artid", ids);
		HttpAsyncTask.post(context, TAConstant.NetCode.code146, params,
				"http://203.0.113.22:5000/foruminfo/hitcount", false, null, callBack);
	}

	/**
	 * 删除接口
	 * 
	 * @param ids
	 * @param context
	 * @param callBack
	 */
	public static void bbsInfoDelete(String ids, Context context,
			HttpAsyncTask.HttpCallBack callBack) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("artid", ids);
		HttpAsyncTask.post(context, TAConstant.NetCode.code147, params,
				"http://203.0.113.22:5000/foruminfo/delete", false, null, callBack);
	}

	/**
	 * 线下转账接口
	 * 
	 * @param userid
	 * @param context
	 * @param callBack
	 */
	public static void channeOffline(String userid, Context context,
			HttpAsyncTask.HttpCallBack callBack) {
		// Same signing steps as the sign-in calls, with ACT_GET_OFFLINE_BANK in both the act field
		// and the signed text, and no console output.
		String time = System.currentTimeMillis() / 1000 + "";
		String keyString = "act=" + TAConstant.UrlAction.ACT_GET_OFFLINE_BANK
				+ "&userid=" + userid + "&timestamp=" + time;

		RequestParams params = new RequestParams();
		params.addBodyParameter("act", TAConstant.UrlAction.ACT_GET_OFFLINE_BANK);
		params.addBodyParameter("userid", userid);
		params.addBodyParameter("timestamp", time);
		params.addBodyParameter("signature",
				SmallFunction.encryptionVooda(keyString, "YOUR_SIGN_KEY"));
		HttpAsyncTask.post(context, TAConstant.NetCode.code150, params,
				TAConstant.Urls.PTB_LILONG_URL, false, null, callBack);
	}

	/**
	 * 发帖请求
	 * 
	 * @param UserID
	 * @param CID
	 * @param Title
	 * @param Content
	 * @param ImgUrl
	 * @param mContext
	 * @param callBack
	 */
	public static void publishedTopic(String UserID, String CID, String Title,
			String Content, String ImgUrl, Context mContext,
			HttpAsyncTask.HttpCallBack callBack) {
		// Field names keep the capitalisation shown (UserID, CID, Title, Content, ImgUrl), and
		// each argument is passed as given.
		RequestParams params = new RequestParams();
		params.addBodyParameter("UserID", UserID);
		params.addBodyParameter("CID", CID);
		params.addBodyParameter("Title", Title);
		params.addBodyParameter("Content", Content);
		params.addBodyParameter("ImgUrl", ImgUrl);
		HttpAsyncTask.post(mContext, TAConstant.NetCode.code112, params,
				"http://203.0.113.22:5000/posts", false, null, callBack);
	}

	/**
	 * 图片上传接口
	 * 
	 * @param Format
	 * @param UserImg
	 * @param mContext
	 * @param callBack
	 */
	public static void uploadImg(String Format, String UserImg,
			Context mContext, HttpAsyncTask.HttpCallBack callBack) {
		// The image travels as a string field (UserImg) next to its Format value, not as a file
		// part.
		RequestParams params = new RequestParams();
		params.addBodyParameter("Format", Format);
		params.addBodyParameter("UserImg", UserImg);
		HttpAsyncTask.post(mContext, TAConstant.NetCode.code151, params,
				"http://203.0.113.22:5000/upload", false, null, callBack);
	}

	/**
	 * 图片删除接口
	 * 
	 * @param ImgUrl
	 * @param mContext
	 * @param callBack
	 */
	public static void removeImg(String ImgUrl, Context mContext,
			HttpAsyncTask.HttpCallBack callBack) {
		// Sends only the ImgUrl string, under code152.
		RequestParams params = new RequestParams();
		params.addBodyParameter("ImgUrl", ImgUrl);
		HttpAsyncTask.post(mContext, TAConstant.NetCode.code152, params,
				"http://203.0.113.22:5000/remove", false, null, callBack);
	}
}

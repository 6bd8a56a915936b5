/*
 * Plain JUnit tests that pin SmallFunction's parsing of server JSON replies, its request signing
 * and its mobile number check. The parsers are fed the two reply shapes used here, Code/Msg/Data
 * and result/data. On failure replies, absent keys, non-JSON text or null they are expected to
 * return empty strings or null rather than throw.
 */
package cn.trinea.android.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.example.polytb.model.ImglistInfo;
import com.example.polytb.model.MessageCount;
import com.example.polytb.model.PdescInfo;
import com.example.polytb.model.ProductDetailsInfo;
import com.example.polytb.model.UserInfo;
import com.example.polytb.model.UserLevelIntegralInfo;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;

import java.lang.reflect.Type;
import java.util.List;

public class SmallFunctionTest {

	/**
	 * Login reply with a numeric Code, a nested userinfo object and a userdetails array, used to
	 * reach values one and two levels deep.
	 */
	private static final String LOGIN = "{\"Code\":1,\"Msg\":\"登录成功\",\"Data\":{\"token\":\"t0k\","
			+ "\"userinfo\":{\"ID\":\"42\",\"Username\":\"amy\"},"
			+ "\"userdetails\":[{\"gradename\":\"金卡\",\"totalintegral\":\"350\"}]}}";

	@Test
	public void readsSuccessAnswer() {
		// The numeric Code 1 must come back as the string "1".
		assertEquals("1", SmallFunction.getHttpBackString(LOGIN, "Code"));
		assertEquals("登录成功", SmallFunction.getHttpBackString(LOGIN, "Msg"));
		assertEquals("t0k", SmallFunction.getSecondHttpBackString(LOGIN, "Data", "token"));
		// Reads Data, then userinfo inside it, into the given type.
		UserInfo user = SmallFunction.getUserInfoModel(LOGIN, "Data", "userinfo",
				new TypeToken<UserInfo>() {}.getType());
		assertEquals("42", user.getID());
		assertEquals("amy", user.getUsername());
		List<UserLevelIntegralInfo> levels = SmallFunction.NewlistKeyMaps(LOGIN, "Data", "userdetails",
				new TypeToken<List<UserLevelIntegralInfo>>() {}.getType());
		assertEquals("350", levels.get(0).getTotalintegral());
		// Data as an object reads back as its JSON text
		assertTrue(SmallFunction.getHttpBackString(LOGIN, "Data").startsWith("{"));
	}

	@Test
	public void readsFailureAndMissingFields() {
		// Failure reply: Code is a string and Data is an empty string rather than an object.
		String failed = "{\"Code\":\"-4\",\"Msg\":\"账号已在别处登录\",\"Data\":\"\"}";
		assertEquals("-4", SmallFunction.getHttpBackString(failed, "Code"));
		assertEquals("", SmallFunction.getHttpBackString(failed, "Data"));
		// A second-level lookup inside a string Data yields "" instead of throwing.
		assertEquals("", SmallFunction.getSecondHttpBackString(failed, "Data", "token"));
		Type type = new TypeToken<List<UserLevelIntegralInfo>>() {}.getType();
		assertNull(SmallFunction.NewlistKeyMaps(failed, "Data", "list", type));
		// Also null when the key is missing altogether, here the lower-case data.
		assertNull(SmallFunction.listKeyMaps(failed, "data", type));
		// no answer at all: the "-1" of a failed request, an empty cache
		assertEquals("", SmallFunction.getHttpBackString("-1", "Code"));
		assertEquals("", SmallFunction.getHttpBackString(null, "Code"));
		// Non-JSON text must yield "" just like the "-1" of a failed request and null.
		assertEquals("", SmallFunction.getHttpBackString("<html>", "Code"));
	}

	@Test
	public void readsForumAnswer() {
		String forum = "{\"result\":\"ok\",\"data\":[{\"MessageCount\":\"3\"},{\"MessageCount\":\"5\"}]}";
		assertEquals("ok", SmallFunction.getHttpBackString(forum, "result"));
		// httpReturnListOne, which takes a class, and listKeyMaps, which takes a TypeToken, must
		// read the same array.
		List<MessageCount> counts = SmallFunction.httpReturnListOne(forum, "data", MessageCount.class);
		assertEquals(2, counts.size());
		assertEquals("5", counts.get(1).getMessageCount());
		List<MessageCount> same = SmallFunction.listKeyMaps(forum, "data",
				new TypeToken<List<MessageCount>>() {}.getType());
		assertEquals("3", same.get(0).getMessageCount());
	}

	@Test
	public void readsProductDetails() {
		String json = "{\"Code\":\"1\",\"Msg\":\"\",\"Data\":{\"pid\":\"7\",\"name\":\"翡翠\",\"isShow\":\"3\","
				+ "\"QGnum\":\"2\",\"imglist\":[{\"pimg\":\"/a.jpg\",\"psize\":\"750x1000\"}],"
				+ "\"DsImgList\":[{\"pimg\":\"/d1.jpg\",\"psize\":\"640x320\"},{\"pimg\":\"/d2.jpg\",\"psize\":\"640x640\"}]}}";
		// The imglist array fills getImglist and the DsImgList array fills getPdesc; the PdescInfo
		// type comes before the ImglistInfo type.
		ProductDetailsInfo info = SmallFunction.getProductInfos(json, "Data", "imglist", "DsImgList",
				new TypeToken<List<PdescInfo>>() {}.getType(),
				new TypeToken<List<ImglistInfo>>() {}.getType());
		assertEquals("翡翠", info.getName());
		assertEquals("3", info.getIsShow());
		assertEquals("2", info.getQGnum());
		assertEquals("/a.jpg", info.getImglist().get(0).getPimg());
		assertEquals(2, info.getPdesc().size());
		// Part 2 of "640x320" is the height, "320".
		assertEquals("320", SmallFunction.getProductImageInfoWidthHegith(info.getPdesc().get(0).getPsize(), 2));
		// A reply without Data yields null, even with null type arguments.
		assertNull(SmallFunction.getProductInfos("{\"Code\":\"0\",\"Msg\":\"无此商品\"}", "Data", "imglist",
				"DsImgList", null, null));
	}

	@Test
	public void signsRequests() {
		// Fixed expected values: changing either function's algorithm, or the key, breaks these
		// asserts.
		String password = SmallFunction.encryption("123456");
		assertEquals("e14fcd72fc01736928c70c08a0328de5", password);
		// A fixed timestamp and key keep the expected signature stable across runs.
		assertEquals("a76ae0f3d24001a90f7b9ed37945701f", SmallFunction.encryptionVooda(
				"act=10002&password=" + password + "&timestamp=1462060800", "vooda"));
	}

	@Test
	public void checksMobileNumbers() {
		// Accepted: 11 digits starting with 13 or 19. Rejected: prefix 12, 10 or 12 digits, a
		// letter, and the empty string.
		assertTrue(SmallFunction.isMobileNO("13812345678"));
		assertTrue(SmallFunction.isMobileNO("19912345678"));
		assertFalse(SmallFunction.isMobileNO("12812345678"));
		assertFalse(SmallFunction.isMobileNO("1381234567"));
		assertFalse(SmallFunction.isMobileNO("138123456789"));
		assertFalse(SmallFunction.isMobileNO("1381234567a"));
		assertFalse(SmallFunction.isMobileNO(""));
	}
}

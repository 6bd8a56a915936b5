package cn.trinea.android.common.util;

import com.alibaba.fastjson.JSON;
import com.example.polytb.model.ImglistInfo;
import com.example.polytb.model.ProductDetailsInfo;
import com.example.polytb.model.ProductImageInfo;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 读取后台返回的数据、请求签名和其它小功能。
 * <p>
 * The backend's answers, as the screens read them:
 * <pre>
 * Start.aspx (every act):  {"Code": "1", "Msg": "text for the user", "Data": ...}
 *   Code  "1" = success; any other value is a failure ("-4" = the account logged in elsewhere,
 *         log in again). A number (1) reads the same as the string "1".
 *   Msg   shown to the user on success and failure alike.
 *   Data  depends on the act:
 *         - a plain string: verification code, token, balance, collect id, count,
 *           server time "yyyy-MM-dd HH:mm:ss";
 *         - an array of objects (addresses 10010, product parameters), read with
 *           listKeyMaps(json, "Data", type);
 *         - an object whose fields hold arrays ("list", "List", "typelist", "imglist",
 *           "articlelist", "voucherslist", "plist", "protype", "DsImgList", "userdetails", "data")
 *           or objects ("userinfo", "blist") or strings ("token", "CurDateTime", "title").
 *   Login 10002 / register 10001 answer
 *         Data = {"token": "...", "userinfo": {UserInfo}, "userdetails": [{UserLevelIntegralInfo}]}
 *         with UserInfo.Password = encryption(password).
 *   Product details: Data = {product fields ("pid", "name", "price", "brand", "pnum",
 *         "prosection", "isShow", "costprice", "QGnum", "isCollect", "Vid", "VedioImagePath",
 *         "VedioPath"), "imglist": [{"pimg", "psize"}], "DsImgList": [{"pimg", "psize"}]},
 *         psize = "WIDTHxHEIGHT", e.g. "750x1000".
 *   Cart (Data.list[i]): "imgurl" = the product's image paths joined by ",".
 * Forum service (203.0.113.22:5000/foruminfo/...):  {"result": "ok", "data": [ ... ]}
 *   result "ok" = success, anything else a failure; a failed publish/upload puts its message in
 *   data[0].msg, an uploaded image its path in data[0].msg.
 * </pre>
 * Object fields carry the names of the model fields (gson reads fields by name, e.g. UserInfo
 * "ID", "Username"; HeadLinesImg "isUse"). A missing field reads as "" from the string readers
 * and as null from the list and object readers.
 */
public class SmallFunction {

	private static final Gson GSON = new Gson();

	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

	/** Separator of the joined image paths and sizes (getListStringTestData, getListData). */
	private static final String SEPARATOR = ",";

	/** Separator of width and height in a psize, e.g. "750x1000". */
	private static final String SIZE_SEPARATOR = "x";

	// ---------------------------------------------------------------- 读取后台返回

	/** Top-level field of a JSON object, or null. */
	private static JsonElement field(String json, String key) {
		if (json == null) {
			return null;
		}
		try {
			JsonElement root = JsonParser.parseString(json);
			if (root.isJsonObject()) {
				return root.getAsJsonObject().get(key);
			}
		} catch (JsonParseException e) {
			e.printStackTrace();
		}
		return null;
	}

	/** Field key2 of the object in field key1, or null. */
	private static JsonElement field(String json, String key1, String key2) {
		JsonElement outer = field(json, key1);
		if (outer != null && outer.isJsonObject()) {
			return outer.getAsJsonObject().get(key2);
		}
		return null;
	}

	/** A string or number as its text, an object or array as its JSON, nothing as "". */
	private static String text(JsonElement e) {
		if (e == null || e.isJsonNull()) {
			return "";
		}
		return e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	private static <T> T fromJson(JsonElement e, Type type) {
		if (e == null || e.isJsonNull()) {
			return null;
		}
		try {
			return GSON.fromJson(e, type);
		} catch (JsonParseException ex) {
			ex.printStackTrace();
			return null;
		}
	}

	/** An object read alone; of an array, its first element. */
	private static <T> T single(JsonElement e, Type type) {
		if (e != null && e.isJsonArray()) {
			e = e.getAsJsonArray().size() > 0 ? e.getAsJsonArray().get(0) : null;
		}
		return fromJson(e, type);
	}

	/** 取返回数据的一个字段，如 "Code"、"Msg"、"Data"；没有时为 "" */
	public static String getHttpBackString(String json, String key) {
		return text(field(json, key));
	}

	/** 取第二层字段，如 ("Data", "token")；没有时为 "" */
	public static String getSecondHttpBackString(String json, String key1, String key2) {
		return text(field(json, key1, key2));
	}

	/**
	 * 第二层字段中的数组，如 ("Data", "list")，type 为 List&lt;T&gt;。返回原始 List：调用者把它赋给
	 * List&lt;T&gt;，也有强转成 List&lt;T&gt; 的。
	 */
	@SuppressWarnings("rawtypes")
	public static <T> List NewlistKeyMaps(String json, String key1, String key2, Type type) {
		return SmallFunction.<List<T>> fromJson(field(json, key1, key2), type);
	}

	/** 第一层字段中的数组，如 ("Data") 或论坛的 ("data")，type 为 List&lt;T&gt; */
	public static <T> List<T> listKeyMaps(String json, String key, Type type) {
		return fromJson(field(json, key), type);
	}

	/** 第一层字段中的数组，按类读出 */
	public static <T> List<T> httpReturnListOne(String json, String key, Class<T> clazz) {
		JsonElement e = field(json, key);
		if (e == null || e.isJsonNull()) {
			return null;
		}
		return JSON.parseArray(e.toString(), clazz);
	}

	/** 用户资料，如 ("Data", "userinfo") */
	public static <T> T getUserInfoModel(String json, String key1, String key2, Type type) {
		return single(field(json, key1, key2), type);
	}

	/** 品牌详情，如 ("Data", "blist") */
	public static <T> T getBrandListDetails(String json, String key1, String key2, Type type) {
		return single(field(json, key1, key2), type);
	}

	/**
	 * 商品详情：Data 中的商品字段，加上图片列表 imgKey 和图文详情 pdescKey
	 */
	public static ProductDetailsInfo getProductInfos(String json, String key, String imgKey,
			String pdescKey, Type pdescType, Type imgType) {
		JsonElement data = field(json, key);
		ProductDetailsInfo info = single(data, ProductDetailsInfo.class);
		if (info != null) {
			JsonObject object = data.isJsonArray() ? data.getAsJsonArray().get(0).getAsJsonObject()
					: data.getAsJsonObject();
			info.setImglist(SmallFunction.<List<ImglistInfo>> fromJson(object.get(imgKey), imgType));
			info.setPdesc(fromJson(object.get(pdescKey), pdescType));
		}
		return info;
	}

	// ---------------------------------------------------------------- 签名和密码

	private static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** 密码加密：MD5，32 位小写十六进制 */
	public static String encryption(String password) {
		return md5(password);
	}

	/**
	 * 请求签名：参数串（如 "act=10002&password=...&timestamp=..."）紧接密钥后的 MD5，32 位小写十六进制
	 */
	public static String encryptionVooda(String params, String key) {
		return md5(params + key);
	}

	/** 手机号码：1 开头、第二位 3-9 的 11 位数字 */
	public static boolean isMobileNO(String mobiles) {
		return mobiles != null && MOBILE.matcher(mobiles).matches();
	}

	// ---------------------------------------------------------------- 列表和图片

	/** 0 到 size-1 的序号，供列表动画的适配器使用 */
	public static ArrayList<Integer> getItems(int size) {
		ArrayList<Integer> items = new ArrayList<Integer>();
		for (int i = 0; i < size; i++) {
			items.add(i);
		}
		return items;
	}

	/** 以 "," 连接的图片路径拆成列表 */
	public static List<String> getListData(String joined) {
		return Arrays.asList(joined.split(SEPARATOR));
	}

	/** 图片列表的路径（which 为 1）或尺寸（which 为 2），以 "," 连接 */
	public static String getListStringTestData(List<ImglistInfo> imgs, int which) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < ListUtils.getSize(imgs); i++) {
			if (i > 0) {
				sb.append(SEPARATOR);
			}
			sb.append(which == 1 ? imgs.get(i).getPimg() : imgs.get(i).getPsize());
		}
		return sb.toString();
	}

	/** 尺寸 "750x1000" 的宽（which 为 1）或高（which 为 2） */
	public static String getProductImageInfoWidthHegith(String psize, int which) {
		return psize.split(SIZE_SEPARATOR)[which - 1];
	}

	/** 以 "," 连接的尺寸（getListStringTestData(imgs, 2)）拆成宽高列表 */
	public static List<ProductImageInfo> getProductImageWH(String sizes) {
		List<ProductImageInfo> infos = new ArrayList<ProductImageInfo>();
		if (StringUtils.isNotEmpty(sizes)) {
			for (String size : sizes.split(SEPARATOR)) {
				JsonObject wh = new JsonObject();
				wh.addProperty("width", getProductImageInfoWidthHegith(size, 1));
				wh.addProperty("height", getProductImageInfoWidthHegith(size, 2));
				infos.add(GSON.fromJson(wh, ProductImageInfo.class));
			}
		}
		return infos;
	}

	/**
	 * 电商客服工作组：isShow "6"（不标价、只可咨询的商品）归高端藏品组，其它归商城组
	 */
	public static String getProductType(String isShow) {
		return "6".equals(isShow) ? "zgzbtgdcp" : "zgzbtsc";
	}

	/** 下载图片，返回其输入流 */
	public static InputStream getImage(String path) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(path).openConnection();
		conn.setConnectTimeout(5000);
		conn.setRequestMethod("GET");
		return conn.getInputStream();
	}
}

package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The backend stand-in's part for the catalogue, product details, search, product collections and adding to the cart. */
final class Shop implements Backend.Part {

	private final Backend backend;
	/** collected products of each user: ccid, pid, ftype */
	final Map<String, List<JsonObject>> collections = new HashMap<>();
	private int lastCcid;
	/** question threads of each product: a question and its replies (the catalogue's first) */
	private Map<String, List<JsonArray>> questions;

	Shop(Backend backend) {
		this.backend = backend;
	}

	@Override
	public JsonObject answer(String act, Map<String, String> p) {
		switch (act) {
		case "999999": // 服务器时间
			return Backend.reply("1", "获取成功", Backend.now());
		case "13000": // 商品详情
		case "13108": { // 扫一扫: 13 位条码
			JsonObject product = product("13000".equals(act) ? p.get("pid") : p.get("barcode"));
			if (product == null) {
				return Backend.fail("13000".equals(act) ? "商品不存在" : "未找到该条码对应的商品");
			}
			JsonObject info = details(product, null, p.get("userid"));
			for (JsonElement sale : backend.catalogue.getAsJsonArray("snapups")) { // 抢购中的商品: 库存是活动的数量, 如 71009
				JsonObject snap = sale.getAsJsonObject();
				int begin = snap.get("beginhours").getAsInt();
				if (snap.get("pid").equals(product.get("pid")) && begin <= 0 && begin + snap.get("hours").getAsInt() > 0) {
					info.add("QGnum", snap.get("pnum"));
				}
			}
			return Backend.ok("获取成功", info);
		}
		case "71009": { // 秒杀商品详情
			JsonObject snap = snap(p.get("spid"));
			if (snap == null) {
				return Backend.fail("活动商品不存在");
			}
			return Backend.ok("获取成功", details(product(snap.get("pid").getAsString()), snap, p.get("userid")));
		}
		case "13002": // 商品参数
		case "71010": { // 秒杀商品参数
			JsonObject snap = "71010".equals(act) ? snap(p.get("spid")) : null;
			JsonObject product = product(snap != null ? snap.get("pid").getAsString() : p.get("pid"));
			if (product == null) {
				return Backend.fail("商品不存在");
			}
			JsonArray data = new JsonArray();
			data.add(parameters(product));
			return Backend.ok("获取成功", data);
		}
		case "13001": // 商城: 新品 (protypeid 1)、精品 (4)
		case "13101": // 逛逛商城
		case "13102": { // 已售商品
			List<JsonObject> rows = new ArrayList<>();
			for (JsonObject product : products()) {
				boolean sold = "0".equals(product.get("pnum").getAsString());
				boolean inType = "13102".equals(act) ? sold : !sold && (!"13001".equals(act)
						|| flag(product, "1".equals(p.get("protypeid")) ? "isnew" : "boutique"));
				if (inType && isOfType(product, chosenType(p))) {
					rows.add(product);
				}
			}
			if (Backend.page(rows, p).isEmpty()) {
				return Backend.fail(rows.isEmpty() ? "暂无商品" : "没有更多商品");
			}
			JsonObject data = Backend.list(Backend.page(rows, p));
			StringBuilder title = new StringBuilder();
			for (JsonElement type : backend.catalogue.getAsJsonArray("ptypes")) {
				if ("0".equals(type.getAsJsonObject().get("ptparentid").getAsString())) {
					title.append(title.length() > 0 ? "|" : "").append(type.getAsJsonObject().get("ptypeid").getAsString())
							.append(',').append(type.getAsJsonObject().get("ptname").getAsString());
				}
			}
			data.addProperty("title", title.toString());
			return Backend.ok("获取成功", data);
		}
		case "13107": { // 筛选: 一个分类的下级分类
			if (p.get("ptypeid") == null || p.get("ptypeid").isEmpty()) {
				return Backend.fail("缺少分类");
			}
			JsonArray types = new JsonArray();
			for (JsonElement type : backend.catalogue.getAsJsonArray("ptypes")) {
				if (p.get("ptypeid").equals(type.getAsJsonObject().get("ptparentid").getAsString())) {
					types.add(type);
				}
			}
			JsonObject data = new JsonObject();
			data.add("protype", types);
			return Backend.ok("获取成功", data);
		}
		case "13103": { // 商品查询
			String key = p.getOrDefault("proname", "").trim();
			if (key.isEmpty()) {
				return Backend.fail("请输入商品名称");
			}
			List<JsonObject> rows = new ArrayList<>();
			for (JsonObject product : products()) {
				if (product.get("pname").getAsString().contains(key)) {
					rows.add(product);
				}
			}
			return Backend.ok("获取成功", Backend.list(Backend.page(rows, p)));
		}
		case "13005": { // 品牌列表 (bname: 名称含此字的品牌)
			List<JsonObject> rows = new ArrayList<>();
			for (JsonElement brand : backend.catalogue.getAsJsonArray("brands")) {
				if (brand.getAsJsonObject().get("bname").getAsString().contains(p.getOrDefault("bname", ""))) {
					rows.add(brand.getAsJsonObject());
				}
			}
			return Backend.ok("获取成功", Backend.list(Backend.page(rows, p)));
		}
		case "13006": { // 一个品牌的商品
			JsonObject brand = brand(p.get("bid"));
			if (brand == null) {
				return Backend.fail("品牌不存在");
			}
			JsonArray plist = new JsonArray();
			for (JsonObject product : products()) {
				if (product.get("bid").getAsString().equals(p.get("bid"))) {
					JsonObject row = new JsonObject();
					row.add("pid", product.get("pid"));
					row.add("pname", product.get("pname"));
					row.addProperty("price", "¥" + product.get("pprice").getAsString());
					row.addProperty("pimg", "http://img.example" + product.get("showimg").getAsString());
					plist.add(row);
				}
			}
			JsonObject data = new JsonObject();
			data.add("blist", brand);
			data.add("plist", plist);
			return Backend.ok("获取成功", data);
		}
		case "13105": { // 抢拍商品列表和服务器时间
			List<JsonObject> rows = new ArrayList<>();
			for (JsonElement s : backend.catalogue.getAsJsonArray("snapups")) {
				JsonObject snap = s.getAsJsonObject();
				JsonObject product = product(snap.get("pid").getAsString());
				JsonObject row = new JsonObject();
				row.add("sid", snap.get("sid"));
				row.add("pid", snap.get("pid"));
				row.add("pname", product.get("pname"));
				row.add("pprice", product.get("pprice"));
				row.add("newprice", snap.get("newprice"));
				row.add("pnum", snap.get("pnum"));
				row.add("showimg", product.get("showimg"));
				row.add("IsVedioPath", product.get("IsVedioPath"));
				row.addProperty("begintime", hoursFromNow(snap.get("beginhours").getAsInt()));
				row.addProperty("endtime", hoursFromNow(snap.get("beginhours").getAsInt() + snap.get("hours").getAsInt()));
				row.addProperty("proprotype", "3");
				rows.add(row);
			}
			JsonObject data = Backend.list(rows);
			data.addProperty("CurDateTime", Backend.now());
			return Backend.ok("获取成功", data);
		}
		case "12000": { // 名师指点
			List<JsonObject> rows = new ArrayList<>();
			backend.catalogue.getAsJsonArray("teachers").forEach(t -> rows.add(t.getAsJsonObject()));
			JsonArray list = new JsonArray();
			Backend.page(rows, p).forEach(list::add);
			JsonObject data = new JsonObject();
			data.add("data", list);
			return Backend.ok("获取成功", data);
		}
		case "61010": { // 文章查询 (标题含此字)
			String key = p.getOrDefault("ArticleTitle", "").trim();
			if (key.isEmpty()) {
				return Backend.fail("请输入文章标题");
			}
			List<JsonObject> rows = new ArrayList<>();
			for (JsonElement article : backend.catalogue.getAsJsonArray("articles")) {
				if (article.getAsJsonObject().get("jtitle").getAsString().contains(key)) {
					rows.add(article.getAsJsonObject());
				}
			}
			JsonArray list = new JsonArray();
			Backend.page(rows, p).forEach(list::add);
			JsonObject data = new JsonObject();
			data.add("articlelist", list);
			return Backend.ok("获取成功", data);
		}
		case "51003": { // 商品问答列表
			if (product(p.get("pid")) == null) {
				return Backend.fail("商品不存在");
			}
			JsonObject data = new JsonObject();
			JsonArray list = new JsonArray();
			threads(p.get("pid")).forEach(list::add);
			data.add("list", list);
			return Backend.ok("获取成功", data);
		}
		case "51004": { // 商品提问
			if (!backend.accounts.containsKey(p.get("userid"))) {
				return Backend.fail("用户不存在");
			}
			if (product(p.get("pid")) == null) {
				return Backend.fail("商品不存在");
			}
			String remark = p.getOrDefault("remark", "").trim();
			if (remark.isEmpty()) {
				return Backend.fail("提问内容不能为空");
			}
			JsonArray thread = new JsonArray();
			thread.add(question(remark, "0"));
			threads(p.get("pid")).add(thread);
			return Backend.reply("1", "提问成功", "");
		}
		case "10026": { // 收藏的商品
			if (!backend.accounts.containsKey(p.get("userid"))) {
				return Backend.fail("用户不存在");
			}
			List<JsonObject> rows = new ArrayList<>();
			for (JsonObject collect : collections.getOrDefault(p.get("userid"), new ArrayList<>())) {
				JsonObject product = product(collect.get("pid").getAsString());
				JsonObject row = collect.deepCopy();
				row.add("pname", product.get("pname"));
				row.add("pimg", product.get("showimg"));
				row.add("pprice", product.get("pprice"));
				row.addProperty("isPrice", "0");
				row.addProperty("pcategory", "");
				row.add("prosection", product.get("prosection"));
				row.add("IsVedioPath", product.get("IsVedioPath"));
				rows.add(row);
			}
			return Backend.ok("获取成功", Backend.list(rows));
		}
		case "10027": { // 收藏商品
			if (!backend.accounts.containsKey(p.get("userid"))) {
				return Backend.fail("用户不存在");
			}
			if (product(p.get("pid")) == null) {
				return Backend.fail("商品不存在");
			}
			String pid = product(p.get("pid")).get("pid").getAsString();
			if (!"0".equals(ccid(p.get("userid"), pid))) {
				return Backend.fail("您已收藏过该商品");
			}
			JsonObject collect = new JsonObject();
			collect.addProperty("ccid", String.valueOf(++lastCcid));
			collect.addProperty("pid", pid);
			collect.addProperty("ftype", p.getOrDefault("type", "0"));
			collections.computeIfAbsent(p.get("userid"), k -> new ArrayList<>()).add(collect);
			return Backend.reply("1", "收藏成功", String.valueOf(lastCcid));
		}
		case "10028": { // 取消收藏
			List<JsonObject> mine = collections.getOrDefault(p.get("userid"), new ArrayList<>());
			if (!mine.removeIf(c -> c.get("ccid").getAsString().equals(p.get("ccid")))) {
				return Backend.fail("收藏不存在");
			}
			return Backend.reply("1", "已取消收藏", "");
		}
		case "11000": { // 提交购物车: "pid@数量|..." 取代用户的购物车
			if (!backend.accounts.containsKey(p.get("userid"))) {
				return Backend.fail("用户不存在");
			}
			List<JsonObject> rows = new ArrayList<>();
			for (String type : new String[] { "cartinfo", "scartinfo" }) {
				for (String item : p.getOrDefault(type, "").split("\\|")) {
					if (item.isEmpty()) {
						continue;
					}
					String[] idNum = item.split("@");
					JsonObject snap = "scartinfo".equals(type) ? snap(idNum[0]) : null;
					JsonObject product = product(snap != null ? snap.get("pid").getAsString() : idNum[0]);
					if (product == null || idNum.length < 2 || !idNum[1].matches("[1-9]\\d*")) {
						return Backend.fail("购物车数据有误");
					}
					JsonObject row = new JsonObject();
					row.addProperty("pid", idNum[0]);
					row.add("pname", product.get("pname"));
					row.add("imgurl", product.get("showimg"));
					row.add("repertory", (snap != null ? snap : product).get("pnum"));
					String price = (snap != null ? snap.get("newprice") : product.get("pprice")).getAsString();
					row.addProperty("strprosection", "¥" + price);
					row.addProperty("price", price);
					row.addProperty("count", idNum[1]);
					row.addProperty("stype", snap != null ? "1" : "0");
					row.addProperty("pcategory", snap != null ? "3" : "5");
					rows.add(row);
				}
			}
			backend.carts.put(p.get("userid"), rows);
			return Backend.reply("1", "提交成功", String.valueOf(rows.size()));
		}
		default:
			return null;
		}
	}

	/** A product by its pid or its 13-character barcode, or null. */
	JsonObject product(String key) {
		for (JsonObject product : products()) {
			if (product.get("pid").getAsString().equals(key) || product.get("barcode").getAsString().equals(key)) {
				return product;
			}
		}
		return null;
	}

	/** The video a product names: a small MP4 file (its "ftyp" box), or null for other paths. */
	byte[] video(String path) {
		for (JsonObject product : products()) {
			if (product.has("video") && product.get("video").getAsString().equals(path)) {
				return new byte[] { 0, 0, 0, 16, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0 };
			}
		}
		return null;
	}

	private List<JsonObject> products() {
		List<JsonObject> rows = new ArrayList<>();
		backend.catalogue.getAsJsonArray("products").forEach(r -> rows.add(r.getAsJsonObject()));
		return rows;
	}

	private JsonObject snap(String sid) {
		return Backend.find(backend.catalogue.getAsJsonArray("snapups"), "sid", sid);
	}

	private JsonObject brand(String bid) {
		return Backend.find(backend.catalogue.getAsJsonArray("brands"), "id", bid);
	}

	private static boolean flag(JsonObject row, String name) {
		return row.has(name) && row.get(name).getAsBoolean();
	}

	/** The type the user chose last in the sifting pages: ptypeid3, else ptypeid2, else ptypeid1 ("" for none). */
	private static String chosenType(Map<String, String> p) {
		for (String level : new String[] { "ptypeid3", "ptypeid2", "ptypeid1" }) {
			if (p.get(level) != null && !p.get(level).isEmpty()) {
				return p.get(level);
			}
		}
		return "";
	}

	/** Whether the product is of the type or under it (an empty type takes all). */
	private boolean isOfType(JsonObject product, String ptypeid) {
		if (ptypeid.isEmpty()) {
			return true;
		}
		for (String type = product.get("ptypeid").getAsString(); !type.isEmpty() && !"0".equals(type);) {
			if (type.equals(ptypeid)) {
				return true;
			}
			String parent = "";
			for (JsonElement t : backend.catalogue.getAsJsonArray("ptypes")) {
				if (t.getAsJsonObject().get("ptypeid").getAsString().equals(type)) {
					parent = t.getAsJsonObject().get("ptparentid").getAsString();
				}
			}
			type = parent;
		}
		return false;
	}

	/** ccid of the user's collect of the product, "0" when not collected. */
	private String ccid(String userid, String pid) {
		for (JsonObject collect : collections.getOrDefault(userid, new ArrayList<>())) {
			if (collect.get("pid").getAsString().equals(pid)) {
				return collect.get("ccid").getAsString();
			}
		}
		return "0";
	}

	/** The fields of ProductDetailsInfo for a product, or for a flash sale of it. */
	private JsonObject details(JsonObject product, JsonObject snap, String userid) {
		JsonObject info = new JsonObject();
		info.add("pid", product.get("pid"));
		info.addProperty("isCollect", ccid(userid, product.get("pid").getAsString()));
		info.add("name", product.get("pname"));
		info.add("price", snap != null ? snap.get("newprice") : product.get("pprice"));
		info.add("brand", brand(product.get("bid").getAsString()).get("bname"));
		info.add("pnum", (snap != null ? snap : product).get("pnum"));
		info.add("prosection", product.get("prosection"));
		info.addProperty("isShow", snap != null ? "3" : "5");
		info.add("costprice", product.get("pprice"));
		info.add("QGnum", (snap != null ? snap : product).get("pnum"));
		if (product.has("video")) {
			info.add("Vid", product.get("pid"));
			info.add("VedioImagePath", product.get("showimg"));
			info.add("VedioPath", product.get("video"));
		}
		JsonArray images = new JsonArray();
		JsonObject image = new JsonObject();
		image.add("pimg", product.get("showimg"));
		image.addProperty("psize", "120x120");
		images.add(image);
		info.add("imglist", images);
		info.add("DsImgList", images);
		return info;
	}

	/** The fields of SpecificationsInfo for a product. */
	private JsonObject parameters(JsonObject product) {
		JsonObject spec = new JsonObject();
		spec.add("proname", product.get("pname"));
		spec.add("pprice", product.get("pprice"));
		spec.add("pcount", product.get("pnum"));
		spec.add("pbarcode", product.get("barcode"));
		spec.add("pbrand", brand(product.get("bid").getAsString()).get("bname"));
		spec.add("ptexture", product.get("pcategory"));
		spec.addProperty("npgoodsno", "PTB" + product.get("pid").getAsString());
		spec.add("premark", product.get("premark"));
		return spec;
	}

	private List<JsonArray> threads(String pid) {
		if (questions == null) {
			questions = new HashMap<>();
			for (JsonElement q : backend.catalogue.getAsJsonArray("questions")) {
				JsonObject row = q.getAsJsonObject();
				JsonArray thread = new JsonArray();
				thread.add(question(row.get("content").getAsString(), "0"));
				thread.add(question(row.get("reply").getAsString(), "1"));
				threads(row.get("pid").getAsString()).add(thread);
			}
		}
		return questions.computeIfAbsent(pid, k -> new ArrayList<>());
	}

	private static JsonObject question(String content, String nexus) {
		JsonObject q = new JsonObject();
		q.addProperty("content", content);
		q.addProperty("nexus", nexus);
		q.addProperty("qtime", Backend.now());
		return q;
	}

	private static String hoursFromNow(int hours) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + hours * 3600_000L));
	}
}

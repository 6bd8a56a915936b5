package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The backend stand-in's part for addresses, invoices and coupons. The catalogue's account starts
 * with its "addresses" and "usercoupons"; "coupons" are the coupons on offer (one each a user).
 */
final class Addresses implements Backend.Part {

	private final Backend backend;
	/** each user's addresses (AddressInfo fields), invoice titles (InvoiceInfo) and coupons (CouponsInfo) */
	private final Map<String, List<JsonObject>> addresses = new HashMap<>();
	private final Map<String, List<JsonObject>> invoices = new HashMap<>();
	private final Map<String, List<JsonObject>> coupons = new HashMap<>();
	private int lastId = 100;
	private boolean seeded;

	Addresses(Backend backend) {
		this.backend = backend;
	}

	/** The catalogue's addresses and coupons, taken once the catalogue is read (after the parts are made). */
	private void seed() {
		if (seeded) {
			return;
		}
		seeded = true;
		for (JsonElement row : backend.catalogue.getAsJsonArray("addresses")) {
			JsonObject address = row.getAsJsonObject().deepCopy();
			address.addProperty("ID", nextId());
			addresses(backend.phones.get(address.remove("PhoneNum").getAsString())).add(address);
		}
		for (JsonElement row : backend.catalogue.getAsJsonArray("usercoupons")) {
			JsonObject coupon = row.getAsJsonObject();
			give(backend.phones.get(coupon.get("PhoneNum").getAsString()), coupon.get("vdenomination").getAsString(),
					coupon.get("vsttime").getAsString(), coupon.get("vedtime").getAsString(),
					coupon.get("vremark").getAsString()).addProperty("vstatus", coupon.get("vstatus").getAsString());
		}
	}

	/** The user's addresses, invoice titles and coupons (a coupon's "vstatus" 0 may have expired: see status). */
	List<JsonObject> addresses(String userid) {
		return rows(addresses, userid);
	}

	List<JsonObject> invoices(String userid) {
		return rows(invoices, userid);
	}

	List<JsonObject> coupons(String userid) {
		return rows(coupons, userid);
	}

	/**
	 * Marks the user's unused coupon vid used (for an order); gives it, or null when the user has
	 * no such coupon unused.
	 */
	JsonObject useCoupon(String userid, String vid) {
		for (JsonObject coupon : coupons(userid)) {
			if (coupon.get("vid").getAsString().equals(vid) && "0".equals(status(coupon))) {
				coupon.addProperty("vstatus", "1");
				coupon.addProperty("vusetime", Backend.now());
				return coupon;
			}
		}
		return null;
	}

	@Override
	public JsonObject answer(String act, Map<String, String> p) {
		switch (act) {
		case "10010": // 查询地址
		case "10011": // 新增地址
		case "10012": // 修改地址
		case "10013": // 删除地址
		case "10020": // 查询发票抬头
		case "10021": // 新建发票抬头
		case "10022": // 修改发票抬头
		case "10023": // 删除发票抬头
		case "23001": // 我的优惠券
		case "23003": // 可领取的优惠券
		case "23004": // 领取优惠券
			if (!backend.accounts.containsKey(p.get("userid"))) {
				return Backend.fail("用户不存在");
			}
			return answerUser(act, p.get("userid"), p);
		default:
			return null;
		}
	}

	private JsonObject answerUser(String act, String userid, Map<String, String> p) {
		List<JsonObject> mine = addresses(userid);
		switch (act) {
		case "10010": {
			if (mine.isEmpty()) {
				return Backend.fail("收货地址为空");
			}
			JsonArray list = new JsonArray();
			mine.forEach(list::add);
			return Backend.ok("获取成功", list);
		}
		case "10011":
		case "10012": {
			JsonObject address = act.equals("10011") ? new JsonObject() : Backend.find(mine, "ID", p.get("addressid"));
			String missing = missing(p, "receiver", "收货人", "phonenum", "联系电话", "province", "所在城市", "city",
					"所在城市", "region", "所在城市", "detailaddress", "详细地址");
			if (address == null) {
				return Backend.fail("收货地址不存在");
			} else if (missing != null) {
				return Backend.fail(missing + "不能为空");
			}
			if (act.equals("10011")) {
				address.addProperty("ID", nextId());
				mine.add(address);
			}
			address.addProperty("receiver", p.get("receiver"));
			address.addProperty("phoneNum", p.get("phonenum"));
			address.addProperty("zipCode", p.getOrDefault("zipCode", ""));
			address.addProperty("province", p.get("province"));
			address.addProperty("city", p.get("city"));
			address.addProperty("region", p.get("region"));
			address.addProperty("detailAddress", p.get("detailaddress"));
			setDefault(mine, address, "isDefault", p.get("isdefault"));
			return Backend.ok(act.equals("10011") ? "添加成功" : "修改成功", address.get("ID"));
		}
		case "10013":
			return remove(mine, "ID", p.get("addressid"), "收货地址不存在");
		case "10020": {
			List<JsonObject> titles = invoices(userid);
			if (titles.isEmpty()) {
				return Backend.fail("发票抬头为空");
			}
			return Backend.ok("获取成功", Backend.list(Backend.page(titles, p)));
		}
		case "10021":
		case "10022": {
			List<JsonObject> titles = invoices(userid);
			JsonObject invoice = act.equals("10021") ? new JsonObject() : Backend.find(titles, "invoiceid", p.get("invoiceid"));
			if (invoice == null) {
				return Backend.fail("发票抬头不存在");
			} else if (missing(p, "title", "发票抬头") != null) {
				return Backend.fail("发票抬头不能为空");
			}
			if (act.equals("10021")) {
				invoice.addProperty("invoiceid", nextId());
				titles.add(invoice);
			}
			invoice.addProperty("title", p.get("title"));
			setDefault(titles, invoice, "isdefault", p.get("isdefault"));
			return Backend.ok("提交成功", invoice.get("invoiceid"));
		}
		case "10023":
			return remove(invoices(userid), "invoiceid", p.get("invoiceid"), "发票抬头不存在");
		case "23001": {
			List<JsonObject> held = new ArrayList<>();
			for (JsonObject coupon : coupons(userid)) {
				if (status(coupon).equals(p.get("status"))) {
					JsonObject shown = coupon.deepCopy();
					shown.addProperty("vstatus", status(coupon));
					held.add(shown);
				}
			}
			return Backend.ok("获取成功", vouchers(Backend.page(held, p)));
		}
		case "23003": {
			List<JsonObject> offers = new ArrayList<>();
			for (JsonElement offer : backend.catalogue.getAsJsonArray("coupons")) {
				if (offer.getAsJsonObject().get("edtime").getAsString().compareTo(Backend.now()) > 0) {
					offers.add(offer.getAsJsonObject());
				}
			}
			return Backend.ok("获取成功", vouchers(offers));
		}
		case "23004": {
			JsonObject offer = Backend.find(backend.catalogue.getAsJsonArray("coupons"), "denomination",
					p.get("denomination"));
			if (offer == null || offer.get("edtime").getAsString().compareTo(Backend.now()) <= 0) {
				return Backend.fail("没有可领取的该面额抵用劵");
			}
			if (Backend.find(coupons(userid), "vdenomination", p.get("denomination")) != null) {
				return Backend.fail("您已领取过该抵用劵");
			}
			give(userid, p.get("denomination"), offer.get("sttime").getAsString(), offer.get("edtime").getAsString(),
					offer.get("remark").getAsString());
			return Backend.reply("1", "领取成功", "");
		}
		default:
			return null;
		}
	}

	/** A new unused coupon of the user. */
	private JsonObject give(String userid, String denomination, String sttime, String edtime, String remark) {
		JsonObject coupon = new JsonObject();
		String vid = nextId();
		coupon.addProperty("vid", vid);
		coupon.addProperty("vvoucherscode", "DK" + (10000000 + Integer.parseInt(vid)));
		coupon.addProperty("vdenomination", denomination);
		coupon.addProperty("vusetime", "");
		coupon.addProperty("vsttime", sttime);
		coupon.addProperty("vedtime", edtime);
		coupon.addProperty("vscrolltype", "0");
		coupon.addProperty("vimgur", "");
		coupon.addProperty("vstatus", "0");
		coupon.addProperty("vremark", remark);
		coupons(userid).add(coupon);
		return coupon;
	}

	/** 0 unused, 1 used, 2 expired unused */
	static String status(JsonObject coupon) {
		if (coupon.get("vstatus").getAsString().equals("0")
				&& coupon.get("vedtime").getAsString().compareTo(Backend.now()) <= 0) {
			return "2";
		}
		return coupon.get("vstatus").getAsString();
	}

	private static JsonObject vouchers(List<JsonObject> rows) {
		JsonObject data = new JsonObject();
		data.add("voucherslist", Backend.list(rows).get("list"));
		return data;
	}

	/** isdefault "1" makes the row the user's only default; otherwise it is not default. */
	private static void setDefault(List<JsonObject> rows, JsonObject row, String flag, String isdefault) {
		boolean chosen = "1".equals(isdefault);
		for (JsonObject other : rows) {
			if (chosen || other == row) {
				other.addProperty(flag, other == row && chosen ? "1" : "0");
			}
		}
	}

	private static JsonObject remove(List<JsonObject> rows, String key, String id, String absent) {
		JsonObject row = Backend.find(rows, key, id);
		if (row == null) {
			return Backend.fail(absent);
		}
		rows.remove(row);
		return Backend.reply("1", "删除成功", "");
	}

	/** The label of the first empty parameter of (name, label) pairs, or null. */
	private static String missing(Map<String, String> p, String... namesAndLabels) {
		for (int i = 0; i < namesAndLabels.length; i += 2) {
			String value = p.get(namesAndLabels[i]);
			if (value == null || value.trim().isEmpty()) {
				return namesAndLabels[i + 1];
			}
		}
		return null;
	}

	private List<JsonObject> rows(Map<String, List<JsonObject>> table, String userid) {
		seed();
		return table.computeIfAbsent(userid, id -> new ArrayList<>());
	}

	private String nextId() {
		return String.valueOf(++lastId);
	}
}

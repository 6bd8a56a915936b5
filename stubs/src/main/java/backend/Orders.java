package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

/**
 * The backend stand-in's part for the cart, orders, offline transfer and returns. An order's
 * "state" is the order list it shows in (0 待付款, 2 待收货, 6 已完成, 4 退货, cancelled); nothing is
 * ever paid: an offline transfer is recorded for the platform to confirm.
 */
final class Orders implements Backend.Part {

	private final Backend backend;
	/** all orders, the returns (one per order, the latest) and the offline transfers sent */
	private List<JsonObject> orders;
	private final List<JsonObject> returns = new ArrayList<>();
	private final List<JsonObject> transfers = new ArrayList<>();

	Orders(Backend backend) {
		this.backend = backend;
	}

	/** The catalogue's orders and returns, once: their times are the server's start. */
	private void load() {
		if (orders != null) {
			return;
		}
		orders = new ArrayList<>();
		for (JsonElement row : backend.catalogue.getAsJsonArray("orders")) {
			JsonObject order = row.getAsJsonObject().deepCopy();
			order.addProperty("userid", backend.phones.get(order.remove("user").getAsString()));
			order.addProperty("createtime", Backend.now());
			if (!is(order, "state", "0")) {
				order.addProperty("paytime", Backend.now());
				order.addProperty("sendtime", Backend.now());
			}
			orders.add(order);
		}
		for (JsonElement row : backend.catalogue.getAsJsonArray("returns")) {
			returns.add(row.getAsJsonObject().deepCopy());
		}
	}

	@Override
	public JsonObject answer(String act, Map<String, String> p) {
		load();
		String userid = p.get("userid");
		switch (act) {
		case "41001": // 提交订单：已有的待付款订单(orderid)只换付款方式；付款不在此，订单待付款
			return submit(userid, p);
		case "11005": { // 订单列表：ordertypeid 0 待付款，2 待收货，6 已完成；新的在前
			String state = p.get("ordertypeid");
			if (!backend.accounts.containsKey(userid)) {
				return Backend.fail("用户不存在");
			}
			if (!"0".equals(state) && !"2".equals(state) && !"6".equals(state)) {
				return Backend.fail("订单状态错误");
			}
			List<JsonObject> rows = new ArrayList<>();
			for (JsonObject order : orders) {
				if (is(order, "userid", userid) && is(order, "state", state)) {
					rows.add(0, order);
				}
			}
			return Backend.ok("获取成功", Backend.list(Backend.page(rows, p)));
		}
		case "11006": { // 取消待付款的订单
			JsonObject order = order(p.get("orderid"), userid);
			if (order == null || !is(order, "state", "0")) {
				return Backend.fail("订单不存在或已不能取消");
			}
			order.addProperty("state", "cancelled");
			order.addProperty("OrdName", "已取消");
			return Backend.reply("1", "取消订单成功", "");
		}
		case "11009": { // 确认收货：待收货的订单完成
			JsonObject order = order(p.get("orderid"), null);
			if (order == null || !is(order, "state", "2")) {
				return Backend.fail("订单不存在或不是待收货的订单");
			}
			order.addProperty("state", "6");
			order.addProperty("OrdName", "已完成");
			return Backend.reply("1", "确认收货成功", "");
		}
		case "71006": { // 线下转账的收款账号
			if (!backend.accounts.containsKey(userid)) {
				return Backend.fail("用户不存在");
			}
			List<JsonObject> banks = new ArrayList<>();
			backend.catalogue.getAsJsonArray("offlinebanks").forEach(bank -> banks.add(bank.getAsJsonObject()));
			return Backend.ok("获取成功", Backend.list(banks));
		}
		case "71007": { // 提交线下转账：记下流水号与付款人，待平台确认，订单仍未付款
			JsonObject order = order(p.get("pcordid"), userid);
			JsonObject bank = null;
			for (JsonElement row : backend.catalogue.getAsJsonArray("offlinebanks")) {
				if (is(row.getAsJsonObject(), "bid", p.get("pcpaytype"))) {
					bank = row.getAsJsonObject();
				}
			}
			if (order == null || !is(order, "state", "0") && !is(order, "state", "2")) {
				return Backend.fail("订单不存在或不需付款");
			}
			if (bank == null || empty(p.get("pcpaycode")) || empty(p.get("username"))) {
				return Backend.fail("收款账号、流水号和付款人不能为空");
			}
			JsonObject transfer = new JsonObject();
			transfer.addProperty("pcordid", order.get("orderid").getAsString());
			transfer.addProperty("pcpaytype", bank.get("bid").getAsString());
			transfer.addProperty("bankname", bank.get("jtbbankname").getAsString());
			transfer.addProperty("pcpayname", bank.get("jtbname").getAsString());
			transfer.addProperty("pcpaycode", p.get("pcpaycode"));
			transfer.addProperty("pcprice", p.getOrDefault("pcprice", "0"));
			transfer.addProperty("pname", p.get("username"));
			transfer.addProperty("pcremark", "待平台确认");
			transfer.addProperty("pcurtime", Backend.now());
			transfers.add(transfer);
			return Backend.reply("1", "提交成功，请等待平台确认", "");
		}
		case "71008": { // 订单的转账记录(交易码)
			JsonObject order = order(p.get("pcordid"), userid);
			if (order == null) {
				return Backend.fail("订单不存在");
			}
			List<JsonObject> rows = new ArrayList<>();
			for (JsonObject transfer : transfers) {
				if (is(transfer, "pcordid", order.get("orderid").getAsString())) {
					rows.add(transfer);
				}
			}
			return Backend.ok("获取成功", Backend.list(rows));
		}
		case "51001": { // 退货列表：订单与其退货，新的在前
			List<JsonObject> rows = new ArrayList<>();
			for (JsonObject ret : returns) {
				JsonObject order = order(ret.get("orderid").getAsString(), userid);
				if (order != null) {
					JsonObject row = order.deepCopy();
					ret.entrySet().forEach(field -> row.add(field.getKey(), field.getValue()));
					rows.add(0, row);
				}
			}
			return Backend.ok("获取成功", Backend.list(Backend.page(rows, p)));
		}
		case "51002": { // 申请退货(已拒绝的可再次申请)，照片为 base64
			JsonObject order = order(p.get("orderid"), userid);
			JsonObject old = order == null ? null : Backend.find(returns, "orderid", order.get("orderid").getAsString());
			if (order == null || !is(order, "state", "2") && !is(order, "state", "6")
					&& !(old != null && is(old, "OrdName", "退货拒绝"))) {
				return Backend.fail("该订单不能申请退货");
			}
			if (empty(p.get("remark")) || empty(p.get("title"))) {
				return Backend.fail("退货原因和说明不能为空");
			}
			int photos = 0;
			try {
				for (int i = 1; i <= 9; i++) {
					if (!empty(p.get("retbaseimg" + i)) && Base64.getMimeDecoder().decode(p.get("retbaseimg" + i)).length > 0) {
						photos++;
					}
				}
			} catch (IllegalArgumentException e) {
				return Backend.fail("图片格式错误");
			}
			returns.remove(old);
			JsonObject ret = new JsonObject();
			ret.addProperty("rgcode", "R" + order.get("orderid").getAsString());
			ret.addProperty("orderid", order.get("orderid").getAsString());
			ret.addProperty("OrdName", "申请退货");
			ret.addProperty("title", p.get("title"));
			ret.addProperty("remark", p.get("remark"));
			ret.addProperty("regImg", String.valueOf(photos));
			returns.add(ret);
			order.addProperty("state", "4");
			return Backend.reply("1", "申请退货成功，请等待审核", "");
		}
		case "51005": { // 填写寄回商品的快递
			JsonObject ret = null;
			for (JsonObject row : returns) {
				if (is(row, "rgcode", p.get("rgcode")) && order(row.get("orderid").getAsString(), userid) != null) {
					ret = row;
				}
			}
			if (ret == null || !is(ret, "OrdName", "待发货")) {
				return Backend.fail("退货不存在或不是待发货的退货");
			}
			if (empty(p.get("urexpname")) || empty(p.get("urexpnumber")) || empty(p.get("urfee"))) {
				return Backend.fail("快递名称、单号和保价费不能为空");
			}
			ret.addProperty("OrdName", "退货中");
			ret.addProperty("urexpname", p.get("urexpname"));
			ret.addProperty("urexpnumber", p.get("urexpnumber"));
			ret.addProperty("urfee", p.get("urfee"));
			return Backend.reply("1", "提交成功", "");
		}
		default:
			return null;
		}
	}

	/**
	 * A new unpaid order of num of the product (a flash sale's by its sid) to the user's address,
	 * at the user's level discount less the coupon, which is used up; a cart row of the product goes.
	 * Paying offline (paytype 4) makes it an offline order (ordertype 3).
	 */
	private JsonObject submit(String userid, Map<String, String> p) {
		boolean offline = "4".equals(p.get("paytype"));
		if (!empty(p.get("orderid"))) {
			JsonObject order = order(p.get("orderid"), userid);
			if (order == null || !is(order, "state", "0")) {
				return Backend.fail("订单不存在或已不能付款");
			}
			if (offline) {
				order.addProperty("ordertype", "3");
			}
			return Backend.ok("订单已提交", id(order));
		}
		if (!backend.accounts.containsKey(userid)) {
			return Backend.fail("用户不存在");
		}
		JsonObject address = null;
		for (JsonObject row : backend.addresses.addresses(userid)) {
			if (is(row, "ID", p.get("addressid"))) {
				address = row;
			}
		}
		if (address == null) {
			return Backend.fail("请选择收货地址");
		}
		JsonObject product = backend.shop.product(p.get("productid"));
		String price = product == null ? null : product.get("pprice").getAsString();
		for (JsonElement snap : backend.catalogue.getAsJsonArray("snapups")) {
			if (product == null && is(snap.getAsJsonObject(), "sid", p.get("productid"))) {
				product = backend.shop.product(snap.getAsJsonObject().get("pid").getAsString());
				price = snap.getAsJsonObject().get("newprice").getAsString();
			}
		}
		if (product == null) {
			return Backend.fail("商品不存在");
		}
		int num = p.getOrDefault("num", "").matches("[1-9]\\d{0,5}") ? Integer.parseInt(p.get("num")) : 0;
		if (num < 1 || num > product.get("pnum").getAsInt()) {
			return Backend.fail("库存不足");
		}
		BigDecimal total = new BigDecimal(price).multiply(BigDecimal.valueOf(num))
				.multiply(new BigDecimal(backend.accountActs.details(userid).get("discount").getAsString())).movePointLeft(1);
		JsonObject coupon = null;
		if (!empty(p.get("vid")) && (coupon = backend.addresses.useCoupon(userid, p.get("vid"))) == null) {
			return Backend.fail("优惠券不可用");
		}
		if (coupon != null) {
			total = total.subtract(new BigDecimal(coupon.get("vdenomination").getAsString())).max(BigDecimal.ZERO);
		}
		JsonObject order = new JsonObject();
		order.addProperty("state", "0");
		order.addProperty("userid", userid);
		order.addProperty("orderid", String.valueOf(2001 + orders.size()));
		order.addProperty("pid", p.get("productid"));
		order.add("pname", product.get("pname"));
		order.add("pimg", product.get("showimg"));
		order.addProperty("pnum", String.valueOf(num));
		order.addProperty("pprice", price);
		order.addProperty("originalprice", price);
		order.addProperty("strprosection", price);
		order.addProperty("ototalprice", total.setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString());
		order.addProperty("payactual", "0");
		order.addProperty("OrdName", "待付款");
		order.addProperty("ordertype", offline ? "3" : p.getOrDefault("ordertype", "0"));
		order.addProperty("pcategory", empty(p.get("cartnum")) ? "0" : p.get("cartnum"));
		order.addProperty("isProsection", "0");
		order.add("Receiver", address.get("receiver"));
		order.add("PhoneNum", address.get("phoneNum"));
		order.add("province", address.get("province"));
		order.add("city", address.get("city"));
		order.add("region", address.get("region"));
		order.add("detailaddress", address.get("detailAddress"));
		order.addProperty("invoiceid", p.getOrDefault("invoiceid", ""));
		order.addProperty("remark", p.getOrDefault("remark", ""));
		order.addProperty("createtime", Backend.now());
		orders.add(order);
		if (!empty(p.get("cartid"))) {
			backend.carts.getOrDefault(userid, new ArrayList<>()).removeIf(row -> is(row, "pid", p.get("productid")));
		}
		return Backend.ok("订单已提交", id(order));
	}

	private static JsonObject id(JsonObject order) {
		JsonObject data = new JsonObject();
		data.add("orderid", order.get("orderid"));
		return data;
	}

	/** The order of that id (of that user, when a user is given), or null. */
	private JsonObject order(String orderid, String userid) {
		for (JsonObject order : orders) {
			if (is(order, "orderid", orderid) && (userid == null || is(order, "userid", userid))) {
				return order;
			}
		}
		return null;
	}

	private static boolean is(JsonObject row, String field, String value) {
		return row.has(field) && !row.get(field).isJsonNull() && row.get(field).getAsString().equals(value);
	}

	private static boolean empty(String value) {
		return value == null || value.trim().isEmpty();
	}
}

package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The backend stand-in's part for the wallet, bank cards, withdrawals and messages. */
final class Wallet implements Backend.Part {

	/** The message kinds, in the order of the unread counts (My center's message1..4). */
	private static final List<String> KINDS = List.of("71001", "71014", "71015", "71016");

	private final Backend backend;
	/** balance, bank cards, withdrawals (newest first) and messages of each user */
	private final Map<String, BigDecimal> balances = new HashMap<>();
	private final Map<String, List<JsonObject>> cards = new HashMap<>();
	private final Map<String, List<JsonObject>> withdrawals = new HashMap<>();
	private final Map<String, List<JsonObject>> messages = new HashMap<>();
	private int lastId = 0;

	Wallet(Backend backend) {
		this.backend = backend;
	}

	/** Takes the catalogue's wallets and messages (by phone number), once the accounts are registered. */
	void load() {
		for (JsonElement row : backend.catalogue.getAsJsonArray("wallets")) {
			JsonObject wallet = row.getAsJsonObject();
			String id = backend.phones.get(wallet.get("PhoneNum").getAsString());
			balances.put(id, wallet.get("balance").getAsBigDecimal());
			for (JsonElement card : wallet.getAsJsonArray("bankcards")) {
				card.getAsJsonObject().addProperty("bcid", String.valueOf(++lastId));
				rows(cards, id).add(card.getAsJsonObject());
			}
			wallet.getAsJsonArray("withdrawals").forEach(w -> rows(withdrawals, id).add(w.getAsJsonObject()));
		}
		for (JsonElement row : backend.catalogue.getAsJsonArray("messages")) {
			JsonObject message = row.getAsJsonObject().deepCopy();
			message.addProperty("isread", "0");
			rows(messages, backend.phones.get(message.remove("PhoneNum").getAsString())).add(message);
		}
		messages.keySet().forEach(this::countUnread);
	}

	@Override
	public JsonObject answer(String act, Map<String, String> p) {
		String id = p.get("userid");
		if (!act.matches("3100[5-9]|31010|7100[14]|7101[4-6]")) { // 31005-31010, 71001, 71004, 71014-71016
			return null;
		}
		if (!backend.accounts.containsKey(id)) {
			return Backend.fail("用户不存在");
		}
		switch (act) {
		case "31005": // 余额
			return Backend.ok("获取成功", new JsonPrimitive(balance(id).toPlainString()));
		case "31006": { // 提现到银行卡
			JsonObject card = Backend.find(rows(cards, id), "bcid", p.get("bankid"));
			if (card == null) {
				return Backend.fail("请选择银行卡");
			}
			BigDecimal money;
			try {
				money = new BigDecimal(p.getOrDefault("money", ""));
			} catch (NumberFormatException e) {
				return Backend.fail("提现金额格式错误");
			}
			if (money.signum() <= 0) {
				return Backend.fail("提现金额格式错误");
			}
			if (money.compareTo(balance(id)) > 0) {
				return Backend.fail("提现超出余额");
			}
			balances.put(id, balance(id).subtract(money));
			JsonObject withdrawal = new JsonObject();
			for (String field : new String[] { "bbank", "baddress", "bbankcode", "busername" }) {
				withdrawal.add(field, card.get(field));
			}
			withdrawal.addProperty("money", money.toPlainString());
			withdrawal.addProperty("wcreatetime", Backend.now());
			withdrawal.addProperty("wreceiptid", "W" + System.currentTimeMillis());
			withdrawal.addProperty("wstatu", "1");
			rows(withdrawals, id).add(0, withdrawal);
			return Backend.ok("提现申请已提交，请等待审核", new JsonPrimitive(balance(id).toPlainString()));
		}
		case "31007": { // 添加银行卡
			JsonObject card = new JsonObject();
			String[][] fields = { { "bbank", "bankname" }, { "bbankcode", "bankcode" }, { "baddress", "subbranch" },
					{ "busername", "username" } };
			for (String[] field : fields) {
				if (p.getOrDefault(field[1], "").trim().isEmpty()) {
					return Backend.fail("请填写完整的银行卡信息");
				}
				card.addProperty(field[0], p.get(field[1]).trim());
			}
			card.addProperty("bcid", String.valueOf(++lastId));
			card.addProperty("bstatu", p.getOrDefault("isdefault", "2"));
			card.addProperty("bcreatetime", Backend.now());
			rows(cards, id).add(card);
			return Backend.ok("添加成功", card.get("bcid"));
		}
		case "31008": // 我的银行卡
			return Backend.ok("获取成功", Backend.list(Backend.page(rows(cards, id), p)));
		case "31009": // 提现记录
			return Backend.ok("获取成功", Backend.list(Backend.page(rows(withdrawals, id), p)));
		case "31010": { // 删除银行卡
			JsonObject card = Backend.find(rows(cards, id), "bcid", p.get("bcid"));
			if (card == null) {
				return Backend.fail("银行卡不存在");
			}
			rows(cards, id).remove(card);
			return Backend.ok("删除成功", new JsonPrimitive(""));
		}
		case "71004": { // 消息个数: 抵扣劵、发货、退货的未读个数
			int[] unread = countUnread(id);
			JsonObject counts = new JsonObject();
			counts.addProperty("voucherCount", String.valueOf(unread[0]));
			counts.addProperty("orderCount", String.valueOf(unread[2]));
			counts.addProperty("retgoodCount", String.valueOf(unread[3]));
			JsonObject data = new JsonObject();
			data.add("List", Backend.list(List.of(counts)).get("list"));
			return Backend.ok("获取成功", data);
		}
		default: { // 71001 抵扣劵、71014 支付、71015 发货、71016 退货提醒: 列出即为已读
			List<JsonObject> kind = new ArrayList<>();
			for (JsonObject message : rows(messages, id)) {
				if (message.get("act").getAsString().equals(act)) {
					kind.add(0, message);
				}
			}
			List<JsonObject> page = Backend.page(kind, p);
			JsonObject data = Backend.list(page);
			page.forEach(message -> message.addProperty("isread", "1"));
			countUnread(id);
			return Backend.ok("获取成功", data);
		}
		}
	}

	private BigDecimal balance(String id) {
		return balances.getOrDefault(id, BigDecimal.ZERO.setScale(2));
	}

	/** Recounts the user's unread messages of each kind into the backend's counts (71020). */
	private int[] countUnread(String id) {
		int[] counts = new int[KINDS.size()];
		for (JsonObject message : rows(messages, id)) {
			if (message.get("isread").getAsString().equals("0")) {
				counts[KINDS.indexOf(message.get("act").getAsString())]++;
			}
		}
		backend.unread.put(id, counts);
		return counts;
	}

	private static List<JsonObject> rows(Map<String, List<JsonObject>> rows, String id) {
		return rows.computeIfAbsent(id, key -> new ArrayList<>());
	}
}

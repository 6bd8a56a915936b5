package backend;

import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import javax.imageio.ImageIO;

/** The backend stand-in's part for accounts, passwords, my information, my center and the daily sign-in. */
final class Accounts implements Backend.Part {

	private final Backend backend;
	private final Random random = new Random();
	/** level and points of each user (a copy of the catalogue's first "userdetails" row) */
	private final Map<String, JsonObject> details = new HashMap<>();
	/** the user of each third-party account, by "LoginType App_Key" */
	private final Map<String, String> thirdParty = new HashMap<>();
	/** the day each user last signed in the forum */
	private final Map<String, String> signedOn = new HashMap<>();

	Accounts(Backend backend) {
		this.backend = backend;
	}

	JsonObject details(String id) {
		return details.computeIfAbsent(id,
				k -> backend.catalogue.getAsJsonArray("userdetails").get(0).getAsJsonObject().deepCopy());
	}

	@Override
	public JsonObject answer(String act, Map<String, String> p) {
		String phone = p.getOrDefault("phonenum", "");
		JsonObject user = backend.accounts.get(p.get("userid"));
		switch (act) {
		case "10000": // 注册、修改密码: 发送验证码
			if (!phone.matches("1[3-9]\\d{9}")) {
				return Backend.fail("手机号码格式错误");
			}
			return code();
		case "10003": // 忘记密码: 发送验证码
			if (!backend.phones.containsKey(phone)) {
				return Backend.fail("该手机号码未注册");
			}
			return code();
		case "10001": { // 注册
			String name = p.getOrDefault("username", "");
			String password = p.getOrDefault("password", "");
			if (!phone.matches("1[3-9]\\d{9}") || name.isEmpty() || password.isEmpty()) {
				return Backend.fail("注册信息不完整");
			}
			if (backend.phones.containsKey(phone)) {
				return Backend.fail("该手机号码已注册");
			}
			return backend.signIn(backend.register(phone, password, name), "注册成功");
		}
		case "10004": { // 重置密码
			String id = backend.phones.get(phone);
			if (id == null || p.getOrDefault("password", "").isEmpty()) {
				return Backend.fail("该手机号码未注册");
			}
			backend.accounts.get(id).addProperty("Password", p.get("password"));
			backend.accounts.get(id).addProperty("UpTime", Backend.now());
			return Backend.reply("1", "密码修改成功", "");
		}
		case "10030": { // 第三方登录: 找到或注册该平台账号的用户
			String key = p.get("LoginType") + " " + p.get("App_Key");
			if (p.getOrDefault("App_Key", "").isEmpty() || !p.getOrDefault("LoginType", "").matches("[123]")) {
				return Backend.fail("授权信息错误");
			}
			String id = thirdParty.get(key);
			if (id == null) {
				id = backend.register("", "", p.getOrDefault("username", ""));
				backend.accounts.get(id).addProperty("RegType", p.get("LoginType"));
				backend.accounts.get(id).addProperty("OpenInfo", p.get("App_Key"));
				backend.accounts.get(id).addProperty("HeadUrl", p.getOrDefault("loginurl", ""));
				thirdParty.put(key, id);
			}
			return backend.signIn(id, "登录成功");
		}
		case "31001": // 修改头像或昵称
			if (user == null) {
				return Backend.fail("用户不存在");
			}
			if (!p.getOrDefault("imgbase64", "").isEmpty()) {
				String colour = colourOf(p.get("imgbase64"));
				if (colour == null) {
					return Backend.fail("头像图片无法识别");
				}
				String path = "/upload/head/" + user.get("ID").getAsString() + "_" + System.currentTimeMillis() + ".png";
				backend.catalogue.getAsJsonObject("images").addProperty(path, colour);
				user.addProperty("HeadUrl", path);
				return Backend.ok("头像修改成功", user);
			}
			if (p.getOrDefault("nickname", "").isEmpty()) {
				return Backend.fail("昵称不能为空");
			}
			user.addProperty("Username", p.get("nickname"));
			return Backend.ok("昵称修改成功", user);
		case "61011": // 今天是否已签到: Code 1 为未签到
			if (user == null) {
				return Backend.fail("用户不存在");
			}
			return today().equals(signedOn.get(p.get("userid"))) ? Backend.fail("今天已签到") : Backend.reply("1", "今天未签到", "");
		case "61006": { // 签到: 每天一次, 积分加 2
			if (user == null) {
				return Backend.fail("用户不存在");
			}
			if (today().equals(signedOn.get(p.get("userid")))) {
				return Backend.fail("今天已签到，明天再来吧");
			}
			signedOn.put(p.get("userid"), today());
			JsonObject level = details(p.get("userid"));
			level.addProperty("totalintegral", new BigDecimal(level.get("totalintegral").getAsString()).add(BigDecimal.valueOf(2)).toPlainString());
			return Backend.reply("1", "签到成功，积分+2", "");
		}
		default:
			return null;
		}
	}

	/** A new six-digit code in Data, as an SMS would bring it. */
	private JsonObject code() {
		return Backend.reply("1", "验证码已发送", String.format("%06d", random.nextInt(1000000)));
	}

	private static String today() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	/** The colour at the middle of an uploaded picture (the served pictures are one colour each), or null. */
	private static String colourOf(String base64) {
		try {
			BufferedImage image = ImageIO.read(new ByteArrayInputStream(Base64.getMimeDecoder().decode(base64)));
			return image == null ? null
					: String.format("#%06x", image.getRGB(image.getWidth() / 2, image.getHeight() / 2) & 0xffffff);
		} catch (IOException | IllegalArgumentException e) {
			return null;
		}
	}
}

package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The backend stand-in's part for the learning class, articles and their collections, the experts forum, my posts and the about pages. */
final class Learning implements Backend.Part {

	private final Backend backend;
	/** the ids of the articles each user collected, the latest first */
	private final Map<String, List<String>> collected = new HashMap<>();

	/** the forum's posts, the latest first, with their replies (read from the catalogue once the accounts are there) */
	private List<JsonObject> posts;
	/** pictures uploaded for posts, by path */
	private final Map<String, byte[]> uploads = new HashMap<>();
	private int uploaded;
	private final List<JsonObject> feedback = new ArrayList<>();

	Learning(Backend backend) {
		this.backend = backend;
	}

	private List<JsonObject> posts() {
		if (posts == null) {
			posts = new ArrayList<>();
			for (JsonElement post : backend.catalogue.getAsJsonArray("forum")) {
				posts.add(author(post.getAsJsonObject().deepCopy(), "articleauthor"));
				for (JsonElement reply : posts.get(posts.size() - 1).getAsJsonArray("replies")) {
					author(reply.getAsJsonObject(), "UserName");
				}
			}
		}
		return posts;
	}

	/** Gives a catalogue row written by the catalogue's account its author's id and name. */
	private JsonObject author(JsonObject row, String nameField) {
		if (row.has("phone")) {
			String id = backend.phones.get(row.get("phone").getAsString());
			row.addProperty("ForginID", id);
			row.add(nameField, backend.accounts.get(id).get("Username"));
		}
		return row;
	}

	@Override
	public JsonObject answer(String act, Map<String, String> p) {
		switch (act) {
		case "21001": { // 学艺课堂: 栏目、轮播图和栏目的文章
			if (!tab(p.get("parentid"))) {
				return Backend.fail("栏目不存在");
			}
			return articles(p, p.get("parentid"), null, null);
		}
		case "61001": { // 筛选分类: tid 的下一级
			if (p.get("tid") == null || p.get("tid").isEmpty()) {
				return Backend.fail("参数错误");
			}
			JsonArray sorts = new JsonArray();
			for (JsonElement sort : backend.catalogue.getAsJsonArray("articlesorts")) {
				if (p.get("tid").equals(sort.getAsJsonObject().get("jparentid").getAsString())) {
					sorts.add(sort);
				}
			}
			JsonObject data = new JsonObject();
			data.add("typelist", sorts);
			return Backend.ok("获取成功", data);
		}
		case "61009": { // 按分类筛选文章: attwoid 为 0 时是一级分类下的全部
			if (!tab(p.get("parentid")) || p.get("atoneid") == null || p.get("attwoid") == null) {
				return Backend.fail("参数错误");
			}
			return articles(p, p.get("parentid"), p.get("atoneid"), p.get("attwoid"));
		}
		case "61002": // 收藏文章
		case "61003": // 是否已收藏
		case "61007": { // 取消收藏
			if (!backend.accounts.containsKey(p.get("userid"))) {
				return Backend.fail("用户不存在");
			}
			if (article(p.get("tid")) == null) {
				return Backend.fail("文章不存在");
			}
			List<String> ids = collected.computeIfAbsent(p.get("userid"), k -> new ArrayList<>());
			boolean has = ids.contains(p.get("tid"));
			if (act.equals("61003")) {
				return has ? Backend.reply("1", "已收藏", "") : Backend.fail("未收藏");
			}
			if (act.equals("61002")) {
				if (has) {
					return Backend.fail("已收藏过该文章");
				}
				ids.add(0, p.get("tid"));
				return Backend.reply("1", "收藏成功", p.get("tid"));
			}
			if (!ids.remove(p.get("tid"))) {
				return Backend.fail("未收藏该文章");
			}
			return Backend.reply("1", "取消收藏成功", "");
		}
		case "61008": { // 收藏的文章
			if (!backend.accounts.containsKey(p.get("userid"))) {
				return Backend.fail("用户不存在");
			}
			List<JsonObject> rows = new ArrayList<>();
			for (String id : collected.getOrDefault(p.get("userid"), new ArrayList<>())) {
				rows.add(row(article(id), "aid", "jid", "title", "jtitle", "logourl", "jimgurl", "context", "jcontext",
						"createtime", "createtime", "readamount", "jreadamount"));
			}
			return Backend.ok("获取成功", Backend.list(rows));
		}
		case "71025": // 我发布的帖子, 带别人的回复数
		case "71026": { // 我参与的: 我的回复和别人对我的帖子的回复
			String user = p.get("userid");
			if (!backend.accounts.containsKey(user)) {
				return Backend.fail("用户不存在");
			}
			List<JsonObject> rows = new ArrayList<>();
			for (JsonObject post : posts()) {
				boolean mine = user.equals(post.get("ForginID").getAsString());
				int others = 0;
				for (JsonElement element : post.getAsJsonArray("replies")) {
					JsonObject reply = element.getAsJsonObject();
					boolean byMe = user.equals(reply.get("ForginID").getAsString());
					others += byMe ? 0 : 1;
					if (act.equals("71026") && (byMe || mine)) {
						JsonObject row = row(post, "ArticleID", "articleid", "cid", "categoryid", "ArticleTitle", "articletitle",
								"ArticleDescription", "ArticleDescription", "Content", "articlecontent");
						row.add("ObjectID", reply.get("ObjectID"));
						row.add("ForginID", reply.get("ForginID"));
						row.add("UserName", reply.get("UserName"));
						row.add("ArticleContent", reply.get("Content"));
						rows.add(row);
					}
				}
				if (act.equals("71025") && mine) {
					JsonObject row = row(post, "ArticleID", "articleid", "Cid", "categoryid", "ArticleTitle", "articletitle",
							"ArticleDescription", "ArticleDescription", "ArticleContent", "articlecontent");
					row.addProperty("ArticleCount", String.valueOf(others));
					rows.add(row);
				}
			}
			return Backend.ok("获取成功", Backend.list(Backend.page(rows, p)));
		}
		case "71005": { // 关于我们: 介绍、故事、荣誉的文字
			JsonObject about = backend.catalogue.getAsJsonObject("about");
			if (!about.has(p.getOrDefault("type", ""))) {
				return Backend.fail("类型错误");
			}
			return Backend.reply("1", "获取成功", about.get(p.get("type")).getAsString());
		}
		case "31003": { // 意见反馈
			if (p.get("remark") == null || p.get("remark").trim().isEmpty()) {
				return Backend.fail("反馈内容不能为空");
			}
			JsonObject row = new JsonObject();
			row.addProperty("userid", p.getOrDefault("userid", ""));
			row.addProperty("remark", p.get("remark").trim());
			row.addProperty("createtime", Backend.now());
			feedback.add(row);
			return Backend.reply("1", "感谢您的反馈", "");
		}
		default:
			return null;
		}
	}

	/**
	 * The forum's server (/foruminfo/list, total, hitcount, delete, /posts, /upload, /remove, answered
	 * {"result":"ok","data":[...]}, a failure with its message in data[0].msg), the pictures uploaded
	 * to it, and the web pages of an article (wzxq.aspx), a post (zjjbxq.aspx) and the about pages
	 * (gyjtb.aspx); null for other paths.
	 */
	byte[] serve(String path, Map<String, String> p) {
		synchronized (backend) {
			if (uploads.containsKey(path)) {
				return uploads.get(path);
			}
			String text = page(path.toLowerCase(), p);
			return text == null ? null : text.getBytes(StandardCharsets.UTF_8);
		}
	}

	private String page(String path, Map<String, String> p) {
		JsonObject post = null;
		for (JsonObject row : posts()) {
			if (row.get("articleid").getAsString().equals(p.getOrDefault("artid", p.get("id")))) {
				post = row;
			}
		}
		switch (path) {
		case "/foruminfo/list": {
			if (p.get("cid") == null || p.get("pageindex") == null) {
				return forum("参数错误", null);
			}
			List<JsonObject> rows = new ArrayList<>();
			for (JsonObject row : posts()) {
				if (row.get("categoryid").getAsString().equals(p.get("cid"))) {
					JsonObject listed = row.deepCopy();
					listed.remove("replies");
					listed.addProperty("row_id", String.valueOf(rows.size() + 1));
					listed.addProperty("subcount", String.valueOf(row.getAsJsonArray("replies").size()));
					rows.add(listed);
				}
			}
			Map<String, String> page = new HashMap<>(p);
			page.put("pageno", p.get("pageindex"));
			return forum(null, Backend.page(rows, page));
		}
		case "/foruminfo/total": {
			long views = 0;
			for (JsonObject row : posts()) {
				views += row.get("viewcount").getAsLong();
			}
			JsonObject total = new JsonObject();
			total.addProperty("viewcount", String.valueOf(views));
			total.addProperty("artcount", String.valueOf(posts().size()));
			return forum(null, List.of(total));
		}
		case "/foruminfo/hitcount":
			if (post == null) {
				return forum("帖子不存在", null);
			}
			post.addProperty("hitcount", String.valueOf(post.get("hitcount").getAsLong() + 1));
			return forum(null, List.of(message("点赞成功")));
		case "/foruminfo/delete":
			if (post == null) {
				return forum("帖子不存在", null);
			}
			posts().remove(post);
			return forum(null, List.of(message("删除成功")));
		case "/upload": {
			byte[] picture;
			try {
				picture = Base64.getMimeDecoder().decode(p.getOrDefault("UserImg", ""));
			} catch (IllegalArgumentException e) {
				picture = new byte[0];
			}
			if (picture.length == 0) {
				return forum("图片格式错误", null);
			}
			String at = "/upload/forum/u" + ++uploaded + "." + p.getOrDefault("Format", "png");
			uploads.put(at, picture);
			return forum(null, List.of(message(at)));
		}
		case "/remove":
			if (uploads.remove(p.getOrDefault("ImgUrl", "")) == null) {
				return forum("图片不存在", null);
			}
			return forum(null, List.of(message("删除成功")));
		case "/posts": {
			JsonObject user = backend.accounts.get(p.getOrDefault("UserID", ""));
			String images = p.getOrDefault("ImgUrl", "");
			if (user == null) {
				return forum("用户不存在", null);
			}
			if (!List.of("1", "2", "3", "4").contains(p.getOrDefault("CID", ""))) {
				return forum("请选择发布至栏目类别", null);
			}
			if (p.getOrDefault("Title", "").trim().isEmpty() || p.getOrDefault("Content", "").trim().isEmpty()) {
				return forum("标题和内容不能为空", null);
			}
			for (String image : images.split(",")) {
				if (!image.isEmpty() && !uploads.containsKey(image)) {
					return forum("图片不存在: " + image, null);
				}
			}
			JsonObject row = new JsonObject();
			long id = 0;
			for (JsonObject old : posts()) {
				id = Math.max(id, old.get("articleid").getAsLong());
			}
			row.addProperty("articleid", String.valueOf(id + 1));
			row.addProperty("articletitle", p.get("Title"));
			row.addProperty("articlecontent", p.get("Content"));
			row.addProperty("ArticleDescription", images);
			row.add("articleauthor", user.get("Username"));
			row.add("ForginID", user.get("ID"));
			row.addProperty("categoryid", p.get("CID"));
			row.addProperty("hitcount", "0");
			row.addProperty("viewcount", "0");
			row.addProperty("auditflag", "1");
			row.addProperty("createtime", Backend.now());
			row.add("replies", new JsonArray());
			posts().add(0, row);
			return forum(null, List.of(message("发布成功")));
		}
		case "/zjjbxq.aspx": {
			if (post == null) {
				return html("话题不存在", "");
			}
			post.addProperty("viewcount", String.valueOf(post.get("viewcount").getAsLong() + 1));
			StringBuilder body = new StringBuilder("<p>" + post.get("articleauthor").getAsString() + "</p><p>"
					+ post.get("articlecontent").getAsString() + "</p>");
			for (String image : post.get("ArticleDescription").getAsString().split(",")) {
				body.append(image.isEmpty() ? "" : "<img src=\"http://img.example" + image + "\">");
			}
			for (JsonElement reply : post.getAsJsonArray("replies")) {
				body.append("<p>").append(reply.getAsJsonObject().get("UserName").getAsString()).append("：")
						.append(reply.getAsJsonObject().get("Content").getAsString()).append("</p>");
			}
			return html(post.get("articletitle").getAsString(), body.toString());
		}
		case "/wzxq.aspx": {
			JsonObject article = article(p.get("id"));
			if (article == null) {
				return html("文章不存在", "");
			}
			article.addProperty("jreadamount", String.valueOf(article.get("jreadamount").getAsLong() + 1));
			return html(article.get("jtitle").getAsString(), "<p>" + article.get("createtime").getAsString()
					+ "</p><img src=\"http://img.jadeshop.example" + article.get("jimgurl").getAsString()
					+ "\"><p>" + article.get("jcontext").getAsString() + "</p>");
		}
		case "/gyjtb.aspx": {
			JsonObject about = backend.catalogue.getAsJsonObject("about");
			String t = p.getOrDefault("t", "");
			return about.has(t) ? html("关于珍宝汇", "<p>" + about.get(t).getAsString() + "</p>") : html("页面不存在", "");
		}
		case "/djxq.aspx": // My information's level and points pages, the coupons' explanation
		case "/jfxq.aspx":
		case "/dkq.aspx": {
			JsonArray page = backend.catalogue.getAsJsonObject("pages").getAsJsonArray(path.substring(1, path.indexOf('.')));
			return html(page.get(0).getAsString(), "<p>" + page.get(1).getAsString() + "</p>");
		}
		default:
			return null;
		}
	}

	/** A row of fields of another: pairs of its name in the row and in the other. */
	private static JsonObject row(JsonObject from, String... names) {
		JsonObject row = new JsonObject();
		for (int i = 0; i < names.length; i += 2) {
			row.add(names[i], from.get(names[i + 1]));
		}
		return row;
	}

	/** An answer of the forum's server: the rows, or a failure with its message. */
	private static String forum(String failure, List<JsonObject> rows) {
		JsonObject answer = new JsonObject();
		answer.addProperty("result", failure == null ? "ok" : "error");
		JsonArray data = new JsonArray();
		(failure == null ? rows : List.of(message(failure))).forEach(data::add);
		answer.add("data", data);
		return answer.toString();
	}

	private static JsonObject message(String msg) {
		JsonObject row = new JsonObject();
		row.addProperty("msg", msg);
		return row;
	}

	private static String html(String title, String body) {
		return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
				+ "</h1>" + body + "</body></html>";
	}

	/** The articles of a tab (and of a sort, attwoid "0" for all of the first level), a page of them with the tab's banner. */
	private JsonObject articles(Map<String, String> p, String tab, String one, String two) {
		List<JsonObject> rows = new ArrayList<>();
		JsonArray banner = new JsonArray();
		for (JsonElement element : backend.catalogue.getAsJsonArray("articles")) {
			JsonObject article = element.getAsJsonObject();
			if (!article.get("typeid").getAsString().equals(tab)) {
				continue;
			}
			if (article.get("banner").getAsBoolean()) {
				JsonObject img = new JsonObject();
				img.add("imgUrl", article.get("jimgurl"));
				img.add("imgDescription", article.get("jtitle"));
				img.addProperty("isUse", "1");
				banner.add(img);
			}
			if (one == null || one.equals(article.get("atoneid").getAsString())
					&& (two.equals("0") || two.equals(article.get("attwoid").getAsString()))) {
				rows.add(article);
			}
		}
		JsonObject data = Backend.list(Backend.page(rows, p));
		data.add("articlelist", data.remove("list"));
		data.add("imglist", banner);
		data.add("typelist", backend.catalogue.getAsJsonArray("articletabs"));
		return Backend.ok("获取成功", data);
	}

	private boolean tab(String jid) {
		return Backend.find(backend.catalogue.getAsJsonArray("articletabs"), "jid", jid) != null;
	}

	JsonObject article(String jid) {
		return Backend.find(backend.catalogue.getAsJsonArray("articles"), "jid", jid);
	}
}

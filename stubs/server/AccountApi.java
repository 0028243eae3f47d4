package server;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Part of the backend server stand-in: accounts, SMS codes, sessions, system parameters, feedback,
 * collections and statistics records (/uc/member/*, /uc/getSystemParam, /uc/statistics/*).
 */
final class AccountApi extends Api {

	private final SecureRandom random = new SecureRandom();

	AccountApi(Store db) {
		super(db);
	}

	@Override
	Reply handle(Req r) {
		switch (r.path) {
		case "/uc/getSystemParam": return systemParam(r);
		case "/uc/member/checkMobile": return ok(r, "result", db.find("users", "mobile", r.p("mobile")) != null);
		case "/uc/member/getRegisterCode": return sendCode(r, "register");
		case "/uc/member/getResetCode": return sendCode(r, "reset");
		case "/uc/member/register": return register(r);
		case "/uc/member/resetPassword": return resetPassword(r);
		case "/uc/member/login": return login(r);
		case "/uc/member/changePassword": return changePassword(r);
		case "/uc/member/logout": return logout(r);
		case "/uc/member/feedback": return feedback(r);
		case "/uc/member/getCollect": return getCollect(r);
		case "/uc/member/doCollect": return doCollect(r);
		case "/uc/member/getCollectList": return collectList(r);
		case "/uc/statistics/save": return saveStatistics(r);
		default: return null;
		}
	}

	/** type 1 system parameters (this server's own addresses), 2 welcome images, 3 version. */
	private Reply systemParam(Req r) {
		String type = r.p("type");
		if (type.equals("1")) {
			Map<String, Object> v = new LinkedHashMap<String, Object>(db.system);
			v.put("fileServerPath", r.root);
			v.put("imageServerPath", r.root + "/img");
			v.put("docServerPath", r.root + "/doc");
			v.put("webURL", r.root + "/res/index.html");
			v.put("shareURL", r.root + "/res/download.html");
			v.put("healthServerIP", r.root + "/");
			v.put("codeImg", r.root + "/img/code.png");
			return ok(r, "value", v);
		}
		if (type.equals("2"))
			return ok(r, "value", db.welcome);
		if (type.equals("3")) {
			Map<String, Object> v = new LinkedHashMap<String, Object>(db.version);
			v.put("url", r.root + "/res/" + s(db.version, "file"));
			v.remove("file");
			return ok(r, "value", v);
		}
		return fail("400", "未知参数类型");
	}

	private Reply sendCode(Req r, String purpose) {
		String mobile = r.p("mobile");
		if (!mobile.matches("1[0-9]{10}"))
			return fail("400", "手机号码格式不正确");
		boolean known = db.find("users", "mobile", mobile) != null;
		if (purpose.equals("register") && known)
			return fail("409", "手机号码已注册");
		if (purpose.equals("reset") && !known)
			return fail("404", "手机号码不存在");
		String code = String.format("%06d", random.nextInt(1000000));
		String ticket = UUID.randomUUID().toString().replace("-", "");
		db.smsChecks.put(mobile, Store.row("code", code, "ticket", ticket, "purpose", purpose));
		SmsGateway.send(mobile, code);
		return ok(r, "ticket", ticket, "mobile", mobile);
	}

	/** Null when mobile/code/ticket match a pending code for that purpose, else the failure. */
	private Reply checkCode(Req r, String purpose) {
		Map<String, Object> c = db.smsChecks.get(r.p("mobile"));
		if (c == null || !s(c, "purpose").equals(purpose) || !s(c, "code").equals(r.p("code")))
			return fail("402", "验证码错误");
		if (!r.p("ticket").isEmpty() && !r.p("ticket").equals(s(c, "ticket")))
			return fail("402", "验证码已失效，请重新获取");
		if (r.p("password").isEmpty())
			return fail("400", "请输入密码");
		return null;
	}

	private Reply register(Req r) {
		String mobile = r.p("mobile");
		if (db.find("users", "mobile", mobile) != null)
			return fail("409", "手机号码已注册");
		Reply bad = checkCode(r, "register");
		if (bad != null)
			return bad;
		db.smsChecks.remove(mobile);
		String uid = String.valueOf(db.nextId());
		db.insert("users", Store.row("uid", uid, "mobile", mobile, "password", r.p("password"), "nickname", "",
				"sex", 0L, "imageUrl", "", "birthday", 0L, "createTime", now()));
		return envelope(true, "", "200", "注册成功", attrs("uid", uid, "mobile", mobile));
	}

	private Reply resetPassword(Req r) {
		Map<String, Object> u = db.find("users", "mobile", r.p("mobile"));
		if (u == null)
			return fail("404", "手机号码不存在");
		Reply bad = checkCode(r, "reset");
		if (bad != null)
			return bad;
		db.smsChecks.remove(r.p("mobile"));
		u.put("password", r.p("password"));
		return envelope(true, "", "200", "修改成功", attrs());
	}

	private Reply login(Req r) {
		Map<String, Object> u = db.find("users", "mobile", r.p("mobile"));
		if (u == null)
			return fail("404", "用户不存在，请先注册");
		if (r.p("password").isEmpty() || !r.p("password").equals(s(u, "password")))
			return fail("401", "密码错误");
		String sid = UUID.randomUUID().toString().replace("-", "");
		db.sessions.put(sid, s(u, "uid"));
		// the fields of S_UserData the app keeps
		return envelope(true, sid, "200", "登录成功", attrs("uid", s(u, "uid"), "mobile", s(u, "mobile"), "nickname", s(u, "nickname"),
				"sex", n(u, "sex"), "imageUrl", s(u, "imageUrl"), "birthday", n(u, "birthday"), "sid", sid));
	}

	private Reply changePassword(Req r) {
		Map<String, Object> u = user(r);
		if (u == null)
			return needLogin();
		if (!r.p("originalPassword").equals(s(u, "password")))
			return fail("401", "原密码错误");
		if (r.p("password").isEmpty())
			return fail("400", "请输入新密码");
		u.put("password", r.p("password"));
		return envelope(true, r.p("sid"), "200", "修改成功", attrs());
	}

	private Reply logout(Req r) {
		db.sessions.remove(r.p("sid"));
		return envelope(true, "", "200", "已退出", attrs());
	}

	private Reply feedback(Req r) {
		String text = r.any("content", "feedback");
		if (text.isEmpty())
			return fail("400", "反馈内容不能为空");
		Map<String, Object> u = user(r);
		db.insert("feedbacks", Store.row("id", db.nextId(), "uid", u == null ? "0" : s(u, "uid"), "content", text, "createTime", now()));
		return ok(r);
	}

	private Reply getCollect(Req r) {
		Map<String, Object> u = user(r);
		if (u == null)
			return needLogin();
		Map<String, Object> c = collection(u, r.p("tid"), r.p("pid"));
		return envelope(c != null, r.p("sid"), "200", c != null ? "已收藏" : "未收藏", attrs("result", c != null));
	}

	private Map<String, Object> collection(Map<String, Object> u, String tid, String pid) {
		for (Map<String, Object> c : db.where("collections", "uid", s(u, "uid")))
			if (s(c, "tid").equals(tid) && s(c, "pid").equals(pid))
				return c;
		return null;
	}

	/** Adds the item to the user's collections, or removes it when it is already there. */
	private Reply doCollect(Req r) {
		Map<String, Object> u = user(r);
		if (u == null)
			return needLogin();
		String tid = r.p("tid"), pid = r.p("pid");
		if (!tid.matches("[0-3]") || pid.isEmpty())
			return fail("400", "参数错误");
		Map<String, Object> c = collection(u, tid, pid);
		if (c != null) {
			db.t("collections").remove(c);
			return ok(r, "result", false, "collected", false);
		}
		String name = r.p("name");
		if (name.isEmpty() || name.equals("null"))
			name = itemName(tid, pid);
		db.insert("collections", Store.row("id", db.nextId(), "uid", s(u, "uid"), "tid", tid, "pid", pid, "name", name, "createTime", now()));
		return ok(r, "result", true, "collected", true);
	}

	private String itemName(String tid, String pid) {
		Map<String, Object> m;
		switch (tid) {
		case "0": m = db.find("products", "id", pid); return s(m, "name");
		case "1": m = db.find("articles", "id", pid); return s(m, "title");
		case "2": m = db.find("diseases", "Id", pid); return m != null ? s(m, "Name") : s(db.find("symptoms", "Id", pid), "Name");
		default: m = db.find("medicines", "Id", pid); return s(m, "Name");
		}
	}

	/** tid 0: products (insureds); 1: articles (infos, statistics); 2: diseases and drugs (jbbks, yyzns). */
	private Reply collectList(Req r) {
		Map<String, Object> u = user(r);
		if (u == null)
			return needLogin();
		List<Map<String, Object>> mine = db.where("collections", "uid", s(u, "uid"));
		Collections.reverse(mine); // newest first
		String tid = r.p("tid");
		if (tid.equals("0")) {
			List<Object> products = new ArrayList<Object>();
			for (Map<String, Object> c : mine) {
				Map<String, Object> p = db.find("products", "id", c.get("pid"));
				if (s(c, "tid").equals("0") && p != null)
					products.add(TradeApi.product(p));
			}
			return ok(r, "insureds", products);
		}
		if (tid.equals("1")) {
			List<Object> infos = new ArrayList<Object>(), stats = new ArrayList<Object>();
			for (Map<String, Object> c : mine) {
				Map<String, Object> a = db.find("articles", "id", c.get("pid"));
				if (s(c, "tid").equals("1") && a != null) {
					infos.add(HealthApi.article(a));
					stats.addAll(stats(1, a.get("id"), a.get("type"), a.get("id")));
				}
			}
			return ok(r, "infos", infos, "statistics", stats);
		}
		List<Object> jbbks = new ArrayList<Object>(), yyzns = new ArrayList<Object>();
		List<Object> jstats = new ArrayList<Object>(), ystats = new ArrayList<Object>();
		for (Map<String, Object> c : mine) {
			long t = n(c, "tid"), pid = n(c, "pid");
			if (t != 2 && t != 3)
				continue;
			Map<String, Object> item = Store.row("id", pid, "insuredId", pid, "collectTypeId", t, "type", t,
					"name", s(c, "name"), "title", s(c, "name"), "image", t == 2 ? "/disease/" + pid + ".png" : "/medicine/" + pid + ".png",
					"createTime", s(c, "createTime"));
			(t == 2 ? jbbks : yyzns).add(item);
			(t == 2 ? jstats : ystats).addAll(stats(t, pid, t, pid));
		}
		return ok(r, "jbbks", jbbks, "yyzns", yyzns, "jbbkstatistics", jstats, "yyznstatistics", ystats);
	}

	/** One usage record (S_Statistical as JSON in jsondata); answers {status, msg}. */
	private Reply saveStatistics(Req r) {
		try {
			Object record = Json.parse(r.p("jsondata"));
			if (!(record instanceof Map))
				throw new IllegalArgumentException("not an object");
			@SuppressWarnings("unchecked")
			Map<String, Object> rec = (Map<String, Object>) record;
			rec.put("kind", r.p("type"));
			rec.put("receivedTime", now());
			db.insert("statisticsRecords", rec);
			return Reply.json(Store.row("status", 1L, "msg", "ok"));
		} catch (IllegalArgumentException e) {
			return Reply.json(Store.row("status", 0L, "msg", "jsondata 格式错误"));
		}
	}
}

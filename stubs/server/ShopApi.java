package server;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the backend server stand-in: the check-up shop, /app.php?s=Health/ACTION (form POST,
 * replies {status, msg, list}). Packages filtered by city and crowd and sorted, institutions,
 * check items, and check-up orders by uid: buy, pay (the pay stand-in's notice), list by status,
 * detail, resend the check code, cancel with a reason (cancelOrder gives the form, cancelOrderAction
 * applies it).
 * Order status: 0 unpaid, 1 usable, 2 booked, 3 refund pending, 4 refunded/cancelled, 5 used, 6 expired.
 */
final class ShopApi extends Api {

	private static final long PAGE = 10;
	private final SecureRandom random = new SecureRandom();

	ShopApi(Store db) {
		super(db);
	}

	@Override
	Reply handle(Req r) {
		if (!r.path.equals("/app.php"))
			return null;
		String action = r.p("s");
		if (action.startsWith("Health/"))
			action = action.substring("Health/".length());
		switch (action) {
		case "getCity": return php(db.t("cities"));
		case "getPerson": return php(db.t("crowds"));
		case "index": return index(r);
		case "health_check": return packages(r);
		case "medical": return institution(r);
		case "orderBuy": return buy(r);
		case "orderBuyAction": return pay(r);
		case "order_detial": return orderDetail(r);
		case "sendSms": return sendSms(r);
		case "cancelOrder": return cancelForm(r);
		case "cancelOrderAction": return cancel(r);
		case "allOrder": return orders(r, null);
		case "isPostOrder": return orders(r, new long[] { 0 });
		case "isUseOrder": return orders(r, new long[] { 1, 2 });
		case "isCancleOrder": return orders(r, new long[] { 3, 4 });
		default:
		}
		// the rest are about one package
		Map<String, Object> p = db.find("packages", "package_id", r.p("package_id"));
		if (p == null)
			return phpFail("套餐不存在");
		switch (action) {
		case "health_package_detial": return detail(p);
		case "health_package_medical_information":
		case "health_package_reservation_information":
			return php(Store.row("medical_information", s(p, "medical_information"), "reservation_information", s(p, "reservation_information")));
		case "health_package_medical": // PAGE a page from page 0 (the detail's); an empty page ends the list
			return php(page(brief(institutions(p)), r.num("page", 0) + 1, PAGE));
		case "health_item": return items(p);
		case "payOrder": return nearest(r, p);
		case "Order4Medical": return php(brief(sorted(r, p)));
		default: return phpFail("未知操作");
		}
	}

	/** An image as the app loads it, "http://" + img: this server's host:port/img/PATH. */
	private static String img(Req r, String path) {
		return path.isEmpty() ? "" : r.root.substring(r.root.indexOf("//") + 2) + "/img" + path;
	}

	/** A package as a list row (S_HealthOrder). */
	private static Map<String, Object> row(Req r, Map<String, Object> p) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (String k : new String[] { "package_id", "title", "sub_title", "tip_title", "img", "original_price", "true_price", "sales", "sale_unit" })
			m.put(k, s(p, k));
		m.put("img", img(r, s(p, "img")));
		m.put("medical", String.valueOf(((List<?>) p.get("institutions")).size()));
		m.put("order_status", "");
		m.put("order_sn", "");
		return m;
	}

	private Reply index(Req r) {
		List<Object> list = new ArrayList<Object>(), ad = new ArrayList<Object>();
		for (Map<String, Object> p : db.t("packages")) {
			list.add(row(r, p));
			if (Boolean.TRUE.equals(p.get("ad")))
				ad.add(row(r, p));
		}
		return php(list, "ad", ad);
	}

	private List<Map<String, Object>> institutions(Map<String, Object> p) {
		List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
		for (Object id : (List<?>) p.get("institutions")) {
			Map<String, Object> i = db.find("institutions", "medical_id", id);
			if (i != null)
				l.add(i);
		}
		return l;
	}

	private boolean inCity(Map<String, Object> p, String city) {
		if (city.isEmpty() || city.equals("0"))
			return true;
		for (Map<String, Object> i : institutions(p))
			if (s(i, "city").equals(city))
				return true;
		return false;
	}

	/** Packages for a city and crowd (0 = any), in the chosen order; pages count from 0. */
	private Reply packages(Req r) {
		List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
		String person = r.p("person");
		for (Map<String, Object> p : db.t("packages"))
			if (inCity(p, r.p("city")) && (person.isEmpty() || person.equals("0") || has(p.get("persons"), person)))
				l.add(p);
		final String order = r.p("order");
		Collections.sort(l, new Comparator<Map<String, Object>>() {
			@Override
			public int compare(Map<String, Object> a, Map<String, Object> b) {
				switch (order) {
				case "价格最高": return Double.compare(price(b, "true_price"), price(a, "true_price"));
				case "价格最低": return Double.compare(price(a, "true_price"), price(b, "true_price"));
				case "预约最多": return Long.compare(n(b, "sales"), n(a, "sales"));
				case "折扣最多": return Double.compare(price(a, "true_price") / price(a, "original_price"), price(b, "true_price") / price(b, "original_price"));
				case "最新发布": return Long.compare(n(b, "createTime"), n(a, "createTime"));
				default: return Long.compare(n(a, "sort"), n(b, "sort"));
				}
			}
		});
		List<Object> rows = new ArrayList<Object>();
		for (Map<String, Object> p : page(l, r.num("page", 0) + 1, r.num("limit", 100)))
			rows.add(row(r, p));
		return php(rows);
	}

	private static boolean has(Object list, Object v) {
		for (Object o : (List<?>) list)
			if (Store.same(o, v))
				return true;
		return false;
	}

	private static double price(Map<String, Object> m, String k) {
		return toDouble(s(m, k), 0);
	}

	private static List<Object> brief(List<Map<String, Object>> institutions) {
		List<Object> l = new ArrayList<Object>();
		for (Map<String, Object> i : institutions)
			l.add(Store.row("medical_id", n(i, "medical_id"), "title", s(i, "title")));
		return l;
	}

	private Reply detail(Map<String, Object> p) {
		return php(Store.row("package_id", n(p, "package_id"), "title", s(p, "title"), "items", (long) ((List<?>) p.get("items")).size(),
				"original_price", s(p, "original_price"), "true_price", s(p, "true_price"), "specials", s(p, "specials"),
				"intro", s(p, "intro"), "person", s(p, "person"), "medical", brief(page(institutions(p), 1, PAGE))));
	}

	private Reply items(Map<String, Object> p) {
		List<Object> l = new ArrayList<Object>();
		for (Object id : (List<?>) p.get("items"))
			l.add(db.find("shopItems", "id", id));
		return php(l);
	}

	/** The package's institutions in the city (all when none), nearest to lat/lng first. */
	private List<Map<String, Object>> sorted(Req r, Map<String, Object> p) {
		List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> i : institutions(p))
			if (s(i, "city").equals(r.p("city")))
				l.add(i);
		if (l.isEmpty())
			l = institutions(p);
		final double lat = toDouble(r.p("lat"), Double.NaN), lng = toDouble(r.p("lng"), Double.NaN);
		if (!Double.isNaN(lat) && !Double.isNaN(lng)) {
			Collections.sort(l, new Comparator<Map<String, Object>>() {
				@Override
				public int compare(Map<String, Object> a, Map<String, Object> b) {
					return Double.compare(dist(a, lat, lng), dist(b, lat, lng));
				}
			});
		}
		return l;
	}

	private static double dist(Map<String, Object> i, double lat, double lng) {
		double dy = toDouble(s(i, "lat"), Double.NaN) - lat, dx = (toDouble(s(i, "lng"), Double.NaN) - lng) * Math.cos(Math.toRadians(lat));
		return dx * dx + dy * dy;
	}

	/** The package row with its nearest institution, as JSON text. */
	private Reply nearest(Req r, Map<String, Object> p) {
		Map<String, Object> m = row(r, p);
		List<Object> l = brief(sorted(r, p));
		m.put("medical", l.isEmpty() ? "" : Json.write(l.get(0)));
		return php(m);
	}

	private Reply institution(Req r) {
		Map<String, Object> i = db.find("institutions", "medical_id", r.p("medical_id"));
		if (i == null)
			return phpFail("机构不存在");
		Map<String, Object> m = without(i, "city");
		m.put("img", img(r, s(i, "img")));
		List<Object> items = new ArrayList<Object>();
		for (Map<String, Object> p : db.t("packages"))
			if (has(p.get("institutions"), i.get("medical_id")))
				items.add(Store.row("package_id", n(p, "package_id"), "title", s(p, "title")));
		m.put("items", items);
		return php(m);
	}

	/** An unpaid order for a package at one of its institutions. */
	private Reply buy(Req r) {
		Map<String, Object> u = userByUid(r);
		Map<String, Object> p = db.find("packages", "package_id", r.p("package_id"));
		Map<String, Object> inst = db.find("institutions", "medical_id", r.p("medical_id"));
		if (u == null)
			return phpFail("请先登录");
		if (p == null || inst == null || !has(p.get("institutions"), inst.get("medical_id")))
			return phpFail("套餐或机构不存在");
		long now = System.currentTimeMillis();
		Calendar exp = Calendar.getInstance();
		exp.add(Calendar.YEAR, 1);
		String sn = "H" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(now)) + db.nextId();
		Map<String, Object> o = db.insert("checkupOrders", Store.row("order_sn", sn, "uid", s(u, "uid"), "package_id", s(p, "package_id"),
				"medical_id", s(inst, "medical_id"), "hope_day", r.p("hope_day"), "buyer", r.p("buyer"), "buyer_tel", r.p("buyer_tel"),
				"total_fee", s(p, "true_price"), "order_status", 0L, "buy_time", day(now), "exp_date", day(exp.getTimeInMillis()),
				"check_code", "", "cancle_id", ""));
		return php(buyInfo(r, o));
	}

	private Map<String, Object> buyInfo(Req r, Map<String, Object> o) {
		Map<String, Object> p = db.find("packages", "package_id", o.get("package_id"));
		Map<String, Object> i = db.find("institutions", "medical_id", o.get("medical_id"));
		return Store.row("order_sn", s(o, "order_sn"), "package_id", n(p, "package_id"), "title", s(p, "title"),
				"true_price", price(p, "true_price"), "uid", n(o, "uid"), "city", n(i, "city"), "img", img(r, s(p, "img")), "intro", s(p, "intro"),
				"medical_id", n(i, "medical_id"), "medical_title", s(i, "title"), "hope_day", s(o, "hope_day"),
				"exp_date", s(o, "exp_date"), "buy_time", s(o, "buy_time"), "check_code", s(o, "check_code"));
	}

	private Map<String, Object> order(Req r) {
		Map<String, Object> o = db.find("checkupOrders", "order_sn", r.any("order_sn", "trade_no", "orderNo", "out_trade_no"));
		return o != null && s(o, "uid").equals(r.any("uid", "sid")) ? o : null;
	}

	/** The status as it stands today: a chosen day gone by means used, a passed expiry means expired. */
	private static long status(Map<String, Object> o) {
		long st = n(o, "order_status");
		String today = day(System.currentTimeMillis());
		if ((st == 1 || st == 2) && s(o, "exp_date").compareTo(today) < 0)
			return 6;
		if ((st == 1 || st == 2) && !s(o, "hope_day").isEmpty() && s(o, "hope_day").compareTo(today) < 0)
			return 5;
		return st;
	}

	/**
	 * The payment notice (uid or sid = the uid, order_sn or trade_no), as the pay stand-in sends it
	 * after a payment went through: the order is paid and gets its check code. A trade_status other
	 * than TRADE_SUCCESS / TRADE_FINISHED leaves it unpaid.
	 */
	private Reply pay(Req r) {
		Map<String, Object> o = order(r);
		if (o == null)
			return phpFail("订单不存在");
		if (unpaid(r))
			return phpFail("支付未完成");
		if (n(o, "order_status") != 0)
			return status(o) == 1 || status(o) == 2 ? php(buyInfo(r, o)) : phpFail("订单状态不能支付");
		o.put("order_status", 1L);
		o.put("check_code", String.format("%08d", random.nextInt(100000000)));
		o.put("pay_time", now());
		if (!s(o, "buyer_tel").isEmpty())
			SmsGateway.send(s(o, "buyer_tel"), s(o, "check_code"));
		Map<String, Object> p = db.find("packages", "package_id", o.get("package_id"));
		p.put("sales", n(p, "sales") + 1);
		return php(buyInfo(r, o));
	}

	private Map<String, Object> detailOf(Req r, Map<String, Object> o) {
		Map<String, Object> p = db.find("packages", "package_id", o.get("package_id"));
		Map<String, Object> i = db.find("institutions", "medical_id", o.get("medical_id"));
		return Store.row("medical_id", s(i, "medical_id"), "medical_title", s(i, "title"), "package_id", s(p, "package_id"),
				"package_title", s(p, "title"), "package_sub_title", s(p, "sub_title"), "package_tip_title", s(p, "tip_title"),
				"package_status", "1", "order_sn", s(o, "order_sn"), "check_code", s(o, "check_code"), "total_fee", s(o, "total_fee"),
				"order_status", String.valueOf(status(o)), "appoint_day", s(o, "hope_day"), "buy_time", s(o, "buy_time"),
				"exp_date", s(o, "exp_date"), "img", img(r, s(p, "img")));
	}

	private Reply orderDetail(Req r) {
		Map<String, Object> o = order(r);
		if (o == null)
			return phpFail("订单不存在");
		return php(detailOf(r, o), "success", true);
	}

	private Reply sendSms(Req r) {
		Map<String, Object> o = order(r);
		if (o == null || s(o, "check_code").isEmpty())
			return phpFail("订单未支付");
		SmsGateway.send(s(o, "buyer_tel").isEmpty() ? s(userByUid(r), "mobile") : s(o, "buyer_tel"), s(o, "check_code"));
		return php(detailOf(r, o));
	}

	/** What the cancel screen shows: the order and the reasons to choose from. */
	private Reply cancelForm(Req r) {
		Map<String, Object> o = order(r);
		if (o == null)
			return phpFail("订单不存在");
		Map<String, Object> p = db.find("packages", "package_id", o.get("package_id"));
		return php(Store.row("img", img(r, s(p, "img")), "package_id", s(p, "package_id"), "title", s(p, "title"), "sub_title", s(p, "sub_title"),
				"order_sn", s(o, "order_sn"), "total_fee", s(o, "total_fee"), "tip_title", s(p, "tip_title"),
				"package_status", String.valueOf(status(o)), "cancle_reson", db.t("cancelReasons")));
	}

	/** Cancels with a reason: a paid order goes to refund pending (3), an unpaid one is cancelled (4). */
	private Reply cancel(Req r) {
		Map<String, Object> o = order(r);
		if (o == null)
			return phpFail("订单不存在");
		if (db.find("cancelReasons", "cancle_id", r.p("cancle_id")) == null)
			return phpFail("请选择取消原因");
		long st = status(o);
		if (st != 0 && st != 1 && st != 2)
			return phpFail("该订单不能取消");
		o.put("order_status", st == 0 ? 4L : 3L);
		o.put("cancle_id", r.p("cancle_id"));
		return php(detailOf(r, o));
	}

	/** The user's orders as list rows (S_HealthOrderpicc), newest first, optionally of some statuses. */
	private Reply orders(Req r, long[] statuses) {
		List<Object> l = new ArrayList<Object>();
		List<Map<String, Object>> mine = db.where("checkupOrders", "uid", r.p("uid"));
		for (int k = mine.size() - 1; k >= 0; k--) {
			Map<String, Object> o = mine.get(k);
			long st = status(o);
			boolean wanted = statuses == null;
			for (int j = 0; statuses != null && j < statuses.length; j++)
				wanted |= statuses[j] == st;
			if (!wanted)
				continue;
			Map<String, Object> m = row(r, db.find("packages", "package_id", o.get("package_id")));
			m.put("true_price", s(o, "total_fee"));
			m.put("order_status", String.valueOf(st));
			m.put("order_sn", s(o, "order_sn"));
			l.add(m);
		}
		return php(l);
	}
}

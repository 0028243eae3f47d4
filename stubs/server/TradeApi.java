package server;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * Part of the backend server stand-in: insurance products and ads (/tc/product/*), insured persons
 * (/tc/insured/*), insurance orders, their payment and the policies they give (/tc/trade/*).
 */
final class TradeApi extends Api {

	TradeApi(Store db) {
		super(db);
	}

	@Override
	Reply handle(Req r) {
		switch (r.path) {
		case "/tc/product/index": return index(r);
		case "/tc/product/getProduct": return product(r);
		case "/tc/product/getAdListByType": return ads(r);
		default:
		}
		if (!r.path.startsWith("/tc/insured/") && !r.path.startsWith("/tc/trade/"))
			return null;
		Map<String, Object> u = user(r);
		if (u == null)
			return needLogin();
		switch (r.path) {
		case "/tc/insured/getInsuredPersonList": return ok(r, "insuredPersons", persons(u));
		case "/tc/insured/updateInsuredPerson": return updatePerson(r, u);
		case "/tc/insured/setDefaultInsuredPerson": return setDefault(r, u);
		case "/tc/insured/deleteInsuredPerson": return deletePerson(r, u);
		case "/tc/trade/createPayOrder": return createOrder(r, u);
		case "/tc/trade/payOrder": return payOrder(r, u);
		case "/tc/trade/getPayOrder": return getOrder(r, u);
		case "/tc/trade/getPayOrderList": return orderList(r, u);
		case "/tc/trade/setOrderStatusById": return setOrderStatus(r, u);
		case "/tc/trade/getInsuredList": return policies(r, u);
		case "/tc/trade/getInsured": return policy(r, u);
		default: return null;
		}
	}

	/** A product as the app reads it (S_producrmain), without the server's premium and cover tables. */
	static Map<String, Object> product(Map<String, Object> p) {
		return without(p, "details", "coverage");
	}

	private Reply index(Req r) {
		List<Object> products = new ArrayList<Object>();
		for (Map<String, Object> p : db.t("products"))
			if (n(p, "status") == 1)
				products.add(product(p));
		return ok(r, "pdcList", products, "adList", adList("0"));
	}

	private List<Object> adList(String tid) {
		List<Object> l = new ArrayList<Object>();
		for (Map<String, Object> a : db.where("ads", "tid", tid))
			l.add(without(a, "tid"));
		return l;
	}

	private Reply product(Req r) {
		Map<String, Object> p = db.find("products", "id", r.p("productId"));
		if (p == null)
			return fail("404", "产品不存在");
		return ok(r, "insured", product(p), "InsuredDetails", p.get("details"));
	}

	private Reply ads(Req r) {
		return ok(r, "adList", adList(r.p("tid")));
	}

	private List<Object> persons(Map<String, Object> u) {
		List<Object> l = new ArrayList<Object>();
		for (Map<String, Object> p : db.where("insuredPersons", "createUid", s(u, "uid")))
			if (n(p, "isdelete") == 0)
				l.add(p);
		return l;
	}

	private Map<String, Object> person(Map<String, Object> u, String id) {
		Map<String, Object> p = db.find("insuredPersons", "id", id);
		return p != null && s(p, "createUid").equals(s(u, "uid")) && n(p, "isdelete") == 0 ? p : null;
	}

	/** insuredPersonId "" creates a person, otherwise that person is changed. */
	private Reply updatePerson(Req r, Map<String, Object> u) {
		if (r.p("name").isEmpty() || r.p("documentNumber").isEmpty())
			return fail("400", "请填写姓名和证件号码");
		Map<String, Object> p;
		if (r.p("insuredPersonId").isEmpty()) {
			p = db.insert("insuredPersons", Store.row("id", db.nextId(), "createUid", s(u, "uid"), "createTime", now(), "isdelete", 0L));
		} else {
			p = person(u, r.p("insuredPersonId"));
			if (p == null)
				return fail("404", "被保险人不存在");
		}
		for (String k : new String[] { "name", "phoneNumber", "documentType", "documentNumber", "contactAddress" })
			p.put(k, r.p(k));
		for (String k : new String[] { "sex", "industryCategoryId", "occupationCategoryId", "jobTypeId", "isdefault" })
			p.put(k, r.num(k, 0));
		p.put("modifyTime", now());
		if (n(p, "isdefault") == 1)
			makeDefault(u, p);
		return ok(r, "insuredPersonId", p.get("id"));
	}

	private void makeDefault(Map<String, Object> u, Map<String, Object> chosen) {
		for (Object o : persons(u)) {
			@SuppressWarnings("unchecked")
			Map<String, Object> p = (Map<String, Object>) o;
			p.put("isdefault", p == chosen ? 1L : 0L);
		}
	}

	private Reply setDefault(Req r, Map<String, Object> u) {
		Map<String, Object> p = person(u, r.p("insuredPersonId"));
		if (p == null)
			return fail("404", "被保险人不存在");
		makeDefault(u, p);
		return ok(r);
	}

	private Reply deletePerson(Req r, Map<String, Object> u) {
		Map<String, Object> p = person(u, r.p("insuredPersonId"));
		if (p == null)
			return fail("404", "被保险人不存在");
		p.put("isdelete", 1L);
		p.put("isdefault", 0L);
		return ok(r);
	}

	/** An unpaid order of the session user for a product and one of their insured persons. */
	private Reply createOrder(Req r, Map<String, Object> u) {
		Map<String, Object> product = db.find("products", "id", r.p("bizId"));
		Map<String, Object> p = person(u, r.p("insuredpersonId"));
		double price = toDouble(r.p("price"), 0);
		long quantity = r.num("quantity", 1);
		if (product == null || p == null || price <= 0 || quantity < 1)
			return fail("400", "订单信息不完整");
		String orderNo = "B" + System.currentTimeMillis() + db.nextId();
		Map<String, Object> o = Store.row("id", orderNo, "orderNo", orderNo, "uid", s(u, "uid"), "createTime", System.currentTimeMillis(),
				"status", 0L, "paymentState", 3L, "bizType", r.p("bizType"), "bizId", s(product, "id"), "tradeType", r.p("tradeType"),
				"goodsName", s(product, "name"), "goodsDesc", s(product, "description"), "image", s(product, "image"),
				"productCode", s(product, "code"), "price", price, "quantity", quantity, "totalFee", price * quantity,
				"totalAmount", String.valueOf(price * quantity), "disCount", r.num("disCount", 0), "feeType", r.p("feeType"),
				"sellerId", r.p("sellerId"), "buyerId", s(u, "uid"), "insuredpersonId", p.get("id"), "name", s(p, "name"),
				"sex", s(p, "sex"), "phoneNumber", s(p, "phoneNumber"), "documentType", s(p, "documentType"),
				"documentNumber", s(p, "documentNumber"), "industryCategory", s(p, "industryCategoryId"),
				"occupationCategory", s(p, "occupationCategoryId"), "contactAddress", s(p, "contactAddress"),
				"deductible", firstCover(product, "deductible"), "benefitRatio", firstCover(product, "benefitRatio"),
				"insuranceStartTime", "", "insuranceEndDate", "", "payTime", "", "paySno", "", "isRefund", 0L, "hidden", false);
		db.insert("insuranceOrders", o);
		return ok(r, "orderNo", orderNo);
	}

	@SuppressWarnings("unchecked")
	private static String firstCover(Map<String, Object> product, String key) {
		Map<String, Object> cover = (Map<String, Object>) product.get("coverage");
		List<Map<String, Object>> l = cover == null ? null : (List<Map<String, Object>>) cover.get("proportion");
		return l == null || l.isEmpty() ? "0" : s(l.get(0), key);
	}

	private Map<String, Object> order(Map<String, Object> u, String orderNo) {
		Map<String, Object> o = db.find("insuranceOrders", "orderNo", orderNo);
		return o != null && s(o, "uid").equals(s(u, "uid")) ? o : null;
	}

	/**
	 * The payment notice for an order (sid, trade_no, pay_type), as the pay stand-in sends it after a
	 * payment went through: the order becomes paid and its policy starts the next day for one year.
	 * A trade_status other than TRADE_SUCCESS / TRADE_FINISHED leaves it unpaid.
	 */
	private Reply payOrder(Req r, Map<String, Object> u) {
		String orderNo = r.any("trade_no", "orderNo", "out_trade_no", "outTradeNo");
		Map<String, Object> o = order(u, orderNo);
		if (o == null)
			return fail("404", "订单不存在");
		if (unpaid(r))
			return fail("402", "支付未完成");
		if (n(o, "status") == 2)
			return fail("409", "订单已取消");
		if (n(o, "status") == 0) {
			Calendar c = Calendar.getInstance();
			c.add(Calendar.DAY_OF_MONTH, 1);
			c.set(Calendar.HOUR_OF_DAY, 0);
			c.set(Calendar.MINUTE, 0);
			c.set(Calendar.SECOND, 0);
			c.set(Calendar.MILLISECOND, 0);
			o.put("insuranceStartTime", String.valueOf(c.getTimeInMillis()));
			c.add(Calendar.YEAR, 1);
			c.add(Calendar.MILLISECOND, -1);
			o.put("insuranceEndDate", String.valueOf(c.getTimeInMillis()));
			o.put("status", 1L);
			o.put("paymentState", 1L);
			o.put("payTime", now());
			o.put("paySno", r.any("paySno", "pay_sno"));
		}
		String pay = "out_trade_no=" + orderNo + "&total_fee=" + o.get("totalFee") + "&subject=" + s(o, "goodsName");
		return ok(r, "orderNo", orderNo, "resultString", pay);
	}

	private Reply getOrder(Req r, Map<String, Object> u) {
		Map<String, Object> o = order(u, r.p("orderNo"));
		if (o == null)
			return fail("404", "订单不存在");
		return ok(r, "order", o);
	}

	private List<Map<String, Object>> visibleOrders(Map<String, Object> u) {
		List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> o : db.where("insuranceOrders", "uid", s(u, "uid")))
			if (!Boolean.TRUE.equals(o.get("hidden")))
				l.add(o);
		return l;
	}

	private Reply orderList(Req r, Map<String, Object> u) {
		return ok(r, "orders", visibleOrders(u));
	}

	/** event 2 cancels an unpaid order, event 3 removes an order from the user's list. */
	private Reply setOrderStatus(Req r, Map<String, Object> u) {
		Map<String, Object> o = order(u, r.p("orderNo"));
		if (o == null)
			return fail("404", "订单不存在");
		String event = r.p("event");
		if (event.equals("2")) {
			if (n(o, "status") != 0)
				return ok(r, "result", false);
			o.put("status", 2L);
			o.put("paymentState", 6L);
			return ok(r);
		}
		if (event.equals("3")) {
			o.put("hidden", true);
			return ok(r);
		}
		return fail("400", "未知操作");
	}

	/** 0 not yet in force, 1 in force, 2 expired. */
	private static long policyStatus(Map<String, Object> o) {
		long now = System.currentTimeMillis();
		if (now < Long.parseLong(s(o, "insuranceStartTime")))
			return 0;
		return now <= Long.parseLong(s(o, "insuranceEndDate")) ? 1 : 2;
	}

	private Reply policies(Req r, Map<String, Object> u) {
		List<Object> l = new ArrayList<Object>();
		for (Map<String, Object> o : visibleOrders(u))
			if (n(o, "status") == 1)
				l.add(Store.row("id", o.get("orderNo"), "bizId", n(o, "bizId"), "goodsName", o.get("goodsName"),
						"goodsDesc", o.get("goodsDesc"), "insuredpersonName", o.get("name"), "insuranceStartTime", o.get("insuranceStartTime"),
						"insuranceEndDate", o.get("insuranceEndDate"), "status", policyStatus(o), "price", o.get("totalFee")));
		return ok(r, "orderList", l);
	}

	@SuppressWarnings("unchecked")
	private Reply policy(Req r, Map<String, Object> u) {
		Map<String, Object> o = order(u, r.p("orderNo"));
		if (o == null || n(o, "status") != 1)
			return fail("404", "保单不存在");
		Map<String, Object> cover = (Map<String, Object>) db.find("products", "id", o.get("bizId")).get("coverage");
		return ok(r, "proportion", cover.get("proportion"), "compensate", cover.get("compensate"),
				"responsibility", cover.get("responsibility"), "order", o, "insuranceEndDate", o.get("insuranceEndDate"));
	}
}

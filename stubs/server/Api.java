package server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the backend server stand-in: one family of requests, with the reply styles the app
 * parses. Style A (/uc, /tc): {success, sid, messageCode, messageDesc, status, attributes}.
 * Style B (/app.php): {status, msg, list}. Style C (/DataCenter, /ask): bare objects and arrays.
 */
abstract class Api {

	final Store db;

	Api(Store db) {
		this.db = db;
	}

	/** The reply, or null when the request is not in this family. */
	abstract Reply handle(Req r);

	/** Attributes of an A reply, "result": true first. */
	static Map<String, Object> attrs(Object... kv) {
		Map<String, Object> m = Store.row("result", Boolean.TRUE);
		m.putAll(Store.row(kv));
		return m;
	}

	static Reply envelope(boolean success, String sid, String code, String desc, Map<String, Object> attributes) {
		return Reply.json(Store.row("success", success, "sid", sid == null ? "" : sid, "messageCode", code, "messageDesc", desc,
				"status", success ? 1L : 0L, "attributes", attributes));
	}

	static Reply ok(Req r, Map<String, Object> attributes) {
		return envelope(true, r.p("sid"), "200", "", attributes);
	}

	static Reply ok(Req r, Object... kv) {
		return ok(r, attrs(kv));
	}

	/** A failed A reply; attributes.result false, so callbacks that read it find it. */
	static Reply fail(String code, String desc) {
		return envelope(false, "", code, desc, Store.row("result", Boolean.FALSE));
	}

	static Reply needLogin() {
		return fail("403", "请先登录");
	}

	/** The user of the request's sid; null for none, "", "null" or an ended session. */
	Map<String, Object> user(Req r) {
		String uid = db.sessions.get(r.p("sid"));
		return uid == null ? null : db.find("users", "uid", uid);
	}

	/** The user named by the uid parameter (the check-up shop identifies users so). */
	Map<String, Object> userByUid(Req r) {
		String uid = r.p("uid");
		return uid.isEmpty() || uid.equals("0") ? null : db.find("users", "uid", uid);
	}

	/** A B reply: status 1 with the list, then any further keys and values. */
	static Reply php(Object list, Object... more) {
		Map<String, Object> m = Store.row("status", 1L, "msg", "ok", "list", list);
		m.putAll(Store.row(more));
		return Reply.json(m);
	}

	static Reply phpFail(String msg) {
		return Reply.json(Store.row("status", 0L, "msg", msg, "list", new ArrayList<Object>()));
	}

	static String s(Map<String, Object> m, String k) {
		Object v = m == null ? null : m.get(k);
		return v == null ? "" : String.valueOf(v);
	}

	static long n(Map<String, Object> m, String k) {
		Object v = m == null ? null : m.get(k);
		if (v instanceof Number)
			return ((Number) v).longValue();
		try {
			return Long.parseLong(String.valueOf(v));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** The number in text; def when it is none. */
	static double toDouble(String text, double def) {
		try {
			return Double.parseDouble(text);
		} catch (NumberFormatException e) {
			return def;
		}
	}

	/** A payment notice's optional trade_status tells that the payment did not go through. */
	static boolean unpaid(Req r) {
		String state = r.p("trade_status");
		return !state.isEmpty() && !state.equals("TRADE_SUCCESS") && !state.equals("TRADE_FINISHED");
	}

	/** Sorts rows by a number field, largest first. */
	static void sortDescending(List<Map<String, Object>> rows, final String key) {
		Collections.sort(rows, new Comparator<Map<String, Object>>() {
			@Override
			public int compare(Map<String, Object> a, Map<String, Object> b) {
				return Long.compare(n(b, key), n(a, key));
			}
		});
	}

	/** A copy of src without the keys listed (server-side links that the app does not read). */
	static Map<String, Object> without(Map<String, Object> src, String... drop) {
		Map<String, Object> m = new LinkedHashMap<String, Object>(src);
		for (String k : drop)
			m.remove(k);
		return m;
	}

	/** Page number page (from 1) of size items. */
	static <T> List<T> page(List<T> all, long page, long size) {
		if (size <= 0)
			return all;
		long from = Math.max(0, (page < 1 ? 0 : page - 1) * size);
		if (from >= all.size())
			return Collections.emptyList();
		return new ArrayList<T>(all.subList((int) from, (int) Math.min(all.size(), from + size)));
	}

	static String now() {
		return String.valueOf(System.currentTimeMillis());
	}

	static String day(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(millis));
	}

	/** The collect (1) and share (2) counters of item (tid, pid), written as the app matches them. */
	List<Object> stats(Object tid, Object pid, Object asType, Object asId) {
		List<Object> l = new ArrayList<Object>();
		for (int cid = 1; cid <= 2; cid++)
			l.add(Store.row("id", cid, "type", cid, "beComputedType", asType, "beComputedId", asId,
					"qty", db.counter(tid, pid, cid), "realQty", db.counter(tid, pid, cid), "modifyTime", "", "modifyUid", 0));
		return l;
	}
}

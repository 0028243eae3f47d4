package server;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the backend server stand-in: everything it holds, in memory. Tables are lists of records
 * (maps) seeded from data.json; users, sessions, orders, collections and the rest grow as requests
 * come in. Callers hold the store's lock (BackendServer serves one request at a time against it).
 */
final class Store {

	static final String DATA_FILE = "stubs/server/data.json";

	private final Map<String, List<Map<String, Object>>> tables = new HashMap<String, List<Map<String, Object>>>();
	/** sid -> uid */
	final Map<String, String> sessions = new HashMap<String, String>();
	/** "tid:pid:cid" -> count; cid 1 collections, 2 shares */
	final Map<String, Long> counters = new HashMap<String, Long>();
	/** pending SMS checks: mobile -> {code, ticket, purpose} */
	final Map<String, Map<String, Object>> smsChecks = new HashMap<String, Map<String, Object>>();
	final Map<String, Object> system;
	final Map<String, Object> welcome;
	final Map<String, Object> version;
	private long seq = 10000;

	@SuppressWarnings("unchecked")
	Store(Map<String, Object> seed) {
		system = (Map<String, Object>) seed.get("system");
		welcome = (Map<String, Object>) seed.get("welcome");
		version = (Map<String, Object>) seed.get("version");
		for (Map.Entry<String, Object> e : seed.entrySet()) {
			if (e.getValue() instanceof List)
				tables.put(e.getKey(), (List<Map<String, Object>>) e.getValue());
		}
		for (Map<String, Object> c : t("statistics"))
			counters.put(c.get("tid") + ":" + c.get("pid") + ":" + c.get("type"), ((Number) c.get("qty")).longValue());
	}

	/** Reads the data file: -Dserver.data, else stubs/server/data.json from here or a parent folder. */
	@SuppressWarnings("unchecked")
	static Map<String, Object> loadSeed() {
		File file = System.getProperty("server.data") != null ? new File(System.getProperty("server.data")) : null;
		for (File dir = new File("").getAbsoluteFile(); dir != null && file == null; dir = dir.getParentFile())
			if (new File(dir, DATA_FILE).isFile())
				file = new File(dir, DATA_FILE);
		if (file == null)
			throw new IllegalStateException("data file not found: " + DATA_FILE);
		try {
			return (Map<String, Object>) Json.parse(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new IllegalStateException("data file unreadable: " + file, e);
		}
	}

	List<Map<String, Object>> t(String name) {
		List<Map<String, Object>> l = tables.get(name);
		if (l == null)
			tables.put(name, l = new ArrayList<Map<String, Object>>());
		return l;
	}

	static boolean same(Object a, Object b) {
		return String.valueOf(a).equals(String.valueOf(b));
	}

	Map<String, Object> find(String table, String key, Object value) {
		for (Map<String, Object> m : t(table))
			if (same(m.get(key), value))
				return m;
		return null;
	}

	List<Map<String, Object>> where(String table, String key, Object value) {
		List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> m : t(table))
			if (same(m.get(key), value))
				l.add(m);
		return l;
	}

	Map<String, Object> insert(String table, Map<String, Object> row) {
		t(table).add(row);
		return row;
	}

	long nextId() {
		return ++seq;
	}

	long counter(Object tid, Object pid, int cid) {
		Long v = counters.get(tid + ":" + pid + ":" + cid);
		return v == null ? 0 : v;
	}

	void setCounter(Object tid, Object pid, int cid, long qty) {
		counters.put(tid + ":" + pid + ":" + cid, qty);
	}

	void setVersion(String versionNo, int versionnum) {
		synchronized (this) {
			version.put("versionNo", versionNo);
			version.put("versionnum", (long) versionnum);
		}
	}

	static Map<String, Object> row(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (int k = 0; k + 1 < kv.length; k += 2)
			m.put((String) kv[k], kv[k + 1]);
		return m;
	}
}

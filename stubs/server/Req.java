package server;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the backend server stand-in: one request, with the query and the form body merged.
 * Takes repeated keys, bare keys without "=", and bodies the app sends unencoded.
 */
final class Req {

	final String path;
	/** e.g. http://127.0.0.1:8866, from the Host the client used */
	final String root;
	private final Map<String, List<String>> params = new LinkedHashMap<String, List<String>>();

	Req(String path, String query, String body, String host, String fallbackRoot) {
		this.path = decode(path);
		this.root = host != null && !host.isEmpty() ? "http://" + host : fallbackRoot;
		parse(query);
		if (body != null && !body.trim().startsWith("{") && !body.trim().startsWith("["))
			parse(body);
	}

	private void parse(String s) {
		if (s == null || s.isEmpty())
			return;
		for (String pair : s.split("&")) {
			if (pair.isEmpty())
				continue;
			int eq = pair.indexOf('=');
			String k = decode(eq < 0 ? pair : pair.substring(0, eq));
			String v = eq < 0 ? "" : decode(pair.substring(eq + 1));
			List<String> l = params.get(k);
			if (l == null)
				params.put(k, l = new ArrayList<String>());
			l.add(v);
		}
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (IllegalArgumentException e) {
			return s;
		} catch (UnsupportedEncodingException e) {
			return s;
		}
	}

	/** First value of k, trimmed, or "". */
	String p(String k) {
		List<String> l = params.get(k);
		return l == null || l.isEmpty() ? "" : l.get(0).trim();
	}

	boolean has(String k) {
		return params.containsKey(k);
	}

	List<String> all(String k) {
		List<String> l = params.get(k);
		return l == null ? Collections.<String>emptyList() : l;
	}

	/** Integer value of k; def when absent or not a number (the app may send "null" or "{3}"). */
	long num(String k, long def) {
		try {
			return Long.parseLong(p(k));
		} catch (NumberFormatException e) {
			try {
				return (long) Double.parseDouble(p(k));
			} catch (NumberFormatException e2) {
				return def;
			}
		}
	}

	/** First non-empty value among several names the callers may use. */
	String any(String... keys) {
		for (String k : keys)
			if (!p(k).isEmpty())
				return p(k);
		return "";
	}
}

package server;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in part of the backend server: a small JSON reader and writer. Objects read as
 * LinkedHashMap, arrays as ArrayList, numbers as Long or Double. The reader also takes the relaxed
 * form the app sends in health-file answers (unquoted keys, single-quoted strings).
 */
final class Json {

	private final String s;
	private int i;

	private Json(String s) {
		this.s = s;
	}

	static Object parse(String text) {
		Json p = new Json(text);
		p.skip();
		Object v = p.value();
		p.skip();
		if (p.i < p.s.length())
			throw p.error("trailing text");
		return v;
	}

	private IllegalArgumentException error(String what) {
		return new IllegalArgumentException("JSON: " + what + " at " + i);
	}

	private void skip() {
		while (i < s.length() && Character.isWhitespace(s.charAt(i)))
			i++;
	}

	private Object value() {
		if (i >= s.length())
			throw error("unexpected end");
		char c = s.charAt(i);
		if (c == '{')
			return object();
		if (c == '[')
			return array();
		if (c == '"' || c == '\'')
			return string(c);
		if (c == '-' || (c >= '0' && c <= '9'))
			return number();
		String w = word();
		if (w.equals("true"))
			return Boolean.TRUE;
		if (w.equals("false"))
			return Boolean.FALSE;
		if (w.equals("null"))
			return null;
		throw error("unexpected '" + w + "'");
	}

	private String word() {
		int st = i;
		while (i < s.length() && (Character.isLetterOrDigit(s.charAt(i)) || s.charAt(i) == '_' || s.charAt(i) == '$'))
			i++;
		return s.substring(st, i);
	}

	private Map<String, Object> object() {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		i++;
		skip();
		if (i < s.length() && s.charAt(i) == '}') {
			i++;
			return m;
		}
		while (true) {
			skip();
			char c = i < s.length() ? s.charAt(i) : 0;
			String key = (c == '"' || c == '\'') ? string(c) : word();
			if (key.isEmpty())
				throw error("key expected");
			skip();
			if (i >= s.length() || s.charAt(i) != ':')
				throw error("':' expected");
			i++;
			skip();
			m.put(key, value());
			skip();
			if (i < s.length() && s.charAt(i) == ',') {
				i++;
				continue;
			}
			if (i < s.length() && s.charAt(i) == '}') {
				i++;
				return m;
			}
			throw error("',' or '}' expected");
		}
	}

	private List<Object> array() {
		List<Object> l = new ArrayList<Object>();
		i++;
		skip();
		if (i < s.length() && s.charAt(i) == ']') {
			i++;
			return l;
		}
		while (true) {
			skip();
			l.add(value());
			skip();
			if (i < s.length() && s.charAt(i) == ',') {
				i++;
				continue;
			}
			if (i < s.length() && s.charAt(i) == ']') {
				i++;
				return l;
			}
			throw error("',' or ']' expected");
		}
	}

	private String string(char q) {
		StringBuilder b = new StringBuilder();
		i++;
		while (i < s.length()) {
			char c = s.charAt(i++);
			if (c == q)
				return b.toString();
			if (c != '\\') {
				b.append(c);
				continue;
			}
			char e = s.charAt(i++);
			switch (e) {
			case 'n': b.append('\n'); break;
			case 't': b.append('\t'); break;
			case 'r': b.append('\r'); break;
			case 'b': b.append('\b'); break;
			case 'f': b.append('\f'); break;
			case 'u':
				b.append((char) Integer.parseInt(s.substring(i, i + 4), 16));
				i += 4;
				break;
			default: b.append(e);
			}
		}
		throw error("unterminated string");
	}

	/**
	 * Unlike standard JSON, leading zeros and a bare trailing point are accepted: "012" gives Long
	 * 12 and "1." gives Double 1.0.
	 */
	private Object number() {
		int st = i;
		if (s.charAt(i) == '-')
			i++;
		boolean real = false;
		while (i < s.length()) {
			char c = s.charAt(i);
			if (c == '.' || c == 'e' || c == 'E' || c == '+' || (c == '-' && real))
				real = true;
			else if (c < '0' || c > '9')
				break;
			i++;
		}
		String n = s.substring(st, i);
		return real ? (Object) Double.valueOf(n) : (Object) Long.valueOf(n);
	}

	static String write(Object v) {
		StringBuilder b = new StringBuilder();
		write(b, v);
		return b.toString();
	}

	@SuppressWarnings("unchecked")
	private static void write(StringBuilder b, Object v) {
		if (v == null) {
			b.append("null");
		} else if (v instanceof Map) {
			b.append('{');
			boolean first = true;
			for (Map.Entry<String, Object> e : ((Map<String, Object>) v).entrySet()) {
				if (!first)
					b.append(',');
				first = false;
				quote(b, e.getKey());
				b.append(':');
				write(b, e.getValue());
			}
			b.append('}');
		} else if (v instanceof List) {
			b.append('[');
			boolean first = true;
			for (Object o : (List<Object>) v) {
				if (!first)
					b.append(',');
				first = false;
				write(b, o);
			}
			b.append(']');
		} else if (v instanceof Double || v instanceof Float) {
			double d = ((Number) v).doubleValue();
			// Standard JSON has no form for NaN or infinities, so this writer puts 0 for them.
			b.append(Double.isNaN(d) || Double.isInfinite(d) ? "0" : new BigDecimal(Double.toString(d)).stripTrailingZeros().toPlainString());
		} else if (v instanceof Number || v instanceof Boolean) {
			b.append(v);
		} else {
			quote(b, v.toString());
		}
	}

	private static void quote(StringBuilder b, String t) {
		b.append('"');
		for (int k = 0; k < t.length(); k++) {
			char c = t.charAt(k);
			switch (c) {
			case '"': b.append("\\\""); break;
			case '\\': b.append("\\\\"); break;
			case '\n': b.append("\\n"); break;
			case '\r': b.append("\\r"); break;
			case '\t': b.append("\\t"); break;
			default:
				if (c < 0x20)
					b.append(String.format("\\u%04x", (int) c));
				else
					b.append(c);
			}
		}
		b.append('"');
	}
}

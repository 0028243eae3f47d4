package server;

import java.nio.charset.StandardCharsets;

/** Part of the backend server stand-in: an HTTP reply. */
final class Reply {

	final int status;
	final String type;
	final byte[] body;

	Reply(int status, String type, byte[] body) {
		this.status = status;
		this.type = type;
		this.body = body;
	}

	/** JSON with no BOM or leading space: the app looks at the first character. */
	static Reply json(Object value) {
		return new Reply(200, "application/json; charset=utf-8", Json.write(value).getBytes(StandardCharsets.UTF_8));
	}

	static Reply html(String page) {
		return new Reply(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
	}

	static Reply png(byte[] data) {
		return new Reply(200, "image/png", data);
	}

	static Reply notFound() {
		return new Reply(404, "application/json; charset=utf-8",
				"{\"success\":false,\"messageCode\":\"404\",\"messageDesc\":\"no such path\"}".getBytes(StandardCharsets.UTF_8));
	}
}

package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's backend server, which can't be had: a small working HTTP server on the
 * JDK's own com.sun.net.httpserver. It answers every request the app makes (user centre /uc, trade
 * and content /tc, the check-up shop /app.php, the knowledge base /DataCenter and /ask), serves the
 * web pages the app opens (/res, /doc) as plain HTML and images (/img) as plain placeholder PNGs.
 * It keeps its data in memory, seeded from stubs/server/data.json. Paths and parameters are in
 * stubs/server/API.md.
 *
 * Start: java -cp target/classes server.BackendServer [port] (default 8866).
 */
public class BackendServer {

	public static final int DEFAULT_PORT = 8866;

	private final HttpServer http;
	private final Store store;
	private final Api[] apis;

	private BackendServer(int port) throws IOException {
		store = new Store(Store.loadSeed());
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.setExecutor(Executors.newFixedThreadPool(8));
		apis = new Api[] { new AccountApi(store), new RecordApi(store), new TradeApi(store), new HealthApi(store),
				new ShopApi(store), new KnowledgeApi(store), new Pages(store) };
		http.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				serve(ex);
			}
		});
		http.start();
	}

	/** Starts a server on the loopback address; port 0 picks a free one. */
	public static BackendServer start(int port) {
		try {
			return new BackendServer(port);
		} catch (IOException e) {
			throw new IllegalStateException("backend server could not start on port " + port, e);
		}
	}

	/** The root every app address derives from, e.g. http://127.0.0.1:8866 */
	public String getRoot() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	/** Sets the version the server offers (for trying the app's update path). */
	public void setVersion(String versionNo, int versionnum) {
		store.setVersion(versionNo, versionnum);
	}

	public static void main(String[] args) {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("server.port", DEFAULT_PORT);
		BackendServer s = start(port);
		System.out.println("backend server listening on " + s.getRoot());
	}

	private void serve(HttpExchange ex) throws IOException {
		Reply reply;
		try {
			Req req = new Req(ex.getRequestURI().getRawPath(), ex.getRequestURI().getRawQuery(),
					readBody(ex.getRequestBody()), ex.getRequestHeaders().getFirst("Host"), getRoot());
			reply = null;
			synchronized (store) {
				for (Api api : apis) {
					reply = api.handle(req);
					if (reply != null)
						break;
				}
			}
			if (reply == null)
				reply = Reply.notFound();
		} catch (RuntimeException e) {
			e.printStackTrace();
			reply = new Reply(500, "text/plain; charset=utf-8", ("server error: " + e).getBytes(StandardCharsets.UTF_8));
		}
		ex.getResponseHeaders().set("Content-Type", reply.type);
		ex.sendResponseHeaders(reply.status, reply.body.length);
		OutputStream out = ex.getResponseBody();
		out.write(reply.body);
		out.close();
	}

	private static String readBody(InputStream in) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) > 0)
			b.write(buf, 0, n);
		return new String(b.toByteArray(), StandardCharsets.UTF_8);
	}
}

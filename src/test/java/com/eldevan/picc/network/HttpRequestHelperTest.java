/*
 * Runs HttpRequestHelper.fetch against a JDK HttpServer on a free loopback port and records which
 * LoaderCallback methods run and in what order. setUp points AppConfig at that server and sets up
 * a MainDevelopmemt activity before any fetch; tearDown stops the server. The three tests cover a
 * 200 JSON reply, a 404 with an empty body and a refused connection, and each waits in await until
 * the Recorder has seen onError or onComplete.
 */
package com.eldevan.picc.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.eldevan.picc.AppTestSupport;
import com.eldevan.picc.Config.AppConfig;
import com.eldevan.picc.module.ui.MainDevelopmemt;
import com.eldevan.picc.widget.ErrorCode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * HttpRequestHelper → UrlLoader (worker thread) → LoaderHandler (main looper, needs a BaseControl on
 * top) → LoaderCallback, against a server on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpRequestHelperTest
{
	private HttpServer server;

	@Before
	public void setUp() throws IOException
	{
		// Port 0 lets the system choose a free port, read back with getAddress() for the server
		// root.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/tc/plans", new Reply(200, "{\"success\":true,\"attributes\":{\"count\":2}}"));
		server.createContext("/tc/gone", new Reply(404, ""));
		server.start();
		AppConfig.setServerRoot("http://127.0.0.1:" + server.getAddress().getPort());
		// The activity is set up so a BaseControl is on top when LoaderHandler delivers results on
		// the main looper.
		Robolectric.buildActivity(MainDevelopmemt.class).setup();
	}

	@After
	public void tearDown()
	{
		server.stop(0);
	}

	@Test
	public void replyIsParsedThenCompleted() throws Exception
	{
		Recorder cb = new Recorder();
		HttpRequestHelper.fetch("/tc/plans", cb, URLLoadingState.FULL_LOADING);
		await(cb);

		// Exactly two calls, response then complete, and no error.
		assertEquals(2, cb.calls.size());
		assertTrue(cb.calls.get(0).startsWith("response"));
		assertEquals("complete", cb.calls.get(1));
		assertTrue(cb.object.getBoolean("success"));
		assertEquals(2, cb.object.getJSONObject("attributes").getInt("count"));
	}

	@Test
	public void non200BecomesAFailureObject() throws Exception
	{
		Recorder cb = new Recorder();
		HttpRequestHelper.fetch("/tc/gone", cb, URLLoadingState.NO_SHOW);
		await(cb);

		assertFalse(cb.object.getBoolean("success"));
		// The failure object carries a null sid and the HTTP status in messageCode, e.g. 404.
		assertTrue(cb.object.isNull("sid"));
		assertEquals(404, cb.object.getInt("messageCode"));
		assertEquals("complete", cb.calls.get(cb.calls.size() - 1));
	}

	@Test
	public void connectionFailureReachesOnError() throws IOException
	{
		// Binding a free port and closing it leaves nothing listening there, so the connect is
		// refused.
		ServerSocket closed = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"));
		int port = closed.getLocalPort();
		closed.close();
		AppConfig.setServerRoot("http://127.0.0.1:" + port);

		Recorder cb = new Recorder();
		HttpRequestHelper.fetch("/tc/plans", cb, URLLoadingState.NO_SHOW);
		await(cb);

		// Only onError runs, with neither response nor complete; the message shows whatever calls
		// did arrive.
		assertEquals(cb.calls.toString(), 1, cb.calls.size());
		assertEquals("error IO_ERROR", cb.calls.get(0));
	}

	/** runs the main looper until the callback has ended or 10 s pass */
	private static void await(Recorder cb)
	{
		AppTestSupport.settleUntil(() -> cb.ended);
		// settleUntil can return once its time runs out, so ended is checked again here.
		assertTrue("request never ended", cb.ended);
	}

	static class Reply implements HttpHandler
	{
		private final int status;
		private final String body;

		Reply(int status, String body)
		{
			this.status = status;
			this.body = body;
		}

		@Override
		public void handle(HttpExchange exchange) throws IOException
		{
			byte[] bytes = body.getBytes("UTF-8");
			// For HttpServer a length of -1 means no body, while 0 would mean a chunked body of
			// unknown length.
			exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
			OutputStream out = exchange.getResponseBody();
			out.write(bytes);
			out.close();
		}
	}

	static class Recorder implements LoaderCallback
	{
		final List<String> calls = new ArrayList<String>();
		/**
		 * volatile lets the test thread see the values the callback methods write.
		 */
		volatile JSONObject object;
		/**
		 * Set by onError or onComplete, whichever ends the request; await polls it.
		 */
		volatile boolean ended;

		@Override
		public synchronized void onResponse(JSONObject result, JSONArray array)
		{
			object = result;
			calls.add("response");
		}

		@Override
		public synchronized void onError(ErrorCode error)
		{
			calls.add("error " + error);
			ended = true;
		}

		@Override
		public synchronized void onComplete()
		{
			calls.add("complete");
			ended = true;
		}
	}
}

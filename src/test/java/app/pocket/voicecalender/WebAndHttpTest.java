/*
 * Robolectric tests for the web page activity and for ConnectionHandler's HTTP calls. The first
 * test checks that the page loads the given HTML, that a touch opens the given URL and finishes
 * the page, and that a page with no URL only finishes when its close button is pressed. The second
 * runs a local HttpServer that records each request's method, User-Agent and body by path. It
 * calls each ConnectionHandler method against that server, then expects null from a port where
 * nothing listens.
 */
package app.pocket.voicecalender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.webkit.WebView;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebAndHttpTest {

	/**
	 * A down event at (5, 5) with the current uptime as both down and event time is enough to
	 * trigger the page's touch handling.
	 */
	private static MotionEvent press() {
		return MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, 5, 0);
	}

	@Test
	public void pageShowsDataAndOpensUrlOnTouch() {
		Intent intent = new Intent().putExtra("data", "<p>Offer</p>").putExtra("url", "http://127.0.0.1/offer");
		PotraitWebViewActivity page = Robolectric.buildActivity(PotraitWebViewActivity.class, intent).setup().get();
		WebView web = page.findViewById(R.id.webView_intertital);
		assertEquals("<p>Offer</p>", shadowOf(web).getLastLoadDataWithBaseURL().data);
		web.dispatchTouchEvent(press());
		Intent opened = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals("http://127.0.0.1/offer", opened.getDataString());
		assertTrue(page.isFinishing());

		// This page has no "url" extra, so pressing close must start no activity and still finish
		// the page.
		page = Robolectric.buildActivity(PotraitWebViewActivity.class, new Intent().putExtra("data", "<p>Ad</p>")).setup().get();
		page.findViewById(R.id.closebutton).dispatchTouchEvent(press());
		assertNull(shadowOf(page).getNextStartedActivity());
		assertTrue(page.isFinishing());
	}

	@Test
	public void httpCallsSendTheUserAgentAndReadTheReply() throws Exception {
		Map<String, String> seen = new HashMap<String, String>();
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		// Port 0 lets the system choose a free port, which is read back into base below.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			seen.put(path, exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("User-Agent")
					+ " " + new String(exchange.getRequestBody().readAllBytes(), "UTF-8"));
			// Only /image gets the PNG of a 3x2 bitmap; any other path gets two text lines ending
			// in its own path, so each reply shows which request it answers.
			byte[] body = path.equals("/image") ? png.toByteArray() : ("line one\nline two " + path).getBytes("UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			OutputStream out = exchange.getResponseBody();
			out.write(body);
			out.close();
		});
		server.start();
		String base = "http://127.0.0.1:" + server.getAddress().getPort();
		try {
			String agent = Splash_Call_Activity.AD_USERAGENT;
			// The expected text has no newline between the lines, so the lines of the reply are
			// joined without one.
			assertEquals("line oneline two /text", ConnectionHandler.getAppDataFrmUrl(base + "/text"));
			// The trailing space stands for the empty body a GET sends.
			assertEquals("GET " + agent + " ", seen.get("/text"));

			Bitmap image = ConnectionHandler.get_AdsImagesFromUrl(base + "/image");
			assertEquals(3, image.getWidth());
			assertEquals(2, image.getHeight());
			assertEquals("GET " + agent + " ", seen.get("/image"));

			// The server still answers 200 with text here; the test expects null back and only
			// checks that the request was sent.
			assertNull(ConnectionHandler.get_DataFrmUrl2(base + "/ping"));
			assertEquals("GET " + agent + " ", seen.get("/ping"));

			HashMap<String, String> form = new HashMap<String, String>();
			form.put("name", "Ann Lee");
			assertEquals("line oneline two /post", ConnectionHandler.sendAppPostData(base + "/post", form));
			// The form map arrives URL-encoded, with the space in "Ann Lee" sent as "+".
			assertEquals("POST " + agent + " name=Ann+Lee", seen.get("/post"));
		} finally {
			server.stop(0);
		}

		// Binding and then closing a socket leaves a local port with no listener, so the request
		// below is refused.
		ServerSocket closed = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"));
		closed.close();
		assertNull(ConnectionHandler.getAppDataFrmUrl("http://127.0.0.1:" + closed.getLocalPort() + "/text"));
	}
}

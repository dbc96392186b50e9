package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/** Screens whose address is an http URL, read from a small server on the loopback address */
public class HttpScreensTest
{
	static final String PAGE = "<hy MC=\"web\"><sL MC=\"t\" Xv=\"1\" Yv=\"1\">From the web</sL></hy>";
	static final List<String> seen = Collections.synchronizedList(new ArrayList<String>());
	static HttpServer server;
	static String base;

	@BeforeClass
	public static void serve() throws Exception
	{
		server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
		server.createContext("/", (HttpExchange x) -> {
			String path = x.getRequestURI().getPath();
			seen.add(x.getRequestMethod() + " " + path + " UA=" + x.getRequestHeaders().getFirst("User-Agent")
				+ " AUTH=" + x.getRequestHeaders().getFirst("Authorization"));
			byte[] body = PAGE.getBytes("UTF-8");
			int code = path.equals("/page.xml") ? 200 : path.equals("/old") ? 302 : 404;
			if (code == 302) {
				x.getResponseHeaders().add("Location", "/page.xml");
				body = new byte[0];
			}	// a 404 carries a screen too: it must not open
			x.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
			try (OutputStream out = x.getResponseBody()) { out.write(body); }
		});
		server.start();
		InetSocketAddress a = server.getAddress();
		base = "http://" + a.getAddress().getHostAddress() + ":" + a.getPort();
		Midlet.start();
	}

	@AfterClass
	public static void stop()
	{
		server.stop(0);
	}

	/** A screen read straight over HTTP: GET with the licence in the User-Agent, its element built */
	@Test
	public void opensAScreenOverHttp() throws Exception
	{
		seen.clear();
		Container web = Midlet.open(base + "/page.xml");
		assertEquals("web", web.name);
		assertEquals("From the web", ((Element) Midlet.find("t")).getText());
		assertEquals(1, seen.size());
		String req = seen.get(0);
		assertTrue(req, req.startsWith("GET /page.xml UA="));
		assertTrue(req, req.indexOf("License: " + AppState.licenseTag) > 0);
	}

	/** user:password@ goes as Basic authorization; a 302 with a relative Location is followed to the screen */
	@Test
	public void followsARedirectWithCredentials() throws Exception
	{
		seen.clear();
		Container web = Midlet.open("user:secret@" + base + "/old");
		assertEquals("web", web.name);
		assertEquals("From the web", ((Element) Midlet.find("t")).getText());
		assertEquals(seen.toString(), 2, seen.size());
		String basic = "Basic " + Base64.getEncoder().encodeToString("user:secret".getBytes("UTF-8"));
		assertTrue(seen.get(0), seen.get(0).startsWith("GET /old ") && seen.get(0).endsWith(" AUTH=" + basic));
		assertTrue(seen.get(1), seen.get(1).startsWith("GET /page.xml UA="));
	}

	/** A 404 is logged as an error; the screen stays as it was and the program keeps running */
	@Test
	public void logsAMissingPage() throws Exception
	{
		final Container before = AppState.currentScreen;
		final String url = base + "/missing.xml";
		final Exception[] failed = new Exception[1];
		String errors = Midlet.errors(new Runnable() { public void run() {
			// a copy of what goes to Midlet.errors, to wait on the log line
			final ByteArrayOutputStream copy = new ByteArrayOutputStream();
			final PrintStream err = System.err;
			System.setErr(new PrintStream(new OutputStream() { public void write(int b) {
				synchronized (copy) { copy.write(b); }
				err.write(b);
			} }, true));
			try {
				AppState.scriptBridge.runScript("gs.open('" + url + "');", true);
				Midlet.waitFor(new Midlet.Condition() { public boolean holds() {
					synchronized (copy) { return copy.toString().indexOf("-0-12-" + url) >= 0; }
				} });
			} catch (Exception e) {
				failed[0] = e;
			}
		} });
		if (failed[0] != null) throw new AssertionError(errors, failed[0]);
		assertTrue(seen.toString(), seen.get(seen.size() - 1).startsWith("GET /missing.xml "));
		assertTrue(errors, errors.indexOf("ERROR-(" + before.id + ")-0-24-" + url + ": ") >= 0);
		assertSame(before, AppState.currentScreen);
		assertSame(before, AppState.canvas.shown);
		assertTrue(AppState.animationsEnabled);
		// still answering: the next screen opens
		int asked = seen.size();
		assertEquals("web", Midlet.open(base + "/page.xml").name);
		assertEquals(asked + 1, seen.size());
	}
}

package unnamed;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

/** A local HTTP server for the tests, and a wait for what the network delivers to the main looper. */
public final class NetworkTestSupport {

	/** Answers each request with the body that bodyForPath gives for its path; port 0 picks one. */
	public static HttpServer serve(String host, int port, Function<String, String> bodyForPath) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(host, port), 0);
		server.createContext("/", exchange -> {
			byte[] body = bodyForPath.apply(exchange.getRequestURI().getPath()).getBytes(StandardCharsets.UTF_8);
			// The length is sent up front; HttpServer reads 0 as chunked, so an empty body goes
			// out chunked rather than as no body.
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		return server;
	}

	/** Runs the main looper until done holds, for 5 s at most. */
	public static void awaitMain(BooleanSupplier done) throws InterruptedException {
		// Up to 250 × 20 ms = 5 s of real time; each round runs the main-looper tasks, then lets
		// network threads post more.
		for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue("timed out", done.getAsBoolean());
	}
}

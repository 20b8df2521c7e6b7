// Stand-in for the rec SDK's server (AppUtil.officialUrl / serverUrl): serves the rec list, share text, update
// answer, pictures, APKs and pages from a data folder on 127.0.0.1 and records the reports it is sent.
// Run: java stubs/recserver/RecServer.java stubs/recserver/data 8080
package recserver;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RecServer {

	private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d*)");

	private final File dataDir;
	private final int port;
	private HttpServer server;
	private ExecutorService executor;

	// One line per report (update_show, count), in the order received.
	public final List<String> received = Collections.synchronizedList(new ArrayList<String>());

	public RecServer(File dataDir, int port) {
		this.dataDir = dataDir;
		this.port = port;
	}

	// Returns the bound port (useful with port 0).
	public int start() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		// Several threads, so a downloader's parallel range requests are served at once.
		executor = Executors.newCachedThreadPool();
		server.setExecutor(executor);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				try {
					serve(exchange);
				} finally {
					exchange.close();
				}
			}
		});
		server.start();
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
		executor.shutdownNow();
	}

	private void serve(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String query = exchange.getRequestURI().getRawQuery();
		List<String> params = new ArrayList<String>();
		if (query != null) {
			for (String p : query.split("&")) {
				params.add(p);
			}
		}
		String body = readBody(exchange.getRequestBody());

		if (params.contains("a=rec")) {
			sendFile(exchange, new File(dataDir, "rec.json"));
		} else if ("/api.php".equals(path)) {
			if (params.contains("op=get_info") && params.contains("t=share_text")) {
				sendFile(exchange, new File(dataDir, "share.json"));
			} else if (params.contains("op=update")) {
				sendFile(exchange, new File(dataDir, "update.json"));
			} else if (params.contains("op=update_show") || params.contains("op=count")) {
				record(exchange, params, body);
			} else {
				sendText(exchange, 404, "text/plain; charset=utf-8", "not found");
			}
		} else {
			File file = new File(dataDir, path);
			// Only files inside the data folder are served.
			if (!file.getCanonicalPath().startsWith(dataDir.getCanonicalPath() + File.separator)) {
				sendText(exchange, 404, "text/plain; charset=utf-8", "not found");
			} else {
				sendFile(exchange, file);
			}
		}
	}

	// e.g. "update_show t=show package=com.example.recgame1 source=banner body=..."
	private void record(HttpExchange exchange, List<String> params, String body) throws IOException {
		StringBuilder line = new StringBuilder();
		StringBuilder rest = new StringBuilder();
		for (String p : params) {
			if (p.startsWith("op=")) {
				line.append(p.substring(3));
			} else {
				rest.append(rest.length() > 0 ? "&" : "").append(p);
			}
		}
		line.append(' ').append(rest);
		Headers headers = exchange.getRequestHeaders();
		appendHeader(line, "package", headers.getFirst("X-Package"));
		appendHeader(line, "source", headers.getFirst("X-Source"));
		appendHeader(line, "tag", headers.getFirst("X-Tag"));
		line.append(" body=").append(body);
		received.add(line.toString());
		System.out.println(line);
		sendText(exchange, 200, "application/json; charset=utf-8", "{\"status\":1}");
	}

	private static void appendHeader(StringBuilder line, String name, String value) {
		if (value != null) {
			line.append(' ').append(name).append('=').append(value);
		}
	}

	private void sendFile(HttpExchange exchange, File file) throws IOException {
		if (!file.isFile()) {
			sendText(exchange, 404, "text/plain; charset=utf-8", "not found");
			return;
		}
		long size = file.length();
		long first = 0;
		long last = size - 1;
		int code = 200;
		String range = exchange.getRequestHeaders().getFirst("Range");
		if (range != null) {
			Matcher m = RANGE.matcher(range.trim());
			if (m.matches()) {
				first = Long.parseLong(m.group(1));
				if (m.group(2).length() > 0) {
					last = Math.min(Long.parseLong(m.group(2)), size - 1);
				}
				if (first > last) {
					exchange.getResponseHeaders().set("Content-Range", "bytes */" + size);
					sendText(exchange, 416, "text/plain; charset=utf-8", "range not satisfiable");
					return;
				}
				code = 206;
				exchange.getResponseHeaders().set("Content-Range", "bytes " + first + "-" + last + "/" + size);
			}
		}
		long length = last - first + 1;
		exchange.getResponseHeaders().set("Content-Type", contentType(file.getName()));
		exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
		// -1 tells HttpServer there is no body (0 would mean chunked).
		exchange.sendResponseHeaders(code, length > 0 ? length : -1);
		if (length > 0) {
			RandomAccessFile in = new RandomAccessFile(file, "r");
			OutputStream out = exchange.getResponseBody();
			try {
				in.seek(first);
				byte[] buffer = new byte[8192];
				long left = length;
				while (left > 0) {
					int n = in.read(buffer, 0, (int) Math.min(buffer.length, left));
					if (n < 0) {
						break;
					}
					out.write(buffer, 0, n);
					left -= n;
				}
			} finally {
				in.close();
				out.close();
			}
		}
	}

	private static void sendText(HttpExchange exchange, int code, String type, String text) throws IOException {
		byte[] bytes = text.getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(code, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	private static String contentType(String name) {
		if (name.endsWith(".json")) {
			return "application/json; charset=utf-8";
		} else if (name.endsWith(".png")) {
			return "image/png";
		} else if (name.endsWith(".html")) {
			return "text/html; charset=utf-8";
		} else if (name.endsWith(".apk")) {
			return "application/vnd.android.package-archive";
		}
		return "application/octet-stream";
	}

	private static String readBody(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		return out.toString("UTF-8");
	}

	// Arguments: data folder (default stubs/recserver/data), port (default 8080).
	public static void main(String[] args) throws IOException {
		File dir = new File(args.length > 0 ? args[0] : "stubs/recserver/data");
		int port = args.length > 1 ? Integer.parseInt(args[1]) : 8080;
		RecServer server = new RecServer(dir, port);
		int bound = server.start();
		System.out.println("RecServer serving " + dir.getAbsolutePath() + " on http://127.0.0.1:" + bound);
	}
}

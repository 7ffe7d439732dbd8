/*
 * Serves one endpoint on the loopback address only: a POST to /upload is split into named
 * multipart parts, and the file part is saved under a millisecond-stamped .jpg name when all four
 * fields are present. Every such request gets a small JSON status encoded as GBK, and any other
 * path or method gets a bare 404.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the print kiosk's upload server, which can't be had here. It takes the multipart
 * posts that HttpUploader sends to /upload, stores the "file" part in FOLDER and answers JSON whose
 * status says whether the post carried appId, reqTime, signature and a non-empty file.
 * Start: java stubs/UploadServer.java PORT FOLDER
 */
public class UploadServer {
	private static final Charset GBK = Charset.forName("GBK");
	private static final Pattern NAME = Pattern.compile("name=\"([^\"]*)\"");

	public static void main(String[] args) throws IOException {
		int port = Integer.parseInt(args[0]);
		File folder = new File(args[1]);
		folder.mkdirs();
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", exchange -> handle(exchange, folder));
		server.start();
		System.out.println("UploadServer: http://127.0.0.1:" + port + "/upload, storing into " + folder);
	}

	static void handle(HttpExchange exchange, File folder) throws IOException {
		byte[] body = exchange.getRequestBody().readAllBytes();
		if (!exchange.getRequestURI().getPath().equals("/upload") || !exchange.getRequestMethod().equals("POST")) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
		int at = type.indexOf("boundary=");
		// A request whose Content-Type has no boundary yields no parts, so it is always answered
		// as failure.
		Map<String, byte[]> parts = at < 0 ? new HashMap<>() : parse(body, ("--" + type.substring(at + 9).trim()).getBytes(GBK));
		byte[] file = parts.get("file");
		boolean complete = parts.containsKey("appId") && parts.containsKey("reqTime")
				&& parts.containsKey("signature") && file != null && file.length > 0;
		String json;
		if (complete) {
			File stored = new File(folder, System.currentTimeMillis() + ".jpg");
			Files.write(stored.toPath(), file);
			json = "{\"status\":\"success\",\"file\":\"" + stored.getName() + "\",\"size\":" + file.length + "}";
		} else {
			json = "{\"status\":\"failure\",\"fields\":" + parts.size() + "}";
		}
		System.out.println("UploadServer: appId=" + value(parts, "appId") + " reqTime=" + value(parts, "reqTime")
				+ " file=" + (file == null ? 0 : file.length) + " bytes -> " + json);
		byte[] answer = json.getBytes(GBK);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=GBK");
		exchange.sendResponseHeaders(200, answer.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(answer);
		}
	}

	/** Splits a multipart body at the delimiter into each part's name and content bytes. */
	static Map<String, byte[]> parse(byte[] body, byte[] delimiter) {
		Map<String, byte[]> parts = new HashMap<>();
		int start = indexOf(body, delimiter, 0);
		while (start >= 0) {
			int headersStart = start + delimiter.length + 2;
			int next = indexOf(body, delimiter, headersStart);
			int headersEnd = indexOf(body, "\r\n\r\n".getBytes(GBK), headersStart);
			if (next < 0 || headersEnd < 0 || headersEnd > next) {
				break;
			}
			Matcher name = NAME.matcher(new String(body, headersStart, headersEnd - headersStart, GBK));
			if (name.find()) {
				int contentStart = headersEnd + 4;
				byte[] content = new byte[Math.max(0, next - 2 - contentStart)];
				System.arraycopy(body, contentStart, content, 0, content.length);
				parts.put(name.group(1), content);
			}
			start = next;
		}
		return parts;
	}

	static String value(Map<String, byte[]> parts, String name) {
		return parts.containsKey(name) ? new String(parts.get(name), GBK) : "-";
	}

	static int indexOf(byte[] data, byte[] pattern, int from) {
		outer:
		for (int i = from; i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}
}

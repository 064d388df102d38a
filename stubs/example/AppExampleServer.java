/*
 * Stand-in for the app's backend at http://app.example, which can't be had here. It listens on
 * 127.0.0.1 port 80 (the JVM setting -Djdk.net.hosts.file=stubs/hosts points app.example at it)
 * and serves, from stubs/pictures.tsv:
 *   /ipj/doc_tushuo_mitv.php?labelId=&isList=&page=  one page of pictures as JSON (labelId 0: all)
 *   /img/small/N.png and /img/big/N.png              a solid PNG per picture, made here
 *   /app_stat.gif?...                                200; the query is kept like every request
 */
package example;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public class AppExampleServer {
	public static final String HOST = "http://app.example";
	public static final int PAGE_SIZE = 8;
	/** Path and query of every request received, oldest first. */
	public static final List<String> received = Collections.synchronizedList(new ArrayList<String>());

	private final List<String[]> pictures = new ArrayList<String[]>();
	private final HttpServer server;

	public AppExampleServer() throws IOException {
		for (String line : Files.readAllLines(Paths.get("stubs/pictures.tsv"), StandardCharsets.UTF_8)) {
			if (!line.startsWith("#"))
				pictures.add(line.split("\t"));
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		String query = ex.getRequestURI().getRawQuery();
		received.add(path + (query == null ? "" : "?" + query));
		try {
			if (path.equals("/ipj/doc_tushuo_mitv.php")) {
				Map<String, String> q = parseQuery(query);
				send(ex, 200, "application/json; charset=utf-8", page(Integer.parseInt(q.get("labelId")),
						Integer.parseInt(q.get("page"))).getBytes(StandardCharsets.UTF_8));
			} else if (path.matches("/img/(small|big)/\\d+(-\\d+)?\\.png")) {
				boolean small = path.startsWith("/img/small/");
				int n = Integer.parseInt(path.replaceAll("\\D+(\\d+).*", "$1"));
				send(ex, 200, "image/png", image(small ? 160 : 400, small ? 120 : 300, n, "png"));
			} else if (path.equals("/app_stat.gif")) {
				send(ex, 200, "image/gif", image(1, 1, 0, "gif"));
			} else {
				send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			}
		} catch (RuntimeException e) {
			send(ex, 400, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
		}
	}

	/** One page (from 1) of the pictures of labelId, 0 meaning all, with pageTotal. */
	private String page(int labelId, int page) {
		List<Integer> matching = new ArrayList<Integer>();
		for (int i = 0; i < pictures.size(); i++) {
			if (labelId == 0 || pictures.get(i)[0].equals(String.valueOf(labelId)))
				matching.add(i + 1);
		}
		StringBuilder sb = new StringBuilder("{\"data\":[");
		int from = (page - 1) * PAGE_SIZE;
		for (int k = Math.max(from, 0); k < Math.min(from + PAGE_SIZE, matching.size()); k++) {
			int n = matching.get(k);
			String[] p = pictures.get(n - 1);
			if (sb.charAt(sb.length() - 1) != '[')
				sb.append(',');
			sb.append("{\"title\":").append(quote(p[1])).append(",\"short_title\":").append(quote(p[2]))
					.append(",\"small_url\":").append(quote(HOST + "/img/small/" + n + ".png"))
					.append(",\"idp_url\":").append(quote(HOST + "/img/big/" + n + ".png"));
			if (p[3].equals("null")) {
				sb.append(",\"picUrlAll\":null");
			} else if (!p[3].equals("-")) {
				sb.append(",\"picUrlAll\":[");
				for (int j = 1; j <= Integer.parseInt(p[3]); j++)
					sb.append(j > 1 ? "," : "").append(quote(HOST + "/img/big/" + n + "-" + j + ".png"));
				sb.append(']');
			}
			sb.append('}');
		}
		int pageTotal = (matching.size() + PAGE_SIZE - 1) / PAGE_SIZE;
		return sb.append("],\"pageTotal\":").append(pageTotal).append('}').toString();
	}

	private static String quote(String s) {
		return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

	private static Map<String, String> parseQuery(String query) {
		Map<String, String> map = new HashMap<String, String>();
		for (String pair : query.split("&")) {
			String[] kv = pair.split("=", 2);
			map.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
					kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
		}
		return map;
	}

	/** A solid image of the given size, its colour told by n. */
	private static byte[] image(int width, int height, int n, String format) throws IOException {
		BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		int rgb = Color.HSBtoRGB(n * 0.13f, 0.6f, 0.9f);
		for (int y = 0; y < height; y++)
			for (int x = 0; x < width; x++)
				img.setRGB(x, y, rgb);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, format, out);
		return out.toByteArray();
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		OutputStream os = ex.getResponseBody();
		os.write(body);
		os.close();
	}
}

/*
 * Stand-in for the news site the app reads (its www. and m. hosts, and the hosts of the article
 * logos), which cannot be reached here. A small HTTP server that the app's HttpURLConnection
 * reaches as an HTTP proxy (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT), so the app's URLs
 * stay as they are. Every answer is computed from the data file named on the command line and
 * from the request; see README.md for the data file's form.
 *
 * Run: SiteStub DATA_FILE [PORT]
 */
package site;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

public class SiteStub {

	private static final int PAGE_SIZE = 10;

	private static final long ONE_DAY = 24L * 60 * 60 * 1000;

	private static final Pattern M_LIST = Pattern.compile("/list_(dig|hotcomments|rank)_(\\w+)\\.htm");

	private final File folder;

	private final List<JSONObject> articles = new ArrayList<JSONObject>();

	private final List<JSONObject> comments = new ArrayList<JSONObject>();

	private final Map<Long, JSONObject> articleBySid = new HashMap<Long, JSONObject>();

	private HttpServer server;

	public SiteStub(File dataFile) throws IOException {
		this.folder = dataFile.getAbsoluteFile().getParentFile();
		try (Reader reader = Files.newBufferedReader(dataFile.toPath(), StandardCharsets.UTF_8)) {
			JSONObject data = (JSONObject) JSONValue.parse(reader);
			for (Object article : (JSONArray) data.get("articles")) {
				articles.add((JSONObject) article);
				articleBySid.put(number(article, "sid"), (JSONObject) article);
			}
			for (Object comment : (JSONArray) data.get("comments")) {
				comments.add((JSONObject) comment);
			}
		}
		// newest first
		articles.sort(Comparator.comparing((JSONObject a) -> a.get("time").toString()).reversed());
	}

	public static void main(String[] args) throws IOException {
		if (args.length < 1) {
			System.err.println("usage: SiteStub DATA_FILE [PORT]");
			System.exit(2);
		}
		SiteStub stub = new SiteStub(new File(args[0]));
		stub.start(args.length > 1 ? Integer.parseInt(args[1]) : 8080);
		System.out.println("Site stand-in on 127.0.0.1:" + stub.getPort()
				+ "; point the app at it with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + stub.getPort());
	}

	/** Starts serving on 127.0.0.1; port 0 takes a free one. */
	public void start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String host = exchange.getRequestURI().getHost();
		if (host == null) {
			host = exchange.getRequestHeaders().getFirst("Host").replaceAll(":\\d+$", "");
		}
		String path = exchange.getRequestURI().getPath();
		Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
		try {
			if (path.endsWith(".png")) {
				// a logo, on whatever host the data names
				File logo = new File(folder, path.substring(path.lastIndexOf('/') + 1));
				if (logo.isFile()) {
					send(exchange, 200, "image/png", Files.readAllBytes(logo.toPath()));
					return;
				}
			} else if (host.equals("www.cnbeta.com")) {
				String callback = query.get("jsoncallback");
				List<?> result = null;
				if (path.equals("/more.htm")) {
					// the realtime list is asked for without a page
					result = more(query.get("type"), query.containsKey("page") ? number(query, "page") : 1);
				} else if (path.equals("/topics/more.htm")) {
					long page = query.containsKey("split_page") ? number(query, "split_page") : number(query, "page");
					result = page(filter(a -> number(a, "sid") != 0 && number(a, "topic") == number(query, "id")), page);
				} else if (path.equals("/comment.htm")) {
					result = articleComments(number(query, "sid"));
				}
				if (result != null && callback != null) {
					JSONObject json = new JSONObject();
					json.put("result", result);
					send(exchange, 200, "text/javascript; charset=utf-8", callback + "(" + json.toJSONString() + ")");
					return;
				}
			} else if (host.equals("m.cnbeta.com")) {
				Matcher matcher = M_LIST.matcher(path);
				if (matcher.matches()) {
					String html = mobileList(matcher.group(1), matcher.group(2));
					if (html != null) {
						send(exchange, 200, "text/html; charset=utf-8", html);
						return;
					}
				}
			}
			send(exchange, 404, "text/plain", "not found");
		} catch (RuntimeException e) {
			send(exchange, 400, "text/plain", "bad request: " + e);
		}
	}

	/** more.htm: all articles, the recommended ones, the realtime list, or comments by support. */
	private List<?> more(String type, long page) {
		switch (type) {
		case "all":
		case "realtime":
			return page(filter(a -> number(a, "sid") != 0), page);
		case "recommend":
			// Entries with sid 0 are promotions, not articles: only this list carries them.
			return page(filter(a -> Boolean.TRUE.equals(a.get("recommended"))), page);
		case "comment":
			List<JSONObject> hot = new ArrayList<JSONObject>();
			for (JSONObject comment : sorted(comments, "support")) {
				JSONObject entry = commentJSON(comment);
				entry.put("title", articleBySid.get(number(comment, "sid")).get("title"));
				hot.add(entry);
			}
			return page(hot, page);
		default:
			return null;
		}
	}

	private List<JSONObject> articleComments(long sid) {
		List<JSONObject> result = new ArrayList<JSONObject>();
		for (JSONObject comment : comments) {
			if (number(comment, "sid") == sid) {
				result.add(commentJSON(comment));
			}
		}
		return result;
	}

	private JSONObject commentJSON(JSONObject comment) {
		JSONObject json = new JSONObject();
		for (String key : new String[] { "tid", "sid", "name", "date", "support" }) {
			json.put(key, comment.get(key));
		}
		json.put("comment", comment.get("text"));
		return json;
	}

	/** m.cnbeta.com lists: 24 h by digs or comments (paged), rankings (top 10). */
	private String mobileList(String list, String arg) {
		List<JSONObject> chosen;
		String countKey;
		if (list.equals("rank")) {
			countKey = arg.equals("hot") ? "views" : arg.equals("argue") ? "comments" : arg.equals("recommend") ? "digs" : null;
			if (countKey == null) {
				return null;
			}
			chosen = page(sorted(filter(a -> number(a, "sid") != 0), countKey), 1);
		} else {
			countKey = list.equals("dig") ? "digs" : "comments";
			List<JSONObject> real = filter(a -> number(a, "sid") != 0);
			long newest = real.isEmpty() ? 0 : time(real.get(0));
			chosen = page(sorted(filter(a -> number(a, "sid") != 0 && newest - time(a) < ONE_DAY), countKey),
					Long.parseLong(arg));
		}
		StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"></head><body><ul>\n");
		for (JSONObject article : chosen) {
			html.append("<li class=\"clear\"><a href=\"http://m.cnbeta.com/view/")
					.append(String.format("%06d", number(article, "sid"))).append(".htm\">")
					.append(escape(article.get("title").toString())).append("</a><i>")
					.append(number(article, countKey)).append("</i></li>\n");
		}
		return html.append("</ul></body></html>").toString();
	}

	private List<JSONObject> filter(java.util.function.Predicate<JSONObject> test) {
		List<JSONObject> result = new ArrayList<JSONObject>();
		for (JSONObject article : articles) {
			if (test.test(article)) {
				result.add(article);
			}
		}
		return result;
	}

	/** Highest count first; equal counts keep their order. */
	private static List<JSONObject> sorted(List<JSONObject> list, String key) {
		List<JSONObject> result = new ArrayList<JSONObject>(list);
		result.sort(Comparator.comparingLong((JSONObject o) -> number(o, key)).reversed());
		return result;
	}

	private static <T> List<T> page(List<T> list, long page) {
		int from = (int) Math.min(list.size(), Math.max(0, (page - 1) * PAGE_SIZE));
		return new ArrayList<T>(list.subList(from, Math.min(list.size(), from + PAGE_SIZE)));
	}

	private static long number(Object map, String key) {
		return Long.parseLong(((Map<?, ?>) map).get(key).toString());
	}

	private static long time(JSONObject article) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(article.get("time").toString()).getTime();
		} catch (ParseException e) {
			throw new IllegalArgumentException(e);
		}
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static Map<String, String> query(String rawQuery) {
		Map<String, String> query = new HashMap<String, String>();
		if (rawQuery != null) {
			for (String pair : rawQuery.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return query;
	}

	private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
		send(exchange, status, type, body.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}

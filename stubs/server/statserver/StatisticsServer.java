// Stand-in for the maker's statistics server: keeps what it is sent and answers from it
package statserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

// "/tag" answers the sender's address as its location, "/score" keeps scores and data,
// "/rank" lists the scores of a name: as a JSON array for "protocol", else as a page for "scoreName"
public class StatisticsServer implements HttpHandler {
	public final List<Map<String, String>> received = new ArrayList<>();
	private final HttpServer server;

	public StatisticsServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this);
		server.start();
	}

	public static void main(String[] args) throws IOException {
		new StatisticsServer(Integer.parseInt(args[0]));
	}

	public String url(String path) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	public void stop() {
		server.stop(0);
	}

	private static String quote(String text) {
		return '"' + text.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
	}

	@Override
	public synchronized void handle(HttpExchange exchange) throws IOException {
		Map<String, String> params = new LinkedHashMap<>();
		String query = exchange.getRequestURI().getRawQuery();
		for (String pair : query == null ? new String[0] : query.split("&")) {
			String[] kv = pair.split("=", 2);
			params.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
		}
		String path = exchange.getRequestURI().getPath();
		params.put("path", path);
		String answer = "1";
		if (path.equals("/tag")) {
			answer = "ipAddress" + exchange.getRemoteAddress().getAddress().getHostAddress() + "ipAddress";
		} else if (path.equals("/rank")) {
			String protocol = params.get("protocol");
			String name = protocol != null ? protocol : params.get("scoreName");
			List<Map<String, String>> scores = new ArrayList<>();
			for (Map<String, String> record : received) {
				if (record.get("score") != null && name.equals(record.get("scoreName"))) {
					scores.add(record);
				}
			}
			scores.sort((a, b) -> Double.compare(Double.parseDouble(b.get("score")), Double.parseDouble(a.get("score"))));
			StringBuilder array = new StringBuilder();
			StringBuilder page = new StringBuilder("<html><body><ol>");
			for (Map<String, String> record : scores) {
				StringBuilder object = new StringBuilder();
				for (Map.Entry<String, String> field : record.entrySet()) {
					object.append(object.length() == 0 ? "{" : ",").append(quote(field.getKey())).append(':').append(quote(field.getValue()));
				}
				array.append(array.length() == 0 ? "" : ",").append(object).append('}');
				page.append("<li>").append(record.get("playerName")).append(' ').append(record.get("score")).append("</li>");
			}
			answer = protocol != null ? "[" + array + "]" : page.append("</ol></body></html>").toString();
		}
		received.add(params);
		byte[] body = answer.getBytes("UTF-8");
		exchange.sendResponseHeaders(200, body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}
}

// Stand-in for the payment SDK's pay server (a billing service): products and orders from paydata.json, answers unpaid
package payserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// POST forms: "/products", "/purchase" (a new order, status 0: unpaid), "/receipt" (an order),
// "/receipts" (the serial's paid orders), "/user". Answers {"code":0,"data":..} or {"code":n,"msg":..}.
// An order's status changes only where a test sets it.
public class PayServer implements HttpHandler {
	public final Map<String, JSONObject> orders = new ConcurrentHashMap<>();
	public volatile Map<String, String> last;
	public final String url;
	private final JSONArray products;
	private final HttpServer server;

	public PayServer() throws Exception {
		JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/payserver/paydata.json")), "UTF-8"));
		products = data.getJSONArray("products");
		JSONArray saved = data.getJSONArray("orders");
		for (int i = 0; i < saved.length(); i++) {
			orders.put(saved.getJSONObject(i).getString("uuid"), saved.getJSONObject(i));
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this);
		server.start();
		url = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	@Override
	public synchronized void handle(HttpExchange exchange) throws IOException {
		Map<String, String> params = new HashMap<>();
		for (String pair : new String(exchange.getRequestBody().readAllBytes(), "UTF-8").split("&")) {
			String[] kv = pair.split("=", 2);
			params.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
		}
		last = params;
		String serial = params.get("serial");
		JSONObject answer = new JSONObject();
		try {
			Object data = null;
			String missing = "no such order";
			switch (exchange.getRequestURI().getPath()) {
			case "/products":
				JSONArray list = new JSONArray();
				for (int i = 0; i < products.length(); i++) {
					String id = products.getJSONObject(i).getString("product_id");
					if (params.get("product").isEmpty() || params.get("product").equals(id)) {
						list.put(products.getJSONObject(i));
					}
				}
				data = list;
				break;
			case "/purchase":
				for (int i = 0; i < products.length(); i++) {
					JSONObject product = products.getJSONObject(i);
					if (product.getString("product_id").equals(params.get("product_id"))) {
						String id = "T" + (orders.size() + 1);
						orders.put(id, new JSONObject().put("product_id", params.get("product_id")).put("currency", product.get("currency"))
								.put("price", product.getInt("price")).put("count", Integer.parseInt(params.get("count")))
								.put("purchase_date", 0).put("generate_date", System.currentTimeMillis()).put("uuid", id)
								.put("gamer_id", params.get("token")).put("status", 0).put("sign_type", "none").put("sign", "")
								.put("serial", serial));
						data = new JSONObject().put("order", id);
					}
				}
				missing = "no such product";
				break;
			case "/receipt":
				data = orders.get(params.get("order"));
				break;
			case "/receipts":
				JSONArray paid = new JSONArray();
				for (JSONObject order : orders.values()) {
					if (order.getString("serial").equals(serial) && order.getInt("status") == 1) {
						paid.put(order);
					}
				}
				data = paid;
				break;
			case "/user":
				data = new JSONObject().put("serial", serial).put("gamer_id", params.get("token"));
				break;
			default:
				exchange.sendResponseHeaders(404, -1);
				exchange.close();
				return;
			}
			answer = data == null ? answer.put("code", 1).put("msg", missing) : answer.put("code", 0).put("data", data);
		} catch (JSONException e) {
			throw new IOException(e);
		}
		byte[] body = answer.toString().getBytes("UTF-8");
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}

/*
 * Imitates the app's servlet back end over HTTP on 127.0.0.1. start loads users and orders from
 * the classpath resource into in-memory maps, then sends every request under PREFIX to handle.
 * handle merges the query and body parameters, counts the call per servlet name, and builds the
 * reply under the object's lock. Replies are UTF-8 text: "success" followed by '~'-prefixed,
 * '@'-joined records. The reply is "failed" when a record is absent or a parameter is missing or
 * malformed, and a 404 when the servlet name is unknown. Changes to guide state, location or taken
 * orders stay in memory and are never written back to the resource.
 */
package com.example.server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * 桩后台：代替应用的 servlet 后台（/Ball_Servets/servlet/...）。
 * 数据从类路径资源 backend-data.txt 读入，保存在内存里。
 */
public class BackEnd {

	private static final String PREFIX = "/Ball_Servets/servlet/";
	private static final String DATA = "/com/example/server/backend-data.txt";
	private static final String FREE = "有空";
	private static final String OPEN = "无";

	/** 用户（游客或导游） */
	public static class User {
		public int id;
		public long phone;
		public String password, name;
		public int age;
		public String sex, label, remarks, authentication, city, state;
		public double latitude, longitude;
		public boolean guide;
	}

	/** 订单，字段顺序同 com.example.entity.lives */
	public static class Order {
		public int id;
		public String title, starttime, contactname;
		public long contactphone;
		public int money;
		public String describe, address;
		public double latitude, longitude;
		public String endtime, industry, city, guide;
		public boolean taken;

		/** 前 n 个字段，用 '@' 连接 */
		String record(int n) {
			Object[] f = { id, title, starttime, contactname, contactphone, money, describe, address,
					latitude, longitude, endtime, industry, city, guide };
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < n; i++) {
				if (i > 0)
					sb.append('@');
				sb.append(String.valueOf(f[i]));
			}
			return sb.toString();
		}
	}

	private final Map<Long, User> users = new LinkedHashMap<Long, User>();
	private final Map<Integer, Order> orders = new LinkedHashMap<Integer, Order>();
	private final Map<String, Integer> hits = new HashMap<String, Integer>();
	private HttpServer server;
	private ExecutorService pool;

	public static BackEnd start(int port) {
		BackEnd b = new BackEnd();
		try {
			b.load();
			b.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		b.server.createContext(PREFIX, b::handle);
		b.pool = Executors.newFixedThreadPool(4);
		b.server.setExecutor(b.pool);
		b.server.start();
		return b;
	}

	public void stop() {
		server.stop(0);
		pool.shutdownNow();
	}

	public static void main(String[] args) {
		int port = 18081;
		String prop = System.getProperty("zhuzhu.server");
		if (args.length > 0) {
			port = Integer.parseInt(args[0]);
		} else if (prop != null && URI.create(prop).getPort() > 0) {
			port = URI.create(prop).getPort();
		}
		start(port);
		System.out.println("BackEnd listening on http://127.0.0.1:" + port + PREFIX);
	}

	public synchronized User user(long phone) {
		return users.get(phone);
	}

	public synchronized Order order(int id) {
		return orders.get(id);
	}

	public synchronized int hits(String servlet) {
		Integer n = hits.get(servlet);
		return n == null ? 0 : n;
	}

	private void load() throws IOException {
		InputStream in = BackEnd.class.getResourceAsStream(DATA);
		if (in == null)
			throw new IOException("resource not found: " + DATA);
		try (BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
			String line;
			while ((line = r.readLine()) != null) {
				line = line.trim();
				if (line.isEmpty() || line.startsWith("#"))
					continue;
				String[] f = line.split("\\|", -1);
				if (f[0].equals("user")) {
					User u = new User();
					u.id = Integer.parseInt(f[1]);
					u.phone = Long.parseLong(f[2]);
					u.password = f[3];
					u.name = f[4];
					u.age = Integer.parseInt(f[5]);
					u.sex = f[6];
					u.label = f[7];
					u.remarks = f[8];
					u.authentication = f[9];
					u.city = f[10];
					u.state = f[11];
					u.latitude = Double.parseDouble(f[12]);
					u.longitude = Double.parseDouble(f[13]);
					u.guide = Boolean.parseBoolean(f[14]);
					users.put(u.phone, u);
				} else if (f[0].equals("order")) {
					Order o = new Order();
					o.id = Integer.parseInt(f[1]);
					o.title = f[2];
					o.starttime = f[3];
					o.contactname = f[4];
					o.contactphone = Long.parseLong(f[5]);
					o.money = Integer.parseInt(f[6]);
					o.describe = f[7];
					o.address = f[8];
					o.latitude = Double.parseDouble(f[9]);
					o.longitude = Double.parseDouble(f[10]);
					o.endtime = f[11];
					o.industry = f[12];
					o.city = f[13];
					o.guide = f[14];
					o.taken = !OPEN.equals(o.guide);
					orders.put(o.id, o);
				}
			}
		}
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String name = ex.getRequestURI().getPath().substring(PREFIX.length());
			Map<String, String> p = new HashMap<String, String>();
			parse(ex.getRequestURI().getRawQuery(), p);
			parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
			String reply;
			synchronized (this) {
				Integer n = hits.get(name);
				hits.put(name, n == null ? 1 : n + 1);
				try {
					reply = reply(name, p);
				} catch (RuntimeException e) { // 参数缺失或格式不对
					reply = "failed";
				}
			}
			if (reply == null) {
				ex.sendResponseHeaders(404, -1);
				return;
			}
			byte[] body = reply.getBytes(StandardCharsets.UTF_8);
			ex.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
			ex.sendResponseHeaders(200, body.length);
			try (OutputStream out = ex.getResponseBody()) {
				out.write(body);
			}
		} finally {
			ex.close();
		}
	}

	private static void parse(String s, Map<String, String> p) {
		if (s == null || s.isEmpty())
			return;
		for (String pair : s.split("&")) {
			int i = pair.indexOf('=');
			String k = i < 0 ? pair : pair.substring(0, i);
			String v = i < 0 ? "" : pair.substring(i + 1);
			p.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
	}

	/** 处理一个 servlet 请求；未知的 servlet 返回 null（404） */
	private String reply(String name, Map<String, String> p) {
		StringBuilder sb = new StringBuilder("success");
		User u;
		switch (name) {
		case "loginServlet":
			u = users.get(Long.parseLong(p.get("phone")));
			return u != null && u.password.equals(p.get("password")) ? "success@" + u.name : "failed";
		case "searchUserServlet":
			u = users.get(Long.parseLong(p.get("phone")));
			if (u == null)
				return "failed";
			return String.join("@", "success", String.valueOf(u.phone), u.name, String.valueOf(u.age), u.sex,
					u.label, u.remarks, u.authentication);
		case "reviseguideStateServlet":
			u = users.get(Long.parseLong(p.get("pone")));
			if (u == null || p.get("state") == null)
				return "failed";
			u.state = p.get("state");
			return "success";
		case "addUseradder":
			u = users.get(Long.parseLong(p.get("pone")));
			if (u == null || p.get("city") == null)
				return "failed";
			double lat = Double.parseDouble(p.get("latitude"));
			double lng = Double.parseDouble(p.get("longitude"));
			u.latitude = lat;
			u.longitude = lng;
			u.city = p.get("city");
			return "success";
		case "showguide":
			for (User g : users.values())
				if (g.guide && FREE.equals(g.state) && g.city.equals(p.get("citys")))
					sb.append('~').append(String.join("@", String.valueOf(g.id), String.valueOf(g.phone), g.name,
							String.valueOf(g.age), g.sex, g.remarks, g.authentication, g.city));
			return sb.toString();
		case "showCookServlet":
			for (Order o : orders.values())
				if (!o.taken)
					sb.append('~').append(o.record(13));
			return sb.toString();
		case "showliveslist":
			for (Order o : orders.values())
				if (!o.taken && o.city.equals(p.get("address")))
					sb.append('~').append(o.record(14));
			return sb.toString();
		case "reviserlivesster":
			Order t = orders.get(Integer.parseInt(p.get("id")));
			if (t == null || t.taken)
				return "failed";
			t.taken = true;
			return "success";
		case "searchSendLive":
			u = users.get(Long.parseLong(p.get("phone")));
			if (u == null)
				return "failed";
			for (Order o : orders.values())
				if (o.guide.equals(String.valueOf(u.phone)))
					sb.append('~').append(o.record(14));
			return sb.toString();
		case "showuserlive":
			u = users.get(Long.parseLong(p.get("phone")));
			if (u == null)
				return "failed";
			for (Order o : orders.values())
				if (o.contactphone == u.phone)
					sb.append('~').append(o.record(14));
			return sb.toString();
		default:
			return null;
		}
	}
}

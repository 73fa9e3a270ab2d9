/*
 * Backend replacement: stands in for the app's web backend (the PHP pages its URLs name). A JDK
 * HttpServer on 127.0.0.1:80 that answers every host name and script path the same way: a request
 * with an "ipage" parameter goes to Routes (GET, and POST for the uploads, whose url-encoded body holds
 * the Base64 "Image" field), /tourimages/, /userimage/ and /Flags/ serve the stored images, /vi/<id>/...
 * (the video thumbnails the app asks img.youtube.com for) a generated placeholder per video id. The host
 * names reach it through the hosts file beside this package (-Djdk.net.hosts.file). Data is kept in
 * memory, starting from the seed file (property backend.seed, default stubs/com/galdevik/backend/seed.txt).
 */
package com.galdevik.backend;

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
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;

public final class BackendServer {

	private static HttpServer server;
	private static ExecutorService executor;
	private static Store store;

	private BackendServer() {
	}

	/** Starts the server on 127.0.0.1:80 with a fresh store from the seed file; does nothing if it runs. */
	public static synchronized void start() {
		if (server != null) return;
		try {
			store = Seed.load(System.getProperty("backend.seed", "stubs/com/galdevik/backend/seed.txt"));
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
			executor = Executors.newFixedThreadPool(8);
			server.setExecutor(executor);
			server.createContext("/", BackendServer::handle);
			server.start();
		} catch (IOException e) {
			server = null;
			throw new IllegalStateException("backend cannot start: " + e, e);
		}
	}

	/** Stops the server and frees the port. */
	public static synchronized void stop() {
		if (server == null) return;
		server.stop(0);
		executor.shutdownNow();
		server = null;
	}

	/** The data of the running (or last) server. */
	public static synchronized Store store() {
		return store;
	}

	private static void handle(HttpExchange exchange) {
		try {
			byte[] body = exchange.getRequestBody().readAllBytes();
			String path = exchange.getRequestURI().getPath();
			if (path.startsWith("/vi/") && path.indexOf('/', 4) > 4) {
				send(exchange, 200, "image/png", placeholder(path.substring(4, path.indexOf('/', 4))));
				return;
			}
			String folder = path.startsWith("/tourimages/") ? "tourimages"
					: path.startsWith("/userimage/") ? "userimage" : path.startsWith("/Flags/") ? "Flags" : null;
			if (folder != null) {
				String name = path.substring(folder.length() + 2);
				byte[] image;
				synchronized (store) {
					image = store.images.get(folder + "/" + name);
				}
				if (image == null && folder.equals("Flags") && !name.isEmpty()) image = placeholder(name);
				if (image == null) {
					send(exchange, 404, "text/plain", new byte[0]);
				} else {
					boolean jpeg = image.length > 1 && (image[0] & 0xff) == 0xff && (image[1] & 0xff) == 0xd8;
					send(exchange, 200, jpeg ? "image/jpeg" : "image/png", image);
				}
				return;
			}
			Map<String, String> params = form(exchange.getRequestURI().getRawQuery());
			String image = form(new String(body, StandardCharsets.UTF_8)).get("Image");
			String answer = Routes.answer(store, params, image);
			if (answer == null) {
				send(exchange, 404, "text/plain", new byte[0]);
			} else {
				send(exchange, 200, "application/json; charset=utf-8", answer.getBytes(StandardCharsets.UTF_8));
			}
		} catch (Throwable e) {
			e.printStackTrace();
			try {
				send(exchange, 500, "text/plain", new byte[0]);
			} catch (Throwable ignored) {
				// the answer has been started already, or the connection is gone
			}
		} finally {
			exchange.close();
		}
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		if (body.length > 0) {
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		}
	}

	/** Decodes a query string or url-encoded form; a name without "=" maps to "", and the last of repeated names wins. */
	static Map<String, String> form(String text) {
		Map<String, String> map = new HashMap<>();
		if (text == null || text.isEmpty()) return map;
		for (String pair : text.split("&")) {
			if (pair.isEmpty()) continue;
			int eq = pair.indexOf('=');
			map.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
		}
		return map;
	}

	private static String decode(String text) {
		try {
			return URLDecoder.decode(text, StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return text;
		}
	}

	/** A small solid-colour PNG, its colour taken from the name (for seed logos and flags nobody uploaded). */
	static byte[] placeholder(String name) {
		try {
			BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
			int rgb = Color.HSBtoRGB((name.hashCode() & 0xffff) / 65536f, 0.55f, 0.85f);
			for (int y = 0; y < 64; y++) {
				for (int x = 0; x < 64; x++) image.setRGB(x, y, rgb);
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(image, "png", out);
			return out.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}
}

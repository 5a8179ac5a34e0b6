// Stand-in plumbing shared by the two server stand-ins (the lex LxServer and the hmp HmpServer):
// a com.sun.net.httpserver server on a free loopback port, reading a stream, decoding form fields
// and sending a reply.
package com.evletix.tp.healthy.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public final class Loopback {

	private Loopback() {
	}

	/** Starts a server on 127.0.0.1 (free port) handing the requests under context to the handler, on daemon threads of that name. */
	public static HttpServer start(String context, final String threadName, HttpHandler handler) throws IOException {
		final ClassLoader loader = Loopback.class.getClassLoader();
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext(context, handler);
		http.setExecutor(Executors.newCachedThreadPool(new ThreadFactory() {
			@Override
			public Thread newThread(Runnable r) {
				Thread t = new Thread(r, threadName);
				t.setDaemon(true);
				t.setContextClassLoader(loader);
				return t;
			}
		}));
		http.start();
		return http;
	}

	/** Everything the stream holds; closes it. */
	public static byte[] read(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) != -1; ) {
				out.write(buf, 0, n);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}

	/** The fields of a query string or form body (a=1&b=2, UTF-8); empty for null. */
	public static Map<String, String> form(String raw) throws UnsupportedEncodingException {
		Map<String, String> map = new HashMap<String, String>();
		if (raw == null) {
			return map;
		}
		for (String pair : raw.split("&")) {
			int i = pair.indexOf('=');
			if (i > 0) {
				map.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
			}
		}
		return map;
	}

	public static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream os = ex.getResponseBody();
		os.write(body);
		os.close();
	}
}

// Stand-in for the lex Hessian server: serves the app's own LxAppApi over Hessian on a loopback
// port (com.sun.net.httpserver), plus the OAuth code GET (authorizeIn) and the file GET
// (downFileAndShare). Each call goes to the first handler with a public method of the same name
// and parameter types.
package com.evletix.tp.healthy.server;

import com.caucho.hessian.io.SerializerFactory;
import com.caucho.hessian.server.HessianSkeleton;
import com.evletix.tp.healthy.api.LxAppApi;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class LxServer {

	private static LxServer instance;

	private final String base;
	private final HessianSkeleton skeleton;
	private final SerializerFactory serializerFactory;
	private final Map<String, String> codes = new ConcurrentHashMap<String, String>();
	private final AtomicLong codeSeq = new AtomicLong(1000);
	private volatile Store store;
	private volatile Object[] handlers;

	/** Every area's handler; register one with one line. */
	private static Object[] handlers(Store store) {
		return new Object[] {
				new AccountHandler(store),
				new ContentHandler(store),
				new ServiceHandler(store),
				new MessageHandler(store),
				new AgentHandler(store),
				new EventsHandler(store),
				new ShellHandler(store),
		};
	}

	/** Starts the server once per JVM (class loader) and sets the property "lx.server" to it. */
	public static synchronized LxServer start() {
		if (instance == null) {
			try {
				instance = new LxServer();
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}
		return instance;
	}

	public static LxServer get() {
		return start();
	}

	private LxServer() throws IOException {
		final ClassLoader loader = LxServer.class.getClassLoader();
		reset();
		LxAppApi service = (LxAppApi) Proxy.newProxyInstance(loader, new Class<?>[] {LxAppApi.class}, new InvocationHandler() {
			@Override
			public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
				return dispatch(method, args);
			}
		});
		skeleton = new HessianSkeleton(service, LxAppApi.class);
		serializerFactory = new SerializerFactory(loader);
		HttpServer http = Loopback.start("/", "lx-server", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				serve(ex);
			}
		});
		base = "http://127.0.0.1:" + http.getAddress().getPort() + "/healthy/";
		System.setProperty("lx.server", base);
	}

	/** Rebuilds the store and every handler from the seed files. */
	public synchronized LxServer reset() {
		Store s = new Store();
		handlers = handlers(s);
		store = s;
		codes.clear();
		return this;
	}

	public Store store() {
		return store;
	}

	/** The registered handler of that class (tests read what it holds), or null. */
	public <T> T handler(Class<T> type) {
		for (Object h : handlers) {
			if (type.isInstance(h)) {
				return type.cast(h);
			}
		}
		return null;
	}

	/** The address at which this server's file GET serves a file path. */
	String fileUrl(String path) {
		return base + "api/web/downFileAndShare?path=" + path;
	}

	/** The ecsId (or "guest") an OAuth code was handed out for, or null. */
	public static String userForCode(String code) {
		LxServer s = instance;
		return s == null || code == null ? null : s.codes.get(code);
	}

	private Object dispatch(Method method, Object[] args) throws Throwable {
		if (method.getDeclaringClass() == Object.class) {
			return method.invoke(this, args);
		}
		for (Object h : handlers) {
			Method m;
			try {
				m = h.getClass().getMethod(method.getName(), method.getParameterTypes());
			} catch (NoSuchMethodException e) {
				continue;
			}
			try {
				return m.invoke(h, args);
			} catch (InvocationTargetException e) {
				e.getCause().printStackTrace();
				throw e.getCause();
			}
		}
		System.err.println("LxServer: no handler for " + method.getName());
		throw new UnsupportedOperationException(method.getName());
	}

	private void serve(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath().replaceAll("/+", "/");
			Map<String, String> query = Loopback.form(ex.getRequestURI().getRawQuery());
			if (path.endsWith("/api/hessian/healthyApi") && "POST".equals(ex.getRequestMethod())) {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				try {
					skeleton.invoke(ex.getRequestBody(), out, serializerFactory);
				} catch (Exception e) {
					throw new IOException(e);
				}
				Loopback.send(ex, 200, "x-application/hessian", out.toByteArray());
			} else if (path.endsWith("/api/oauth/authorizeIn")) {
				String code = "C" + codeSeq.incrementAndGet() + Long.toHexString(System.nanoTime() & 0xffff);
				String token = query.get("app_token");
				codes.put(code, token == null || token.length() == 0 ? "guest" : token);
				Loopback.send(ex, 200, "application/json;charset=UTF-8", ("{\"code\":\"" + code + "\"}").getBytes(StandardCharsets.UTF_8));
			} else if (path.endsWith("/api/web/downFileAndShare")) {
				String p = query.get("path");
				byte[] bytes = p == null ? null : store.files.get(p);
				if (bytes == null && p != null) {
					bytes = seedFile(p);
				}
				if (bytes == null) {
					Loopback.send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
				} else {
					Loopback.send(ex, 200, contentType(p), bytes);
				}
			} else {
				Loopback.send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			}
		} finally {
			ex.close();
		}
	}

	/** A file that comes with the seed data (/seed/files/<path>, e.g. the new version's package), or null. */
	private static byte[] seedFile(String path) throws IOException {
		InputStream in = LxServer.class.getResourceAsStream("/seed/files/" + path);
		return in == null ? null : Loopback.read(in);
	}

	private static String contentType(String path) {
		String p = path.toLowerCase();
		if (p.endsWith(".jpg") || p.endsWith(".jpeg")) {
			return "image/jpeg";
		}
		if (p.endsWith(".png")) {
			return "image/png";
		}
		if (p.endsWith(".html") || p.endsWith(".htm")) {
			return "text/html;charset=UTF-8";
		}
		return "application/octet-stream";
	}
}

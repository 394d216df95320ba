// Stand-in for the marking server (not to be had): serves eb.client.ClientFactory's calls on
// 127.0.0.1 with its own UserService over an accounts table read from a plain file
// (stubs/accounts.txt: user id, name, password, type a line), kept in memory.
package eb.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import eb.user.User;
import eb.user.UserService;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class MarkServer {
	private final HttpServer server;
	// user id -> { name, password, type }
	private final Map<String, String[]> accounts = new ConcurrentHashMap<String, String[]>();

	public MarkServer(int port, File accountsFile) throws IOException {
		for (String line : Files.readAllLines(accountsFile.toPath(), StandardCharsets.UTF_8)) {
			String[] f = line.split(",");
			if (f.length == 4) {
				accounts.put(f[0].trim(), new String[] { f[1].trim(), f[2].trim(), f[3].trim() });
			}
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/service/UserService", new ServiceHandler(new Users()));
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	private class Users implements UserService {

		@Override
		public int changePassword(String userid, String oldPassword, String newPassword) {
			String[] account = accounts.get(userid);
			if (account == null || !account[1].equals(oldPassword)) {
				return 0;
			}
			account[1] = newPassword;
			return 1;
		}

		@Override
		public User login(String userid, String password) {
			String[] account = accounts.get(userid);
			if (account == null || !account[1].equals(password)) {
				return null;
			}
			return new User(userid, account[0], Integer.parseInt(account[2]),
					UUID.randomUUID().toString().replace("-", ""));
		}
	}

	// reads the method name, parameter types and arguments; answers failed?, then the value or exception
	private static class ServiceHandler implements HttpHandler {
		private final Object service;

		ServiceHandler(Object service) {
			this.service = service;
		}

		@Override
		public void handle(HttpExchange exchange) throws IOException {
			boolean failed = false;
			Object value;
			try {
				ObjectInputStream in = new ObjectInputStream(exchange.getRequestBody());
				String name = (String) in.readObject();
				Class<?>[] types = (Class<?>[]) in.readObject();
				Object[] args = (Object[]) in.readObject();
				Method method = service.getClass().getMethod(name, types);
				method.setAccessible(true);
				value = method.invoke(service, args);
			} catch (InvocationTargetException e) {
				failed = true;
				value = e.getCause();
			} catch (Exception e) {
				failed = true;
				value = e;
			}
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeBoolean(failed);
			out.writeObject(value);
			out.close();
			exchange.sendResponseHeaders(200, bytes.size());
			OutputStream body = exchange.getResponseBody();
			body.write(bytes.toByteArray());
			body.close();
		}
	}
}

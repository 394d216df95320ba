// Stand-in for the in-house framework eb.* (not to be had): a proxy of a service interface that
// sends each call over HTTP to /service/<interface> at the app address (see eb.server.MarkServer).
package eb.client;

import eb.android.AppParam;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;

public class ClientFactory {

	public static <T> T createService(final Class<T> type) {
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type },
				new InvocationHandler() {
					@Override
					public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
						URL app = new URL(AppParam.getInstance().getSpecAppUrl());
						URL url = new URL(app.getProtocol(), app.getHost(), app.getPort(),
								"/service/" + type.getSimpleName());
						HttpURLConnection conn = (HttpURLConnection) url.openConnection();
						try {
							conn.setRequestMethod("POST");
							conn.setDoOutput(true);
							ObjectOutputStream out = new ObjectOutputStream(conn.getOutputStream());
							out.writeObject(method.getName());
							out.writeObject(method.getParameterTypes());
							out.writeObject(args);
							out.close();
							ObjectInputStream in = new ObjectInputStream(conn.getInputStream());
							boolean failed = in.readBoolean();
							Object value = in.readObject();
							in.close();
							if (failed) {
								throw (Throwable) value;
							}
							return value;
						} finally {
							conn.disconnect();
						}
					}
				}));
	}
}

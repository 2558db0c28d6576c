package edu.garvenex.abastos.f;

import edu.garvenex.abastos.f.servlet.FServlet;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.After;

/**
 * Arrenca FServlet dins d'un Jetty incrustat, tal com ho fa un contenidor, i li fa peticions HTTP reals.
 */
public abstract class FServletHarness {

	protected Server server;

	/** Cookie de sessió de l'última resposta, que s'envia a les peticions següents. */
	protected String cookie;

	protected int status;

	protected String location;

	protected String contentType;

	protected static final String APP = "edu.garvenex.abastos.f.app";

	/** Arrenca el servlet a /app/* amb el paquet base indicat i parells nom, valor de paràmetres d'inicialització. */
	protected void start(String rootPackage, String... initParams) throws Exception {
		stop();
		server = new Server(new InetSocketAddress("localhost", 0));
		ServletContextHandler context = new ServletContextHandler(ServletContextHandler.SESSIONS);
		context.setResourceBase("src/test/resources/webapp");
		ServletHolder holder = new ServletHolder(FServlet.class);
		holder.setInitParameter("root.package", rootPackage);
		for (int i = 0; i < initParams.length; i += 2)
			holder.setInitParameter(initParams[i], initParams[i + 1]);
		holder.setInitOrder(1);
		context.addServlet(holder, "/app/*");
		server.setHandler(context);
		cookie = null;
		server.start();
	}

	@After
	public void stop() throws Exception {
		if (server != null)
			server.stop();
	}

	protected String get(String path) throws Exception {
		return request(path, null);
	}

	/** Fa un GET (o un POST si hi ha cos) a la ruta i retorna el cos de la resposta. */
	protected String request(String path, String body) throws Exception {
		int port = ((ServerConnector) server.getConnectors()[0]).getLocalPort();
		HttpURLConnection con = (HttpURLConnection) new URL("http://localhost:" + port + path).openConnection();
		con.setInstanceFollowRedirects(false);
		if (cookie != null)
			con.setRequestProperty("Cookie", cookie);
		if (body != null) {
			con.setDoOutput(true);
			con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			try (OutputStream out = con.getOutputStream()) {
				out.write(body.getBytes(StandardCharsets.UTF_8));
			}
		}
		status = con.getResponseCode();
		location = con.getHeaderField("Location");
		contentType = con.getContentType();
		String setCookie = con.getHeaderField("Set-Cookie");
		if (setCookie != null)
			cookie = setCookie.split(";")[0];
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		InputStream in = status < 400 ? con.getInputStream() : con.getErrorStream();
		if (in != null) {
			byte[] b = new byte[4096];
			for (int n; (n = in.read(b)) > 0;)
				buf.write(b, 0, n);
		}
		// Sense charset a la resposta, HTTP llegeix ISO-8859-1.
		String charset = contentType != null && contentType.contains("charset=") ? contentType.substring(contentType.indexOf("charset=") + 8) : "ISO-8859-1";
		return new String(buf.toByteArray(), charset);
	}

}

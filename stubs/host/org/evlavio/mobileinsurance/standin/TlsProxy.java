/*
 * Part of the server stand-in: the HTTPS side of its proxy (the JVM's https.proxyHost and
 * https.proxyPort point here). Each CONNECT is answered, TLS is ended with a certificate for the
 * fire policy web service's host, which the JVM trusts through javax.net.ssl.trustStore, and the
 * plain requests inside are handed on to StandInServer's port for requests that came over HTTPS.
 */
package org.evlavio.mobileinsurance.standin;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import org.evlavio.mobileinsurance.util.MyConfig;

class TlsProxy {

	private static final String PASSWORD = "standin";
	/** Made once: the JVM reads its trust store only when it first makes a TLS connection. */
	private static SSLContext context;

	private final ServerSocket server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
	private final int httpPort;

	/** Starts the proxy on a free port of 127.0.0.1, handing the requests on to httpPort. */
	static TlsProxy start(int httpPort) throws Exception {
		TlsProxy proxy = new TlsProxy(httpPort);
		Thread accept = new Thread(proxy::accept, "stand-in TLS proxy");
		accept.setDaemon(true);
		accept.start();
		return proxy;
	}

	private TlsProxy(int httpPort) throws Exception {
		this.httpPort = httpPort;
		synchronized (TlsProxy.class) {
			if (context == null)
				context = makeContext(URI.create(MyConfig.FireWebServiceURL).getHost());
		}
	}

	/** A new key and certificate for host, made with the JDK's keytool and trusted by this JVM. */
	private static SSLContext makeContext(String host) throws Exception {
		File store = File.createTempFile("standin-tls", ".p12");
		store.delete();
		store.deleteOnExit();
		String name = host.matches("[0-9.]+") ? "ip:" + host : "dns:" + host;
		Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool",
				"-genkeypair", "-keystore", store.getPath(), "-storetype", "PKCS12", "-storepass",
				PASSWORD, "-keypass", PASSWORD, "-alias", "standin", "-keyalg", "RSA", "-keysize",
				"2048", "-validity", "30", "-dname", "CN=" + host, "-ext", "san=" + name)
				.redirectErrorStream(true).start();
		String output = new String(keytool.getInputStream().readAllBytes());
		if (keytool.waitFor() != 0)
			throw new IOException("keytool failed: " + output);
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(store)) {
			keys.load(in, PASSWORD.toCharArray());
		}
		KeyManagerFactory keyManagers = KeyManagerFactory.getInstance("SunX509");
		keyManagers.init(keys, PASSWORD.toCharArray());
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(keyManagers.getKeyManagers(), null, null);
		System.setProperty("javax.net.ssl.trustStore", store.getPath());
		System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD);
		System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
		return context;
	}

	int port() {
		return server.getLocalPort();
	}

	void stop() throws IOException {
		server.close();
	}

	private void accept() {
		while (!server.isClosed()) {
			try {
				Socket client = server.accept();
				Thread tunnel = new Thread(() -> tunnel(client), "stand-in TLS tunnel");
				tunnel.setDaemon(true);
				tunnel.start();
			} catch (IOException closed) {
				return;
			}
		}
	}

	/** Answers the CONNECT, ends TLS and copies the plain bytes to and from the HTTP port. */
	private void tunnel(Socket client) {
		try (Socket raw = client; Socket http = new Socket("127.0.0.1", httpPort)) {
			InputStream in = raw.getInputStream();
			// The CONNECT request, up to its empty line; read byte by byte so that no TLS byte is
			// taken with it.
			for (int last = 0, c; last != 0x0d0a0d0a; last = (last << 8) | c)
				if ((c = in.read()) < 0)
					return;
			raw.getOutputStream()
					.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes("US-ASCII"));
			SSLSocket tls = (SSLSocket) context.getSocketFactory().createSocket(raw,
					raw.getInetAddress().getHostAddress(), raw.getPort(), true);
			tls.setUseClientMode(false);
			Thread up = new Thread(() -> copy(tls, http), "stand-in TLS tunnel up");
			up.setDaemon(true);
			up.start();
			copy(http, tls);
			up.join();
		} catch (Exception e) {
			// the client went away
		}
	}

	private static void copy(Socket from, Socket to) {
		try {
			InputStream in = from.getInputStream();
			OutputStream out = to.getOutputStream();
			byte[] buffer = new byte[8192];
			for (int read; (read = in.read(buffer)) != -1;) {
				out.write(buffer, 0, read);
				out.flush();
			}
			to.shutdownOutput();
		} catch (IOException | UnsupportedOperationException e) {
			// either side closed
		}
	}
}

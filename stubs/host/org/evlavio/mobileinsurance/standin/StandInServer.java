/*
 * Stand-in for the app's servers (none can be had here): one HTTP program on 127.0.0.1 that the
 * app reaches through the JVM's http.proxyHost/http.proxyPort setting, and through TlsProxy for
 * HTTPS, so the app's own URLs stay as they are. Requests are routed by scheme, host and path;
 * SOAP 1.1 calls by method name. All state is in memory (Store).
 */
package org.evlavio.mobileinsurance.standin;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.evlavio.mobileinsurance.util.MyConfig;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class StandInServer {

	/** One SOAP method: the request's parameters in, the text of the reply's first property out. */
	public interface SoapMethod {
		String call(Map<String, String> params) throws Exception;
	}

	/** Any other resource: a plain HTTP handler. */
	public interface Route {
		void handle(HttpExchange exchange) throws IOException;
	}

	public final Store store = new Store();
	private final HttpServer http;
	/** Takes the requests that came in over HTTPS, with TLS ended by TlsProxy. */
	private final HttpServer httpsInside;
	private TlsProxy tls;
	private final Map<String, Route> routes = new ConcurrentHashMap<String, Route>();
	private final Map<String, Map<String, SoapMethod>> services = new ConcurrentHashMap<String, Map<String, SoapMethod>>();

	/** Starts the server on a free port of 127.0.0.1 and points the JVM's HTTP(S) proxy at it. */
	public static StandInServer start() throws Exception {
		StandInServer server = new StandInServer();
		Accounts.register(server);
		ContentService.register(server);
		InquiryService.register(server);
		UpdateService.register(server);
		FireService.register(server);
		PersonalServices.register(server);
		// further services register here
		server.http.start();
		server.httpsInside.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		server.tls = TlsProxy.start(server.httpsInside.getAddress().getPort());
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", String.valueOf(server.tls.port()));
		return server;
	}

	private StandInServer() throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/", this::dispatch);
		httpsInside = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		httpsInside.createContext("/", this::dispatch);
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
		httpsInside.stop(0);
		try {
			tls.stop();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Serves the resource at url (its host and path). */
	public void route(String url, Route route) {
		routes.put(key(URI.create(url)), route);
	}

	/** Adds a SOAP method to the service at url. */
	public void soap(String url, String method, SoapMethod soapMethod) {
		String key = key(URI.create(url));
		Map<String, SoapMethod> methods = services.get(key);
		if (methods == null) {
			methods = new ConcurrentHashMap<String, SoapMethod>();
			services.put(key, methods);
			route(url, this::soapCall);
		}
		methods.put(method, soapMethod);
	}

	/** Adds a method to the MobileInsurance service, which answers at both URL and UTF_URL. */
	public void mobileInsurance(String method, SoapMethod soapMethod) {
		soap(MyConfig.URL, method, soapMethod);
		soap(MyConfig.UTF_URL, method, soapMethod);
	}

	private static String key(URI uri) {
		return uri.getScheme() + "://" + uri.getHost() + uri.getPath();
	}

	/** The scheme, host and path of a request, as the proxy receives it (absolute URI) or directly. */
	private String key(HttpExchange exchange) {
		URI uri = exchange.getRequestURI();
		String host = uri.getHost() != null ? uri.getHost()
				: exchange.getRequestHeaders().getFirst("Host").replaceAll(":\\d+$", "");
		return (exchange.getHttpContext().getServer() == httpsInside ? "https" : "http") + "://"
				+ host + uri.getPath();
	}

	private void dispatch(HttpExchange exchange) throws IOException {
		Route route = routes.get(key(exchange));
		try {
			if (route == null)
				reply(exchange, 404, "text/plain", "not found");
			else
				route.handle(exchange);
		} catch (Exception e) {
			reply(exchange, 500, "text/plain", e.toString());
		} finally {
			exchange.close();
		}
	}

	private void soapCall(HttpExchange exchange) throws IOException {
		Map<String, SoapMethod> methods = services.get(key(exchange));
		String method = null, namespace = null;
		try {
			Element body = child(DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new ByteArrayInputStream(exchange.getRequestBody().readAllBytes()))
					.getDocumentElement());
			Element call = child(body);
			method = local(call);
			namespace = call.getAttribute(call.getTagName().contains(":")
					? "xmlns:" + call.getTagName().split(":")[0] : "xmlns");
			Map<String, String> params = new LinkedHashMap<String, String>();
			for (Node n = call.getFirstChild(); n != null; n = n.getNextSibling())
				if (n.getNodeType() == Node.ELEMENT_NODE)
					params.put(local((Element) n), n.getTextContent());
			SoapMethod soapMethod = methods.get(method);
			if (soapMethod == null)
				throw new IllegalArgumentException("no method " + method);
			String result = soapMethod.call(params);
			reply(exchange, 200, "text/xml; charset=utf-8", envelope("<ns1:" + method
					+ "Response xmlns:ns1=\"" + namespace + "\"><return>" + escape(result)
					+ "</return></ns1:" + method + "Response>"));
		} catch (Exception e) {
			reply(exchange, 500, "text/xml; charset=utf-8", envelope(
					"<SOAP-ENV:Fault><faultcode>SOAP-ENV:Server</faultcode><faultstring>"
							+ escape(String.valueOf(e)) + "</faultstring></SOAP-ENV:Fault>"));
		}
	}

	private static String envelope(String body) {
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><SOAP-ENV:Envelope xmlns:SOAP-ENV="
				+ "\"http://schemas.xmlsoap.org/soap/envelope/\"><SOAP-ENV:Body>" + body
				+ "</SOAP-ENV:Body></SOAP-ENV:Envelope>";
	}

	private static Element child(Element parent) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
			if (n.getNodeType() == Node.ELEMENT_NODE)
				return (Element) n;
		throw new IllegalArgumentException("empty " + parent.getTagName());
	}

	private static String local(Element element) {
		String name = element.getTagName();
		return name.substring(name.indexOf(':') + 1);
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/** Writes a whole reply. */
	public static void reply(HttpExchange exchange, int status, String type, byte[] body)
			throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	public static void reply(HttpExchange exchange, int status, String type, String body)
			throws IOException {
		reply(exchange, status, type, body.getBytes("UTF-8"));
	}
}

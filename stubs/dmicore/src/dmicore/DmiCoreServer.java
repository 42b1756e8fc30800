// Stand-in of the clinic's dmi-core server, for the app's tests and tries: NOT the real server.
// It answers the SOAP operations and REST calls the app uses (../shared/wire.md) from its own
// in-memory data, seeded from /dmicore-seed.json. This file: the HTTP server, the SOAP 1.1
// envelope in and out, and the dispatch to DmiCoreServices.
package dmicore;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public final class DmiCoreServer {
    static final String NS = "http://service.dmi.ixsalin.com/";
    private static final String SOAP_NS = "http://schemas.xmlsoap.org/soap/envelope/";

    private final HttpServer http;
    private final ExecutorService pool;
    private final DmiCoreData data;
    private final DmiCoreServices services;
    private final Gson gson = new Gson();
    private volatile boolean verbose;
    private boolean stopped;

    private DmiCoreServer(int port) throws IOException {
        data = DmiCoreData.load();
        services = new DmiCoreServices(data);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        pool = Executors.newFixedThreadPool(8, r -> {
            Thread t = new Thread(r, "dmicore-http");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts the stand-in on 127.0.0.1; port 0 takes a free port. */
    public static DmiCoreServer start(int port) {
        try {
            return new DmiCoreServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Base URL, e.g. "http://127.0.0.1:8090": the clinic URL the app is pointed at. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public synchronized void stop() {
        if (stopped) return;
        stopped = true;
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws InterruptedException {
        DmiCoreServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        server.verbose = true;
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println("dmi-core stand-in listening on " + server.url() + " (Ctrl-C stops it)");
        new CountDownLatch(1).await();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath(), method = ex.getRequestMethod();
            byte[] body = ex.getRequestBody().readAllBytes();
            if (path.startsWith("/dmi-core/")) {
                soap(ex, path.substring("/dmi-core/".length()), method, body);
            } else if (path.startsWith("/dmi-core-rest/api/")) {
                DmiCoreServices.Rest r;
                synchronized (data) {
                    r = services.rest(method, path.substring("/dmi-core-rest/api/".length()),
                            new String(body, StandardCharsets.UTF_8));
                }
                log(method + " " + path + " -> " + r.status());
                send(ex, r.status(), "application/json; charset=utf-8", gson.toJson(r.body()));
            } else if (path.equals("/")) {
                send(ex, 200, "text/plain; charset=utf-8", "dmi-core stand-in\n");
            } else {
                send(ex, 404, "text/plain; charset=utf-8", "Not found: " + path + "\n");
            }
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain; charset=utf-8", "Server error: " + e + "\n");
        } finally {
            ex.close();
        }
    }

    private void soap(HttpExchange ex, String service, String method, byte[] body) throws IOException {
        Map<String, DmiCoreServices.Op> ops = services.operations(service);
        if (ops == null) {
            send(ex, 404, "text/plain; charset=utf-8", "Unknown service: " + service + "\n");
            return;
        }
        if (!method.equals("POST")) {
            ex.getResponseHeaders().set("Allow", "POST");
            send(ex, 405, "text/plain; charset=utf-8", "POST SOAP 1.1 requests to this URL\n");
            return;
        }
        Req req;
        try {
            req = Req.parse(body);
        } catch (Exception e) {
            fault(ex, "soap:Client", "Malformed SOAP request: " + e.getMessage());
            return;
        }
        DmiCoreServices.Op op = ops.get(req.op);
        if (op == null) {
            fault(ex, "soap:Client", "Unknown operation " + req.op + " on " + service);
            return;
        }
        Object result;
        try {
            synchronized (data) {
                result = op.call(req);
            }
        } catch (DmiCoreServices.Fault f) {
            fault(ex, "soap:Client", f.getMessage());
            return;
        } catch (RuntimeException e) {
            fault(ex, "soap:Server", "Server error in " + req.op + ": " + e);
            return;
        }
        log(service + "." + req.op + " " + req.args.size() + " arg(s)");
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><soap:Envelope xmlns:soap=\"")
                .append(SOAP_NS).append("\"><soap:Body><ns2:").append(req.op).append("Response xmlns:ns2=\"")
                .append(NS).append("\">");
        // BlocWS's reader does not strip ksoap2's "anyType{}" of empty elements: leave them out there.
        boolean omitEmpty = service.equals("BlocWS");
        if (result instanceof List<?> list) {
            for (Object item : list) write(sb, "return", item, omitEmpty);
        } else {
            write(sb, "return", result, false);
        }
        sb.append("</ns2:").append(req.op).append("Response></soap:Body></soap:Envelope>");
        send(ex, 200, "text/xml; charset=utf-8", sb.toString());
    }

    /** Writes v as element name: a Map as a complex element (children in map order), null not at all. */
    private static void write(StringBuilder sb, String name, Object v, boolean omitEmpty) {
        if (v == null) return;
        if (v instanceof Map<?, ?> map) {
            StringBuilder children = new StringBuilder();
            map.forEach((k, x) -> write(children, (String) k, x, omitEmpty));
            if (children.length() == 0 && omitEmpty) return;
            sb.append('<').append(name).append('>').append(children).append("</").append(name).append('>');
            return;
        }
        String text = v.toString();
        if (text.isEmpty() && omitEmpty) return;
        sb.append('<').append(name).append('>').append(escape(text)).append("</").append(name).append('>');
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private void fault(HttpExchange ex, String code, String message) throws IOException {
        log("fault: " + message);
        send(ex, 500, "text/xml; charset=utf-8", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><soap:Envelope xmlns:soap=\""
                + SOAP_NS + "\"><soap:Body><soap:Fault><faultcode>" + code + "</faultcode><faultstring>"
                + escape(message) + "</faultstring></soap:Fault></soap:Body></soap:Envelope>");
    }

    private static void send(HttpExchange ex, int status, String type, String text) throws IOException {
        byte[] out = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        if (out.length > 0) ex.getResponseBody().write(out);
    }

    private void log(String line) {
        if (verbose) System.out.println(line);
    }

    /** The body element of a SOAP request: its local name and its child elements (the arguments). */
    static final class Req {
        final String op;
        final List<Element> args = new ArrayList<>();

        private Req(Element op) {
            this.op = op.getLocalName();
            for (Node n = op.getFirstChild(); n != null; n = n.getNextSibling()) {
                if (n instanceof Element e) args.add(e);
            }
        }

        static Req parse(byte[] body) throws Exception {
            DocumentBuilderFactory f = DocumentBuilderFactory.newDefaultInstance();
            f.setNamespaceAware(true);
            f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            f.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
            Element env = f.newDocumentBuilder().parse(new ByteArrayInputStream(body)).getDocumentElement();
            if (!"Envelope".equals(env.getLocalName())) throw new IllegalArgumentException("no SOAP Envelope");
            Element b = firstChild(env, "Body");
            Element op = b == null ? null : firstChild(b, null);
            if (op == null) throw new IllegalArgumentException("no operation element in the SOAP Body");
            return new Req(op);
        }

        private static Element firstChild(Element parent, String localName) {
            for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
                if (n instanceof Element e && (localName == null || localName.equals(e.getLocalName()))) return e;
            }
            return null;
        }

        /** Text of argument i (by position), null when absent or i:null. */
        String arg(int i) {
            return i < args.size() ? text(args.get(i)) : null;
        }

        /** Text of the argument of that name, null when absent or i:null. */
        String named(String name) {
            for (Element e : args) if (name.equals(e.getLocalName())) return text(e);
            return null;
        }

        /** Argument i, which must be present: a Fault otherwise. */
        String need(int i) {
            String v = arg(i);
            if (v == null) throw new DmiCoreServices.Fault("Missing argument " + i + " of " + op);
            return v;
        }

        /** Texts of the repeated arguments of that name (c_yosr), in order; null ones as "". */
        List<String> texts(String name) {
            List<String> out = new ArrayList<>();
            for (Element e : args) if (name.equals(e.getLocalName())) out.add(text(e) == null ? "" : text(e));
            return out;
        }

        /** The complex argument of that name, flattened: "acteBloc.code" -> value. A Fault when absent. */
        Map<String, String> obj(String name) {
            List<Map<String, String>> all = objs(name);
            if (all.isEmpty()) throw new DmiCoreServices.Fault("Missing element " + name + " in " + op);
            return all.get(0);
        }

        List<Map<String, String>> objs(String name) {
            List<Map<String, String>> out = new ArrayList<>();
            for (Element e : args) {
                if (!name.equals(e.getLocalName())) continue;
                Map<String, String> m = new HashMap<>();
                flatten(e, "", m);
                out.add(m);
            }
            return out;
        }

        private static void flatten(Element e, String prefix, Map<String, String> out) {
            for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
                if (!(n instanceof Element c)) continue;
                String key = prefix + c.getLocalName();
                if (firstChild(c, null) != null) flatten(c, key + ".", out);
                else out.put(key, text(c));
            }
        }

        private static String text(Element e) {
            NamedNodeMap attrs = e.getAttributes();
            for (int i = 0; i < attrs.getLength(); i++) {
                Attr a = (Attr) attrs.item(i);
                String n = a.getLocalName() == null ? a.getName() : a.getLocalName();
                if ((n.equals("null") || n.equals("nil")) && a.getValue().trim().equalsIgnoreCase("true")) return null;
            }
            return e.getTextContent().trim();
        }
    }
}

// Stand-in for the Kana server's HTTP gateway, as com.telbemex.base.gateways.HTTPGateway speaks to it:
// a POST whose body is the business service name on the first line and the request on the next, and
// a reply (gzip-compressed unless the query says compression=OFF) whose first line is the elapsed time
// in ms and whose other lines are XML. Every reply is computed from the request and the XML files of
// the folder it is given:
//   processes/NAME.VERSION.REVISION.xml   process definitions (<ProcessDefinition><pid>..)
//   rules/NAME.VERSION.REVISION.xml       rule definitions, with the evaluation <Table> in the ruleBody
//   adapters/*.xml                        <Adapter> records (one or more per file)
//   lexicons/LEXICONNAME.xml              <Lexicon><name/><description/><LexWord>..</LexWord>..</Lexicon>
// Usage: java kana.standin.KanaGatewayStandIn PORT FOLDER
package kana.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class KanaGatewayStandIn implements HttpHandler {

	public static final String LIST_INSTANCES = "SilkDataObjects_Query_ListInstances";
	public static final String QUERY_INSTANCES = "SilkDataObjects_Query_QueryInstances";
	public static final String LOAD_PROCESS_DEFINITION = "SilkWorkflow_LoadProcessDefinition";
	public static final String LOAD_RULE_DEFINITION = "SilkRule_LoadRuleDefinition";
	public static final String RULE_EVAL = "SilkRule_Eval";

	private static Logger log = Logger.getLogger(KanaGatewayStandIn.class.getName());

	private final File folder;
	private HttpServer server;

	public KanaGatewayStandIn(File folder) {
		this.folder = folder;
	}

	public static void main(String[] args) throws Exception {
		if (args.length != 2) {
			System.err.println("Usage: java kana.standin.KanaGatewayStandIn PORT FOLDER");
			System.exit(1);
		}
		KanaGatewayStandIn standIn = new KanaGatewayStandIn(new File(args[1]));
		standIn.start(Integer.parseInt(args[0]));
		System.out.println("Kana gateway stand-in on http://localhost:" + standIn.getPort() + "/kana serving " + args[1]);
	}

	/**
	 * Listens on localhost at the given port (0 takes a free one); any path is answered.
	 */
	public void start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this);
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public void handle(HttpExchange exchange) throws IOException {
		long start = System.currentTimeMillis();
		String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
		int nl = body.indexOf('\n');
		String service = (nl < 0 ? body : body.substring(0, nl)).trim();
		String request = nl < 0 ? "" : body.substring(nl + 1).trim();
		String query = exchange.getRequestURI().getRawQuery();
		boolean compress = query == null || !query.contains("compression=OFF");
		log.debug("Service " + service + " request " + request);

		List lines;
		int status = 200;
		try {
			lines = answer(service, request);
		} catch (Throwable e) {
			log.error("Service " + service + " failed", e);
			System.err.println("Service " + service + " failed: " + e);
			lines = new ArrayList();
			lines.add("<Error>" + escape(String.valueOf(e.getMessage())) + "</Error>");
			status = 500;
		}
		StringBuffer reply = new StringBuffer();
		reply.append(System.currentTimeMillis() - start).append('\n');
		for (int i = 0; i < lines.size(); i++) {
			reply.append(lines.get(i)).append('\n');
		}
		byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
		if (compress) {
			ByteArrayOutputStream zipped = new ByteArrayOutputStream();
			GZIPOutputStream gz = new GZIPOutputStream(zipped);
			gz.write(bytes);
			gz.close();
			bytes = zipped.toByteArray();
		}
		exchange.getResponseHeaders().set("Content-Type", "text/xml");
		exchange.sendResponseHeaders(status, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	/**
	 * @return the XML lines of the reply to one business service call
	 */
	List answer(String service, String request) throws Exception {
		if (service.equals(RULE_EVAL)) {
			return one(evaluateRule(parseRequest(request)));
		}
		if (service.equals(LOAD_PROCESS_DEFINITION)) {
			return loadDefinition("processes", request);
		}
		if (service.equals(LOAD_RULE_DEFINITION)) {
			return loadDefinition("rules", request);
		}
		if (service.equals(LIST_INSTANCES) || service.equals(QUERY_INSTANCES)) {
			Element req = parseRequest(request);
			if (firstChild(req, "viewdef") != null) {
				// the version 7 lexicon query
				Element viewdef = firstChild(req, "viewdef");
				Element property = (Element) ((Element) viewdef.getElementsByTagName("conditions").item(0)).getElementsByTagName("property").item(0);
				return one(lexicon(property.getAttribute("value"), false));
			}
			String entity = text(req, "entity");
			String nameToken = text(firstChild(req, "tokens"), "name");
			if (entity.equals("ProcessDefinition")) {
				return one(definitionList("processes", "ProcessDefinition", nameToken));
			} else if (entity.equals("RuleDefinition")) {
				return one(definitionList("rules", "RuleDefinition", nameToken));
			} else if (entity.equals("Adapter")) {
				return one(adapters());
			} else if (entity.equals("Lexicon")) {
				return one(lexicon(nameToken, true));
			}
			throw new IllegalArgumentException("No view of entity " + entity);
		}
		throw new IllegalArgumentException("Unknown business service " + service);
	}

	/**
	 * The definition file named by the selector, preceded by the selector itself as Kana echoes it.
	 */
	private List loadDefinition(String kind, String request) throws Exception {
		Element selector = firstChild(parseRequest(request), "Selector");
		File file = definitionFile(kind, text(selector, "name"), text(selector, "version"), text(selector, "revision"));
		List lines = new ArrayList();
		lines.add(request);
		List content = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
		for (int i = 0; i < content.size(); i++) {
			String line = (String) content.get(i);
			if (!line.trim().startsWith("<?xml")) {
				lines.add(line);
			}
		}
		return lines;
	}

	/**
	 * One viewitem per definition file whose name matches the name token (% matches any text).
	 */
	private String definitionList(String kind, String entity, String nameToken) throws Exception {
		StringBuffer sb = new StringBuffer("<viewitems>");
		File[] files = listXml(new File(folder, kind));
		for (int i = 0; i < files.length; i++) {
			String[] parts = files[i].getName().split("\\.");
			if (parts.length != 4 || !like(parts[0], nameToken)) {
				continue;
			}
			sb.append("<viewitem><").append(entity).append('>');
			if (entity.equals("ProcessDefinition")) {
				sb.append("<pid>").append(escape(text(parse(files[i]), "pid"))).append("</pid>");
			}
			sb.append("<name>").append(escape(parts[0])).append("</name>");
			sb.append("<version>").append(escape(parts[1])).append("</version>");
			sb.append("<revision>").append(escape(parts[2])).append("</revision>");
			sb.append("</").append(entity).append("></viewitem>");
		}
		return sb.append("</viewitems>").toString();
	}

	private String adapters() throws Exception {
		StringBuffer sb = new StringBuffer("<viewitems>");
		File[] files = listXml(new File(folder, "adapters"));
		for (int i = 0; i < files.length; i++) {
			NodeList adapters = parse(files[i]).getOwnerDocument().getElementsByTagName("Adapter");
			for (int j = 0; j < adapters.getLength(); j++) {
				sb.append("<viewitem>").append(serialize(adapters.item(j))).append("</viewitem>");
			}
		}
		return sb.append("</viewitems>").toString();
	}

	/**
	 * The words of one lexicon, in the layout of Kana 8 (lexicon name and description, word
	 * description as "descriptio") or of Kana 7.
	 */
	private String lexicon(String lexiconName, boolean kana8) throws Exception {
		StringBuffer sb = new StringBuffer("<viewitems>");
		File file = new File(new File(folder, "lexicons"), lexiconName + ".xml");
		if (file.isFile()) {
			Element lexicon = parse(file);
			sb.append("<viewitem><name>").append(escape(text(lexicon, "name"))).append("</name>");
			if (kana8) {
				sb.append("<description>").append(escape(text(lexicon, "description"))).append("</description>");
			}
			NodeList words = lexicon.getElementsByTagName("LexWord");
			for (int i = 0; i < words.getLength(); i++) {
				Element word = (Element) words.item(i);
				sb.append("<wordsOf><LexWord><name>").append(escape(text(word, "name"))).append("</name>");
				sb.append("<value>").append(escape(text(word, "value"))).append("</value>");
				String description = kana8 ? "descriptio" : "description";
				sb.append('<').append(description).append('>').append(escape(text(word, "description")));
				sb.append("</").append(description).append("></LexWord></wordsOf>");
			}
			sb.append("</viewitem>");
		}
		return sb.append("</viewitems>").toString();
	}

	/**
	 * Evaluates the rule named by the selector on the request's operands: the first Row of the rule's
	 * Table whose every cell accepts the operand of the same name gives the result, else the Table's
	 * default. A cell is "*" (any value), a comparison (&gt;=, &lt;=, &gt;, &lt;, != followed by a
	 * value, numeric when both sides are numbers) or a value to equal.
	 */
	String evaluateRule(Element request) throws Exception {
		Element selector = firstChild(request, "Selector");
		String name = text(selector, "name");
		File file;
		try {
			file = definitionFile("rules", name, text(selector, "version"), text(selector, "revision"));
		} catch (IOException e) {
			return "<RuleOutput><Error>" + escape(e.getMessage()) + "</Error></RuleOutput>";
		}
		Element operand = null;
		NodeList operands = request.getElementsByTagName("Operand");
		if (operands.getLength() > 0) {
			operand = (Element) operands.item(0);
		}
		Element table = (Element) parse(file).getElementsByTagName("Table").item(0);
		if (table == null) {
			return "<RuleOutput><Error>Rule " + escape(name) + " has no Table</Error></RuleOutput>";
		}
		NodeList rows = table.getElementsByTagName("Row");
		for (int i = 0; i < rows.getLength(); i++) {
			Element row = (Element) rows.item(i);
			boolean matches = true;
			for (Node cell = row.getFirstChild(); cell != null && matches; cell = cell.getNextSibling()) {
				if (cell instanceof Element) {
					String value = operand == null ? null : text(operand, cell.getNodeName());
					matches = accepts(cell.getTextContent().trim(), value);
				}
			}
			if (matches) {
				return "<RuleOutput><Output><Result>" + escape(row.getAttribute("result")) + "</Result></Output></RuleOutput>";
			}
		}
		if (table.hasAttribute("default")) {
			return "<RuleOutput><Output><Result>" + escape(table.getAttribute("default")) + "</Result></Output></RuleOutput>";
		}
		return "<RuleOutput><Error>No row of rule " + escape(name) + " matches</Error></RuleOutput>";
	}

	static boolean accepts(String cell, String value) {
		if (cell.equals("*")) {
			return true;
		}
		if (value == null) {
			return false;
		}
		String[] operators = { ">=", "<=", "!=", ">", "<" };
		for (int i = 0; i < operators.length; i++) {
			if (cell.startsWith(operators[i])) {
				String bound = cell.substring(operators[i].length()).trim();
				int cmp;
				try {
					cmp = Double.compare(Double.parseDouble(value.trim()), Double.parseDouble(bound));
				} catch (NumberFormatException e) {
					cmp = value.compareTo(bound);
				}
				switch (i) {
				case 0: return cmp >= 0;
				case 1: return cmp <= 0;
				case 2: return cmp != 0;
				case 3: return cmp > 0;
				default: return cmp < 0;
				}
			}
		}
		return cell.equals(value);
	}

	/**
	 * NAME.VERSION.REVISION.xml in the folder of that kind; an empty version or revision takes the
	 * first file of that name.
	 */
	private File definitionFile(String kind, String name, String version, String revision) throws IOException {
		File[] files = listXml(new File(folder, kind));
		for (int i = 0; i < files.length; i++) {
			String[] parts = files[i].getName().split("\\.");
			if (parts.length == 4 && parts[0].equals(name)
					&& (version.length() == 0 || parts[1].equals(version))
					&& (revision.length() == 0 || parts[2].equals(revision))) {
				return files[i];
			}
		}
		throw new IOException("No " + kind + " definition " + name + "." + version + "." + revision);
	}

	private static File[] listXml(File dir) {
		File[] files = dir.listFiles((d, n) -> n.endsWith(".xml"));
		if (files == null) {
			return new File[0];
		}
		Arrays.sort(files);
		return files;
	}

	/**
	 * SQL LIKE with % only, as the name tokens use it.
	 */
	static boolean like(String value, String pattern) {
		if (pattern == null || pattern.length() == 0) {
			return true;
		}
		StringBuffer regex = new StringBuffer();
		String[] parts = pattern.split("%", -1);
		for (int i = 0; i < parts.length; i++) {
			if (i > 0) {
				regex.append(".*");
			}
			regex.append(java.util.regex.Pattern.quote(parts[i]));
		}
		return value.matches(regex.toString());
	}

	/**
	 * A request may hold several top elements (a selector and the rule input), so it is read under a
	 * root of its own.
	 */
	private static Element parseRequest(String request) throws Exception {
		return builder().parse(new InputSource(new StringReader("<request>" + request + "</request>"))).getDocumentElement();
	}

	private static Element parse(File file) throws Exception {
		return builder().parse(file).getDocumentElement();
	}

	private static DocumentBuilder builder() throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setExpandEntityReferences(false);
		factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		return factory.newDocumentBuilder();
	}

	private static Element firstChild(Element parent, String name) {
		if (parent == null) {
			return null;
		}
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && n.getNodeName().equals(name)) {
				return (Element) n;
			}
		}
		return null;
	}

	/**
	 * Text of the first child element of that name, "" when there is none.
	 */
	private static String text(Element parent, String name) {
		Element child = firstChild(parent, name);
		return child == null ? "" : child.getTextContent().trim();
	}

	/**
	 * A flat record element as one line: its child elements with their text.
	 */
	private static String serialize(Node node) {
		StringBuffer sb = new StringBuffer("<").append(node.getNodeName()).append('>');
		for (Node n = node.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				sb.append('<').append(n.getNodeName()).append('>').append(escape(n.getTextContent().trim()));
				sb.append("</").append(n.getNodeName()).append('>');
			}
		}
		return sb.append("</").append(node.getNodeName()).append('>').toString();
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static List one(String line) {
		List lines = new ArrayList();
		lines.add(line);
		return lines;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) > 0) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}
}

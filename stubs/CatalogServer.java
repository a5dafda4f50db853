/*
 * A stand-in for the parts-catalog SOAP web service, which cannot be had here. It answers every
 * action that the app sends from a plain text catalog file, keeps logins and pick lists
 * in memory, and serves the images that its replies name.
 *
 *   java stubs/CatalogServer.java <port> [catalog file]    (default file: stubs/catalog.txt)
 *
 * It listens on 127.0.0.1 only; point the app at it with -Dcatalog.url=http://127.0.0.1:<port>/.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CatalogServer {

	/** The SOAPAction headers, compared as exact text, and the action each one names. */
	static final Map<String, String> ACTIONS = new HashMap<>();
	static {
		String dev = "http://dev.partscatalog.example/webservice/";
		for (String action : new String[] { "Login", "GetCatalogs", "GetSections", "GetDiagrams", "GetDiagramImage",
				"GetParts", "GetPartImage", "GetModels", "PickList_GetPickLists", "PickList_GetParts", "PickList_Part_Add",
				"PickList_Part_Delete", "PickList_Part_Update", "PickList_DeletePickLists", "PickList_NewPickList" }) {
			ACTIONS.put(dev + action, action);
		}
	}

	/** The fields of a part, in the order of its catalog line; the last one says if it has an image. */
	static final String[] PART_FIELDS = { "MessickPartID", "Position", "PartNumber", "PartTitle", "PartDescription",
			"VenderCode", "VenderDesc", "JobQty", "StockQty", "TimeToOrder", "Price", "BackColorHEX", "SerialBreak" };

	/** One catalog entry: its fields by name and its children in file order. */
	static class Entry {
		final String[] fields;
		final List<Entry> children = new ArrayList<>();

		Entry(String[] fields) {
			this.fields = fields;
		}

		String get(int i) {
			return i < fields.length ? fields[i] : "";
		}
	}

	static class PickList {
		final String id, name, date;
		final List<String[]> parts = new ArrayList<>(); // {pick-list part ID, part ID, quantity}

		PickList(String id, String name) {
			this.id = id;
			this.name = name;
			this.date = LocalDate.now().toString();
		}
	}

	final List<Entry> brands = new ArrayList<>();
	final Map<String, Entry> parts = new HashMap<>();
	final Set<String> loggedIn = new HashSet<>();
	final Map<String, Map<String, PickList>> pickLists = new HashMap<>();
	int lastPickListID = 0;
	int lastPickListPartID = 0;

	/** Reads brand, model, section, diagram and part lines; each belongs to the last line above it. */
	CatalogServer(Path catalog) throws IOException {
		List<String> levels = List.of("brand", "model", "section", "diagram", "part");
		Entry[] open = new Entry[levels.size()];
		for (String line : Files.readAllLines(catalog, StandardCharsets.UTF_8)) {
			if (line.isBlank() || line.startsWith("#")) {
				continue;
			}
			String[] fields = line.split("\\|", -1);
			int level = levels.indexOf(fields[0]);
			Entry entry = new Entry(fields);
			if (level < 0 || (level > 0 && open[level - 1] == null)) {
				throw new IOException("catalog line out of place: " + line);
			}
			(level == 0 ? brands : open[level - 1].children).add(entry);
			open[level] = entry;
			if (level == 4) {
				parts.put(entry.get(1), entry);
			}
		}
	}

	public static void main(String[] args) throws IOException {
		CatalogServer catalog = new CatalogServer(Path.of(args.length > 1 ? args[1] : "stubs/catalog.txt"));
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		server.createContext("/", exchange -> {
			try {
				catalog.handle(exchange);
			} catch (Exception e) {
				e.printStackTrace();
				send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
			}
		});
		server.start();
		System.out.println("CatalogServer listening on http://127.0.0.1:" + args[0] + "/");
	}

	synchronized void handle(HttpExchange exchange) throws Exception {
		String host = "http://" + exchange.getRequestHeaders().getFirst("Host");
		if (exchange.getRequestMethod().equals("GET")) {
			byte[] png = image(exchange.getRequestURI().getPath(), exchange.getRequestURI().getQuery());
			send(exchange, png == null ? 404 : 200, "image/png", png == null ? new byte[0] : png);
			return;
		}
		String action = ACTIONS.get(exchange.getRequestHeaders().getFirst("SOAPAction"));
		Map<String, String> request = fields(exchange.getRequestBody().readAllBytes());
		String result = action == null ? null : answer(action, request, host);
		if (result == null) {
			String fault = "<soap:Fault><faultcode>soap:Client</faultcode><faultstring>Unknown SOAPAction</faultstring></soap:Fault>";
			send(exchange, 500, "text/xml; charset=utf-8", envelope(fault));
			return;
		}
		String body = "<" + action + "Response><" + action + "Result>" + result + "</" + action + "Result></" + action + "Response>";
		send(exchange, 200, "text/xml; charset=utf-8", envelope(body));
	}

	/** The content of the action's Result element. */
	String answer(String action, Map<String, String> request, String host) {
		String device = request.getOrDefault("uniquedeviceid", "");
		Entry brand = find(brands, request.get("brandkey"));
		StringBuilder out = new StringBuilder();
		switch (action) {
		case "Login":
			boolean first = loggedIn.add(device);
			return "<Result>True</Result><Abort>False</Abort><ShowMessage>" + (first ? "True" : "False") + "</ShowMessage>";
		case "GetCatalogs":
			for (Entry b : brands) {
				String icon = host + "/image/brand/" + b.get(1);
				row(out, "Table1", "CatalogID", b.get(1), "CatalogName", b.get(2), "BrandImage", icon, "BrandIcon", icon,
						"Message", b.get(3));
			}
			return out.toString();
		case "GetModels":
			String search = request.getOrDefault("searchstr", "").toLowerCase();
			for (Entry m : children(brand)) {
				if (m.get(2).toLowerCase().contains(search)) {
					row(out, "Table1", "ModelID", m.get(1), "ModelName", m.get(2));
				}
			}
			return out.toString();
		case "GetSections":
			for (Entry s : children(find(children(brand), request.get("modelid")))) {
				row(out, "Table1", "SectionID", s.get(1), "SectionName", s.get(2), "AutoExpand", s.get(3));
			}
			return out.toString();
		case "GetDiagrams":
			Entry model = find(children(brand), request.get("modelid"));
			for (Entry d : children(find(children(model), request.get("sectionid")))) {
				row(out, "Table1", "DiagramID", d.get(1), "DiagramName", d.get(2), "ImageID", d.get(3), "IsModel", d.get(4));
			}
			return out.toString();
		case "GetDiagramImage":
			for (Entry d : diagrams(brand)) {
				if (d.get(3).equals(request.get("imageid"))) {
					return element("ImageURL", host + "/image/diagram/" + d.get(3));
				}
			}
			return "";
		case "GetParts":
			for (Entry d : diagrams(brand)) {
				if (d.get(1).equals(request.get("diagramid"))) {
					for (Entry p : d.children) {
						out.append("<Table1>");
						for (int i = 0; i < PART_FIELDS.length; i++) {
							out.append(element(PART_FIELDS[i], p.get(i + 1)));
						}
						out.append(element("ImageURL", hasImage(p) ? host + "/image/part/" + p.get(1) : "notavail.png"));
						out.append("</Table1>");
					}
				}
			}
			return out.toString();
		case "GetPartImage":
			Entry part = parts.get(request.get("messickpartid"));
			return part != null && hasImage(part) ? element("ImageURL", host + "/image/part/" + part.get(1) + "?format=png") : "";
		default:
			return pickListAnswer(action, request, device);
		}
	}

	/** The pick-list actions: every list and row belongs to one device. */
	String pickListAnswer(String action, Map<String, String> request, String device) {
		Map<String, PickList> lists = pickLists.computeIfAbsent(device, d -> new LinkedHashMap<>());
		PickList list = lists.get(request.getOrDefault("picklistid", ""));
		StringBuilder out = new StringBuilder();
		switch (action) {
		case "PickList_GetPickLists":
			for (PickList l : lists.values()) {
				row(out, "Table1", "PickListID", l.id, "PickListName", l.name, "PickListDate", l.date, "PickListDeviceID", device);
			}
			return out.toString();
		case "PickList_NewPickList":
			String name = request.getOrDefault("picklistname", "").trim();
			if (name.isEmpty()) {
				return "";
			}
			PickList created = new PickList(String.valueOf(++lastPickListID), name);
			lists.put(created.id, created);
			return element("NewPickListID", created.id);
		case "PickList_DeletePickLists":
			return String.valueOf(lists.remove(request.getOrDefault("picklistid", "")) != null);
		case "PickList_GetParts":
			for (String[] row : list == null ? new ArrayList<String[]>() : list.parts) {
				Entry p = parts.get(row[1]);
				row(out, "PickListParts", "PickListPartID", row[0], "OrderQTY", row[2], "MessickID", row[1], "Price", p.get(11),
						"PartNumber", p.get(3), "StockQTY", p.get(9), "VenderDESC", p.get(7), "Title", p.get(4));
			}
			return out.toString();
		case "PickList_Part_Add":
			String quantity = quantity(request.get("orderqty"));
			if (list == null || !parts.containsKey(request.get("messickpartid")) || quantity == null) {
				return "false";
			}
			list.parts.add(new String[] { String.valueOf(++lastPickListPartID), request.get("messickpartid"), quantity });
			return "true";
		case "PickList_Part_Update":
		case "PickList_Part_Delete":
			String rowID = request.getOrDefault(action.endsWith("Update") ? "partid" : "picklistpartid", "");
			for (PickList l : lists.values()) {
				for (String[] row : l.parts) {
					if (row[0].equals(rowID)) {
						if (action.endsWith("Delete")) {
							return String.valueOf(l.parts.remove(row));
						}
						String newQuantity = quantity(request.get("orderqty"));
						row[2] = newQuantity == null ? row[2] : newQuantity;
						return String.valueOf(newQuantity != null);
					}
				}
			}
			return "false";
		default:
			return null;
		}
	}

	/** A whole number of at least 1, or null. */
	static String quantity(String text) {
		try {
			int quantity = Integer.parseInt(text == null ? "" : text.trim());
			return quantity >= 1 ? String.valueOf(quantity) : null;
		} catch (NumberFormatException e) {
			return null;
		}
	}

	static boolean hasImage(Entry entry) {
		return entry.get(entry.fields.length - 1).equalsIgnoreCase("yes");
	}

	static Entry find(List<Entry> entries, String id) {
		for (Entry entry : entries) {
			if (entry.get(1).equals(id)) {
				return entry;
			}
		}
		return null;
	}

	static List<Entry> children(Entry entry) {
		return entry == null ? new ArrayList<>() : entry.children;
	}

	static List<Entry> diagrams(Entry brand) {
		List<Entry> diagrams = new ArrayList<>();
		for (Entry model : children(brand)) {
			for (Entry section : model.children) {
				diagrams.addAll(section.children);
			}
		}
		return diagrams;
	}

	/** A PNG of one solid shape in the colour of its kind, or null for an image the catalog lacks. */
	byte[] image(String path, String query) throws IOException {
		String[] parts = path.split("/");
		if (parts.length != 4 || !parts[1].equals("image")) {
			return null;
		}
		String kind = parts[2], id = parts[3];
		Color color;
		if (kind.equals("brand") && find(brands, id) != null && hasImage(find(brands, id))) {
			color = new Color(0x1f, 0x5f, 0xbf);
		} else if (kind.equals("diagram") && brands.stream().anyMatch(b -> diagrams(b).stream().anyMatch(d -> d.get(3).equals(id)))) {
			color = new Color(0x2e, 0x8b, 0x3e);
		} else if (kind.equals("part") && this.parts.containsKey(id) && hasImage(this.parts.get(id))) {
			color = new Color(0xe0, 0x7b, 0x12);
		} else {
			return null;
		}
		int size = 64;
		for (String pair : query == null ? new String[0] : query.split("&")) {
			if (pair.startsWith("h=")) {
				size = Math.max(1, Math.min(2048, Integer.parseInt(pair.substring(2))));
			}
		}
		BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(color);
		g.fillRect(0, 0, size, size);
		g.dispose();
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		return png.toByteArray();
	}

	/** The text of every element of the request by its local name in lower case. */
	static Map<String, String> fields(byte[] body) throws Exception {
		Map<String, String> fields = new HashMap<>();
		if (body.length == 0) {
			return fields;
		}
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		NodeList all = factory.newDocumentBuilder().parse(new ByteArrayInputStream(body)).getElementsByTagNameNS("*", "*");
		for (int i = 0; i < all.getLength(); i++) {
			Node node = all.item(i);
			fields.put(((Element) node).getLocalName().toLowerCase(), node.getTextContent());
		}
		return fields;
	}

	static void row(StringBuilder out, String tag, String... namesAndValues) {
		out.append("<").append(tag).append(">");
		for (int i = 0; i < namesAndValues.length; i += 2) {
			out.append(element(namesAndValues[i], namesAndValues[i + 1]));
		}
		out.append("</").append(tag).append(">");
	}

	static String element(String name, String value) {
		String text = value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
		return "<" + name + ">" + text + "</" + name + ">";
	}

	static byte[] envelope(String body) {
		return ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
				+ "<soap:Body>" + body + "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
	}

	static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}

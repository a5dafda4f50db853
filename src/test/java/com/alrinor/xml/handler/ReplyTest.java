/*
 * Tests of the SAX reply handlers against SOAP replies laid out with indentation, newlines,
 * namespaces and entities. parse wraps each body in an envelope and feeds it to a namespace-aware
 * parser. The tests then read the beans or answer the handler collected, including what happens
 * when one handler is reused for a second reply.
 */
package com.alrinor.xml.handler;

import static org.junit.Assert.assertEquals;

import com.alrinor.xml.bean.GetCatalogsMessage;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;
import org.xml.sax.helpers.DefaultHandler;

/**
 * The handlers read replies laid out with whitespace and namespaces, as a real service sends them.
 */
public class ReplyTest {

	static void parse(String body, DefaultHandler handler) throws Exception {
		// Wraps the body in an indented SOAP envelope, so handlers receive whitespace text between
		// elements.
		String reply = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">\n"
				+ "  <soap:Body>\n    " + body + "\n  </soap:Body>\n</soap:Envelope>\n";
		SAXParserFactory factory = SAXParserFactory.newInstance();
		// Namespace awareness makes the parser report elements by local name, with the prefix or
		// default namespace kept apart.
		factory.setNamespaceAware(true);
		SAXParser parser = factory.newSAXParser();
		// The text is encoded as UTF-8, the encoding the XML declaration names.
		parser.parse(new ByteArrayInputStream(reply.getBytes(StandardCharsets.UTF_8)), handler);
	}

	@Test
	public void rowsTakeEachFieldsOwnTextAndEachReplyStartsAfresh() throws Exception {
		GetCatalogsXMLHandler handler = new GetCatalogsXMLHandler();
		// Stray text before the rows, an empty Message element, an escaped ampersand and a row
		// without CatalogName check that each field keeps only its own text.
		parse("<GetCatalogsResponse xmlns=\"http://dev.partscatalog.example/webservice\">\n"
				+ "  <GetCatalogsResult>stray text\n"
				+ "    <Table1>\n      <CatalogID>NH</CatalogID>\n      <CatalogName>New Holland</CatalogName>\n      <Message />\n    </Table1>\n"
				+ "    <Table1>\n      <CatalogID>KB</CatalogID>\n      <Message>Ships &amp; arrives</Message>\n    </Table1>\n"
				+ "  </GetCatalogsResult>\n</GetCatalogsResponse>", handler);
		List<GetCatalogsMessage> catalogs = handler.getCatalogsMessages();
		assertEquals(2, catalogs.size());
		assertEquals("NH", catalogs.get(0).getCatalogID());
		assertEquals("New Holland", catalogs.get(0).getCatalogName());
		// An empty element gives an empty string, while a missing one leaves the field null.
		assertEquals("", catalogs.get(0).getMessage());
		assertEquals("Ships & arrives", catalogs.get(1).getMessage());
		assertEquals(null, catalogs.get(1).getCatalogName());

		// The same handler parses a second reply, which must drop the earlier rows: one row, not
		// three.
		parse("<GetCatalogsResponse><GetCatalogsResult>\n<Table1><CatalogID>MF</CatalogID></Table1>\n</GetCatalogsResult></GetCatalogsResponse>", handler);
		assertEquals(1, handler.getCatalogsMessages().size());
		assertEquals("MF", handler.getCatalogsMessages().get(0).getCatalogID());
	}

	@Test
	public void partAndPickListPartFieldsTakeOnlyTheirOwnText() throws Exception {
		PartDescriptionXMLHandler parts = new PartDescriptionXMLHandler();
		parse("<GetPartsResponse>\n  <GetPartsResult>\n    <Table1>\n      <MessickPartID>7001</MessickPartID>\n"
				+ "      <PartTitle>Head Gasket</PartTitle>\n    </Table1>\n  </GetPartsResult>\n</GetPartsResponse>", parts);
		assertEquals("7001", parts.getMessages().get(0).getMessickPartID());
		assertEquals("Head Gasket", parts.getMessages().get(0).getPartTitle());

		PickListGetPartsXMLHandler pickListParts = new PickListGetPartsXMLHandler();
		parse("<PickList_GetPartsResponse>\n  <PickList_GetPartsResult>\n    <PickListParts>\n      <PickListPartID>3</PickListPartID>\n"
				+ "      <OrderQTY>2</OrderQTY>\n    </PickListParts>\n  </PickList_GetPartsResult>\n</PickList_GetPartsResponse>", pickListParts);
		assertEquals("3", pickListParts.getMessages().get(0).getPickListPartID());
		assertEquals("2", pickListParts.getMessages().get(0).getOrderQTY());
	}

	@Test
	public void answerIsTheResultTextOrEmpty() throws Exception {
		PickListPartUpdateHandler handler = new PickListPartUpdateHandler();
		// The answer is the result element's text, here "false".
		parse("<PickList_Part_UpdateResponse>\n  <PickList_Part_UpdateResult>false</PickList_Part_UpdateResult>\n</PickList_Part_UpdateResponse>", handler);
		assertEquals("false", handler.getMessages());
		// A self-closing response with no result element must give an empty answer, not the
		// earlier "false".
		parse("<PickList_Part_UpdateResponse />", handler);
		assertEquals("", handler.getMessages());
	}
}

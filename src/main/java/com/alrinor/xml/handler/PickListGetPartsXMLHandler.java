/*
 * Collects PickListGetPartsMessage records from a SAX parse. Each PickListParts element becomes
 * one record, and the child elements checked in endElement fill its fields with their text.
 * startDocument creates the list and text buffer that the other callbacks share, and characters
 * appends text chunks to the buffer. startElement and endElement clear the buffer, so each field
 * keeps only the text between its tags. getMessages returns the list after parsing.
 */
package com.alrinor.xml.handler;

import com.alrinor.xml.bean.PickListGetPartsMessage;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class PickListGetPartsXMLHandler extends DefaultHandler {
	// ===========================================================
	// Fields
	// ===========================================================

	private PickListGetPartsMessage mPickListGetPartsMessage;
	/**
	 * Filled in document order. A record enters only when its PickListParts tag closes.
	 */
	private List<PickListGetPartsMessage> mPickListGetPartsMessageList;
	
	/**
	 * Accumulates text across characters calls, since SAX can split one element's text into
	 * several chunks.
	 */
	private StringBuilder mStringBuilder;

	// ===========================================================
	// Getter & Setter
	// ===========================================================

	public List<PickListGetPartsMessage> getMessages() {
		// Null before startDocument runs. Returns the live list.
		return mPickListGetPartsMessageList;
	}

	// ===========================================================
	// Methods from SuperClass/Interfaces
	// ===========================================================

	@Override
	public void characters(final char[] ch, final int start, final int length)
			throws SAXException {
		super.characters(ch, start, length);
		this.mStringBuilder.append(ch, start, length);
	}

	@Override
	public void endElement(final String uri, final String localName,
			final String name) throws SAXException {

		super.endElement(uri, localName, name);
		// Before the first PickListParts opens, no fields are stored.
		if (this.mPickListGetPartsMessage != null) {

			// Each tag is tested by its own if, and the names differ, so one closing tag sets at
			// most one field. Example: <PickListParts><OrderQTY>3</OrderQTY></PickListParts>
			// stores "3" as orderQTY, then adds the record when PickListParts closes.
			if (localName.equalsIgnoreCase("PickListPartID")) {
				this.mPickListGetPartsMessage.setPickListPartID(this.mStringBuilder
						.toString());
			}
			if (localName.equalsIgnoreCase("OrderQTY")) {
				this.mPickListGetPartsMessage.setOrderQTY(this.mStringBuilder
						.toString());
			}
			if (localName.equalsIgnoreCase("MessickID")) {
				this.mPickListGetPartsMessage.setMessickID(this.mStringBuilder
						.toString());
			}
			if (localName.equalsIgnoreCase("price")) {
				this.mPickListGetPartsMessage.setPrice(this.mStringBuilder
						.toString());
			}
			if (localName
					.equalsIgnoreCase("PartNumber")) {
				this.mPickListGetPartsMessage.setPartNumber(this.mStringBuilder
						.toString());
			}
			if (localName
					.equalsIgnoreCase("StockQTY")) {
				this.mPickListGetPartsMessage.setStockQTY(this.mStringBuilder
						.toString());
			}
			if (localName
					.equalsIgnoreCase("VenderDESC")) {
				this.mPickListGetPartsMessage.setVenderDESC(this.mStringBuilder
						.toString());
			}
			if (localName
					.equalsIgnoreCase("title")) {
				this.mPickListGetPartsMessage.setTitle(this.mStringBuilder
						.toString());
			}
			if (localName
					.equalsIgnoreCase("PickListParts")) {
				this.mPickListGetPartsMessageList.add(this.mPickListGetPartsMessage);
			}
			
			// Clearing after each closing tag keeps a field's text out of the text seen at its
			// parent's closing tag.
			this.mStringBuilder.setLength(0);
		}
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		// Each document starts an empty list, so a reused handler returns only the latest parse's
		// records.
		this.mPickListGetPartsMessageList = new ArrayList<PickListGetPartsMessage>();
		this.mStringBuilder = new StringBuilder();
	}

	@Override
	public void startElement(final String uri, final String localName,
			final String name, final Attributes attributes)
			throws SAXException {
		super.startElement(uri, localName, name, attributes);
		// Matching is case-insensitive on localName, so "picklistparts" also starts a new record.
		if (localName.equalsIgnoreCase("PickListParts")) {
            this.mPickListGetPartsMessage = new PickListGetPartsMessage();
		}
		// Each field takes only the text since its own opening tag.
		this.mStringBuilder.setLength(0);
	}

}

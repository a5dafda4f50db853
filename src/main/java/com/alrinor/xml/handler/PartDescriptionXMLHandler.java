/*
 * Builds a list of PartDescriptionMessage records from a SAX parse. Each Table1 element becomes
 * one record, and the child elements checked in endElement fill its fields with their text.
 * startDocument must run first, because it creates the list and the text buffer that characters,
 * startElement and endElement share. Both startElement and endElement clear the buffer, so a leaf
 * element's text is exactly what arrived between its tags. getMessages returns the list once the
 * parse ends.
 */
package com.alrinor.xml.handler;

import com.alrinor.xml.bean.PartDescriptionMessage;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class PartDescriptionXMLHandler extends DefaultHandler {
	// ===========================================================
	// Fields
	// ===========================================================

	private PartDescriptionMessage mPartDescriptionMessage;
	/**
	 * Created fresh by startDocument. A record joins it only when its Table1 tag closes, so a
	 * Table1 that never closes is never added.
	 */
	private List<PartDescriptionMessage> mPartDescriptionMessageList;

	/**
	 * This will be used to hold the content of one XML-tag at a time. The
	 * characters()-method can be called multiple times, thats why we need to
	 * append the read characters. Once one tag is finished (closing-tag
	 * reached), the contents of this are used and this variable reset
	 * afterwards.
	 */
	private StringBuilder mStringBuilder;

	// ===========================================================
	// Getter & Setter
	// ===========================================================

	public List<PartDescriptionMessage> getMessages() {
		// Null until a parse has called startDocument. The live field is returned, not a copy.
		return mPartDescriptionMessageList;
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
		// Closing tags before the first Table1 opens find no record and set nothing. The buffer is
		// not cleared in that case, but startElement clears it on the next tag.
		if (this.mPartDescriptionMessage != null) {

			// Tags are matched case-insensitively against localName, so the parser must report
			// local names for any field to be set. Example: for
			// <Table1><PartNumber>A1</PartNumber></Table1>, the record is created when Table1
			// opens, and PartNumber's opening tag clears the buffer. "A1" is then collected, set
			// as partNumber here, and the record is added when Table1 closes.
			if (localName.equalsIgnoreCase("PartNumber")) {
				this.mPartDescriptionMessage.setPartNumber(this.mStringBuilder
						.toString());
			} else if (localName
					.equalsIgnoreCase("VenderCode")) {
				this.mPartDescriptionMessage.setVenderCode(this.mStringBuilder
						.toString());
			} else if (localName
					.equalsIgnoreCase("VenderDesc")) {
				this.mPartDescriptionMessage.setVenderDesc(this.mStringBuilder
						.toString());
			} else if (localName
					.equalsIgnoreCase("PartTitle")) {
				this.mPartDescriptionMessage.setPartTitle(this.mStringBuilder
						.toString());
			}
			// The names tested across these chains all differ, so at most one setter runs per
			// closing tag. Unknown tags set nothing.
			if (localName
					.equalsIgnoreCase("PartDescription")) {
				this.mPartDescriptionMessage.setPartDescription(this.mStringBuilder
						.toString());
			} else if (localName.equalsIgnoreCase("JobQty")) {
				// Quantities, like every field here, are stored as the raw element text, with no
				// parsing.
				this.mPartDescriptionMessage.setJobQty(this.mStringBuilder.toString());
			} else if (localName.equalsIgnoreCase("StockQty")) {
				this.mPartDescriptionMessage.setStockQty(this.mStringBuilder.toString());
			} else if (localName
					.equalsIgnoreCase("TimeToOrder")) {
				this.mPartDescriptionMessage.setTimeToOrder(this.mStringBuilder
						.toString());
			}
			if (localName.equalsIgnoreCase("Price")) {
				this.mPartDescriptionMessage.setPrice(this.mStringBuilder
						.toString());
			} else if (localName.equalsIgnoreCase("Position")) {
				this.mPartDescriptionMessage.setPosition(this.mStringBuilder.toString());
			}else if (localName
					.equalsIgnoreCase("BackColorHEX")) {
				this.mPartDescriptionMessage.setBackColorHEX(this.mStringBuilder
						.toString());
			} else if (localName
					.equalsIgnoreCase("ImageURL")) {
				this.mPartDescriptionMessage.setImageURL(this.mStringBuilder.toString());
			}
			if (localName
					.equalsIgnoreCase("MessickPartID")) {
				this.mPartDescriptionMessage.setMessickPartID(this.mStringBuilder
						.toString());
			} else if (localName
					.equalsIgnoreCase("SerialBreak")) {
				this.mPartDescriptionMessage.setSerialBreak(this.mStringBuilder.toString());
			}else if (localName
					.equalsIgnoreCase("Table1")) {
				// The record stays current after being added, until the next Table1 opens.
				this.mPartDescriptionMessageList.add(this.mPartDescriptionMessage);
			}
			// Each stored field holds the characters received since its opening tag. Clearing here
			// too keeps a record's closing tag from taking its last field's text.
			this.mStringBuilder.setLength(0);
		}
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		// A new list per document means a reused handler drops the previous parse's records.
		this.mPartDescriptionMessageList = new ArrayList<PartDescriptionMessage>();
		this.mStringBuilder = new StringBuilder();
	}

	@Override
	public void startElement(final String uri, final String localName,
			final String name, final Attributes attributes)
			throws SAXException {
		super.startElement(uri, localName, name, attributes);
		// Only Table1 starts a new record. Every other tag fills whichever record is current.
		if (localName.equalsIgnoreCase("Table1")) {
            this.mPartDescriptionMessage = new PartDescriptionMessage();
		}
		this.mStringBuilder.setLength(0);
	}

}

/*
 * One buffer serves the whole parse: startElement empties it, characters append to it, and a
 * closing tag whose local name ends in result, in any case, copies it into mMessage. With several
 * such tags the last one wins, and startDocument has to run first because it creates the buffer.
 */
package com.alrinor.xml.handler;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for the pick-list replies that answer "true" or "false": getMessages returns the
 * text of the element whose local name ends in "Result", or "" when there is none.
 */
public class PickListPartDeleteHandler extends DefaultHandler {

	private String mMessage;
	private StringBuilder mStringBuilder;

	public String getMessages() {
		return mMessage;
	}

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
		// The suffix test lets a plain Result tag and longer names ending in Result both count;
		// endElement never clears the buffer.
		if (localName.toLowerCase().endsWith("result")) {
			this.mMessage = this.mStringBuilder.toString();
		}
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		this.mMessage = "";
		this.mStringBuilder = new StringBuilder();
	}

	@Override
	public void startElement(final String uri, final String localName,
			final String name, final Attributes attributes)
			throws SAXException {
		super.startElement(uri, localName, name, attributes);
		this.mStringBuilder.setLength(0);
	}

}

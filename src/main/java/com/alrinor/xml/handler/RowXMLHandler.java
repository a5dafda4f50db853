/*
 * Subclasses give the row tag and supply newMessage and setField, while this class keeps the parse
 * state. startDocument makes a new list and buffer, startElement empties the buffer and opens a
 * message at a row tag, and endElement hands the buffer on and files the message when its row
 * closes. getMessages is null before any parse.
 */
package com.alrinor.xml.handler;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler that builds one message per row element. Every closing tag inside a row hands its
 * text to setField, the row's own closing tag included. Tags are matched by local name, ignoring
 * case, so the parser must be namespace-aware for localName to be filled.
 */
public abstract class RowXMLHandler<T> extends DefaultHandler {
	// ===========================================================
	// Fields
	// ===========================================================

	private final String mRowTag;
	/**
	 * Set only between a row's opening and closing tags; closing tags met while it is null are not
	 * passed to setField, though the buffer is still emptied.
	 */
	private T mMessage;
	private List<T> mMessageList;
	private StringBuilder mStringBuilder;

	protected RowXMLHandler(String rowTag) {
		this.mRowTag = rowTag;
	}

	protected abstract T newMessage();

	protected abstract void setField(T message, String localName, String text);

	// ===========================================================
	// Getter & Setter
	// ===========================================================

	public List<T> getMessages() {
		return mMessageList;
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
		if (this.mMessage != null) {
			// The buffer holds only text since the last tag, so a parent's closing tag gets what
			// follows its last child; e.g. for Table1 holding A with text x and then a newline,
			// the closing Table1 passes just that newline.
			setField(this.mMessage, localName, this.mStringBuilder.toString());
			if (localName.equalsIgnoreCase(this.mRowTag)) {
				this.mMessageList.add(this.mMessage);
				this.mMessage = null;
			}
		}
		this.mStringBuilder.setLength(0);
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		this.mMessageList = new ArrayList<T>();
		this.mStringBuilder = new StringBuilder();
	}

	@Override
	public void startElement(final String uri, final String localName,
			final String name, final Attributes attributes)
			throws SAXException {
		super.startElement(uri, localName, name, attributes);
		// A row tag opening before the previous row closes replaces that unfinished message, which
		// is then never listed.
		if (localName.equalsIgnoreCase(this.mRowTag)) {
			this.mMessage = newMessage();
		}
		this.mStringBuilder.setLength(0);
	}

}

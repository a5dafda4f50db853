/*
 * RowXMLHandler starts a GetCatalogsMessage at each Table1 opening tag and sends every closing tag
 * inside it here, where the five known child names, compared without case, are copied as plain
 * text.
 */
package com.alrinor.xml.handler;

import com.alrinor.xml.bean.GetCatalogsMessage;

import java.util.List;

/**
 * Builds one GetCatalogsMessage per Table1 element of the reply.
 */
public class GetCatalogsXMLHandler extends RowXMLHandler<GetCatalogsMessage> {

	public GetCatalogsXMLHandler() {
		super("Table1");
	}

	/**
	 * The same list getMessages returns: null until a parse starts, and a new list for every
	 * parse.
	 */
	public List<GetCatalogsMessage> getCatalogsMessages() {
		return getMessages();
	}

	@Override
	protected GetCatalogsMessage newMessage() {
		return new GetCatalogsMessage();
	}

	@Override
	protected void setField(GetCatalogsMessage message, String localName, String text) {
		if (localName.equalsIgnoreCase("CatalogID")) {
			message.setCatalogID(text);
		} else if (localName.equalsIgnoreCase("CatalogName")) {
			message.setCatalogName(text);
		} else if (localName.equalsIgnoreCase("BrandImage")) {
			message.setBrandImage(text);
		} else if (localName.equalsIgnoreCase("BrandIcon")) {
			message.setBrandIcon(text);
		} else if (localName.equalsIgnoreCase("Message")) {
			message.setMessage(text);
		}
	}
}

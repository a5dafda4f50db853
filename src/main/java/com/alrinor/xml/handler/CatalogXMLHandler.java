/*
 * Gives RowXMLHandler a blank CatalogMessage each time a Table1 row opens, then copies the text of
 * its SectionID, SectionName and AutoExpand children, matched without case, as each one closes.
 */
package com.alrinor.xml.handler;

import com.alrinor.xml.bean.CatalogMessage;

/**
 * Builds one CatalogMessage per Table1 element of the reply.
 */
public class CatalogXMLHandler extends RowXMLHandler<CatalogMessage> {

	public CatalogXMLHandler() {
		super("Table1");
	}

	@Override
	protected CatalogMessage newMessage() {
		return new CatalogMessage();
	}

	@Override
	protected void setField(CatalogMessage message, String localName, String text) {
		// Any other tag, the row's own closing tag included, changes nothing.
		if (localName.equalsIgnoreCase("SectionID")) {
			message.setSectionID(text);
		} else if (localName.equalsIgnoreCase("SectionName")) {
			message.setSectionName(text);
		} else if (localName.equalsIgnoreCase("AutoExpand")) {
			message.setAutoExpand(text);
		}
	}
}

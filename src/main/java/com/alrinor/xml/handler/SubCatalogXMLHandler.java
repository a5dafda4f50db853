/*
 * Each Table1 row becomes a SubCatalogMessage: RowXMLHandler calls newMessage at the opening tag
 * and setField at each closing tag, which copies DiagramID, DiagramName, ImageID and IsModel text,
 * matched without case.
 */
package com.alrinor.xml.handler;

import com.alrinor.xml.bean.SubCatalogMessage;

/**
 * Builds one SubCatalogMessage per Table1 element of the reply.
 */
public class SubCatalogXMLHandler extends RowXMLHandler<SubCatalogMessage> {

	public SubCatalogXMLHandler() {
		super("Table1");
	}

	@Override
	protected SubCatalogMessage newMessage() {
		return new SubCatalogMessage();
	}

	@Override
	protected void setField(SubCatalogMessage message, String localName, String text) {
		if (localName.equalsIgnoreCase("DiagramID")) {
			message.setDiagramID(text);
		} else if (localName.equalsIgnoreCase("DiagramName")) {
			message.setDiagramName(text);
		} else if (localName.equalsIgnoreCase("ImageID")) {
			message.setImageID(text);
		} else if (localName.equalsIgnoreCase("IsModel")) {
			// IsModel stays a string; nothing here turns it into a flag.
			message.setIsModel(text);
		}
	}
}

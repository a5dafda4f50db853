/*
 * Row and field tag are both NewPickListID, so every such element yields one message whose ID is
 * set from its text at the closing tag, just before RowXMLHandler lists it.
 */
package com.alrinor.xml.handler;

import com.alrinor.xml.bean.NewPickListMessage;

/**
 * Builds one NewPickListMessage per NewPickListID element of the reply.
 */
public class NewPickListXMLHandler extends RowXMLHandler<NewPickListMessage> {

	public NewPickListXMLHandler() {
		super("NewPickListID");
	}

	@Override
	protected NewPickListMessage newMessage() {
		return new NewPickListMessage();
	}

	@Override
	protected void setField(NewPickListMessage message, String localName, String text) {
		if (localName.equalsIgnoreCase("NewPickListID")) {
			message.setNewPickListID(text);
		}
	}
}

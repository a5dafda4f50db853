/*
 * RowXMLHandler makes a GetPickListMessage when a Table1 row opens, and the text of its four
 * PickList child tags, matched without case, is copied in as each one closes.
 */
package com.alrinor.xml.handler;

import com.alrinor.xml.bean.GetPickListMessage;

/**
 * Builds one GetPickListMessage per Table1 element of the reply.
 */
public class GetPickListXMLHandler extends RowXMLHandler<GetPickListMessage> {

	public GetPickListXMLHandler() {
		super("Table1");
	}

	@Override
	protected GetPickListMessage newMessage() {
		return new GetPickListMessage();
	}

	@Override
	protected void setField(GetPickListMessage message, String localName, String text) {
		if (localName.equalsIgnoreCase("PickListID")) {
			message.setPickListID(text);
		} else if (localName.equalsIgnoreCase("PickListName")) {
			message.setPickListName(text);
		} else if (localName.equalsIgnoreCase("PickListDate")) {
			// The date is kept as the reply's text, with no parsing.
			message.setPickListDate(text);
		} else if (localName.equalsIgnoreCase("PickListDeviceID")) {
			message.setPickListDeviceID(text);
		}
	}
}

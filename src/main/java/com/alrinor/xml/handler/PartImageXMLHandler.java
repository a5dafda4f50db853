/*
 * ImageURL serves as both row and field tag: the opening tag starts a PartImageMessage, and the
 * closing tag sets its URL and then adds it to the list.
 */
package com.alrinor.xml.handler;

import com.alrinor.xml.bean.PartImageMessage;

/**
 * Builds one PartImageMessage per ImageURL element of the reply.
 */
public class PartImageXMLHandler extends RowXMLHandler<PartImageMessage> {

	public PartImageXMLHandler() {
		super("ImageURL");
	}

	@Override
	protected PartImageMessage newMessage() {
		return new PartImageMessage();
	}

	@Override
	protected void setField(PartImageMessage message, String localName, String text) {
		if (localName.equalsIgnoreCase("ImageURL")) {
			message.setImageURL(text);
		}
	}
}

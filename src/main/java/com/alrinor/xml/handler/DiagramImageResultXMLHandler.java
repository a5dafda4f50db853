/*
 * Row tag and field tag are both ImageURL, so each such element's closing tag first stores its
 * text as the URL and then hands the finished message to RowXMLHandler's list.
 */
package com.alrinor.xml.handler;

import com.alrinor.xml.bean.DiagramImageResultMessage;

/**
 * Builds one DiagramImageResultMessage per ImageURL element of the reply.
 */
public class DiagramImageResultXMLHandler extends RowXMLHandler<DiagramImageResultMessage> {

	public DiagramImageResultXMLHandler() {
		super("ImageURL");
	}

	@Override
	protected DiagramImageResultMessage newMessage() {
		return new DiagramImageResultMessage();
	}

	@Override
	protected void setField(DiagramImageResultMessage message, String localName, String text) {
		if (localName.equalsIgnoreCase("ImageURL")) {
			message.setImageURL(text);
		}
	}
}

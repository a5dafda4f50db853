/*
 * Each Table1 opening tag gets a fresh ModelMessage from newMessage, and the closing ModelID and
 * ModelName tags inside it, compared without case, fill it; other tags are skipped.
 */
package com.alrinor.xml.handler;

import com.alrinor.xml.bean.ModelMessage;

/**
 * Builds one ModelMessage per Table1 element of the reply.
 */
public class ModelXMLHandler extends RowXMLHandler<ModelMessage> {

	public ModelXMLHandler() {
		super("Table1");
	}

	@Override
	protected ModelMessage newMessage() {
		return new ModelMessage();
	}

	@Override
	protected void setField(ModelMessage message, String localName, String text) {
		if (localName.equalsIgnoreCase("ModelID")) {
			message.setModelID(text);
		} else if (localName.equalsIgnoreCase("ModelName")) {
			message.setModelName(text);
		}
	}
}

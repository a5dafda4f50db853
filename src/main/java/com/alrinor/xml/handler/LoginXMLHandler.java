/*
 * RowXMLHandler opens a LoginMessage at the LoginResult tag and forwards each closing tag until
 * LoginResult closes; Result, Abort and ShowMessage are copied as text, matched without case, and
 * other tags are ignored.
 */
package com.alrinor.xml.handler;

import com.alrinor.xml.bean.LoginMessage;

/**
 * Builds one LoginMessage per LoginResult element of the reply.
 */
public class LoginXMLHandler extends RowXMLHandler<LoginMessage> {

	public LoginXMLHandler() {
		super("LoginResult");
	}

	@Override
	protected LoginMessage newMessage() {
		return new LoginMessage();
	}

	@Override
	protected void setField(LoginMessage message, String localName, String text) {
		if (localName.equalsIgnoreCase("Result")) {
			message.setResult(text);
		} else if (localName.equalsIgnoreCase("Abort")) {
			message.setAbort(text);
		} else if (localName.equalsIgnoreCase("ShowMessage")) {
			message.setShowMessage(text);
		}
	}
}

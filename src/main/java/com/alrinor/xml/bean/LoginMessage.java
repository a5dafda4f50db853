package com.alrinor.xml.bean;

/**
 * Result and abort start as "", but the show-message field starts as null.
 */
public class LoginMessage {
	
	String mResult = "", mAbort = "", mShowMessage;

	/**
	 * @return the mShowMessage
	 */
	public String getShowMessage() {
		return mShowMessage;
	}

	/**
	 * @param string the mShowMessage to set
	 */
	public void setShowMessage(String string) {
		mShowMessage = string;
	}

	/**
	 * @param string the mResult to set
	 */
	public void setResult(String string) {
		mResult = string;
	}

	/**
	 * @return the mResult
	 */
	public String getResult() {
		return mResult;
	}

	/**
	 * @param string the mAbort to set
	 */
	public void setAbort(String string) {
		mAbort = string;
	}

	/**
	 * @return the mAbort
	 */
	public String getAbort() {
		return mAbort;
	} 
}

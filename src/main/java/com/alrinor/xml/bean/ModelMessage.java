package com.alrinor.xml.bean;

/**
 * Holds a model name and ID. Both stay null until set.
 */
public class ModelMessage {
	
	String mModelName, mModelID;

	/**
	 * @return the mModelName
	 */
	public String getModelName() {
		return mModelName;
	}

	/**
	 * @param mModelName the mModelName to set
	 */
	public void setModelName(String mModelName) {
		this.mModelName = mModelName;
	}

	/**
	 * @return the mModelID
	 */
	public String getModelID() {
		return mModelID;
	}

	/**
	 * @param modelID the mModelID to set
	 */
	public void setModelID(String modelID) {
		mModelID = modelID;
	}
}

package com.alrinor.xml.bean;

/**
 * The new pick list ID is "" until set.
 */
public class NewPickListMessage {
	String mNewPickListID = "";

	/**
	 * @return the mNewPickListID
	 */
	public String getNewPickListID() {
		return mNewPickListID;
	}

	/**
	 * @param mNewPickListID the mNewPickListID to set
	 */
	public void setNewPickListID(String mNewPickListID) {
		this.mNewPickListID = mNewPickListID;
	}
}

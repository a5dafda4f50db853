package com.alrinor.xml.bean;

/**
 * Fields start as empty strings, so getters return "" rather than null before being set. Setters
 * still accept null.
 */
public class GetPickListMessage {
	String mPickListID = "", mPickListName = "", mPickListDate = ""; 
	String mPickListDeviceID = "";
	/**
	 * @return the mPickListID
	 */
	public String getPickListID() {
		return mPickListID;
	}
	/**
	 * @param mPickListID the mPickListID to set
	 */
	public void setPickListID(String mPickListID) {
		this.mPickListID = mPickListID;
	}
	/**
	 * @return the mPickListName
	 */
	public String getPickListName() {
		return mPickListName;
	}
	/**
	 * @param mPickListName the mPickListName to set
	 */
	public void setPickListName(String mPickListName) {
		this.mPickListName = mPickListName;
	}
	/**
	 * @return the mPickListDate
	 */
	public String getPickListDate() {
		return mPickListDate;
	}
	/**
	 * @param mPickListDate the mPickListDate to set
	 */
	public void setPickListDate(String mPickListDate) {
		this.mPickListDate = mPickListDate;
	}
	/**
	 * @return the mPickListDeviceID
	 */
	public String getPickListDeviceID() {
		return mPickListDeviceID;
	}
	/**
	 * @param mPickListDeviceID the mPickListDeviceID to set
	 */
	public void setPickListDeviceID(String mPickListDeviceID) {
		this.mPickListDeviceID = mPickListDeviceID;
	}
}

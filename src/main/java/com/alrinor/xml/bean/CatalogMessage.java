package com.alrinor.xml.bean;

/**
 * Holds one catalog section. Every field, including the auto-expand flag, is a string and stays
 * null until set.
 */
public class CatalogMessage {
	
	String mSectionName, mSectionID, mAutoExpand;
	/**
	 * @return the mSectionName
	 */
	public String getSectionName() {
		return mSectionName;
	}
	/**
	 * @param sectionName the mSectionName to set
	 */
	public void setSectionName(String sectionName) {
		mSectionName = sectionName;
	}
	/**
	 * @return the mSectionID
	 */
	public String getSectionID() {
		return mSectionID;
	}
	/**
	 * @param sectionID the mSectionID to set
	 */
	public void setSectionID(String sectionID) {
		mSectionID = sectionID;
	}
	/**
	 * @return the mAutoExpand
	 */
	public String getAutoExpand() {
		return mAutoExpand;
	}
	/**
	 * @param autoExpand the mAutoExpand to set
	 */
	public void setAutoExpand(String autoExpand) {
		mAutoExpand = autoExpand;
	}
}

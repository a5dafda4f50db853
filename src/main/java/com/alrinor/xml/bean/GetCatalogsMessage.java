package com.alrinor.xml.bean;

/**
 * Holds one catalog entry with its brand image, icon and message text. All fields stay null until
 * their setters run.
 */
public class GetCatalogsMessage {
	
	String mCatalogName;

	/**
	 * @return the mCatalogName
	 */
	public String getCatalogName() {
		return mCatalogName;
	}

	/**
	 * @param catalogName the mCatalogName to set
	 */
	public void setCatalogName(String catalogName) {
		mCatalogName = catalogName;
	}

	/**
	 * @param catalogID the mCatalogID to set
	 */
	public void setCatalogID(String catalogID) {
		mCatalogID = catalogID;
	}

	/**
	 * @param brandImage the mBrandImage to set
	 */
	public void setBrandImage(String brandImage) {
		mBrandImage = brandImage;
	}

	/**
	 * @param brandIcon the mBrandIcon to set
	 */
	public void setBrandIcon(String brandIcon) {
		mBrandIcon = brandIcon;
	}

	/**
	 * @param message the mMessage to set
	 */
	public void setMessage(String message) {
		mMessage = message;
	}

	/**
	 * These fields are declared after the setters, which Java allows. They are still null until
	 * set.
	 */
	String mCatalogID;
	String mBrandImage;
	String mBrandIcon;
	String mMessage;

	/**
	 * @return the mCatalogID
	 */
	public String getCatalogID() {
		return mCatalogID;
	}

	/**
	 * @return the mBrandImage
	 */
	public String getBrandImage() {
		return mBrandImage;
	}

	/**
	 * @return the mBrandIcon
	 */
	public String getBrandIcon() {
		return mBrandIcon;
	}

	/**
	 * @return the mMessage
	 */
	public String getMessage() {
		return mMessage;
	}
}

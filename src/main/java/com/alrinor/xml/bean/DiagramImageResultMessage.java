package com.alrinor.xml.bean;

/**
 * Holds the image URL for a diagram. It is null until set.
 */
public class DiagramImageResultMessage {
	String mImageURL;

	/**
	 * @return the mImageURL
	 */
	public String getImageURL() {
		return mImageURL;
	}

	/**
	 * @param mImageURL the mImageURL to set
	 */
	public void setImageURL(String mImageURL) {
		this.mImageURL = mImageURL;
	}
}

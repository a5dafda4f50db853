package com.alrinor.xml.bean;

/**
 * Holds one part. Quantities, price, position and colour are all kept as text, and nothing here
 * parses or checks them. Every field is null until set.
 */
public class PartDescriptionMessage {
	
	String mPartNumber;
	String mVenderCode;
	String mVenderDesc;
	String mPartTitle;
	String mPartDescription;
	/**
	 * Job and stock quantities are strings, so callers must parse them before doing arithmetic.
	 */
	String mJobQty;
	String mStockQty;
	String mTimeToOrder;
	String mPrice;
	String mPosition;
	/**
	 * This colour value is stored exactly as received. Its format is not validated here.
	 */
	String mBackColorHEX;
	String mImageURL;
	/**
	 * This part ID is separate from mPartNumber, and the two are set independently.
	 */
	String mMessickPartID;
	String mSerialBreak;

	/**
	 * @return the mPartNumber
	 */
	public String getPartNumber() {
		return mPartNumber;
	}

	/**
	 * @param mPartNumber the mPartNumber to set
	 */
	public void setPartNumber(String mPartNumber) {
		this.mPartNumber = mPartNumber;
	}

	/**
	 * @return the mVenderCode
	 */
	public String getVenderCode() {
		return mVenderCode;
	}

	/**
	 * @param mVenderCode the mVenderCode to set
	 */
	public void setVenderCode(String mVenderCode) {
		this.mVenderCode = mVenderCode;
	}

	/**
	 * @return the mVenderDesc
	 */
	public String getVenderDesc() {
		return mVenderDesc;
	}

	/**
	 * @param mVenderDesc the mVenderDesc to set
	 */
	public void setVenderDesc(String mVenderDesc) {
		this.mVenderDesc = mVenderDesc;
	}

	/**
	 * @return the mPartTitle
	 */
	public String getPartTitle() {
		return mPartTitle;
	}

	/**
	 * @param mPartTitle the mPartTitle to set
	 */
	public void setPartTitle(String mPartTitle) {
		this.mPartTitle = mPartTitle;
	}

	/**
	 * @return the mPartDescription
	 */
	public String getPartDescription() {
		return mPartDescription;
	}

	/**
	 * @param mPartDescription the mPartDescription to set
	 */
	public void setPartDescription(String mPartDescription) {
		this.mPartDescription = mPartDescription;
	}

	/**
	 * @return the mJobQty
	 */
	public String getJobQty() {
		return mJobQty;
	}

	/**
	 * @param mJobQty the mJobQty to set
	 */
	public void setJobQty(String mJobQty) {
		this.mJobQty = mJobQty;
	}

	/**
	 * @return the mStockQty
	 */
	public String getStockQty() {
		return mStockQty;
	}

	/**
	 * @param mStockQty the mStockQty to set
	 */
	public void setStockQty(String mStockQty) {
		this.mStockQty = mStockQty;
	}

	/**
	 * @return the mTimeToOrder
	 */
	public String getTimeToOrder() {
		return mTimeToOrder;
	}

	/**
	 * @param mTimeToOrder the mTimeToOrder to set
	 */
	public void setTimeToOrder(String mTimeToOrder) {
		this.mTimeToOrder = mTimeToOrder;
	}

	/**
	 * @return the mPrice
	 */
	public String getPrice() {
		return mPrice;
	}

	/**
	 * @param mPrice the mPrice to set
	 */
	public void setPrice(String mPrice) {
		this.mPrice = mPrice;
	}

	/**
	 * @return the mPosition
	 */
	public String getPosition() {
		return mPosition;
	}

	/**
	 * @param mPosition the mPosition to set
	 */
	public void setPosition(String mPosition) {
		this.mPosition = mPosition;
	}

	/**
	 * @return the mBackColorHEX
	 */
	public String getBackColorHEX() {
		return mBackColorHEX;
	}

	/**
	 * @param mBackColorHEX the mBackColorHEX to set
	 */
	public void setBackColorHEX(String mBackColorHEX) {
		this.mBackColorHEX = mBackColorHEX;
	}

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

	/**
	 * @return the mMessickPartID
	 */
	public String getMessickPartID() {
		return mMessickPartID;
	}

	/**
	 * @param mMessickPartID the mMessickPartID to set
	 */
	public void setMessickPartID(String mMessickPartID) {
		this.mMessickPartID = mMessickPartID;
	}

	/**
	 * @return the mSerialBreak
	 */
	public String getSerialBreak() {
		return mSerialBreak;
	}

	/**
	 * @param mSerialBreak the mSerialBreak to set
	 */
	public void setSerialBreak(String mSerialBreak) {
		this.mSerialBreak = mSerialBreak;
	}
}

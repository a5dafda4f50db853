package com.alrinor.xml.bean;

/**
 * Holds one part row of a pick list. Every field except the order quantity starts as "".
 */
public class PickListGetPartsMessage {
	/**
	 * The default is the literal text "OrderQTY", not empty and not a number. If a caller never
	 * sets it, that text is what it reads back.
	 */
	String mOrderQTY = "OrderQTY";
	String mMessickID = "";
	String mPrice = "";
	String mPartNumber = "";
	String mStockQTY = "";
	String mVenderDESC = "";
	String mTitle = "";
	/**
	 * This pick list part ID is a separate field from mMessickID.
	 */
	String mPickListPartID = "";

	/**
	 * @return the mPickListPartID
	 */
	public String getPickListPartID() {
		return mPickListPartID;
	}

	/**
	 * @param pickListPartID the mPickListPartID to set
	 */
	public void setPickListPartID(String pickListPartID) {
		mPickListPartID = pickListPartID;
	}

	/**
	 * @return the mOrderQTY
	 */
	public String getOrderQTY() {
		return mOrderQTY;
	}

	/**
	 * @param mOrderQTY the mOrderQTY to set
	 */
	public void setOrderQTY(String mOrderQTY) {
		this.mOrderQTY = mOrderQTY;
	}

	/**
	 * @return the mMessickID
	 */
	public String getMessickID() {
		return mMessickID;
	}

	/**
	 * @param mMessickID the mMessickID to set
	 */
	public void setMessickID(String mMessickID) {
		this.mMessickID = mMessickID;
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
	 * @return the mStockQTY
	 */
	public String getStockQTY() {
		return mStockQTY;
	}

	/**
	 * @param mStockQTY the mStockQTY to set
	 */
	public void setStockQTY(String mStockQTY) {
		this.mStockQTY = mStockQTY;
	}

	/**
	 * @return the mVenderDESC
	 */
	public String getVenderDESC() {
		return mVenderDESC;
	}

	/**
	 * @param mVenderDESC the mVenderDESC to set
	 */
	public void setVenderDESC(String mVenderDESC) {
		this.mVenderDESC = mVenderDESC;
	}

	/**
	 * @return the mTitle
	 */
	public String getTitle() {
		return mTitle;
	}

	/**
	 * @param mTitle the mTitle to set
	 */
	public void setTitle(String mTitle) {
		this.mTitle = mTitle;
	}
}

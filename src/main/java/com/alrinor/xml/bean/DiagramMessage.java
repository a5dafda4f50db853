package com.alrinor.xml.bean;

/**
 * Holds one diagram entry. The is-model flag is kept as a string, and all fields are null until
 * set.
 */
public class DiagramMessage {
	
	String mDiagramName, mDiagramID, mImageID, mIsModel;

	/**
	 * @return the mDiagramName
	 */
	public String getDiagramName() {
		return mDiagramName;
	}

	/**
	 * @param mDiagramName the mDiagramName to set
	 */
	public void setDiagramName(String mDiagramName) {
		this.mDiagramName = mDiagramName;
	}

	/**
	 * @return the mDiagramID
	 */
	public String getDiagramID() {
		return mDiagramID;
	}

	/**
	 * @param mDiagramID the mDiagramID to set
	 */
	public void setDiagramID(String mDiagramID) {
		this.mDiagramID = mDiagramID;
	}

	/**
	 * @return the mImageID
	 */
	public String getImageID() {
		return mImageID;
	}

	/**
	 * @param mImageID the mImageID to set
	 */
	public void setImageID(String mImageID) {
		this.mImageID = mImageID;
	}

	/**
	 * @return the mIsModel
	 */
	public String getIsModel() {
		return mIsModel;
	}

	/**
	 * @param mIsModel the mIsModel to set
	 */
	public void setIsModel(String mIsModel) {
		this.mIsModel = mIsModel;
	}
}

/*
 * All three values start at 0, and no setter limits its range; ImageZoomView draws a zoom below 1
 * as 1 and keeps the shown part inside the image. Several setter calls can share one
 * notifyObservers, which also clears the changed mark.
 */
package com.alrinor.zoom;

import java.util.Observable;

/**
 * Pan and zoom of an ImageZoomView. Pan is the point of the image at the centre of the view, as a
 * fraction of its width and height; zoom 1 shows the whole image. The setters only mark the state
 * changed, and notifyObservers then tells the views to redraw.
 */
public class ZoomState extends Observable {

	private float mPanX;
	private float mPanY;
	private float mZoom;

	public float getPanX() {
		return mPanX;
	}

	public float getPanY() {
		return mPanY;
	}

	public float getZoom() {
		return mZoom;
	}

	public void setPanX(float panX) {
		mPanX = panX;
		setChanged();
	}

	public void setPanY(float panY) {
		mPanY = panY;
		setChanged();
	}

	public void setZoom(float zoom) {
		mZoom = zoom;
		setChanged();
	}
}

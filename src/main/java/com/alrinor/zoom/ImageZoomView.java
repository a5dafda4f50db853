/*
 * Follows one ZoomState at a time: its changes, setImage and setZoomState only call invalidate,
 * and onDraw then recomputes a source rectangle in bitmap pixels and a destination rectangle in
 * view pixels and draws one scaled copy. Nothing is drawn until a bitmap, a state and a non-zero
 * size are all present.
 */
package com.alrinor.zoom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import java.util.Observable;
import java.util.Observer;

/**
 * Draws the part of its bitmap that its ZoomState selects, scaled to fit the view, and redraws
 * whenever that state changes.
 */
public class ImageZoomView extends View implements Observer {

	private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private final Rect mRectSrc = new Rect();
	private final Rect mRectDst = new Rect();
	private Bitmap mBitmap;
	private ZoomState mState;

	public ImageZoomView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImage(Bitmap bitmap) {
		mBitmap = bitmap;
		invalidate();
	}

	public void setZoomState(ZoomState state) {
		// Detaches the old state so its changes stop redrawing this view.
		if (mState != null) {
			mState.deleteObserver(this);
		}
		mState = state;
		mState.addObserver(this);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mBitmap == null || mState == null || getWidth() == 0 || getHeight() == 0) {
			return;
		}
		final int bitmapWidth = mBitmap.getWidth();
		final int bitmapHeight = mBitmap.getHeight();
		// A zoom below 1, including the 0 of a new ZoomState, is drawn as 1, the whole image.
		final float zoom = Math.max(mState.getZoom(), 1f);

		// The shown part is 1/zoom of the image, centred on the pan point and kept inside it.
		final int srcWidth = Math.round(bitmapWidth / zoom);
		final int srcHeight = Math.round(bitmapHeight / zoom);
		final int left = Math.round(mState.getPanX() * bitmapWidth - srcWidth / 2f);
		final int top = Math.round(mState.getPanY() * bitmapHeight - srcHeight / 2f);
		// E.g. a 200 by 100 bitmap at zoom 4 gives a 50 by 25 part; pan X 0.9 gives left 155,
		// clamped to 200 minus 50, so columns 150 to 200 are shown.
		mRectSrc.left = Math.max(0, Math.min(left, bitmapWidth - srcWidth));
		mRectSrc.top = Math.max(0, Math.min(top, bitmapHeight - srcHeight));
		mRectSrc.right = mRectSrc.left + srcWidth;
		mRectSrc.bottom = mRectSrc.top + srcHeight;

		// Scaled to fit the view without changing its shape, and centred.
		final float scale = Math.min((float) getWidth() / srcWidth, (float) getHeight() / srcHeight);
		final int dstWidth = Math.round(srcWidth * scale);
		final int dstHeight = Math.round(srcHeight * scale);
		// E.g. a 300 by 200 view and a 50 by 50 part: scale is 4, the copy is 200 by 200, with
		// left 50 and top 0.
		mRectDst.left = (getWidth() - dstWidth) / 2;
		mRectDst.top = (getHeight() - dstHeight) / 2;
		mRectDst.right = mRectDst.left + dstWidth;
		mRectDst.bottom = mRectDst.top + dstHeight;

		canvas.drawBitmap(mBitmap, mRectSrc, mRectDst, mPaint);
	}

	/**
	 * Called by notifyObservers once a ZoomState setter has marked a change.
	 */
	public void update(Observable observable, Object data) {
		invalidate();
	}
}

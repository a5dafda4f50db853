/*
 * Downloads the picture of one part and lets the user pan it with one finger and zoom it with two.
 * onCreate links an ImageZoomView to a new ZoomState, which the activity also keeps as mState.
 * onTouch changes that state, following each change with notifyObservers. A worker thread sends
 * GetPartImage with the ID from the intent and downloads every returned image URL at the display's
 * height. Each bitmap is handed to the view on the UI thread, so when several images come back,
 * the last one downloaded stays on screen.
 */
package com.alrinor.tractor.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.alrinor.xml.bean.BitmapDownLoader;
import com.alrinor.xml.bean.PartImageMessage;
import com.alrinor.xml.bean.TractorConstants;
import com.alrinor.xml.handler.ClientServerHelper;
import com.alrinor.xml.handler.PartImageXMLHandler;
import com.alrinor.zoom.ImageZoomView;
import com.alrinor.zoom.ZoomState;

import java.io.InputStream;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class PartImageScreen extends Activity implements View.OnTouchListener {

	/**
	 * Mode values for a pinch; onTouch uses 2 when the finger distance is unchanged, which matches
	 * neither case.
	 */
	private static final int GROW = 0;
	private static final int SHRINK = 1;

	private ImageZoomView partImage;
	private String mDiagramID = "";
	List<PartImageMessage> listPartImageMessage;
	/**
	 * -1 means no earlier two-finger distance, so the first pinch move gives a delta of 0.
	 */
	private float distPre = -1;
	private float distDelta;
	private float xCur;
	private float yCur;
	private float xSec;
	private float ySec;
	private float distCur;
	String mValidLogin = "-1";
	private ZoomState mState;

	@Override
	protected void onDestroy() {
		super.onDestroy();

		partImage.setOnTouchListener(null);
	}

	/**
	 * Centres the pan at 0.5 on both axes and sets zoom to 1; mZoomStateBack is reset only when it
	 * is not null.
	 */
	private void resetZoomState() {
		mZoomState.setPanX(0.5f);
		mZoomState.setPanY(0.5f);
		mZoomState.setZoom(1f);
		mZoomState.notifyObservers();
		if (mZoomStateBack != null) {
			mZoomStateBack.setPanX(0.5f);
			mZoomStateBack.setPanY(0.5f);
			mZoomStateBack.setZoom(1f);
			mZoomStateBack.notifyObservers();
		}
	}

	private ZoomState mZoomState;
	private ZoomState mZoomStateBack;

	public void setZoomState(ZoomState state) {
		mState = state;

	}

	public boolean onTouch(View v, MotionEvent event) {

		final float x = event.getX();
		final float y = event.getY();

		int action = event.getAction() & MotionEvent.ACTION_MASK;

		int p_count = event.getPointerCount();

		Log.e("pointer", p_count + "");
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			mX = x;
			mY = y;

			break;

		case MotionEvent.ACTION_MOVE: {
			Log.e("Action", "ACTION_MOVE");
			xCur = event.getX(0);
			yCur = event.getY(0);
			// Finger movement as a fraction of the view size; moving 100 px across a 500 px wide
			// view gives 0.2, which is taken off panX.
			final float dx = (x - mX) / partImage.getWidth();
			final float dy = (y - mY) / partImage.getHeight();

			if (p_count > 1) {
				xSec = event.getX(1);
				ySec = event.getY(1);
				distCur = (float) Math.sqrt(Math.pow(xSec - xCur, 2) + Math.pow(ySec - yCur, 2));

				distDelta = (distPre > -1) ? (distCur - distPre) : 0;

				// A growing distance zooms in, an equal one does nothing and a shrinking one zooms
				// out.
				int mode = (distDelta > 0) ? GROW : (distCur == distPre) ? (2) : SHRINK;
				Log.e("distDelta", distDelta + "");

				switch (mode) {
				case GROW:

					// Each move zooms in by 5% while the result stays below 4; from 3.9, 3.9 ×
					// 1.05 = 4.095 is refused.
					if ((mState.getZoom() * 1.05f) < 4.0) {
						mState.setZoom(mState.getZoom() * 1.05f);
						mState.notifyObservers();
					}

					break;
				case SHRINK:

					// Each move zooms out by 5% while the result stays above 1; from 1.04, 1.04 ×
					// 0.95 = 0.988 is refused.
					if ((mState.getZoom() * 0.95f) > 1.0) {
						mState.setZoom(mState.getZoom() * 0.95f);
						mState.notifyObservers();
					}

					break;

				}

			} else if (p_count == 1) {

				mState.setPanX(mState.getPanX() - dx);
				mState.setPanY(mState.getPanY() - dy);
				mState.notifyObservers();
			}

			mX = x;
			mY = y;

			// Saves this distance so the next move can compare against it.
			distPre = distCur;
		}
			break;
		}
		// Returning true consumes the DOWN event, which Android requires before it delivers the
		// later MOVE events.
		return true;
	}
	private float mX;

	private float mY;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_of_particular_part);

		partImage = (ImageZoomView) findViewById(R.id.diagram_part_image);
		mZoomState = new ZoomState();
		partImage.setZoomState(mZoomState);
		partImage.setOnTouchListener(this);
		setZoomState(mZoomState);

		resetZoomState();

		Button backBut = (Button) findViewById(R.id.diagram_part_back_but);
		backBut.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();

			}
		});

		Bundle extras = getIntent().getExtras();

		if (extras != null) {
			mDiagramID = extras.getString("com.diagramname.ID");
		}

		// The request and the download run off the main thread; the image is shown on it.
		new Thread() {
			public void run() {
				fetchPartImageFromServer();
				if (listPartImageMessage != null && listPartImageMessage.size() > 0) {
					for (int i = 0; i < listPartImageMessage.size(); i++) {

						Display display = getWindowManager().getDefaultDisplay();
						// Asks for each image at the display's height in pixels through an h
						// parameter.
						String name = listPartImageMessage.get(i).getImageURL() + "&h=" + display.getHeight();
						BitmapDownLoader bitmapLoader = new BitmapDownLoader();
						final Bitmap bitmap = bitmapLoader.DownloadImage(name);
						// The bitmap is set on the UI thread because Android views may only be
						// changed there.
						runOnUiThread(new Runnable() {
							public void run() {
								partImage.setImage(bitmap);
							}
						});

					}
				}
			}
		}.start();

	}

	/**
	 * Runs on the worker thread and sends mDiagramID as MessickPartID; any failure is swallowed
	 * and leaves listPartImageMessage unset, so no image is shown.
	 */
	public void fetchPartImageFromServer() {
		try {

			InputStream is = null;
			String soapxml = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
					+ "<GetPartImage xmlns=\"http://dev.partscatalog.example/webservice\"><apiKey>YOUR_API_KEY</apiKey>" + "<MessickPartID>" + mDiagramID + "</MessickPartID>"
					+ "<AsBase64gif>0</AsBase64gif>" + "</GetPartImage>" + "</soap:Body></soap:Envelope>";

			try {

				String soapActionURL = TractorConstants.SOAPACTION_GETPARTIMAGE;
				ClientServerHelper clientServerHelper = new ClientServerHelper();

				is = clientServerHelper.fetchDataFromServer(soapxml, soapActionURL);
				SAXParserFactory spf = SAXParserFactory.newInstance();
				spf.setNamespaceAware(true);
				try {
					SAXParser sp = spf.newSAXParser();
					PartImageXMLHandler handler = new PartImageXMLHandler();
					sp.parse(is, handler);
					listPartImageMessage = handler.getMessages();
					System.out.println("ValidLogin =  " + "fetchPartImageFromServer");
				} catch (Exception ex) {
					mValidLogin = "-1";
					throw new RuntimeException(ex);

				}
			}

			finally {
				if (is != null)
					is.close();
			}

		} catch (Exception e) {

		}

	}

}

/*
 * Shows one parts diagram in a pinch-zoomable, pannable image view and lets the user step through
 * the other diagrams of the list it was opened from. onCreate reads the diagram's IDs and position
 * from the intent extras, takes that list from FavouritesTab or SubCatalogView depending on the
 * caller, and calls checkDiagramCatalogs. That method sends a SOAP request on a worker thread,
 * parses the reply, downloads each image URL and posts it to the view, then messages
 * diagramViewHandler to close the progress dialog and report failure. onTouch edits the ZoomState
 * that the view observes.
 */
package com.alrinor.tractor.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alrinor.xml.bean.BitmapDownLoader;
import com.alrinor.xml.bean.DiagramImageResultMessage;
import com.alrinor.xml.bean.SubCatalogMessage;
import com.alrinor.xml.bean.TractorConstants;
import com.alrinor.xml.bean.TractorDBHelper;
import com.alrinor.xml.handler.ClientServerHelper;
import com.alrinor.xml.handler.DiagramImageResultXMLHandler;
import com.alrinor.zoom.ImageZoomView;
import com.alrinor.zoom.ZoomState;

import java.io.InputStream;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class DiagramView extends Activity implements View.OnTouchListener {

	/**
	 * Zoom state that onTouch edits; onCreate points it at mZoomState through setZoomState, so
	 * touches and the view share one object.
	 */
	private ZoomState mState;
	private ZoomState mZoomState;
	private ZoomState mZoomStateBack;
	private ImageZoomView mZoomView;
	/**
	 * Last touch point in view pixels; ACTION_DOWN sets it, and each ACTION_MOVE measures the pan
	 * from it and then overwrites it.
	 */
	private float mX;
	private float mY;
	private float xCur;
	private float yCur;
	private float xSec;
	private float ySec;
	private float distCur;
	private float distDelta;
	boolean iszoom = true;
	/**
	 * Finger gap from the previous move event; it stays -1 until the first move, and while it is
	 * -1 the pinch delta is forced to 0.
	 */
	private float distPre = -1;
	/**
	 * Codes for action2 in onTouch; -1 there means the finger gap did not change.
	 */
	private static final int GROW = 0;
	private static final int SHRINK = 1;
	private Button detailBut;
	Button nextBut, prevBut;
	Button favourBut;
	private List<DiagramImageResultMessage> listDiagramImageResultMessage;
	private TractorDBHelper dataBase;
	private String mImageID, mDiagramID, mSectionID, mDiagramname,
			mFromClass, mModelID;
	/**
	 * Index of the shown diagram in listSubcatalogBean; prev/next change it and the buttons'
	 * visibility follows it.
	 */
	private int mPosition;
	List<SubCatalogMessage> listSubcatalogBean;
	TextView viewHeaderTitle;
	private ProgressDialog progressDialog;

	protected void onDestroy() {
		super.onDestroy();

		mZoomView.setOnTouchListener(null);
	}

	/**
	 * Centres the image (pan 0.5, 0.5) at zoom 1 and notifies observers so the view redraws.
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

	public void setZoomState(ZoomState state) {
		mState = state;
	}

	/**
	 * Pans the diagram with one finger and zooms it with a two-finger pinch.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		float x = event.getX();
		float y = event.getY();

		// Get the action code and the number of fingers
		int action = event.getAction() & MotionEvent.ACTION_MASK;
		final int pointerCount = event.getPointerCount();

		Log.e("pointer", pointerCount + "");

		switch (action) {

		// First finger on the screen
		case MotionEvent.ACTION_DOWN:
			mX = x;
			mY = y;
			break;

		// Pointer moved on the screen
		case MotionEvent.ACTION_MOVE:

			Log.e("Action", "ACTION_MOVE");
			// Get pos of first finger
			xCur = event.getX(0);
			yCur = event.getY(0);

			// Percent distance
			final float dx = (x - mX) / mZoomView.getWidth();
			final float dy = (y - mY) / mZoomView.getHeight();

			// If more than 1 finger, it's a zoom with 2 fingers
			if (pointerCount > 1) {
				// Get second finger position
				xSec = event.getX(1);
				ySec = event.getY(1);

				// Distance between the two fingers
				distCur = (float) Math.sqrt(Math.pow(xSec - xCur, 2)
						+ Math.pow(ySec - yCur, 2));

				// Get delta zoom
				distDelta = distPre > -1 ? distCur - distPre : 0;

				// Check if GROW, SHRINK or nothing
				final int action2 = distDelta > 0 ? GROW
						: distCur == distPre ? -1 : SHRINK;

				Log.e("distDelta", distDelta + "");

				// Grow or shrink within the zoom limits
				switch (action2) {
				case GROW:
					// Each event scales by 5% and is applied only if the result stays below 4: at
					// zoom 3.9 the step to 4.095 is refused, so zoom stays at 3.9.
					if (mState.getZoom() * 1.05f < 4) {
						mState.setZoom(mState.getZoom() * 1.05f);
					mState.notifyObservers();
					}
					break;
				case SHRINK:
					// Shrinks by 5% only while the result stays above 1: from 1.04 the step to
					// 0.988 is refused, so a pinch never reaches zoom 1 or below.
					if (mState.getZoom() * 0.95f > 1) {
						mState.setZoom(mState.getZoom() * 0.95f);
					mState.notifyObservers();
					}
					break;
				}
			}

			// Else it's a move
			else {
				if (pointerCount == 1) {
					// Subtracting the drag fraction lowers the pan value as the finger moves
					// right, so the image follows the finger.
					mState.setPanX(mState.getPanX() - dx);
					mState.setPanY(mState.getPanY() - dy);
					mState.notifyObservers();
				}
			}
			// Stored after every move, pinch or pan, so the next dx/dy is measured from here; a
			// one-finger move leaves distCur, and so distPre, at the last pinch gap.
			mX = x;
			mY = y;
			distPre = distCur;

			break;

		// Last finger left from the screen
		case MotionEvent.ACTION_UP:
			break;

		}
		// Consuming every event keeps the view receiving the MOVE events that follow a DOWN.
		return true;
	}
 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Without extras every ID stays null and mPosition stays 0.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			mImageID = extras.getString("com.imageID.ID");
			mModelID = extras.getString("com.Model.ID");
			mSectionID = extras.getString("com.catalog.ID");
			mDiagramname = extras.getString("com.diagram.name");
			mDiagramID = extras.getString("com.diagram.ID");
			mPosition = extras.getInt("com.catalog.ID.pos");
			mFromClass = extras.getString("com.messick.class.name");
		}

		setContentView(R.layout.diagramimagescreen);

		// Reuses the database helper owned by the SearchTab screen, so that screen must already
		// exist.
		dataBase = SearchTab.getScreen().getDataBase();
		// The worker touches the view only through runOnUiThread and the handler, and both run
		// after onCreate returns, by which time mZoomView is set.
		checkDiagramCatalogs(mImageID);

		// "FAVOURATE" is the marker FavouritesTab sends; any other caller gets SubCatalogView's
		// list, and either static instance must have been created before.
		if (mFromClass != null
				&& mFromClass.equalsIgnoreCase("FAVOURATE")) {
			listSubcatalogBean = FavouritesTab.getInstance()
					.getListSubCatalogMessage();
		} else {
			listSubcatalogBean = SubCatalogView.getInstance()
					.getListSubCatalogMessage();
		}
		
		viewHeaderTitle = (TextView) findViewById(R.id.diagram_titletext);
		if (mDiagramname != null && !mDiagramname.equals("")) {
			viewHeaderTitle.setText(mDiagramname);
		}

		Button backBut = (Button) findViewById(R.id.diagram_back_but);

		prevBut = (Button) findViewById(R.id.diagram_prev);
		nextBut = (Button) findViewById(R.id.diagram_next);
		if (listSubcatalogBean.size() == 1) {
			prevBut.setVisibility(View.INVISIBLE);
			nextBut.setVisibility(View.INVISIBLE);
		}

		// Prev shows only after the first entry and next only before the last: in a list of 3 at
		// position 2, prev is visible and next hidden.
		if (mPosition > 0) {
			prevBut.setVisibility(View.VISIBLE);
		} else {
			prevBut.setVisibility(View.INVISIBLE);
		}

		if (listSubcatalogBean.size() - 1 > mPosition) {
			nextBut.setVisibility(View.VISIBLE);
		} else {
			nextBut.setVisibility(View.INVISIBLE);
		}

		favourBut = (Button) findViewById(R.id.diagram_favourate_but);
		detailBut = (Button) findViewById(R.id.diagram_viewdetails);

		detailBut.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(DiagramView.this,
						PartDescriptionScreen.class);
				i.putExtra("com.diagramname.ID", mDiagramID);
				startActivity(i);
			}
		});

		prevBut.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Decrements first; reaching 0 hides prev, and next is shown again because a later
				// entry now exists.
				mPosition = mPosition - 1;
				if (mPosition >= 0) {
					SubCatalogMessage subCatalogMessage = listSubcatalogBean
							.get(mPosition);
					mImageID = subCatalogMessage.getImageID();
					mDiagramname = subCatalogMessage.getDiagramName();
					if (mDiagramname != null && !mDiagramname.equals("")) {
						viewHeaderTitle.setText(mDiagramname);
					}
					mDiagramID = subCatalogMessage.getDiagramID();
					if (mPosition == 0) {
						prevBut.setVisibility(View.INVISIBLE);
					}
					nextBut.setVisibility(View.VISIBLE);
					checkDiagramCatalogs(mImageID);

				} else {
					prevBut.setVisibility(View.INVISIBLE);
				}
			}
		});

		nextBut.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Increments first; reaching the last index hides next, and prev is shown because
				// an earlier entry now exists.
				mPosition = mPosition + 1;
				if (mPosition < listSubcatalogBean.size()) {
					SubCatalogMessage subCatalogMessage = listSubcatalogBean
							.get(mPosition);
					mImageID = subCatalogMessage.getImageID();
					mDiagramname = subCatalogMessage.getDiagramName();
					if (mDiagramname != null && !mDiagramname.equals("")) {
						viewHeaderTitle.setText(mDiagramname);
					}
					mDiagramID = subCatalogMessage.getDiagramID();
					prevBut.setVisibility(View.VISIBLE);
					if (mPosition == listSubcatalogBean.size() - 1) {
						nextBut.setVisibility(View.INVISIBLE);
					}
					checkDiagramCatalogs(mImageID);
				} else {
					nextBut.setVisibility(View.INVISIBLE);
				}
			}
		});

		favourBut.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				dataBase.openDataBase();
				// A result of "-1" is taken to mean no favourite is stored for this diagram ID and
				// brand; only then is a row inserted, so repeated taps add no duplicate.
				if (dataBase.getFavouriteInfo(mDiagramID, TractorConstants.BRAND_KEY)
						.equals(("-1"))) {
					dataBase.insertFavouriteData(mModelID, mImageID,
							mSectionID, mDiagramname, mDiagramID, TractorConstants.BRAND_KEY);
					showDialog("Message",
							"This diagram was added to your Favorites list");
				} else {
					showDialog("Alert",
							"This diagram is already in your favorites");
				}
				dataBase.close();
			}
		});

		// The view and onTouch share mZoomState; setZoomState has to run before the first touch,
		// because onTouch reads mState without a null check.
		mZoomView = (ImageZoomView) findViewById(R.id.diagram_image);
		mZoomState = new ZoomState();
		mZoomView.setZoomState(mZoomState);
		mZoomView.setOnTouchListener(this);
		setZoomState(mZoomState);

		resetZoomState();

		backBut.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	/**
	 * Shows a non-cancelable dialog with an OK button; OK closes the activity only for one exact
	 * message text and otherwise just dismisses the dialog.
	 */
	public void showDialog(String title, String message) {
		AlertDialog.Builder altBld = new AlertDialog.Builder(DiagramView.this);
		altBld.setMessage(message).setCancelable(false).setPositiveButton("OK",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						if (message.equals("PickList created succesfully")) {
							finish();
						}
						dialog.cancel();
					}
				});
		AlertDialog alert = altBld.create();
		alert.setTitle(title);
		alert.setIcon(-2);
		alert.show();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Shows the progress dialog on the calling main thread, then does the network call, parsing
	 * and image download on a new thread; every path ends by sending msg to diagramViewHandler.
	 */
	private void checkDiagramCatalogs(final String imageID) {
		AllConstants allConstants = new AllConstants();
		progressDialog = allConstants.showProgressDialog(DiagramView.this);
		Thread diagramViewThread = new Thread() {
			// One Message is obtained per fetch, when the thread object is built.
			Message msg = Message.obtain();

			public void run() {
				try {
					InputStream is = null;
					// Escape the ID so it cannot break out of its XML element
					final String safeImageID = String.valueOf(imageID)
							.replace("&", "&amp;").replace("<", "&lt;")
							.replace(">", "&gt;");
					final String soapxml = "<?xml version=\"1.0\" encoding=\"utf-8\"?>" +
							"<soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"" +
							" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"" +
							" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">" +
							"<soap:Body><GetDiagramImage xmlns=\"http://dev.partsdealer.example/webservice\">" +
							"<apiKey>YOUR_API_KEY</apiKey>" +
							"<BrandKey>" + TractorConstants.BRAND_KEY + "</BrandKey>" +
							"<ImageID>" + safeImageID + "</ImageID>" +
							"<AsBase64gif>0</AsBase64gif></GetDiagramImage>" +
							"</soap:Body></soap:Envelope>";
					
					try {

						String soapActionURL = TractorConstants.SOAPACTION_GETDIAGRAMIMAGE;
						ClientServerHelper clientServerHelper = new ClientServerHelper();
						is = clientServerHelper.fetchDataFromServer(
								soapxml, soapActionURL);
										
						/* Get a SAXParser from the SAXParserFactory. */
						SAXParserFactory factory = SAXParserFactory
								.newInstance();
						factory.setNamespaceAware(true);
						try {
							// Turning off external general and parameter entities stops the parser
							// from loading outside resources named in the reply.
							factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
							factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
						} catch (Exception ignored) {
							// the parser does not support these features
						}
						try {
							SAXParser parser = factory.newSAXParser();

							/* Create the handler and parse the response with it */
							DiagramImageResultXMLHandler handler = new DiagramImageResultXMLHandler();
							parser.parse(is, handler);

							/* The handler now provides the parsed data. */
							List<DiagramImageResultMessage> message = handler
									.getMessages();
							listDiagramImageResultMessage = message;
							System.out
									.println("ValidLogin =  checkDiagramCatalogs");

						} catch (Exception e) {
							// Rethrowing lets the finally close the stream and the outer catch
							// turn the failure into a null result.
							throw new RuntimeException(e);
						}
					} finally {
						if (is != null) {
							is.close();
						}
					}

				} catch (Exception e) {
					// Any failure, whether network or parse, leaves a null result, which the
					// handler reports as a load error.
					listDiagramImageResultMessage = null;
				}
				// Runs on the worker so the downloads stay off the main thread; the message is
				// sent only after it returns, so the progress dialog stays up until every image is
				// fetched.
				showResultInList();

				msg.obj = "response";

				diagramViewHandler.sendMessage(msg);

			}
		};

		diagramViewThread.start();
	}

	private void showResultInList() {
		// Runs on the fetch thread: each URL is downloaded there and replaces the previous image on
		// the main thread, so the view ends up showing the last entry. A null or empty result
		// leaves the current image.
		if (listDiagramImageResultMessage != null && listDiagramImageResultMessage.size() > 0) {
			for (int i = 0; i < listDiagramImageResultMessage.size(); i++) {
				String name = listDiagramImageResultMessage.get(i).getImageURL();
				BitmapDownLoader bitmapLoader = new BitmapDownLoader();
				final Bitmap bitmap = bitmapLoader.DownloadImage(name);
				runOnUiThread(new Runnable() {
					public void run() {
						mZoomView.setImage(bitmap);
					}
				});
			}
		}
	}

	/**
	 * Created during activity construction on the main thread, so handleMessage runs there and may
	 * touch views and dialogs.
	 */
	private Handler diagramViewHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			progressDialog.cancel();
			// Only a null result clears the image and alerts; an empty list just closes the
			// dialog.
			if (listDiagramImageResultMessage == null) {
				mZoomView.setImage(null);
				showDialog("Alert", "Unable to load the diagram");
			}
		}
	};

}

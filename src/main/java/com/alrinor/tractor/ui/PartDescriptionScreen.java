/*
 * Shows the parts of one diagram as a list and lets the user add a part, with a quantity, to a
 * pick list kept on the server. onCreate reads the diagram ID and starts fetchPartDescription.
 * That method runs a GetParts SOAP request on a worker thread, stores the parsed list in a field
 * and messages partDescriptionHandler, so the main thread can fill the ListView through
 * AutoDataAdapter. A row's add button goes through addToPickList, fetchAllPicklists and
 * showSearchResponseInList, and the chosen list is filled by addPickListParts, whose result
 * searchHandler checks. The handlers all run on the main thread and share progressDialog: a step
 * creates it only when none is showing, and each handler cancels and clears it.
 */
package com.alrinor.tractor.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alrinor.xml.bean.GetPickListMessage;
import com.alrinor.xml.bean.PartDescriptionMessage;
import com.alrinor.xml.bean.TractorConstants;
import com.alrinor.xml.handler.ClientServerHelper;
import com.alrinor.xml.handler.GetPickListXMLHandler;
import com.alrinor.xml.handler.PartDescriptionXMLHandler;
import com.alrinor.xml.handler.PickListPartAddXMLHandler;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class PartDescriptionScreen extends Activity {
	private ProgressDialog progressDialog;
	private String mDiagramID;
	/**
	 * Written on the worker thread and read by showResultInList on the main thread; it stays null
	 * if the first GetParts request fails.
	 */
	List<PartDescriptionMessage> listPartDescriptionMessage;
	List<GetPickListMessage> listGetPickListMessage;

	ListView lv;
	/**
	 * Written with quantity by the addToPickList worker and read later by the pick-list dialog's
	 * thread, so both hold the most recently pressed row.
	 */
	String partId;
	String quantity;
	/**
	 * Starts empty so searchHandler can compare it; only "true", case ignored, counts as a
	 * successful add.
	 */
	String strAddMessage = "";

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.partdescriptionscreen);

		Bundle extras = getIntent().getExtras();

		if (extras != null) {

			// The same extra key is read by PartImageScreen; mDiagramID stays null when the intent
			// has no extras.
			mDiagramID = extras.getString("com.diagramname.ID");

		}

		Button add_to_picklistBut = (Button) findViewById(R.id.partdesc_but_partlist);
		add_to_picklistBut.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(PartDescriptionScreen.this, PickListViewActivity.class);
				startActivity(i);
			}
		});

		Button backBut = (Button) findViewById(R.id.partdesc_back_but);
		backBut.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();

			}
		});

		// Starting the fetch before lv is assigned works because the result arrives as a message
		// on this main thread's queue, which is handled only after onCreate returns.
		fetchPartDescription(mDiagramID);
		lv = (ListView) findViewById(R.id.partdesc_request_list);
	}

	/**
	 * Runs fetchAllPicklists off the main thread, then messages searchfetchHandler, which offers
	 * the lists; the chosen part is kept in fields until a list is picked.
	 */
	private void addToPickList(final String chosenQuantity, final String chosenPartId) {
		AllConstants allConstants = new AllConstants();
		// Reuses a spinner that is already showing, so the user sees only one progress dialog at a
		// time.
		if (progressDialog == null) {
			progressDialog = allConstants.showProgressDialog(PartDescriptionScreen.this);
		}
		Thread searchThread = new Thread() {
			Message msg = Message.obtain();

			public void run() {
				// These fields must be set before the dialog appears, because the thread that adds
				// the part reads them rather than taking parameters.
				quantity = chosenQuantity;
				partId = chosenPartId;
				fetchAllPicklists();
				// The text is only a marker; the handler ignores the message content.
				msg.obj = "response";
				searchfetchHandler.sendMessage(msg);
			}
		};
		searchThread.start();
	}

	/**
	 * Runs on a worker thread and sends PickList_Part_Add for the chosen list, quantity and part,
	 * leaving the server's reply in strAddMessage for searchHandler; any failure resets it to ""
	 * so the add is reported as failed.
	 */
	private void addPickListParts(String pickListID, String quantity, String partId) {
		try {

			InputStream is = null;
			String deviceID = TractorConstants.DEVICE_ID;

			Log.e("addPickListParts deviceID pickListID quantity partId = ", deviceID + " , " + pickListID + " , " + quantity + " , " + partId);
			// the quantity is typed by the user, so it is escaped before going into the XML
			String safeQuantity = quantity != null ? TextUtils.htmlEncode(quantity) : null;
			String soapxml = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">\n<soap:Body>\n"
					+ "<PickList_Part_Add xmlns=\"http://dev.partscatalog.example/webservice\">" + "<apikey>YOUR_API_KEY</apikey>" + "<UniqueDeviceID>"
					+ deviceID + "</UniqueDeviceID>" + "<PicklistID>" + pickListID + "</PicklistID>" + "<OrderQTY>" + safeQuantity + "</OrderQTY>" + "<MessickPartID>" + partId
					+ "</MessickPartID>" + "</PickList_Part_Add>" + "</soap:Body>" + "</soap:Envelope>";
			try {

				String soapActionURL = TractorConstants.SOAPACTION_PICKLIST_PART_ADD;
				ClientServerHelper clientServerHelper = new ClientServerHelper();

				is = clientServerHelper.fetchDataFromServer(soapxml, soapActionURL);
				SAXParserFactory spf = SAXParserFactory.newInstance();
				spf.setNamespaceAware(true);
				try {
					SAXParser sp = spf.newSAXParser();
					PickListPartAddXMLHandler handler = new PickListPartAddXMLHandler();
					sp.parse(is, handler);
					String message = handler.getMessages();
					strAddMessage = message;
					System.out.println("PickListPartAdd =  " + message);
				} catch (Exception ex) {

					// Wrapping the parse error lets the finally block close the stream before the
					// outer catch resets strAddMessage.
					throw new RuntimeException(ex);

				}
			}

			finally {
				if (is != null)
					is.close();
			}

		}

		catch (Exception e) {
			strAddMessage = "";
			e.printStackTrace();

		}
	}

	/**
	 * A plain alert whose single OK button only dismisses it.
	 */
	public void showDialog(String title, String message) {
		new AlertDialog.Builder(PartDescriptionScreen.this).setTitle(title).setMessage(message).setPositiveButton("OK", null).show();
	}

	/**
	 * Cannot be dismissed by the back key; OK opens NewPickList, and Cancel just closes the
	 * dialog.
	 */
	public void showPickListDialog(String title, String message) {
		AlertDialog.Builder alt_bld = new AlertDialog.Builder(PartDescriptionScreen.this);
		alt_bld.setMessage(message).setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {

				createNewPickList();

			}
		}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				// Action for 'NO' Button
				dialog.cancel();
			}
		});
		AlertDialog alert = alt_bld.create();
		alert.setTitle(title);// Set Title in Dialog

		alert.setIcon(-2);
		alert.show();
	}

	private void createNewPickList() {
		Intent i = new Intent(PartDescriptionScreen.this, NewPickList.class);
		i.putExtra("com.from.class.name", "PARTDESCRIPTIONSCREEN");
		startActivity(i);

	}
	/**
	 * Sends GetParts for diagramID with TractorConstants.BRAND_KEY on a worker thread and always
	 * messages partDescriptionHandler, even on failure, so the progress dialog is closed either
	 * way.
	 */
	public void fetchPartDescription(final String diagramID) {
		Log.e("fetchPartDescription diagramID = ", diagramID);
		AllConstants allConstants = new AllConstants();
		if (progressDialog == null) {
			progressDialog = allConstants.showProgressDialog(PartDescriptionScreen.this);
		}
		Thread partDescriptionThread = new Thread() {
			Message msg = Message.obtain();

			public void run() {

				try {
					InputStream is = null;

					String soapxml = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
							+ "<GetParts xmlns=\"http://dev.partscatalog.example/webservice\">"
							+ "<apiKey>YOUR_API_KEY</apiKey>" + "<BrandKey>"
							+ TractorConstants.BRAND_KEY + "</BrandKey>" + "<DiagramID>" + diagramID + "</DiagramID>"
							+ "</GetParts>" + "</soap:Body></soap:Envelope>";
					try {


						String soapActionURL = TractorConstants.SOAPACTION_GETPARTS;
						ClientServerHelper clientServerHelper = new ClientServerHelper();

						is = clientServerHelper.fetchDataFromServer(soapxml, soapActionURL);
						SAXParserFactory spf = SAXParserFactory.newInstance();
						spf.setNamespaceAware(true);
						try {
							SAXParser sp = spf.newSAXParser();
							PartDescriptionXMLHandler handler = new PartDescriptionXMLHandler();
							sp.parse(is, handler);
							// Stored in a field rather than passed in the message;
							// showResultInList reads it after the handler runs.
							listPartDescriptionMessage = handler.getMessages();
							System.out.println("ValidLogin =  " + "PartDescriptionMessage");

						} catch (Exception ex) {

							throw new RuntimeException(ex);

						}
					}

					finally {
						if (is != null)
							is.close();
					}

				} catch (Exception e) {

				}
				// Reached after success or a swallowed failure; after a failure the field keeps
				// its previous value, which is null on the first load.
				msg.obj = "response";
				partDescriptionHandler.sendMessage(msg);
			}
		};
		partDescriptionThread.start();

	}

	/**
	 * Bound to the main thread's looper because it is created with the activity, so
	 * showResultInList may touch views.
	 */
	private Handler partDescriptionHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (progressDialog != null) {
				progressDialog.cancel();
			}
			progressDialog = null;
			showResultInList();
		}
	};

	/**
	 * A non-empty list fills lv and a null list shows an alert, while an empty list shows nothing
	 * and leaves the list blank.
	 */
	private void showResultInList() {
		if (listPartDescriptionMessage != null && listPartDescriptionMessage.size() > 0) {
			AutoDataAdapter adapter = new AutoDataAdapter(listPartDescriptionMessage, PartDescriptionScreen.this);
			lv.setAdapter(adapter);
		} else if (listPartDescriptionMessage == null) {
			showDialog("Alert", "Unable to load the parts");
		}
	}

	/**
	 * Builds one row per part with its text, image link, quantity field and add button.
	 */
	class AutoDataAdapter extends BaseAdapter {

		List<PartDescriptionMessage> mPartList;
		LayoutInflater inflater;
		Activity nActivity;
		private TextView mItemNumber;
		private TextView mDetailText;
		private ImageView imgView;
		private EditText mQuantityEdit;
		private Button addToPickListBut;

		public AutoDataAdapter(List<PartDescriptionMessage> listPartDescriptionMessage, Activity context) {
			this.mPartList = listPartDescriptionMessage;
			this.nActivity = context;
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public int getCount() {
			return mPartList.size();
		}

		/**
		 * Returns the position, not the part; row data is always read from the lists by index.
		 */
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh row is inflated on every call, so these fields always point at the latest
			// row; the click listeners therefore take their row's EditText and part ID from view
			// tags.
			View vi = inflater.inflate(R.layout.list_row_partdesc, null);
			mItemNumber = (TextView) vi.findViewById(R.id.list_partdesc_itemnumber);
			mDetailText = (TextView) vi.findViewById(R.id.list_partdesc_detailtext);
			imgView = (ImageView) vi.findViewById(R.id.list_partdesc_imageView);
			addToPickListBut = (Button) vi.findViewById(R.id.list_partdesc_add_to_picklist);
			mQuantityEdit = (EditText) vi.findViewById(R.id.list_partdesc_edtext);

			PartDescriptionMessage partListMsg = mPartList.get(position);
			String title = partListMsg.getPartTitle();
			String partDescr = partListMsg.getPartDescription();
			String partNumb = partListMsg.getPartNumber();
			String jobQty = partListMsg.getJobQty();
			String price = partListMsg.getPrice();
			String stckQty = partListMsg.getStockQty();
			// Stock "0" shows the time to order, for example " : Time To Order 5 days"; stock "3"
			// shows " : In Stock 3".
			if (stckQty.equals("0")) {
				stckQty = " : Time To Order " + partListMsg.getTimeToOrder();
			} else {
				stckQty = " : In Stock " + stckQty;
			}

			// For example "Filter\nOil filter\nAB12\n2 Needed for Job\n$ 9.99 : In Stock 3".
			String textMsg = title + "\n" + partDescr + "\n" + partNumb + "\n" + jobQty + " Needed for Job" + "\n$ " + price + stckQty;

			mItemNumber.setText(partListMsg.getPosition());
			mDetailText.setText(textMsg);

			// A part whose image is "notavail.png" gets no image link; other rows keep the image
			// visible.
			if (listPartDescriptionMessage.get(position).getImageURL().equalsIgnoreCase("notavail.png")) {
				imgView.setVisibility(View.GONE);

			}

			// The part ID travels to PartImageScreen under the same extra key this screen uses for
			// the diagram, and that screen sends it as MessickPartID.
			imgView.setTag(listPartDescriptionMessage.get(position).getMessickPartID());
			imgView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Hides the keyboard before leaving the screen.
					InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					mgr.hideSoftInputFromWindow(mQuantityEdit.getWindowToken(), 0);
					String diagramID = (String) v.getTag();
					Intent i = new Intent(PartDescriptionScreen.this, PartImageScreen.class);
					i.putExtra("com.diagramname.ID", diagramID);
					startActivity(i);
				}

			});

			// Index 0 holds the row's EditText and index 1 its part ID; the click listener reads
			// them back in that order.
			List<Object> addTagList = new ArrayList<Object>();
			addTagList.add(mQuantityEdit);
			addTagList.add(listPartDescriptionMessage.get(position).getMessickPartID());
			addToPickListBut.setTag(addTagList);

			// Parts priced "", "0", "0.0" or "0.00" cannot be added, and their button is hidden;
			// "0.000" would still show a button.
			if (price.equals("") || price.equals("0") || price.equals("0.0") || price.equals("0.00")) {
				addToPickListBut.setTextColor(Color.GRAY);
				addToPickListBut.setEnabled(false);
				addToPickListBut.setVisibility(View.INVISIBLE);
			}

			addToPickListBut.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					mgr.hideSoftInputFromWindow(mQuantityEdit.getWindowToken(), 0);
					List<Object> addTagList = (List<Object>) v.getTag();
					EditText edit = (EditText) addTagList.get(0);
					String quantity = edit.getText().toString();
					// An empty quantity field defaults to "1"; any other text is passed on exactly
					// as typed.
					if (quantity != null && quantity.equals("")) {
						quantity = "1";
					} else if (quantity == null) {
						quantity = "1";
					}
					String partId = (String) addTagList.get(1);

					addToPickList(quantity, partId);
				}

			});

			return vi;
		}
	}

	/**
	 * Runs on the caller's thread, here the addToPickList worker, and sends PickList_GetPickLists
	 * for this device; on any failure listGetPickListMessage becomes null, which
	 * showSearchResponseInList reports as a load error.
	 */
	public void fetchAllPicklists() {
		try {

			InputStream is = null;
			String deviceID = TractorConstants.DEVICE_ID;
			Log.e("fetchAllPicklists deviceID = ", deviceID);
			String soapxml = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">\n<soap:Body>\n"
					+ "<PickList_GetPickLists xmlns=\"http://dev.partscatalog.example/webservice\">"
					+ "<apikey>YOUR_API_KEY</apikey>" + "<UniqueDeviceID>" + deviceID + "</UniqueDeviceID>"
					+ "</PickList_GetPickLists>" + "</soap:Body></soap:Envelope>";
			try {

				String soapActionURL = TractorConstants.SOAPACTION_PICKLIST_GETPICKLISTS;
				ClientServerHelper clientServerHelper = new ClientServerHelper();

				is = clientServerHelper.fetchDataFromServer(soapxml, soapActionURL);
				SAXParserFactory spf = SAXParserFactory.newInstance();
				spf.setNamespaceAware(true);
				try {
					SAXParser sp = spf.newSAXParser();
					GetPickListXMLHandler handler = new GetPickListXMLHandler();
					sp.parse(is, handler);
					listGetPickListMessage = handler.getMessages();
					System.out.println("GetPickListMessage =  ");
				} catch (Exception ex) {

					throw new RuntimeException(ex);

				}
			}

			finally {
				if (is != null)
					is.close();
			}

		}

		catch (Exception e) {
			listGetPickListMessage = null;
			e.printStackTrace();

		}
	}

	/**
	 * Runs on the main thread once the pick lists are fetched, then offers them to the user.
	 */
	private Handler searchfetchHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (progressDialog != null) {
				progressDialog.cancel();
			}
			progressDialog = null;
			showSearchResponseInList();
		}
	};

	/**
	 * Null means the fetch failed, and an empty list prompts the user to create one. Otherwise the
	 * choices are "New Pick List" at index 0 followed by the list names shifted up by one, so
	 * lists A and B give ["New Pick List", "A", "B"].
	 */
	private void showSearchResponseInList() {
		if (listGetPickListMessage != null && listGetPickListMessage.size() > 0) {
			String[] itemsGetPickList = new String[listGetPickListMessage.size() + 1];
			itemsGetPickList[0] = "New Pick List";
			for (int i = 0; i < listGetPickListMessage.size(); i++) {

				GetPickListMessage getPickListMessage = listGetPickListMessage.get(i);
				itemsGetPickList[i + 1] = getPickListMessage.getPickListName();
			}

			new AlertDialog.Builder(PartDescriptionScreen.this).setTitle("Select Pic List").setItems(itemsGetPickList, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, final int position) {

					if (position == 0) {
						createNewPickList();
					} else {

						AllConstants allConstants = new AllConstants();
						if (progressDialog == null) {
							progressDialog = allConstants.showProgressDialog(PartDescriptionScreen.this);
						}
						Thread searchThread = new Thread() {
							Message msg = Message.obtain();

							public void run() {

								// Subtracts one to undo the shift, so choosing "B" at position 2
								// sends the ID of list index 1, with the quantity and part kept
								// from the pressed row.
								addPickListParts(listGetPickListMessage.get(position - 1).getPickListID(), quantity, partId);
								msg.obj = "response";
								searchHandler.sendMessage(msg);
							}
						};
						searchThread.start();

					}

				}
			}).create().show();
		} else if (listGetPickListMessage == null) {
			showDialog("Alert", "Unable to load the pick lists");
		} else {
			showPickListDialog("Alert", "\t\tNo Pick List found ! \n\nPlease create a new one and then add your parts.");
		}
	}

	/**
	 * Runs after addPickListParts finishes, closes the spinner and alerts unless the server
	 * replied "true"; success shows no message.
	 */
	private Handler searchHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (progressDialog != null) {
				progressDialog.cancel();
			}
			progressDialog = null;
			if (!strAddMessage.equalsIgnoreCase("true")) {
				showDialog("Alert", "Unable to add the part");
			}
		}
	};

}

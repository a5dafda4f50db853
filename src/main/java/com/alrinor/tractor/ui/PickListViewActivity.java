/*
 * Shows the device's pick lists and lets the user open one, delete one, start a new one or place a
 * phone call. Each load or delete sends a SOAP request on a new background thread. That thread
 * stores its result in a shared field (listGetPickListMessage or strDeleteMessage) and then sends
 * a Message to a Handler on the main thread, which closes the progress dialog and updates the
 * screen. onResume starts a load each time the activity comes to the front, and a delete answered
 * with "true" starts a fresh load. One progressDialog field serves every request and is created
 * only while it is null.
 */
package com.alrinor.tractor.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alrinor.xml.bean.GetPickListMessage;
import com.alrinor.xml.bean.TractorConstants;
import com.alrinor.xml.handler.ClientServerHelper;
import com.alrinor.xml.handler.GetPickListXMLHandler;
import com.alrinor.xml.handler.PickListPartDeleteHandler;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class PickListViewActivity extends Activity
{
	// to render all pick lists
	private Button					backButton, callButton;
	/**
	 * Receives a new MyAdapter from showSearchResponseInList each time a fetch completes.
	 */
	ListView						picklistListview;
	/**
	 * Written by fetchAllPicklists on a worker thread and read on the main thread only after
	 * searchHandler gets that thread's message. It stays null until the first successful parse,
	 * and a failed fetch leaves the earlier list in place.
	 */
	List<GetPickListMessage>		listGetPickListMessage;
	/**
	 * Shared by load and delete requests; the handlers cancel it and reset it to null so the next
	 * request creates a new one.
	 */
	private ProgressDialog			progressDialog;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.picklist_view);

		backButton = (Button) findViewById(R.id.picklist_view_but_back);
		Button newPicklistBut = (Button) findViewById(R.id.picklist_view_but_newpicklist);
		// Returning from NewPickList triggers onResume, which reloads the list.
		newPicklistBut.setOnClickListener(new OnClickListener() {

			public void onClick(View v)
			{
				Intent newPickListIntent = new Intent(PickListViewActivity.this, NewPickList.class);
				startActivity(newPickListIntent);
			}
		});
		callButton = (Button) findViewById(R.id.picklist_view_but_call);
		picklistListview = (ListView) findViewById(R.id.picklist_view_listView);

		callButton.setOnClickListener(new OnClickListener() {

			public void onClick(View v)
			{
				try
				{
					// ACTION_CALL dials at once with the number from TractorConstants; if no
					// activity handles the intent, the error is only logged.
					Intent callIntent = new Intent(Intent.ACTION_CALL);
					callIntent.setData(Uri.parse(TractorConstants.PHONE_NUMBER));
					startActivity(callIntent);
				}
				catch (ActivityNotFoundException activityException)
				{
					Log.e("Hello this was a call from pick list", "Call failed", activityException);
				}
			}
		});

		backButton.setOnClickListener(new OnClickListener() {

			public void onClick(View v)
			{
				finish();
			}
		});
		picklistListview.setOnItemClickListener(new OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int pos, long id)
			{
				// Skips clicks whose position lies past the end of the loaded list.
				if (pos < listGetPickListMessage.size())
				{
					GetPickListMessage pickList = listGetPickListMessage.get(pos);
					Log.e("getModelID & getModelName = ", pickList.getPickListID());
					Intent i = new Intent(PickListViewActivity.this, PickListDetail.class);
					i.putExtra("com.PickListID.ID", pickList.getPickListID());
					startActivity(i);
				}

			}
		});

	}

	@Override
	protected void onResume()
	{
		super.onResume();

		// Runs on every return to the foreground, so the list reloads after NewPickList or
		// PickListDetail closes. A dialog is created only when none is open, so overlapping
		// requests share one.
		AllConstants allConstants = new AllConstants();
		if (progressDialog == null)
			progressDialog = allConstants.showProgressDialog(this);
		Thread searchThread = new Thread() {

			// The Message is obtained when the thread object is built and sent once at the end of
			// run. Its obj is only a marker; the handler reads the result from the shared field.
			Message	msg	= Message.obtain();

			@Override
			public void run()
			{
				fetchAllPicklists();
				msg.obj = "response";
				searchHandler.sendMessage(msg);
			}
		};
		searchThread.start();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Dismissing here keeps the dialog from outliving the activity's window if the activity is
		// destroyed mid-request.
		if (progressDialog != null)
			progressDialog.dismiss();
	}

	/**
	 * The no-argument Handler constructor runs during field initialisation, so this handler is
	 * bound to the main thread's looper and may update views.
	 */
	private Handler	searchHandler	= new Handler() {

										@Override
										public void handleMessage(Message msg)
										{
											if (progressDialog != null)
											{
												progressDialog.cancel();
											}
											progressDialog = null;
											// Reached whether or not the fetch succeeded, because
											// fetchAllPicklists catches its own exceptions before
											// the message is sent.
											showSearchResponseInList();
										}

									};

	private void showSearchResponseInList()
	{
		// Any non-null list is shown, including an empty one; a null list leaves the view as it
		// was.
		if (listGetPickListMessage != null && listGetPickListMessage.size() >= 0)
		{
			// The String array only sets the adapter's row count; its slots stay null and getView
			// reads the real data from the list. For three pick lists the array has three entries,
			// so rows 0, 1 and 2 are requested.
			MyAdapter myAdapter = new MyAdapter(this, R.layout.list_row_pick_list, new String[listGetPickListMessage.size()],
					R.id.picklist_name, listGetPickListMessage);

			picklistListview.setAdapter(myAdapter);
		}
	}

	/**
	 * Written by deleteListRowService on a worker thread and read by searchDeleteHandler on the
	 * main thread after that thread's message arrives.
	 */
	private String	strDeleteMessage	= "";

	private void deleteListRowService(String pickListID)
	{
		// clear the result of any earlier delete before trying this one
		strDeleteMessage = "";
		try
		{
			InputStream is = null;
			String deviceID = TractorConstants.DEVICE_ID;

			// The device ID and pick list ID are inserted into the XML as they are, alongside the
			// delete operation name.
			String soapxml = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n" +
					"<soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">\n" +
					"<soap:Body>\n" +
					"<PickList_DeletePickLists xmlns=\"http://parts.example/webservice\">" +
					"<apikey>YOUR_API_KEY</apikey>" +
					"<UniqueDeviceID>" + deviceID + "</UniqueDeviceID>" +
					"<PickListID>" + pickListID + "</PickListID>"
					+ "</PickList_DeletePickLists></soap:Body></soap:Envelope>";
			try
			{
				String soapActionURL = TractorConstants.SOAPACTION_PICKLIST_DELETEPICKLISTS;
				ClientServerHelper clientServerHelper = new ClientServerHelper();
				is = clientServerHelper.fetchDataFromServer(soapxml, soapActionURL);
				SAXParserFactory factory = SAXParserFactory.newInstance();
				// Needed because the response elements are in the SOAP and service namespaces.
				factory.setNamespaceAware(true);
				try
				{
					SAXParser parser = factory.newSAXParser();
					PickListPartDeleteHandler handler = new PickListPartDeleteHandler();
					parser.parse(is, handler);
					// The service's answer is kept. Any failure leaves the empty string, which
					// searchDeleteHandler reports as an alert.
					strDeleteMessage = handler.getMessages();
					System.out.println("PickList_Part_DeleteResponse =  " + strDeleteMessage);
				}
				catch (Exception e)
				{
					// Rewrapped so the outer catch absorbs it after the finally block has closed
					// the stream.
					throw new RuntimeException(e);
				}
			}
			finally
			{
				if (is != null)
				{
					is.close();
				}
			}
		}
		catch (Exception e)
		{
		}
	}
	private Handler	searchDeleteHandler	= new Handler() {

											@Override
											public void handleMessage(Message msg)
											{
												if (progressDialog != null)
												{
													progressDialog.cancel();
												}
												progressDialog = null;
												// Only the exact string "true" counts as success;
												// anything else, including the empty string, shows
												// the alert.
												if (strDeleteMessage != null && strDeleteMessage.equals("true"))
												{
													AllConstants allConstants = new AllConstants();
													// progressDialog was just reset to null, so a new
													// dialog always appears for the reload.
													if (progressDialog == null)
														progressDialog = allConstants.showProgressDialog(PickListViewActivity.this);
													// Same reload as onResume: fetch on a worker thread,
													// then searchHandler rebuilds the list from the
													// server's current data.
													Thread searchThread = new Thread() {

														Message	msg	= Message.obtain();

														@Override
														public void run()
														{
															fetchAllPicklists();
															msg.obj = "response";
															searchHandler.sendMessage(msg);
														}
													};
													searchThread.start();

												}
												else
												{
													showDialog("Alert", "Unable to Delete Picklist");
												}
											}

										};

	/**
	 * Builds each row from the GetPickListMessage at the same position and never reads the
	 * adapter's own String items.
	 */
	public class MyAdapter extends ArrayAdapter<String> {

		List<GetPickListMessage>	mpickList;
		TextView					namePickListTxt, idPickListTxt, dateTxt;
		TextView					deleteBut;
		View						view;
		LayoutInflater				mInflater;

		public MyAdapter(Context ctx, int resource, String[] objects, int textViewResourceId, List<GetPickListMessage> pickLists)
		{
			super(ctx, resource, textViewResourceId, objects);
			mpickList = pickLists;

			mInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// A new row view is inflated on every call; the adapter's view fields hold only the
			// most recently built row.
			view = mInflater.inflate(R.layout.list_row_pick_list, null, false);
			namePickListTxt = (TextView) view.findViewById(R.id.picklist_name);
			idPickListTxt = (TextView) view.findViewById(R.id.picklist_idvalue);
			dateTxt = (TextView) view.findViewById(R.id.picklist_date);
			deleteBut = (TextView) view.findViewById(R.id.picklist_view_row_button_delete);
			// The tag holds [position, pickListID], and the click handler reads index 1 for the
			// ID. For example, position 2 with ID "17" gives the tag [2, "17"].
			List listdel = new ArrayList();

			listdel.add(position);
			listdel.add(mpickList.get(position).getPickListID());
			Log.e("message.getPickListPartID() del ", " " + mpickList.get(position).getPickListID());
			deleteBut.setTag(listdel);
			deleteBut.setOnClickListener(new OnClickListener() {

				public void onClick(View v)
				{
					List tagList = (List) v.getTag();
					final String pickListID = (String) tagList.get(1);
					AllConstants allConstants = new AllConstants();
					// Reuses a dialog that is already open, so a running request does not get a
					// second one stacked on it.
					if (progressDialog == null)
						progressDialog = allConstants.showProgressDialog(PickListViewActivity.this);
					Thread searchThread = new Thread() {

						Message	msg	= Message.obtain();

						@Override
						public void run()
						{
							Log.e("deleteListRowService ", pickListID + " , ");
							deleteListRowService(pickListID);
							msg.obj = "response";
							// strDeleteMessage is already set here, because deleteListRowService
							// finishes on this thread before the message is sent.
							searchDeleteHandler.sendMessage(msg);
						}
					};
					searchThread.start();
				}
			});
			idPickListTxt.setText("#" + mpickList.get(position).getPickListID());
			namePickListTxt.setText(mpickList.get(position).getPickListName());
			dateTxt.setText(mpickList.get(position).getPickListDate());

			return view;
		}
	}

	public void showDialog(String title, final String message)
	{
		AlertDialog.Builder alt_bld = new AlertDialog.Builder(this);
		// Not cancelable, so the user must press OK; only the message "PickList created
		// succesfully" also closes the activity.
		alt_bld.setMessage(message).setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int id)
			{
				if (message.equals("PickList created succesfully"))
				{
					finish();
				}
				dialog.cancel();
			}
		});
		AlertDialog alert = alt_bld.create();
		alert.setTitle(title);
		alert.setIcon(-2);
		alert.show();
	}

	public void fetchAllPicklists()
	{
		try
		{
			InputStream is = null;
			String deviceID = TractorConstants.DEVICE_ID;
			String soapxml = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n" +
					"<soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">\n" +
					"<soap:Body>\n" +
					"<PickList_GetPickLists xmlns=\"http://parts.example/webservice\">" +
					"<apikey>YOUR_API_KEY</apikey>" +
					"<UniqueDeviceID>" + deviceID + "</UniqueDeviceID>"
					+ "</PickList_GetPickLists></soap:Body></soap:Envelope>";
			try
			{
				String soapActionURL = TractorConstants.SOAPACTION_PICKLIST_GETPICKLISTS;
				ClientServerHelper clientServerHelper = new ClientServerHelper();
				is = clientServerHelper.fetchDataFromServer(soapxml, soapActionURL);
				SAXParserFactory factory = SAXParserFactory.newInstance();
				factory.setNamespaceAware(true);
				try
				{
					SAXParser parser = factory.newSAXParser();
					GetPickListXMLHandler handler = new GetPickListXMLHandler();
					parser.parse(is, handler);
					// Replaces the whole list in one assignment; if parsing throws, this line is
					// skipped and the old list remains.
					listGetPickListMessage = handler.getMessages();
					System.out.println("GetPickListMessage =  ");
				}
				catch (Exception e)
				{
					throw new RuntimeException(e);
				}
			}
			finally
			{
				if (is != null)
				{
					is.close();
				}
			}
		}
		catch (Exception e)
		{
			// Failures are only printed; the calling thread still sends its message, so the dialog
			// closes and the previous list is shown again.
			e.printStackTrace();
		}
	}

}

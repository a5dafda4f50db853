/*
 * Shows the parts of one pick list, whose ID comes from the launching intent, as an editable list.
 * onCreate starts a worker thread that sends a SOAP request through ClientServerHelper, parses the
 * reply with a SAX handler into listPickListGetPartsMessage, then messages a main-thread Handler
 * that closes the progress dialog and binds the rows through MyAdapter. Each row's delete and save
 * buttons run deleteListRowService or updateListRowService on another thread, and those store the
 * server's reply string in a field. Their handlers read that field and, if it equals "true"
 * ignoring case, reload and rebind the whole list. Worker threads and handlers share these result
 * fields and the single progressDialog, so each field is written before its handler's message is
 * sent.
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
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alrinor.xml.bean.PickListBean;
import com.alrinor.xml.bean.PickListGetPartsMessage;
import com.alrinor.xml.bean.TractorConstants;
import com.alrinor.xml.handler.ClientServerHelper;
import com.alrinor.xml.handler.PickListGetPartsXMLHandler;
import com.alrinor.xml.handler.PickListPartDeleteHandler;
import com.alrinor.xml.handler.PickListPartUpdateHandler;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

/**
 * The Handler fields are built with the no-argument constructor while the activity is being
 * constructed on the main thread. Their handleMessage therefore runs on the UI thread, which is
 * where views and dialogs are touched after each network call.
 */
public class PickListDetail extends Activity {

	/**
	 * Stays null when the intent has no extras. It is used for the title and for the first load
	 * and every reload, so a null ID is sent as the text "null" through string concatenation.
	 */
	private String mPickListID;
	ListView pickListView;
	private Button backButton;
	private Button callButton;
	List<PickListBean> pickList = new ArrayList<PickListBean>(); 
	/**
	 * Written by the worker thread and read on the UI thread only after the handler's message
	 * arrives. The adapter keeps the same list reference, so quantity edits saved on focus loss
	 * change these objects.
	 */
	List<PickListGetPartsMessage> listPickListGetPartsMessage;
	
	
	
	  // Called when the activity is first created.
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.picklist_detail);
		
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			mPickListID = extras.getString("com.PickListID.ID");
		}
		AllConstants constants = new AllConstants();
		// The field starts out null, so a dialog is always shown on first creation; the check
		// avoids stacking a second one.
		if (progressDialog == null) {
			progressDialog = constants.showProgressDialog(this);
		}
		
		// The Message is obtained when the thread object is constructed on the UI thread. run
		// sends it only after fetchPicklistDetails returns, so the handler sees the list field
		// already set or cleared.
		Thread searchThread = new Thread() {
			Message msg = Message.obtain();

			public void run() {
				fetchPicklistDetails(mPickListID);
				msg.obj = "response";
				searchHandler.sendMessage(msg);
			};
		};
		// The thread may finish before the views below are looked up. That is harmless, because
		// the handler's message waits in the main looper until onCreate returns, and by then
		// pickListView is assigned.
		searchThread.start();


		TextView picklistIDView = (TextView) findViewById(R.id.picklist_detail_text_id);
		picklistIDView.setText("Pick List #"+mPickListID);
		
		
		backButton = (Button) findViewById(R.id.picklist_detail_back);
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PickListDetail.this.finish();
			}
		});

		pickListView = (ListView) findViewById(R.id.picklist_detail_listView);
		
		callButton = (Button) findViewById(R.id.picklist_detail_but_call);
		callButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
				      // Only ActivityNotFoundException is caught, so a device with no dialer logs
				      // the failure instead of crashing.
				      Intent callIntent = new Intent(Intent.ACTION_CALL);
				      callIntent.setData(Uri.parse("tel:555-010-0100"));
				      startActivity(callIntent);
				   } catch (ActivityNotFoundException e) {
				      Log.e("Hello this was a call from pick list", "Call failed", e);
				   }
			}
		});
		
		pickListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				
				
						
			}
		});
		
		
	}
	
	
	// Called when search response received
		private Handler searchHandler = new Handler() {
			// The dialog is cancelled and then the field is nulled, so the null checks before
			// later requests create a fresh dialog.
			@Override
			public void handleMessage(Message msg) {
				if (progressDialog != null) {
					progressDialog.cancel();
				}

				progressDialog = null;
				showSearchResponseInList();
			}
		};
	
		  MyAdapter adapter;
			
			private ProgressDialog progressDialog;
			
			/**
			 * Each call builds a new adapter from the current list instead of updating the old
			 * one, so rows after a delete or update fully replace the previous rows.
			 */
			private void showSearchResponseInList() {

				// A failed load leaves the field null, so no adapter is set and the user is told.
				if (listPickListGetPartsMessage != null
						&& listPickListGetPartsMessage.size() >= 0) {
					adapter = new MyAdapter(this, R.layout.picklist_detail_row, listPickListGetPartsMessage);
					pickListView.setAdapter(adapter);
				} else {
					showDialog("Alert", "Unable to load the pick list");
				}
			}
			
			/**
			 * escape a value before it is placed into the SOAP request body
			 */
			private static String escapeXml(String value) {
				// A null value passes through unchanged. When concatenated into the request it
				// becomes the literal text "null" inside the element.
				if (value == null) {
					return null;
				}
				// The ampersand must be replaced first. Otherwise the ampersands added for the
				// other entities would be escaped again, turning "<" into "&amp;lt;".
				return value.replace("&", "&amp;").replace("<", "&lt;")
						.replace(">", "&gt;").replace("\"", "&quot;")
						.replace("'", "&apos;");
			}

			/**
			 * fetch all picklist details from server
			 */
			private void fetchPicklistDetails(String mPickListID) {
				Log.e("fetchPicklistDetails ", mPickListID);
				try {

						InputStream is = null;

						String UniqueDeviceID = TractorConstants.DEVICE_ID;
						// The request is built by string concatenation. Only the pick list ID goes
						// through escapeXml; the device ID is inserted as stored in
						// TractorConstants.
						String requestXMlStr = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n"
								+ "<soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">\n"
								+ "<soap:Body>\n"
								+ "<PickList_GetParts xmlns=\"http://dev.tractorparts.example/webservice\">"
								+ "<apikey>"
								+ "YOUR_API_KEY"
								+ "</apikey>"
								+ "<UniqueDeviceID>"
								+ UniqueDeviceID
								+ "</UniqueDeviceID>"
								+ "<PickListID>"
								+ escapeXml(mPickListID)
								+ "</PickListID>"
								+ "</PickList_GetParts>"
								+ "</soap:Body>" + "</soap:Envelope>";
						try {
							String soapAction = TractorConstants.SOAPACTION_PICKLIST_GETPARTS;
							ClientServerHelper out = new ClientServerHelper();
							is = out.fetchDataFromServer(requestXMlStr,
									soapAction);

							SAXParserFactory spf = SAXParserFactory
									.newInstance();
							// With namespace awareness on, the handler receives element names
							// split into namespace URI and local name, so the SOAP envelope's
							// elements and the service's elements can be told apart.
							spf.setNamespaceAware(true);
							try {
								SAXParser parser = spf.newSAXParser();
								PickListGetPartsXMLHandler objHandler = new PickListGetPartsXMLHandler();
								parser.parse(is, objHandler);
								// The handler's list replaces the field wholesale. A reload
								// therefore drops any quantity edits that were never saved to the
								// server.
								listPickListGetPartsMessage = objHandler.getMessages();
								System.out.println("ValidLogin =  ");
							} catch (Exception ex) {
								// Parser errors are rethrown, the finally block closes the stream,
								// and the outer catch ends the call. On any failure
								// listPickListGetPartsMessage is cleared.
								throw new RuntimeException(ex);
							}
						} finally {
							// The stream is null when fetchDataFromServer threw before returning.
							if (is != null) {
								is.close();
							}
						}

				} catch (Exception e) {
					// Every failure ends here: network errors, parser errors rethrown from the
					// inner catch, and IOException from close. The null then makes
					// showSearchResponseInList show the alert instead of binding rows.
					listPickListGetPartsMessage = null;
				}
			}

	
			/**
			 * show alert dialog; finishes the activity when the
			 * "PickList created succesfully" message is confirmed
			 * */
			public void showDialog(String heading, String message) {

				// The dialog cannot be cancelled, so only OK closes it. The activity finishes only
				// for the exact text "PickList created succesfully", which none of the three
				// messages passed in this class match, so here OK just closes the dialog.
				AlertDialog.Builder alt_bld = new AlertDialog.Builder(this);
				alt_bld.setMessage(message)

						.setCancelable(false)

						.setPositiveButton("OK", new DialogInterface.OnClickListener() {

									public void onClick(DialogInterface dialog,	int id) {
										if(message.equals("PickList created succesfully")){
											finish();
										}
										dialog.cancel();
									}
								});
				AlertDialog alert = alt_bld.create();

				// Title for AlertDialog
				alert.setTitle(heading);

				// Icon Of Alert Dialog
				alert.setIcon(-2);

				// Showing Alert Dialog
				alert.show();
			}	
			
			/**
			 * strDeleteMessage holds the delete reply text and is empty before any call and after
			 * a failure. intDeleteMessage takes the tapped row's position from the delete button
			 * tag and stays -1 until the first delete tap.
			 */
			String strDeleteMessage="";
			Integer intDeleteMessage=-1;
			/*
			 * SOAP API service for delete list row
			 */
			private void deleteListRowService(String PicklistPartID){
				// Uses the same build, post, parse and close sequence as fetchPicklistDetails, but
				// with a literal apikey element and the delete SOAP action; the parsed reply
				// string is kept in strDeleteMessage.
				try {

						InputStream is = null;

						String UniqueDeviceID = TractorConstants.DEVICE_ID;
						String requestXMlStr = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n"
								+ "<soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">\n"
								+ "<soap:Body>\n"
								+ "<PickList_Part_Delete xmlns=\"http://dev.tractorparts.example/webservice\">"
								+ "<apikey>1</apikey>"
								+ "<UniqueDeviceID>"
								+ UniqueDeviceID
								+ "</UniqueDeviceID>"
								+ "<PicklistPartID>"
								+ escapeXml(PicklistPartID)
								+ "</PicklistPartID>"
								+ "</PickList_Part_Delete>"
								+ "</soap:Body>" + "</soap:Envelope>";
						try {
							String soapAction = TractorConstants.SOAPACTION_PICKLIST_PART_DELETE;
							ClientServerHelper out = new ClientServerHelper();
							is = out.fetchDataFromServer(requestXMlStr,
									soapAction);

							SAXParserFactory spf = SAXParserFactory
									.newInstance();
							spf.setNamespaceAware(true);
							try {
								SAXParser parser = spf.newSAXParser();
								PickListPartDeleteHandler objHandler = new PickListPartDeleteHandler();
								parser.parse(is, objHandler);
								strDeleteMessage = objHandler.getMessages();
								System.out.println("PickList_Part_DeleteResponse =  "+strDeleteMessage );
							} catch (Exception ex) {
								throw new RuntimeException(ex);
							}
						} finally {
							if (is != null) {
								is.close();
							}
						}

				} catch (Exception e) {
					// Resetting to an empty string keeps a "true" left from an earlier delete from
					// being read as success by searchDeleteHandler.
					strDeleteMessage = "";
				}
				
				
			}
			
			String strUpdateMessage="";
			/*
			 * SOAP API service for update list row
			 */
			private void updateListRowService(String PartID,String OrderQTY){
				// The save button passes the row's PickListPartID as PartID, and the quantity
				// exactly as typed. Both are escaped before insertion, so a quantity such as "2<3"
				// is sent as "2&lt;3".
				try {

						InputStream is = null;

						String UniqueDeviceID = TractorConstants.DEVICE_ID;
						String requestXMlStr = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n"
								+ "<soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">\n"
								+ "<soap:Body>\n"
								+ "<PickList_Part_Update xmlns=\"http://dev.tractorparts.example/webservice\">"
								+ "<apikey>1</apikey>"
								+ "<UniqueDeviceID>"
								+ UniqueDeviceID
								+ "</UniqueDeviceID>"
								+ "<PartID>"
								+ escapeXml(PartID)
								+ "</PartID>"
								+ "<OrderQTY>"
								+ escapeXml(OrderQTY)
								+ "</OrderQTY>"
								+ "</PickList_Part_Update>"
								+ "</soap:Body>" + "</soap:Envelope>";
						try {
							String soapAction = TractorConstants.SOAPACTION_PICKLIST_PART_UPDATE;
							ClientServerHelper out = new ClientServerHelper();
							is = out.fetchDataFromServer(requestXMlStr,
									soapAction);

							SAXParserFactory spf = SAXParserFactory
									.newInstance();
							spf.setNamespaceAware(true);
							try {
								SAXParser parser = spf.newSAXParser();
								PickListPartUpdateHandler objHandler = new PickListPartUpdateHandler();
								parser.parse(is, objHandler);
								strUpdateMessage = objHandler.getMessages();
								System.out.println("PickList_Part_UpdateResponse =  "+strUpdateMessage );
							} catch (Exception ex) {
								throw new RuntimeException(ex);
							}
						} finally {
							if (is != null) {
								is.close();
							}
						}

				} catch (Exception e) {
					// As with deletes, an empty string makes searchUpdateHandler show "Unable to
					// Update Qty" instead of reloading.
					strUpdateMessage = "";
				}
				
				
			}
			
			/**
			 * Called when delete response received; reloads the list on success
			 */
			private Handler searchDeleteHandler = new Handler() {
				// On a reply of "true" it starts the same load thread as onCreate. That thread
				// reports to searchHandler, which rebuilds the adapter so the deleted row
				// disappears.
				@Override
				public void handleMessage(Message msg) {
					if (progressDialog != null) {
						progressDialog.cancel();
					}

					progressDialog = null;
					Log.e("strDeleteMessage******", strDeleteMessage);
					if(strDeleteMessage.equalsIgnoreCase("true")){
						AllConstants constants= new AllConstants();
						// progressDialog was nulled just above, so this check always passes and a
						// new dialog covers the reload.
						if (progressDialog == null) {
							progressDialog = constants.showProgressDialog(PickListDetail.this);
						}
						Thread searchThread = new Thread() {
							Message msg = Message.obtain();

							public void run() {
								fetchPicklistDetails(mPickListID);
								msg.obj = "response";
								searchHandler.sendMessage(msg);
							};
						};
						searchThread.start();
					}else{
						showDialog("Alert", "Unable to delete");
					}
				}
			};

			/**
			 * Called when update response received; reloads the list on success
			 */
			private Handler searchUpdateHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					if (progressDialog != null) {
						progressDialog.cancel();
					}

					progressDialog = null;
					Log.e("strUpdateMessage********", strUpdateMessage);
					if(strUpdateMessage.equalsIgnoreCase("true")){
						AllConstants constants= new AllConstants();
						// Same flow as the delete handler: a successful update reloads from the
						// server, so the row shows the quantity the server now holds.
						if (progressDialog == null) {
							progressDialog = constants.showProgressDialog(PickListDetail.this);
						}
						Thread searchThread = new Thread() {
							Message msg = Message.obtain();

							public void run() {
								fetchPicklistDetails(mPickListID);
								msg.obj = "response";
								searchHandler.sendMessage(msg);
							};
						};
						searchThread.start();
					}else{
						showDialog("Alert", "Unable to Update Qty");
					}
				}
			};

			
			
			/**
			 * Extends ArrayAdapter<String> but is given an array of nulls the same size as the
			 * parts list. That array only fixes the row count: for 3 parts it gets String[3], so 3
			 * rows are requested, while getView reads the real data from
			 * mListPickListGetPartsMessage.
			 */
			public class MyAdapter extends ArrayAdapter<String> {

				  List<PickListGetPartsMessage> mListPickListGetPartsMessage;
				LayoutInflater mInflator;
				View view;

			
				public MyAdapter(Context ctx, int rowLayoutId,
						List<PickListGetPartsMessage> pickListParts) {
					super(ctx, rowLayoutId, new String[pickListParts.size()]);
					mListPickListGetPartsMessage = pickListParts;
					mInflator = (LayoutInflater) ctx
							.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				}

				@Override
				public View getView(final int position, View convertView, ViewGroup parent) {
					// A new row is inflated on every call and convertView is ignored, so each row
					// gets fresh listeners and tags and no state carries over from a recycled
					// view.
					View view = mInflator.inflate(R.layout.picklist_detail_row, null, false);
					final ViewHolder viewHolder = new ViewHolder();
					viewHolder.vendorView = (TextView)view.findViewById(R.id.picklist_detail_row_text_vendor);
					viewHolder.partnumView = (TextView)view.findViewById(R.id.picklist_detail_row_text_partnumber);
					viewHolder.titleView = (TextView)view.findViewById(R.id.picklist_detail_row_text_title);
					viewHolder.orderQtyView = (EditText)view.findViewById(R.id.picklist_detail_row_text_orderquantity);
					viewHolder.stockQtyView = (TextView)view.findViewById(R.id.picklist_detail_row_text_stockquantity);
					viewHolder.priceView = (TextView)view.findViewById(R.id.picklist_detail_row_text_price);
					viewHolder.deleteBut = (Button)view.findViewById(R.id.picklist_detail_row_button_delete);
					viewHolder.saveBut = (Button)view.findViewById(R.id.picklist_detail_row_button_save);
					view.setTag(viewHolder);	
					
					final PickListGetPartsMessage model = mListPickListGetPartsMessage.get(position);
					
					
					viewHolder.vendorView.setText(model.getVenderDESC());
					
					viewHolder.partnumView.setText(model.getPartNumber());
					
					viewHolder.titleView.setText(model.getTitle());
					
					
					final EditText orderQty = viewHolder.orderQtyView;
					// The field starts with the model's quantity. Because rows are rebuilt on
					// scroll, typed text would be lost unless the focus listener below copied it
					// back into the model.
					orderQty.setText(model.getOrderQTY());
					
					viewHolder.stockQtyView.setText("Stock:"+model.getStockQTY());
					
					viewHolder.priceView.setText("$"+model.getPrice());
					
					
					orderQty.setId(position);    // row position, read back in the focus listener
					
					orderQty.setOnFocusChangeListener(new View.OnFocusChangeListener() {  
					    public void onFocusChange(View v, boolean hasFocus){  
					        // Writes back only when focus leaves the field. The row position comes
					        // from the view id, so editing row 2 and then tapping elsewhere
					        // updates element 2 of the shared list.
					        if(!hasFocus) {    
					           final int position = v.getId();  
					           final EditText quantityEdit = (EditText) v;  
		   
					           mListPickListGetPartsMessage.get(position).setOrderQTY(quantityEdit.getText().toString());    
		   
					        }  
					     }  
					});
					
					// The tag is an untyped list [Integer position, String part ID]. The delete
					// click casts index 0 to Integer and index 1 to String, so this order must
					// match; for row 4 the tag is [4, part ID].
					List listdel=new ArrayList();
					listdel.add(position);
					listdel.add(model.getPickListPartID());
					Log.e("message.getPickListPartID() del ", " "+model.getPickListPartID());
					viewHolder.deleteBut.setTag(listdel);
					
					// The save tag holds the EditText itself rather than a copied value, so a
					// click reads whatever is typed at that moment, even if focus never left the
					// field.
					List list=new ArrayList();
					list.add(viewHolder.orderQtyView);
					list.add(model.getPickListPartID());
					Log.e("message.getPickListPartID() update ", " "+model.getPickListPartID());
					viewHolder.saveBut.setTag(list);
					    
					viewHolder.deleteBut.setOnClickListener(new View.OnClickListener() {
	                    @Override
	                    public void onClick(View v) {
	                           
	                    	// The keyboard is hidden before the request so it doesn't stay over
	                    	// the progress dialog and the list that is about to be rebuilt.
	                    	InputMethodManager mgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
	                    	mgr.hideSoftInputFromWindow(viewHolder.orderQtyView.getWindowToken(), 0);
	                    	
	                    	List listdel = (List) v.getTag();
	                    	intDeleteMessage=(Integer) listdel.get(0);
	                    	Log.e("intDeleteMessage Thread " , " "+intDeleteMessage);
	                        final String partId= (String) listdel.get(1);
	                        
	                        AllConstants constants= new AllConstants();
							// If a dialog is already showing for another request, no second one is
							// created. The first handler to run cancels the only dialog.
							if (progressDialog == null) {
								progressDialog = constants.showProgressDialog(PickListDetail.this);
							}
							Thread searchThread = new Thread() {
								Message msg = Message.obtain();

								public void run() {
									// The part ID is captured as a final local, so the worker
									// thread uses the ID that was read from the tag at click time.
									Log.e("deleteListRowService ", partId+ " , " );
								deleteListRowService(partId);
								msg.obj = "response";
								searchDeleteHandler.sendMessage(msg);
								};
							};
							searchThread.start();
	                    }
	                });
					
					viewHolder.saveBut.setOnClickListener(new View.OnClickListener() {
	                    @Override
	                    public void onClick(View v) {
	                    	
	                    	InputMethodManager mgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
	                    	mgr.hideSoftInputFromWindow(viewHolder.orderQtyView.getWindowToken(), 0);
	                    	
	                    	List partList = (List) v.getTag();
	                    	EditText ed=  (EditText) partList.get(0);
	                    	// The quantity is sent as raw text; nothing here checks that it is a
	                    	// number, and an empty field sends an empty OrderQTY element.
	                    	final String quantity = ed.getText().toString();
	                        final String partId= (String) partList.get(1);
	                        AllConstants constants= new AllConstants();
							if (progressDialog == null) {
								progressDialog = constants.showProgressDialog(PickListDetail.this);
							}
							Thread searchThread = new Thread() {
								Message msg = Message.obtain();

								public void run() {
									Log.e("updateListRowService ", partId+" , "+quantity);
								updateListRowService(partId, quantity);
								msg.obj = "response";
								searchUpdateHandler.sendMessage(msg);
								};
							};
							searchThread.start();
	                    }
	                });
			
				
			
					// The row returned here carries its own listeners, so later taps act on the
					// model and part ID bound at the time it was built.
					return view;
				}

			}

			/**
			 * View holder for set UI element view into listview row
			 * 
			 *
			 */
			static class ViewHolder {
				/**
				 * Filled and set as the row's tag in getView. Since rows are never reused, it
				 * serves only to group the looked-up views while one row is being built.
				 */
				TextView vendorView;
				TextView partnumView;
				TextView titleView;
				EditText orderQtyView;
				TextView stockQtyView;
				TextView priceView;
				Button deleteBut;
				Button saveBut;
			}
	
	
}

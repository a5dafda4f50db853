/*
 * Lets the user name a new pick list and create it on the server through a SOAP call. The Create
 * button or the keyboard's Enter/Next action starts a worker thread that runs createNewPicklist.
 * That method parses the reply into listNewPickListMessage and then posts a Message to
 * searchHandler. On the main thread, searchHandler dismisses the progress dialog and shows a
 * success or failure alert; pressing OK on the success alert finishes the activity. The listeners,
 * the worker thread and the handler share counter, progressDialog and listNewPickListMessage.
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
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alrinor.xml.bean.NewPickListMessage;
import com.alrinor.xml.bean.TractorConstants;
import com.alrinor.xml.handler.ClientServerHelper;
import com.alrinor.xml.handler.NewPickListXMLHandler;

import java.io.InputStream;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

/**
 * Activity that creates a new pick list on the server.
 */
public class NewPickList extends  Activity {
	
	EditText edit_picklistname;
	/**
	 * Written by the worker thread and read by searchHandler, where a non-empty list means the
	 * list was created. It is assigned only when parsing completes, so otherwise it keeps its
	 * earlier value.
	 */
	List<NewPickListMessage>  listNewPickListMessage;	
	ListView lv;
	/**
	 * Non-null while a request is in flight, so the null checks below stop a second dialog from
	 * stacking; searchHandler dismisses it and sets it back to null.
	 */
	private ProgressDialog progressDialog;
	/**
	 * Counts editor actions since a button last reset it to 0.
	 */
	int counter=0;
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.pick_list_new);
		edit_picklistname = (EditText) findViewById(R.id.new_picklist_editText);
		
		Button backBut = (Button) findViewById(R.id.new_picklist_but_back);
		Button createBut = (Button) findViewById(R.id.new_picklist_but_create);
		Button cancelBut = (Button) findViewById(R.id.new_picklist_but_cancel);
		Button touch_to_callBut = (Button) findViewById(R.id.new_picklist_but_call);		
		
		edit_picklistname.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the first editor action since the last button press is handled
				counter++;
				// For example, the first Enter makes counter 1 and sends a request, and a second
				// Enter makes it 2 and is ignored until Create, Cancel or Call resets it; Back
				// does not reset it.
				if (counter == 1) {
				Log.e("actionId",actionId+"");
				// IME_NULL comes from a hardware Enter key and IME_ACTION_NEXT from the soft
				// keyboard's Next key; any other action is consumed without effect.
				if ((actionId == EditorInfo.IME_NULL) || (actionId == EditorInfo.IME_ACTION_NEXT))
				{	
				InputMethodManager inputManager = (InputMethodManager) 
                getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.hideSoftInputFromWindow(edit_picklistname.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				
				final String nameStr = edit_picklistname.getText().toString();
				// toString never returns null, so only the empty check matters here; a name of
				// only spaces still passes.
				if(nameStr!=null && !nameStr.equals("")){
					
					 if(progressDialog==null){
						 progressDialog = ProgressDialog.show(NewPickList.this, "", "Loading...", true);
						
					}
			        // The network call runs off the main thread, and the Message returns control
			        // to searchHandler so that dialogs are shown on the main thread.
			        Thread searchThread = new Thread() {
			            Message msg = Message.obtain();
			            public void run() {  		
			            	createNewPicklist(nameStr);
					        // handleMessage never reads obj; the message's arrival alone signals
					        // that the request finished.
					        msg.obj = "response";
					        searchHandler.sendMessage(msg);		            	
			            }    
			       };
			       searchThread.start();
				}
				else
					showDialog("Alert", "Please Enter a Pick List Name");
				
			   }
			}
				// Returning true consumes every editor action, including the ones ignored above.
				return true;
		  }
		});
		backBut.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {				
				finish();
				
			}
		});
		
		createBut.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Re-arms the editor action so the next Enter can submit again.
				counter = 0;
				InputMethodManager mgr = (InputMethodManager) NewPickList.this.getSystemService(Context.INPUT_METHOD_SERVICE);
				mgr.hideSoftInputFromWindow(edit_picklistname.getWindowToken(), 0);
				
				final String nameStr = edit_picklistname.getText().toString();
				if(nameStr!=null && !nameStr.equals("")){
					
					 AllConstants allConstants=new AllConstants();			
					 if(progressDialog==null){
						 progressDialog =allConstants.showProgressDialog(NewPickList.this); 
					}
			        Thread searchThread = new Thread() {
			            Message msg = Message.obtain();
			            public void run() {  		
			            	createNewPicklist(nameStr);
					        msg.obj = "response";
					        searchHandler.sendMessage(msg);		            	
			            }    
			       };
			       searchThread.start();
				}
				else
					showDialog("Alert", "Please Enter a Pick List Name");
			}
		});
		
		cancelBut.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				counter = 0;
				InputMethodManager mgr = (InputMethodManager) NewPickList.this.getSystemService(Context.INPUT_METHOD_SERVICE);
				mgr.hideSoftInputFromWindow(edit_picklistname.getWindowToken(), 0);
				
				edit_picklistname.setText("");
				finish();
			}
		});
		
		touch_to_callBut.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {				
				counter = 0;
				try {
					Intent callIntent = new Intent(Intent.ACTION_CALL);
					callIntent.setData(Uri.parse(TractorConstants.PHONE_NUMBER));
					startActivity(callIntent);
				} catch (ActivityNotFoundException e) {
					Log.e("Hello this was a call from pick list", "Call failed", e);
				}
			}
		});
	}
	
	public void onPause() {
		super.onPause();
	}
	/**
	 * The OK button closes the activity only when message is the exact success text that
	 * searchHandler passes in.
	 */
	public void showDialog(String title,final String message){
		AlertDialog.Builder alt_bld = new AlertDialog.Builder(this);
		alt_bld.setMessage(message)
			   .setCancelable(false)
			   .setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {				
				// This must match searchHandler's success string character for character; changing
				// either one stops the activity from closing after success.
				if(message.equals("PickList created succesfully")){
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
	/**
	 * Runs on the worker thread. Every exception ends in the outer catch and is printed, so the
	 * caller always goes on to post its Message.
	 */
	public void createNewPicklist(String nameStr)
	{
		try{
			InputStream is = null;
			String deviceID = TractorConstants.DEVICE_ID;
			// The name is HTML-encoded so that characters like & or < cannot break the envelope;
			// for example, "A&B" is sent as "A&amp;B". deviceID is inserted without encoding.
			String soapxml = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
						   + "\n<soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
						   + "\n<soap:Body>"
						   + "\n<PickList_NewPickList xmlns=\"http://dev.shop.example/webservice\">"
						   + "<apikey>YOUR_API_KEY</apikey>"  
						   + "<UniqueDeviceID>" + deviceID +"</UniqueDeviceID>"
						   + "<PhoneNumber>tel:555-555-0100</PhoneNumber>"
						   + "<PickListName>" + TextUtils.htmlEncode(nameStr) + "</PickListName>"
						   + "</PickList_NewPickList>"
						   + "</soap:Body>"
						   + "</soap:Envelope>";
			try{
				String soapActionURL = TractorConstants.SOAPACTION_PICKLIST_NEWPICKLIST;
				 ClientServerHelper clientServerHelper = new ClientServerHelper();
				 is = clientServerHelper.fetchDataFromServer(soapxml,soapActionURL);
				 /* Get a SAXParser from the SAXParserFactory. */
			     SAXParserFactory factory = SAXParserFactory.newInstance();
			     // With namespace awareness on, the handler receives local names and namespace
			     // URIs instead of the raw prefixed names of the soap envelope.
			     factory.setNamespaceAware(true);
				 try {
				        SAXParser parser = factory.newSAXParser();
				        NewPickListXMLHandler handler = new NewPickListXMLHandler();
				        parser.parse(is, handler);
				         listNewPickListMessage =  handler.getMessages();	
				        System.out.println("NewPickListMessage =  " );				        
					} catch (Exception e) {
				        // Wrapping the error sends it to the outer catch, while the finally block
				        // still closes the stream.
				        throw new RuntimeException(e);
				    }
			}
			finally {
				// is stays null when fetchDataFromServer throws before returning.
				if (is != null) {
					is.close();
				}
			}
		}
		catch(Exception e)
		{ e.printStackTrace();}
		
		
		
	}
	
  /**
   * Created during activity construction on the main thread, so handleMessage runs there even
   * though the worker thread posts the Message.
   */
  private Handler searchHandler = new Handler()
  	{
        public void handleMessage(Message msg) 
        {
        	if(progressDialog !=null)
                progressDialog.dismiss();  
            // Clearing the reference lets the next request create a fresh progress dialog.
            progressDialog = null;
            // A non-empty parsed message list is the only sign of success; null or an empty list
            // shows the failure alert.
            if (listNewPickListMessage!=null && listNewPickListMessage.size() >0) {
            	showDialog("","PickList created succesfully");

			}
			else {
				showDialog("Alert","PickList not created this time");			}

        }
  	};
}

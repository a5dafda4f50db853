/*
 * Runs the launch screen. It shows a progress dialog, waits three seconds on a worker thread, then
 * sends a Login SOAP request keyed by the device ID and parses the reply into mValidLogin. The
 * worker then posts to searchHandler, which closes the dialog, opens CompanyLogoView and finishes
 * this activity. The screen moves on whatever the login result is.
 */
package com.alrinor.tractor.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;

import com.alrinor.xml.bean.LoginMessage;
import com.alrinor.xml.bean.TractorConstants;
import com.alrinor.xml.handler.ClientServerHelper;
import com.alrinor.xml.handler.LoginXMLHandler;

import java.io.InputStream;
import java.util.List;
import java.util.Timer;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class SplashScreen extends Activity 
{
	/**
	 * Nothing in this class schedules work on this timer. onDestroy only cancels it.
	 */
	Timer timer = new Timer();
	/**
	 * "1" means the server answered with ShowMessage "True". Any other outcome leaves or sets
	 * "-1".
	 */
	String mValidLogin = "-1";
	List<LoginMessage> mLoginMessage ;
	private ProgressDialog progressDialog;
	
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        
        AllConstants allConstants = new AllConstants();
		if (progressDialog == null) 
		{
			progressDialog  = allConstants.showProgressDialog(this);
		}
        
        // Both the delay and the login call run on this thread, which keeps the UI thread free.
        // The handler message is sent after checkLoginAuths returns, even when that call failed.
        Thread search = new Thread()
        {
         Message msg = Message.obtain();
         
         public void run()
         {
             try {
                 // An interrupted sleep is ignored, and the login check continues at once.
                 sleep(3000);
             }
             catch (Exception ex) {
             }
             checkLoginAuths();   
             msg.obj = "response";
             searchHandler.sendMessage(msg);
         }
     };
     search.start();
     
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        timer.cancel();
    }
 
    /**
     * Blocks on the network, so it is called only from the worker thread in onCreate.
     */
    public void checkLoginAuths()
    {
    	try{
    	InputStream is = null;
    	TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
    	String deviceID = tm.getDeviceId();   	
    	
    	// A device that reports no ID still sends a request, using the placeholder text
    	// bad_device_id.
    	if(deviceID == null)
    	{
    		deviceID = "bad_device_id";
    	} 
  
    	// The ID is stored in the shared static TractorConstants.DEVICE_ID so other screens can
    	// read it, even when the request below fails.
    	TractorConstants.DEVICE_ID = deviceID;
    	String soapxml="<?xml version=\"1.0\" encoding=\"utf-8\"?>\n" +
				"<soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">\n"+
					"<soap:Body>\n"+
						"<Login xmlns=\"http://dev.partscatalog.example/webservice\"> \n"+
							"<apiKey>YOUR_API_KEY</apiKey>\n"+
							"<UniqueDeviceID>"+ deviceID +"</UniqueDeviceID>\n"+
						"</Login>\n"+
					"</soap:Body>\n"+
				"</soap:Envelope>\n";
		try {
			
			String soapActionURL = TractorConstants.SOAPACTION_LOGIN;
			ClientServerHelper clientServerHelper = new ClientServerHelper();
			is = clientServerHelper.fetchDataFromServer(soapxml,soapActionURL);
			
				if (is != null) 
				{
					/* Get a SAXParser from the SAXParserFactory. */
					SAXParserFactory factory = SAXParserFactory.newInstance();
					factory.setNamespaceAware(true);
					try
					{
						SAXParser parser = factory.newSAXParser();
						
						LoginXMLHandler handler = new LoginXMLHandler();
						
						/* Parse the xml-data from the server response. */
						parser.parse(is, handler);
						/* Parsing has finished. */
						
						mLoginMessage = handler.getMessages();
						// If the reply parses to an empty list, get(0) throws, and the catch below
						// sets mValidLogin to "-1".
						LoginMessage currentMessage = mLoginMessage.get(0);
						// The comparison is case-sensitive, so only the exact text True counts as
						// a valid login.
						if(currentMessage.getShowMessage().equals("True"))
						{
							mValidLogin = "1";
						}
					}
					catch (Exception e)
					{
						mValidLogin = "-1";
					}
				}
			} finally {
				if (is != null) {
					is.close();
				}
			}
    	
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
   
    /**
     * The OK button does the same as searchHandler: it closes the progress dialog, opens
     * CompanyLogoView and finishes this screen.
     */
    public void showDialog(String title,String message){
    	
    	AlertDialog.Builder alt_bld = new AlertDialog.Builder(this);
		alt_bld.setMessage(message).setCancelable(false).setPositiveButton("OK",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						 if (progressDialog != null)
							   progressDialog.dismiss();
						  progressDialog = null;
						  Intent i = new Intent(SplashScreen.this, CompanyLogoView.class);
						  startActivity(i);
						  finish();
						dialog.cancel();
					}
				});
		
		AlertDialog alert = alt_bld.create();
		alert.setTitle(title);
		alert.setIcon(-2);
		alert.show();
    	
    }
    
    /**
     * Runs on the UI thread because it was created on the main thread. It navigates without
     * checking mValidLogin.
     */
    private Handler searchHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg) 
        {
      	  if (progressDialog != null)
      		  progressDialog.dismiss();
      	  progressDialog = null;
			  Intent i = new Intent(SplashScreen.this, CompanyLogoView.class);
			  startActivity(i);
			  finish();
        }
    };    
}

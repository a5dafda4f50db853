/*
 * Shows the diagrams of one section of a model. The model and section IDs come from the launching
 * intent and are sent in a GetDiagrams SOAP request on a worker thread. The reply is parsed into
 * listSubCatalogMessage, and subCatalogHandler then hands the result to showResultInList on the UI
 * thread. Several entries are listed, a single entry opens DiagramView directly, and a failed load
 * shows an alert. Tapping a non-model entry opens DiagramView with the entry's IDs and its
 * position.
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ExpandableListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alrinor.xml.bean.SubCatalogMessage;
import com.alrinor.xml.bean.TractorConstants;
import com.alrinor.xml.handler.ClientServerHelper;
import com.alrinor.xml.handler.SubCatalogXMLHandler;

import java.io.InputStream;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class SubCatalogView extends Activity 
{
	/**
	 * Set to the latest instance in onCreate. Other screens read it through getInstance.
	 */
	static SubCatalogView mScreen;
	List<SubCatalogMessage> listSubCatalogMessage;
	ListView listview;
	private String mSectionID;
    private String mModelID;
    private ProgressDialog progressDialog;
    ExpandableListAdapter mAdapter;
    
    /**
     * If the launching intent has no extras, both IDs stay null.
     */
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        mScreen = this;
        
        Bundle extras = getIntent().getExtras(); 
		if (extras != null)
		{        
			mModelID = extras.getString("com.Model.ID");
			mSectionID = extras.getString("com.catalog.ID");
		}
		
        setContentView(R.layout.subcataligscreen);        
        
        // The fetch starts before listview is looked up. This works because the handler can only
        // run on the UI thread after onCreate returns, and by then listview has been assigned.
        checkModelSubCatalogs(mModelID,mSectionID);
        listview = (ListView) findViewById(R.id.subcatalog_request_list);
        Button backBut = (Button) findViewById(R.id.subcatalog_back_but);
        
        backBut.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
        
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,long id) {
				
				// The position check keeps a tap from reading past the end of the loaded list.
				if(pos < listSubCatalogMessage.size())
				{				
				String str = parent.getItemAtPosition(pos).toString();
				Log.e("setOnItemClickListener  ", str);	
				SubCatalogMessage subCatalogMessage = listSubCatalogMessage.get(pos);
				Log.e("getModelID & getModelName = ", subCatalogMessage.getDiagramName());				
								
				// Any IsModel value other than true, ignoring case, counts as a diagram.
				if(!subCatalogMessage.getIsModel().equalsIgnoreCase("true"))
				{
					Intent i = new Intent(SubCatalogView.this, DiagramView.class);
					i.putExtra("com.imageID.ID", subCatalogMessage.getImageID());
					i.putExtra("com.diagram.name", subCatalogMessage.getDiagramName());
					i.putExtra("com.diagram.ID", subCatalogMessage.getDiagramID());
					i.putExtra("com.Model.ID", mModelID);
					i.putExtra("com.catalog.ID", mSectionID);
					// The position in this list is passed along with the IDs, so DiagramView knows
					// which entry of the section it shows.
					i.putExtra("com.catalog.ID.pos", pos);
					startActivity(i);
				}
				else
				{
					// An entry marked as a model closes this screen and returns to the previous
					// one.
					finish();
				}
				}
			}
		});
        
    }
    
    /**
     * Unlike SearchTab, this method always creates a new progress dialog. The handler cancels it
     * but does not clear the field.
     */
    public void checkModelSubCatalogs(final String modelID,final String sectionID)
    {
    	AllConstants allConstants = new AllConstants();
		progressDialog  = allConstants.showProgressDialog(this);
    	Thread subCatalogThread = new Thread(){
    		Message msg = Message.obtain();
		    public void run() 
		    {
		    	try
		    	{
		    	InputStream is = null;
		    	// Both IDs are inserted without escaping. If either one is null, string
		    	// concatenation writes the text null into the request.
		    	String soapxml="<?xml version=\"1.0\" encoding=\"utf-8\"?>" +
		    					"<soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">" +
		    					"<soap:Body>" +
		    					"<GetDiagrams xmlns=\"http://dev.partscatalog.example/webservice\">" +
		    					"<apiKey>YOUR_API_KEY</apiKey>" +
		    					"<BrandKey>" + TractorConstants.BRAND_KEY + "</BrandKey>" +
		    					"<ModelID>" + modelID + "</ModelID>" +
		    					"<SectionID>" + sectionID + "</SectionID>" +
		    					"</GetDiagrams>" +
		    					"</soap:Body>" +
			    				"</soap:Envelope>";
				try {
				
				String soapActionURL = TractorConstants.SOAPACTION_GETDIAGRAMS;
				ClientServerHelper clientServerHelper = new ClientServerHelper();
				is = clientServerHelper.fetchDataFromServer(soapxml,soapActionURL);
				
					/* Get a SAXParser from the SAXParserFactory. */
					SAXParserFactory factory = SAXParserFactory.newInstance();
					factory.setNamespaceAware(true);
					try {
						SAXParser parser = factory.newSAXParser();
						SubCatalogXMLHandler handler = new SubCatalogXMLHandler();				
						/* Parse the xml-data from the server response. */
						parser.parse(is, handler);
						
						listSubCatalogMessage = handler.getMessages();	
						System.out.println("ValidLogin =  checkModelSubCatalogs");
						
					} catch (Exception e) 
					{
						// The wrapped exception is caught by the outer empty catch.
						// listSubCatalogMessage then keeps its earlier value, which is null on a
						// first load.
						throw new RuntimeException(e);
					}
				} finally {
					if (is != null) 
					{
						is.close();
					}
				}
		    	
				
		    } catch (Exception e) {
			}
		    // Sent on every path, so the progress dialog is always cancelled.
		    msg.obj = "response";
		    subCatalogHandler.sendMessage(msg);
	     
    }};
           
	    subCatalogThread.start();
    }

    /**
     * With three entries, their names fill a three-row list. With one entry whose IsModel is
     * false, DiagramView opens at position 0. An empty but non-null list shows nothing.
     */
    private void showResultInList(){
    	
    	if (listSubCatalogMessage != null && listSubCatalogMessage.size() > 0)
        {
    		String[] nameArr = new String[listSubCatalogMessage.size()];
  			if(listSubCatalogMessage.size() != 1 )
  			{
  				for (int i = 0; i < listSubCatalogMessage .size(); i++)
  				{
  					SubCatalogMessage subCatalogBean = listSubCatalogMessage .get(i);
  					nameArr[i] = subCatalogBean.getDiagramName();
  				}
  				MyAdapter myAdapter = new MyAdapter(SubCatalogView.this,R.layout.list_row_earn_request, nameArr,R.id.textView1);
  				listview.setAdapter(myAdapter);
  			}
  			else
  			{
  				// A single diagram is opened directly instead of being listed.
  				SubCatalogMessage subCatalogMessage = listSubCatalogMessage .get(0);  		
  				Log.e("getModelID & getModelName = ", subCatalogMessage.getDiagramName());				
  								
  				if(!subCatalogMessage.getIsModel().equalsIgnoreCase("true"))
  				{
  					Intent i = new Intent(SubCatalogView.this, DiagramView.class);
  					i.putExtra("com.imageID.ID", subCatalogMessage.getImageID());
  					i.putExtra("com.diagram.name", subCatalogMessage.getDiagramName());
  					i.putExtra("com.diagram.ID", subCatalogMessage.getDiagramID());
  					i.putExtra("com.Model.ID", mModelID);
  					i.putExtra("com.catalog.ID", mSectionID);
  					i.putExtra("com.catalog.ID.pos", 0);
  					startActivity(i);
  				}
  				
  				// Runs whether or not DiagramView was started, so a single entry never leaves this
  				// screen on the back stack.
  				finish();
  			}
        } 
    	else if (listSubCatalogMessage == null)
    	{
    		showDialog("Alert", "Unable to load the diagrams");
    	}
    }
    
    /**
     * Builds each row the same way as the adapter in SearchTab: list_search_name shows the diagram
     * name at that position.
     */
    public class MyAdapter extends ArrayAdapter<String> 
    {
  		TextView nameTxt;
  		TextView timeTxt;
  		TextView descriptionTxt;
  		String[] listValue;
  		LayoutInflater mInflater;
  		View view;
  		public MyAdapter(Context ctx, int resource,String[] objects, int textViewResourceId) 
  		{
  			super(ctx, resource, textViewResourceId, objects);
  			listValue = objects;
  			mInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

  		}

  		@Override
  		public View getView(final int position, final View convertView,
  				ViewGroup parent) {
  			// convertView is ignored, so every call inflates a new row.
  			view = mInflater.inflate(R.layout.list_row_earn_request, null, false);

  			nameTxt = (TextView) view.findViewById(R.id.list_search_name);
  			if (position < listValue.length) {
  				nameTxt.setText(listValue[position]);
  			}
  			return view;

  		}

  	}
        
    public static SubCatalogView getInstance()
    {
    	return mScreen;
    }
    
    /**
     * Returns the field itself rather than a copy, so callers see the list from the latest parse.
     */
    public List<SubCatalogMessage> getListSubCatalogMessage()
    {
    	return listSubCatalogMessage;
    }
    
    public void showDialog(String title,String message){
    	
    	AlertDialog.Builder alt_bld = new AlertDialog.Builder(this);
		alt_bld.setMessage(message).setCancelable(false).setPositiveButton("OK",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		
		AlertDialog alert = alt_bld.create();
		alert.setTitle(title);
		alert.setIcon(-2);
		alert.show();
    	
    }
    
    /**
     * Created on the main thread, so showResultInList runs on the UI thread and can start
     * activities and change views.
     */
    private Handler subCatalogHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg) 
        {
      	  progressDialog.cancel();
      	  showResultInList();
        }
    };
    
}

/*
 * Implements the model search screen for one brand. On creation it reads the brand name and logo
 * position from the launching intent and shows them with a search box. The button or the keyboard
 * action starts searchModels, which sends a GetModels SOAP request on a worker thread and parses
 * the reply into listModelMessage. The thread then posts to searchHandler, which runs on the UI
 * thread, closes the progress dialog and fills the list with model names. Tapping a row opens
 * CatalogScreen for that model's ID.
 */
package com.alrinor.tractor.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alrinor.xml.bean.ModelMessage;
import com.alrinor.xml.bean.TractorConstants;
import com.alrinor.xml.bean.TractorDBHelper;
import com.alrinor.xml.handler.ClientServerHelper;
import com.alrinor.xml.handler.ModelXMLHandler;

import java.io.InputStream;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class SearchTab extends Activity 
{
	TractorDBHelper dataBase;
	private ProgressDialog progressDialog;
	/**
	 * Written by the search thread and read on the UI thread by showSearchResponseInList and the
	 * item click listener, so it always holds the result of the latest completed parse.
	 */
	private List<ModelMessage> listModelMessage;
	private EditText modelSearchEdit;
	private Button mSearchButton;
	private ListView detailListView;
	/**
	 * Becomes true when a parse yields at least one model, and false when the request or the parse
	 * throws. Both the list builder and the click listener check it before they touch
	 * listModelMessage.
	 */
	private boolean mISDone = false;
	/**
	 * Points at the most recently created instance, assigned in onCreate, so other screens can
	 * reach it through getScreen.
	 */
	private static SearchTab screen;
	
	public static SearchTab getScreen() 
	{
		return screen;
	}	
	public TractorDBHelper getDataBase() 
	{
		return dataBase;
	}
	
	String mBrandKey = "";
	
	/**
	 * Both the search button and the keyboard action use this method. The box's whole text is
	 * sent, so an empty box still issues a search with an empty SearchSTR.
	 */
	private void btnDoneOnClick() 
	{
		String modelName = modelSearchEdit.getText().toString();
		searchModels(modelName);
    }
	
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search);      
        screen = this;
		// Without extras the title stays empty and the logo index falls back to 0.
		Bundle extras = getIntent().getExtras(); 
		String brandName = "";
		int position = 0;
		if (extras != null)
		{        
			brandName = extras.getString("com.messic.brand.name");
			position = extras.getInt("com.messic.brand.icon.position");
		}         
        
        dataBase = new TractorDBHelper(this);        
        mSearchButton = (Button) findViewById(R.id.button1);
        
    	mSearchButton.setOnClickListener(new View.OnClickListener() 
    	{
			
			@Override
			public void onClick(View v) 
			{
				// Closes the soft keyboard attached to the search box before the search starts.
				InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				mgr.hideSoftInputFromWindow(modelSearchEdit.getWindowToken(), 0);
				btnDoneOnClick();
			}
		});
    	
    	modelSearchEdit = (EditText) findViewById(R.id.editbox);
    	
        detailListView = (ListView) findViewById(R.id.search_request_list);
    	
        TextView modelNameText = (TextView) findViewById(R.id.search_tab_textView_brand_name);
        modelNameText.setText(brandName);
    	
        ImageView modelIconImage = (ImageView) findViewById(R.id.search_tab_image_company_icon);
        // The logo is taken from the static CompanyLogoView instance, using the position passed in
        // the intent as an index into its bitmap list. It is skipped when that screen has no live
        // instance.
        if (CompanyLogoView.getCompanyLogoView() != null)
        {
	        Bitmap bitmap = CompanyLogoView.getCompanyLogoView().getBitmapList().get(position);
	        modelIconImage.setImageBitmap(bitmap);
        }
        
        detailListView.setOnItemClickListener(new AdapterView.OnItemClickListener() 
        {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int pos, long id) 
			{				
				// A row opens a catalog only after a successful search, and only when its index
				// exists in the current model list.
				if (pos < listModelMessage.size()&& mISDone )
				{
					InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					mgr.hideSoftInputFromWindow(modelSearchEdit.getWindowToken(), 0);
					String str = parent.getItemAtPosition(pos).toString();
					Log.e("setOnItemClickListener  ", str);	
					ModelMessage modelMessage = listModelMessage.get(pos);
					Log.e("getModelID & getModelName = ", modelMessage.getModelID());
					
					Intent i = new Intent(SearchTab.this, CatalogScreen.class);
					// CatalogScreen receives just the model ID, under the key com.Model.ID.
					i.putExtra("com.Model.ID", modelMessage.getModelID());
					startActivity(i);
				} 
				
			}
		});
        
        modelSearchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() 
        {
       	    @Override
       	    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) 
       	    {
       	    	Log.e("actionId", actionId+"");
       	        // Only IME_NULL (the Enter key) and IME_ACTION_NEXT start a search. The listener
       	        // returns true for every action, so the editor never handles any action itself.
       	        if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_NEXT) 
       	        {
       	        	InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					inputManager.hideSoftInputFromWindow(modelSearchEdit.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
       	        	btnDoneOnClick();
       	        }
       	        return true;
       	    }
       	});
    }
    
    /**
     * Runs the network call and the parse off the UI thread. The thread always ends by posting one
     * message to searchHandler, whether it succeeded or failed, so the progress dialog is always
     * closed.
     */
    public void searchModels(final String modelName)
    {
    	AllConstants allConstants = new AllConstants();
		// The handler sets the dialog back to null when it finishes. If the user taps again while
		// a search is still pending, the existing dialog is reused instead of being stacked.
		if (progressDialog == null) 
		{
			progressDialog  = allConstants.showProgressDialog(this);
		}
		Thread searchThread = new Thread(){
    		// The Message is obtained when the thread object is built and is sent exactly once, at
    		// the end of run.
    		Message msg = Message.obtain();
		    public void run() 
		    {
		    	try
		    	{
		    	InputStream is = null;
		    	// The search text is escaped with htmlEncode, so a query such as A&B is sent as
		    	// A&amp;B and stays valid XML. The brand key is inserted as it is.
		    	String soapxml="<?xml version=\"1.0\" encoding=\"utf-8\"?>" +
		    					"<soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"+
		    					"<soap:Body>"+
		    					"<GetModels xmlns=\"http://dev.partscatalog.example/webservice\">"+
		    					"<apiKey>YOUR_API_KEY</apiKey>"+
		    					"<BrandKey>"+ TractorConstants.BRAND_KEY +"</BrandKey>"+
		    					"<SearchSTR>"+TextUtils.htmlEncode(modelName) +"</SearchSTR>"+
		    					"</GetModels>"+
		    					"</soap:Body>"+
		    					"</soap:Envelope>";
				try {
				
				String soapActionURL = TractorConstants.SOAPACTION_GETMODELS;
				ClientServerHelper clientServerHelper = new ClientServerHelper();
				is = clientServerHelper.fetchDataFromServer(soapxml,soapActionURL);
				
					/* Get a SAXParser from the SAXParserFactory. */
					SAXParserFactory factory = SAXParserFactory.newInstance();
					factory.setNamespaceAware(true);
					try {
						SAXParser parser = factory.newSAXParser();
						
						ModelXMLHandler handler = new ModelXMLHandler();
				
						/* Parse the xml-data from the server response. */
						parser.parse(is, handler);
						/* Parsing has finished. */
						listModelMessage = handler.getMessages();
						if(listModelMessage != null && listModelMessage.size() >0)
						{
							mISDone = true;
						}
					} catch (Exception e) {
						mISDone = false;
						// Wrapping the parse failure lets the outer catch log it, while the
						// finally block still closes the stream first.
						throw new RuntimeException(e);
					}
				} finally {
					if (is != null) {
						is.close();
					}
				}
		    	
				
		    } catch (Exception e) {
		    	mISDone = false;
		    	e.printStackTrace();
			}
		    // This line is reached on both the success path and the failure path, because every
		    // exception is caught above it.
		    msg.obj = "response";
            searchHandler.sendMessage(msg);
	     
    }};
           
	    searchThread.start();
    }
    
  /**
   * Shows a modal alert that cannot be cancelled and has a single OK button that only closes it.
   */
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
   * Copies each model's name, in order, into the adapter array. Row i therefore matches
   * listModelMessage.get(i), which the click listener relies on when it uses the row position.
   */
  private void showSearchResponseInList(){
	  
	if (mISDone )
      {
		
		String[] nameArr = new String[listModelMessage.size()];
		for (int i = 0;i < listModelMessage.size(); i++) 
		{
			nameArr[i] = listModelMessage.get(i).getModelName();
		}
			
			MyAdapter myAdapter = new MyAdapter(this,R.layout.list_row_earn_request, nameArr,R.id.textView1);
			detailListView.setAdapter(myAdapter);

      } 
	  
  }
  
  /**
   * Each row is inflated from list_row_earn_request, and its list_search_name view shows the name
   * at that position.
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
			// A fresh row is inflated on every call and convertView is not reused, so the cost
			// grows with each scroll.
			view = mInflater.inflate(R.layout.list_row_earn_request, null, false);

			nameTxt = (TextView) view.findViewById(R.id.list_search_name);
			if (position < listValue.length) {
				nameTxt.setText(listValue[position]);
			}
			return view;

		}

	}
  
  /**
   * Created when the activity is constructed on the main thread, so handleMessage runs on the UI
   * thread and may touch views.
   */
  private Handler searchHandler = new Handler()
  {
      @Override
      public void handleMessage(Message msg) 
      {
    	  progressDialog.cancel();
    	  // Clearing the field lets the next search create a new progress dialog.
    	  progressDialog = null;
    	 
		  showSearchResponseInList();
      }
  };
  
}

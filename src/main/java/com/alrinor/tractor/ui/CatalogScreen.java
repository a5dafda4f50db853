/*
 * Lists the sections for one model. onCreate reads the model ID from the intent and calls
 * checkModelCatalogs, which shows a progress dialog and starts a thread that posts a SOAP
 * GetSections request and parses the reply into listCatalogMessage. When the thread finishes,
 * whether or not the fetch succeeded, it sends a message to modelCatalogHandler, which cancels the
 * dialog and calls showResultInList on the UI thread. That method opens SubCatalogView straight
 * away for a single section, fills the list for several, or shows an alert when the fetch failed.
 * Tapping a row opens SubCatalogView with the model ID and that row's section ID.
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

import com.alrinor.xml.bean.CatalogMessage;
import com.alrinor.xml.bean.TractorConstants;
import com.alrinor.xml.handler.CatalogXMLHandler;
import com.alrinor.xml.handler.ClientServerHelper;

import java.io.InputStream;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class CatalogScreen extends Activity {
	
	ExpandableListAdapter mAdapter;
	List<CatalogMessage> listCatalogMessage;
	ListView listview;
	/**
	 * Stays null when the intent has no extras; the request then carries the text "null" as its
	 * ModelID, since string concatenation renders null that way.
	 */
	private String mModelID;
	
	
	/**
	 * Same row builder as in AboutTab: a fresh list_row_earn_request row per call, with the name
	 * at that position written to list_search_name.
	 */
	public class MyAdapter extends ArrayAdapter<String> {
		LayoutInflater mInflater;
		View view;
		TextView nameTxt;
		TextView descriptionTxt;
		TextView timeTxt;
		String[] listValue;

		public MyAdapter(Context ctx, int resource, String[] objects, int textViewResourceId) {
			super(ctx, resource, textViewResourceId, objects);
			listValue = objects;
			mInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			view = mInflater.inflate(R.layout.list_row_earn_request, null, false);
			nameTxt = (TextView) view.findViewById(R.id.list_search_name);
			if (position < listValue.length) {
				nameTxt.setText(listValue[position]);
			}
			return view;
		}
	}
	
	
	private ProgressDialog progressDialog;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			mModelID = extras.getString("com.Model.ID");
		}
		
		setContentView(R.layout.catalogscreen);
		
		// Called before listview is looked up; this works because the result arrives as a message
		// on the main thread, which is handled only after onCreate returns.
		checkModelCatalogs(mModelID);
		
		listview = (ListView) findViewById(R.id.catalog_request_list);
		
		Button backBut = (Button) findViewById(R.id.catalog_back_but);	
		backBut.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		
		// Row positions match list indexes because showResultInList builds the names in list
		// order, so pos picks the tapped section's CatalogMessage.
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				//On click item
				if(pos<listCatalogMessage.size())
				{
					// The row text is only logged; the section ID passed on comes from the
					// CatalogMessage, not from the text.
					String st = parent.getItemAtPosition(pos).toString();
					Log.e("setOnItemClickListener  ", st);

					CatalogMessage catalogMessage = listCatalogMessage.get(pos);
					Log.e("getModelID & getModelName = ", catalogMessage.getAutoExpand());
					Intent i = new Intent(CatalogScreen.this, SubCatalogView.class);
					i.putExtra("com.Model.ID", mModelID);
					i.putExtra("com.catalog.ID", catalogMessage.getSectionID());
					startActivity(i);
				}

			}
		});
	}
	
	
	public void checkModelCatalogs(String modelID) {
		AllConstants allConstants = new AllConstants();
		progressDialog = allConstants.showProgressDialog(this);
		// The Message is obtained once when the thread object is built and sent once at the end of
		// run.
		Thread modelCatalogThread = new Thread() {
			Message msg = Message.obtain();

			public void run() {
				try {
					InputStream is = null;
					// BRAND_KEY is a static read when run executes; CompanyLogoView sets it when a
					// brand is picked, and the model ID is pasted into the XML as given.
					String soapxml = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope " +
							"xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" " +
							"xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" " +
							"xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">" +
							"<soap:Body>" +
							"<GetSections xmlns=\"http://dev.tractorparts.example/webservice\">" +
							"<apiKey>YOUR_API_KEY</apiKey>" +
							"<BrandKey>" + TractorConstants.BRAND_KEY + "</BrandKey>" +
							"<ModelID>" + modelID + "</ModelID>" +
							"</GetSections>" +
							"</soap:Body>" +
							"</soap:Envelope>";
					
					try{		
						String soapActionURL = TractorConstants.SOAPACTION_GETSECTIONS;
						ClientServerHelper clientServerHelper = new ClientServerHelper();
						is = clientServerHelper.fetchDataFromServer(soapxml,soapActionURL);
						SAXParserFactory factory = SAXParserFactory.newInstance();
						// With namespace awareness on, SAX passes each element's namespace URI and
						// local name to the handler separately instead of only the prefixed name.
						factory.setNamespaceAware(true);
						try{
						    SAXParser parser = factory.newSAXParser();
						    CatalogXMLHandler handler = new CatalogXMLHandler();
						    parser.parse(is, handler);
						    // Written on this worker thread and read by showResultInList on the UI
						    // thread; the handler message sent afterwards orders that read after
						    // this write.
						    listCatalogMessage = handler.getMessages();
						    System.out.println("ValidLogin =  checkModelCatalogs");
						}catch (Exception e){
						    // Rethrown so the finally block closes the stream; the outer catch
						    // then discards it, and listCatalogMessage keeps its previous value.
						    throw new RuntimeException(e);
						}
						}finally{
							if (is != null){
								is.close();
							}
						}
				} catch (Exception e) {
				}
				// Reached after success and after any caught exception alike, so the progress
				// dialog is cancelled either way and showResultInList decides by whether
				// listCatalogMessage is null.
				msg.obj = "response";
				modelCatalogHandler.sendMessage(msg);
			}
		};

		modelCatalogThread.start();
	}

	/**
	 * Built during activity construction on the main thread, so it binds to the main looper and
	 * handleMessage may touch the dialog and views.
	 */
	private Handler modelCatalogHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			progressDialog.cancel();
			showResultInList();
		};
	};

	// A single section opens directly; several are listed for the user to pick
	private void showResultInList() {
		// An empty result leaves the list without an adapter; a null one (failed fetch) says so.
		if (listCatalogMessage != null && listCatalogMessage.size() > 0) {
			// Several sections: the names go into an array in list order, e.g. three sections give
			// rows 0 to 2 that map back to listCatalogMessage indexes 0 to 2.
			if (listCatalogMessage.size() != 1) {
				String nameArr[] = new String[listCatalogMessage.size()];
				for (int i = 0; i < listCatalogMessage.size(); i++) {
					nameArr[i] = listCatalogMessage.get(i).getSectionName();
				}

				// R.id.textView1 only satisfies the ArrayAdapter constructor; getView writes to
				// list_search_name instead.
				MyAdapter myAdapter = new MyAdapter(this, R.layout.list_row_earn_request, nameArr, R.id.textView1);
				listview.setAdapter(myAdapter);
			}
			else
			{
				CatalogMessage catalogMessage = listCatalogMessage.get(0);
				Log.e("getModelID & getModelName = ", catalogMessage.getAutoExpand());
				Intent i = new Intent(CatalogScreen.this, SubCatalogView.class);
				i.putExtra("com.Model.ID", mModelID);
				i.putExtra("com.catalog.ID", catalogMessage.getSectionID());
				startActivity(i);
				// Finishing here takes this screen out of the back stack, so going back from the
				// section skips this screen, whose list was never filled.
				finish();
			}
		} else if (listCatalogMessage == null) {
			showDialog("Alert", "Unable to load the sections");
		}
	}

	/**
	 * Not cancelable, so the dialog closes only through its OK button; the title argument is set
	 * on the built dialog.
	 */
	public void showDialog(String title, String message) {
		AlertDialog.Builder alt_bld = new AlertDialog.Builder(this);
		alt_bld.setMessage(message).setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		AlertDialog alert = alt_bld.create();
		alert.setTitle(title);
		alert.setIcon(-2);
		alert.show();
	}

}

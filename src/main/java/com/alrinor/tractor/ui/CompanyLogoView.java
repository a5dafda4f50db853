/*
 * Loads the brand catalogs and their icons, then lets the user pick a brand. onCreate starts
 * RetrieveCatalogsOperation, which runs the SOAP GetCatalogs request and parse off the UI thread
 * and then starts a chain of RetrieveImageOperation tasks, one icon per task, each started from
 * the previous task's onPostExecute. After every icon the list adapter is rebuilt, so rows gain
 * their icons one by one. Tapping a row stores the catalog ID in TractorConstants.BRAND_KEY and
 * opens TabBar, first showing the catalog's message when it has one. mGetCatalogMessageList,
 * mBitmapList and mImageCounter are the state these steps share.
 */
package com.alrinor.tractor.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alrinor.xml.bean.BitmapDownLoader;
import com.alrinor.xml.bean.GetCatalogsMessage;
import com.alrinor.xml.bean.TractorConstants;
import com.alrinor.xml.handler.ClientServerHelper;
import com.alrinor.xml.handler.GetCatalogsXMLHandler;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class CompanyLogoView extends Activity {

	private ListView mListView;
	List<GetCatalogsMessage> mGetCatalogMessageList;
	/**
	 * Index of the catalog whose icon was last requested; each finished download moves it forward
	 * until the icon count reaches the catalog count.
	 */
	int mImageCounter = 0;
	/**
	 * The icon at index i belongs to catalog i, which holds because only one download runs at a
	 * time and each adds exactly one bitmap.
	 */
	List<Bitmap> mBitmapList = new ArrayList<Bitmap>();
	/**
	 * Set in onCreate, so it refers to the most recently created instance.
	 */
	static CompanyLogoView mCompanyLogoView;

	public static CompanyLogoView getCompanyLogoView() {
		return mCompanyLogoView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		View v = LayoutInflater.from(this).inflate(R.layout.companylogosview, null, false);
		setContentView(v);
		mCompanyLogoView = this;

		mListView = (ListView) findViewById(R.id.companylogo_listView);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				if(pos<mGetCatalogMessageList.size())
				{
					GetCatalogsMessage catalog = mGetCatalogMessageList.get(pos);
					
					// A non-empty message is shown first and its OK button takes the same path as
					// the else branch; a null or empty one opens the brand at once.
					if(catalog.getMessage() != null && !catalog.getMessage().equals(""))
					{
						showDialog("", catalog.getMessage(),pos);
					}
					else
					{
						Log.e("getModelID & getModelName = ", catalog.getCatalogID());
						// BRAND_KEY is a global that later requests read, such as the GetSections
						// envelope built in CatalogScreen.
						TractorConstants.BRAND_KEY = catalog.getCatalogID();
						Intent i = new Intent(CompanyLogoView.this, TabBar.class);
						i.putExtra("com.messic.brand.name", catalog.getCatalogName());
						i.putExtra("com.messic.brand.icon.position", pos);
						startActivity(i);
					}
				}
			}
		});
		new RetrieveCatalogsOperation().execute("");

	}

	/**
	 * pos is final so the OK listener can look up the same catalog once the user confirms.
	 */
	public void showDialog(String title, String message, final int pos) {
		AlertDialog.Builder alt_bld = new AlertDialog.Builder(this);
		alt_bld.setMessage(message).setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				
				GetCatalogsMessage catalog = mGetCatalogMessageList.get(pos);
				Log.e("getModelID & getModelName = ", catalog.getCatalogID());
				TractorConstants.BRAND_KEY = catalog.getCatalogID();
				Intent i = new Intent(CompanyLogoView.this, TabBar.class);
				i.putExtra("com.messic.brand.name", catalog.getCatalogName());
				i.putExtra("com.messic.brand.icon.position", pos);
				startActivity(i);
				dialog.cancel();
			}
		});
		AlertDialog alert = alt_bld.create();
		alert.setTitle(title);
		alert.setIcon(-2);
		alert.show();
	}
	
	/**
	 * Returns the live list, which keeps growing while downloads continue.
	 */
	public List<Bitmap> getBitmapList() {
		return mBitmapList;
	}
	
	/**
	 * nameArr only gives the row count; names come from mCatalogList and icons from
	 * mAdapterBitmapList by position.
	 */
	public class GetCatalogViewAdapter extends ArrayAdapter<String> {
		LayoutInflater mInflater;
		View view;
		TextView mBrandName;
		ImageView mBrandIcon;
		List<GetCatalogsMessage> mCatalogList;
		List<Bitmap> mAdapterBitmapList;

		public GetCatalogViewAdapter(Context ctx, int resource, String[] nameArr, int textViewResId, List<GetCatalogsMessage> catalogList, List<Bitmap> bitmapList) {
			super(ctx, resource, textViewResId, nameArr);
			mCatalogList = catalogList;
			mAdapterBitmapList = bitmapList;
			mInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call; convertView is not reused.
			view = mInflater.inflate(R.layout.list_row_complogo, null, false);
			mBrandName = (TextView) view.findViewById(R.id.companylogo_list_nav_textView);
			mBrandIcon = (ImageView) view.findViewById(R.id.companylogo_list_nav_icon_review);
			// Rows whose icon has not arrived yet show no image, e.g. with five catalogs and two
			// icons, rows 2 to 4 get text only.
			if (position < mAdapterBitmapList.size()) {
				mBrandIcon.setImageBitmap(mAdapterBitmapList.get(position));
			}
			if (position < mCatalogList.size()) {
				mBrandName.setText(mCatalogList.get(position).getCatalogName());
			}
			return view;
		}

	}
	
	/**
	 * Runs the blocking request on the calling thread, here the worker of
	 * RetrieveCatalogsOperation. A null stream skips parsing; any failure is printed and leaves
	 * mGetCatalogMessageList as it was, null before the first success, which onPostExecute reports
	 * to the user.
	 */
	public void RetrieveCataloglist(String name) {

		try {
			InputStream is = null;
			String apiKeyStr = "YOUR_API_KEY";
			String soapxml = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n" + "<soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">\n" +
					"<soap:Body>\n" + "<GetCatalogs xmlns=\"http://dev.tractorparts.example/webservice\">\n"
					+ "<apiKey>" + apiKeyStr
					+ "</apiKey>\n" + "</GetCatalogs>\n" + "</soap:Body>\n" + "</soap:Envelope>\n";

			try {
				String soapActionURL = TractorConstants.SOAPACTION_GETCATALOGS;
				ClientServerHelper clientServerHelper = new ClientServerHelper();
				is = clientServerHelper.fetchDataFromServer(soapxml, soapActionURL);

				if (is != null) {
					SAXParserFactory factory = SAXParserFactory.newInstance();
					factory.setNamespaceAware(true);

					try {
						SAXParser parser = factory.newSAXParser();
						GetCatalogsXMLHandler handler = new GetCatalogsXMLHandler();
						parser.parse(is, handler);
						mGetCatalogMessageList = handler.getCatalogsMessages();
					} catch (Exception e) {
						// Rethrown so the finally block still closes the stream before the outer
						// catch prints it.
						throw new RuntimeException(e);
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
	
	
	private class RetrieveCatalogsOperation extends AsyncTask<String, Void, Void> {
		/**
		 * Created with the task; onPreExecute shows it and onPostExecute dismisses it once the
		 * fetch returns.
		 */
		private final ProgressDialog progressDialog = new ProgressDialog(CompanyLogoView.this);

		// can use UI thread here
		protected void onPreExecute() {
			this.progressDialog.setMessage("Getting Brands...");
			this.progressDialog.show();
		}

		// automatically done on worker thread (separate from UI thread)
		protected Void doInBackground(final String... args) {

			String name = args[0];
			RetrieveCataloglist(name);

			return null;
		}

		protected void onProgressUpdate(final Void... values) {
		}

		// can use UI thread here
		protected void onPostExecute(final Void result) {
			if (this.progressDialog != null && this.progressDialog.isShowing()) {
				this.progressDialog.dismiss();

			}
			// Starts the icon chain with the first catalog; an empty or failed fetch starts
			// nothing, and a failed one says so.
			if (!(mGetCatalogMessageList == null) && mGetCatalogMessageList.size() > 0) {
				new RetrieveImageOperation().execute(mGetCatalogMessageList.get(0).getBrandIcon());
			} else if (mGetCatalogMessageList == null) {
				new AlertDialog.Builder(CompanyLogoView.this).setTitle("Alert").setMessage("Unable to load the brands").setPositiveButton("OK", null).show();
			}
		}

	}
	
	/**
	 * Downloads one icon per task; onPostExecute stores it and starts the next task, so downloads
	 * run one after another in catalog order.
	 */
	private class RetrieveImageOperation extends AsyncTask<String, Void, Bitmap> {
		private final ProgressDialog progressDialog = new ProgressDialog(CompanyLogoView.this);

		// can use UI thread here
		protected void onPreExecute() {
			this.progressDialog.setMessage("");
			this.progressDialog.show();
		}

		// automatically done on worker thread (separate from UI thread)
		protected Bitmap doInBackground(final String... args) {

			String name = args[0];
			BitmapDownLoader bitmapLoader = new BitmapDownLoader();

			return bitmapLoader.DownloadImage(name);
		}

		protected void onProgressUpdate(final Void... values) {
		}

		// can use UI thread here
		protected void onPostExecute(final Bitmap result) {
			if (this.progressDialog != null && this.progressDialog.isShowing()) {
				this.progressDialog.dismiss();
			}
			
			// A failed download adds the bundled myads_pic drawable instead, so every finished
			// task still adds one bitmap and the list stays aligned with the catalogs.
			if(result!=null)
			{
				mBitmapList.add(result);
				
			}
			
			else
			{
				// Get the resources from our Activity Context
				mBitmapList.add(BitmapFactory.decodeResource(getResources(), R.drawable.myads_pic));
			}
			// The adapter is rebuilt after each icon so the list redraws with it; the String array
			// of nulls only sets the row count to the catalog count.
			GetCatalogViewAdapter myAdapter = new GetCatalogViewAdapter(CompanyLogoView.this, R.layout.list_row_complogo, new String[mGetCatalogMessageList.size()], R.id.companylogo_list_nav_textView, mGetCatalogMessageList, mBitmapList);
			mListView.setAdapter(myAdapter);
			// Download the next brand icon until every catalog has one
			if (mGetCatalogMessageList != null) {
				// With three catalogs: after icon 0 the size is 1, the counter becomes 1 and icon
				// 1 is fetched; after icon 1 it becomes 2 and icon 2 is fetched; after icon 2 the
				// sizes match, the counter stays 2 and the chain stops.
				if (!(mBitmapList.size() == mGetCatalogMessageList.size())) {
					mImageCounter++;
				}
				if (mBitmapList.size() < mGetCatalogMessageList.size()) {
					new RetrieveImageOperation().execute(mGetCatalogMessageList.get(mImageCounter).getBrandIcon());
				}
			}

		}
	}


}

/*
 * Lists the favourite diagrams stored in the database for TractorConstants.BRAND_KEY, opens one in
 * DiagramView on tap, and deletes one from its row button. onCreate records the instance in
 * mScreen and reads the rows into listFav. populateList turns those rows into the adapter's name
 * array and into listSubCatalogMessage, which DiagramView reads back through getInstance to step
 * prev/next. Row arrays are read by index: 0 is sent as the model ID, 1 image ID, 2 catalog ID, 3
 * diagram name, 4 diagram ID.
 */
package com.alrinor.tractor.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alrinor.xml.bean.SubCatalogMessage;
import com.alrinor.xml.bean.TractorConstants;
import com.alrinor.xml.bean.TractorDBHelper;

import java.util.ArrayList;
import java.util.List;

public class FavouritesTab extends Activity {

	TractorDBHelper dataBase;
	ListView listview;
	List<String[]> listFav;
	List<SubCatalogMessage> listSubCatalogMessage;
	/**
	 * Last created instance; DiagramView reads it when opened with the FAVOURATE marker, so it is
	 * null until this screen has been created.
	 */
	static FavouritesTab mScreen;

	public static FavouritesTab getInstance() {
		return mScreen;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.favouritescreen);

		mScreen = this;
		dataBase = SearchTab.getScreen().getDataBase();

		listview = (ListView) findViewById(R.id.favourate_request_list);
		dataBase.openDataBase();
		listFav = dataBase.fetchFavouriteData(TractorConstants.BRAND_KEY);
		dataBase.close();
		// With no stored rows no adapter is set, and listSubCatalogMessage stays null.
		if (listFav != null && listFav.size() > 0) {
			// Builds the adapter and the list handed to DiagramView
			populateList();
		}

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				// Guards against a tap on a position past the loaded rows.
				if (pos < listFav.size()) {
					String str = parent.getItemAtPosition(pos)
							.toString();
					Log.e("setOnItemClickListener  ", str);
					String[] favourite = listFav.get(pos);
					Log.e("getModelID & getModelName = ", favourite[3]);
					Intent i = new Intent(FavouritesTab.this,
							DiagramView.class);
					i.putExtra("com.Model.ID", favourite[0]);
					i.putExtra("com.imageID.ID", favourite[1]);
					i.putExtra("com.catalog.ID", favourite[2]);
					i.putExtra("com.diagram.name", favourite[3]);
					i.putExtra("com.diagram.ID", favourite[4]);
					// DiagramView uses this position as an index into listSubCatalogMessage, which
					// populateList builds in the same order as listFav.
					i.putExtra("com.catalog.ID.pos", pos);
					i.putExtra("com.messick.class.name", "FAVOURATE");
					startActivity(i);
				}
			}
		});

	}

	/**
	 * Deletes by diagram ID (column 4), then re-reads the rows and rebuilds both the adapter and
	 * listSubCatalogMessage.
	 */
	private void populateDeleteList(int location) {
		dataBase.openDataBase();
		dataBase.deleteDiagramDetails(listFav.get(location)[4], TractorConstants.BRAND_KEY);
		listFav = dataBase.fetchFavouriteData(TractorConstants.BRAND_KEY);
		dataBase.close();
		populateList();
	}

	private void populateList() {
		if (listFav != null && listFav.size() >= 0) {
			// Rebuilt from scratch on each call, so after a delete it holds the remaining rows in
			// the database's order.
			listSubCatalogMessage = new ArrayList<SubCatalogMessage>();

			// Parallel to listFav: entry i is the name (column 3) of row i, which the adapter
			// shows at position i.
			String[] nameArr = new String[listFav.size()];
			for (int i = 0; i < listFav.size(); i++) {

				String[] favourite = listFav.get(i);

				SubCatalogMessage subCatBean = new SubCatalogMessage();
				subCatBean.setDiagramID(favourite[4]);
				subCatBean.setDiagramName(favourite[3]);
				subCatBean.setImageID(favourite[1]);
				subCatBean.setIsModel(favourite[0]);

				listSubCatalogMessage.add(subCatBean);

				nameArr[i] = favourite[3];
			}

			MyAdapter myAdapter = new MyAdapter(FavouritesTab.this,
					R.layout.list_row_earn_request, nameArr);
			listview.setAdapter(myAdapter);
		}
	}

	public class MyAdapter extends ArrayAdapter<String> {

		View view;
		String[] listValue;
		TextView nameTxt;
		TextView timeTxt;
		TextView descriptionTxt;
		LayoutInflater mInflater;
		private TextView deleteBut;

		public MyAdapter(Context ctx, int resource, String[] objects) {
			super(ctx, resource, objects);

			listValue = objects;
			mInflater = (LayoutInflater) ctx
					.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {

			// Inflates a new row on every call; the delete button's position tag is read back in
			// its click handler to choose the row to delete.
			view = mInflater.inflate(R.layout.list_row_favourites, null, false);

			nameTxt = (TextView) view.findViewById(R.id.list_favour_name);
			deleteBut = (TextView) view
					.findViewById(R.id.favourate_row_button_save);
			if (position < listValue.length)
				nameTxt.setText(listValue[position]);

			deleteBut.setTag(position);
			deleteBut.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Integer pos = (Integer) v.getTag();
					populateDeleteList(pos);

				}
			});

			return view;
		}
	}

	/**
	 * Null until populateList has run, that is, until at least one favourite was loaded or a
	 * delete rebuilt the list.
	 */
	public List<SubCatalogMessage> getListSubCatalogMessage() {
		return listSubCatalogMessage;
	}

}

/*
 * Shows the about layout and wires its call button to fire an ACTION_CALL intent for a fixed
 * number, so the call is placed directly rather than through the dialer. If no installed activity
 * can handle that intent, the failure is logged and the screen stays as it is. An inner
 * ArrayAdapter subclass fills one text view per row from a string array.
 */
package com.alrinor.tractor.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

public class AboutTab extends Activity {

	String[] nameArr = { "New Holland", "Case IH", "Kubota", "Krone", "Pequea", "Miller / Oxbo", "Crustbuster", "Cub Cadet", "Troy-Bilt", "Steiner" };

	/**
	 * Each getView call inflates a fresh list_row_earn_request row, ignoring convertView, and puts
	 * the string at that position into list_search_name; a position past the array end leaves the
	 * row's text as inflated.
	 */
	public class MyAdapter extends ArrayAdapter<String> {
		LayoutInflater mInflater;
		View view;
		TextView nameTxt;
		TextView descriptionTxt;
		TextView timeTxt;
		String[] listValue;

		public MyAdapter(Context ctx, int resource, String[] objects, int textViewResourceId) {
			// The constructor takes the array before the text view id but hands them to
			// ArrayAdapter in its own order: resource, text view id, objects.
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

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		Button callButton = (Button) findViewById(R.id.about_but_call);
		callButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				try {
					// ACTION_CALL places the call without user confirmation, which Android allows
					// only when the app holds the CALL_PHONE permission.
					Intent callIntent = new Intent(Intent.ACTION_CALL);
					callIntent.setData(Uri.parse("tel:555-010-0199"));
					startActivity(callIntent);

				} catch (ActivityNotFoundException activityException) {
					// Only the no-handler case is caught here; the failure is logged and nothing
					// is shown to the user.
					Log.e("Hello this was a call from pick list", "Call failed", activityException);
				}
			}
		});
	}
}

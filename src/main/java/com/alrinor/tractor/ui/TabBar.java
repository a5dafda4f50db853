/*
 * Builds a four-tab screen. onCreate reads an optional brand name and icon position from the
 * launching intent and forwards both only to the Search tab's activity. Each tab gets a custom
 * indicator whose label comes from mTabName. Tabs appear in the order addTab is called, so the
 * mTabName indices must follow that order.
 */
package com.alrinor.tractor.ui;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

public class TabBar extends TabActivity {

	TabHost tabHost;
	/**
	 * Inflates the tab_indicator layout attached to itself; because a root is passed, inflate
	 * returns that root, so vg is this view and the lookup finds the label among the inflated
	 * children.
	 */
	private class MyTabIndicator extends LinearLayout{

		public MyTabIndicator(Context context, String title) {
			super(context);

			LayoutInflater inflater = LayoutInflater.from(context);
			ViewGroup vg =  (ViewGroup)inflater.inflate(R.layout.tab_indicator, this);

			TextView tv = (TextView)vg.findViewById(R.id.tab_label);
			tv.setText(title);
		}
	}
	/**
	 * Entry i labels the i-th tab added in onCreate.
	 */
	private final String[] mTabName= {"Search","Favorites","Pick Lists","About"};

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.tabbar);

		tabHost = (TabHost)findViewById(android.R.id.tabhost);

		Bundle extras = getIntent().getExtras();
		// Without extras these defaults are forwarded; with extras lacking a key, getString yields
		// null and getInt yields 0.
		String brandName ="";
		int position =0;
		if(extras != null){
			brandName= extras.getString("com.messic.brand.name");
			position= extras.getInt("com.messic.brand.icon.position");
		}
		// Tags do not set display order: tid4 ends up third and tid3 fourth, following the addTab
		// calls below.
		TabHost.TabSpec SearchTabSpec = tabHost.newTabSpec("tid1");
		TabHost.TabSpec FavouritesTabSpec = tabHost.newTabSpec("tid2");
		TabHost.TabSpec AboutTabSpec = tabHost.newTabSpec("tid3");
		TabHost.TabSpec PickListsTabSpec = tabHost.newTabSpec("tid4");

		Intent SearchIntent = new Intent(this,SearchTab.class);
		SearchIntent.putExtra("com.messic.brand.name", brandName);
		SearchIntent.putExtra("com.messic.brand.icon.position", position);
		SearchTabSpec.setIndicator(new MyTabIndicator(this, mTabName[0])).setContent(new Intent(SearchIntent));

		Intent FavouritesIntent= new Intent(this,FavouritesTab.class);
		FavouritesTabSpec.setIndicator(new MyTabIndicator(this, mTabName[1])).setContent(FavouritesIntent);


		Intent PickListsIntent= new Intent(this,PickListViewActivity.class);
		PickListsTabSpec.setIndicator(new MyTabIndicator(this, mTabName[2])).setContent(PickListsIntent);

		Intent AboutIntent= new Intent(this,AboutTab.class);
		AboutTabSpec.setIndicator(new MyTabIndicator(this, mTabName[3])).setContent(AboutIntent);


		tabHost.addTab(SearchTabSpec);
		tabHost.addTab(FavouritesTabSpec);
		tabHost.addTab(PickListsTabSpec);
		tabHost.addTab(AboutTabSpec);

		// Paints every indicator white whether selected or not; nothing here sets a different
		// colour for the selected tab.
		for(int i=0;i<tabHost.getTabWidget().getChildCount();i++)
		{
			tabHost.getTabWidget().getChildAt(i).setBackgroundColor(Color.parseColor("#ffffff")); //unselected
		}

		tabHost.getTabWidget().setCurrentTab(0);
	}
}

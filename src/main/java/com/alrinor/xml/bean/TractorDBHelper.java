/*
 * Keeps favourite diagrams in a local SQLite table. getFavouriteInfo checks one diagram,
 * fetchFavouriteData lists a brand's favourites, and insertFavouriteData and deleteDiagramDetails
 * add and remove rows. openDataBase must run first, because every query method uses the handle it
 * opens. Each row stores model, image, section, diagram name and diagram id text plus a brand key,
 * and every read and delete filters on that key, so one diagram id can be a favourite under
 * several brands.
 */
package com.alrinor.xml.bean;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class TractorDBHelper extends SQLiteOpenHelper {
	/**
	 * Writable handle set by openDataBase and used by every query method; it stays null until that
	 * call.
	 */
	private SQLiteDatabase mDataBase;
	private static String DB_NAME = "AandPCards.db3";
	private final Context mContext;
	private TractorDBHelper mDbHelper;
	private static String DATABASE_TABLE_FAVOURATE = "Favourate";


	private static String ROWID = "id";
	private static String MODELID = "modelid";
	private static String IMAGEID = "imageid";
	private static String SECTIONID = "secid";
	private static String DIAGRAMNAME = "diagname";
	private static String DIAGRAMID = "diagid";
	private static String BRANDKEY = "brandkey";

	/**
	 * No unique constraint covers diagid and brandkey, so repeated inserts of one favourite create
	 * separate rows.
	 */
	private static final String DATABASE_CREATE_FAVOURATE_TABLE = "create table "
		+ DATABASE_TABLE_FAVOURATE + " (" + ROWID + " integer primary key autoincrement,"
		+ MODELID + " text," + IMAGEID + " text," + SECTIONID + " text,"+BRANDKEY+" text,"
		+ DIAGRAMNAME + " text," + DIAGRAMID + " text)";

	public TractorDBHelper(Context context) {
		// Version 1 is passed to the framework: onCreate runs only when the file has no schema
		// yet, and onUpgrade runs only if this number is raised.
		super(context, DB_NAME, null, 1);
		this.mContext = context;
	}

	/**
	 * Opens through a second helper instance; on first use getWritableDatabase creates the file
	 * and calls onCreate to build the table.
	 */
	public void openDataBase() throws SQLException {
		mDbHelper = new TractorDBHelper(mContext);
		mDataBase = mDbHelper.getWritableDatabase();
	}

	@Override
	public synchronized void close() {
		// The null check lets close run even if openDataBase was never called.
		if (mDataBase != null)
			mDataBase.close();
		super.close();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		Log.d("DB","1111.......");
		db.execSQL(DATABASE_CREATE_FAVOURATE_TABLE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
	public String getFavouriteInfo(String diagramId,String brandKey){
		// returns the stored diagram id, or "-1" when the diagram is not a favourite
		String favouriteDiagramID = "-1";
		// The distinct query collapses duplicate rows. A match always returns the same text as
		// diagramId.
		Cursor cr = mDataBase.query(true, DATABASE_TABLE_FAVOURATE, new String[]{DIAGRAMID}, DIAGRAMID+"= ?"+" AND "+BRANDKEY+" = ?", new String[]{diagramId,brandKey}, null, null, null, null);
		// On no match moveToFirst is false and the "-1" default is returned.
		if (cr.moveToFirst()) {
			do {
				favouriteDiagramID = cr.getString(0);

			} while (cr.moveToNext());
		}
		if (cr != null && !cr.isClosed()) {
			cr.close();
		}				
		Log.e(" int getFavouriteInfo   ", ""+favouriteDiagramID);
		return favouriteDiagramID;
	}

	public void insertFavouriteData(String modelid,String imageid,String sectionid,String diagramname,String diagramid,String brandKey){
		Log.e("inside insertPolicyData", "inside insertPolicyData");
		ContentValues initialvalues = new ContentValues();
		initialvalues.put(MODELID, modelid);
		initialvalues.put(IMAGEID, imageid);
		initialvalues.put(SECTIONID, sectionid);
		initialvalues.put(DIAGRAMNAME, diagramname);
		initialvalues.put(DIAGRAMID, diagramid);
		initialvalues.put(BRANDKEY, brandKey);
		Log.e("inside insertPolicyData", "inside insertPolicyData");
		mDataBase.insert(DATABASE_TABLE_FAVOURATE, null, initialvalues);
	}

	/**
	 * Each array holds, in order, model id, image id, section id, diagram name and diagram id; the
	 * list is empty when the brand has none. String.valueOf turns a null brandKey into the text
	 * "null" instead of failing.
	 */
	public List<String[]> fetchFavouriteData(String brandKey){
		List<String[]> Favourite_data = new ArrayList<String[]>();
		Cursor cr = mDataBase.rawQuery("select "+MODELID+" , "+IMAGEID+" , "+SECTIONID+" , "+DIAGRAMNAME+" , "+DIAGRAMID+" from "+DATABASE_TABLE_FAVOURATE+" where "+BRANDKEY+" = ?",new String[]{String.valueOf(brandKey)});
		if (cr.moveToFirst()) {
			do {
				String[] str={cr.getString(0),cr.getString(1),cr.getString(2),cr.getString(3),cr.getString(4)}; 
				Favourite_data.add(str);	
			}while (cr.moveToNext());
		}
		if (cr != null && !cr.isClosed()) {
			cr.close();
		}
		for(int i=0;i<Favourite_data.size();i++){
			Log.e("fetchFavouriteData", ""+Favourite_data.get(i));
		}
		return Favourite_data;
	}
	/**
	 * Deletes every row matching both diagram id and brand key, so duplicate inserts of one
	 * favourite are removed together.
	 */
	public void deleteDiagramDetails(String diagid,String brandKey){
		mDataBase.delete(DATABASE_TABLE_FAVOURATE, DIAGRAMID+"= ?"+" AND "+BRANDKEY+" = ?",new String[]{diagid,brandKey});
	} 
}

/*
 * Opens the app's SQLite database and creates the five tables that the catalogue screens query:
 * specialties, sub-specialties, topics by specialty, topics by sub-specialty, and a table of
 * dates.
 */
package net.oblator.ypoeducation;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

public class DataBaseHelper extends SQLiteOpenHelper {

	public DataBaseHelper(Context context, String name, CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table if not exists Main_Services( id  integer,name text,photo text,count integer)");
		db.execSQL("create table if not exists Sub_Services( name  text,subspecilaty_name text,subspecilaty_id integer)");
		db.execSQL("create table if not exists BY_SPE_NAME( name  text ,topic_id integer,topic_name text,thumbnail text,duration text)");
		db.execSQL("create table if not exists BY_SUBSPE_NAME(  subspecilaty_name  text ,topic_id integer,topic_name text,thumbnail text,duration text,name  text)");
		db.execSQL("create table if not exists Date_Tab( ID integer primary key autoincrement,date  text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// An upgrade only re-runs the create statements. Each of them says "if not exists", so
		// tables that already exist keep their rows and their columns.
		onCreate(db);
	}
}

/*
 * Shows the sub-specialties of one specialty, read from the local database, under a header with
 * that specialty's name and image. onCreate fills the header either from intent extras or from a
 * row of MainActivity.alservices. It then passes the shown name to getSubDetails, which reads the
 * matching Sub_Services rows and the Main_Services photo and binds them to the list. Tapping a row
 * starts Some with the chosen sub-specialty. The header icons go back, go home, show the About
 * dialog, open an options dialog listing every service, or open a web page. Several fields are
 * static, so they hold whatever the most recent instance stored.
 */
package net.oblator.ypoeducation;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.ParseException;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubSpe extends Activity implements OnClickListener {

	ImageView ivhome, ivback, ivinfo, ivsettings, ivfooter, img_category;
	SubSpeAdapter csAdapter;
	MenuAdapter subAdapter;
	Dialog dialog;
	int spe_id;
	ListView list;
	public static String Count;
	/**
	 * Reset to an empty list on every onCreate and filled only by getSubSpe. Because it is static,
	 * a new SubSpe instance replaces the list an earlier one held.
	 */
	public static ArrayList<HashMap<String, String>> al;
	/**
	 * Reassigned on every onCreate, so the back handler and onResume scroll the view of whichever
	 * instance was created last.
	 */
	public static ScrollView mScrollView;
	String mResponse;
	/**
	 * True when the last response given to getSubSpe was null or empty.
	 */
	Boolean mboolean = false;
	int position, Count1, hint;
	TextView tv, tv_Spe, Sub_Spe_name;
	/**
	 * temp is shared: each getView stores the first image row's photo in it, and a menu tap stores
	 * the chosen service's photo. A row click sends whichever value was written last.
	 */
	String temp, SubSpe_name, menuspename;
	public static ArrayList<HashMap<String, String>> alSub_services;
	SQLiteDatabase SUBSERV_DB;
	ArrayList<HashMap<String, String>> al_serv_images;

	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// No title bar

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_sub_spe);

		al = new ArrayList<HashMap<String, String>>();

		mScrollView = (ScrollView) findViewById(R.id.scrollView1);
		tv = (TextView) findViewById(R.id.tv);
		Bundle mbundle = getIntent().getExtras();
		// A hint of 1 means the name and image link arrive as extras, as sent by the options menu
		// below. Any other value, including 0 for a missing extra, means "position" indexes
		// MainActivity.alservices. The intent must carry extras, or mbundle is null.
		hint = mbundle.getInt("mhint");
		tv_Spe = (TextView) findViewById(R.id.textviewSpe);
		img_category = (ImageView) findViewById(R.id.img_category);
		if (hint == 1) {
			String img_link = mbundle.getString("Key_img_link");
			Picasso.with(this).load(img_link)
					.placeholder(R.drawable.default_services).fit()
					.into(img_category);

			tv_Spe.setText(mbundle.getString("Key_name"));

		} else {

			position = mbundle.getInt("position");

			tv_Spe.setText(MainActivity.alservices.get(position).get("name"));

			// Integer.parseInt throws NumberFormatException if the stored count or id is not a
			// whole number, and onCreate stops there.
			Count1 = Integer.parseInt(MainActivity.alservices.get(position).get(
					"count"));
			Picasso.with(this)
					.load(MainActivity.alservices.get(position).get("photo"))
					.placeholder(R.drawable.default_services).fit()
					.into(img_category);

			spe_id = Integer.parseInt(MainActivity.alservices.get(position)
					.get("id"));
		}
		// The database handle is the static one opened by Activity_Splash. It must be non-null
		// before this activity starts, or the queries in getSubDetails cannot run.
		SUBSERV_DB = Activity_Splash.Splash_DB;

		list = (ListView) findViewById(R.id.list_SubSPe);

			// Both branches key the database lookup on the header text. That text must therefore
			// equal a value in the name column of Sub_Services and Main_Services, or the list
			// stays empty.
			getSubDetails(tv_Spe.getText().toString());
			
		

		ivhome = (ImageView) findViewById(R.id.img_home);
		ivback = (ImageView) findViewById(R.id.img_back);
		ivinfo = (ImageView) findViewById(R.id.ivinfo);
		ivsettings = (ImageView) findViewById(R.id.settings);
		ivfooter = (ImageView) findViewById(R.id.iv_footer);

		ivinfo.requestFocusFromTouch();
		ivsettings.setVisibility(View.VISIBLE);

		ivhome.setOnClickListener(this);
		ivback.setOnClickListener(this);
		ivinfo.setOnClickListener(this);
		ivsettings.setOnClickListener(this);
		ivfooter.setOnClickListener(this);

	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			// The scroll is posted to run on a later pass of the UI loop, and finish() is called
			// right after it.
			mScrollView.requestFocusFromTouch();
			mScrollView.post(new Runnable() {
				public void run() {

					mScrollView.scrollTo(0, tv.getTop());

				}
			});
			finish();
			break;

		case R.id.img_home:

			Intent i = new Intent(SubSpe.this, MainActivity.class);
			// With FLAG_ACTIVITY_CLEAR_TOP, a MainActivity already in the task is brought forward
			// and the activities above it are closed, so the back stack does not grow.
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			finish();
			break;

		case R.id.ivinfo:

			Util.showAboutApp(SubSpe.this);

			break;

		case R.id.settings:
			showDialog(SubSpe.this);

			break;

		case R.id.iv_footer:
			// The page opens in whatever app handles ACTION_VIEW for this address.
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri
					.parse("http://www.clinic-web-group.example"));
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;

		default:
			break;
		}

	}

	/**
	 * Returns true only when an active network exists that is both available and connected. Any
	 * exception, such as a SecurityException when the network-state permission is missing, gives
	 * false.
	 */
	public static boolean isNetworkAvailable(final Context context) {
		try {
			final ConnectivityManager connectivityManager = ((ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE));
			NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
			if (netInfo != null && netInfo.isAvailable()
					&& netInfo.isConnected()) {
				return true;
			} else
				return false;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Builds one row per map in al1 and starts Some when a row is clicked. Only the first entry of
	 * al_images is ever read.
	 */
	private class SubSpeAdapter extends BaseAdapter {

		public ArrayList<HashMap<String, String>> al1, al_images;
		LayoutInflater cslf1;
		private Context ctx1;

		public SubSpeAdapter(Context ct1,
				ArrayList<HashMap<String, String>> al_local,
				ArrayList<HashMap<String, String>> al_local_images) {
			ctx1 = ct1;
			al1 = al_local;
			al_images = al_local_images;
			cslf1 = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public int getCount() {

			return al1.size();
		}

		public Object getItem(int position) {

			// getItem returns the position itself, not the row's map.
			return position;
		}

		public long getItemId(int position) {

			return position;
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {
			if (convertView == null) {

				convertView = cslf1.inflate(R.layout.listrow2, null);
			}

			// Sub_Spe_name is an activity field, so after binding it refers to the last row drawn.
			Sub_Spe_name = (TextView) convertView.findViewById(R.id.tvSubSpe);

			LinearLayout lt = (LinearLayout) convertView
					.findViewById(R.id.lt_row2);

			HashMap<String, String> spedata = al1.get(position);

			// Every row reads the same first photo entry, whatever its position.
			HashMap<String, String> images = al_images.get(0);

			Sub_Spe_name.setText(spedata.get("subspecilaty_name").toString());

			temp = images.get("photo");

			// The listener is set again on every bind, so a recycled row captures its current
			// position rather than the one it was first inflated for.
			lt.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {

					HashMap<String, String> datapassing = al1.get(position);

					SubSpe_name = datapassing.get("subspecilaty_name");

					Intent i = new Intent(SubSpe.this, Some.class);
					// Sends the sub-specialty name, the specialty name from the header, and the
					// photo link last stored in temp.
					i.putExtra("hint", 2);
					i.putExtra("Key_name", SubSpe_name);
					i.putExtra("Key_sub_name", tv_Spe.getText().toString());
					i.putExtra("Key_img_link", temp);
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);
				}
			});

			return convertView;
		}
	}

	// Parse sub-specialties from a JSON response.
	public void getSubSpe(String response) {
		
		try {

			if (response == null || response.length() == 0) {

				mboolean = true;
			}

			else {

				mboolean = false;

			}

			// Null or empty input falls through this empty branch, so nothing is parsed and al is
			// left as it was.
			if (mboolean) {

			}

			else {

				JSONArray json = new JSONArray(response);

				// An empty array returns at once and leaves al unchanged.
				if (json.length() == 0) {
					return;
				}

				int iLen = json.length();

				for (int i = 0; i < iLen; i++) {

					HashMap<String, String> temp = new HashMap<String, String>();

					JSONObject json_data1 = json.getJSONObject(i);

					// Skips entries whose name is the text "null" in any letter case, which is
					// what getString gives for a JSON null.
					if (json_data1.getString("subspecilaty_name")
							.equalsIgnoreCase("null")) {

					} else {

						temp.put("subspecilaty_name",
								json_data1.getString("subspecilaty_name"));

						temp.put("subspecilaty_id",
								json_data1.getString("subspecilaty_id"));

						// Appends to al without clearing it, so calling getSubSpe twice adds the
						// rows twice.
						al.add(temp);

					}
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Get specialty images from the local DB by specialty name
	 */

	public void getspeimages(String spe_subname) {

		al_serv_images = new ArrayList<HashMap<String, String>>();
		String[] selectedCols = { "photo" };

		// Selects only the photo column of Main_Services rows whose name equals the argument. Each
		// row becomes one map keyed "photo", in cursor order.
		Cursor cursor_spe_image = SUBSERV_DB.query("Main_Services",
				selectedCols, "name" + " = ?",
				new String[] { spe_subname }, null, null, null);

		// With no matching row, al_serv_images stays empty.
		if (cursor_spe_image.getCount() > 0) {

			if (cursor_spe_image.moveToFirst()) {
				do {

					HashMap<String, String> spemap = new HashMap<String, String>();

					spemap.put("photo", cursor_spe_image.getString(0));
					al_serv_images.add(spemap);
				} while (cursor_spe_image.moveToNext());
			}
		}

		cursor_spe_image.close();
	}

	/**
	 * Get sub-specialty details from the local DB by specialty name
	 */

	public void getSubDetails(String Spe_subname) {
		
		
		// Each call builds a new list, so rows from an earlier call are dropped instead of added
		// to.
		alSub_services = new ArrayList<HashMap<String, String>>();

		String[] selectedCols = { "subspecilaty_name",
				"subspecilaty_id" };

		Cursor cursor_spe_subdetails = SUBSERV_DB.query("Sub_Services",
				selectedCols, "name" + " = ?",
				new String[] { Spe_subname }, null, null, null);

		if (cursor_spe_subdetails.getCount() > 0) {

			if (cursor_spe_subdetails.moveToFirst()) {
				do {

					HashMap<String, String> submap = new HashMap<String, String>();

					// Column indexes follow selectedCols: 0 is the name and 1 is the id.
					submap.put("subspecilaty_id",
							cursor_spe_subdetails.getString(1));
					submap.put("subspecilaty_name",
							cursor_spe_subdetails.getString(0));

					
					alSub_services.add(submap);
				} while (cursor_spe_subdetails.moveToNext());
			}
		}
		cursor_spe_subdetails.close();

		// Photos are read after the sub-specialty rows, so both lists are complete before the
		// adapter is built.
		getspeimages(Spe_subname);

		// Adapter

		csAdapter = new SubSpeAdapter(SubSpe.this,
				alSub_services, al_serv_images);
		list.setAdapter(csAdapter);
		Helper.getListViewSize(list);
	}

	// Options menu listing the services

	public void showDialog(Context c) {

		// Each call replaces the dialog field, and the listeners below dismiss whatever dialog the
		// field holds at that moment.
		dialog = new Dialog(c);

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Only the layout's own background shows.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(R.layout.option_menu);

		ListView lv = (ListView) dialog.findViewById(R.id.listView1);
		ImageView settings = (ImageView) dialog.findViewById(R.id.settings);
		settings.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		// Touches outside the dialog do not close it. Only the settings icon inside it, a list
		// tap, or the back key close it.
		dialog.setCanceledOnTouchOutside(false);

		// The list's size comes from alservices, and MenuAdapter.getView reads names from the same
		// list.
		lv.setAdapter(new MenuAdapter(SubSpe.this, MainActivity.alservices));
		WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
		// Places the dialog in the top-right corner of the screen.
		wmlp.gravity = Gravity.TOP | Gravity.RIGHT;

		dialog.getWindow().setAttributes(wmlp);

		lv.setOnItemClickListener(new OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view1,
					int position, long id) {

				// Compares the tapped row's text with every service name. Each match starts an
				// activity, so two services with the same name would start two.
				for (int i1 = 0; i1 < MainActivity.alservices.size(); i1++) {

					TextView t1 = (TextView) view1.findViewById(R.id.textView1);
					String c = t1.getText().toString();

					if (c.equals(MainActivity.alservices.get(i1).get("name"))) {

						menuspename = MainActivity.alservices.get(i1).get(
								"name");

						Count = MainActivity.alservices.get(i1).get("count");
						temp = MainActivity.alservices.get(i1).get("photo");

						// The count picks the target. For example, a count of "3" opens another
						// SubSpe with mhint 1, while "1" or "0" opens Some with hint 1 and the
						// matching index.
						int speCount = Integer.parseInt(Count);

						if (speCount > 1) {

							Intent intent = new Intent(SubSpe.this,
									SubSpe.class);
							intent.putExtra("mhint", 1);
							intent.putExtra("Key_name", menuspename);
							intent.putExtra("Key_img_link", temp);
							// No flags are set here, so the new SubSpe is stacked on top of this
							// one.
							startActivity(intent);

						} else {

							Intent intent = new Intent(SubSpe.this,
									Some.class);
							intent.putExtra("hint", 1);
							intent.putExtra("position", i1);
							intent.putExtra("Key_name", menuspename);
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent);
						}

					}

				}

				// Runs after the loop, whether or not any name matched.
				dialog.dismiss();
			}
		});

		dialog.show();

	}

	/**
	 * Builds the options rows. Its count comes from the list it is given, but getView reads names
	 * from MainActivity.alservices directly; showDialog passes that same list.
	 */
	private class MenuAdapter extends BaseAdapter {

		private Context ct1;
		LayoutInflater loi;
		ArrayList<HashMap<String, String>> al_local_subserv;

		public MenuAdapter(Context ct,
				ArrayList<HashMap<String, String>> al_subserv) {
			ct1 = ct;
			loi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			al_local_subserv = al_subserv;
		}

		public int getCount() {
			return al_local_subserv.size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = loi.inflate(R.layout.popup_lv_row, null);
			}

			TextView t1 = (TextView) convertView.findViewById(R.id.textView1);

			t1.setText(MainActivity.alservices.get(position).get("name"));

			return convertView;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Delegates to the default key handling; the back key therefore finishes the activity as
		// usual.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// On every return to the screen, including the first, the scroll view is moved so tv sits
		// at the top.
		tv.requestFocus();
		mScrollView.post(new Runnable() {
			public void run() {

				mScrollView.scrollTo(0, tv.getTop());

			}
		});
	}
}

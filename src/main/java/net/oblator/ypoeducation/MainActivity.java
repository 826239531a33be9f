/*
 * Shows a home screen that lists service categories from the Main_Services table and handles
 * account actions through option-menu dialogs. The login, change-password and forgot-password
 * dialogs check input and connectivity. Each then runs an AsyncTask that posts form fields to a
 * remote API and reads a JSON reply with a "success" field. Results move between dialog,
 * background task and UI through static fields such as Login_Result, Login_error_message and
 * User_Id. A failed attempt reopens the same dialog with the server's message. A saved-login flag
 * in the "loginPrefs" preferences restores the user fields at startup and decides which menu is
 * inflated.
 */
package net.oblator.ypoeducation;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;

import net.oblator.ypoeducation.subscription.SubscriptionListActivity;
import net.oblator.ypoeducation.subscription.SubscriptionVideosGrid;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class MainActivity extends Activity implements View.OnClickListener {

	public TextView Spe_name;
	public ImageView Spe_img;
	public LinearLayout lilt;
	ListView lv;
	/**
	 * Holds one map per Main_Services row, with keys id, name, photo and count. getServices
	 * rebuilds it and onResume reuses it. The "position" extra sent by Clicked_item is an index
	 * into this list.
	 */
	public static ArrayList<HashMap<String, String>> alservices;
	public static ArrayList<Bitmap> al_services_images;
	public TextView tv;
	public static ScrollView mScrollView;
	/**
	 * Count is the count column of the most recently tapped row, parsed to an int; mainCount is a
	 * static copy of the same value.
	 */
	public int Count;
	public static int mainCount;
	/**
	 * The literal string "null" marks "no error". The dialogs compare against it before showing
	 * text, and Cancel or a successful request resets it to that marker.
	 */
	public static String Login_error_message = "null";
	String name;
	ProgressDialog pDialog;
	ImageView ivfooter, ivinfo;

	String et_username, et_password;

	private SharedPreferences loginPreferences;
	private SharedPreferences.Editor loginPrefsEditor;
	/**
	 * These are filled either from loginPrefs in onCreate (when saveLogin is true) or from a
	 * successful login reply. User_Id is later sent with the change-password request.
	 */
	public static String User_Id, User_Mail, Name_User,Access_Level;

	/**
	 * Login_Result holds the "success" string of the last login or change-password reply, or null
	 * when the request or JSON parsing threw. onPostExecute treats only the exact string "true" as
	 * success.
	 */
	public static String Login_Result, success_message;
	public static String response, res;

	SQLiteDatabase MAIN_DB;
	UseAdapter csAdapter;
	public static String old_password, new_password, connewpassword;
	public static String forgot_password_email;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// Runs before anything else on the screen. It copies the named database file, if it
		// already exists, into the app's private DB_DEBUG directory.
		copyDatabase(MainActivity.this, "YPO_Education.db");

		ActionBar actionBar = getActionBar();
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setCustomView(R.layout.headerm);

		loginPreferences = getSharedPreferences("loginPrefs", MODE_PRIVATE);
		loginPrefsEditor = loginPreferences.edit();
		// saveLogin is written as true only after a successful login and is removed by the logout
		// dialog, which clears every key in loginPrefs.
		boolean saveLogin = loginPreferences.getBoolean("saveLogin", false);
		if (saveLogin == true) {
			User_Id = loginPreferences.getString("user_id", "");
			User_Mail = loginPreferences.getString("username", "");
			Name_User = loginPreferences.getString("name_user", "");
			Access_Level=loginPreferences.getString("access_level", "");
		}

		mScrollView = (ScrollView) findViewById(R.id.scrollView1);
		tv = (TextView) findViewById(R.id.tv);
		// Borrows the database handle that the splash activity keeps in a static field, so
		// getServices depends on that handle being open before this activity is created.
		MAIN_DB = Activity_Splash.Splash_DB;
		ivinfo = (ImageView) findViewById(R.id.ivinfo);
		ivfooter = (ImageView) findViewById(R.id.iv_footer);
		ivinfo.requestFocusFromTouch();
		ivfooter.setOnClickListener(this);
		ivinfo.setOnClickListener(this);
		lv = (ListView) findViewById(R.id.lv1);
		// Loads the list once per creation; later resumes reuse the cached rows instead of
		// querying again.
		getServices();

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ivinfo) {
			Util.showAboutApp(this);
		} else if (v.getId() == R.id.iv_footer) {
			Intent i = new Intent(Intent.ACTION_VIEW,
					Uri.parse("http://www.company.example"));
			// FLAG_ACTIVITY_CLEAR_TOP is set on the browser intent so the link is opened through
			// the standard ACTION_VIEW handler.
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
		}
	}

	/**
	 * Reads columns by index 0 to 3, so the table's column order must be id, name, photo, count.
	 * Both lists are recreated first, so calling this again replaces the rows instead of appending
	 * duplicates. Helper.getListViewSize is called after the adapter is set so that it sees the
	 * filled list.
	 */
	public void getServices() {
		alservices = new ArrayList<HashMap<String, String>>();
		al_services_images = new ArrayList<Bitmap>();
		Cursor c = null;
		try {
			c = MAIN_DB.rawQuery("Select * from  Main_Services", null);
		} catch (Exception ex) {

		}
		// An empty table skips the loop. The adapter is still created with an empty list, so the
		// list shows no rows.
		if (c.getCount() > 0) {

			if (c.moveToFirst()) {
				do {

					HashMap<String, String> map = new HashMap<String, String>();
					map.put("id", c.getString(0));
					map.put("name", c.getString(1));
					map.put("photo", c.getString(2));
					map.put("count", c.getString(3));

					alservices.add(map);

				} while (c.moveToNext());

			}
		}
		c.close();
		csAdapter = new UseAdapter(this, alservices);
		lv.setAdapter(csAdapter);
		Helper.getListViewSize(lv);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The adapter is rebuilt from the cached rows only when at least one row was loaded.
		if (alservices.size() > 0) {
			csAdapter = new UseAdapter(this, alservices);
			lv.setAdapter(csAdapter);
			Helper.getListViewSize(lv);
		}
		tv.requestFocus();
		// Posting the scroll delays it until after layout, so tv.getTop() holds its laid-out
		// position rather than the value it has before the first layout pass.
		mScrollView.post(new Runnable() {
			public void run() {
				mScrollView.scrollTo(0, tv.getTop());
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// The menu is chosen each time it is created. Login and logout call invalidateOptionsMenu
		// so this runs again and swaps between the logged-in and logged-out menus.
		boolean saveLogin = loginPreferences.getBoolean("saveLogin", false);
		if (saveLogin == true) {
			getMenuInflater().inflate(R.menu.mainactivity_second_menu, menu);
		} else {
			getMenuInflater().inflate(R.menu.mainactivity_menu, menu);
		}

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.login:
			showLoginDialog();
			return true;

		case R.id.action_logout:
			LogoutDialog();
			return true;

		case R.id.action_change_password:
			ChangePasswordDialog();
			return true;
			
		case R.id.subscription:
			// Access level "3" goes straight to the video grid, with both category ids cleared and
			// the title "My Subscription". Any other level opens the subscription list instead.
			if (Access_Level.equals("3")) {
				SubscriptionVideosGrid.Category_Id = "";
				SubscriptionVideosGrid.Sub_Category_Id = "";
				SubscriptionVideosGrid.title="My Subscription";
				Intent i = new Intent(getApplicationContext(), SubscriptionVideosGrid.class);
				startActivity(i);
			} else {
				Intent i = new Intent(getApplicationContext(),
						SubscriptionListActivity.class);
				startActivity(i);
			}

			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Every failure path calls this method again to build a fresh dialog, because pressing the
	 * positive button dismisses the current one. The typed values are not carried into the new
	 * dialog.
	 */
	private void showLoginDialog() {

		LayoutInflater li = LayoutInflater
				.from(MainActivity.this);
		View promptsView = li.inflate(R.layout.login_dialog, null);

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				MainActivity.this);
		// set login_dialog.xml to alertdialog builder
		alertDialogBuilder.setView(promptsView);

		final EditText user = (EditText) promptsView
				.findViewById(R.id.login_name);
		final EditText pass = (EditText) promptsView
				.findViewById(R.id.login_password);
		final TextView txt_error_message = (TextView) promptsView
				.findViewById(R.id.txt_error_message);
		TextView txt_forgotpassword = (TextView) promptsView
				.findViewById(R.id.txt_forgotpasword);

		alertDialogBuilder.setTitle("LOGIN");
		// Shows the message left by the previous attempt, either the local length check or the
		// server's "message" field from GetLogin.
		if (!Login_error_message.equals("null")) {
			txt_error_message.setText(Login_error_message);
		}

		// set dialog message
		alertDialogBuilder
				.setCancelable(false)
				.setPositiveButton("Login",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int id) {

								// The connectivity check accepts a connected Wi-Fi or mobile
								// network. Without one, a toast is shown and the dialog is rebuilt
								// empty.
								if(!hasConnectivity(MainActivity.this, false)){
									Toast.makeText(MainActivity.this, "No internet access... please connect.", Toast.LENGTH_LONG).show();
									showLoginDialog();
								}
								else{
									// get user data from the dialog
								et_username = user.getText().toString();
								et_password = pass.getText().toString();

								try {
									// Both fields need at least two characters. For example,
									// username "ab" with password "x" fails here and never reaches
									// the server.
									if (et_username.length() < 2
											|| et_password.length() < 2) {
										Login_error_message = "Invalid username or password";
										showLoginDialog();
									} else {
										// Handle login on the server
										new GetLogin().execute();
									}

								} catch (Exception e) {
									Toast.makeText(MainActivity.this,
											e.getMessage(), Toast.LENGTH_LONG)
											.show();
								}
								}

							}
						})
				.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								// Clearing the message on Cancel means the next login dialog opens
								// without a stale error.
								Login_error_message = "null";
								dialog.cancel();
							}
						});
		// The forgot-password link opens its own dialog while the login dialog stays on screen.
		txt_forgotpassword
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						showForgot_pwd_Dialog();
					}
				});
		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();

		// show it
		alertDialog.show();
	}

	/**
	 * Stores the entered address in the static forgot_password_email, which Get_Forgot_Password
	 * reads on its background thread. Validation errors here are shown as toasts rather than
	 * through Login_error_message.
	 */
	private void showForgot_pwd_Dialog() {

		LayoutInflater li = LayoutInflater.from(MainActivity.this);
		View promptsView = li.inflate(R.layout.forgotpwd_dialog, null);

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				MainActivity.this);
		// set forgotpwd_dialog.xml to alertdialog builder
		alertDialogBuilder.setView(promptsView);
		final EditText user = (EditText) promptsView
				.findViewById(R.id.login_name);
		alertDialogBuilder.setTitle("FORGOT PASSWORD");
		// set dialog message
		alertDialogBuilder
				.setCancelable(false)
				.setPositiveButton("Reset Password",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int id) {
								if(!hasConnectivity(MainActivity.this, false)){
									Toast.makeText(MainActivity.this, "No internet access... please connect.", Toast.LENGTH_LONG).show();
									showForgot_pwd_Dialog();
								}
								else{
								forgot_password_email = user.getText().toString();

								try {
									// Input shorter than two characters reopens the dialog instead
									// of sending a request.
									if (forgot_password_email.length() < 2) {
										Toast.makeText(MainActivity.this,
												"Invalid username",
												Toast.LENGTH_LONG).show();
										showForgot_pwd_Dialog();

									} else {

										new Get_Forgot_Password().execute();
									}

								} catch (Exception e) {
									Toast.makeText(MainActivity.this,
											e.getMessage(), Toast.LENGTH_LONG)
											.show();
								}
								}

							}
						})
				.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});
		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();

		// show it
		alertDialog.show();
	}

	/**
	 * The old password and the first new password must each be at least two characters. The
	 * confirmation entry is sent to the server as the new_password field, while the first entry
	 * goes as password.
	 */
	private void ChangePasswordDialog() {

		LayoutInflater li = LayoutInflater.from(MainActivity.this);
		View promptsView = li.inflate(R.layout.changepassword_dialog, null);

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				MainActivity.this);
		// set changepassword_dialog.xml to alertdialog builder
		alertDialogBuilder.setView(promptsView);
		final EditText et_old_password = (EditText) promptsView
				.findViewById(R.id.old_password);
		final EditText et_new_password = (EditText) promptsView
				.findViewById(R.id.new_password);
		final EditText et_connew_password = (EditText) promptsView
				.findViewById(R.id.connew_password);
		final TextView txt_error_message = (TextView) promptsView
				.findViewById(R.id.txt_error_message);

		alertDialogBuilder.setTitle("Change Password");
		// Shares Login_error_message with the login dialog, so a server message stored by
		// GetChangePassword appears here when the dialog is reopened.
		if (!Login_error_message.equals("null")) {
			txt_error_message.setText(Login_error_message);
		}

		// set dialog message
		alertDialogBuilder
				.setCancelable(false)
				.setPositiveButton("Update",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int id) {

								if(!hasConnectivity(MainActivity.this, false)){
									Toast.makeText(MainActivity.this, "No internet access... please connect.", Toast.LENGTH_LONG).show();
									ChangePasswordDialog();
								}
								else{
								old_password = et_old_password.getText()
										.toString();
								new_password = et_new_password.getText()
										.toString();
								connewpassword = et_connew_password.getText()
										.toString();

								try {
									if (old_password.length() < 2
											|| new_password.length() < 2) {
										Login_error_message = "Invalid password";
										ChangePasswordDialog();
									} else {
										// Handle ChangePassword on the server
										new GetChangePassword().execute();
									}

								} catch (Exception e) {
									Toast.makeText(MainActivity.this,
											e.getMessage(), Toast.LENGTH_LONG)
											.show();
								}
								}
							}
						})
				.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								Login_error_message = "null";
								dialog.cancel();
							}
						});
		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();

		// show it
		alertDialog.show();
	}

	/*
	 * Logout Dialog bOX
	 */
	void LogoutDialog() {
		// "Yes" clears all loginPrefs keys, including saveLogin, and refreshes the menu. The
		// static user fields keep their values in memory. "No" just dismisses the dialog.
		AlertDialog alertDialog = new AlertDialog.Builder(MainActivity.this)
		// Setting Dialog Message
				.setMessage("Are you sure you want to logout?")
				.setCancelable(false)
				// Setting YES Button
				.setPositiveButton("Yes",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								loginPrefsEditor.clear();
								loginPrefsEditor.commit();
								invalidateOptionsMenu();
								Toast.makeText(getApplicationContext(),
										"You have successfully logged out",
										Toast.LENGTH_LONG).show();
							}
						})

				// Setting NO Button
				.setNegativeButton("No", null).show();
	}

	/**
	 * Scans every network by type name and ignores networks that are not connected. With WiFiOnly,
	 * only Wi-Fi counts. Otherwise either type is enough. For example, with mobile data connected
	 * and Wi-Fi off, it returns true for WiFiOnly false and false for WiFiOnly true. If the lookup
	 * throws, it returns true, the initial value of isConnected.
	 */
	public static boolean hasConnectivity(Context c, boolean WiFiOnly) {
		boolean isConnected = true, isConnectedMobile = false, isConnectedWifi = false;
		try {
			ConnectivityManager connectivityManager = (ConnectivityManager) c
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo[] netInfoArray = connectivityManager
					.getAllNetworkInfo(); // this line need permission !
			for (NetworkInfo netInfo : netInfoArray) {

				if (netInfo.getTypeName().equalsIgnoreCase("WIFI")
						&& netInfo.isConnected())
					isConnectedWifi = true;
				if (netInfo.getTypeName().equalsIgnoreCase("MOBILE")
						&& netInfo.isConnected())
					isConnectedMobile = true;
			}

			// make sure WiFi is on
			if (WiFiOnly) {
				return isConnectedWifi;
			} else if (isConnectedWifi || isConnectedMobile) {
				return isConnected;
			} else {
				return false;
			}
		} catch (Exception ex) {
			return isConnected;
		}
	}

	/**
	 * Unlike hasConnectivity, this checks only the active network, which must be both available
	 * and connected. Any exception gives false.
	 */
	public static boolean isNetworkAvailable(Context c) {
		try {

			boolean isConnected = false; // Initial Value
			ConnectivityManager connectivityManager = (ConnectivityManager) c
					.getSystemService(Context.CONNECTIVITY_SERVICE);

			NetworkInfo activeNetwork = connectivityManager
					.getActiveNetworkInfo();
			if (activeNetwork != null && activeNetwork.isAvailable()
					&& activeNetwork.isConnected())
				isConnected = true;
			return isConnected;
		} catch (Exception ex) {
			ex.printStackTrace();
			return false;
		}
	}

	private class Get_Forgot_Password extends AsyncTask<Void, Void, Void> {

		/**
		 * Stays null when the post or JSON parsing throws, which onPostExecute treats the same as
		 * a failed reset.
		 */
		String this_response;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(MainActivity.this);
			pDialog.setMessage("Please wait...");
			pDialog.setCancelable(false);
			pDialog.show();

		}

		@Override
		protected Void doInBackground(Void... params) {

			ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("user_email",
					forgot_password_email));
			nameValuePairs.add(new BasicNameValuePair("func", "forgot-password"));
			nameValuePairs.add(new BasicNameValuePair("user_agent", "android"));
			nameValuePairs.add(new BasicNameValuePair("email",
					"apps@company.example"));
			nameValuePairs.add(new BasicNameValuePair("imei_no",
					Activity_Splash.android_id));
			nameValuePairs.add(new BasicNameValuePair("package",
					"net.oblator.ypoeducation"));
			try {

				response = CustomHttpClient.executeHttpPost(
						"https://api.company.example/api/", nameValuePairs);
				res = response.toString();
				// An empty reply is recorded as "false" without being parsed.
				if (res.isEmpty()) {
					this_response = "false";
				} else {
					Log.d("result", "" + res);
					JSONObject json = new JSONObject(res);
					this_response = json.getString("success");
				}

			} catch (Exception e) {

			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (pDialog.isShowing())
				pDialog.dismiss();

			// Only the exact string "true" shows the confirmation. A null, "false" or any other
			// value shows the wrong-email toast.
			if ("true".equals(this_response)) {

			    Toast.makeText(getApplicationContext(), "New password has been sent to your registered email, please check", Toast.LENGTH_LONG).show();
			} else {
			    Toast.makeText(getApplicationContext(), "Please enter correct email id", Toast.LENGTH_LONG).show();				
			}

		}

	}

	/**
	 * Sends the stored user id with the three password entries. On success it removes the
	 * "password" preference key and clears the error marker. On failure it reopens the
	 * change-password dialog.
	 */
	private class GetChangePassword extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(MainActivity.this);
			pDialog.setMessage("Please wait...");
			pDialog.setCancelable(false);
			pDialog.show();

		}

		@Override
		protected Void doInBackground(Void... params) {

			ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("user_id", User_Id));
			nameValuePairs.add(new BasicNameValuePair("old_password",
					old_password));
			nameValuePairs
					.add(new BasicNameValuePair("password", new_password));
			nameValuePairs.add(new BasicNameValuePair("new_password",
					connewpassword));
			nameValuePairs.add(new BasicNameValuePair("func", "change-password"));
			nameValuePairs.add(new BasicNameValuePair("user_agent", "android"));
			nameValuePairs.add(new BasicNameValuePair("email",
					"apps@company.example"));
			nameValuePairs.add(new BasicNameValuePair("imei_no",
					Activity_Splash.android_id));
			nameValuePairs.add(new BasicNameValuePair("package",
					"net.oblator.ypoeducation"));
			try {

				response = CustomHttpClient.executeHttpPost(
						"https://api.company.example/api/", nameValuePairs);
				res = response.toString();
				JSONObject json = new JSONObject(res);
				Login_Result = json.getString("success");
				if (Login_Result.equals("true")) {
					success_message = json.getString("message");

				} else {
					// Login_error_message is only set when a failure reply was parsed. If the
					// request itself threw, the dialog reopens showing whatever message was stored
					// before.
					Login_error_message = json.getString("message");
				}

			} catch (Exception e) {
				// Resetting to null keeps a "true" left over from an earlier login from being read
				// as success.
				Login_Result = null;
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (pDialog.isShowing())
				pDialog.dismiss();

			if ("true".equals(Login_Result)) {
				loginPrefsEditor.remove("password");
				loginPrefsEditor.commit();

				Toast.makeText(getApplicationContext(), success_message,
						Toast.LENGTH_LONG).show();
				Login_error_message = "null";
			} else {
				ChangePasswordDialog();
			}

		}

	}

	/**
	 * Binds each map in the given list to a list_row view, showing the name and loading the photo
	 * URL. A tap on the row's layout forwards the row position to Clicked_item.
	 */
	public class UseAdapter extends BaseAdapter {
		LayoutInflater li;
		Context ct;

		public ArrayList<HashMap<String, String>> al_services = null;

		public class ViewHolder {
			public ImageView Spe_img;
			public TextView Spe_name;
			public LinearLayout lilt;

		}

		public UseAdapter(Context ctx,
				ArrayList<HashMap<String, String>> hm_services) {
			ct = ctx;
			al_services = hm_services;
			li = (LayoutInflater) ctx
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		}

		@Override
		public int getCount() {
			return al_services.size();
		}

		@Override
		public Object getItem(int pos) {
			// Returns the position itself rather than the map. Clicked_item looks the map up again
			// by that index.
			return pos;
		}

		@Override
		public long getItemId(int pos) {
			return pos;
		}

		/**
		 * A single holder field is shared by all rows and overwritten on each getView call; the
		 * per-row holder lives in the view's tag.
		 */
		public ViewHolder holder = null;

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parentView) {
			View row = convertView;

			// A recycled row already carries its ViewHolder in its tag, so inflating and
			// findViewById are only needed for new rows.
			if (convertView == null) {
				row = li.inflate(R.layout.list_row, null);
				holder = new ViewHolder();

				holder.Spe_name = (TextView) row.findViewById(R.id.tvSpe);
				holder.Spe_img = (ImageView) row.findViewById(R.id.ivSpe);
				holder.lilt = (LinearLayout) row.findViewById(R.id.linerlt);

				row.setTag(holder);
			} else {
				holder = (ViewHolder) row.getTag();
			}

			// The listener is set again on every bind, because a recycled row may now show a
			// different position. The final position is captured for the click.
			holder.lilt.setOnClickListener(new android.view.View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int posi = (int) getItemId(position);
					Clicked_item(posi);

				}
			});

			// Also writes the row's views into the activity's public fields, so after scrolling
			// they refer to the last row bound.
			Spe_img = (ImageView) row.findViewById(R.id.ivSpe);
			Spe_name = (TextView) row.findViewById(R.id.tvSpe);
			lilt = (LinearLayout) row.findViewById(R.id.linerlt);
			HashMap<String, String> hm_map = al_services.get(position);
			Spe_name.setText(hm_map.get("name"));
			// Picasso shows default_services until the photo loads and resizes the image to fit
			// the ImageView.
			Picasso.with(MainActivity.this).load(hm_map.get("photo"))
					.placeholder(R.drawable.default_services).fit()
					.into(Spe_img);

			return row;
		}

		/**
		 * The count and id columns must be integer strings, or parseInt throws. A count above one
		 * opens SubSpe with mhint 2; otherwise Some is opened with hint 1. For example, count "3"
		 * goes to SubSpe, while "1" or "0" goes to Some. Both intents carry the row position.
		 */
		void Clicked_item(int pos) {
			HashMap<String, String> hm_map = al_services.get(pos);
			Count = Integer.parseInt(hm_map.get("count"));

			mainCount = Count;
			int category_id = Integer.parseInt(hm_map.get("id"));
			name = hm_map.get("name");

			if (Count > 1) {

				Intent i = new Intent(MainActivity.this, SubSpe.class);
				i.putExtra("mhint", 2);
				i.putExtra("position", pos);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);

			} else {
				Intent i = new Intent(MainActivity.this, Some.class);
				i.putExtra("hint", 1);
				i.putExtra("position", pos);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
			}

		}

	}

	/**
	 * Does nothing when the database file does not exist yet. Otherwise it overwrites
	 * DB_DEBUG/<name> with a byte copy. Any exception is swallowed, and the streams are closed
	 * again in the finally block.
	 */
	public static void copyDatabase(Context c, String DATABASE_NAME) {
		String databasePath = c.getDatabasePath(DATABASE_NAME).getPath();
		File f = new File(databasePath);
		OutputStream myOutput = null;
		InputStream myInput = null;
		Log.d("testing", " testing db path " + databasePath);
		Log.d("testing", " testing db exist " + f.exists());
		if (f.exists()) {
			try {
				File directory = c.getDir("DB_DEBUG", Context.MODE_PRIVATE);
				if (!directory.exists())
					directory.mkdir();
				// Open the debug copy as the output stream
				myOutput = new FileOutputStream(directory.getAbsolutePath()
						+ "/" + DATABASE_NAME);
				// Open your local db as the input stream
				myInput = new FileInputStream(databasePath);
				// transfer bytes from the inputfile to the outputfile
				byte[] buffer = new byte[1024];
				int length;
				// read returns -1 at end of file, so the loop stops there after writing each chunk
				// of up to 1024 bytes.
				while ((length = myInput.read(buffer)) > 0) {
					myOutput.write(buffer, 0, length);
				}
				// Close the streams
				myOutput.flush();
				try {
					if (myOutput != null) {
						myOutput.close();
					}
					if (myInput != null) {
						myInput.close();
					}
				} catch (Exception ex) {

				}
			} catch (Exception e) {

			} finally {
				try {
					if (myOutput != null) {
						myOutput.close();
					}
					if (myInput != null) {
						myInput.close();
					}
				} catch (Exception ex) {

				}
			}
		}
	}

	/**
	 * Posts the typed username and password along with fixed fields. A "true" reply fills the
	 * static user fields; any other reply stores the server message for the next dialog.
	 */
	private class GetLogin extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(MainActivity.this);
			pDialog.setMessage("Please wait...");
			pDialog.setCancelable(false);
			pDialog.show();

		}

		@Override
		protected Void doInBackground(Void... params) {

			ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("username", et_username));
			nameValuePairs.add(new BasicNameValuePair("password", et_password));
			nameValuePairs.add(new BasicNameValuePair("func", "login"));
			nameValuePairs.add(new BasicNameValuePair("user_agent", "android"));
			nameValuePairs.add(new BasicNameValuePair("email",
					"apps@company.example"));
			nameValuePairs.add(new BasicNameValuePair("imei_no",
					Activity_Splash.android_id));
			nameValuePairs.add(new BasicNameValuePair("package",
					"net.oblator.ypoeducation"));
			try {

				response = CustomHttpClient.executeHttpPost(
						"https://api.company.example/api/", nameValuePairs);
				res = response.toString();
				JSONObject json = new JSONObject(res);
				Login_Result = json.getString("success");
				if (Login_Result.equals("true")) {
					User_Id = json.getString("user_id");
					Name_User = json.getString("name_user");
					User_Mail = json.getString("user_mail");
					Access_Level = json.getString("access_level");

				} else {
					Login_error_message = json.getString("message");
				}

			} catch (Exception e) {
				Log.d("error", e.toString());
				Login_Result = null;
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (pDialog.isShowing())
				pDialog.dismiss();

			// Saves saveLogin, username, user id, name and access level, and removes any stored
			// "password" key. It then refreshes the menu so the logged-in entries appear.
			if ("true".equals(Login_Result)) {
				Login_error_message = "null";
				loginPrefsEditor.putBoolean("saveLogin", true);
				loginPrefsEditor.putString("username", et_username);
				loginPrefsEditor.remove("password");
				loginPrefsEditor.putString("user_id", User_Id);
				loginPrefsEditor.putString("name_user", Name_User);
				loginPrefsEditor.putString("access_level", Access_Level);
				loginPrefsEditor.commit();
				invalidateOptionsMenu();
				Toast.makeText(getApplicationContext(),
						"You have successfully logged in", Toast.LENGTH_LONG)
						.show();

			} else {
				// Failure, including a request that threw, reopens the login dialog, which shows
				// Login_error_message if it is set.
				showLoginDialog();
			}

		}

	}
}

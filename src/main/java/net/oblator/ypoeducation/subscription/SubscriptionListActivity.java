/*
 * Fetches the signed-in user's specialties from a remote API in the background and lists them as
 * rows with a name and an image. GetList posts the user and device ids, keeps the raw JSON in the
 * static response and the parsed rows in alservices, then binds UseAdapter and scrolls to tv.
 * Tapping a row stores the specialty id and titles in static fields of SubscriptionSubList and
 * SubscriptionVideosGrid, then runs Get_Sub_List. Get_Sub_List fills sub_alservices with the
 * categories whose spea_id matches the tapped id. If it found any, it opens SubscriptionSubList,
 * which reads that list directly; otherwise it opens SubscriptionVideosGrid.
 */
package net.oblator.ypoeducation.subscription;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

import net.oblator.ypoeducation.Activity_Splash;
import net.oblator.ypoeducation.CustomHttpClient;
import net.oblator.ypoeducation.Helper;
import net.oblator.ypoeducation.MainActivity;
import net.oblator.ypoeducation.R;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class SubscriptionListActivity extends Activity {
	ListView lv;
	/**
	 * alservices rows carry the keys id, name and photo; sub_alservices rows carry spea_id, id and
	 * name, and SubscriptionSubList takes sub_alservices as its list in onCreate, so it must be
	 * filled before that activity starts.
	 */
	public static ArrayList<HashMap<String, String>> alservices, sub_alservices;
	
	public static String res;
	/**
	 * Raw body of the last GetList call; Get_Sub_List reads its "category" array, so this must
	 * still hold that body when a row is tapped.
	 */
	public static String response;
	
	UseAdapter csAdapter;
	ProgressDialog pDialog;
	/**
	 * Id of the last tapped specialty, compared as a string against each category's spea_id.
	 */
	public static String Clicked_Item_Id;
	public static ScrollView mScrollView;
	public TextView tv;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_subscription_list);
		
		ActionBar mActionBar = getActionBar();
		mActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        mActionBar.setCustomView(R.layout.custom_actionbar);
        mActionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#b90f10")));
        TextView tx = (TextView)findViewById(R.id.textView1);
		tx.setText(MainActivity.Name_User);
		mScrollView = (ScrollView)findViewById(R.id.scrollView1);
		tv = (TextView)findViewById(R.id.tv);
		
		ImageView iv_footer = (ImageView)findViewById(R.id.iv_footer);
		iv_footer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.sample-site.example"));
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});
		ImageButton imgb = (ImageButton)findViewById(R.id.img_back);
		imgb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ImageButton imgb2 = (ImageButton)findViewById(R.id.img_home);
		imgb2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		
		lv=(ListView)findViewById(R.id.lv1);
		// Without connectivity no request is made, the list stays unbound and only a toast tells
		// the user.
		if (!MainActivity.hasConnectivity(SubscriptionListActivity.this,false)) {
			Toast.makeText(this, "No internet access... please connect.", Toast.LENGTH_LONG).show();
		} else {
			new GetList().execute();
		}
	}
	
	
	private class GetList extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// A new list per fetch, so rows from an earlier run are not appended a second time.
			alservices = new ArrayList<HashMap<String, String>>();
			pDialog = new ProgressDialog(SubscriptionListActivity.this);
			pDialog.setMessage("Please wait...");
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			final ArrayList<NameValuePair> nvp = new ArrayList<NameValuePair>();
			nvp.add(new BasicNameValuePair("user_id", MainActivity.User_Id));
			nvp.add(new BasicNameValuePair("func", "get-user-specilaty"));
			nvp.add(new BasicNameValuePair("user_agent", "android"));
			nvp.add(new BasicNameValuePair("email", "apps@sample-site.example"));
			nvp.add(new BasicNameValuePair("imei_no", Activity_Splash.android_id));
			nvp.add(new BasicNameValuePair("package", "net.oblator.ypoeducation"));
			try {
				response = CustomHttpClient.executeHttpPost("https://www.sample-site.example/api/", nvp);
				Log.d("result", response+"");
				// A null or empty body skips parsing and leaves alservices empty.
				if (response != null && response.length() != 0) {
					JSONObject json = new JSONObject(response);
					JSONArray jsonarray = json.getJSONArray("specilaty");
					// getString throws when a key is missing, and the catch below keeps the rows
					// already added: with four elements where element 2 lacks photo, only elements
					// 0 and 1 are listed.
					for (int i = 0; i < jsonarray.length(); i++) {
						HashMap<String, String> map = new HashMap<String, String>();
						JSONObject resultjson = jsonarray.getJSONObject(i);
						map.put("id", resultjson.getString("id"));
						map.put("name", resultjson.getString("name"));
						map.put("photo", resultjson.getString("photo"));
						
						alservices.add(map);
					}
				}
			} catch (Exception e) {
				Log.d("error", e.toString());
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (pDialog.isShowing())
				pDialog.dismiss();
			// With no rows nothing is bound and no message is shown beyond the dismissed dialog.
			if (!alservices.isEmpty()) {
				csAdapter = new UseAdapter(SubscriptionListActivity.this, alservices);
				lv.setAdapter(csAdapter);
				Helper.getListViewSize(lv);
				tv.requestFocus();
				// Posted so the scroll runs after layout, when tv.getTop() gives the measured
				// position rather than a value from before the list was sized.
				mScrollView.post(new Runnable() {
		                public void run() {
		                	mScrollView.scrollTo(0, tv.getTop());
		                }
		        });
			}
		}
	}
	
	public class UseAdapter extends BaseAdapter {
		LayoutInflater li;
		Context ct;
		public ArrayList<HashMap<String, String>> al_services;
		public UseAdapter(Context context, ArrayList<HashMap<String, String>> al) {
			ct = context;
			al_services = al;
			li = (LayoutInflater) ct.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		
		@Override
		public int getCount() {
			return al_services.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public ViewHolder holder = null;

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = li.inflate(R.layout.list_row, null);

				holder = new ViewHolder();
				holder.Spe_name=(TextView)convertView.findViewById(R.id.tvSpe);
				holder.Spe_img=(ImageView)convertView.findViewById(R.id.ivSpe);
				holder.lilt=(LinearLayout)convertView.findViewById(R.id.linerlt);
				
				convertView.setTag(holder);
			} 
			else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Set on every bind because convertView may be recycled from another row; the captured
			// final position makes the tap refer to the row now shown.
			holder.lilt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int pos = (int) getItemId(position);
					Clicked_item(pos);
				}
			});
			
			HashMap<String, String> hm = al_services.get(position);
			
			holder.Spe_name.setText(hm.get("name"));
			// The placeholder shows until the photo loads, and fit() scales the image to the
			// ImageView's measured size.
			Picasso.with(SubscriptionListActivity.this).load(hm.get("photo")).placeholder(R.drawable.default_services).fit().into(holder.Spe_img);
			return convertView;
		}
		
		/**
		 * The static fields are set before the task starts because Get_Sub_List and both following
		 * screens read them.
		 */
		void Clicked_item(int pos) {
			HashMap<String, String> hm = al_services.get(pos);
			Clicked_Item_Id = hm.get("id");
			SubscriptionSubList.title = hm.get("name");
			SubscriptionVideosGrid.title = hm.get("name");
			new Get_Sub_List().execute();
		}

		public class ViewHolder {
			public TextView Spe_name;
			public ImageView Spe_img;
			public LinearLayout lilt;
		}
	}
	
	/**
	 * Runs only after GetList has stored response and Clicked_item has set Clicked_Item_Id.
	 * It parses response again and makes no network call.
	 */
	private class Get_Sub_List extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			sub_alservices = new ArrayList<HashMap<String, String>>();
			pDialog = new ProgressDialog(SubscriptionListActivity.this);
			pDialog.setMessage("Please wait...");
			pDialog.setCancelable(false);
			pDialog.show();
		}
		@Override
		protected Void doInBackground(Void... arg0) {
			// collect the categories that belong to the selected specialty
			try {
				// If response is null or has no "category" array, the catch leaves sub_alservices
				// empty and onPostExecute opens the video grid.
				JSONObject json = new JSONObject(response);
				JSONArray jsonarray = json.getJSONArray("category");
				for (int i = 0; i < jsonarray.length(); i++) {
					HashMap<String, String> map = new HashMap<String, String>();
					JSONObject resultjson = jsonarray.getJSONObject(i);
					// With Clicked_Item_Id "7", a category with spea_id "7" is kept and one with
					// "8" is skipped.
					if (Clicked_Item_Id.equals(resultjson.getString("spea_id"))) {
						map.put("spea_id", resultjson.getString("spea_id"));
						map.put("id", resultjson.getString("id"));
						map.put("name", resultjson.getString("name"));
						sub_alservices.add(map);
					}
				}
			} catch (Exception e) {
				Log.d("error", e.toString());
			}
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (pDialog.isShowing())
				pDialog.dismiss();
			SubscriptionVideosGrid.Category_Id = ""+Clicked_Item_Id;
			// Cleared so that a sub-category id left from an earlier visit does not carry into
			// this specialty; SubscriptionSubList sets it again on a row tap.
			SubscriptionVideosGrid.Sub_Category_Id = "";
			// Categories found lead to the category list, none lead straight to the videos for the
			// specialty id in Category_Id.
			if (sub_alservices.size()>0) {
				Intent i = new Intent(getApplicationContext(), SubscriptionSubList.class);
				startActivity(i);
			}
			else {
				Intent i = new Intent(getApplicationContext(), SubscriptionVideosGrid.class);
				startActivity(i);
			}
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
}

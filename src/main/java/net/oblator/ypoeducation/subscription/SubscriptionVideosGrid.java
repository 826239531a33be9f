/*
 * Shows the logged-in user's videos in a grid. onCreate fills the action bar with the user's name
 * and the title, and only when there is connectivity does it start GetVideos. On the main thread,
 * that task resets alvideos and shows a progress dialog. In the background, it posts the user,
 * category and device fields and parses the reply's videos array. Back on the main thread, it
 * dismisses the dialog and sets VideoAdapter, which draws each entry's name and thumbnail. Without
 * connectivity only a toast shows, and the grid gets no adapter.
 */
package net.oblator.ypoeducation.subscription;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

import net.oblator.ypoeducation.Activity_Splash;
import net.oblator.ypoeducation.CustomHttpClient;
import net.oblator.ypoeducation.MainActivity;
import net.oblator.ypoeducation.R;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Grid of the user's videos for Category_Id and Sub_Category_Id (empty means all the user's
 * videos), which its callers set before starting it.
 */
public class SubscriptionVideosGrid extends Activity {
	GridView grid;
	/**
	 * Filled by GetVideos in the background. VideoAdapter reads it only after onPostExecute sets
	 * the adapter.
	 */
	public static ArrayList<HashMap<String, String>> alvideos;
	/**
	 * These are static inputs rather than intent extras. onCreate reads title, and doInBackground
	 * reads the two ids.
	 */
	public static String Category_Id, Sub_Category_Id, title;
	public static String response;
	ProgressDialog pDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_subscription_videos_grid);

		ActionBar mActionBar = getActionBar();
		mActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		mActionBar.setCustomView(R.layout.custom_actionbar);
		mActionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#b90f10")));
		TextView tx = (TextView)findViewById(R.id.textView1);
		tx.setText(MainActivity.Name_User);
		TextView tx_title = (TextView)findViewById(R.id.title);
		tx_title.setText(title);

		grid = (GridView)findViewById(R.id.grid);
		if (!MainActivity.hasConnectivity(SubscriptionVideosGrid.this, false)) {
			Toast.makeText(this, "No internet access... please connect.", Toast.LENGTH_LONG).show();
		} else {
			new GetVideos().execute();
		}
	}

	private class GetVideos extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// A fresh list on each run, so entries from an earlier grid are not shown again.
			alvideos = new ArrayList<HashMap<String, String>>();
			pDialog = new ProgressDialog(SubscriptionVideosGrid.this);
			pDialog.setMessage("Please wait...");
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			final ArrayList<NameValuePair> nvp = new ArrayList<NameValuePair>();
			nvp.add(new BasicNameValuePair("user_id", MainActivity.User_Id));
			nvp.add(new BasicNameValuePair("category_id", Category_Id));
			nvp.add(new BasicNameValuePair("sub_category_id", Sub_Category_Id));
			nvp.add(new BasicNameValuePair("func", "get-user-videos"));
			nvp.add(new BasicNameValuePair("user_agent", "android"));
			nvp.add(new BasicNameValuePair("email", "apps@sample-site.example"));
			nvp.add(new BasicNameValuePair("imei_no", Activity_Splash.android_id));
			nvp.add(new BasicNameValuePair("package", "net.oblator.ypoeducation"));
			try {
				// Throws on a network error or an HTTP error status, since HttpURLConnection's
				// input stream fails for those. The catch below logs it, and alvideos stays empty.
				response = CustomHttpClient.executeHttpPost("https://www.sample-site.example/api/", nvp);
				Log.d("result", response+"");
				// The reply must be a JSON object with a "videos" array whose items each have an
				// id, a name and a thumbnail. A missing field throws, and any items parsed before
				// it stay in the list.
				if (response != null && response.length() != 0) {
					JSONArray jsonarray = new JSONObject(response).getJSONArray("videos");
					for (int i = 0; i < jsonarray.length(); i++) {
						HashMap<String, String> map = new HashMap<String, String>();
						JSONObject resultjson = jsonarray.getJSONObject(i);
						map.put("id", resultjson.getString("id"));
						map.put("name", resultjson.getString("name"));
						map.put("thumbnail", resultjson.getString("thumbnail"));
						alvideos.add(map);
					}
				}
			} catch (Exception e) {
				// Errors are only logged. onPostExecute still runs, so the dialog closes and an
				// empty or partial grid shows.
				Log.d("error", e.toString());
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (pDialog.isShowing())
				pDialog.dismiss();
			// The adapter is set here, on the main thread, once the background loop has finished,
			// so the grid never reads alvideos while it is still being filled.
			grid.setAdapter(new VideoAdapter());
		}
	}

	private class VideoAdapter extends BaseAdapter {
		LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		@Override
		public int getCount() {
			return alvideos.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled. Both the name and the image are set on every call.
			if (convertView == null) {
				convertView = li.inflate(R.layout.list_row, null);
			}
			HashMap<String, String> hm = alvideos.get(position);
			((TextView)convertView.findViewById(R.id.tvSpe)).setText(hm.get("name"));
			Picasso.with(SubscriptionVideosGrid.this).load(hm.get("thumbnail")).placeholder(R.drawable.default_services).fit().into((ImageView)convertView.findViewById(R.id.ivSpe));
			return convertView;
		}
	}
}

/*
 * Builds one topic list screen from the local database. onCreate picks the table and filter from
 * the intent's hint and copies each matching row into the static al_topics. TopicAdapter then
 * renders that list, with Picasso loading each thumbnail. The screen reads the handle
 * Activity_Splash.Splash_DB, and for any hint other than 2 it also reads MainActivity.alservices,
 * so both must be set before it starts.
 */
package net.oblator.ypoeducation;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Screen listing the topics of a specialty (hint 1, "position" indexes MainActivity.alservices) or
 * of a sub-specialty (hint 2, "Key_name" within the specialty "Key_sub_name"), read from the
 * tables that the splash screen fills.
 */
public class Some extends Activity {

	ListView list;
	TextView tv_Spe;
	ImageView img_category;
	int hint, position;
	/**
	 * Rows of the screen, each a map with the keys topic_name, duration and thumbnail.
	 * TopicAdapter indexes it directly.
	 */
	public static ArrayList<HashMap<String, String>> al_topics;
	SQLiteDatabase TOPICS_DB;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_some);

		tv_Spe = (TextView) findViewById(R.id.textviewSpe);
		img_category = (ImageView) findViewById(R.id.img_category);
		list = (ListView) findViewById(R.id.list_SubSPe);
		TOPICS_DB = Activity_Splash.Splash_DB;

		// The order matters: the loop below reads index 0 as the name, 1 as the duration and 2 as
		// the thumbnail.
		String[] topicCols = { "topic_name", "duration", "thumbnail" };
		String img_link;
		Cursor cursor_topics;
		Bundle mbundle = getIntent().getExtras();
		hint = mbundle.getInt("hint");
		// Any other hint takes the specialty branch, including a missing extra, which getInt reads
		// as 0.
		if (hint == 2) {
			tv_Spe.setText(mbundle.getString("Key_name"));
			img_link = mbundle.getString("Key_img_link");
			// Both arguments must match, so a sub-specialty name used under two specialties yields
			// only the rows filed under Key_sub_name.
			cursor_topics = TOPICS_DB.query("BY_SUBSPE_NAME", topicCols,
					"subspecilaty_name = ? and name = ?", new String[] {
							mbundle.getString("Key_name"),
							mbundle.getString("Key_sub_name") }, null, null, null);
		} else {
			position = mbundle.getInt("position");
			HashMap<String, String> spe = MainActivity.alservices.get(position);
			tv_Spe.setText(spe.get("name"));
			img_link = spe.get("photo");
			// The splash screen files the topics of a specialty whose count is 0 or less in
			// BY_SPE_NAME, the others in BY_SUBSPE_NAME.
			String table = Integer.parseInt(spe.get("count")) <= 0 ? "BY_SPE_NAME" : "BY_SUBSPE_NAME";
			// For example, a specialty with count "0" is looked up in BY_SPE_NAME and one with "2"
			// in BY_SUBSPE_NAME. parseInt throws on a count that is not a number.
			cursor_topics = TOPICS_DB.query(table, topicCols, "name = ?",
					new String[] { spe.get("name") }, null, null, null);
		}
		Picasso.with(this).load(img_link)
				.placeholder(R.drawable.default_services).fit()
				.into(img_category);

		al_topics = new ArrayList<HashMap<String, String>>();
		// moveToFirst is false on an empty result, so al_topics stays empty and the list shows no
		// rows.
		if (cursor_topics.moveToFirst()) {
			do {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("topic_name", cursor_topics.getString(0));
				map.put("duration", cursor_topics.getString(1));
				map.put("thumbnail", cursor_topics.getString(2));
				al_topics.add(map);
			} while (cursor_topics.moveToNext());
		}
		// The rows are already copied into maps, so the cursor can be closed before the adapter is
		// set.
		cursor_topics.close();
		list.setAdapter(new TopicAdapter());
	}

	private class TopicAdapter extends BaseAdapter {

		LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		public int getCount() {
			return al_topics.size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// A recycled row is reused as it is. Both texts and the image are set below on
				// every call, so nothing from its earlier position remains.
				convertView = li.inflate(R.layout.topic_row, null);
			}
			HashMap<String, String> topic = al_topics.get(position);
			((TextView) convertView.findViewById(R.id.tvTopic)).setText(topic.get("topic_name"));
			((TextView) convertView.findViewById(R.id.tvDuration)).setText(topic.get("duration"));
			Picasso.with(Some.this).load(topic.get("thumbnail"))
					.placeholder(R.drawable.default_services).fit()
					.into((ImageView) convertView.findViewById(R.id.ivTopic));
			return convertView;
		}
	}
}

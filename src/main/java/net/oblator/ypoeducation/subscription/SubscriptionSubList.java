/*
 * Lists the categories that SubscriptionListActivity filtered for the chosen specialty, under the
 * title it set before launch. onCreate takes the shared static list and sets up the header and
 * buttons. onResume binds the list each time the screen comes to the front and scrolls to tv.
 * Tapping a row stores the category id and a combined title in SubscriptionVideosGrid's static
 * fields and opens that grid. Home returns to MainActivity.
 */
package net.oblator.ypoeducation.subscription;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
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

import java.util.ArrayList;
import java.util.HashMap;

import net.oblator.ypoeducation.Helper;
import net.oblator.ypoeducation.MainActivity;
import net.oblator.ypoeducation.R;

public class SubscriptionSubList extends Activity {
	ListView lv;
	/**
	 * Assigned the same list object as SubscriptionListActivity.sub_alservices; rows carry
	 * spea_id, id and name.
	 */
	public static ArrayList<HashMap<String, String>> alservices;
	public static String res;
	
	UseAdapter csAdapter;
	public static ScrollView mScrollView;
	/**
	 * Set by SubscriptionListActivity before launch; shown as the header and used as the prefix of
	 * the grid title.
	 */
	public static String title;
	public TextView tv;
	public TextView tx_title;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_subscription_sub_list);
		alservices = SubscriptionListActivity.sub_alservices;
		
		ActionBar mActionBar = getActionBar();
		mActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        mActionBar.setCustomView(R.layout.custom_actionbar);
        mActionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#b90f10")));
        TextView tx = (TextView)findViewById(R.id.textView1);
		tx.setText(MainActivity.Name_User);
		mScrollView = (ScrollView)findViewById(R.id.scrollView1);
		tv = (TextView)findViewById(R.id.tv);
		tx_title = (TextView)findViewById(R.id.title);
		tx_title.setText(title);
		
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
				// FLAG_ACTIVITY_CLEAR_TOP brings an existing MainActivity forward and finishes the
				// activities above it in the task; finish() also ends this one.
				Intent i = new Intent(getApplicationContext(), MainActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
				finish();
			}
		});
		
		
		lv=(ListView)findViewById(R.id.lv1);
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
				convertView = li.inflate(R.layout.listrow2, null);

				holder = new ViewHolder();
				holder.Spe_name=(TextView)convertView.findViewById(R.id.tvSubSpe);
				holder.lilt=(LinearLayout)convertView.findViewById(R.id.lt_row2);
				
				convertView.setTag(holder);
			} 
			else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Reattached on each bind because recycled rows must report the position they now
			// show.
			holder.lilt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int pos = (int) getItemId(position);
					Clicked_item(pos);
				}
			});
			
			HashMap<String, String> hm = al_services.get(position);
			
			holder.Spe_name.setText(hm.get("name"));
			return convertView;
		}
		
		void Clicked_item(int pos) {
			HashMap<String, String> hm = al_services.get(pos);
			// Only the sub-category id changes here; Category_Id keeps the specialty id set by
			// SubscriptionListActivity.
			SubscriptionVideosGrid.Sub_Category_Id = ""+hm.get("id");
			// A title "A" and a row named "B" give the grid the title "A - B".
			SubscriptionVideosGrid.title = title+ " - " +hm.get("name");
			Intent i = new Intent(getApplicationContext(), SubscriptionVideosGrid.class);
			startActivity(i);
		}

		public class ViewHolder {
			public TextView Spe_name;
			public LinearLayout lilt;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The adapter is rebuilt on every resume; an empty list leaves lv without an adapter, but
		// the scroll below still runs.
		if (alservices.size()>0) {
			csAdapter = new UseAdapter(SubscriptionSubList.this, alservices);
			lv.setAdapter(csAdapter);
			Helper.getListViewSize(lv);
		}
		tv.requestFocus();
		// Posted so the scroll uses tv's position after layout has been measured.
		mScrollView.post(new Runnable() {
                public void run() {
                	mScrollView.scrollTo(0, tv.getTop());
                }
        });
	}
}

/*
 * Shows a splash screen whose background follows the screen's shape, then decides whether the
 * video catalogue cached in SQLite can be used or must be fetched again before MainActivity opens.
 * On first run, when no ypovideospref preferences file exists yet, GetCatalogue posts to the
 * catalogue service. It flattens the returned JSON into the static lists, writes them into five
 * tables through the add methods, and records success in preferences. On later runs GetDate
 * fetches the server's modification date and compares it with the one stored in Date_Tab: an equal
 * date opens MainActivity at once, and a different one drops and recreates the tables and runs
 * GetCatalogue. Both tasks pass their results through the activity's fields (the lists, json_Date,
 * mHint, mDateHint and Splash_DB), because every doInBackground path returns null.
 */
package net.oblator.ypoeducation;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.ParseException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that stays open only until one of the tasks decides where to go; every route to
 * MainActivity sets FLAG_ACTIVITY_CLEAR_TOP and finishes this activity.
 */
public class Activity_Splash extends Activity { 
	
	/**
	 * Specialties, one map per catalogue entry with the id, name, photo and count keys; filled by
	 * GetCatalogue, copied into Main_Services by addServices, and set to null when a download is
	 * cancelled.
	 */
	static public ArrayList<HashMap<String, String>> al;
	 /**
	  * Topics of specialties whose count is zero or less, each tagged with the specialty name;
	  * written to BY_SPE_NAME by addTopics1.
	  */
	 static public ArrayList<HashMap<String, String>> al_topics;
	 /**
	  * Topics under named subspecialties of specialties whose count is above zero, carrying both
	  * names; written to BY_SUBSPE_NAME by addTopics2.
	  */
	 static public ArrayList<HashMap<String, String>> al_topics2;
	 /**
	  * Named subspecialties with their parent specialty name and their id; written to Sub_Services
	  * by addSub_Services.
	  */
	 static public ArrayList<HashMap<String, String>> al_services;
	 /**
	  * Writable handle shared by both tasks and every add method; reopened on each onCreate.
	  */
	 static public SQLiteDatabase Splash_DB;
	 /**
	  * Secure Android ID read in onCreate and sent with the catalogue request as the imei_no
	  * field.
	  */
	 static public String android_id;
	 /**
	  * Endpoint returning a JSON array of objects with a date field; read by both GetDate and
	  * addDate.
	  */
	 public String Serv_DateModifiedURl="http://www.videoportal.example/appapi/date.php";
	 /**
	  * JSON field names for specialties; the same strings serve as map keys and, in the add
	  * methods, as column names.
	  */
	 static public	final String Key_Spe_name="name";
	 static public	final String Key_Spe_Id="id";
	 static public	final String Key_Spe_count="count";
	 static public	final String Key_Spe_img="photo";
	 
	 /**
	  * Name of the array of subspecialties inside each specialty object.
	  */
	 static public	final String Key_Sub_spe="subspecilaty";
	 
	 static public	final String Key_Sub_Spe_Name="subspecilaty_name";
	 static public	final String Key_Sub_Spe_Id="subspecilaty_id";
	 /**
	  * Name of the array of topics inside each subspecialty object; the constants after it name a
	  * topic's fields.
	  */
	 static public	final String Key_Sub_topics="topics";
	 static public	final String Key_Sub_Top_Id="topic_id";
	 static public	final String Key_Sub_Top_Name="topic_name";
	 static public	final String Key_Sub_Top_duration="duration";
	 static public	final String Key_Sub_Top_back_image="thumbnail";
	 
	 /**
	  * Field read from each object of the date endpoint's array.
	  */
	 static public	final String Key_Date_Mod="date";
	 DataBaseHelper dbHelper;
	 RelativeLayout splashscreen;
	 int orientation;
	/**
	 * Last raw catalogue response; static, so it outlives this activity instance.
	 */
	public static String res,response;
	GetDate mGetDate;
	GetCatalogue mGetCatalogue;
	LinearLayout ll_prgs;
	/**
	 * mResponse is the catalogue body being parsed, json_Date the server date from the last array
	 * element read, and DB_Date the date stored in Date_Tab.
	 */
	String mResponse,json_Date,DB_Date;
	Boolean mboolean=false;
	 /**
	  * Set to "zero" when the catalogue body is empty or addDate gets no date;
	  * GetCatalogue.onPostExecute then discards all tables. It starts as the text "null", not a
	  * null reference, so equals calls on it cannot throw.
	  */
	 String mHint="null";
	 /**
	  * Set to "zero" by GetDate when the date array is empty, which sends the user on with the
	  * cached data.
	  */
	 String mDateHint="null";
	 /**
	  * Opened only after a successful catalogue download, to write the flag whose file marks the
	  * cache as filled.
	  */
	 SharedPreferences csSharedPrefs = null;
	 SharedPreferences.Editor csEdit = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_splash);
	 // Kept in a static field so GetCatalogue.doInBackground can send it.
	 android_id = Settings.Secure.getString(getContentResolver(), 
            Settings.Secure.ANDROID_ID);  
	
	    ll_prgs=(LinearLayout)findViewById(R.id.ll_Progress);
		splashscreen=(RelativeLayout)findViewById(R.id.splashscreen);
		// Opened writable once here; every later read and write in this class goes through
		// Splash_DB.
		dbHelper=new DataBaseHelper(getApplicationContext(), "YPO_Education.db", null, 2);
		Splash_DB=dbHelper.getWritableDatabase();
		  // Fresh lists on each launch; GetCatalogue appends to them and the add methods read
		  // them.
		  al=new ArrayList<HashMap<String,String>>();
		  al_services=new ArrayList<HashMap<String,String>>();
		  al_topics=new ArrayList<HashMap<String,String>>();
		  al_topics2=new ArrayList<HashMap<String,String>>();
		
		// getScreenOrientation also stores this value in the orientation field itself.
		orientation=getScreenOrientation();
		
		try {
	 		// Square and undefined shapes fall back to the portrait image; failures to load the
	 		// image, out-of-memory included, are only logged so the splash still goes on.
	 		if(orientation == Configuration.ORIENTATION_PORTRAIT){
	 			
					  splashscreen.setBackgroundResource(R.drawable.ypo_videos1);
					
	 		     }
	 		    else if(orientation == Configuration.ORIENTATION_LANDSCAPE)
	 		    {
	 		    	splashscreen.setBackgroundResource(R.drawable.ypo_videos);
	 		    	
	 		    }
	 		   
	 			else{
	 				 splashscreen.setBackgroundResource(R.drawable.ypo_videos1);
	 				
	 			}
			
		} catch (NullPointerException  e) {
			e.printStackTrace();
		}catch (OutOfMemoryError e) {
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}
		
		
	
		// The file appears only after GetCatalogue.onPostExecute commits the ypovideospref
		// preferences, so its presence means a full catalogue was stored earlier.
		File file = new File("//data//data//"+getPackageName()+"//shared_prefs//ypovideospref.xml");
	 	 boolean value=file.exists();
	 	 Log.d("value",""+value);
		// Cached catalogue present: with a network, check the server date; without one, go
		// straight on with the cached data.
		if(value==true)
	    {
	    	if(isNetworkAvailable(Activity_Splash.this)==true)
	    	{
	    		try
	    		{
	    			mGetDate=new GetDate();
	    			mGetDate.execute();
	    		}catch (Exception e) 
	    			{
	    			e.printStackTrace();
	    			}
	    	}else{
	    		ll_prgs.setVisibility(View.GONE);
	    		Intent intent=new Intent(Activity_Splash.this,MainActivity.class);
	 			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	 			startActivity(intent);
	 			finish();
	    		
	    		 }
	    }else{
	    	// No cache yet, so a network is required; without one the activity stays on the splash
	    	// and only shows a dialog.
	    	if(isNetworkAvailable(Activity_Splash.this)==true)
	    	{
	    		try
	    		{
	    			mGetCatalogue=new GetCatalogue();
	    			mGetCatalogue.execute();
	    		}catch (Exception e) 
	    			{
	    			e.printStackTrace();
	    			}
	    	}else{
				String message="The App cannot open the page because your phone is not connected to the internet";
				CustomeDialogDis.show(Activity_Splash.this, message);
			}
	    }
	
		
		
		
	}
	
	
	
	
	/**
	 * Downloads the full catalogue and flattens its three levels (specialty, subspecialty, topic)
	 * into the static lists. It writes them to the database on the background thread, then on the
	 * UI thread either records success and opens MainActivity or reports failure.
	 * mAsyncCancelledHint starts true and turns false in onCancelled. Each loop level checks it
	 * and isCancelled() so that a cancelled download stops early.
	 */
	private class GetCatalogue extends AsyncTask<String, String, String>
	{    
		  private boolean mAsyncCancelledHint=true;
		
		@Override
	protected void onPreExecute() {
	       // Progress row shown for the whole download and hidden again in onPostExecute.
	       ll_prgs.setVisibility(View.VISIBLE);
			super.onPreExecute();
		}
		@Override
		protected void onCancelled() {
			super.onCancelled();
			mGetCatalogue.cancel(true);
			mAsyncCancelledHint=false;
			al_services=null;
			al=null;
			al_topics=null;
			al_topics2=null;
			Splash_DB.execSQL("DROP TABLE IF EXISTS Date_Tab");
			Splash_DB.execSQL("DROP TABLE IF EXISTS Main_Services");
			Splash_DB.execSQL("DROP TABLE IF EXISTS Sub_Services");
			Splash_DB.execSQL("DROP TABLE IF EXISTS BY_SPE_NAME");
			Splash_DB.execSQL("DROP TABLE IF EXISTS BY_SUBSPE_NAME");
			
			// Same schema as the two other recreate blocks in this class; a column change must be
			// made in all three.
			Splash_DB.execSQL("create table if not exists Main_Services( id  integer,name text,photo text,count integer)");
			Splash_DB.execSQL("create table if not exists Sub_Services( name  text,subspecilaty_name text,subspecilaty_id integer)");
			Splash_DB.execSQL("create table if not exists BY_SPE_NAME( name  text ,topic_id integer,topic_name text,thumbnail text,duration text)");
			Splash_DB.execSQL("create table if not exists BY_SUBSPE_NAME(  subspecilaty_name  text ,topic_id integer,topic_name text,thumbnail text,duration text,name  text)");
			Splash_DB.execSQL("create table if not exists Date_Tab( ID integer primary key autoincrement,date  text)");
			
			
		}
		@Override
		protected void onCancelled(String result) {
			super.onCancelled(result);
		}

		
	    @Override
	    protected String doInBackground(String... params) {
	        // Form fields identifying the client platform, package and device for the catalogue
	        // POST.
	        ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
	        nameValuePairs.add(new BasicNameValuePair("user_agent", "android"));
	        nameValuePairs.add(new BasicNameValuePair("email","contact@videoportal.example"));
	        nameValuePairs.add(new BasicNameValuePair("imei_no",android_id));
	        nameValuePairs.add(new BasicNameValuePair("package","net.oblator.ypoeducation"));
	        nameValuePairs.add(new BasicNameValuePair("module","YOUR_MODULE_KEY"));
	        
	      response = null;
		    try {
		    	// If response is null, toString throws; the outer catch absorbs it and the code
		    	// goes on to the writes with empty lists, which onPostExecute reports as a slow
		    	// network.
		    	response = CustomHttpClient.executeHttpPost("http://www.videoportal.example/get-list/",nameValuePairs);
		          res = response.toString();
		          Log.d("result_second",res);
		          mResponse=res;
		        
	        try{
	        	// An empty body marks mHint so onPostExecute shows the slow-network message and
	        	// resets the tables; returning here skips every database write.
	        	if((mResponse == null) || (mResponse.length() == 0))
	        		{
	        		 mboolean=true;
	        		 mHint="zero";
	        		return null;
	        		}else{
	        		
	        		mboolean=false;
	        		JSONArray jsonArray = new JSONArray(mResponse);
	         	// An empty array leaves all lists empty, which onPostExecute reports as a failure
	         	// without writing the preferences flag.
	         	if(jsonArray.length() == 0) 
	         	{
	         		return null;
	             }
	         	
	         	 for (int i = 0; i < jsonArray.length(); i++) 
	         	 {
	         		 // Each break below leaves only the loop it sits in; the enclosing loops
	         		 // repeat the same checks on their next pass.
	         		 if(!mAsyncCancelledHint)
	        	 		{
	        	 			al_services=null;
	        	 			al=null;
	        	 			al_topics=null;
	        	 			al_topics2=null;
	        	 			break;
	        	 		}
	        		if (isCancelled()) {
	        	 			break;
	        			}
	                 JSONObject jsonObj = jsonArray.getJSONObject(i);
	                     HashMap<String, String> map = new HashMap<String, String>();
	                     // A missing field throws JSONException and ends the whole parse; entries
	                     // added before it are still written by the add methods.
	                     map.put(Key_Spe_Id, jsonObj.getString(Key_Spe_Id)); 
	                     map.put(Key_Spe_name, jsonObj.getString(Key_Spe_name));
	                     map.put(Key_Spe_img, jsonObj.getString(Key_Spe_img));
	                     map.put(Key_Spe_count, jsonObj.getString(Key_Spe_count));
	                     Log.d("data", ""+jsonObj.getString(Key_Spe_name));
	                     al.add(map);
	                     
	                     // getJSONArray throws when the field is absent, so every specialty needs
	                     // a subspecialty array, even an empty one.
	                     JSONArray jsonArray2 = jsonObj.getJSONArray(Key_Sub_spe);
	                     if(jsonArray2.length()!=0)
	                     {
	                    	 for (int j = 0; j < jsonArray2.length(); j++) 
	                    	 {
	                    		 if(!mAsyncCancelledHint)
	                        	 {
	                        	 al_services=null;
	                        	 al=null;
	                        	 al_topics=null;
	                        	 al_topics2=null;
	                        	 break;
	                        	 }
	                    		 if (isCancelled()) {
	                        	 break;
	                    		 }
	                    		 JSONObject jsonObj1 = jsonArray2.getJSONObject(j);
	                    		 
	                    		 JSONArray jsonArray3 = jsonObj1.getJSONArray(Key_Sub_topics);
	                    		 
	                    		 			// Every subspecialty object starts a map, but only one
	                    		 			// whose name is not the text "null" (in any case) is
	                    		 			// kept in al_services.
	                    		 			HashMap<String, String> map1 = new HashMap<String, String>();
	                    		 			map1.put(Key_Spe_name, jsonObj.getString(Key_Spe_name));
	                    		 			 if(!(jsonObj1.getString(Key_Sub_Spe_Name).equalsIgnoreCase("null")))
	   	                    		 			{
		                    		 			if(!mAsyncCancelledHint)
		  	                            	 	{
		  	                            	 	al_services=null;
		  	                            	 	al=null;
		  	                            	 	al_topics=null;
		  	                            	 	al_topics2=null;
		  	                            	 	break;
		  	                            	 	}
		                    		 			if (isCancelled()) {
		  	                            	 	break;
		                    		 			}
	                    		                     map1.put(Key_Sub_Spe_Id, jsonObj1.getString(Key_Sub_Spe_Id));
	    	                     				 map1.put(Key_Sub_Spe_Name, jsonObj1.getString(Key_Sub_Spe_Name));
	                    		                     al_services.add(map1);
	   	                    		 			}
	                    		                     // Topics are sorted by the parent specialty's count.
	                    		                     // For example, a specialty with count "0" whose
	                    		                     // topic sits under a subspecialty named "null" adds
	                    		                     // one entry to al_topics. With count "3" and
	                    		                     // subspecialty "A", the same topic goes to
	                    		                     // al_topics2 instead.
	                    		                     if(jsonArray3.length()!=0)
	        	                                 {
	        	                                	 for (int k = 0; k < jsonArray3.length(); k++) 
	        	                                	 {
	        	                                		 if(!mAsyncCancelledHint)
	                                		        	 {
	                                		        	 al_services=null;
	                                		        	 al=null;
	                                		        	 al_topics=null;
	                                		        	 al_topics2=null;
	                                		        	 break;
	                                		        	 }
		                    		 					if (isCancelled()) {
		                                		        	 break;
		                                		        }
			        	                                	 JSONObject jsonObj2 = jsonArray3.getJSONObject(k);
	                		                     			 HashMap<String, String> map2 = new HashMap<String, String>();
			        	                                	 
			        	                                	
		                	                     				map2.put(Key_Spe_name, jsonObj.getString(Key_Spe_name));
		                	                     				map2.put(Key_Sub_Top_Id, jsonObj2.getString(Key_Sub_Top_Id));
		                	                     				map2.put(Key_Sub_Top_Name, jsonObj2.getString(Key_Sub_Top_Name));
		                	                     				map2.put(Key_Sub_Top_duration, jsonObj2.getString(Key_Sub_Top_duration));
		                	                     				map2.put(Key_Sub_Top_back_image, jsonObj2.getString(Key_Sub_Top_back_image));
		                	                    				// Parsed again for each topic; a non-numeric count
		                	                    				// throws NumberFormatException, which only the outer
		                	                    				// catch handles, ending the parse.
		                	                    				if( Integer.parseInt(jsonObj.getString(Key_Spe_count))<=0)
				                                		        {
		                	                    				if(!mAsyncCancelledHint)
			  	 		                                        	{
			  	  	                                          	al_services=null;
			  	  	                                          	al=null;
			  	  	                                          	al_topics=null;
			  	  	                                          	al_topics2=null;
			  	  	                                          	break;
			  	  	                                          	}
		                                		    				if (isCancelled()) {
			  	 		                                        	break;
		                                		    				}
		                	                    				 al_topics.add(map2);
				                                		        	 }
			        	                                	 // Unlike map2, this copy also carries the
			        	                                	 // subspecialty name, matching the extra column of
			        	                                	 // BY_SUBSPE_NAME.
			        	                                	 if(!(jsonObj1.getString(Key_Sub_Spe_Name).equalsIgnoreCase("null")))
	 	                    		 							 {
			        	                                		 if(!mAsyncCancelledHint)
                                		        			{
                                		        			al_services=null;
                                		        			al=null;
                                		        			al_topics=null;
                                		        			al_topics2=null;
                                		        			break;
                                		        			}
	    	                    		 						 if (isCancelled()) {
			        	                                		 break;
	    	                    		 						 }
		 	                    		 				HashMap<String, String> map2Sub = new HashMap<String, String>();
						                                	 
		                	                        			map2Sub.put(Key_Spe_name, jsonObj.getString(Key_Spe_name));
		                	                        			map2Sub.put(Key_Sub_Spe_Name, jsonObj1.getString(Key_Sub_Spe_Name));
		                	                        			map2Sub.put(Key_Sub_Top_Id, jsonObj2.getString(Key_Sub_Top_Id));
						                                	 	map2Sub.put(Key_Sub_Top_Name, jsonObj2.getString(Key_Sub_Top_Name));
						                                	 	map2Sub.put(Key_Sub_Top_duration, jsonObj2.getString(Key_Sub_Top_duration));
						                                	 	map2Sub.put(Key_Sub_Top_back_image, jsonObj2.getString(Key_Sub_Top_back_image));
		                	                        		 	
						                            if(Integer.parseInt(jsonObj.getString(Key_Spe_count))>0)
	 	                                             {
						                            if(!mAsyncCancelledHint)
                                		        			{
                                		        				al_services=null;
                                		        				al=null;
                                		        				al_topics=null;
                                		        				al_topics2=null;
                                		        			break;
                                		        			}
	 	                                          if (isCancelled()) {
	  	                                          break;
	  	                                          }
	 	                                          al_topics2.add(map2Sub);
	 	                                          }
		 	                    		 			
	 	                                      }
		                                }
		        	                                 
			                        }		                    		                     
	                    		 
	                    		
	                    	 }
	                     }else{
	                    	 if(!mAsyncCancelledHint)
	 	                     {
	                    		 al_services=null;
	                    		 al=null;
	                    		 al_topics=null;
	                    		 al_topics2=null;
		                    	 break;
		                     }
	                    	 if (isCancelled()) {
	                    		 break;
	                    	 }
	                    	HashMap<String, String> map1 = new HashMap<String, String>();
	                    	
	                     	map1.put(Key_Spe_Id, jsonObj.getString(Key_Spe_Id)); 
	         	            map1.put(Key_Spe_name, jsonObj.getString(Key_Spe_name));
	         	            map1.put(Key_Spe_img, jsonObj.getString(Key_Spe_img));
	         	            map1.put(Key_Spe_count, jsonObj.getString(Key_Spe_count));
	         	            map1.put(Key_Sub_Spe_Id,"null");
 	                     	map1.put(Key_Sub_Spe_Name,"null");
	                    	 
	                     }
	         	}
	        	}
	       }catch (JSONException e) {
	            
	           
	           // Parse errors end the loops but not the task; the code below still writes whatever
	           // was collected.
	           mboolean=true;
	        	e.printStackTrace();
	        	
	        } catch (ParseException e) {
	        
	        	mboolean=true;
	        	e.printStackTrace();
	        } 
		    
	     
		       }catch (Exception e) {
						        	 mboolean=true;
				    		}
		  
		   // After a cancellation the lists are dropped and nothing is written to the database.
		   if(!mAsyncCancelledHint)
		   {al_services=null;
		   al=null;
		   al_topics=null;
		   al_topics2=null;
		   return null;
		   }
		
		   // These writes run on the background thread in this order. addDate runs between them
		   // and may set mHint; onPostExecute then drops all five tables, rows just written
		   // included.
		   addTopics1();
		   addTopics2();
		   addDate();
		   addServices();
		   addSub_Services();
			   
		   
	    	if (isCancelled()) {
            return null;
        }
	  
	        
	        return null;
	    }

	    @Override
	    protected void onPostExecute(String result) {
   	            super.onPostExecute(result);
   	            ll_prgs.setVisibility(View.GONE);
   	            
   	            // mHint "zero" comes from an empty catalogue body or a failed date fetch; either
   	            // way the message is shown and the tables are emptied by drop and recreate, so
   	            // partial data does not remain.
   	            if(mHint.equals("zero"))
   	    		{
   	            	String message="The network is too slow, Please try again after some time";
   					CustomeDialogDis.show(Activity_Splash.this, message);
   	            	Splash_DB.execSQL("DROP TABLE IF EXISTS Date_Tab");
   	    			Splash_DB.execSQL("DROP TABLE IF EXISTS Main_Services");
   	    			Splash_DB.execSQL("DROP TABLE IF EXISTS Sub_Services");
   	    			Splash_DB.execSQL("DROP TABLE IF EXISTS BY_SPE_NAME");
   	    			Splash_DB.execSQL("DROP TABLE IF EXISTS BY_SUBSPE_NAME");
   	    			 
   	    			Splash_DB.execSQL("create table if not exists Main_Services( id  integer,name text,photo text,count integer)");
   	    			Splash_DB.execSQL("create table if not exists Sub_Services( name  text,subspecilaty_name text,subspecilaty_id integer)");
   	    			Splash_DB.execSQL("create table if not exists BY_SPE_NAME( name  text ,topic_id integer,topic_name text,thumbnail text,duration text)");
   	    			Splash_DB.execSQL("create table if not exists BY_SUBSPE_NAME(  subspecilaty_name  text ,topic_id integer,topic_name text,thumbnail text,duration text,name  text)");
   	    			Splash_DB.execSQL("create table if not exists Date_Tab( ID integer primary key autoincrement,date  text)");
   	            }else{
   	            	try {
   	               // Success needs all four lists non-empty, so a catalogue lacking count-0
   	               // topics, or lacking topics under a named subspecialty of a count-above-0
   	               // specialty, is treated like a slow network. A null list makes size() throw,
   	               // and the empty catch absorbs it.
   	               if((al.size()>0) && (al_services.size()>0) && (al_topics.size()>0) && (al_topics2.size()>0))
   	               {
   	            	// Committing this flag creates the preferences file that onCreate checks, so
   	            	// later launches take the GetDate path.
   	            	csSharedPrefs = Activity_Splash.this.getSharedPreferences("ypovideospref", Context.MODE_PRIVATE);
   	          	 csEdit = csSharedPrefs.edit();
   	          	 csEdit.putBoolean("isFirstTime", true);
   	          	 csEdit.commit();
               Intent intent=new Intent(Activity_Splash.this,MainActivity.class);
 	   			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
 	   			startActivity(intent);
 	   			finish();
   	               }
               else{
               	String message="The network is too slow, Please try again after some time";
					CustomeDialogDis.show(Activity_Splash.this, message);
               }
   	            	}catch (Exception e) {
					}
   	            }
	        
	        
	        
	    }
	    
	   
	    

}

	/**
	 * Called from GetCatalogue's background thread. It fetches the date array, keeps the date of
	 * its last element and appends it to Date_Tab, which GetDate later compares against. A null or
	 * empty array sets mHint to "zero", which makes GetCatalogue.onPostExecute discard the
	 * download.
	 */
	public void addDate()
	{
		try {
			JSONArray jsonArray = JsonFindArray.getJSONfromURL(Serv_DateModifiedURl);
			if(jsonArray == null || jsonArray.length() == 0)
			{
				mHint="zero";
				return;
			}
			// Each pass overwrites json_Date, so with two objects only the second date is stored.
			for (int i = 0; i < jsonArray.length(); i++)
			{
				json_Date = jsonArray.getJSONObject(i).getString(Key_Date_Mod);
			}
			ContentValues cv=new ContentValues();
			cv.put("date", json_Date);
			// GetDate reads back only the first row of this table.
			Splash_DB.insert("Date_Tab", null, cv);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	   /**
	    * Copies each specialty map from al into Main_Services. One ContentValues is reused, and
	    * each put replaces the previous row's value for the same key, so every insert carries only
	    * the current entry. Values go in as text, and SQLite's integer affinity stores numeric
	    * text in the id and count columns as integers. Any exception, such as al being null,
	    * silently ends the loop and keeps the rows inserted so far.
	    */
	   public void addServices()
	   		    	{
	   		    		HashMap<String,String> hashmap_serv=null;
	   		    		 ContentValues cv=new ContentValues();
	   		    		 
	   		    		 try{
	   		    		 for(int i=0; i < al.size(); i++)
	   		    		 {
	   		    			 hashmap_serv=al.get(i);
	   		    			 cv.put("id", hashmap_serv.get("id"));
	   		    			 cv.put("name", hashmap_serv.get("name"));
	   		    			 cv.put("count", hashmap_serv.get("count"));
	   		    			 cv.put("photo", hashmap_serv.get("photo"));
	   		    			  // insert reports a failed row by returning -1, which is not checked
	   		    			  // here.
	   		    			  Splash_DB.insert("Main_Services", null, cv);
	   		    		 				}
	   		    		 
	   		    		 }catch (Exception e) {
	   					}
	   		    	  
	   		    		}
	   		    	
	   		    	/**
	   		    	 * Copies al_services into Sub_Services, one row per named subspecialty,
	   		    	 * reusing one ContentValues the same way as addServices; an exception quietly
	   		    	 * stops the loop.
	   		    	 */
	   		    	public void addSub_Services()
	   		    	{
	   		    		 HashMap<String,String> hashmap_sub_Serv=null;
	   		    		 ContentValues cv=new ContentValues();
	   		    		 try{
	   		    			 for(int j=0; j < al_services.size(); j++)
		   		    		 {
	   		    				 hashmap_sub_Serv=al_services.get(j);
	   		    				
	   		    				 cv.put("name", hashmap_sub_Serv.get("name"));
		   		    			 cv.put("subspecilaty_id", hashmap_sub_Serv.get("subspecilaty_id"));
		   		    			 cv.put("subspecilaty_name", hashmap_sub_Serv.get("subspecilaty_name"));
		   		    			  Splash_DB.insert("Sub_Services", null, cv);
	   		    			 
		   		    		 }
	   		    		 }catch (Exception e) {
						}
	   		    	}
	   		    	
	   		    	/**
	   		    	 * Writes al_topics into BY_SPE_NAME, with the specialty name in the name
	   		    	 * column; these are the topics of specialties whose count is zero or less.
	   		    	 */
	   		    	public void addTopics1()
	   		    	{
	   		    		 HashMap<String,String> hashmap_topics1=null;
	   		    		 ContentValues cv=new ContentValues();
	   		    		 try{
	   		    			 for(int k=0; k < al_topics.size(); k++)
			   		    		 {
	   		    				 hashmap_topics1=al_topics.get(k);
		   		    				
		   		    			 cv.put("name", hashmap_topics1.get("name"));
		   		    			 cv.put("topic_id", hashmap_topics1.get("topic_id"));
		   		    			 cv.put("topic_name", hashmap_topics1.get("topic_name"));
		   		    			 cv.put("duration", hashmap_topics1.get("duration"));
		   		    			 cv.put("thumbnail", hashmap_topics1.get("thumbnail"));
		   		    			  Splash_DB.insert("BY_SPE_NAME", null, cv);
			   		    		 }
	   		    			 
	   		    		 }catch (Exception e) {
						}
	   		    	}
	   		    	
	   		    	/**
	   		    	 * Writes al_topics2 into BY_SUBSPE_NAME, which differs from BY_SPE_NAME by its
	   		    	 * subspecilaty_name column.
	   		    	 */
	   		    	public void addTopics2()
	   		    	{
	   		    		 HashMap<String,String> hashmap_topics2=null;
	   		    		 ContentValues cv=new ContentValues();
	   		    		 try{
	   		    		 for(int l=0; l < al_topics2.size(); l++)
	   		    		 {
	   		    			hashmap_topics2=al_topics2.get(l);
	   		    			
	   		    			 cv.put("subspecilaty_name", hashmap_topics2.get("subspecilaty_name"));
	   		    			 cv.put("topic_id", hashmap_topics2.get("topic_id"));
	   		    			 cv.put("topic_name", hashmap_topics2.get("topic_name"));
	   		    			 cv.put("duration", hashmap_topics2.get("duration"));
	   		    			 cv.put("name", hashmap_topics2.get("name"));
	   		    			 cv.put("thumbnail", hashmap_topics2.get("thumbnail"));
	   		    			  Splash_DB.insert("BY_SUBSPE_NAME", null, cv);
	   		    			 
	   		    			 
	   		    		 }
	   		    		 }catch (Exception e) {
						}
	   		    	 }
	   		    	
	   		    	 /**
	   		    	  * True only when an active network exists, is available and is connected; a
	   		    	  * missing service or any other exception yields false rather than an error.
	   		    	  */
	   		    	 @SuppressWarnings("deprecation")
	   		    	public static boolean isNetworkAvailable(Context ctx)
	   		    	 {
	   		    		 try {
								ConnectivityManager connectivityManager = (ConnectivityManager)ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
	    		    		 NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
	    		    		 return activeNetworkInfo != null && activeNetworkInfo.isAvailable() && activeNetworkInfo.isConnected();
	    		    		 		} catch (Exception e) {
	    		    			 e.printStackTrace();
	    		    			 return false;
	    		    		 }
	   		    	  
	   		    	 
	   		    	 }
	   		    	 
	   		    	 /**
	   		    	  * Fetches the server's modification date with a plain GET. On the UI thread
	   		    	  * it then either opens MainActivity with the cached catalogue or clears the
	   		    	  * tables and starts GetCatalogue. The date travels through json_Date and
	   		    	  * mDateHint, not through the return value.
	   		    	  */
	   		    	 public class GetDate extends AsyncTask<String, String, String> {
	   		    		 private boolean mAsyncCancelledHint=true;
	   		    			@Override
	   		    			protected void onPreExecute() {
	   		    		         ll_prgs.setVisibility(View.VISIBLE);
	   		    				super.onPreExecute();
	   		    			}
	   		    			
	   		    			@Override
	   		    			protected void onCancelled() {
	   		    				super.onCancelled();
	   		    				mAsyncCancelledHint=false;
	   		    			}
	   		    			
	   		    			@Override
	   		    			protected void onCancelled(String result) {
	   		    				super.onCancelled(result);
	   		    			}
	   		    			
	   		    		@Override
	   		    	    protected String doInBackground(String... params) {
	   		    				
	   		    				HttpURLConnection urlConnection = null;
	   		    	            BufferedReader reader = null;
	   		    	            
	   		    				try {
	   		    					URL url = new URL(Serv_DateModifiedURl);
	   		    			        urlConnection = (HttpURLConnection)url.openConnection();
	   		    			        urlConnection.setRequestMethod("GET");
	   		    			        // A connection or read failure raises IOException and returns
	   		    			        // null; onPostExecute then finds json_Date still null on a
	   		    			        // fresh instance and goes on with cached data.
	   		    			        urlConnection.connect();
	   		    			        
	   		    			        InputStream inputStream = urlConnection.getInputStream();
	   		    			        StringBuffer buffer = new StringBuffer();
	   		    			        if (inputStream == null) {
	   		    			            // Nothing to do.
	   		    			            return null;
	   		    			        }
	   		    			        reader = new BufferedReader(new InputStreamReader(inputStream));
	   		    		
	   		    			        String line;
	   		    			        while ((line = reader.readLine()) != null) {
	   		    			            
	   		    			            // Line breaks are put back after each line; JSONArray
	   		    			            // treats them as whitespace.
	   		    			            buffer.append(line + "\n");
	   		    			           
	   		    			        }
	   		    			        
	   		    			     // Returning here leaves json_Date unset, so onPostExecute treats
	   		    			     // it like a missing date.
	   		    			     if (buffer.length() == 0) {
	   		    			            // Stream was empty.  No point in parsing.
	   		    			            return null;
	   		    			        }
	   		    			     
	   		    			       String result=buffer.toString();
	   		    			     Log.d("result",result);
	   		    			
		   		    	                 JSONArray jsonArray = new JSONArray(result);
		   		    	                 if (jsonArray.length() == 0) 
		   		    		    	 		{
		   		    		    	 		mDateHint="zero";
		   		    		    	 		return null;
		   		    		    	 		}
			   		    	                 
	   		    			          
	   		    		                 // Each pass overwrites json_Date, so only the last
	   		    		                 // object's date survives.
	   		    		                 for (int i = 0; i < jsonArray.length(); i++) 
	   		    		                 {
	   		    		                	 if(!mAsyncCancelledHint)
	   		    				 	    		{
	   		    				 	    		break;
	   		    				 	    		}
	   		    				        	 if (isCancelled())
	   		    				        	 {
	   		    						    	break;}
	   		    		                     JSONObject jsonObj = jsonArray.getJSONObject(i);
	   		    		                    json_Date = jsonObj.getString(Key_Date_Mod);
	   		    		             }
	   		    		                
	   		    			  } catch (IOException e) {
	   		    			        Log.e("Activity_Splash", "Error ", e);
	   		    			        return null;
	   		    			    }catch (JSONException e) {
	   		    			        e.printStackTrace();
	   		    			    }finally{
	   		    			        if (urlConnection != null) {
	   		    			            urlConnection.disconnect();
	   		    			        }
	   		    			        if (reader != null) {
	   		    			            try {
	   		    			                reader.close();
	   		    			            } catch (final IOException e) {
	   		    			                Log.e("Activity_Splash", "Error closing stream", e);
	   		    			            }
	   		    			        }
	   		    				
	   		    				}
	   		    			 
	   		    		 	return null;
	   		    	    }
	   		    		
	   		    		@Override
	   		    	    protected void onPostExecute(String result) {
	   		    	            super.onPostExecute(result);
	   		    	            ll_prgs.setVisibility(View.GONE);
	   		    	            // A missing or short date (five characters or fewer, for example
	   		    	            // "abcd") cannot be compared, so the cached catalogue is used as
	   		    	            // it is.
	   		    	            if(mDateHint.equalsIgnoreCase("zero") || json_Date == null || json_Date.length() <= 5)
	   		    	            {
	   		    	        		Intent intent=new Intent(Activity_Splash.this,MainActivity.class);
	   		    				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	   		    				startActivity(intent);
	   		    				finish();
	   		    	            }else{
	   		    	            	if(json_Date.length()>5)
	   		    	            	{
	   		    	            		// Only the first row is read. With no rows, DB_Date keeps
	   		    	            		// its earlier value, which is null on a fresh instance,
	   		    	            		// and equalsIgnoreCase(null) is false, so an empty
	   		    	            		// Date_Tab forces a refresh.
	   		    	            		Cursor cursor=Splash_DB.rawQuery("Select date  from  Date_Tab",null);
	   		    	            		if(cursor.getCount() > 0)
	   		    	            		{
	   		    	            			if(cursor.moveToFirst()){
	   		    	            				DB_Date=cursor.getString(0);
	   		    	            			}
	   		    	            		}
	   		    	            		cursor.close();
	   		    	            		
	   		    	            		// Dates equal apart from case mean the cache is current.
	   		    	            		if(json_Date.equalsIgnoreCase(DB_Date))
	   		    		            	{
	   		    		            		Intent intent=new Intent(Activity_Splash.this,MainActivity.class);
	   		    					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	   		    					startActivity(intent);
	   		    					finish();
	   		    		            	}else{
	   		    		            		
	   		    		            		// The old catalogue is removed before the download, so
	   		    		            		// if GetCatalogue fails the tables stay empty, and the
	   		    		            		// next launch finds no stored date and tries again.
	   		    		            		Splash_DB.execSQL("DROP TABLE IF EXISTS Date_Tab");
	   		    		            		Splash_DB.execSQL("DROP TABLE IF EXISTS Main_Services");
	   		    		            		Splash_DB.execSQL("DROP TABLE IF EXISTS Sub_Services");
	   		    		            		Splash_DB.execSQL("DROP TABLE IF EXISTS BY_SPE_NAME");
	   		    		            		Splash_DB.execSQL("DROP TABLE IF EXISTS BY_SUBSPE_NAME");
	   		    		            		 
	   		    		            		Splash_DB.execSQL("create table if not exists Main_Services( id  integer,name text,photo text,count integer)");
	   		    		            		Splash_DB.execSQL("create table if not exists Sub_Services( name  text,subspecilaty_name text,subspecilaty_id integer)");
	   		    		            		Splash_DB.execSQL("create table if not exists BY_SPE_NAME( name  text ,topic_id integer,topic_name text,thumbnail text,duration text)");
	   		    		            		Splash_DB.execSQL("create table if not exists BY_SUBSPE_NAME(  subspecilaty_name  text ,topic_id integer,topic_name text,thumbnail text,duration text,name  text)");
	   		    		            		Splash_DB.execSQL("create table if not exists Date_Tab( ID integer primary key autoincrement,date  text)");
	   		    		            		try {
												mGetCatalogue=new GetCatalogue();
												mGetCatalogue.execute();
											} catch (Exception e) {
												e.printStackTrace();
											}
	   		    		            	}
	   		    	            	}
	   		    	            }
	   		    	 	}
	   		    	 }
	   		    	 
	   		    	 /**
	   		    	  * Derives orientation from the default display's pixel size rather than from
	   		    	  * the configuration. Equal sides give square, a smaller width gives portrait
	   		    	  * (720 by 1280, for example), and anything else gives landscape. The result
	   		    	  * is also stored in the orientation field.
	   		    	  */
	   		    	 public int getScreenOrientation()
	 				    {
	 				        Display display = getWindowManager().getDefaultDisplay();
	 				        orientation = Configuration.ORIENTATION_UNDEFINED;
	 				        if(display.getWidth()==display.getHeight()){
	 				            orientation = Configuration.ORIENTATION_SQUARE;
	 				        } else{ 
	 				            if(display.getWidth() < display.getHeight()){
	 				                orientation = Configuration.ORIENTATION_PORTRAIT;
	 				            }else { 
	 				                orientation = Configuration.ORIENTATION_LANDSCAPE;
	 				            }
	 				        }
	 				        return orientation;
	 				    }
	 				   
	 							/**
	 							 * The base call finishes the activity first. Any task not yet
	 							 * finished is then cancelled with interruption, so GetCatalogue's
	 							 * onCancelled clears its partial data instead of onPostExecute
	 							 * opening MainActivity.
	 							 */
	 							@Override
	 							public void onBackPressed() {
	 								super.onBackPressed();
	 								if(mGetDate!=null )
	 								{
	 									if(mGetDate.getStatus()==AsyncTask.Status.FINISHED)
	 									{
	 										
	 									}else
	 									{mGetDate.cancel(true);	}
	 								}
	 								if(mGetCatalogue!=null )
	 								{
	 									if(mGetCatalogue.getStatus()==AsyncTask.Status.FINISHED)
	 									{
	 										
	 									}else
	 									{mGetCatalogue.cancel(true);	}
	 								}
	 							}

	 							/**
	 							 * Repeats onCreate's background choice using the new
	 							 * configuration's orientation, with undefined or square shapes
	 							 * falling back to the portrait image; failures are only logged.
	 							 */
	 							@Override
	 							public void onConfigurationChanged(Configuration newConfig) {

	 								super.onConfigurationChanged(newConfig);


	 								try {
	 									
	 									if(newConfig.orientation==Configuration.ORIENTATION_LANDSCAPE){
	 	 						    		
	 	 							    splashscreen.setBackgroundResource(R.drawable.ypo_videos);
	 	 							   
		 						    }
	 								else if(newConfig.orientation==Configuration.ORIENTATION_PORTRAIT)
	 	 						    {
	 	 						    	splashscreen.setBackgroundResource(R.drawable.ypo_videos1);
	 	 						    	
	 	 						    }
	 	 							else{
	 	 								 splashscreen.setBackgroundResource(R.drawable.ypo_videos1);
	 	 								 
	 	 							}
	 								
	 								
	 								
	 								

	 								} catch (NullPointerException  e) {
	 								e.printStackTrace();
	 							}catch (OutOfMemoryError e) {
	 								e.printStackTrace();
	 							}catch (Exception e) {
	 								e.printStackTrace();
	 							}
	 							}
	 					        

}

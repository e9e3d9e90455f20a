/*
 * Shows recent bookings from a JSON feed. onCreate wires the header buttons, then an AsyncTask
 * downloads and parses the feed on a background thread through the nested parser. Back on the UI
 * thread, it keeps only the entries from the last showFromPastHours hours, sorts them by last name
 * and hands them to InmateAdapter. The cutoff search depends on the parser returning its list
 * newest first, because it stops at the first entry older than the window. The inmates field is
 * shared state: doInBackground writes it and onPostExecute reads it, where null means the feed
 * could not be read.
 */
package com.norvario.mobilecountyalsheriff;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class InmateActivity extends AppCompatActivity {
	
	InmateAdapter adapter;
	ArrayList<Inmate> inmates = new ArrayList<Inmate>();
	ListView listView;
	/**
	 * Window in hours for the list; 48 hours becomes 172,800,000 ms in getInmatesLastHoursIndex.
	 */
	int showFromPastHours = 48;
	private String whosInJailFeed = "https://apps.example/feeds/booking.json";
	private String whosInJailWebsite = "http://www.agency.example/whos-in-jail/";
	
	@SuppressWarnings("deprecation")
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.whosinjail);
        
        findViewById(R.id.backarrow).setOnClickListener(new View.OnClickListener() {
        	@Override
			public void onClick(View v) {
					finish();					
				}
		});
        
        findViewById(R.id.topbar_info).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				final Dialog dialog = DialogBuilder.createDialog(InmateActivity.this, R.layout.warning_dialog);
				((TextView) dialog.findViewById(R.id.title_text)).setText("Information");
				((TextView) dialog.findViewById(R.id.body_text)).setText(getResources().getString(R.string.whosinjail_info_text));
				dialog.findViewById(R.id.okay).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						dialog.dismiss();
					}
				});
				dialog.show();
			}
		});
        
        findViewById(R.id.whosinjail_topbar).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openWebsite(whosInJailWebsite);
			}
		});
        
        new AsyncTask<String, Void, String>() {
        	
        	@Override
			protected void onPreExecute() { }
        	
			@Override
			protected String doInBackground(String... params) {
				
				try {
					// Runs on a background thread; parse returns null only when the feed can't be
					// read, which onPostExecute treats as no connection.
					WhosInJailParser parser = new WhosInJailParser(whosInJailFeed);
					inmates = parser.parse();
					System.out.println("cat");
				} catch (Exception e) { e.printStackTrace(); }
				
				return null;
			}
			
			@SuppressWarnings("deprecation")
			protected void onPostExecute(String result) {
				
				// A null list means the parser hit an IOException while fetching or reading the
				// feed, so the list is hidden and the message reads as a connection problem.
				if (inmates == null) {
					findViewById(R.id.list).setVisibility(View.GONE);
					TextView tv = (TextView) findViewById(R.id.no_recent_arrests);
					tv.setText("No Internet Connection");
					tv.setVisibility(View.VISIBLE);
					findViewById(R.id.warning_container).setVisibility(View.VISIBLE);
					
				} else {
					listView = (ListView) findViewById(R.id.list);
					ArrayList<Inmate> subSection = new ArrayList<Inmate>();
					
					// getInmatesLastHoursIndex returns a count, not a position, so copying indexes
					// 0 to end-1 takes exactly the entries inside the window from the newest-first
					// list.
					for (int i = 0, end = getInmatesLastHoursIndex(inmates, showFromPastHours); i < end; i++) {
						subSection.add(inmates.get(i));
					}
					
					sortInmatesAlphabetically(subSection);
					
					// An empty window, including a feed that parsed to no entries, shows the
					// warning container without changing its text, instead of an empty list.
					if (subSection.size() == 0) {
						listView.setVisibility(View.GONE);
						findViewById(R.id.warning_container).setVisibility(View.VISIBLE);
					} else {
						adapter = new InmateAdapter(InmateActivity.this, subSection, findViewById(R.id.items_container));
						listView.setAdapter(adapter);
					}
				}
				
				// The spinner is hidden on every path, success or failure.
				findViewById(R.id.progress_bar).setVisibility(View.GONE);
			}
		}.execute();
    }
    
	
	/**
	 * Counts the leading entries booked within the last hours hours, stopping at the first older
	 * entry, so the list must be newest first. For hours = 48 at now = 1,000,000,000,000 ms the
	 * cutoff is 999,827,200,000, so times 999,900,000,000, 999,850,000,000 and 999,800,000,000
	 * give 2. An empty list gives 0, and a list with nothing older gives its size.
	 */
	private int getInmatesLastHoursIndex(ArrayList<Inmate> inmates, int hours) {
		
		long currentTime = System.currentTimeMillis();
		int i = 0;
		
		for (i = 0; i < inmates.size(); i++) {
			long time = inmates.get(i).getEpochTime();
			// The product is computed in int before the long subtraction, so it stays exact only
			// while hours is at most 596.
			if (time < (currentTime - (hours * 3600 * 1000))) {
				break;
			}
		}
		return i;
	}
	
	/**
	 * Sorts in place with String.compareTo on last names, which orders by character code, so
	 * uppercase names come before lowercase ones.
	 */
	private void sortInmatesAlphabetically(ArrayList<Inmate> inmates) {
		Collections.sort(inmates, new Comparator<Inmate>() {
		    public int compare(Inmate inmate1, Inmate inmate2) {
		        return inmate1.getLastName().compareTo(inmate2.getLastName());
		    }
		});
	}
	
	/**
	* Opens a URL in default browser
	*/
	public void openWebsite(String text) {
		// startActivity throws when no app handles the URL; the catch only logs the trace and the
		// screen stays open.
		Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(text));
		try {
			startActivity(i);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Fetches the feed with inherited BaseParser helpers and turns its JSON array into Inmate
	 * objects.
	 */
	private class WhosInJailParser extends BaseParser {
		
		private String feed;
		
		public WhosInJailParser(String feed) {
			this.feed = feed;
		}
		
		/**
		 * Returns null only when opening or reading the stream throws IOException. After that the
		 * result is a list, which may be partial or empty if the JSON is malformed, because parse
		 * errors are caught and whatever was added so far is kept.
		 */
		public ArrayList<Inmate> parse() {
			
			ArrayList<Inmate> result = null;
			
			InputStream inputStream = null;
			String outputString;
		    try {
		    	inputStream = getInputStream(feed);
		    	outputString = getStringFromStreamThrows(inputStream);
		    } catch (IOException e) {
		    	return result;
		    }
		    
		    result = new ArrayList<Inmate>();
	    	
			try {
					
				JSONArray jArray = new JSONArray(outputString);
				
				for(int i = 0; i < jArray.length(); i++) {
					
					try {
						
						Inmate item = new Inmate();
						JSONObject jObject = jArray.getJSONObject(i);
						
			            // Each field has its own try, so a missing or non-string key only leaves
			            // that field unset and the entry is still added. setFullName and
			            // setFullAddress run after their parts are set.
			            try { item.setLastName(jObject.getString("lastName")); } catch(Exception e) { e.printStackTrace(); }
			            try { item.setFirstName(jObject.getString("firstName")); } catch(Exception e) { e.printStackTrace(); }
			            try { item.setMiddleName(jObject.getString("middleName")); } catch(Exception e) { e.printStackTrace(); }
			            item.setFullName();
			            // The epoch time is derived from the date string just set; if date is
			            // missing, setEpochTime is skipped too.
			            try { item.setDate(jObject.getString("date")); item.setEpochTime(item.getDate()); } catch(Exception e) { e.printStackTrace(); }
			            
			            try { item.setStreetNumber(jObject.getString("streetNumber")); } catch(Exception e) { e.printStackTrace(); }
			            try { item.setStreetName(jObject.getString("streetName")); } catch(Exception e) { e.printStackTrace(); }
			            try { item.setCity(jObject.getString("city")); } catch(Exception e) { e.printStackTrace(); }
			            try { item.setState(jObject.getString("state")); } catch(Exception e) { e.printStackTrace(); }
			            try { item.setZip(jObject.getString("zip")); } catch(Exception e) { e.printStackTrace(); }
			            
			            try { item.setImage(jObject.getString("image")); } catch(Exception e) { e.printStackTrace(); }
			            
			            item.setFullAddress();			            
			            
			            try {
			            	JSONArray chargesArray = jObject.getJSONArray("charges");
			            	String chargesString = "";
			            	// Counts repeats of each charge so duplicates collapse into one line
			            	// with a count. For ["Theft", "DUI", "Theft"] the map holds Theft=2
			            	// and DUI=1, and the string becomes "Theft (2)" and "DUI" joined by a
			            	// newline. The lines come in HashMap iteration order, not feed order.
			            	HashMap<String, Integer> map = new HashMap<String, Integer>();
					        
					        for (int k = 0; k < chargesArray.length(); k++) {
					        	String charge = chargesArray.getString(k);
					        	if (!map.containsKey(charge)) {
					        		map.put(charge, 1);
					        	} else {
					        		Integer count = map.remove(charge) + 1;
					        		map.put(charge, count);
					        	}				        	
					        }
					        
				            Iterator<Map.Entry<String, Integer>> it = map.entrySet().iterator();
				            while (it.hasNext()) {
				            	Map.Entry<String, Integer> pair = it.next();
				            	if (chargesString.length() != 0) chargesString += "\n";
				            	chargesString += pair.getKey();
				            	if (pair.getValue() > 1) chargesString += " (" + pair.getValue() + ")";
				            	it.remove();
				            }
				            
				            item.setCharges(chargesString);
		            	
			            } catch(Exception e) { e.printStackTrace(); }
			            
						result.add(item);
						
					} catch (Exception e) { e.printStackTrace(); }
					
				}
				
			} catch (Exception e) { e.printStackTrace(); }
			
			// Orders newest first by comparing signs rather than casting the long difference to
			// int, which could lose its sign; getInmatesLastHoursIndex relies on this order.
			Collections.sort(result, new Comparator<Inmate>() {
			    public int compare(Inmate inmate1, Inmate inmate2) {
			    	long comp = (inmate1.getEpochTime() - inmate2.getEpochTime());
			    	return comp > 0 ? -1 : comp < 0 ? 1 : 0;
			    }
			});
			
			return result;
		}
	}
}

/*
 * Shows a list of contacts and opens a dialog of contact actions when a row is tapped. The list
 * comes from the host Contact3Activity: onCreateView takes its posts, and a swipe refresh reloads
 * them in the background and then takes them again. The dialog offers directions, email, call,
 * second call and website, and each action leaves the app through an Intent. Phone values may hold
 * several numbers split by ';' and an extension marker. The marker is rewritten as a comma before
 * the number is dialed.
 */
package com.norvario.mobilecountyalsheriff;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.util.ArrayList;

public class Contact3Frag extends Fragment implements
SwipeRefreshLayout.OnRefreshListener { 
	private SwipeRefreshLayout swipeLayout;
	private Contact3Adapter adapter;
	/**
	 * Starts as the list object held by the activity and is reassigned after each refresh, so the
	 * item click handler always indexes the same list the adapter is showing.
	 */
	private ArrayList<Contact3Item> posts = new ArrayList<Contact3Item>();
	private Contact3Activity mActivity;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.list_frag, container, false);
		
		// The host must be a Contact3Activity, or this cast throws ClassCastException; load,
		// loadFromCache and getPosts are all reached through this reference.
		mActivity = (Contact3Activity)getActivity();
		posts = mActivity.getPosts();
		
		swipeLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setColorSchemeResources(R.color.black,
	            R.color.abar);
		
		// The adapter is built with the application context, not the activity, and wraps the same
		// list object as posts until the first refresh replaces it.
		adapter = new Contact3Adapter(mActivity.getApplicationContext(), posts);
		
		ListView lv = (ListView) rootView.findViewById(R.id.list);
	    lv.setAdapter(adapter);
	    lv.setTextFilterEnabled(true);
	    lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position is used directly as an index into posts, which works because the
				// adapter was given the same list.
				openDialog(posts.get(position));
			}
	    	
	    });
	    
	    return rootView;
	}
	
	/**
	 * Runs the reload off the main thread so that network or cache reads don't block the UI. The
	 * spinner is shown before the work starts and hidden only in onPostExecute, after the adapter
	 * has the new data.
	 */
	public void onRefresh(){
		new AsyncTask<String, Void, String>() {
        	
        	protected void onPreExecute(){
        		swipeLayout.setRefreshing(true);
        	}

			@Override
			protected String doInBackground(String... params) {
				// Online the activity loads fresh data; offline it falls back to its cache. Any
				// exception is printed and swallowed, so onPostExecute still runs and shows
				// whatever the activity holds.
				try {
					//check the internet
					if (CheckConnectivity.check(mActivity.getApplicationContext())) {
						mActivity.load();
					} else {
						mActivity.loadFromCache();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				return null;
			}
			
			// Runs on the main thread. Reassigning the posts field here, and not only updating the
			// adapter, keeps row clicks pointing at the new items.
			protected void onPostExecute(String result) {
				// get posts from Contact3Activity
				posts = mActivity.getPosts();
				
				// change the dataset in adapter
				adapter.setItems(posts);
				
				// notify the adapter of the change (so it will update the view)
				adapter.notifyDataSetChanged();
				
				swipeLayout.setRefreshing(false);
			}


		}.execute();
		
	}
	
	/**
	 * Builds the dialog only when at least one of the five contact fields has text; if all are
	 * empty, tapping the row does nothing. Each empty field's row is hidden, and each visible row
	 * dismisses the dialog after starting its action.
	 */
	private void openDialog(final Contact3Item item) {
		
		if(!StringUtils.isNullOrEmpty(item.getAddress())
				|| !StringUtils.isNullOrEmpty(item.getEmail())
				|| !StringUtils.isNullOrEmpty(item.getPhone())
				|| !StringUtils.isNullOrEmpty(item.getSecondaryPhone())
				|| !StringUtils.isNullOrEmpty(item.getUrl())){

			// The dialog is tied to the host activity, not the application context, because a
			// dialog needs a window to attach to.
			final Dialog dialog = new Dialog(this.getActivity(), R.style.DialogCustomTextStyle);
			
			dialog.setContentView(R.layout.contact_dialog);
			// A contact without a name gets a dialog without a title.
			if(item.getName() != null)
				dialog.setTitle(Html.fromHtml(item.getName()));
			
			RelativeLayout rladdress = (RelativeLayout) dialog.findViewById(R.id.rladdress);
			if(StringUtils.isNullOrEmpty(item.getAddress())){
				rladdress.setVisibility(View.GONE);
			} else {
				// Newlines become spaces first, other reserved characters are encoded, then spaces
				// become '+'. For example, "1 Main St\nMobile" becomes "1+Main+St+Mobile", and "A & B"
				// becomes "A+%26+B".
				rladdress.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						//escape spaces for google maps
						openWebsite("https://maps.google.com/maps?q=" 
										+ Uri.encode(item.getAddress().replace('\n', ' '), " ")
										.replace(' ', '+'));
						dialog.dismiss();
					}
					
				});
			}
			
			RelativeLayout rlemail = (RelativeLayout) dialog.findViewById(R.id.rlemail);
			if(StringUtils.isNullOrEmpty(item.getEmail())){
				rlemail.setVisibility(View.GONE);
			} else {
				rlemail.setOnClickListener(new View.OnClickListener() {
	
					@Override
					public void onClick(View arg0) {
						sendEmail(item.getEmail());
						dialog.dismiss();
					}
					
				});
			}
			
			RelativeLayout rlcall = (RelativeLayout) dialog.findViewById(R.id.rlcall);
			if(StringUtils.isNullOrEmpty(item.getPhone())){
				rlcall.setVisibility(View.GONE);
			} else {
				rlcall.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						call(item.getPhone());
						dialog.dismiss();
					}
					
				});
			}
			
			RelativeLayout rlcallsecondary = (RelativeLayout) dialog.findViewById(R.id.rlcallsecondary);
			if(StringUtils.isNullOrEmpty(item.getSecondaryPhone())){
				rlcallsecondary.setVisibility(View.GONE);
			} else {
				rlcallsecondary.setOnClickListener(new View.OnClickListener() {
	
					@Override
					public void onClick(View arg0) {
						call(item.getSecondaryPhone());
						dialog.dismiss();
					}
					
				});
			}
			
			RelativeLayout rlwebsite = (RelativeLayout) dialog.findViewById(R.id.rlwebsite);
			if(StringUtils.isNullOrEmpty(item.getUrl())){
				rlwebsite.setVisibility(View.GONE);
			} else {
				rlwebsite.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						openWebsite(item.getUrl());
						dialog.dismiss();
					}
					
				});
			}
			
			// A tap outside the dialog cancels it with no action taken.
			dialog.setCanceledOnTouchOutside(true);

			dialog.show();
				
		}
	}
	
	/**
	 * Any scheme that Uri.parse accepts is passed on, so the same method serves both web pages and
	 * the maps query built for addresses.
	 */
	public void openWebsite(String url){
		Intent websiteIntent = new Intent(Intent.ACTION_VIEW,
				Uri.parse(url));
		startActivity(websiteIntent);
	}
	
	
	/**
	 * ACTION_CALL places the call at once instead of opening the dialer with the number filled in.
	 * When the value holds ';', the user first picks one number from a list.
	 */
	public void call(String number){
		if (number.contains(";")){
			// Each piece between semicolons becomes one choice, in its original order, and is
			// shown as is, labels and extension text included.
			final String[] numlist = number.split(";");
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setTitle("Choose a number")
					.setItems(numlist,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {

									Intent callIntent = new Intent(
											Intent.ACTION_CALL);
									
									//check for ext
									if (numlist[which].contains("ext")
											|| numlist[which].contains("Ext")
											|| numlist[which].contains("EXT")) {
										// Text up to and including the first ':' is dropped from
										// the number when it has an extension, so a label before
										// the colon is not sent to the dialer.
										int startIndex = 0;
										if (numlist[which].contains(":")) {
											startIndex = numlist[which]
													.indexOf(":") + 1;
										}

										// The dotted forms are tested before the plain ones
										// because "ext." also contains "ext"; the plain branch
										// skips only four characters and would leave the '.' in
										// the number. The checks are case-sensitive, so each of
										// the three spellings has its own branch.
										if (numlist[which].contains("ext.")) {
											numlist[which] = numlist[which]
													.substring(
															startIndex,
															numlist[which]
																	.indexOf("ext.") - 1)
													+ ","
													+ numlist[which]
															.substring(
																	numlist[which]
																			.indexOf("ext.") + 5,
																	numlist[which]
																			.length());
										} else if (numlist[which]
												.contains("Ext.")) {
											numlist[which] = numlist[which]
													.substring(
															startIndex,
															numlist[which]
																	.indexOf("Ext.") - 1)
													+ ","
													+ numlist[which]
															.substring(
																	numlist[which]
																			.indexOf("Ext.") + 5,
																	numlist[which]
																			.length());
										} else if (numlist[which]
												.contains("EXT.")) {
											numlist[which] = numlist[which]
													.substring(
															startIndex,
															numlist[which]
																	.indexOf("EXT.") - 1)
													+ ","
													+ numlist[which]
															.substring(
																	numlist[which]
																			.indexOf("EXT.") + 5,
																	numlist[which]
																			.length());
										} else if (numlist[which]
												.contains("ext")) {
											numlist[which] = numlist[which]
													.substring(
															startIndex,
															numlist[which]
																	.indexOf("ext") - 1)
													+ ","
													+ numlist[which]
															.substring(
																	numlist[which]
																			.indexOf("ext") + 4,
																	numlist[which]
																			.length());
										} else if (numlist[which]
												.contains("Ext")) {
											numlist[which] = numlist[which]
													.substring(
															startIndex,
															numlist[which]
																	.indexOf("Ext") - 1)
													+ ","
													+ numlist[which]
															.substring(
																	numlist[which]
																			.indexOf("Ext") + 4,
																	numlist[which]
																			.length());
										} else if (numlist[which]
												.contains("EXT")) {
											numlist[which] = numlist[which]
													.substring(
															startIndex,
															numlist[which]
																	.indexOf("EXT") - 1)
													+ ","
													+ numlist[which]
															.substring(
																	numlist[which]
																			.indexOf("EXT") + 4,
																	numlist[which]
																			.length());
										}
									}
									// The comma left where the extension marker was makes the
									// dialer pause before it sends the extension digits.
									callIntent.setData(Uri.parse("tel:"
											+ numlist[which]));
									startActivity(callIntent);
								}
							});
			builder.show();
		}
		else{
			// A single number goes straight to the call with no chooser.
			Intent callIntent = new Intent(Intent.ACTION_CALL);
			if (number.contains("ext") || number.contains("Ext")
					|| number.contains("EXT") || number.contains("ext.")
					|| number.contains("Ext.") || number.contains("EXT.")) {
				// One character before the marker is dropped along with the marker and one
				// character after it. For "251-555-1234 ext. 56": indexOf("ext.") is 13,
				// substring(0, 12) gives "251-555-1234", and substring from 18 gives "56", so the
				// result is "251-555-1234,56".
				if (number.contains("ext.")) {
					number = number.substring(0, number.indexOf("ext.") - 1)
							+ ","
							+ number.substring(number.indexOf("ext.") + 5,
									number.length());
				} else if (number.contains("Ext.")) {
					number = number.substring(0, number.indexOf("Ext.") - 1)
							+ ","
							+ number.substring(number.indexOf("Ext.") + 5,
									number.length());

				} else if (number.contains("EXT.")) {
					number = number.substring(0, number.indexOf("EXT.") - 1)
							+ ","
							+ number.substring(number.indexOf("EXT.") + 5,
									number.length());

				} else if (number.contains("ext")) {
					number = number.substring(0, number.indexOf("ext") - 1)
							+ ","
							+ number.substring(number.indexOf("ext") + 4,
									number.length());

				} else if (number.contains("Ext")) {
					number = number.substring(0, number.indexOf("Ext") - 1)
							+ ","
							+ number.substring(number.indexOf("Ext") + 4,
									number.length());

				} else if (number.contains("EXT")) {
					number = number.substring(0, number.indexOf("EXT") - 1)
							+ ","
							+ number.substring(number.indexOf("EXT") + 4,
									number.length());
				}
			}

			// The number text is added to "tel:" exactly as rewritten above.
			callIntent.setData(Uri.parse("tel:" + number));
			startActivity(callIntent);
		}


	}
	
	/**
	 * Opens a chooser of mail apps with the recipient filled in; subject and body are left empty.
	 */
	public void sendEmail(String address){
		Intent i = new Intent(Intent.ACTION_SEND);  
		// The message/rfc822 type limits the chooser to apps that handle email.
		i.setType("message/rfc822");  
		i.putExtra(Intent.EXTRA_EMAIL  , new String[]{address});
		// If no app can take the intent, startActivity throws ActivityNotFoundException, and a
		// short toast is shown instead of a crash.
		try {  
		    startActivity(Intent.createChooser(i, "Send mail in:"));
		} catch (ActivityNotFoundException ex) {  
		    Toast.makeText(mActivity.getApplicationContext(), 
		                           "There are no email clients installed.", 
		                           Toast.LENGTH_SHORT).show();  
		}
	}
	
}

/*
 * Main menu screen. initializeViews registers the activity as click listener for each menu tile,
 * and onClick maps the tapped view's id to an Intent for the matching screen and starts it. The
 * feed and map addresses in the fields go along as intent extras or builder arguments.
 * openFacebook and openWebsite open external content, and openFacebook tries the Facebook app
 * first.
 */
package com.norvario.mobilecountyalsheriff;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

public class MenuActivity extends Activity implements View.OnClickListener {
	
	private String contactsFeed = "https://apps.example/feed/contacts/APP_ID_PLACEHOLDER/contacts/3";
	private String warrantsFeed = "https://apps.example/feeds/warrants.json";
	private String mapIframe = "http://agency.streetscan.org/Map/MyNeighborhood?d=1";
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.menu);
		
		initializeViews();
	}
	
	@Override
	public void onClick(View v) {
		
		boolean start = true;
    	// Each case fills this intent with its target class; the contact case replaces it with the
    	// one Contact3Activity.prepareIntent builds from a title and the contacts feed.
    	Intent intent = new Intent();
    	
		switch (v.getId()) {
    		
    		case R.id.crimetips:
    			intent.setClass(getApplicationContext(), CrimeTipsActivity.class);
    			break;
    		case R.id.whosinjail:
    			intent.setClass(getApplicationContext(), InmateActivity.class);
    			break;
    		case R.id.crimemaps:
    			intent.setClass(getApplicationContext(), CrimeMapActivity.class);
    			// The map address travels to the map screen as the "url" extra.
    			intent.putExtra("url", mapIframe);
    			break;
    		case R.id.contact:
    			intent = Contact3Activity.prepareIntent(getApplicationContext(), "Contact", contactsFeed);
    			break;
    		case R.id.social:
    			intent.setClass(getApplicationContext(), SocialSubMenuActivity.class);
    			break;
    		case R.id.warrants:
    			intent.setClass(getApplicationContext(), WarrantsActivity.class);
    			break;
    		case R.id.settings:
    			intent.setClass(getApplicationContext(), SettingsActivity.class);
    			break;
    	}
    	
    	if (start) {
    		super.onResume();
	    	startActivity(intent);
    	}
	}
	
	/**
	* Opens a URL in default browser
	*/
	public void openWebsite(String text) {
		Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(text));
		startActivity(i);
	}
    
    
    /**
     * Scans running services for this package's DownloadIntentService by full class name;
     * Integer.MAX_VALUE as the limit means no running service is left out of the scan.
     */
    private boolean isMyServiceRunning() {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if ((getPackageName() + ".DownloadIntentService").equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
    
    private void initializeViews() {
    	
    	findViewById(R.id.crimetips).setOnClickListener(this);
		findViewById(R.id.whosinjail).setOnClickListener(this);
		findViewById(R.id.contact).setOnClickListener(this);
		findViewById(R.id.warrants).setOnClickListener(this);
		findViewById(R.id.crimemaps).setOnClickListener(this);
		findViewById(R.id.social).setOnClickListener(this);
		findViewById(R.id.warrants).setOnClickListener(this);
		findViewById(R.id.settings).setOnClickListener(this);
		
    }
    
    public void openFacebook(String fbID, String url) {
    	
    	try {
    	    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/" + fbID));
    	    intent.setPackage("com.facebook.katana");
    	    
    	    startActivity(intent);
    	    
    	} catch (ActivityNotFoundException e) {
    	    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    	    
    	    startActivity(intent);
    	}
    	
    }
}

/*
 * Hosts a web page, the crime map, in Webview2Frag under a toolbar with back and open-in-browser
 * buttons. The URL and an optional zoom come from the launching intent's extras. With no
 * connection, an error fragment takes the web view's place.
 */
package com.norvario.mobilecountyalsheriff;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

public class CrimeMapActivity extends  AppCompatActivity{
	private Webview2Frag frag;
	String url ="";
	private boolean wideView = true;
	private boolean noNavigation = false;
	private boolean noProgress = false;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crimemaps_layout);
		// Webview2Frag puts its share, browser and overflow items on this bar.
		setSupportActionBar((Toolbar) findViewById(R.id.app_bar));
		
		findViewById(R.id.backarrow).setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View view) {
				finish();
			}			
		});
		
		// The launching intent must carry extras with a "url" string; without extras, b is null
		// and the next line throws.
		Bundle b = getIntent().getExtras();
		url = b.getString("url");
		
		// The top bar icon hands the same URL to an external browser.
		findViewById(R.id.topbar_icon).setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				openWebsite(url);
			}
		});
		
		// Connectivity is checked only once, here; "defaultZoom" is passed on only when the intent
		// supplies it, so otherwise Webview2Frag falls back to its own setting.
		if (CheckConnectivity.check(getApplicationContext())) {
			if(b.containsKey("defaultZoom")){
				frag = Webview2Frag.newInstance(url, wideView,
						noNavigation, noProgress,b.getInt("defaultZoom"));
				getSupportFragmentManager().beginTransaction().add(
						R.id.fragment_container, frag).commit();
			} else {
				frag = Webview2Frag.newInstance(url, wideView,
						noNavigation, noProgress);
				getSupportFragmentManager().beginTransaction().add(
						R.id.fragment_container, frag).commit();
			}
		} else {
			getSupportFragmentManager().beginTransaction().add(
					R.id.fragment_container,ErrorFrag.newInstance(ErrorFrag.NO_INTERNET)).commit();
		}
	}

	public void openWebsite(String url) {
		Intent websiteIntent = new Intent(Intent.ACTION_VIEW,
				Uri.parse(url));
		startActivity(websiteIntent);
	}
	
}

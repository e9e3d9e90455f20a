package com.norvario.mobilecountyalsheriff;

import android.os.Bundle;
import android.view.View;

/**
 * The social tiles. It extends MenuActivity to reuse openFacebook, so the Facebook tile gets the
 * same app link with its browser fallback.
 */
public class SocialSubMenuActivity extends MenuActivity {

	// Placeholders: the agency's Facebook page and Twitter account, and the feed of its tweets.
	private String facebookId = "000000000000000";
	private String facebookPage = "https://www.facebook.com/agency.example";
	private String twitterUsername = "agency_example";
	private String twitterId = "0000000000";
	private String twitterFeed = "https://apps.example/feeds/twitter.json";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// MenuActivity's onCreate shows the main menu; this layout replaces it.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.social);

		findViewById(R.id.twitter).setOnClickListener(this);
		findViewById(R.id.facebook).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.facebook) {
			openFacebook(facebookId, facebookPage);
		} else {
			startActivity(TwitterActivity.prepareIntent(getApplicationContext(), twitterUsername, twitterId, twitterFeed));
		}
	}
}

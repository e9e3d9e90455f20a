package com.norvario.mobilecountyalsheriff;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

/**
 * Hosts TwitterFrag over the tweets of one account, loaded as Contact3Activity loads contacts:
 * a progress fragment, then the list from the feed, or from the cache when offline.
 */
public class TwitterActivity extends AppCompatActivity {
    private String username;
    private String id;
    private String feed;
    private ArrayList<TwitterItem> posts = new ArrayList<TwitterItem>();
    private AsyncTask<String, Void, String> asyncTask;

    /**
     * @param username Twitter handle, for the tweet's web address
     * @param id Twitter user id, for the Twitter app's link
     * @param feed Feed locator of the account's tweets
     */
    public static Intent prepareIntent(Context context, String username, String id, String feed) {
        Intent intent = new Intent();
        intent.setClass(context, TwitterActivity.class);
        intent.putExtra("username", username);
        intent.putExtra("id", id);
        intent.putExtra("feed", feed);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.twitter_layout);

        findViewById(R.id.backarrow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        username = getIntent().getExtras().getString("username");
        id = getIntent().getExtras().getString("id");
        feed = getIntent().getExtras().getString("feed");

        asyncTask = new AsyncTask<String, Void, String>() {
            private boolean wasException = false;
            private boolean noInternet = false;

            @Override
            protected void onPreExecute() {
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.fragment_container, ProgressFrag.newInstance(R.color.twit_bar)).commit();
            }

            protected String doInBackground(String... args) {
                try {
                    if (CheckConnectivity.check(getApplicationContext())) {
                        load();
                    } else {
                        noInternet = true;
                        loadFromCache();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    wasException = true;
                }
                return null;
            }

            protected void onPostExecute(String args) {
                // A failed load online: the error page. Offline with no cache: the no-internet
                // page. An empty feed still shows TwitterFrag, which then says there are no tweets.
                if (wasException && !noInternet) {
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.fragment_container, ErrorFrag.newInstance(ErrorFrag.UNABLE_TO_LOAD)).commit();
                } else if (noInternet && (posts == null || posts.size() <= 0)) {
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.fragment_container, ErrorFrag.newInstance(ErrorFrag.NO_INTERNET)).commit();
                } else {
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.fragment_container, TwitterFrag.newInstance(username, id)).commit();
                }
            }
        }.execute();
    }

    @Override
    public void onStop() {
        super.onStop();
        asyncTask.cancel(true);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // A load cancelled by onStop() leaves the progress fragment showing: start again.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof ProgressFrag) {
            recreate();
        }
    }

    /**
     * The live list; load() and loadFromCache() replace it wholesale.
     */
    public ArrayList<TwitterItem> getPosts() {
        return posts;
    }

    /**
     * Reads the feed through SourceParser's Twitter parser (source type 2), which keeps the tweet
     * id in content. A non-empty result is cached; a feed that can't be fetched throws.
     */
    public void load() throws IOException {
        ArrayList<TwitterItem> items = new ArrayList<TwitterItem>();
        SourceParser parser = new SourceParser(new Source(2, feed));
        for (Message message : parser.parse()) {
            items.add(new TwitterItem(message.getContent(), message.getAuthor(),
                    message.getDescription(), message.getDateString()));
        }
        if (parser.inputStream == null) {
            throw new IOException("The feed could not be fetched");
        }
        posts = items;
        if (posts.size() > 0) {
            writeToCache(posts);
        }
    }

    /**
     * Loads the tweets of the last good load; throws when there is none.
     */
    public void loadFromCache() throws Exception {
        FileInputStream fis = openFileInput(getCacheName());
        try {
            ObjectInputStream ois = new ObjectInputStream(fis);
            posts = (ArrayList<TwitterItem>) ois.readObject();
            ois.close();
        } finally {
            fis.close();
        }
    }

    private void writeToCache(ArrayList<TwitterItem> items) {
        try {
            ObjectOutputStream oos = new ObjectOutputStream(openFileOutput(getCacheName(), Context.MODE_PRIVATE));
            oos.writeObject(items);
            oos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String getCacheName() {
        return getPackageName() + "Twitter" + username;
    }
}

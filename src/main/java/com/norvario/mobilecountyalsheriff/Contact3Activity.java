package com.norvario.mobilecountyalsheriff;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Contact3Activity extends AppCompatActivity {
    private String header;
    private String feed;
    private ArrayList<Contact3Item> posts = new ArrayList<Contact3Item>();
    private AsyncTask<String, Void, String> asyncTask;
    private Toolbar toolbar;

    /**
     * Creates a new intent for launching this activity
     * @param context Starting activity
     * @param header Title of the screen
     * @param feed Feed locator
     * @return intent Intent for launch
     */
    public static Intent prepareIntent(Context context, String header, String feed)
    {
    	Intent intent = new Intent();
        intent.setClass(context, Contact3Activity.class);
        intent.putExtra("header", header);
        intent.putExtra("feed", feed);
        return intent;
    }

    /**
     * Creates a new intent for launching this activity
     * @param context Starting activity
     * @param header Title of the screen
     * @param subheader Subtitle of the screen
     * @param feed Feed locator
     * @return intent Intent for launch
     */
    public static Intent prepareIntent(Context context, String header, String subheader, String feed)
    {
        Intent intent = new Intent();
        intent.setClass(context, Contact3Activity.class);
        intent.putExtra("header", header);
        intent.putExtra("subheader", subheader);
        intent.putExtra("feed", feed);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frag_container_contact);

        findViewById(R.id.backarrow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The launching intent must carry extras. The header also names the cache file, so screens
        // sharing a header share one cache.
        feed = getIntent().getExtras().getString("feed");
        header = getIntent().getExtras().getString("header");

        /*
        * Starting a background thread to avoid freezing the UI
        * */
        asyncTask = new AsyncTask<String, Void, String>() {
            // These flags are written in doInBackground() and read in onPostExecute().
            private boolean wasException = false;
            private boolean noInternet = false;

            @Override
            protected void onPreExecute() {
                // A progress fragment goes in first, and each result below replaces it in the same
                // container.
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.fragment_container, ProgressFrag.newInstance(R.color.abar)).commit();
            }

            protected String doInBackground(String... args) {

                try {
                    // A failed network load does not fall back to the cache. It only sets
                    // wasException.
                    if (CheckConnectivity.check(getApplicationContext())) {
                        load();
                    } else {
                        // This is set before reading the cache, so a missing or unreadable cache
                        // still reaches the no-internet page, because posts stays empty.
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
                // If there was an exception, show an Error Fragment
                if (wasException && !noInternet) {
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.fragment_container, ErrorFrag.newInstance(ErrorFrag.UNABLE_TO_LOAD)).commit();
                } else if (noInternet) {
                    // If there was cached data, we go through with it, despite the lack of internet.
                    // If not, we display the no internet page.
                    if (posts == null || posts.size() <= 0) {
                        getSupportFragmentManager().beginTransaction()
                                .replace(R.id.fragment_container, ErrorFrag.newInstance(ErrorFrag.NO_INTERNET)).commit();
                    } else {
                        getSupportFragmentManager().beginTransaction()
                                .replace(R.id.fragment_container, new Contact3Frag()).commit();
                    }
                } else {
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.fragment_container, new Contact3Frag()).commit();
                }
            }
        }.execute();
    }

    @Override
    public void onStop(){
        super.onStop();
        // After cancel(), AsyncTask does not call onPostExecute(), so no fragment transaction runs
        // once the activity has stopped.
        asyncTask.cancel(true);
    }

    @Override
    public void onRestart(){
        super.onRestart();
        // A load cancelled by onStop() leaves the progress fragment showing, so the screen is
        // created again, which starts a new load.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof ProgressFrag) {
            recreate();
        }
    }

    /**
     * Returns the live list. load() and loadFromCache() replace it wholesale, so read it only
     * after the task has finished.
     */
    public ArrayList<Contact3Item> getPosts(){
        return posts;
    }

    /**
     * Loads contacts from the server and parses them, then write to cache if successful.
     * */
    public void load() throws Exception
    {
        Contact3Parser parser = new Contact3Parser(feed);
        // parse() throws if nothing could be read, and then posts keeps its old list. An empty
        // result is not cached, so the previous cache is kept.
        posts = parser.parse();
        if (posts != null && posts.size() > 0) {
            writeToCache(posts);
        }
    }

    /**
     * Loads posts from internal storage
     * @throws Exception
     */
    public void loadFromCache() throws Exception {
        // The file name is package name + "Contact" + header, so header "Staff" reads
        // "<package>ContactStaff". Before the first successful load there is no file, and this
        // throws.
        FileInputStream fis = openFileInput(getPackageName() + "Contact" + header);
        try {
            ObjectInputStream ois = new ObjectInputStream(fis);
            // Unchecked cast. The cache holds whatever writeToCache() last serialized, so changing
            // Contact3Item can make old caches unreadable. That surfaces as an exception in
            // doInBackground().
            posts = (ArrayList<Contact3Item>) ois.readObject();
            ois.close();
        } finally {
            fis.close();
        }
    }

    /**
     * Writes contacts to internal storage
     * @param items Contacts to write
     * */
    private void writeToCache(ArrayList<Contact3Item> items)
    {
        try {
            // MODE_PRIVATE replaces any earlier cache for this header. Write failures are only
            // logged.
            FileOutputStream fos = openFileOutput(getPackageName() + "Contact" + header, Context.MODE_PRIVATE);
            ObjectOutputStream oos = new ObjectOutputStream(fos);
            // Requires Contact3Item, and everything it holds, to be Serializable.
            oos.writeObject(items);
            oos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private class Contact3Parser extends BaseParser
    {
        /**
         * Shadows the activity's feed field. Only the value passed in is used.
         */
        private String feed = "";

        /**
         * Constructor - takes in the feed locator
         */
        public Contact3Parser(String feed)
        {
            this.feed = feed;
        }

        // Parses the data stored in the JSON object
        public ArrayList<Contact3Item> parse() throws Exception
        {
            InputStream jsonStream = null;
            try
            {
                // A failure here is only logged, and parsing continues with a null stream, which
                // then fails as unreadable JSON below.
                jsonStream = this.getInputStream(feed);
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
            String source = getStringFromStream(jsonStream);
            JSONObject jOuterObject = null;

            // The outer JSON object holds "entries", an object mapping each header name
            // to an array of contact objects, and "headers", an array of the header names
            // in display order.
            ArrayList<Contact3Item> contacts = new ArrayList<Contact3Item>();

            //The jObject to get the entries
            JSONObject jObject;

            //The jArray to loop through for each header
            JSONArray jArray;

            //The jArray of headers to loop through
            JSONArray headers;

            try {
                // Any failure in the outer structure ends parsing, and the items collected so far
                // are returned as a partial list. With no item collected, the failure is thrown.
                jOuterObject = new JSONObject(source);

                jObject = jOuterObject.getJSONObject("entries");

                headers = jOuterObject.getJSONArray("headers");

                for(int i = 0; i < headers.length(); i++) {
                    // The "default" group gets no section row, so its entries appear ungrouped.
                    // Headers ["default","Patrol"] give: default entries, a "Patrol" row, then
                    // Patrol entries.
                    if(!headers.getString(i).equals("default")) {
                        Contact3Item header = new Contact3Item();
                        header.setName(headers.getString(i));
                        // type 1: section header
                        header.setType(1);
                        contacts.add(header);
                    }
                    // Every header name must also be a key in "entries". A missing key throws,
                    // which ends parsing with the header row already added but none of its
                    // entries.
                    jArray = jObject.getJSONArray(headers.getString(i));

                    for (int j = 0; j < jArray.length(); j++)
                    {
                        try
                        {
                            // A non-object element is skipped without affecting its neighbours.
                            JSONObject contactObject = jArray.getJSONObject(j);
                            Contact3Item contact = new Contact3Item();
                            // type 0: contact entry
                            contact.setType(0);
                            // Each field is read separately, so a missing key only leaves that one
                            // setter uncalled. JSON keys map as title→name,
                            // secondary→secondaryPhone, website→url.
                            try {
                                contact.setName(contactObject.getString("title"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                contact.setJobTitle(contactObject.getString("jobtitle"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                contact.setDescription(contactObject.getString("description"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                contact.setAddress(contactObject.getString("address"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                contact.setEmail(contactObject.getString("email"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                contact.setPhone(contactObject.getString("phone"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                contact.setSecondaryPhone(contactObject.getString("secondary"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                contact.setFax(contactObject.getString("fax"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                contact.setUrl(contactObject.getString("website"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                contact.setImageUrl(contactObject.getString("image"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            contacts.add(contact);

                        } catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (contacts.isEmpty()) throw e;
            }
            return contacts;
        }
    }
}

/*
 * Downloads, parses and lists outstanding warrants with a search box, and caches the parsed list
 * in the CustomApplication. onCreate wires the top-bar buttons and starts one AsyncTask. Its
 * background step reuses the application's list when loading has already finished, or when the
 * device is offline and the cache is not empty. Otherwise it runs WarrantsParser, which opens the
 * feed with getInputStreamWarrant and parses it with getWarrants. Those methods write the activity
 * fields warrants, contentLength and charsRead, and drive progressBar, which the task's UI steps
 * then use. onPostExecute shows either a connection message, an empty-list warning, or an indexed
 * list whose adapter the search text filters.
 */
package com.norvario.mobilecountyalsheriff;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabenix.android.widget.IndexableListView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

public class WarrantsActivity extends AppCompatActivity {

    IndexableListView indexableListView;
    WarrantsAdapter adapter;
    ArrayList<Warrant> warrants = new ArrayList<Warrant>();
    /**
     * Kept as a field so onDestroy can cancel it.
     */
    AsyncTask<String, Void, String> asyncTask;

    private EditText searchEditText;
    private String warrantsFeed = "https://feeds.example/data/warrants.json";

    /**
     * Holds Content-Length / 100, so charsRead / contentLength is a percentage: 250000 bytes gives
     * 2500, and 125000 read gives 50.
     */
    int contentLength = 0;
    /**
     * Running total of characters read across all chunks, divided by contentLength to get the
     * progress percentage.
     */
    long charsRead = 0;
    /**
     * Created in onPreExecute; getWarrants updates or dismisses it from the parse and onDestroy
     * dismisses it.
     */
    ProgressDialog progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.warrants_layout);


        findViewById(R.id.focus_holder).requestFocus();     //prevents keypad from opening immediately

        searchEditText = (EditText)findViewById(R.id.search_edittext);
        searchEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        findViewById(R.id.form_clear_edittext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WarrantsActivity.this.searchEditText.setText("");
            }
        });

        findViewById(R.id.backarrow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.topbar_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Dialog dialog = DialogBuilder.createDialog(WarrantsActivity.this, R.layout.warning_dialog);
                ((TextView)dialog.findViewById(R.id.title_text)).setText("Information");
                ((TextView)dialog.findViewById(R.id.body_text)).setText(
                        getResources().getString(R.string.warrants_info_text));
                dialog.findViewById(R.id.okay).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.show();

            }
        });



        asyncTask = new AsyncTask<String, Void, String>() {
            @Override
            protected void onPreExecute() {
                progressBar = new ProgressDialog(WarrantsActivity.this);
                // Cancelling only dismisses the dialog on back; the download task keeps running.
                progressBar.setCancelable(true);
                progressBar.setMessage("Downloading ...");
                progressBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressBar.setProgress(0);
                // A maximum of 100 matches the percentage that getWarrants computes from
                // contentLength.
                progressBar.setMax(100);
                progressBar.show();
            }

            @Override
            protected String doInBackground(String... sUrl) {
                try {

                    boolean offlineWithCache = false;
                    // Offline with a non-empty cached list counts as loaded, so the cache is
                    // shown. Offline with an empty cache still tries the download.
                    if (!CheckConnectivity.check(getApplicationContext()) && ((CustomApplication)getApplicationContext()).warrantArrayList.size() > 0) offlineWithCache = true;

                    if (((CustomApplication) getApplicationContext()).getFinishedLoading() || offlineWithCache) {
                        warrants = ((CustomApplication) getApplicationContext()).getGlobalWarrants();

                    } else {
                        // parse assigns the warrants field itself, so nothing is returned here;
                        // the task's String result is always null and unused.
                        WarrantsParser parser = new WarrantsParser(warrantsFeed);
                        parser.parse();


                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A failed download or parse is shown as a failure, not as an empty feed.
                    warrants = null;
                }
                return null;
            }
            @Override
            protected void onPostExecute(String feed) {

                try{
                    // The dialog may already have been dismissed by getWarrants at 100 percent;
                    // any exception from dismiss is only logged.
                    progressBar.dismiss();
                } catch (Exception e){
                    e.printStackTrace();
                }

                // null comes from the IOException path in WarrantsParser or from any other failure
                // in doInBackground, hence the connection message.
                if (warrants == null){
                    findViewById(R.id.list).setVisibility(View.GONE);
                    TextView textView = (TextView)findViewById(R.id.unable_to_load);
                    textView.setText("No Internet Connection");
                    textView.setVisibility(View.VISIBLE);
                    findViewById(R.id.warning_container).setVisibility(View.VISIBLE);
                } else{

                    // Set up our IndexableListView
                    indexableListView = (IndexableListView)findViewById(R.id.list);

                    // An empty list is not treated as an error. For example, getWarrants returns
                    // one when the stream was null, so the generic warning shows instead of the
                    // connection message.
                    if (warrants.size() == 0){
                        indexableListView.setVisibility(View.GONE);
                        findViewById(R.id.warning_container).setVisibility(View.VISIBLE);
                    } else{
                        // The canvas draws into this 100 by 100 bitmap, which the testview
                        // ImageView displays, and the same canvas is handed to the list view.
                        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(bitmap);
                        ImageView imageViewTest = (ImageView)findViewById(R.id.testview);
                        imageViewTest.setImageBitmap(bitmap);

                        indexableListView.additionalCanvas(canvas);


                        adapter = new WarrantsAdapter(WarrantsActivity.this, warrants, findViewById(R.id.items_container));
                        indexableListView.setAdapter(adapter);

                        // The watcher is registered only once a non-empty list is bound, so typing
                        // before then, or when there are no results, filters nothing. Each change
                        // passes the full current text to the adapter's filter.
                        searchEditText.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
                                adapter.getFilter().filter(s);

                            }

                            @Override
                            public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) {

                            }

                            @Override
                            public void afterTextChanged(Editable et) {
                            }
                        });



                    }

                }



                // Hidden on every outcome, success or failure.
                findViewById(R.id.progress_bar).setVisibility(View.GONE);


            }
        }.execute();





    }


    @Override
    protected void onDestroy(){
        super.onDestroy();
        // cancel(true) also interrupts the background thread if it is still running.
        asyncTask.cancel(true);
        // onPostExecute no longer runs to dismiss the dialog, so it is dismissed here.
        progressBar.dismiss();
    }


    /**
     * Streams the JSON feed in 1024-character chunks and builds warrants without parsing the whole
     * document. Each flat object between a '{' and the next '}' is parsed on its own. Consecutive
     * objects with the same first, middle and last name become one Warrant whose charges are
     * joined by newlines. A null stream gives an empty list. Whatever was built, even after an
     * exception, is stored in the application, but finished loading is set only when reading ended
     * without one.
     */
    protected ArrayList<Warrant> getWarrants(InputStream inputStream) {


        boolean wasException = false;
        ArrayList<Warrant> warrants = new ArrayList<Warrant>();

        if (inputStream != null) {



            try {
                char[] buffer = new char[1024];

                Warrant warrant = new Warrant();

                try {
                    // Because of UTF-8 decoding, charsRead counts characters, which equal bytes
                    // only for ASCII content.
                    Reader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"), 1024);

                    String storageString = "";
                    String firstname = "";
                    String lastname = "";
                    String middlename = "";
                    String dob = "";
                    String race = "";
                    String gender = "";

                    String newFirstName = "";
                    String newMiddleName = "";
                    String newLastName = "";

                    String charge = "";

                    int start = 0;
                    int end = 0;

                    while(true) {
                        int len = reader.read(buffer);
                        if (len == -1) break;

                        // A new StringWriter per chunk holds exactly the len characters just read.
                        Writer writer = new StringWriter();
                        writer.write(buffer, 0, len);

                        charsRead += len;
                        // contentLength holds the total size divided by 100, so this is a percentage
                        double percent = (double) charsRead / contentLength;
                        // If Content-Length was under 100 or absent, contentLength is 0 and the
                        // double division gives Infinity, whose int cast is at least 100, so the
                        // dialog is dismissed on the first chunk.
                        if (percent > 0) {
                            if (progressBar == null) {
                                System.out.println("WWWWWWWWWW CAT");
                            }

                            if ((int)percent >= 100)
                                progressBar.dismiss();
                            else {
                                progressBar.setProgress((int) percent);
                            }
                        }


                        // Prepend the incomplete object left over from the previous chunk
                        String rawString = storageString + writer.toString();
                        start = 0;
                        end = 0;

                        // Scans object by object. Each pass finds the next '{' at or after the
                        // previous '}', then the first '}' after that, so objects must hold no
                        // nested braces and no braces inside strings.
                        while (true) {

                            if (start == -1 || end == -1) {
                                break;
                            }

                            start = rawString.indexOf("{", end);
                            end = rawString.indexOf("}", start);

                            if (end > start && start != -1 && end != -1) {
                                // A malformed object throws JSONException, which ends parsing of
                                // the whole stream through the outer catch.
                                JSONObject json = new JSONObject(rawString.substring(start, end + 1));

                                // Each key is read separately, so a missing key leaves that
                                // variable unchanged. It then holds the previous object's value,
                                // or the empty string for the first object.
                                try {
                                    newFirstName = json.getString("firstName");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    newLastName = json.getString("lastName");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    newMiddleName = json.getString("middleName");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    dob = json.getString("dob");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    race = json.getString("race");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    gender = json.getString("gender");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    charge = json.getString("charge");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // Consecutive entries for the same person are merged into one warrant
                                if (firstname.equals(newFirstName) && middlename.equals(newMiddleName)
                                        && lastname.equals(newLastName)) {

                                    // Example: two adjacent objects for A B C with charges X then
                                    // Y end as one warrant whose charges are X and Y on two lines;
                                    // the second object's dob, race and gender are ignored.
                                    warrant.setCharges(warrant.getCharges() + "\n" + charge);

                                } else {
                                    // The first Warrant is created blank before any object is
                                    // read, so this check keeps it out of the list; any warrant
                                    // that has been through setFullName is added.
                                    if (!warrant.getFullName().equals(""))
                                        warrants.add(warrant);
                                    warrant = new Warrant();

                                    warrant.setFullName(newFirstName, newMiddleName, newLastName);
                                    try {
                                        // An empty last name makes substring throw, and the letter
                                        // then stays the empty string.
                                        warrant.setLastNameLetter(newLastName.substring(0, 1).toUpperCase());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    warrant.setRaceGender(race, gender);
                                    warrant.setDob(dob);
                                    warrant.setCharges(charge);

                                }

                                // Remembering the last name triple is what lets the next object
                                // merge, so only adjacent duplicates merge; the same person
                                // appearing later starts a new warrant.
                                firstname = newFirstName;
                                middlename = newMiddleName;
                                lastname = newLastName;


                            } else if (start != -1 && end == -1){
                                // A '{' with no closing '}' in this chunk is an object split
                                // across reads, so its tail is kept and prefixed to the next
                                // chunk. Example: a chunk ending in {"firstName":"A" stores that
                                // text, and the next chunk supplies the rest.
                                storageString = rawString.substring(start);
                                break;
                            } else {
                                // No further '{' means nothing is pending, so any text after the
                                // last '}' is dropped.
                                storageString = "";
                                break;
                            }


                        }

                    }

                } catch (Exception e) {
                    // The flag keeps setFinishedLoading from being set, so the next online run of
                    // the activity's task downloads again instead of reusing this partial list.
                    wasException = true;
                    System.out.println("THIS SHOULD NOT BE HAPPENING WWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWW");
                    e.printStackTrace();

                } finally {
                    // Appends the warrant still being built, skipping the blank initial Warrant
                    // as the loop does.
                    if (!warrant.getFullName().equals(""))
                        warrants.add(warrant);
                    ((CustomApplication)getApplicationContext()).setGlobalWarrants(warrants);
                    if (!wasException) {
                        ((CustomApplication) getApplicationContext()).setFinishedLoading(true);
                    }
                    // close can throw IOException, which the outer catch logs; the list built so
                    // far is still returned.
                    inputStream.close();
                }


            } catch (Exception e) {
                e.printStackTrace();
            }


        }
        return warrants;
    }



    /**
     * Returns null instead of throwing when the URI is invalid, the protocol fails, or the entity
     * content cannot be opened. Only other IOExceptions from execute reach the caller, where parse
     * turns them into a null warrants field.
     */
    protected InputStream getInputStreamWarrant(String url) throws IOException{

        HttpResponse httpResponse = null;

        try {
            HttpClient httpClient = new DefaultHttpClient();
            HttpGet request = new HttpGet();
            request.setURI(new URI(url));
            // Setting contentLength here is a side effect that getWarrants depends on, so this
            // method must run before parsing begins.
            httpResponse = httpClient.execute(request);
            // The entity's length comes from the Content-Length header, -1 without one (chunked),
            // which gives 0. Dividing by 100 makes the progress ratio a percentage.
            contentLength = (int) (httpResponse.getEntity().getContentLength() / 100);

        } catch (URISyntaxException e) {
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        }


        InputStream inputStream = null;
        if (httpResponse != null) {
            try {
                inputStream = httpResponse.getEntity().getContent();

            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

        return inputStream;
    }


    // BEGIN PARSER
    private class WarrantsParser extends BaseParser {

        private String feed;

        public WarrantsParser(String feed) {
            this.feed = feed;
        }

        /**
         * Opening must finish before getWarrants runs, since it sets contentLength, the divisor of
         * the progress percentage.
         */
        public void parse() {

            InputStream inputStream = null;
            // Open InputStream

            try {
                inputStream = getInputStreamWarrant(feed);
            } catch (IOException ioe) {
                // This null, unlike the empty list getWarrants returns for a null stream, is what
                // onPostExecute reads as no connection.
                warrants = null;
                return;
            }

            warrants = getWarrants(inputStream);

        }
    }
    // END PARSER

}

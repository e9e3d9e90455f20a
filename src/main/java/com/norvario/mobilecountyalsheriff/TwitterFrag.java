/*
 * Shows the tweet list held by the hosting TwitterActivity and lets the user refresh it or open a
 * tweet. The fragment never fetches data itself. onCreateView and each swipe refresh read the
 * activity's getPosts list. A refresh first has the activity load from the network or its cache on
 * a background thread, then rebinds the adapter on the UI thread. A tapped row opens its tweet
 * through openToTweet, using the username and id given to newInstance.
 */
package com.norvario.mobilecountyalsheriff;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;

public class TwitterFrag extends Fragment implements SwipeRefreshLayout.OnRefreshListener{
    View rootView;
    private String username;
    private String id;
    private ArrayList<TwitterItem> posts = new ArrayList<>();
    private TwitterAdapter adapter;
    private TwitterActivity mActivity;
    private SwipeRefreshLayout swipeLayout;

    /**
     * Arguments go in a Bundle so they survive the fragment being recreated; onCreateView reads
     * them back under the same two keys.
     */
    public static TwitterFrag newInstance(String username, String id) {
        final Bundle args = new Bundle();
        args.putString("username", username);
        args.putString("id", id);


        final TwitterFrag myFragment = new TwitterFrag();
        myFragment.setArguments(args);

        return myFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        rootView = inflater.inflate(R.layout.twitter_frag, container, false);
        // The cast means only a TwitterActivity can host this fragment; any other host throws
        // ClassCastException here.
        mActivity = (TwitterActivity) getActivity();
        username = getArguments().getString("username");
        id = getArguments().getString("id");

        posts = mActivity.getPosts();

        if (posts == null || posts.size() == 0) {
            rootView.findViewById(R.id.notweets).setVisibility(View.VISIBLE);
        }

        // SwipeRefreshLayout
        swipeLayout = (SwipeRefreshLayout)rootView.findViewById(R.id.swipe_container);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.black, R.color.twit_bar);


        adapter = new TwitterAdapter(mActivity.getApplicationContext(), posts);

        ListView lv = (ListView) rootView.findViewById(R.id.list);
        lv.setAdapter(adapter);
        lv.setTextFilterEnabled(true);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {

                // Reads the posts field at click time, so after onRefresh replaces it, the
                // position indexes the same list that setItems gave the adapter.
                openToTweet(posts.get(position).getTweetId());

            }
        });

        return rootView;
    }






    @Override
    public void onRefresh(){
        // Async here
        new AsyncTask<String, Void, String>(){
            @Override
            protected void onPreExecute(){
                swipeLayout.setRefreshing(true);
            }
            @Override
            protected String doInBackground(String... strings){
                try {


                    // Picks a network load or the cache by connectivity; either way the activity
                    // changes what getPosts returns. Exceptions are only logged, so onPostExecute
                    // still runs with whatever list is there.
                    if (CheckConnectivity.check(mActivity.getApplicationContext()))
                        mActivity.load();
                    else mActivity.loadFromCache();
                } catch (Exception e){ e.printStackTrace(); }
                return null;
            }
            @Override
            protected void onPostExecute(String s){

                posts = mActivity.getPosts();

                if (posts == null || posts.size() == 0) {
                    rootView.findViewById(R.id.notweets).setVisibility(View.VISIBLE);
                } else {
                    rootView.findViewById(R.id.notweets).setVisibility(View.GONE);
                }


                adapter.setItems(posts);
                adapter.notifyDataSetChanged();

                swipeLayout.setRefreshing(false);
            }
        }.execute();
    }



    /**
     * First tries the Twitter app's status URI with the user id. setPackage makes startActivity
     * throw ActivityNotFoundException when that app is absent, and the catch then opens the same
     * tweet as a web URL built from the username.
     */
    private void openToTweet(String tweetId) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("twitter://status?user_id=" + id + "&status_id=" + tweetId));
            intent.setPackage("com.twitter.android");
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://twitter.com/" + username + "/status/" + tweetId));
            startActivity(intent);
        }
    }








}

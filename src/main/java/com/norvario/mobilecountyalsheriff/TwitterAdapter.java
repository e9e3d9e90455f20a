package com.norvario.mobilecountyalsheriff;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Rows of the tweet list: author, text and date. Like Contact3Adapter, setItems() does not notify
 * the list view; the caller calls notifyDataSetChanged().
 */
public class TwitterAdapter extends BaseAdapter {

    private ArrayList<TwitterItem> items = new ArrayList<TwitterItem>();
    private LayoutInflater mInflater;

    public TwitterAdapter(Context context, ArrayList<TwitterItem> items) {
        mInflater = LayoutInflater.from(context);
        setItems(items);
    }

    /**
     * A null list, as TwitterActivity may hand back after a failed load, shows as empty.
     */
    public void setItems(ArrayList<TwitterItem> items) {
        this.items = items == null ? new ArrayList<TwitterItem>() : items;
    }

    public int getCount() {
        return items.size();
    }

    public TwitterItem getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.twitter_item, parent, false);
        }
        TwitterItem item = items.get(position);
        ((TextView) convertView.findViewById(R.id.author)).setText(item.getAuthor());
        ((TextView) convertView.findViewById(R.id.text)).setText(item.getText());
        ((TextView) convertView.findViewById(R.id.date)).setText(item.getDate());
        return convertView;
    }
}

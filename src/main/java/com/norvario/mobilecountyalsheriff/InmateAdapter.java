/*
 * Adapts a list of Inmate rows to a ListView, inflating one row layout per entry and loading each
 * photo with Glide. It keeps two lists: inmates is what getCount, getItem and getView read, and
 * items is the filter's source. getFilter builds a Filter whose performFiltering makes a new list
 * from items. Its publishResults then swaps that list into inmates and refreshes the view.
 */
package com.norvario.mobilecountyalsheriff;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class InmateAdapter extends BaseAdapter implements Filterable {
	
	private List<Inmate> inmates = new ArrayList<Inmate>();
	private List<Inmate> items = new ArrayList<Inmate>();
	private List<Inmate> tempItems = new ArrayList<Inmate>();
	private LayoutInflater mInflater;
	private InmateActivity activity;
	private Context context;
	private ArrayList<Integer> mHeights = new ArrayList<Integer>();
	private ArrayList<Integer> mDistances = new ArrayList<Integer>();
	private ArrayList<View> viewList = new ArrayList<View>();
	private View backView;
	private int duration = 500;
	
	public InmateAdapter(Context context, ArrayList<Inmate> inmates, View backView) {
		mInflater = LayoutInflater.from(context);
		this.context = context;
		// The caller's list is stored as is, so addItem also appends to that list. The filter's
		// source starts with the same rows.
		this.inmates = inmates;
		// items is a separate list, so the filter's later swaps of inmates never change it.
		this.items.addAll(inmates);
		this.backView = backView;
		
		for (int i = 0; i < 500; i++) {
			mHeights.add(0);
			mDistances.add(0);
			viewList.add(null);
		}
		
	}
	
	/**
	 * Appends to both lists so the row shows now and survives a later reset of the filter.
	 */
	public void addItem(Inmate inmate) {
		inmates.add(inmate);
		items.add(inmate);
	}
	
	@Override
	public int getCount() {
		return inmates.size();
	}
	
	@Override
	public Inmate getItem(int position) {
		return inmates.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		// Ids are positions, so they change when the filter replaces the list.
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		final Inmate inmate = inmates.get(position);
		ViewHolder holder;	    
	    
	    // Rows are recycled. A new row is inflated and its views cached in a ViewHolder tag only
	    // when the ListView passes no old row; otherwise the cached views are reused and refilled
	    // below.
	    if (convertView == null) {
	        holder = new ViewHolder();
	        
	        convertView = mInflater.inflate(R.layout.inmateitem2, null);
	        holder.image = (ImageView) convertView.findViewById(R.id.image);
	        holder.field1_val = (TextView) convertView.findViewById(R.id.field1_value);
	        holder.field2_val = (TextView) convertView.findViewById(R.id.field2_value);
	        holder.field4_val = (TextView) convertView.findViewById(R.id.field4_value);
	        holder.outer = convertView.findViewById(R.id.inmateitem_outer);
	        holder.container = (LinearLayout) convertView.findViewById(R.id.full_container);
	        
	        convertView.setTag(holder);
	        
	    } else {
	        holder = (ViewHolder) convertView.getTag();
	    }
	    
	    holder.field1_val.setText(inmate.getFullName());
	    holder.field2_val.setText(inmate.getDate());
	    holder.field4_val.setText(inmate.getCharges());
	    
	    String url = inmate.getImage();
		
		if (inmate.getImage() != null) {
			// The placeholder shows while the image loads, and the same drawable stands in if
			// loading fails.
			Glide.with(context)
	        	.load(url)
	        	.placeholder(R.drawable.noimage_person)
	        	.error(R.drawable.noimage_person)
	        	.into((ImageView) convertView.findViewById(R.id.image));
		} else {
			// A recycled row drops the previous inmate's photo and any load still running for it.
			Glide.clear(holder.image);
			holder.image.setImageDrawable(null);
		}
	    
	    return convertView;
	}
	
	
	public Filter getFilter() {
		
		Filter filter = new Filter() {
			@SuppressWarnings("unchecked")
			@Override
			protected void publishResults(CharSequence constraint, FilterResults results) {
				// Runs on the UI thread; inmates now points at the list built in performFiltering,
				// so getCount and getView read the filtered rows.
				inmates = (ArrayList<Inmate>) results.values; // has the filtered values
				notifyDataSetChanged(); // notifies the data with new filtered values
			}
			
			// Runs on a worker thread and reads only items, leaving alone the list the ListView is
			// showing.
			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				FilterResults results = new FilterResults(); // Holds the results of a filtering operation in values
				ArrayList<Inmate> filteredList = new ArrayList<Inmate>();
				
				// An empty or null constraint restores a copy of the full items list, so addItem
				// never appends to one list twice.
				if (constraint == null || constraint.length() == 0) {
					results.values = new ArrayList<Inmate>(items);
					results.count = items.size();
				} else {
					Inmate inmate;
					for (int i = 0; i < items.size(); i++) {
						inmate = items.get(i);
						
					}
					results.values = filteredList;
					results.count = filteredList.size();
				}
				
				return results;
			}
		};
		return filter;
	}
	
	static class ViewHolder {
	    ImageView image;
	    TextView field1_val;
	    TextView field2_val;
	    TextView field4_val;
	    View outer;
	    LinearLayout container;
	}
	
	@Override
    public int getViewTypeCount() {
        // With two view types, getViewType on every Inmate must return 0 or 1, since ListView keys
        // its recycled rows by that value.
        return 2;
    }
	
	@Override
    public int getItemViewType(int position) {
        return inmates.get(position).getViewType();        
    }
}

/*
 * Backs a scrollable list of warrants that can be narrowed by a name search, jumped through by
 * last-name letter, and expanded by tapping a row. The constructor stores one list as both the
 * full data and the shown data, and getCount, getItem and getView always read whichever list the
 * filter last published. Tapping a row marks its Warrant clicked, inflates a detail layout into
 * the shared back view and starts the item's animation caller. The detail height is cached on the
 * Warrant, so later taps skip measuring. getItemViewType reads the per-item view type, so the list
 * recycles clicked rows apart from the others.
 */
package com.norvario.mobilecountyalsheriff;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.TransitionDrawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.drabenix.android.util.StringMatcher;

import java.util.ArrayList;
import java.util.List;

public class WarrantsAdapter extends BaseAdapter implements Filterable, SectionIndexer{
	private List<Warrant> originalData = new ArrayList<Warrant>();
    private List<Warrant> filteredData = new ArrayList<Warrant>();
    private List<Warrant> items = new ArrayList<Warrant>();
    private List<Warrant> tempItems = new ArrayList<Warrant>();
    private LayoutInflater mInflater;
    private String mSections = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private int duration = 500;
    private Context context;
    private WarrantsActivity activity;
    /**
     * Height limit in pixels, 150 dp at the screen density; a recycled row taller than this is not
     * reused. At density 2.0 it is ceil(150 × 2.0) = 300.
     */
    private int px;
    /**
     * Container the detail view is placed into; getView casts it to LinearLayout, so it must be
     * one.
     */
    private View backView;

    /**
     * The context must be a WarrantsActivity, because it is cast to one to read the display
     * metrics. data becomes both originalData and filteredData, the same list object, until a
     * filter publishes a new list.
     */
    public WarrantsAdapter(Context c, ArrayList<Warrant> data, View backView) {
        mInflater = LayoutInflater.from(c);
        context = c;
        originalData = data;
        filteredData = data;
        activity = (WarrantsActivity) c;
        this.backView = backView;
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        float logicalDensity = metrics.density;
		px = (int) Math.ceil(150.0F * logicalDensity);
		System.out.println("W");
    }

    /**
     * Appends to originalData; until a filter has run this is the same list as filteredData, so
     * getCount counts the new item too.
     */
    public void addItem(Warrant item){
        originalData.add(item);
        items.add(item);
    }

    public int getCount() {
        return filteredData.size();
    }

    public Warrant getItem(int position) {
        return filteredData.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    static class ViewHolder 
	{
		TextView field1_val;
		TextView field2_val;
		TextView field3_val;
		TextView field4_val;
		ImageView info;
		LinearLayout container;
		View outer;
	}

    public View getView(final int position, final View convertView, ViewGroup parent)
	{
		View v;
		TransitionDrawable trans;
		final ViewHolder holder;
		final Warrant item = filteredData.get(position);
		// A fresh row is inflated when there is nothing to recycle, when a filter has left fewer
		// rows than the full list, or when the recycled view is taller than px; otherwise the
		// holder stored in the tag is reused.
		if (convertView == null || getCount() < originalData.size() || convertView.getHeight() > px) {
			holder = new ViewHolder();
			v = mInflater.inflate(R.layout.warrantitem, null);
			holder.field1_val = (TextView) v.findViewById(R.id.field1_value);
			holder.field2_val = (TextView) v.findViewById(R.id.field2_value);
			holder.field3_val = (TextView) v.findViewById(R.id.field3_value);
			holder.field4_val = (TextView) v.findViewById(R.id.field4_value);
			holder.outer = v.findViewById(R.id.warrantitem_outer);
			holder.info = (ImageView) v.findViewById(R.id.warrant_info_btn);
			holder.container = (LinearLayout) v.findViewById(R.id.full_container);
			v.setTag(holder);
			trans = (TransitionDrawable) holder.container.getBackground();
			// Each bind gives the Warrant a new animation caller tied to this row's outer view, so
			// the click handler animates whichever view now shows that item.
			filteredData.get(position).setCac(new CustomAnimationCaller(holder.outer));
			System.out.println("WWW " + filteredData.get(position).getHeight());
		} else {
			holder = (ViewHolder) convertView.getTag();
			v = convertView;
			trans = (TransitionDrawable) holder.container.getBackground();
			filteredData.get(position).setCac(new CustomAnimationCaller(holder.outer));
		}
		holder.field1_val.setText(item.getFullName());
		holder.field2_val.setText(item.getRaceGender());
		holder.field3_val.setText(item.getDob());
		holder.field4_val.setText(item.getCharges());
		// The info button opens a dialog that offers a crime tip; confirming starts
		// CrimeTipsActivity with the report type and the person's name as extras.
		holder.info.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				final Dialog dialog = DialogBuilder.createDialog(context, R.layout.warning_dialog);
				TextView title = (TextView) dialog.findViewById(R.id.title_text);
				title.setText("Crime Tips");
				TextView body = (TextView) dialog.findViewById(R.id.body_text);
				body.setText("Submit a crime tip for\n" + item.getFullName() + "?");
				dialog.findViewById(R.id.okay).setOnClickListener(new View.OnClickListener(){
					public void onClick(View v) {
						Intent i = new Intent(context, CrimeTipsActivity.class);
						i.putExtra("reportType", "Wanted Person");
						i.putExtra("what", "Name: " + item.getFullName() + "\n");
						context.startActivity(i);
						dialog.dismiss();
					}
				});
				dialog.show();
			}
		});
		
		// Final copy so the click listener below can capture the drawable.
		final TransitionDrawable drawable = trans;
		v.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				// Marking the item clicked changes what getItemViewType returns for this position.
				filteredData.get(position).setViewType(Warrant.CLICKED);
				final View detailView = mInflater.inflate(R.layout.testitem, null);
				TextView field1_val = (TextView) detailView.findViewById(R.id.field1_value);
				TextView field2_val = (TextView) detailView.findViewById(R.id.field2_value);
				TextView field3_val = (TextView) detailView.findViewById(R.id.field3_value);
				TextView field4_val = (TextView) detailView.findViewById(R.id.field4_value);
				field1_val.setText(item.getFullName());
				field2_val.setText(item.getRaceGender());
				field3_val.setText(item.getDob());
				field4_val.setText(item.getCharges());
				LinearLayout parent = (LinearLayout) backView;
				// The back view holds one detail view at a time, so the earlier ones are removed
				// first.
				parent.removeAllViews();
				// A height of 0 means none is cached yet, so the detail view is measured just
				// before its first draw; later taps pass the cached height straight to the
				// animation.
				if (filteredData.get(position).getHeight() == 0) {
					// Measure the expanded view once, before it is first drawn
					detailView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
						public boolean onPreDraw()
						{
							// Reads the outer view's height, the height that is cached.
							int height = detailView.findViewById(R.id.testitem_outer).getHeight();
							filteredData.get(position).setHeight(height);
							Log.d("height", "Position " + String.valueOf(position) + ": " +String.valueOf(height));
							// The listener removes itself so the height is stored and the
							// animation started only on the first draw pass.
							detailView.getViewTreeObserver().removeOnPreDrawListener(this);
							filteredData.get(position).getCac().slideUnderneathFromBelow(duration, drawable, filteredData.get(position).getHeight());
							return true;
						}

					});
				} else {
					filteredData.get(position).getCac().slideUnderneathFromBelow(duration, drawable, filteredData.get(position).getHeight());
				}
				parent.addView(detailView);
			}
		});
		return v;
	}

	public int getViewTypeCount() {
	    return Warrant.DIF_TYPES;
	}

	public int getItemViewType(int position) {
	    return filteredData.get(position).getViewType();
	}

	/**
	 * Walks back from the requested letter toward A and returns the first shown position whose
	 * last-name letter matches. For example, asking for D when only C names exist returns the
	 * first C row; if no letter up to the requested one matches, it returns 0.
	 */
	public int getPositionForSection(int section) {
		// If there is no item for current section, previous section will be selected
		for (int i = section; i >= 0; i--) {
			for (int j = 0; j < getCount(); j++) {
				if (StringMatcher.match(getItem(j).getLastNameLetter(), String.valueOf(mSections.charAt(i)))) {
					return j;
				}
			}
		}
		return 0;
	}

	/**
	 * Every position reports section 0.
	 */
	public int getSectionForPosition(int position) {
		return 0;
	}

	public Object[] getSections() {
		String[] sections = new String[mSections.length()];
		for (int i = 0; i < mSections.length(); i++)
			sections[i] = String.valueOf(mSections.charAt(i));
		return sections;
	}

	/**
	 * Each call builds a new Filter. performFiltering keeps the warrants whose full name contains
	 * the query, ignoring case, so "smi" matches "John Smith". It always searches originalData, so
	 * a narrowed query does not depend on the previous result, and a null or empty query restores
	 * originalData itself. publishResults swaps in the result and refreshes the list.
	 */
	public Filter getFilter()
	{
        Filter filter = new Filter(){
            @Override
            protected FilterResults performFiltering(CharSequence constraint)
            {
                FilterResults results = new FilterResults();
                ArrayList<Warrant> filteredList = new ArrayList<Warrant>();

                if(constraint != null && constraint.length()!= 0)
                {
	                for(int i=0; i< originalData.size();i++)
	                {
	                    Warrant data = originalData.get(i);
	                    if(data.getFullName().toLowerCase().contains(constraint.toString().toLowerCase()))
	                    {
	                        filteredList.add(data);
	                    }
	                }
	
	                results.values = filteredList;
	                results.count = filteredList.size();
                } else {
                	results.values = originalData;
                	results.count = originalData.size();
                }
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
            	filteredData = (ArrayList<Warrant>) results.values;
                notifyDataSetChanged();
            }
        };
        return filter;
    }
}

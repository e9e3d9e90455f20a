/*
 * Builds the list rows for contact items. A type 0 item becomes a full contact row and a type 1
 * item becomes a section header row. getView inflates a fresh layout on every call and fills it
 * from one item. Empty fields hide their views, and the contact image is loaded asynchronously
 * with Picasso. The item list is held by reference and can be swapped with setItems.
 */
package com.norvario.mobilecountyalsheriff;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class Contact3Adapter extends BaseAdapter
{
    /**
     * This is the caller's list, not a copy, so changes the caller makes to it show up in getCount
     * and getView.
     */
    private ArrayList<Contact3Item>items = new ArrayList<Contact3Item>();
    private LayoutInflater mInflater;
    private Context context;

    public Contact3Adapter(Context context, ArrayList<Contact3Item> items)
    {
        mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;
        this.context = context;
    }

    /**
     * This only swaps the reference. The caller must notify the list of the change for it to
     * redraw.
     */
    public void setItems(ArrayList<Contact3Item> items)
    {
        this.items = items;
    }

    public int getCount()
    {
        return items.size();
    }

    public Contact3Item getItem(int position)
    {
        return items.get(position);
    }

    /**
     * The row position is used as the id, so ids are not stable across list changes.
     */
    public long getItemId(int position)
    {
        return position;
    }

    /**
     * A type other than 0 or 1 skips both switches, and the convertView passed in is returned
     * unchanged.
     */
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // The holder is a local that is never stored as a view tag. It only collects the views
        // found for this one call.
        ViewHolder holder = new ViewHolder();
        Contact3Item item = items.get(position);

        //Depending on the type of the current item, inflate a different layout
        //(0: contact entry, 1: section header)
        int type = item.getType();
        switch(type)
        {
            case 0:
                // The layout is inflated with a null parent. The view is new each time, so the
                // GONE settings below never need to be reset.
                convertView = mInflater.inflate(R.layout.contact_item, null);
                holder.name = (TextView)convertView.findViewById(R.id.name);
                holder.jobTitle = (TextView)convertView.findViewById(R.id.jobtitle);
                holder.description = (TextView)convertView.findViewById(R.id.description);
                holder.address = (TextView)convertView.findViewById(R.id.address);
                holder.email = (TextView)convertView.findViewById(R.id.email);
                holder.phone = (TextView)convertView.findViewById(R.id.phone);
                holder.secondaryPhone = (TextView)convertView.findViewById(R.id.secondaryPhone);
                holder.fax = (TextView)convertView.findViewById(R.id.fax);
                holder.website = (TextView)convertView.findViewById(R.id.website);
                holder.image = (ImageView)convertView.findViewById(R.id.image);
                break;
            case 1:
                convertView = mInflater.inflate(R.layout.contact_header, null);
                holder.title = (TextView)convertView.findViewById(R.id.title);
                break;
        }

        //Using different properties of an Contact object, populate the different visual elements that will
        //be shown
        switch(type)
        {
            case 0:
                // The name and description are parsed as HTML, while the other fields are shown as
                // plain text.
                if(!StringUtils.isNullOrEmpty(item.getName())) {
                    holder.name.setText(Html.fromHtml(item.getName()));
                } else {
                    holder.name.setVisibility(View.GONE);
                }
                if(!StringUtils.isNullOrEmpty(item.getJobTitle())) {
                    holder.jobTitle.setText(item.getJobTitle());
                } else {
                    holder.jobTitle.setVisibility(View.GONE);
                }
                if(!StringUtils.isNullOrEmpty(item.getDescription())) {
                    holder.description.setText(Html.fromHtml(item.getDescription()));
                } else {
                    holder.description.setVisibility(View.GONE);
                }
                if(!StringUtils.isNullOrEmpty(item.getEmail())) {
                    holder.email.setText(item.getEmail());
                } else {
                    holder.email.setVisibility(View.GONE);
                }
                if(!StringUtils.isNullOrEmpty(item.getAddress())) {
                    holder.address.setText(item.getAddress());
                } else {
                    holder.address.setVisibility(View.GONE);
                }
                if(!StringUtils.isNullOrEmpty(item.getPhone())) {
                    // Semicolons separate numbers, so "111-2222;333-4444" shows as two lines.
                    holder.phone.setText(item.getPhone().replace(";", "\n"));
                } else {
                    holder.phone.setVisibility(View.GONE);
                }
                if(!StringUtils.isNullOrEmpty(item.getSecondaryPhone())) {
                    holder.secondaryPhone.setText(item.getSecondaryPhone().replace(";", "\n"));
                } else {
                    holder.secondaryPhone.setVisibility(View.GONE);
                }
                if(!StringUtils.isNullOrEmpty(item.getFax())) {
                    // The fax number gets a label because it shares the row's styling with the
                    // other numbers.
                    holder.fax.setText("Fax: " + item.getFax());
                } else {
                    holder.fax.setVisibility(View.GONE);
                }
                if(!StringUtils.isNullOrEmpty(item.getUrl())) {
                    holder.website.setText(item.getUrl());
                } else {
                    holder.website.setVisibility(View.GONE);
                }
                if(!StringUtils.isNullOrEmpty(item.getImageUrl())) {
                    try {
                        //Now that we know the thumbnail URL, we use Picasso to load image into
                        // the correct imageView.
                        Picasso.with(context).load(item.getImageUrl()).centerCrop().fit().transform(new CircleTransformation()).into(holder.image);
                    } catch (Exception e) {
                        e.printStackTrace();
                        holder.image.setVisibility(View.GONE);
                    }
                } else {
                    holder.image.setVisibility(View.GONE);
                }
                break;
            case 1:
                // For a header, a null name gives empty text and the view stays visible.
                if(item.getName() != null)
                    holder.title.setText(Html.fromHtml(item.getName()));
                else
                    holder.title.setText("");
                break;
        }
        return convertView;
    }

    /**
     * Each field is filled only for the layout of its type. title is set for headers, and the
     * others are set for contact rows.
     */
    static class ViewHolder
    {
        TextView name;
        TextView jobTitle;
        TextView description;
        TextView address;
        TextView email;
        TextView phone;
        TextView secondaryPhone;
        TextView fax;
        TextView website;
        ImageView image;
        TextView title;
    }
}

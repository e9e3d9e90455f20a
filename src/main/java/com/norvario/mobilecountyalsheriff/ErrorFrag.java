/*
 * Fragment that shows a fixed error message, chosen by a type code passed in its arguments, with
 * an optional background color. The Up button in the action bar closes the hosting activity.
 */
package com.norvario.mobilecountyalsheriff;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class ErrorFrag extends Fragment {

	public static final int NO_INTERNET = 0;
	public static final int UNABLE_TO_LOAD = 1;
	private int type;
	private int colorInt;
	/**
	 * Values passed through the arguments Bundle are kept when the system re-creates the fragment.
	 */
	public static ErrorFrag newInstance(int type){
		Bundle bundle = new Bundle();
		bundle.putInt("type",type);
		ErrorFrag frag = new ErrorFrag();
		frag.setArguments(bundle);
		return frag;
	}
	
	/**
	 * colorInt is a color resource id, not an ARGB value, because it is resolved through
	 * getResources().getColor.
	 */
	public static ErrorFrag newInstance(int type, int colorInt){
		Bundle bundle = new Bundle();
		bundle.putInt("type",type);
		bundle.putInt("colorInt",colorInt);
		ErrorFrag frag = new ErrorFrag();
		frag.setArguments(bundle);
		return frag;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View rootView = inflater.inflate(R.layout.error_frag, container, false);
		// Without this call, onOptionsItemSelected below is never called for this fragment.
		setHasOptionsMenu(true);
		TextView text = (TextView) rootView.findViewById(R.id.text);
		Bundle bundle = getArguments();
		if(bundle.containsKey("colorInt")){
			colorInt = bundle.getInt("colorInt");
			rootView.setBackgroundColor(getResources()
					.getColor(colorInt));
		}
		
		type = bundle.getInt("type");
		// A type other than the two constants leaves the text as the layout defines it.
		switch(type){
		case NO_INTERNET: text.setText("No Internet Connection"); break;
		case UNABLE_TO_LOAD: text.setText("Unable to Load Content"); break;
		}
		return rootView;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
	        case android.R.id.home:
	        	  getActivity().finish();
	          return true;
	        default:
	            return super.onOptionsItemSelected(item);
	    }
	}
	
}

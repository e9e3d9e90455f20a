/*
 * Fragment that shows the progress_frag layout, optionally painting its background with a color
 * passed in its arguments Bundle by the newInstance factory.
 */
package com.norvario.mobilecountyalsheriff;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ProgressFrag extends Fragment {
    
    private int colorInt;
    
    public static ProgressFrag newInstance() {
        ProgressFrag frag = new ProgressFrag();
        Bundle args = new Bundle();
        frag.setArguments(args);
        return frag;
    }
    
    public static ProgressFrag newInstance(int colorInt) {
        Bundle args = new Bundle();
        // The value is a color resource id, not a packed color, since onCreateView resolves it
        // with getResources().getColor.
        args.putInt("colorInt", colorInt);
        ProgressFrag frag = new ProgressFrag();
        frag.setArguments(args);
        return frag;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.progress_frag, container, false);
        
        Bundle args = getArguments();
        // With no "colorInt" key, as from the no-argument factory, the layout keeps its own
        // background.
        if (args != null) {
            if (args.containsKey("colorInt")) {
                colorInt = args.getInt("colorInt");
                rootView.setBackgroundColor(getResources().getColor(colorInt));
            }
        }
        
        return rootView;
    }
}

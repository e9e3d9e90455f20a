/*
 * Shows a web page in a WebView inside a pull-to-refresh layout, with a progress frame that slides
 * into view while pages load and an overflow popup for back, forward, reload and opening in a
 * browser. The factory methods put the URL and flags in the arguments, and onCreateView reads
 * them, configures the WebView and loads the URL. The WebChromeClient drives the progress frame
 * and ends the swipe spinner at 100 percent. The WebViewClient sends PDF links to an outside
 * viewer and keeps other links in the WebView. The toolbar is looked up on the activity, and both
 * the progress frame offset and the popup position are measured from it.
 */
package com.norvario.mobilecountyalsheriff;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.Toast;

public class Webview2Frag extends Fragment implements SwipeRefreshLayout.OnRefreshListener
{
	private String url;
	private SwipeRefreshLayout mSwipeRefreshLayout;
	private WebView mWebView;
	private Toolbar toolbar;
	private PopupWindow mPopupWindow;
	private FrameLayout progressFrame;
	/**
	 * Flags copied from the arguments in onCreateView: noProgress suppresses the progress frame,
	 * and noNavigation selects the menu without navigation actions.
	 */
	private boolean wideView;
	private boolean noProgress = false;
	private boolean noNavigation = false;
	
	/**
	 * Each flag is stored in the arguments under its own name.
	 */
	public static Webview2Frag newInstance(String url, boolean wideView, boolean noNavigation, boolean noProgress) {
		Bundle args = new Bundle();
		args.putString("url", url);
		args.putBoolean("wideView", wideView);
		args.putBoolean("noNavigation", noNavigation);
		args.putBoolean("noProgress", noProgress);
		Webview2Frag frag = new Webview2Frag();
		frag.setArguments(args);
		return frag;
	}
	
	/**
	 * Same as the four-argument factory, plus defaultZoom, which onCreateView applies as the
	 * WebView text zoom percentage on API 14 and later.
	 */
	public static Webview2Frag newInstance(String url, boolean wideView, boolean noNavigation, boolean noProgress, int zoom) {
		Bundle args = new Bundle();
		args.putString("url", url);
		args.putBoolean("wideView", wideView);
		args.putBoolean("noNavigation", noNavigation);
		args.putBoolean("noProgress", noProgress);
		args.putInt("defaultZoom", zoom);
		Webview2Frag frag = new Webview2Frag();
		frag.setArguments(args);
		return frag;
	}
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
	    View rootView = inflater.inflate(R.layout.webview2_frag, container, false); // Inflate the layout for this fragment
	    
	    toolbar = (Toolbar) getActivity().findViewById(R.id.app_bar);
	    setHasOptionsMenu(true);
	    
	    // wideView defaults to true when the key is absent; the other two flags default to false.
	    wideView = getArguments().getBoolean("wideView", true);
        url = getArguments().getString("url");
        noProgress = getArguments().getBoolean("noProgress", false);
        noNavigation = getArguments().getBoolean("noNavigation", false);

        mWebView = (WebView) rootView.findViewById(R.id.webview);
	    mWebView.setVerticalScrollBarEnabled(false);
	    mWebView.setHorizontalScrollBarEnabled(false);
	    mWebView.getSettings().setJavaScriptEnabled(true);
	    mWebView.getSettings().setDomStorageEnabled(true);
	    mWebView.getSettings().setSupportZoom(true);
	    mWebView.getSettings().setBuiltInZoomControls(true);
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
	        mWebView.getSettings().setDisplayZoomControls(false);
	    }
	    // With wideView, the page is laid out at its own viewport width and zoomed out to fit the
	    // screen.
	    mWebView.getSettings().setLoadWithOverviewMode(wideView);
	    mWebView.getSettings().setUseWideViewPort(wideView);
	    mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
	        // A textZoom argument fixes the text size and turns zooming off, and it takes priority
	        // over defaultZoom, which only sets the starting text size and leaves zoom on.
	        if (getArguments().containsKey("textZoom")) {
	            mWebView.getSettings().setTextZoom(getArguments().getInt("textZoom"));
	            mWebView.getSettings().setSupportZoom(false);
	            mWebView.getSettings().setBuiltInZoomControls(false);
	        } else if (getArguments().containsKey("defaultZoom")) {
	            mWebView.getSettings().setTextZoom(getArguments().getInt("defaultZoom"));
	        }
	    }
	    mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
	    mWebView.setWebChromeClient(new WebChromeClient()
	    {
	    	public void onProgressChanged(WebView view, int progressInt)
	    	{
	    		// Below 100 percent, the frame is shown unless a swipe refresh already shows a
	    		// spinner, no URL is known yet, the page ends in .gif, or noProgress is set. At
	    		// 100, both indicators are cleared, and hideProgressFrame waits 200 ms before
	    		// sliding the frame away. Before API 12 nothing is shown.
	    		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
		    		if (progressInt < 100 && !mSwipeRefreshLayout.isRefreshing() && mWebView.getUrl() != null && !mWebView.getUrl().endsWith(".gif") && !noProgress) {
		    			showProgressFrame();
		    		}
		    		
		    		if (progressInt == 100) {
		    			mSwipeRefreshLayout.setRefreshing(false);
		    			hideProgressFrame();
		    		}
	    		}
	    	}
	    });
	    mWebView.setWebViewClient(new WebViewClient() {
	        @Override
	        public boolean shouldOverrideUrlLoading(WebView view, String url) {
	            // Links ending in .pdf or .PDF go to an outside app through ACTION_VIEW, with a
	            // toast if none can handle it; every other link loads in this WebView. Returning
	            // true tells the WebView that this method handled the load.
	            if (url != null && (url.endsWith(".pdf") || url.endsWith(".PDF"))) {
	                try {
	                    Intent intent = new Intent(Intent.ACTION_VIEW);
	                    intent.setData(Uri.parse(url));
	                    startActivity(intent);
	                } catch (ActivityNotFoundException e) {
	                    Toast.makeText(getActivity().getApplicationContext(), "No PDF Viewer Installed", Toast.LENGTH_LONG).show();
	                }
	            } else {
	                view.loadUrl(url);
	            }
	            return true;
	        }
	    });
	    mWebView.loadUrl(url);
	    
	    mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // Swipe refresh starts disabled; onRefresh still handles the gesture if it is enabled.
        mSwipeRefreshLayout.setEnabled(false);
        
        progressFrame = (FrameLayout) rootView.findViewById(R.id.progress_frame);
        if (noProgress) {
        	rootView.findViewById(R.id.progress_bar).setVisibility(View.GONE);
    		mSwipeRefreshLayout.setEnabled(false);
        }
        // Slides the frame up by the toolbar height straight away, so it starts out of view until
        // showProgressFrame brings it back.
        hideProgressFrame(0);
	    
	    return rootView;
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		// The menu is chosen by noNavigation, and with the no-navigation menu swipe refresh is
		// kept off.
		if (noNavigation) {
	    	inflater.inflate(R.menu.menu_webview2_nonav, menu);
	    	mSwipeRefreshLayout.setEnabled(false);
		} else {
			inflater.inflate(R.menu.menu_webview2, menu);
		}
	    super.onCreateOptionsMenu(menu, inflater);
	}
	
	public boolean onOptionsItemSelected(MenuItem item)
	{
	    switch (item.getItemId())
	    {
	        case android.R.id.home:
	        	getActivity().finish();
	            break;
	        case R.id.action_share:
	            share();
	            break;
	        case R.id.action_browser:
	            openInBrowser();
	            break;
	        // A new popup is built on each tap, so the back and forward states are checked afresh
	        // every time.
	        case R.id.overflow:
	        	int popupWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
				int popupHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
				
	        	mPopupWindow = new PopupWindow(getActivity());
				LayoutInflater inflater=(LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View layout = inflater.inflate(R.layout.webview2_menu_popup,null);
				layout.findViewById(R.id.web_back).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mWebView.canGoBack()) {
							mWebView.goBack();
							// Back and forward close the popup only when the move was possible.
							mPopupWindow.dismiss();
						}
					}
				});
				layout.findViewById(R.id.web_forward).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mWebView.canGoForward()) {
							mWebView.goForward();
							mPopupWindow.dismiss();
						}
					}
				});
				layout.findViewById(R.id.web_refresh).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mWebView.reload();
						mPopupWindow.dismiss();
					}
				});
				layout.findViewById(R.id.web_open_browser).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						openInBrowser();
						mPopupWindow.dismiss();
					}
				});
				// Runs after the click listeners are set, because setOnClickListener makes a view
				// clickable again and would undo setClickable(false).
				modify_back_and_forward(layout);
				mPopupWindow.setHeight(popupHeight);
				mPopupWindow.setWidth(popupWidth);
				mPopupWindow.setFocusable(true);
				int[] location = {0,0};
				toolbar.getLocationOnScreen(location);
				mPopupWindow.setContentView(layout);
				// Drops the popup under the toolbar, shifted right by the toolbar's screen x plus
				// half its width.
				mPopupWindow.showAsDropDown(toolbar, location[0] + toolbar.getWidth()/2, 0);
				break;
	        default:
	            return super.onOptionsItemSelected(item);
	    }
	    return true;
	}
	
	/**
	 * Greys out and disables the popup's back or forward button when the WebView history has no
	 * page in that direction.
	 */
	public void modify_back_and_forward(View v)
	{
		if (!mWebView.canGoBack()) {
			ImageButton b = (ImageButton) v.findViewById(R.id.web_back);
			b.setImageDrawable(this.getResources().getDrawable(R.drawable.ic_action_back_grey));
			b.setClickable(false);
		}
		if (!mWebView.canGoForward()) {
			ImageButton b = (ImageButton) v.findViewById(R.id.web_forward);
			b.setImageDrawable(this.getResources().getDrawable(R.drawable.ic_action_forward_grey));
			b.setClickable(false);
		}
	}
	
	/**
	 * Shares the URL from the arguments as plain text, not the page currently shown; openInBrowser
	 * opens that same URL.
	 */
	public void share()
	{
		Intent shareIntent = new Intent();
		shareIntent.setAction(Intent.ACTION_SEND);
		shareIntent.putExtra(Intent.EXTRA_TEXT, url);
		shareIntent.setType("text/plain");
		startActivity(shareIntent);
	}
	
	public void openInBrowser()
	{
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		startActivity(intent);
	}
	
	/**
	 * Steps back in the WebView history without checking canGoBack first.
	 */
	public void onBackPressed()
	{
		mWebView.goBack();
	}
	
	public WebView getWebView()
	{
	    return mWebView;
	}

	/**
	 * After 200 ms, slides the frame up by the toolbar height from its current offset. If that
	 * throws, for instance when no toolbar was found, the frame is set GONE instead. Before API 12
	 * nothing happens.
	 */
	public void hideProgressFrame() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
		    Handler handler = new Handler();
		    final Runnable runnable = new Runnable()
		    {
		        public void run() 
		        {
		        	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
			        	try {
			        		progressFrame.animate().translationYBy(-toolbar.getHeight());
			        	} catch (Exception e) {
			        		progressFrame.setVisibility(View.GONE);
			        		e.printStackTrace();
			        	}
		        	}
		        }
		    };
		    handler.postDelayed(runnable, 200);
		}
	}
	
	/**
	 * Same as hideProgressFrame(), but with the delay given in milliseconds; onCreateView passes
	 * 0.
	 */
	public void hideProgressFrame(int delay) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
		    Handler handler = new Handler();
		    final Runnable runnable = new Runnable()
		    {
		        public void run() 
		        {
		        	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
			        	try {
			        		progressFrame.animate().translationYBy(-toolbar.getHeight());
			        	} catch (Exception e) {
			        		progressFrame.setVisibility(View.GONE);
			        		e.printStackTrace();
			        	}
		        	}
		        }
		    };
		    handler.postDelayed(runnable, delay);
		}
	}
	
	/**
	 * Sets the offset to 0, an absolute position, so the frame returns to its laid-out place
	 * however far the relative hides moved it.
	 */
	public void showProgressFrame()
	{
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
			progressFrame.animate().translationY(0);
		}
	}

	/**
	 * Starts the spinner and reloads the page; onProgressChanged turns the spinner off at 100
	 * percent.
	 */
	@Override
	public void onRefresh()
	{
        mSwipeRefreshLayout.setRefreshing(true);
        mWebView.reload();
	}
}

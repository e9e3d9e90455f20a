/*
 * Static helpers for short messages: an alert dialog whose single Ok button dismisses it, and
 * toasts with a short, a caller-given or a long duration, the last two centered on screen.
 */
package com.norvario.mobilecountyalsheriff;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.Toast;

public class Popup {
	
	public static void showAlert(Context c, String title, String text) {
		AlertDialog.Builder builder = new AlertDialog.Builder(c);
		builder.setCancelable(true);
		builder.setTitle(title);
		builder.setMessage(text);
		builder.setInverseBackgroundForced(true);
		
		builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		
		AlertDialog alert = builder.create();
		
		alert.show();
	}
	
	public static void showToast(Context c, String text) {
		int duration = Toast.LENGTH_SHORT;
		Toast toast = Toast.makeText(c, text, duration);
		toast.show();
	}
	
	public static void showToast(Context c, String text, int duration) {
		Toast toast = Toast.makeText(c, text, duration);
		toast.show();
	}
	
	public static void connectivityMessage(Context context, String msg) {
		
		// The toast is created with empty text, which is filled in after the gravity is set; the
		// long duration keeps it up longer than the one-argument showToast.
		Toast toast = Toast.makeText(context, "", Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setText(msg);
		toast.show();
	}
	
	public static void offlineMessage(Context context) {
		
		Toast toast = Toast.makeText(context, "", Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setText("Check Your Internet Connection\nYou Are Viewing Offline Content");
		toast.show();
	}
}

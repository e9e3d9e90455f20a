package com.norvario.mobilecountyalsheriff;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

public class DialogBuilder {

	/**
	 * A title-less dialog showing layoutId. The caller fills its views, sets their listeners and
	 * shows it.
	 */
	public static Dialog createDialog(Context context, int layoutId) {
		Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(layoutId);
		return dialog;
	}
}

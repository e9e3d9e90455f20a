package com.norvario.mobilecountyalsheriff;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Grows (type 0) a view's height from 0 to fullHeight, or shrinks it (type 1) from fullHeight
 * to 0 and then hides it, so that the next slide of CustomAnimationCaller opens it again.
 */
public class MyCustomAnimation extends Animation {

	private View view;
	private int type;
	private int fullHeight;

	public MyCustomAnimation(View view, int duration, int type, int fullHeight) {
		this.view = view;
		this.type = type;
		this.fullHeight = fullHeight;
		setDuration(duration);
		if (type == 0) {
			view.getLayoutParams().height = 0;
			view.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		float open = type == 0 ? interpolatedTime : 1 - interpolatedTime;
		view.getLayoutParams().height = (int) (fullHeight * open);
		view.requestLayout();
		if (type == 1 && interpolatedTime >= 1f) {
			view.setVisibility(View.GONE);
		}
	}
}

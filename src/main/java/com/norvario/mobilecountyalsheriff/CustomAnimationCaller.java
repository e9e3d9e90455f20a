/*
 * Expands and collapses a container view together with its first child, which slides vertically
 * behind it. prepareSlideUnderneathFromBelow should run first: it waits for the first layout,
 * records the container's height as fullHeight and then collapses it to GONE. Each later
 * slideUnderneathFromBelow call closes a visible container or opens a hidden one. The state field
 * and the stored animations are shared by both overloads. The second overload also cross-fades a
 * TransitionDrawable.
 */
package com.norvario.mobilecountyalsheriff;

import android.annotation.SuppressLint;
import android.graphics.drawable.TransitionDrawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

public class CustomAnimationCaller {

	MyCustomAnimation custom;
	TranslateAnimation translate;	
	int fullHeight = 0;
	View outerView;
	/**
	 * Stays null until an animation starts. During an animation it holds the state the view is
	 * leaving, and the end listener flips it to the state it reaches; a close sets OPEN, and then
	 * the end sets CLOSED.
	 */
	Integer state; //0 for closed, 1 for opened
	public final static Integer CLOSED = 0;
	public final static Integer OPEN = 1;
	
	/**
	 * Negative sentinel return codes of the one-argument slideUnderneathFromBelow, kept apart from
	 * any height or duration.
	 */
	public final static int ANIMATION_RUNNING = -234;
	public final static int OKAY = -233;
	
	/**
	 * @param outerView - this is the especially set relative layout that is used for the animations
	 */
	public CustomAnimationCaller(View outerView){
		this.outerView =  outerView;
	}
 	/**
 	 * 
 	 * @param duration - the milliseconds it takes to open or close the view
 	 * @return - returns an interger telling you if the animation was already running or not.
 	 * Specifically, ANIMATION_RUNNING returned if yes and OKAY if not
 	 */
	@SuppressLint("NewApi")
	public int slideUnderneathFromBelow(int duration){
		// This overload checks translate to see whether an animation is running. Its
		// MyCustomAnimation is a local that hides the field, so the custom field is only set by
		// the TransitionDrawable overload.
		if (translate == null || translate.hasEnded()) {
			// The height is captured lazily, only once and only after layout has given the
			// container a positive height.
			if (fullHeight == 0) {
				if (outerView.getHeight() > 0) {
					fullHeight = outerView.getHeight();
				}
			}
			final View innerView = ((ViewGroup) outerView).getChildAt(0);
			AnimationSet animationSet = new AnimationSet(true);
			animationSet.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					// state was set just after startAnimation, which is before this end callback
					// can run, so equals is never called on null here.
					if (state.equals(CLOSED)) {
						state = OPEN;
					} else if (state.equals(OPEN)) {
						state = CLOSED;
					}
				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}
			});
			// A visible container is closed: the child is pinned to the current height and
			// translated up by its own height. MyCustomAnimation gets 1 on this path and 0 on the
			// opening path.
			if (outerView.getVisibility() == View.VISIBLE) {
				innerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						outerView.getHeight()));
				MyCustomAnimation custom = new MyCustomAnimation(outerView, duration, 1,
						fullHeight);

				translate = new TranslateAnimation(0, 0, 0, innerView.getHeight() * -1);
				translate.setDuration(duration);
				translate.setZAdjustment(Animation.ZORDER_BOTTOM);
				
				animationSet.addAnimation(custom);
				animationSet.addAnimation(translate);

				innerView.startAnimation(animationSet);
				state = OPEN;
			} else {
				// Both views are made visible before the child is sized to fullHeight, so the
				// opening animation has something to draw.
				outerView.setVisibility(View.VISIBLE);
				innerView.setVisibility(View.VISIBLE);
				innerView
						.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
								fullHeight));
				MyCustomAnimation custom = new MyCustomAnimation(outerView, duration, 0,
						fullHeight);

				translate = new TranslateAnimation(0, 0, innerView.getHeight()* -1, 0);
				translate.setDuration(duration);
				translate.setZAdjustment(Animation.ZORDER_BOTTOM);
				
				animationSet.addAnimation(custom);
				animationSet.addAnimation(translate);

				innerView.startAnimation(animationSet);

				state = CLOSED;
			}
			return OKAY;
		} else {
			return ANIMATION_RUNNING;
		}
	}
	
	
	/**
	 * Same toggle, but the full height is supplied by the caller, and a running animation makes
	 * the call return with no effect and no return code.
	 */
	@SuppressLint("NewApi")
	public void slideUnderneathFromBelow(int duration, TransitionDrawable trans, Integer height){
		if (custom == null || custom.hasEnded()) {
			fullHeight = height;
			
			trans.setCrossFadeEnabled(true);
			final View innerView = ((ViewGroup) outerView).getChildAt(0);
			AnimationSet animationSet = new AnimationSet(true);
			animationSet.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					if (state.equals(CLOSED)) {
						state = OPEN;
					} else if (state.equals(OPEN)) {
						state = CLOSED;
					}
				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}
			});
			if (outerView.getVisibility() == View.VISIBLE) {
				innerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						fullHeight));
				custom = new MyCustomAnimation(outerView, duration, 1, fullHeight);

				translate = new TranslateAnimation(0, 0, 0, innerView.getHeight() * -1);
				translate.setDuration(duration);
				translate.setZAdjustment(Animation.ZORDER_BOTTOM);
				
				animationSet.addAnimation(custom);
				animationSet.addAnimation(translate);

				innerView.startAnimation(animationSet);
				// On closing, startTransition(0) jumps straight to the second layer and
				// reverseTransition fades back to the first over the same duration as the slide.
				trans.startTransition(0);
				trans.reverseTransition(duration);
				state = OPEN;
			} else {
				outerView.setVisibility(View.VISIBLE);
				innerView.setVisibility(View.VISIBLE);
				innerView
						.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
								fullHeight));
				custom = new MyCustomAnimation(outerView, duration, 0, fullHeight);
				 
				translate = new TranslateAnimation(0, 0, innerView.getHeight() * -1, 0);
				translate.setDuration(duration);
				translate.setZAdjustment(Animation.ZORDER_BOTTOM);
				
				// On opening, only the size animation is started on the child; the parent is then
				// invalidated so the growing area is redrawn.
				animationSet.addAnimation(custom);

				innerView.startAnimation(animationSet);
				
				((ViewGroup)innerView.getParent()).invalidate();
				
				// Fades from the first layer to the second over the same duration as the opening
				// slide.
				trans.startTransition(duration);
				state = CLOSED;
			}
		}
	}
	
	public int getFullHeight() {
		return fullHeight;
	}
	
	public void setFullHeight(int fullHeight) {
		this.fullHeight = fullHeight;
	}
	
	/**
	 * Only takes effect while no animation has yet set state. The listener runs after the next
	 * layout pass, records the measured height, removes itself so it fires once, and then
	 * collapses the container to zero height and GONE. The API check picks
	 * removeOnGlobalLayoutListener on Jelly Bean and later, and the older name before that.
	 */
	public void prepareSlideUnderneathFromBelow(){
		if (state == null) {
			ViewTreeObserver viewTreeObserver = outerView.getViewTreeObserver();
			viewTreeObserver
					.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
						@Override
						public void onGlobalLayout() {
							setFullHeight(outerView.getHeight());
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
								outerView.getViewTreeObserver()
										.removeOnGlobalLayoutListener(this);
							} else {
								outerView
										.getViewTreeObserver()
										.removeGlobalOnLayoutListener(this);
							}

							outerView.setLayoutParams(new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.MATCH_PARENT, 0));
							outerView.setVisibility(View.GONE);
						}
					});
		}
	}
}

package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * Stand-in for the SlidingMenu library, which no registry serves: a small working menu. Attached
 * to an activity, it lies over the content, hidden; shown, it covers the content but for the
 * behind offset, on the side the mode names, with its shadow at the inner edge and the uncovered
 * content dimmed by the fade degree. A touch on the uncovered content hides it again.
 */
public class SlidingMenu extends FrameLayout {

	public static final int RIGHT = 1;
	public static final int TOUCHMODE_FULLSCREEN = 1;
	public static final int SLIDING_CONTENT = 1;

	private final LinearLayout behind;
	private final View shadow;
	private int mode;
	private int behindOffset;

	public SlidingMenu(Activity activity) {
		super(activity);
		behind = new LinearLayout(activity);
		behind.setClickable(true);
		shadow = new View(activity);
		behind.addView(shadow, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT));
		addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		setVisibility(GONE);
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	/** Full screen: a touch anywhere on the uncovered content hides the menu. */
	public void setTouchModeAbove(int touchMode) {
		setOnClickListener(touchMode == TOUCHMODE_FULLSCREEN ? new OnClickListener() {
			public void onClick(View v) {
				toggle();
			}
		} : null);
	}

	public void setShadowWidthRes(int resId) {
		shadow.getLayoutParams().width = getResources().getDimensionPixelSize(resId);
	}

	public void setShadowDrawable(int resId) {
		shadow.setBackgroundResource(resId);
	}

	public void setBehindOffsetRes(int resId) {
		behindOffset = getResources().getDimensionPixelSize(resId);
	}

	public void setFadeDegree(float degree) {
		setBackgroundColor(Color.argb((int) (degree * 255), 0, 0, 0));
	}

	/** Places the menu over the activity's content view. */
	public void attachToActivity(Activity activity, int slideStyle) {
		((ViewGroup) activity.findViewById(android.R.id.content)).addView(this,
				new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** Inflates the layout as the menu, with the activity's inflater, so fragments in it start. */
	public void setMenu(int layoutResId) {
		View menu = LayoutInflater.from(getContext()).inflate(layoutResId, behind, false);
		// The shadow lies between the menu and the content.
		behind.addView(menu, mode == RIGHT ? 1 : 0,
				new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		LayoutParams params = (LayoutParams) behind.getLayoutParams();
		params.width = Math.max(0, MeasureSpec.getSize(widthMeasureSpec) - behindOffset);
		params.gravity = mode == RIGHT ? Gravity.RIGHT : Gravity.LEFT;
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public boolean isMenuShowing() {
		return getVisibility() == VISIBLE;
	}

	public void showMenu() {
		setVisibility(VISIBLE);
	}

	public void toggle() {
		setVisibility(isMenuShowing() ? GONE : VISIBLE);
	}
}

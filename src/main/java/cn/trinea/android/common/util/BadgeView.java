/*
 * Shows a small rounded red badge over another view by wrapping that view in a FrameLayout
 * container and adding the badge as a second child, placed by gravity. The setters store a
 * position or margins and reapply them to the badge's layout params, while show and hide only
 * toggle visibility.
 */
package cn.trinea.android.common.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 画在目标控件上的角标（红底白字的数字）。目标控件被放进一个 FrameLayout，角标叠在它上面；
 * 位置按手机键盘排列：1 左上、2 上中、3 右上（默认）、4 左中、5 正中、6 右中、7 左下、8 下中、9 右下。
 */
public class BadgeView extends TextView {

	/**
	 * Index i holds the gravity for position i+1, so position 3 maps to GRAVITIES[2], the top
	 * right corner.
	 */
	private static final int[] GRAVITIES = { Gravity.TOP | Gravity.LEFT,
			Gravity.TOP | Gravity.CENTER_HORIZONTAL, Gravity.TOP | Gravity.RIGHT,
			Gravity.CENTER_VERTICAL | Gravity.LEFT, Gravity.CENTER,
			Gravity.CENTER_VERTICAL | Gravity.RIGHT, Gravity.BOTTOM | Gravity.LEFT,
			Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, Gravity.BOTTOM | Gravity.RIGHT };

	private int badgePosition = 3;
	private int horizontalMargin;
	private int verticalMargin;

	public BadgeView(Context context, View target) {
		super(context);
		// Sizes are given in dp and multiplied by density; at a density of 2, the corner radius is
		// 20 px and the minimum size is 32 px.
		float density = context.getResources().getDisplayMetrics().density;
		GradientDrawable background = new GradientDrawable();
		background.setColor(Color.parseColor("#E53935"));
		background.setCornerRadius(10 * density);
		setBackgroundDrawable(background);
		setTextColor(Color.WHITE);
		setTypeface(Typeface.DEFAULT_BOLD);
		setGravity(Gravity.CENTER);
		int padding = (int) (4 * density);
		setPadding(padding, 0, padding, 0);
		setMinWidth((int) (16 * density));
		setMinHeight((int) (16 * density));
		// Starts GONE, so nothing appears until show is called.
		setVisibility(View.GONE);
		attach(target);
	}

	/** 把目标放进一个 FrameLayout（同一目标已有的就沿用，并去掉其中旧的角标），再加入角标 */
	private void attach(View target) {
		ViewGroup parent = (ViewGroup) target.getParent();
		BadgeContainer container;
		// Reusing an existing container stops a second badge on the same target from nesting
		// another wrapper; the old badges are removed instead, so only the newest one stays.
		if (parent instanceof BadgeContainer) {
			container = (BadgeContainer) parent;
			// Walks from the end so that removing a child does not shift the indexes still to be
			// visited.
			for (int i = container.getChildCount() - 1; i >= 0; i--) {
				if (container.getChildAt(i) instanceof BadgeView) {
					container.removeViewAt(i);
				}
			}
		} else {
			container = new BadgeContainer(getContext());
			// The container takes the target's slot and layout params in its old parent; a target
			// with no parent is only wrapped, which leaves the container unattached.
			if (parent != null) {
				int index = parent.indexOfChild(target);
				ViewGroup.LayoutParams params = target.getLayoutParams();
				parent.removeView(target);
				parent.addView(container, index, params);
			}
			container.addView(target, new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		}
		container.addView(this, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT));
		applyLayout();
	}

	/** 角标位置 1-9（见类说明） */
	public void setBadgePosition(int position) {
		badgePosition = position;
		applyLayout();
	}

	/** 角标离目标边缘的水平和垂直距离（像素） */
	public void setBadgeMargin(int horizontal, int vertical) {
		horizontalMargin = horizontal;
		verticalMargin = vertical;
		applyLayout();
	}

	private void applyLayout() {
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
		// Positions outside 1 to 9 fall back to index 2, the top right default, so 0 and 10 both
		// give top right.
		params.gravity = GRAVITIES[badgePosition >= 1 && badgePosition <= 9 ? badgePosition - 1 : 2];
		params.setMargins(horizontalMargin, verticalMargin, horizontalMargin, verticalMargin);
		setLayoutParams(params);
	}

	public void show() {
		setVisibility(View.VISIBLE);
	}

	public void hide() {
		setVisibility(View.GONE);
	}

	/** 放目标和角标的容器 */
	private static class BadgeContainer extends FrameLayout {
		BadgeContainer(Context context) {
			super(context);
		}
	}
}

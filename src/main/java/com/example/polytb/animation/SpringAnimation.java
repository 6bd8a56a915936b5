/*
 * Builds a scale-plus-slide animation for each menu item and starts one on every visible child of
 * a group, each a little later than the one before, so the items pop out or pull back in turn.
 */
package com.example.polytb.animation;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

/**
 * 抽屉菜单打开时，菜单项依次从左边弹出（略微冲过头再弹回）；隐藏时反过来缩回左边。
 */
public class SpringAnimation extends ZoomAnimation {

	private static final long DURATION = 400;
	/** 相邻两项的动画间隔 */
	private static final long STEP = 60;

	public SpringAnimation(Direction direction, long duration, float fromX) {
		super(direction, duration);
		if (direction == Direction.SHOW) {
			// The pivot is the item's left edge and vertical middle, so it grows out of its left
			// side while sliding in from fromX.
			addAnimation(new ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0f,
					Animation.RELATIVE_TO_SELF, 0.5f));
			addAnimation(new TranslateAnimation(fromX, 0f, 0f, 0f));
			setInterpolator(new OvershootInterpolator(2f));
		} else {
			addAnimation(new ScaleAnimation(1f, 0f, 1f, 0f, Animation.RELATIVE_TO_SELF, 0f,
					Animation.RELATIVE_TO_SELF, 0.5f));
			addAnimation(new TranslateAnimation(0f, fromX, 0f, 0f));
			setInterpolator(new AnticipateInterpolator(2f));
			// Keeps a hidden item at zero scale and at its end offset after the animation, instead
			// of snapping back into view.
			setFillAfter(true);
		}
	}

	/**
	 * 给 viewgroup 的每个子 View 依次启动动画。
	 * @param size 屏幕宽高（size[0] 为宽），菜单项从屏幕宽度的一半以外弹入
	 */
	public static void startAnimations(ViewGroup viewgroup, Direction direction, int[] size) {
		// fromX is minus half the screen width, or minus half the group width when no size is
		// given; a width of 720 gives -360.
		float fromX = -(size != null && size.length > 0 ? size[0] : viewgroup.getWidth()) / 2f;
		int index = 0;
		for (int i = 0; i < viewgroup.getChildCount(); i++) {
			View child = viewgroup.getChildAt(i);
			if (child.getVisibility() != View.VISIBLE) {
				continue;
			}
			SpringAnimation animation = new SpringAnimation(direction, DURATION, fromX);
			// index counts only visible children, so with STEP 60 the third visible item starts
			// after 120 ms even if hidden items lie between.
			animation.setStartOffset(index++ * STEP);
			child.startAnimation(animation);
		}
	}
}

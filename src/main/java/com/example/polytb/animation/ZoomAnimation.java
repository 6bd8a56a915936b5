/*
 * Base animation set for menu items: keeps the show or hide direction and gives one duration and
 * one shared interpolator to every animation added to it.
 */
package com.example.polytb.animation;

import android.view.animation.AnimationSet;

/**
 * 菜单项缩放进出的动画基类。
 */
public abstract class ZoomAnimation extends AnimationSet {

	/** 显示（放大进入）或隐藏（缩小退出） */
	public enum Direction {
		HIDE, SHOW
	}

	protected final Direction direction;

	public ZoomAnimation(Direction direction, long duration) {
		super(true);
		this.direction = direction;
		setDuration(duration);
	}
}

// Stand-in for Android-PullToRefresh's ILoadingLayout (com.handmark.pulltorefresh.library), written from the app's callers.
package com.handmark.pulltorefresh.library;

/** The texts of a pull indicator: while pulling, once far enough to let go, and while refreshing. */
public interface ILoadingLayout {

	void setPullLabel(CharSequence pullLabel);

	void setRefreshingLabel(CharSequence refreshingLabel);

	void setReleaseLabel(CharSequence releaseLabel);
}

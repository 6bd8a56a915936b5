/*
 * List with a pull-down header for refresh and a FooterView for load-more. The header sits above
 * the first row, hidden by a negative top padding equal to its height. onTouchEvent turns a
 * downward drag at the top into padding and moves the header through the pull, release and
 * refreshing states. Releasing past the threshold calls the refresh listener. Refresh and
 * load-more exclude each other: drags are ignored while the footer loads, and the footer is
 * disabled while refreshing. Callers end each cycle with onRefreshComplete or onLoadMoreComplete.
 */
package com.example.polytb.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.polytb.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 下拉刷新、上拉加载更多的 ListView。
 * 列表自己带一个下拉头部（getHeaderViewsCount() 从 1 开始），加载更多用末尾的 FooterView。
 * 刷新和加载结束后，调用方要调用 onRefreshComplete() / onLoadMoreComplete()。
 */
public class SingleLayoutListView extends ListView {

	/** 下拉刷新的回调 */
	public interface OnRefreshListener {
		void onRefresh();
	}

	/** 加载更多的回调 */
	public interface OnLoadMoreListener {
		void onLoadMore();
	}

	// 头部状态
	private static final int DONE = 0;
	private static final int PULL_TO_REFRESH = 1;
	private static final int RELEASE_TO_REFRESH = 2;
	private static final int REFRESHING = 3;
	// 手指移动距离与头部移动距离之比
	private static final int RATIO = 2;

	private View mHeadView;
	private ImageView mHeadArrow;
	private ProgressBar mHeadProgress;
	private TextView mHeadTitle;
	private TextView mHeadTime;
	private int mHeadHeight;
	private int mHeadState = DONE;
	private boolean mRecording;
	/**
	 * Y position where the drag began; the header padding is derived from the distance to it.
	 */
	private int mStartY;

	/** 底部“加载更多”，也管加载更多的状态 */
	private FooterView mFooterView;

	private boolean mCanRefresh;
	private boolean mMoveToFirstItemAfterRefresh;
	private boolean mDoRefreshOnUIChanged;

	private OnRefreshListener mRefreshListener;

	public SingleLayoutListView(Context context) {
		super(context);
		init(context);
	}

	public SingleLayoutListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public SingleLayoutListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		mHeadView = LayoutInflater.from(context).inflate(R.layout.singlelayout_listview_header, null);
		mHeadArrow = (ImageView) mHeadView.findViewById(R.id.singlelayout_listview_header_arrow);
		mHeadProgress = (ProgressBar) mHeadView.findViewById(R.id.singlelayout_listview_header_progress);
		mHeadTitle = (TextView) mHeadView.findViewById(R.id.singlelayout_listview_header_title);
		mHeadTime = (TextView) mHeadView.findViewById(R.id.singlelayout_listview_header_time);
		mHeadView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		// Measured once with unspecified specs so mHeadHeight is known before any layout; both
		// hiding the header and the release threshold use it.
		mHeadView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		mHeadHeight = mHeadView.getMeasuredHeight();
		// A top padding of minus the header's height pushes it fully out of view.
		setHeadPadding(-mHeadHeight);
		// Added as not selectable, so the header cannot be clicked like a row.
		addHeaderView(mHeadView, null, false);

		mFooterView = new FooterView(this);
		// The footer takes this list's scroll events; setting a different scroll listener later
		// would replace it and stop auto load-more.
		setOnScrollListener(mFooterView);
	}

	private void setHeadPadding(int top) {
		mHeadView.setPadding(mHeadView.getPaddingLeft(), top, mHeadView.getPaddingRight(),
				mHeadView.getPaddingBottom());
	}

	private void changeHeadState(int state) {
		mHeadState = state;
		// 刷新时不加载更多
		mFooterView.setEnabled(state != REFRESHING);
		switch (state) {
		case PULL_TO_REFRESH:
			mHeadArrow.setVisibility(View.VISIBLE);
			mHeadArrow.setRotation(0);
			mHeadProgress.setVisibility(View.GONE);
			mHeadTitle.setText("下拉刷新");
			break;
		case RELEASE_TO_REFRESH:
			mHeadArrow.setVisibility(View.VISIBLE);
			mHeadArrow.setRotation(180);
			mHeadProgress.setVisibility(View.GONE);
			mHeadTitle.setText("松开刷新");
			break;
		case REFRESHING:
			// Padding 0 shows the whole header for the duration of the refresh.
			setHeadPadding(0);
			mHeadArrow.setVisibility(View.GONE);
			mHeadProgress.setVisibility(View.VISIBLE);
			mHeadTitle.setText("正在刷新...");
			break;
		default:
			setHeadPadding(-mHeadHeight);
			mHeadArrow.setVisibility(View.VISIBLE);
			mHeadArrow.setRotation(0);
			mHeadProgress.setVisibility(View.GONE);
			mHeadTitle.setText("下拉刷新");
			break;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Pull handling runs only when refresh is enabled, no load-more is running and no refresh
		// is in progress; otherwise events go straight to ListView.
		if (mCanRefresh && !mFooterView.isLoading() && mHeadState != REFRESHING) {
			int y = (int) ev.getY();
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (getFirstVisiblePosition() == 0) {
					mRecording = true;
					mStartY = y;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				// A drag can also begin after DOWN, once the list reaches its top during the move;
				// the start point is taken at that moment.
				if (!mRecording && getFirstVisiblePosition() == 0) {
					mRecording = true;
					mStartY = y;
				}
				if (mRecording) {
					// Example: a 60 px header and a finger moved 150 px down give 150/2 - 60 = 15,
					// so padding 15 and release-to-refresh. At 100 px it gives -10, which is
					// pull-to-refresh. A drag of 120 px reaches 0.
					int top = (y - mStartY) / RATIO - mHeadHeight;
					// At -height or below the header is fully hidden (no drag or an upward drag),
					// so the event goes back to normal list scrolling.
					if (top > -mHeadHeight && getFirstVisiblePosition() == 0) {
						setHeadPadding(top);
						// Keeps the list pinned to the header while it grows.
						setSelection(0);
						changeHeadState(top >= 0 ? RELEASE_TO_REFRESH : PULL_TO_REFRESH);
						return true;
					} else if (mHeadState != DONE) {
						changeHeadState(DONE);
					}
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				mRecording = false;
				if (mHeadState == RELEASE_TO_REFRESH || mHeadState == PULL_TO_REFRESH) {
					// Only a real lift past the threshold refreshes; a CANCEL, or a release short
					// of the threshold, just hides the header.
					if (mHeadState == RELEASE_TO_REFRESH && ev.getAction() == MotionEvent.ACTION_UP) {
						startRefresh();
					} else {
						changeHeadState(DONE);
					}
					// 拉动过的手势不再当作点击
					MotionEvent cancel = MotionEvent.obtain(ev);
					// ListView gets a CANCEL copy so it drops the pressed row instead of firing a
					// click for the pull gesture.
					cancel.setAction(MotionEvent.ACTION_CANCEL);
					super.onTouchEvent(cancel);
					cancel.recycle();
					return true;
				}
				break;
			}
		}
		return super.onTouchEvent(ev);
	}

	private void startRefresh() {
		// With no listener the header closes instead of staying in the refreshing state forever.
		if (mRefreshListener == null) {
			changeHeadState(DONE);
			return;
		}
		// The state is set before the callback, so an onRefreshComplete called synchronously is
		// not overwritten.
		changeHeadState(REFRESHING);
		mRefreshListener.onRefresh();
	}

	/** 刷新结束：收起头部，记下刷新时间 */
	public void onRefreshComplete() {
		changeHeadState(DONE);
		mHeadTime.setVisibility(View.VISIBLE);
		mHeadTime.setText("最近更新: "
				+ new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(new Date()));
		if (mMoveToFirstItemAfterRefresh) {
			setSelection(0);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// 界面变化（首次显示）时自动刷新一次
		if (mDoRefreshOnUIChanged && mCanRefresh && mHeadState == DONE && !mFooterView.isLoading()) {
			// Fires on every size change that passes the guards while the flag stays set, not only
			// the first one.
			startRefresh();
		}
	}

	/** 加载更多结束 */
	public void onLoadMoreComplete() {
		mFooterView.onLoadMoreComplete();
	}

	/** 是否可以加载更多；可以时列表末尾显示 FooterView */
	public void setCanLoadMore(boolean canLoadMore) {
		mFooterView.setCanLoadMore(canLoadMore);
	}

	/** 取消加载更多：结束加载状态并移除底部视图，setCanLoadMore(true) 会再加回来 */
	public void setCancel() {
		mFooterView.setCancel();
	}

	public void setCanRefresh(boolean canRefresh) {
		mCanRefresh = canRefresh;
	}

	public void setAutoLoadMore(boolean autoLoadMore) {
		mFooterView.setAutoLoadMore(autoLoadMore);
	}

	public void setMoveToFirstItemAfterRefresh(boolean moveToFirstItemAfterRefresh) {
		mMoveToFirstItemAfterRefresh = moveToFirstItemAfterRefresh;
	}

	public void setDoRefreshOnUIChanged(boolean doRefreshOnUIChanged) {
		mDoRefreshOnUIChanged = doRefreshOnUIChanged;
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mRefreshListener = listener;
	}

	public void setOnLoadListener(OnLoadMoreListener listener) {
		// A null listener clears the footer callback, so load-more triggers then do nothing and
		// never enter the loading state.
		mFooterView.setOnLoadMore(listener == null ? null : listener::onLoadMore);
	}

	/** 刷新时间的文字（XListView 用） */
	void setRefreshTimeText(String time) {
		// Shows a time text supplied by the caller; the next onRefreshComplete replaces it with
		// its own timestamp.
		mHeadTime.setVisibility(View.VISIBLE);
		mHeadTime.setText(time);
	}
}

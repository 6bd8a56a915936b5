package com.example.polytb.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.polytb.R;

/**
 * 列表底部的“加载更多”视图，由 SingleLayoutListView、XListView 和
 * PinnedHeaderExpandableListView 挂在列表末尾。
 */
public class FooterView extends LinearLayout {

	/** 可以加载更多 */
	public static final int STATE_NORMAL = 0;
	/** 正在加载 */
	public static final int STATE_LOADING = 1;
	/** 已加载全部 */
	public static final int STATE_NO_MORE = 2;

	private ProgressBar mProgress;
	private TextView mText;
	private int mState = STATE_NORMAL;

	public FooterView(Context context) {
		this(context, null);
	}

	public FooterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
		int padding = (int) (12 * getResources().getDisplayMetrics().density);
		setPadding(0, padding, 0, padding);
		LayoutInflater.from(context).inflate(R.layout.footerview_layout, this, true);
		mProgress = (ProgressBar) findViewById(R.id.footerview_progress);
		mText = (TextView) findViewById(R.id.footerview_text);
	}

	public void setState(int state) {
		mState = state;
		switch (state) {
		case STATE_LOADING:
			mProgress.setVisibility(View.VISIBLE);
			mText.setText("正在加载...");
			break;
		case STATE_NO_MORE:
			mProgress.setVisibility(View.GONE);
			mText.setText("已加载全部");
			break;
		default:
			mProgress.setVisibility(View.GONE);
			mText.setText("加载更多");
			break;
		}
	}

	public int getState() {
		return mState;
	}
}

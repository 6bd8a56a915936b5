/*
 * Text field that shows a delete icon at its right edge whenever it holds text, and clears itself
 * when that icon is tapped. A text watcher recomputes the icon after every edit and calls the
 * optional listener when the text becomes empty. Tapping the icon goes through the same watcher,
 * because setText fires it.
 */
package com.example.polytb.control;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.example.polytb.R;

/**
 * 带删除图标的输入框：有文字时右边显示删除图标，点它清空。
 * 文字被清空时回调 SearchResultListener.returnSearchView()（搜索页借此回到搜索历史）。
 */
public class EditTextWithDel extends EditText {

	/** 输入框清空时的回调 */
	public interface SearchResultListener {
		void returnSearchView();
	}

	private Drawable mDeleteImg;
	private SearchResultListener mSearchResultListener;

	public EditTextWithDel(Context context) {
		this(context, null);
	}

	public EditTextWithDel(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);
	}

	public EditTextWithDel(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mDeleteImg = getResources().getDrawable(R.drawable.edittextwithdel_delete);
		// Bounds must be set here because setCompoundDrawables uses each drawable's bounds as they
		// are.
		mDeleteImg.setBounds(0, 0, mDeleteImg.getIntrinsicWidth(), mDeleteImg.getIntrinsicHeight());
		addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				setDeleteImg();
				if (s.length() == 0 && mSearchResultListener != null) {
					mSearchResultListener.returnSearchView();
				}
			}
		});
		// Needed once for any initial text from the layout. That text was set in the super
		// constructor, before the watcher existed.
		setDeleteImg();
	}

	private void setDeleteImg() {
		Drawable[] drawables = getCompoundDrawables();
		// Only the right slot (index 2) changes. The left, top and bottom drawables are kept.
		setCompoundDrawables(drawables[0], drawables[1], length() > 0 ? mDeleteImg : null, drawables[3]);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only a finger release counts, and only while the icon is showing.
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
			// 点在右边的删除图标上
			if (event.getX() >= getWidth() - getPaddingRight() - mDeleteImg.getBounds().width()) {
				// Clearing triggers the watcher, which hides the icon and calls returnSearchView.
				setText("");
				return true;
			}
		}
		return super.onTouchEvent(event);
	}

	public void setSearchResultListener(SearchResultListener searchResultListener) {
		mSearchResultListener = searchResultListener;
	}
}

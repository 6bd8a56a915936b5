/*
 * Runs a search screen with two panels. The default panel shows recent searches and fixed hot
 * terms; the result panel hosts one product, article or brand fragment. A search from the button,
 * a recent chip or a hot chip switches to the result panel and calls recordLast. recordLast checks
 * the tab stored in numPage and loads that fragment with the term. Only the button path saves
 * history: saveSearchHistory keeps a comma-separated preference with the newest term first and an
 * existing copy moved forward. initSearchHistory reads it back and shows at most ten chips.
 * Clicking a tab sets numPage and reloads its fragment with the current box text.
 */
package com.example.polytb.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.trinea.android.common.util.PreferencesUtils;

import com.example.polytb.BaseFragmentActivity;
import com.example.polytb.R;
import com.example.polytb.control.EditTextWithDel;
import com.example.polytb.flowLayout.FlowLayout;
import com.example.polytb.fragmet.SearchArticleFragment;
import com.example.polytb.fragmet.SearchBrandFragment;
import com.example.polytb.fragmet.SearchProductFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SearchActivity extends BaseFragmentActivity {
	String[] mVals = new String[]{ "Hello", "Android", "Weclome Hi ", "Button", "TextView",
			"Hello", "Hello", "Android", "Weclome Hi ", "Button"};
	 
	/**
	 * Fixed hot terms; addHotView creates one chip per entry, and chip index i maps back to
	 * mHotVals[i].
	 */
	String[] mHotVals=new String[]{"翡翠","钻石","彩宝","南红"};
	
	/**
	 * Preference key whose value is comma-separated terms, newest first with a trailing comma,
	 * e.g. "b,a,".
	 */
	public static final String SEARCH_HISTORY = "search_history";  // 历史纪录
	private FlowLayout mLatestLayout;  // 最近搜索
	private FlowLayout mHotLayout;     // 热门搜索
	private EditTextWithDel mSearchText;  // 搜索框
	private LinearLayout mSearchLayout;   // 默认layout
	private LinearLayout mResultLayout;   // 显示结果的layout
	private String mSearchStr;           // 搜索字符串
	private RadioButton mSearchProduct;   // 搜索产品
	private RadioButton mSearchArticle;   // 搜索文章
	private RadioButton mSearchBrand;     // 搜索品牌
	public static SearchTextListenerable listenerable=new SearchTextListenerable() {
		@Override
		public void loadNetDataArticle(String searchText, String type) {

		}
		public void loadNetData(String searchText, String searchProduct) {
		}
	};
	/**
	 * Starts as the shared listener above with empty bodies, and is replaced through
	 * setSearchTextListenerable.
	 */
	private SearchTextListenerable searchTextListenerable=listenerable;         // 搜索监听接口
	
	
	public interface SearchTextListenerable {
		public void loadNetData(String searchText, String searchProduct);
		public void loadNetDataArticle(String searchText, String searchProduct);
	}

	private TextView mNullText;

	/**
	 * ShowHide codes: the NULL_TEXT pair only toggles the empty-history text, while the
	 * RESULT_LAYOUT pair swaps the default and result panels.
	 */
	private static final int SHOW_NULL_TEXT = 1;
	private static final int HIDE_NULL_TEXT = 2;
	private static final int SHOW_RESULT_LAYOUT = 3;
	private static final int HIDE_RESULT_LAYOUT = 4;

	/**
	 * Terms currently shown as recent chips, at most ten; position i matches child i of
	 * mLatestLayout.
	 */
	List<String> mSearchList=new ArrayList<String>();      // 最近搜索
	/**
	 * Selected tab, 1 product, 2 article, 3 brand. It persists between searches, so a new search
	 * reopens the last tab.
	 */
	private int numPage=1;   // 默认产品
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 取消标题
		setContentView(R.layout.activity_search_layout);
		// Must run first, since every later step touches the views bound here.
		initView();           //初始化控件
		initSearchHistory();  //初始化搜索历史
		initPageData();       //初始化页面数据
		initEvent();          //初始化监听事件
		addHotView();         //添加热门搜索
	}

	private void initView() {
		mNullText = (TextView) findViewById(R.id.search_null_text);
		mHotLayout = (FlowLayout) findViewById(R.id.search_flowlayout2);
		mSearchText = (EditTextWithDel) findViewById(R.id.search_text);
		mSearchLayout = (LinearLayout) findViewById(R.id.search_searchlayout);
		mLatestLayout = (FlowLayout) findViewById(R.id.search_flowlayout1);
		mSearchBrand = (RadioButton) findViewById(R.id.search_brand);
		mSearchArticle = (RadioButton) findViewById(R.id.search_article);
		mResultLayout = (LinearLayout) findViewById(R.id.search_resultlayout);
		mSearchProduct = (RadioButton) findViewById(R.id.search_product);
		mSearchStr = mSearchText.getText().toString();
	}

	private void initEvent() {
		mSearchBrand.setOnClickListener(clickListener);
		mSearchProduct.setOnClickListener(clickListener);
		mSearchArticle.setOnClickListener(clickListener);
		findViewById(R.id.search_btn).setOnClickListener(clickListener);
		findViewById(R.id.search_delete).setOnClickListener(clickListener);
		findViewById(R.id.search_backbtn).setOnClickListener(clickListener);
	}
	//页面数据加载
	private void initPageData() {
		// When EditTextWithDel calls returnSearchView, the history is reloaded and the default
		// panel comes back with a fade.
		mSearchText.setSearchResultListener(new EditTextWithDel.SearchResultListener() {
			@Override
			public void returnSearchView() {
				initSearchHistory();
				ShowHide(HIDE_RESULT_LAYOUT);// 显示search的layout
			}
		});
	}
	/**
	 * 清空 处理
	 */
	protected void disposeDelete() {
		// With the key removed the stored value reads as "", which initSearchHistory treats as no
		// history and clears the chips.
		PreferencesUtils.removeData(context, SEARCH_HISTORY);
		showShortToast("数据已清空");
		initSearchHistory();
		ShowHide(SHOW_NULL_TEXT);
	}
	/**
	 * 搜索 处理
	 */
	protected void disposeSearch() {
		// Trimmed, so a box holding only spaces counts as empty and is rejected.
		mSearchStr = mSearchText.getText().toString().trim();
		if (mSearchStr.length() < 1) {
			showShortToast("输入为空");
		} else {
			// The term is saved first, then the result panel is shown, then the fragment for the
			// current tab is loaded.
			saveSearchHistory(mSearchStr);// 历史记录中添加搜索记录
			ShowHide(SHOW_RESULT_LAYOUT);// 显示result的layout
			recordLast(mSearchStr);
		}
	}

	protected void recordLast(String searchTextss) {
		// numPage is only ever set to 1, 2 or 3; any other value would load no fragment.
		switch (numPage) {
		case 1:
			// setChecked only updates the radio state; it does not fire the click listener, so the
			// tab handlers do not run again here.
			mSearchProduct.setChecked(true);
			switchFragment(new SearchProductFragment(), searchTextss);
			break;
		case 2:
			mSearchArticle.setChecked(true);
			switchFragment(new SearchArticleFragment(), searchTextss);
			break;
		case 3:
			mSearchBrand.setChecked(true);
			switchFragment(new SearchBrandFragment(), searchTextss);
			break;
		}
	}
   //搜索产品  处理
	protected void disposeProductListener() {
		closeKeybord();
		numPage=1;
		// A tab click neither saves history nor switches panels, and it passes the box text even
		// when empty.
		switchFragment(new SearchProductFragment(), mSearchText.getText().toString().trim());
	}
	//搜索文章 处理
	protected void disposeArticleListener() {
		closeKeybord();
		numPage=2;
		switchFragment(new SearchArticleFragment(), mSearchText.getText().toString().trim());
	}
	//搜索品牌   处理
	protected void disposeBrandListener() {
		closeKeybord();
		numPage=3;
		switchFragment(new SearchBrandFragment(), mSearchText.getText().toString().trim());
	}
	
	
	/*
	 * 监听事件
	 */
	protected View.OnClickListener clickListener = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.search_backbtn:
				finish();
				break;
			case R.id.search_btn:
				closeKeybord();
				disposeSearch();                 //搜索 
				break;
			case R.id.search_delete:
				disposeDelete();                 //清空 
				break;
			case R.id.search_product:
				disposeProductListener();       //搜索产品 
				break;
			case R.id.search_article:
				disposeArticleListener();      //搜索文章 
				break;
			case R.id.search_brand: 
				disposeBrandListener();        //搜索品牌
				break;

			}
		}
	};
	
	/**
	 * 初始化搜索历史
	 */
	public void initSearchHistory() {
		String[] historyTemp;
		mSearchList.clear(); // 清除mSearchList中的值
		// "".split(",") yields one empty element, while a value made only of commas, e.g. ",",
		// yields an empty array.
		historyTemp = PreferencesUtils.getString(context, SEARCH_HISTORY, "")
				.split(","); // 将存储记录加载到数组中
		if (historyTemp.length == 0) {
			// Leaves the current chips and empty-text state untouched.
			return;
		}
		// A missing or empty value gives [""], so the chips are cleared and the empty-history text
		// is shown.
		if(historyTemp[0].equals("")||historyTemp[0]==null){
			removeLatestLayoutChildView();
			ShowHide(SHOW_NULL_TEXT);
			return;
		}
		// Caps the shown list at ten, e.g. fourteen stored terms show the first ten, which are the
		// newest.
		int index = historyTemp.length < 10 ? historyTemp.length : 10; // 存储记录数最多为10
		for (int i = 0; i < index; i++) {
			mSearchList.add(historyTemp[i]); // 依此添加元素到mSearchList中
		}

		addLatestView();
	}

	/**
	 * 存储历史搜索记录
	 * 
	 * @param str
	 */
	protected void saveSearchHistory(String str) {
		if (str.length() < 1) {
			return;
		} else {
			// 将存储记录加载到数组中
			String[] stringtemp = PreferencesUtils.getString(context,
					SEARCH_HISTORY, "").split(",");
			// Arrays.asList is fixed-size, so it is copied into an ArrayList to allow the remove
			// and add below.
			ArrayList<String> list = new ArrayList<String>(Arrays.asList(stringtemp));

			// Example: stored "b,a," and saving "a" gives [b,a], then [b], then [a,b], written as
			// "a,b,". With nothing stored, [""] becomes [a,""] and is written as "a,,". The next
			// split drops the trailing empty strings.
			if (list.size() > 0) {
				for (int i = 0; i < list.size(); i++) {
					if (str.equals(list.get(i))) {
						// 如果list中已经存在该数据则将其删除
						list.remove(i);

						break;
					}
				}
				// 添加到开头
				list.add(0, str);
			}
			if (list.size() > 0) {
				StringBuilder stringBuilder = new StringBuilder();
				for (int i = 0; i < list.size(); i++) {
					stringBuilder.append(list.get(i) + ",");
				}
				PreferencesUtils.putString(context, SEARCH_HISTORY, stringBuilder.toString());
			} else {
				// Reached only when the split gave no elements, such as a stored "," value; the
				// history restarts with just this term.
				PreferencesUtils.putString(context, SEARCH_HISTORY, str + ",");
			}
		}
	}
	//添加最近数据
	protected void addLatestView() {
		removeLatestLayoutChildView();
		LayoutInflater mInflater = LayoutInflater.from(this);
		for (int i = 0; i < mSearchList.size(); i++) {
			// Inflated with attachToRoot false so the chip gets layout params from mLatestLayout
			// but is added explicitly by addView below.
			TextView tv = (TextView) mInflater.inflate(R.layout.search_text,
					mLatestLayout, false);
			tv.setText(mSearchList.get(i));
			mLatestLayout.addView(tv);
		}
		ShowHide(HIDE_NULL_TEXT);
		// Listeners are bound by index after the layout was cleared and refilled, so child i
		// always corresponds to mSearchList.get(i).
		for (int i = 0; i < mLatestLayout.getChildCount(); i++) {
			mLatestLayout.getChildAt(i).setOnClickListener(
					new LatestSearchListener(mSearchList.get(i)));
		}
	}

	protected void removeLatestLayoutChildView() {
		if (mLatestLayout.getChildCount() > 0) {
			mLatestLayout.removeAllViews();
		}
	}
	//添加热门数据
	protected void addHotView() {
		removeHotLayoutChildView();
		LayoutInflater mInflater = LayoutInflater.from(this);
		for (int i = 0; i < mHotVals.length; i++) {
			TextView hottv = (TextView) mInflater.inflate(R.layout.search_text,
					mHotLayout, false);
			hottv.setText(mHotVals[i]);
			mHotLayout.addView(hottv);
		}
		// Same index pairing as the recent chips: child i receives mHotVals[i].
		for (int i = 0; i < mHotLayout.getChildCount(); i++) {
			mHotLayout.getChildAt(i).setOnClickListener(
					new HotSearchListener(mHotVals[i]));
		}
	}

	protected void removeHotLayoutChildView() {
		if (mHotLayout.getChildCount() > 0) {
			mHotLayout.removeAllViews();
		}
	}

	/**
	 * Puts the chosen recent term in the box and loads results for the current tab, without saving
	 * history again.
	 */
	protected class LatestSearchListener implements View.OnClickListener {
		String searchText;

		public LatestSearchListener(String serachText) {
			searchText = serachText;
		}

		@Override
		public void onClick(View v) {
			closeKeybord();
			mSearchText.setText(searchText);
			ShowHide(SHOW_RESULT_LAYOUT);// 显示result的layout
			recordLast(searchText);

		}

	}

	/**
	 * Same flow for hot terms; a hot term picked here is not added to the recent history.
	 */
	protected class HotSearchListener implements View.OnClickListener {
		String searchText;

		public HotSearchListener(String serachText) {
			searchText = serachText;
		}

		@Override
		public void onClick(View v) {
			closeKeybord();
			mSearchText.setText(searchText);
			ShowHide(SHOW_RESULT_LAYOUT);// 显示result的layout
			recordLast(searchText);
		}
	}

	/**
	 * 切换空提示、默认搜索layout与结果layout的显示
	 */
	protected void ShowHide(int ss) {
		// Codes other than the four constants do nothing. Whichever panel is being shown fades
		// from 0.2 to full opacity over 500 ms.
		switch (ss) {
		case SHOW_NULL_TEXT:
			mNullText.setVisibility(View.VISIBLE);
			break;
		case HIDE_NULL_TEXT:
			mNullText.setVisibility(View.GONE);
			break;
		case SHOW_RESULT_LAYOUT:
			mSearchLayout.setVisibility(View.GONE);
			AlphaAnimation animation1 = new AlphaAnimation(0.2f, 1.0f);
			animation1.setDuration(500);
			// The animation is attached before the panel becomes visible, so the fade plays as it
			// appears.
			mResultLayout.setAnimation(animation1);
			mResultLayout.setVisibility(View.VISIBLE);
			break;
		case HIDE_RESULT_LAYOUT:
			mResultLayout.setVisibility(View.GONE);
			AlphaAnimation animation3 = new AlphaAnimation(0.2f, 1.0f);
			animation3.setDuration(500);
			mSearchLayout.setAnimation(animation3);
			mSearchLayout.setVisibility(View.VISIBLE);
			break;
		}
	}
	
	public void setSearchTextListenerable(SearchTextListenerable searchTextt) {   
		searchTextListenerable = searchTextt;
	}
	
	//Fragment 切换
	public void switchFragment(Fragment targetFragment,String searchText) {    
		Bundle bundle =new Bundle();
		// The term travels to the fragment as its "search" argument; arguments must be set before
		// the fragment is added.
		bundle.putString("search", searchText);
		targetFragment.setArguments(bundle);
		if (targetFragment != null) {
			// replace removes whatever fragment is in search_context, so only one result fragment
			// is present. commit applies the change asynchronously.
			getSupportFragmentManager().beginTransaction().replace(R.id.search_context, targetFragment).commit();
		}
	}

	/*
	 * 隐藏键盘
	 */
	public void closeKeybord() {
		// Without a focused view there is no window token, so no hide request is made.
		if (getCurrentFocus() != null) {
			((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
			.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

}

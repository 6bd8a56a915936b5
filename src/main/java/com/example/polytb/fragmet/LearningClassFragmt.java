/*
 * Loads a list of tab titles from the server after the host activity is created and builds a
 * tabbed pager from them. onActivityCreated looks up the views and then posts a signed request
 * tagged with code 65. The reply arrives in onSuccessCallBack2 or onFailureCallBack2, and both
 * hide the progress bar. When the Code is "1", the titles are parsed and a fixed list of child
 * fragments is rebuilt. The adapter pairs each child with the title at the same index and gives it
 * that title's jid and the whole raw response.
 */
package com.example.polytb.fragmet;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import cn.trinea.android.common.util.SmallFunction;

import com.example.polytb.R;
import com.example.polytb.network.HttpAsyncTask;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.viewpagerindicator.HeadLinesTitle;
import com.viewpagerindicator.TabPageIndicator;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class LearningClassFragmt extends BaseFragment {

	ViewPager pager;
	TabPageIndicator indicator;
	String strs;
	ProgressBar loadimg;
	/**
	 * Child pages in display order; index i is shown under titles.get(i).
	 */
	List<Fragment> mList = new ArrayList<Fragment>();
	FragmentPagerAdapter adapter;
	/**
	 * Stays null until a successful reply, and getCount treats null as zero pages.
	 */
	List<HeadLinesTitle> titles;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_learningclass_layout,
				container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
		// initView must run first because the reply handlers use loadimg, pager and indicator.
		initLoad();
	}

	private void initView() {
		loadimg = (ProgressBar) getView().findViewById(
				R.id.learningclass_loadimg);
		pager = (ViewPager) getView().findViewById(R.id.pager);
		indicator = (TabPageIndicator) getView().findViewById(R.id.indicator);
		indicator
				.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
					@Override
					public void onPageSelected(int position) {
						switch (position) {
						case 0:

							break;

						default:
							break;
						}
					}

					@Override
					public void onPageScrolled(int position,
							float positionOffset, int positionOffsetPixels) {

					}

					@Override
					public void onPageScrollStateChanged(int state) {

					}
				});
	}

	private void initLoad() {
		// Seconds since the epoch as a decimal string, e.g. 12345678 ms becomes "12345".
		String time = new StringBuilder().append(
				System.currentTimeMillis() / 1000).toString();
		// The signature covers only act and timestamp, in this exact format, and not parentid,
		// pageno or pagesize.
		String strstr = "act=21001&timestamp=" + time;
		RequestParams params = new RequestParams();
		params.addBodyParameter("act", "21001");
		params.addBodyParameter("parentid", "13");
		params.addBodyParameter("pageno", "1");
		params.addBodyParameter("pagesize", "10");
		params.addBodyParameter("timestamp", time);
		params.addBodyParameter("signature",
				SmallFunction.encryptionVooda(strstr, "YOUR_SIGNATURE_KEY"));
		System.out
				.println("act:21001---parentid:5---pageno:1---pagesize:10---timestamp:"
						+ time
						+ "---signature:"
						+ SmallFunction.encryptionVooda(strstr, "YOUR_SIGNATURE_KEY"));
		// Request code 65 is what both callbacks check to recognise this reply.
		HttpAsyncTask.post(context, 65, params,
				"http://203.0.113.10:8009/Start.aspx", false, null, this);
	}

	@Override
	public <T> void onSuccessCallBack2(int reqCode,
			com.lidroid.xutils.http.ResponseInfo<T> result) {
		super.onSuccessCallBack2(reqCode, result);
		// The spinner is hidden for every successful reply, before the request code is checked.
		hiddenLoadImg(2);
		if (reqCode == 65) {
			// Kept in strs because getItem later hands the full raw response to every child page.
			strs = result.result.toString();
			System.out.println(strs);
			disposeResult(strs);

		}
	};

	@Override
	public void onFailureCallBack2(int reqCode, HttpException error, String msg) {
		super.onFailureCallBack2(reqCode, error, msg);
		hiddenLoadImg(2);
		if (reqCode == 65) {
			showShortToast("网络不给力");
		}
	}

	private void disposeResult(String lineStr) {
		String lineCode = SmallFunction.getHttpBackString(lineStr, "Code");
		// Any Code other than "1" leaves the pager without an adapter and shows no message.
		if (lineCode.equals("1")) {

			Type pdescType = new TypeToken<List<HeadLinesTitle>>() {
			}.getType();

			titles = SmallFunction.NewlistKeyMaps(lineStr, "Data", "typelist",
					pdescType);
			// Children must exist before setAdapter, because the pager asks getCount, which reads
			// mList.
			buildAppData();
			adapter = new TabPageIndicatorAdapter(
					getChildFragmentManager());
			pager.setAdapter(adapter);
			indicator.setVisibility(View.VISIBLE);
			indicator.setViewPager(pager);
			indicator.setTitles(titles);
		}
	}

	/**
	 * 创建碎片组
	 */
	private void buildAppData() {
		// Clearing stops a repeated successful reply from appending a second set of children.
		mList.clear();

		mList.add(new HeadLinesFragment());

		mList.add(new JadeiteFragment(indicator));

		mList.add(new DiamondFragment(indicator));

		mList.add(new ColorGemFragment(indicator));

		mList.add(new PearlFragment(indicator));

		mList.add(new BuddhaMindFragment(indicator));

		mList.add(new HealthMaintenanceFragment(indicator));

	}

	class TabPageIndicatorAdapter extends FragmentPagerAdapter {
		public TabPageIndicatorAdapter(FragmentManager fm) {
			super(getChildFragmentManager());
		}

		@Override
		public Fragment getItem(int position) {
			// Returns the prebuilt instance from mList rather than a new one, tagged with the
			// matching title's jid.
			Fragment fragment = mList.get(position);
			Bundle bundle = new Bundle();
			bundle.putString("jid", titles.get(position).getJid());
			bundle.putString("json", strs);
			fragment.setArguments(bundle);
			return fragment;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titles.get(position % titles.size()).getJtitle();
		}

		@Override
		public int getCount() {
			// The page count is the smaller of the two lists, e.g. 9 titles and 7 children give 7
			// pages, and 5 titles give 5.
			return titles == null ? 0 : Math.min(titles.size(), mList.size());
		}
	}

	/**
	 * 1 shows the spinner and 2 hides it; other values change nothing.
	 */
	protected void hiddenLoadImg(int num) {
		switch (num) {
		case 1:
			loadimg.setVisibility(View.VISIBLE);
			break;
		case 2:
			loadimg.setVisibility(View.GONE);
			break;
		}
	}

}

/*
 * Shows a list of teachers loaded from a server. Once the view exists, it posts a signed request
 * for one page, parses the reply into teacher records and binds them to the list through a
 * slide-in animation wrapper. Request code 80 links this request to both outcome callbacks. A
 * progress bar shows while loading, and on failure a retry button appears that asks for the first
 * page again. Tapping a row opens a detail screen with that teacher's fields, and the host
 * activity must implement CallbackIds.
 */
package com.example.polytb.fragmet;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;

import cn.trinea.android.common.util.SmallFunction;

import com.example.polytb.R;
import com.example.polytb.activity.FamousTeacherIntroduceActivity;
import com.example.polytb.adapter.FamousTeacherAdapter;
import com.example.polytb.model.FamousTeacherInfo;
import com.example.polytb.network.HttpAsyncTask;
import com.google.gson.reflect.TypeToken;
import com.haarman.listviewanimations.itemmanipulation.OnDismissCallback;
import com.haarman.listviewanimations.swinginadapters.prepared.SwingBottomInAnimationAdapter;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class FamousTeacherFragment extends BaseFragment implements OnDismissCallback {

	private ListView listview;
	private Button load_failed_btn;
	private ProgressBar loadImg;
	
	private FamousTeacherAdapter adapter;
	private List<FamousTeacherInfo> infos;
	/**
	 * Starts as a do-nothing listener, so the field is never null before onAttach replaces it with
	 * the host activity.
	 */
	private CallbackIds mCallbacks = sDummyCallbacks;

	private static CallbackIds sDummyCallbacks = new CallbackIds()
	{
		@Override
		public void onItemSelected(String id)
		{
		}
	};
	/**
	 * 列表项被选择时的回调
	 */
	public interface CallbackIds
	{
		public void onItemSelected(String id);
	}

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		// Attaching to an activity that does not implement CallbackIds throws at once instead of
		// failing on a later callback.
		if (!(activity instanceof CallbackIds))
		{
			throw new IllegalStateException("Activity must implement fragment's callbacks.");
		}
		mCallbacks = (CallbackIds) activity;
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		return inflater.inflate(R.layout.fragment_famousteacher_layout, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// initView must run first, because initLoad calls showLoadLayot, which touches loadImg and
		// load_failed_btn; the first load asks for page 1 with 10 items.
		initView();
		initLoad(1, 10);
		initEvents();
	}

	private void initView()
	{
		loadImg = (ProgressBar) this.getView().findViewById(R.id.famousteache_loadimg);
		load_failed_btn = (Button) this.getView().findViewById(R.id.famousteache_load_failed_btn);
		listview = (ListView) this.getView().findViewById(R.id.famousteache_list);
	}

	private void initLoad(int pageno, int pagesize)
	{
		showLoadLayot(1);
		// The timestamp is in seconds, not milliseconds, and the same string goes into both the
		// signed text and the timestamp parameter, so the two match.
		String time = System.currentTimeMillis() / 1000 + "";

		// Only act and timestamp are in the signed text; pageno and pagesize are sent but not
		// signed.
		String stract = "act=12000&timestamp=" + time;

		RequestParams params = new RequestParams();
		params.addBodyParameter("act", "12000");
		params.addBodyParameter("pageno", pageno + "");
		params.addBodyParameter("pagesize", pagesize + "");
		params.addBodyParameter("timestamp", time);
		params.addBodyParameter("signature", SmallFunction.encryptionVooda(stract, "SIGNATURE_KEY"));

		// Request code 80 is what onSuccessCallBack2 and onFailureCallBack2 check to recognise
		// this reply.
		HttpAsyncTask.post(context, 80, params, "http://203.0.113.10:8009/Start.aspx", false, null, this);
	}

	@Override
	public <T> void onSuccessCallBack2(int reqCode, ResponseInfo<T> result)
	{
		super.onSuccessCallBack2(reqCode, result);
		if (reqCode == 80)
		{
			String str = result.result.toString();
			System.out.println(str);
			disposeResult(str);
		}
		// Runs even when parsing found nothing, so the spinner always goes away after a reply, but
		// the retry button stays hidden and the list is left unchanged.
		showLoadLayot(2);
	}

	private void disposeResult(String str)
	{
		String code = SmallFunction.getHttpBackString(str, "Code");

		// Any other code leaves infos and the adapter as they were.
		if (code.equals("1"))
		{
			Type type = new TypeToken<List<FamousTeacherInfo>>()
			{
			}.getType();
			infos = SmallFunction.NewlistKeyMaps(str, "Data", "data", type);
			// A null or empty list keeps the current adapter rather than showing an empty one.
			if (infos != null && infos.size() > 0)
			{
				initListviewData(infos);
			}
		}
	}

	private void initListviewData(List<FamousTeacherInfo> mList)
	{
		// Each successful load builds a new adapter, replacing the old one instead of adding to
		// it.
		adapter = new FamousTeacherAdapter(context, mList);
		SwingBottomInAnimationAdapter swingBottomInAnimationAdapter = new SwingBottomInAnimationAdapter(adapter);
		// The animation wrapper is given the list view before it is set as the list's adapter.
		swingBottomInAnimationAdapter.setAbsListView(listview);
		listview.setAdapter(swingBottomInAnimationAdapter);
		// Passes one index per teacher, for example [0, 1, 2] for three records.
		adapter.addAll(getItems());
	}

	@Override
	public void onFailureCallBack2(int reqCode, HttpException error, String msg)
	{
		super.onFailureCallBack2(reqCode, error, msg);
		if (reqCode == 80)
		{
			showShortToast("网络不给力");
		}
		// Any failed request shows the retry button, but only request 80 shows the toast.
		showLoadLayot(3);
	}

	private void initEvents()
	{
		listview.setOnItemClickListener(itemClickListener);
		load_failed_btn.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A retry always starts again from page 1 with 10 items.
				initLoad(1, 10);
			}
		});
	}

	@Override
	public void onDismiss(AbsListView listView, int[] reverseSortedPositions)
	{
	}

	private AdapterView.OnItemClickListener	itemClickListener		= new AdapterView.OnItemClickListener()
															{
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id)
		{
			Intent intent = new Intent(context, FamousTeacherIntroduceActivity.class);
			// The row position indexes infos directly, which holds only while the list has no
			// header rows.
			intent.putExtra("id", infos.get(position).getStid());
			intent.putExtra("info", infos.get(position).getTname());
			intent.putExtra("context", infos.get(position).gettIntroduction());
			// The stored head image path is relative, so the server base is put in front of it.
			intent.putExtra("imgUrl", "http://203.0.113.10:8009"+infos.get(position).getThead());
			startActivity(intent);
		}
															};

	/**
	 * Builds the indices 0 to size minus 1 of infos; infos must be non-null here.
	 */
	private ArrayList<Integer> getItems()
	{
		ArrayList<Integer> items = new ArrayList<Integer>();
		for (int i = 0; i < infos.size(); i++)
		{
			items.add(i);
		}
		return items;
	}

	public static FamousTeacherFragment getInstance(Bundle b)
	{
		FamousTeacherFragment teacherFragment = new FamousTeacherFragment();
		// The bundle becomes the fragment's arguments, so it is kept when the system recreates the
		// fragment.
		teacherFragment.setArguments(b);
		return teacherFragment;
	}
	
	
	/**
	 * Values other than 1, 2 and 3 change nothing.
	 */
	public  void showLoadLayot(int num){//num 1显示等待，2影藏两个，3,返回按钮
		switch (num) {
		case 1:
			loadImg.setVisibility(View.VISIBLE);
			load_failed_btn.setVisibility(View.GONE);
			break;
		case 2:
			loadImg.setVisibility(View.GONE);
			load_failed_btn.setVisibility(View.GONE);
			break;
		case 3:
			loadImg.setVisibility(View.GONE);
			load_failed_btn.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}		
	}
}

/*
 * Shows a paged list of forum topics under one expandable group whose header has four category
 * buttons, plus a sign-in button and header visit and topic counts. Startup chains network
 * callbacks. A logged-in user's sign status is queried first, and its 288 handler then requests
 * the header data. Logged-out users request the header data directly. The 325 handler fills the
 * counts and requests page 1 of the list for cid, and the 324 handler builds childList and the
 * adapter. Paging state (mLoadMoreCount, isLoadMore, mList) is shared by onLoadMore, the category
 * buttons and the 324 handlers. The chosen category is kept in the "group" preference so the
 * pinned header can highlight it.
 */
package com.example.polytb.fragmet;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.trinea.android.common.util.DialogUtil;
import cn.trinea.android.common.util.ListUtils;
import cn.trinea.android.common.util.PreferencesUtils;
import cn.trinea.android.common.util.SmallFunction;

import com.example.polytb.R;
import com.example.polytb.TAApplication;
import com.example.polytb.activity.BbsInfoActivity;
import com.example.polytb.activity.LoginActivty;
import com.example.polytb.activity.PublishedTopicActivity;
import com.example.polytb.constant.RequestUtil;
import com.example.polytb.deletelistview.PinnedHeaderExpandableListView;
import com.example.polytb.deletelistview.StickyLayout;
import com.example.polytb.model.NewBBSList;
import com.example.polytb.model.TopicVisitNum;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the listener for its own list, sticky layout and buttons, and handles request results in
 * onSuccessCallBack2 and onFailureCallBack2, keyed by integer request code.
 */
public class NewBBSFragment extends BaseFragment implements ExpandableListView.OnChildClickListener,
		ExpandableListView.OnGroupClickListener, PinnedHeaderExpandableListView.OnHeaderUpdateListener,
		StickyLayout.OnGiveUpTouchEventListener, View.OnClickListener,
		PinnedHeaderExpandableListView.OnLoadMoreListener {

	/**
	 * Action codes taken by showLoadImg; any other value leaves the progress bar unchanged.
	 */
	private final static int HIDE = 1001;
	private final static int SHOW = 1002;
	private Dialog logDialog;
	private PinnedHeaderExpandableListView expandableListView;
	private StickyLayout stickyLayout;
	private ArrayList<String> groupList;
	private ArrayList<List<NewBBSList>> childList;
	/**
	 * Holds every page loaded for the current category; after a load-more response it becomes the
	 * single child list shown.
	 */
	List<NewBBSList> mList = new ArrayList<NewBBSList>();
	private MyexpandableListAdapter adapter;
	private TextView new_bbs_access;
	private TextView new_bbs_topic;
	private ImageView signImg;
	private ProgressBar lodImg;
	private boolean isSicn = false;// 是否签到，true是已签到
	private boolean isLoadMore = false;	// 是否为加载更多
	/**
	 * Next page number to request; it starts at 2 because every fresh display fetches page 1.
	 * onLoadMore sends the current value and then increments it, so the first scroll to the end
	 * requests page 2 and leaves 3; failures decrement it back.
	 */
	private int mLoadMoreCount = 2;	// 加载更多页数
	/**
	 * Category id sent with each list request; the four header buttons set it to "1" through "4".
	 */
	private String cid="1";	// 启动时默认id为1

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		return View.inflate(context, R.layout.fragment_new_bbs_layout, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// With the stored category removed, updatePinnedHeader reads 0, matches none of its cases
		// and leaves the header images as inflated until a category is tapped.
		PreferencesUtils.removeData(context, "group");// 取消上次保存的groupId
		initView();
		initData();
		expandableListView.setOnLoadListener(this);// 设置加载更多的监听
		expandableListView.setCanLoadMore(true);// 设置支持加载更多
		expandableListView.setAutoLoadMore(true);// 设置自动加载更多

		expandableListView.setOnHeaderUpdateListener(this);
		expandableListView.setOnChildClickListener(this);
		expandableListView.setOnGroupClickListener(this);
		stickyLayout.setOnGiveUpTouchEventListener(this);
	}

	private void initView() {
		lodImg=(ProgressBar) getView().findViewById(R.id.bbs_loadimg);
		expandableListView = (PinnedHeaderExpandableListView) getView()
				.findViewById(R.id.new_bbs_expandablelist);
		stickyLayout = (StickyLayout) getView().findViewById(
				R.id.new_bbs_sticky_layout);
		signImg = (ImageView) getView().findViewById(R.id.new_bbs_sign);
		signImg.setOnClickListener(this);
		new_bbs_access = (TextView) getView().findViewById(
				R.id.new_bbs_access);
		new_bbs_topic = (TextView) getView().findViewById(R.id.new_bbs_topic);
		getView().findViewById(R.id.bbs_publishedbtn).setOnClickListener(this);
	}

	void initData() {
		// Logged-in users get their sign status queried first; its handler (288) then requests the
		// header data, so both branches end in the same header-then-list chain.
		if (isLogin()) {
			RequestUtil.querySignRequest(userID(), context, this);
		}else {
			RequestUtil.topData(context, this);// 获取头部信息
		}
		// The list always has exactly one group; its "ss" label is never drawn, because
		// getGroupView only wires the four category images.
		groupList = new ArrayList<String>();
		if (groupList.size() == 0)
			groupList.add("ss");
	}

	/**
	 * Reads the fragment's groupList and childList on every call, so when childList is replaced,
	 * the next notifyDataSetChanged sees the new list without a new adapter. It is only created in
	 * shouList, after a 324 response has set childList, which getChildrenCount needs to be
	 * non-null.
	 */
	class MyexpandableListAdapter extends BaseExpandableListAdapter {
		private LayoutInflater inflater;
		private Context context;

		public MyexpandableListAdapter(Context context) {
			this.context = context;
			inflater = LayoutInflater.from(context);
		}

		// 获取组的个数
		@Override
		public int getGroupCount() {
			return groupList.size();
		}

		// 获取指定组中的子元素个数
		@Override
		public int getChildrenCount(int groupPosition) {
			return childList.get(groupPosition).size();
		}

		// 获取指定组中的数据
		@Override
		public Object getGroup(int groupPosition) {
			return groupList.get(groupPosition);
		}

		// 获取指定组的ID，这个组ID必须是唯一的
		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public View getGroupView(final int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			final GroupHolder groupHolder;
			if (convertView == null) {
				groupHolder = new GroupHolder();
				convertView = inflater.inflate(
						R.layout.fragment_new_bbs_group, null);
				groupHolder.jadeiteImg = (ImageView) convertView
						.findViewById(R.id.new_bbs_jadeite_img);
				groupHolder.diamondImg = (ImageView) convertView
						.findViewById(R.id.new_bbs_diamond_img);
				groupHolder.colorGemImg = (ImageView) convertView
						.findViewById(R.id.new_bbs_color_gem_img);
				groupHolder.pearlImg = (ImageView) convertView
						.findViewById(R.id.new_bbs_pearl_img);
				convertView.setTag(groupHolder);
			} else {
				groupHolder = (GroupHolder) convertView.getTag();
			}

			// Each category button stores its number (1–4) for the pinned header, resets paging so
			// the next load-more asks for page 2, clears the load-more flag and requests page 1 of
			// that category. The 324 response then replaces the list and rebuilds the adapter.
			groupHolder.jadeiteImg.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					PreferencesUtils.putInt(context, "group", 1);
					mLoadMoreCount = 2;
					isLoadMore=false;
					cid="1";
					loadType(cid);
				}
			});
			groupHolder.diamondImg.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					PreferencesUtils.putInt(context, "group", 2);
					mLoadMoreCount = 2;
					isLoadMore=false;
					cid="2";
					loadType(cid);
				}
			});
			groupHolder.colorGemImg.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					PreferencesUtils.putInt(context, "group", 3);
					mLoadMoreCount = 2;
					isLoadMore=false;
					cid="3";
					loadType(cid);
				}
			});
			groupHolder.pearlImg.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					PreferencesUtils.putInt(context, "group", 4);
					mLoadMoreCount = 2;
					isLoadMore=false;
					cid="4";
					loadType(cid);
				}
			});
			return convertView;

		}

		// 获取指定组中的指定子元素数据
		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return childList.get(groupPosition).get(childPosition);
		}

		// 获取子元素的ID
		@Override
		public long getChildId(int groupPosition, int childPosition) {

			return childPosition;
		}

		// 指定位置相应的子元素视图
		@Override
		public View getChildView(final int groupPosition,
				final int childPosition, boolean isLastChild, View convertView,
				ViewGroup parent) {

			final ChildHolder childHolder;
			if (convertView == null) {
				childHolder = new ChildHolder();
				convertView = inflater.inflate(
						R.layout.fragment_new_bbs_child, null);
				childHolder.bbsTitle = (TextView) convertView
						.findViewById(R.id.new_bbs_list_title);
				childHolder.bbsContext = (TextView) convertView
						.findViewById(R.id.new_bbs_list_context);
				childHolder.bbsName = (TextView) convertView
						.findViewById(R.id.new_bbs_list_name);
				childHolder.bbsPraiseNum = (TextView) convertView
						.findViewById(R.id.new_bbs_list_praise_num);
				childHolder.bbsReplyNum = (TextView) convertView
						.findViewById(R.id.new_bbs_list_reply_num);
				childHolder.bbsImg = (ImageView) convertView
						.findViewById(R.id.new_bbs_list_img);
				childHolder.bbsPraiseImg = (ImageView) convertView
						.findViewById(R.id.new_bbs_list_praise);
				childHolder.bbsReplyImg = (ImageView) convertView
						.findViewById(R.id.new_bbs_list_reply);
				convertView.setTag(childHolder);
			} else {
				childHolder = (ChildHolder) convertView.getTag();
			}
			childHolder.bbsTitle
					.setText(((NewBBSList) getChild(groupPosition, childPosition))
							.getArticletitle());
			childHolder.bbsContext
					.setText(((NewBBSList) getChild(groupPosition, childPosition))
							.getArticlecontent());
			childHolder.bbsName
					.setText(((NewBBSList) getChild(groupPosition, childPosition))
							.getArticleauthor());
			childHolder.bbsPraiseNum
					.setText(((NewBBSList) getChild(groupPosition, childPosition))
							.getHitcount());
			childHolder.bbsReplyNum
					.setText(((NewBBSList) getChild(groupPosition, childPosition))
							.getSubcount());
			// Only the first comma-separated entry of the article description is used as the image
			// path, appended to the image host prefix.
			ImageLoader.getInstance().displayImage("http://img.example"
					+ getPimg(((NewBBSList) getChild(groupPosition, childPosition))
							.getArticleDescription()), childHolder.bbsImg);
			// The like count is raised locally before the server answers. The string is parsed as
			// a long, incremented and stored back, so "41" becomes "42", and the list is
			// refreshed. The 326 handlers only show a toast, so the local count stays raised
			// whatever the server answers.
			childHolder.bbsPraiseImg.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					((NewBBSList) getChild(groupPosition, childPosition))
							.setHitcount((Long
									.valueOf(((NewBBSList) getChild(
											groupPosition, childPosition))
											.getHitcount()) + 1) + "");
					MyexpandableListAdapter.this.notifyDataSetChanged();
					praise(((NewBBSList) getChild(groupPosition, childPosition))
							.getArticleid());
				}
			});
			return convertView;

		}

		// 子元素是否可选中
		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

	}

	/**
	 * View holders are cached in each row's tag so findViewById runs only when a row is first
	 * inflated.
	 */
	class ChildHolder {
		TextView bbsTitle;
		TextView bbsContext;
		TextView bbsName;
		TextView bbsPraiseNum, bbsReplyNum;
		ImageView bbsImg, bbsPraiseImg, bbsReplyImg;

	}

	class GroupHolder {
		ImageView jadeiteImg, diamondImg, colorGemImg, pearlImg;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		// Returning false lets the list handle the group click in its normal way.
		return false;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		// Opening a topic needs a login; otherwise the login prompt is shown. The detail screen
		// receives a page address built from the article id, plus the title, content, first image,
		// the getForginID value, the article id and the tapped position.
		if (isLogin()) {
		Intent intent = new Intent(context, BbsInfoActivity.class);
		intent.putExtra("url", "http://forum.example/zjjbxq.aspx?id="
						+ childList.get(groupPosition).get(childPosition).getArticleid()+ "&ver=1.0");
		intent.putExtra("title", childList.get(groupPosition)
				.get(childPosition).getArticletitle());
		intent.putExtra("context", childList.get(groupPosition)
				.get(childPosition).getArticlecontent());
		intent.putExtra("imgUrl", "http://img.example"
				+ getPimg(childList.get(groupPosition).get(childPosition)
						.getArticleDescription()));
		intent.putExtra("uid", childList.get(groupPosition).get(childPosition)
				.getForginID());
		intent.putExtra("aid", childList.get(groupPosition).get(childPosition)
				.getArticleid());
		intent.putExtra("childPosition", childPosition);// 保存点击子项的位置
		startActivity(intent);
		}else {
			DetermineWhetherTheLogin();
		}
		return false;
	}

	// 获取图片路径第一张
	String getPimg(String imgpath) {
		// String.split drops trailing empty strings, so "a.jpg,b.jpg" gives "a.jpg" and "a.jpg"
		// stays as it is. A value made only of commas gives an empty array, and the input is then
		// returned unchanged. A null description throws here.
		String ss[] = imgpath.split(",");
		if (ss.length > 0) {
			System.out.println("图片路径：" + ss[0]);
			imgpath = ss[0];
		} else {
			System.out.println("图片路径一张：" + imgpath);
		}
		return imgpath;
	}

	@Override
	public boolean giveUpTouchEvent(MotionEvent event) {
		// Returns true only when the list is scrolled to its very top: position 0 is first visible
		// and its top edge is not above the list. With no child views it returns false.
		if (expandableListView.getFirstVisiblePosition() == 0) {
			View view = expandableListView.getChildAt(0);
			if (view != null && view.getTop() >= 0) {
				return true;
			}
		}
		return false;
	}

	@Override
	public View getPinnedHeader() {
		// A fresh copy of the group layout serves as the pinned header; updatePinnedHeader then
		// sets its images.
		View headerView = (ViewGroup) getActivity().getLayoutInflater()
				.inflate(R.layout.fragment_new_bbs_group, null);
		headerView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		return headerView;
	}

	@Override
	public void updatePinnedHeader(View headerView, int firstVisibleGroupPos) {
		final ImageView jadeiteImg, diamondImg, colorGemImg, pearlImg;

		jadeiteImg = (ImageView) headerView
				.findViewById(R.id.new_bbs_jadeite_img);
		diamondImg = (ImageView) headerView
				.findViewById(R.id.new_bbs_diamond_img);
		colorGemImg = (ImageView) headerView
				.findViewById(R.id.new_bbs_color_gem_img);
		pearlImg = (ImageView) headerView.findViewById(R.id.new_bbs_pearl_img);

		// Exactly one of the four images gets its pressed drawable, matching the stored category.
		// Any other stored value, such as the 0 read after startup, changes nothing.
		switch (PreferencesUtils.getInt(context, "group", 0)) {
		case 1:
			jadeiteImg.setImageResource(R.drawable.new_bbs_jadeite_press_img);
			diamondImg
					.setImageResource(R.drawable.new_bbs_diamond_default_img);
			colorGemImg
					.setImageResource(R.drawable.new_bbs_color_gem_default_img);
			pearlImg.setImageResource(R.drawable.new_bbs_pearl_default_img);
			break;
		case 2:
			jadeiteImg
					.setImageResource(R.drawable.new_bbs_jadeite_default_img);
			diamondImg.setImageResource(R.drawable.new_bbs_diamond_press_img);
			colorGemImg
					.setImageResource(R.drawable.new_bbs_color_gem_default_img);
			pearlImg.setImageResource(R.drawable.new_bbs_pearl_default_img);
			break;
		case 3:
			jadeiteImg
					.setImageResource(R.drawable.new_bbs_jadeite_default_img);
			diamondImg
					.setImageResource(R.drawable.new_bbs_diamond_default_img);
			colorGemImg.setImageResource(R.drawable.new_bbs_color_gem_press_img);
			pearlImg.setImageResource(R.drawable.new_bbs_pearl_default_img);
			break;
		case 4:
			jadeiteImg
					.setImageResource(R.drawable.new_bbs_jadeite_default_img);
			diamondImg
					.setImageResource(R.drawable.new_bbs_diamond_default_img);
			colorGemImg
					.setImageResource(R.drawable.new_bbs_color_gem_default_img);
			pearlImg.setImageResource(R.drawable.new_bbs_pearl_press_img);
			break;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The two dialog buttons reach this method because DetermineWhetherTheLogin registers the
		// fragment as their listener.
		case R.id.dialog_login_cancel:
			colselogDialog();
			break;

		case R.id.dialog_login_ok:
			colselogDialog();
			Intent login = new Intent(context, LoginActivty.class);
			startActivity(login);
			break;
		case R.id.bbs_publishedbtn:
			if (isLogin()) {
				context.startActivity(new Intent(context,
						PublishedTopicActivity.class));
			} else {
				DetermineWhetherTheLogin();
			}
			break;
		case R.id.new_bbs_sign:
			disposeSignListener();
			break;
		}
	}

	private void disposeSignListener() {
		if (isLogin()) {
			// isSicn is set by the sign-in and sign-status responses; while it is true, a tap only
			// shows a toast and sends no request.
			if (isSicn) {
				showShortToast("用户已签到");
			} else {
				RequestUtil.SignRequest(userID(), context, this);
			}
		} else {
			DetermineWhetherTheLogin();
		}

	}

	/**
	 * Logged in means the application holds a user info object.
	 */
	protected boolean isLogin() {
		return (getYApplication().getUserInfo() != null);
	}

	/**
	 * 提示用户登录
	 */
	private void DetermineWhetherTheLogin() {
		View logView = View.inflate(context, R.layout.dialog_login_layout, null);
		logView.findViewById(R.id.dialog_login_ok).setOnClickListener(this);
		logView.findViewById(R.id.dialog_login_cancel).setOnClickListener(this);
		// The dialog is created on first use and reused afterwards; colselogDialog only cancels
		// it, so the same instance is shown again next time.
		if (logDialog == null) {
			logDialog = DialogUtil.ShowDialog(context, logView, null);
			logDialog.show();
		} else
			logDialog.show();

	}

	/**
	 * 取消登录提示框
	 */
	protected void colselogDialog() {
		if (logDialog != null) {
			logDialog.cancel();
		}
	}

	@Override
	public <T> void onSuccessCallBack2(int reqCode, ResponseInfo<T> result) {
		super.onSuccessCallBack2(reqCode, result);
		switch (reqCode) {
		case 324:
			showLoadImg(HIDE);//隐藏加载效果
			dismissLoadingDialog();
			String list = result.result.toString();
			// Each list response builds a new childList holding one list, the children of the
			// single group.
			childList = new ArrayList<List<NewBBSList>>();
			List<NewBBSList> listData=new ArrayList<NewBBSList>();
			System.out.println(list);
			if (SmallFunction.getHttpBackString(list, "result").equals("ok")) {
				Type type = new TypeToken<List<NewBBSList>>() {
				}.getType();
				listData = SmallFunction.listKeyMaps(list, "data", type);
				// A page of fewer than 10 topics is taken as the last one, so load-more is turned
				// off and the page counter reset; 10 or more keeps it on. For example, a second
				// page of 7 topics turns further paging off.
				if(ListUtils.getSize(listData)>=0&&ListUtils.getSize(listData)<10){
					expandableListView.setCancel();
					expandableListView.setCanLoadMore(false);// 设置不需要加载更多
					mLoadMoreCount = 2;// 加载页数重置
				}else if (ListUtils.getSize(listData)>=10) {
					
					expandableListView.setCanLoadMore(true);// 设置加载更多
				}
				
			} else {
				// A non-ok load-more answer rolls the page counter back, so the same page is
				// requested again next time.
				if (isLoadMore) {
					mLoadMoreCount--;// 加载页码恢复上一页
				}
				showShortToast("系统繁忙");
			}

			// Load-more appends to mList and shows the whole accumulation. A fresh load refills
			// mList but shows listData itself, and mList keeps a copy for later pages to append
			// to. On a non-ok answer listData is empty, so a fresh load shows an empty group.
			if (isLoadMore) {
				mList.addAll(listData);
				childList.add(mList);

			} else {
				mList.clear();
				mList.addAll(listData);
				childList.add(listData);
			}

			// Load-more only refreshes the existing adapter and ends the list's loading state; a
			// fresh load rebuilds the adapter through shouList.
			if (isLoadMore) {// 如果是下一页
				isLoadMore = false;// 加载完后重置标记
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				expandableListView.onLoadMoreComplete();// 加载完毕
			} else {
				mLoadMoreCount = 2;// 加载页数重置
				shouList();
			}

			
			break;
		case 273:
			String sign = result.result.toString();
			System.out.println(sign);
			
			// Code "1" on the sign-in response means success. The icon switches to signed, and the
			// stored "LevelIntegralInfo" value is parsed as a float and raised by 2, so "10"
			// becomes "12.0". The server's Msg is shown in both cases.
			if (SmallFunction.getHttpBackString(sign, "Code").equals("1")) {
				
				signImg.setImageResource(R.drawable.bbs_is_img);
				isSicn = true;
				 PreferencesUtils.putString(context, "LevelIntegralInfo",
				 (Float.valueOf(PreferencesUtils.getString(context,
				 "LevelIntegralInfo"))+2)+"");
			} else {
				isSicn = false;
				signImg.setImageResource(R.drawable.bbs_img);
				
			}
			showShortToast(SmallFunction.getHttpBackString(sign, "Msg"));
			break;
		case 325:
			String top = result.result.toString();
			System.out.println(top);
			List<TopicVisitNum> topicVisitNumList = new ArrayList<TopicVisitNum>();
			// Only the first element of the data array supplies the visit and topic counts.
			if (SmallFunction.getHttpBackString(top, "result").equals("ok")) {
				Type type = new TypeToken<List<TopicVisitNum>>() {
				}.getType();
				topicVisitNumList = SmallFunction.listKeyMaps(top, "data", type);
				new_bbs_access
						.setText("访问：" + topicVisitNumList.get(0).getViewcount());
				new_bbs_topic
						.setText("话题：" + topicVisitNumList.get(0).getArtcount());
			} else {
				showShortToast("系统繁忙");
			}
			// Whether or not the header data succeeded, page 1 of the current category is
			// requested next; the failure handler does the same.
			showLoadImg(SHOW);//显示加载
			RequestUtil.newBBSList(userID(), context, this,1, cid);
			break;
		case 288:
			String whsign = result.result.toString();
			System.out.println(whsign);
		
			// On the sign-status response, Code "1" is taken as not yet signed, the reverse of the
			// sign-in response. Either way the header data is requested next.
			if (SmallFunction.getHttpBackString(whsign, "Code").equals("1")) {
				isSicn = false;
				signImg.setImageResource(R.drawable.bbs_img);
			} else {
				isSicn = true;
				signImg.setImageResource(R.drawable.bbs_is_img);
			}
			RequestUtil.topData(context, this);// 获取头部信息
			break;
		case 326:
			if (SmallFunction.getHttpBackString(result.result.toString(), "result")
					.equals("ok")) {
				showShortToast("点赞成功");
				
			}else {
				showShortToast("点赞失败");
			}
			break;
		}
	}

	/**
	 * A new adapter is created on every call, so expansion state is lost; group 0 is expanded
	 * because it is the only group and holds the topics.
	 */
	void shouList() {
		adapter = new MyexpandableListAdapter(context);

		expandableListView.setAdapter(adapter);// 设置适配器
		expandableListView.expandGroup(0);

	};

	@Override
	public void onFailureCallBack2(int reqCode, HttpException error, String msg) {
		super.onFailureCallBack2(reqCode, error, msg);
		switch (reqCode) {
		case 324:
			dismissLoadingDialog();
			showLoadImg(HIDE);//隐藏加载
			// A failed load-more rolls the page counter back and ends the loading state; a failed
			// fresh load leaves the shown list and adapter as they were.
			if (isLoadMore) {
				isLoadMore = false;// 加载完后重置标记
				mLoadMoreCount--;// 加载页码恢复上一页
				expandableListView.onLoadMoreComplete();// 加载完毕
			}
			showShortToast("网络不给力");
			break;
		case 325:
			System.out.println(error.getExceptionCode()+"--"+error.getMessage()+"----"+msg.toString());
			showShortToast("网络不给力");
			RequestUtil.newBBSList(userID(), context, this,1, cid);
			break;
		case 273:
			showShortToast("网络不给力");
			break;
		case 288:
			// A failed sign-status query still requests the header data, so the chain through to
			// the list load goes on.
			showShortToast("网络不给力");
			RequestUtil.topData(context, this);// 获取头部信息
			break;
		case 326:
			showShortToast("网络不给力");
			break;
		}

	}

	/**
	 * 加载更多
	 */
	@Override
	public void onLoadMore() {
		// The 324 handlers read this flag to append the page instead of replacing the list.
		isLoadMore=true;
		RequestUtil.newBBSList(userID(), context, this,mLoadMoreCount++, cid);
	}

	/**
	 * 根据类型查找
	 * 
	 * @param string
	 *            要查找的类型id
	 */
	protected void loadType(String string) {
		// Only page 1 is requested. Callers reset mLoadMoreCount and isLoadMore first, so the
		// response replaces the list.
		showLoadImg(SHOW);//显示加载
		RequestUtil.newBBSList(userID(), context, this,1, string);
	}

	/**
	 * 给指定话题点赞
	 * 
	 * @param id
	 *            话题的id
	 */
	protected void praise(String id) {
		RequestUtil.praise(id, context, this);
	}

	protected void showLoadImg(int action){
		switch (action) {
		case HIDE:
			lodImg.setVisibility(View.GONE);
			break;
		case SHOW:
			lodImg.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}
		
		
	}
	@Override
	public void onResume() {
		super.onResume();
		// A non-zero "childPosition" preference (a post deleted) or a topic just published triggers
		// a reload of page 1 for the current category. Both are then cleared so the reload happens
		// once. A stored 0 counts the same as absent.
		if (PreferencesUtils.getInt(context, "childPosition", 0)!=0 || TAApplication.isPublishedTopic) {
			// The reload goes through the 324 handler; with no load-more pending, it replaces the
			// list and rebuilds the adapter.
			RequestUtil.newBBSList(userID(), context, this,1, cid);
			PreferencesUtils.removeData(context, "childPosition");
			TAApplication.isPublishedTopic = false;
		}
		
	}
}

/*
 * Lists the user's coupons of status "1", ten per page, and opens MyCouponsInfoActivity for a
 * tapped row. onActivityCreated binds the views and requests page 1, and each load-more event from
 * the list requests page mCount. initLoad posts a signed request tagged 103. The inherited
 * callbacks pass the reply to disposeSelectResult, or show the retry button on failure.
 * disposeSelectResult parses the voucherslist array and either shows the empty-state image or
 * passes the rows to showListViewData. That method uses isLoad to choose between feeding the
 * existing adapter and building a new one.
 */
package com.example.polytb.fragmet;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import cn.trinea.android.common.util.ListUtils;
import cn.trinea.android.common.util.SmallFunction;

import com.example.polytb.R;
import com.example.polytb.activity.MyCouponsInfoActivity;
import com.example.polytb.adapter.NotUseCouponsAdapter;
import com.example.polytb.model.CouponsInfo;
import com.example.polytb.network.HttpAsyncTask;
import com.example.polytb.pullrefresh.SingleLayoutListView;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class AlreadyUseCouponsFragment extends BaseFragment {

    private static final int LOAD_DATA_FINISH = 10;
    private SingleLayoutListView mList;// 上拉加载控件

    private boolean isLoad = false;// 判断是否是上拉加载的
    private static final String ALREADY_USE = "1";
    private List<CouponsInfo> infos;
    /**
     * Rebuilt by siftingData with only the coupons whose status equals the given value.
     */
    private ArrayList<CouponsInfo> siftingList;
    private ProgressBar loadImg;

    private Button load_failed_btn;
    private NotUseCouponsAdapter adapter;
    /**
     * The next page to request on load-more. It starts at 2 because the first load fetches page 1,
     * and it is post-incremented per load-more. It is decremented when that page fails or is
     * empty, so the same page is requested again.
     */
    private int mCount = 2;//计数
    /**
     * 无数据提示
     */
    private ImageView notusecoupons_img;
    /**
     * Delivers onLoadMoreComplete as a queued message on the thread that created the fragment.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case LOAD_DATA_FINISH:// 上拉后，加载完数据
                    mList.onLoadMoreComplete();
                    break;

                default:
                    break;
            }

        }

        ;
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Uses fragment_notusecoupons_layout, so every view id looked up in initView carries the
        // notusecoupons prefix.
        View view = View.inflate(context, R.layout.fragment_notusecoupons_layout, null);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 加载布局
        initView();
        // 加载网络数据
        initLoad(1, 10);
    }

    // 加载控件
    private void initView() {
        // Empty-state image. It is shown when a reply has no coupons or an error code, and hidden
        // when page 1 has rows.
        notusecoupons_img = (ImageView) getView().findViewById(R.id.notusecoupons_noimg);
        loadImg = (ProgressBar) getView().findViewById(R.id.notusecoupons_loadimg);
        load_failed_btn = (Button) getView().findViewById(R.id.notusecoupons_load_failed_btn);

        mList = (SingleLayoutListView) getView().findViewById(R.id.notusecoupons_list);
        load_failed_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A retry restarts from page 1, and since the failure callback cleared isLoad, the
                // reply builds a new adapter.
                initLoad(1, 10);
            }
        });
        // listener is a field initializer, so it already exists when initView runs.
        mList.setOnItemClickListener(listener);
        mList.setCanLoadMore(true);
        mList.setAutoLoadMore(true);
        mList.setCanRefresh(false);
        mList.setMoveToFirstItemAfterRefresh(false);
        mList.setDoRefreshOnUIChanged(false);
        // 加载数据
        mList.setOnLoadListener(new SingleLayoutListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // This must be set before initLoad so the reply is handled as an extra page.
                isLoad = true;
                initLoad(mCount++, 10);
            }
        });
    }

    // 加载数据
    private void initLoad(int pageno, int pagesize) {
        showLoadLayot(1);
        String regTime = System.currentTimeMillis() / 1000 + "";
        // The signed text lists act, status, userid and timestamp in this order. The type,
        // pagesize and pageno parameters are sent but not signed.
        String pamsSign = "act=" + "23001"
                + "&status=" + 1
                + "&userid=" + userID()
                + "&timestamp=" + regTime;

        RequestParams params = new RequestParams();
        params.addBodyParameter("act", "23001");
        // This calls getUserInfo() without a null check, so it requires a signed-in user.
        params.addBodyParameter("userid", getYApplication().getUserInfo().getID());
        params.addBodyParameter("status", "1");
        params.addBodyParameter("type", "0");
        params.addBodyParameter("pagesize", pagesize + "");
        params.addBodyParameter("pageno", pageno + "");
        params.addBodyParameter("timestamp", regTime);
        params.addBodyParameter("signature", SmallFunction.encryptionVooda(pamsSign, "SIGN_KEY_PLACEHOLDER"));
        // Request code 103 is what the success and failure callbacks check to claim this reply.
        HttpAsyncTask.post(context, 103, params, "http://203.0.113.22:8009/Start.aspx", false, null, this);
    }

    /**
     * 网络访问成功后回调返回的数据
     */
    @Override
    public <T> void onSuccessCallBack2(int reqCode, ResponseInfo<T> result) {
        super.onSuccessCallBack2(reqCode, result);
        // Only replies tagged 103 are parsed, but the spinner is hidden after any successful
        // reply.
        if (reqCode == 103) {
            String getVoucher = result.result.toString();
            System.out.println(getVoucher);
            disposeSelectResult(getVoucher);
        }
        showLoadLayot(2);
    }

    // 解析返回数据
    private void disposeSelectResult(String select) {
        String selectCode = SmallFunction.getHttpBackString(select, "Code");
        String msg = SmallFunction.getHttpBackString(select, "Msg");
        // Code "1" means success. Any other code rolls back a pending load-more, shows the empty
        // image and shows Msg.
        if (selectCode.equals("1")) {
            Type type = new TypeToken<List<CouponsInfo>>() {
            }.getType();
            infos = SmallFunction.NewlistKeyMaps(select, "Data", "voucherslist", type);
            if (!couponsDataSize(infos)) {
                notLoadNetData();
                notusecoupons_img.setVisibility(View.VISIBLE);
            } else {
                // infos is non-empty here, so the empty branch inside showListViewData is not
                // reached from this call.
                showListViewData(infos);
            }
        } else {
            notLoadNetData();
            notusecoupons_img.setVisibility(View.VISIBLE);
            showShortToast(msg);
        }

    }

    private void notLoadNetData() {
        // Undoes the mCount++ from onLoadMore and stops further loading. For example, an empty
        // page 4 leaves mCount at 4, not 5.
        if (isLoad) {
            mCount--;
            mList.setCanLoadMore(false);
            isLoad = false;
            mHandler.sendEmptyMessage(LOAD_DATA_FINISH);
        }
    }

    // 显示数据
    private void showListViewData(List<CouponsInfo> couponsList) {
        if (couponsDataSize(couponsList)) {
            if (isLoad) {
                // Size and rows come from the infos field, which disposeSelectResult set to the
                // same list passed in. A page shorter than ten is treated as the last.
                if (ListUtils.getSize(infos) < 10) {
                    mList.setCanLoadMore(false);
                }
                adapter.setListALL(infos);
                adapter.notifyDataSetChanged();
                isLoad = false;
                mHandler.sendEmptyMessage(LOAD_DATA_FINISH);
            } else {
                // For page 1, fewer than ten rows cancels the footer and turns off both load-more
                // switches.
                if (infos.size() < 10) {
                    mList.setCancel();
                    mList.setCanLoadMore(false);
                    mList.setAutoLoadMore(false);
                }
                // The image is hidden only when a first page arrives. A later page leaves it as it
                // is.
                notusecoupons_img.setVisibility(View.GONE);
                adapter = new NotUseCouponsAdapter(context, couponsList);
                mList.setAdapter(adapter);
            }
        } else {
            notusecoupons_img.setVisibility(View.VISIBLE);
            showShortToast("没有已使用抵用劵");
        }
    }

    /**
     * 筛选数据
     */
    protected void siftingData(String num) {
        // A fresh list is made on each call, so earlier results are dropped. infos must already be
        // set, or the loop throws.
        siftingList = new ArrayList<CouponsInfo>();
        siftingList.clear();
        for (CouponsInfo couponsinfo : infos) {
            if (couponsinfo.getVstatus().equals(num)) {
                siftingList.add(couponsinfo);
            }
        }
    }

    private boolean couponsDataSize(List<CouponsInfo> couponsList) {
        // True when the list has at least one item.
        return ListUtils.getSize(couponsList) > 0 ? true : false;
    }

    @Override
    public void onFailureCallBack2(int reqCode, HttpException error, String msg) {
        super.onFailureCallBack2(reqCode, error, msg);
        if (reqCode == 103) {
            showShortToast("网络不给力");
            showLoadLayot(3);
            // Unlike notLoadNetData, this keeps load-more enabled, so the next load-more asks for
            // the same page again.
            if (isLoad) {
                mCount--;
                isLoad = false;
                mHandler.sendEmptyMessage(LOAD_DATA_FINISH);
            }
        }
    }

    public void showLoadLayot(int num) {
        // 1 shows the spinner, 2 hides both the spinner and the retry button, and 3 shows the
        // retry button. Other values change nothing.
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
        }
    }

    protected AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // The row is taken from the adapter's full list by row id, because infos may hold only
            // the last page. CouponsInfo must be Parcelable for the cast.
            infos = adapter.mList;
            Intent intent = new Intent(context, MyCouponsInfoActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("couponsinfo", (Parcelable) infos.get((int) id));
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    };
}

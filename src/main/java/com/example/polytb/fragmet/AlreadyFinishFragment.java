/*
 * Shows the signed-in user's orders of type 6 as a list that loads ten rows per page, and opens
 * MyOrderInfoActivity for a tapped row. onActivityCreated binds the views and requests page 1, and
 * each load-more event from the list requests page mCount. initLoad posts a signed request tagged
 * 115, and the inherited callbacks send the reply to disposeGetOrderResult or show the retry
 * button on failure. The isLoad flag is set before each load-more request and cleared when it
 * ends. The reply handler uses it to choose between handing rows to the existing adapter and
 * building a new one.
 */
package com.example.polytb.fragmet;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ProgressBar;

import cn.trinea.android.common.util.ListUtils;
import cn.trinea.android.common.util.SmallFunction;

import com.appkefu.lib.interfaces.KFAPIs;
import com.example.polytb.R;
import com.example.polytb.activity.MyOrderInfoActivity;
import com.example.polytb.adapter.MyOrdertAdapter;
import com.example.polytb.model.MyOrderInfo;
import com.example.polytb.network.HttpAsyncTask;
import com.example.polytb.pullrefresh.SingleLayoutListView;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.List;

public class AlreadyFinishFragment extends BaseFragment {

    /**
     * The handler ends the list's load-more footer only for this what value; any other message is
     * ignored.
     */
    private static final int LOAD_DATA_FINISH = 10;
    private ProgressBar loadImg;
    private Button load_failed_btn;
    private SingleLayoutListView mList;// 上拉加载控件
    private boolean isLoad = false;// 判断是否是上拉加载的
    private MyOrdertAdapter adapter;
    /**
     * The next page to request on load-more. It starts at 2 because the first load fetches page 1,
     * and it is post-incremented per load-more. It is decremented when that page fails or comes
     * back empty, so the same page number is asked for again.
     */
    private int mCount = 2;//计数
    private boolean isOnLine;
    private List<MyOrderInfo> infos;

    /**
     * The handler is created with the fragment, so onLoadMoreComplete runs as a queued message on
     * that thread rather than inside the reply handling.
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_already_finish_layout, null);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        KFAPIs.visitorLogin(context);
        initView();
        // Page 1 with ten rows. The same ten is what disposeGetOrderResult compares against to
        // decide that no further page exists.
        initLoad(1, 10);
    }

    private void initView() {
        loadImg = (ProgressBar) getView().findViewById(R.id.alreadyfinish_loadimg);
        load_failed_btn = (Button) getView().findViewById(R.id.alreadyfinish_load_failed_btn);

        mList = (SingleLayoutListView) getView().findViewById(R.id.alreadyfinish_list);
        load_failed_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A retry restarts from page 1. The failure callback has already cleared isLoad,
                // so the reply builds a new adapter.
                initLoad(1, 10);
            }
        });
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The tapped row is looked up in the adapter's own list, because infos may hold
                // only the last fetched page.
                infos = adapter.mList;
                Intent intent = new Intent(context, MyOrderInfoActivity.class);
                // The same 3 is passed to MyOrdertAdapter's constructor in disposeGetOrderResult.
                intent.putExtra("judge", 3);
                Bundle bundle = new Bundle();
                // The row id serves as the index. The cast requires MyOrderInfo to be
                // Serializable, or it throws.
                bundle.putSerializable("info", (Serializable) infos.get((int) id));
                intent.putExtras(bundle);
                startActivity(intent);

            }
        });
        mList.setCanLoadMore(true);
        mList.setAutoLoadMore(true);
        // Only load-more is enabled and pull-to-refresh is off, so the list restarts only through
        // the retry button.
        mList.setCanRefresh(false);
        mList.setMoveToFirstItemAfterRefresh(false);
        mList.setDoRefreshOnUIChanged(false);
        // 加载数据
        mList.setOnLoadListener(new SingleLayoutListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // This must be set before initLoad so the reply is treated as an extra page and
                // not as page 1.
                isLoad = true;
                initLoad(mCount++, 10);
            }
        });
    }

    /**
     * 加载数据接口
     */
    private void initLoad(int pageno, int pagesize) {
        // Shows the spinner. showLoadLayot(2) or (3) from the callbacks hides it again.
        showLoadLayot(1);
        // Seconds since the epoch. The same string goes into the signed text and the timestamp
        // parameter.
        String currentTime = System.currentTimeMillis() / 1000 + "";
        // The signed text lists act, userid, ordertypeid and timestamp in this order, and leaves
        // out pagesize and pageno. These values must stay identical to the body parameters below.
        String pamsSign = "act=" + "11005"
                + "&userid=" + getUserId()
                + "&ordertypeid=" + "6"
                + "&timestamp=" + currentTime;
        RequestParams params = new RequestParams();
        params.addBodyParameter("act", "11005");
        params.addBodyParameter("userid", getUserId());
        params.addBodyParameter("ordertypeid", "6");
        params.addBodyParameter("pagesize", pagesize + "");
        params.addBodyParameter("pageno", pageno + "");
        params.addBodyParameter("timestamp", currentTime);
        params.addBodyParameter("signature", SmallFunction.encryptionVooda(pamsSign, "SIGN_KEY_PLACEHOLDER"));
        // Request code 115 is what onSuccessCallBack2 and onFailureCallBack2 check to claim this
        // reply.
        HttpAsyncTask.post(context, 115, params, "http://203.0.113.22:8009/Start.aspx", false, null, this);
    }

    /**
     * 网络访问成功后回调返回的数据
     */
    @Override
    public <T> void onSuccessCallBack2(int reqCode, ResponseInfo<T> result) {
        super.onSuccessCallBack2(reqCode, result);
        // Only replies tagged 115 are parsed, but the spinner is hidden after any successful
        // reply.
        if (reqCode == 115) {
            String regStr = result.result.toString();
            System.out.println(regStr);
            disposeGetOrderResult(regStr);
        }
        showLoadLayot(2);
    }

    private void disposeGetOrderResult(String response) {
        String code = SmallFunction.getHttpBackString(response, "Code");
        // Code "1" means success. Any other code rolls back a pending load-more and shows the
        // reply's Msg text.
        if (code.equals("1")) {
            Type type = new TypeToken<List<MyOrderInfo>>() {
            }.getType();
            infos = SmallFunction.NewlistKeyMaps(response,"Data","list",type);
            if (infos != null && infos.size() > 0) {
                // For a load-more reply, fewer than ten rows marks the last page, so loading is
                // switched off before the rows go to the existing adapter.
                if (isLoad) {
                    if (ListUtils.getSize(infos) < 10) {
                        mList.setCanLoadMore(false);
                    }
                    adapter.setListALL(infos);
                    adapter.notifyDataSetChanged();
                    isLoad = false;
                    mHandler.sendEmptyMessage(LOAD_DATA_FINISH);
                } else {
                    // For page 1, fewer than ten rows means there is nothing more, for example 7
                    // rows. In that case the footer is cancelled and both load-more switches are
                    // turned off.
                    if (infos.size() < 10) {
                        mList.setCancel();
                        mList.setCanLoadMore(false);
                        mList.setAutoLoadMore(false);
                    }
                    // A fresh adapter replaces any earlier one, so a retry from page 1 does not
                    // keep old rows.
                    adapter = new MyOrdertAdapter(context, infos, 3,userID(),null);
                    mList.setAdapter(adapter);
                }

            } else {
                // An empty list on page 1 leaves the screen unchanged. Only a pending load-more is
                // rolled back.
                notLoadNetData();
            }
        } else {
            notLoadNetData();
            showShortToast(SmallFunction.getHttpBackString(response,"Msg"));
        }
    }

    private void notLoadNetData() {
        // This undoes the mCount++ from onLoadMore and stops further loading. For example, an
        // empty page 3 leaves mCount at 3 rather than 4.
        if (isLoad) {
            mCount--;
            mList.setCanLoadMore(false);
            isLoad = false;
            mHandler.sendEmptyMessage(LOAD_DATA_FINISH);
        }
    }

    @Override
    public void onFailureCallBack2(int reqCode, HttpException error, String msg) {
        super.onFailureCallBack2(reqCode, error, msg);
        if (reqCode == 115) {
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

    private String getUserId() {
        // Returns an empty string when no user info is held, and the request then carries an empty
        // userid.
        return getYApplication().getUserInfo() != null ? getYApplication().getUserInfo().getID() : "";
    }

    /**
     * 1 shows the spinner, 2 hides both the spinner and the retry button, and 3 shows the retry
     * button. Other values change nothing.
     */
    public void showLoadLayot(int num) {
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
}

/*
 * Loads the current user's return and exchange orders from the server ten rows per page into a
 * load-more list, and opens the order detail screen when a row is tapped. After a visitor login,
 * onActivityCreated binds the views and listeners and requests page 1, each with request code 117.
 * The result comes back through onSuccessCallBack2 to disposeListResult. A first page builds a new
 * adapter. A load-more page goes to the existing adapter. Shared state is mCount (next page
 * number) and isLoad (a load-more is pending). Every load-more outcome ends by posting
 * LOAD_DATA_FINISH so mHandler can close the list's load-more footer.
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
import com.example.polytb.adapter.ReturnedGoodsAdapter;
import com.example.polytb.model.ReturnedGoodsInfo;
import com.example.polytb.network.HttpAsyncTask;
import com.example.polytb.pullrefresh.SingleLayoutListView;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Description:退换货
 */
public class ReturnedGoodsFragment extends BaseFragment {

    /**
     * Created only when a first page arrives with rows; the load-more branch and the item click
     * both use it and expect it to exist.
     */
    ReturnedGoodsAdapter adapter;
    List<ReturnedGoodsInfo> infos;
    private SingleLayoutListView listView;
    private ProgressBar loadImg;
    private Button load_failed_btn;
    private static final int LOAD_DATA_FINISH = 10;
    /**
     * Set just before a load-more request and cleared when its response or failure is handled; it
     * decides whether a result replaces the list or goes to the existing adapter.
     */
    private boolean isLoad = false;
    /**
     * Next page to ask for. It starts at 2 because startup asks for page 1. Example: the first
     * load-more requests page 2 and leaves 3. If that request fails, the value drops back to 2, so
     * the next attempt asks for page 2 again.
     */
    private int mCount = 2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_returned_goods_layout, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Logs in as a visitor through KFAPIs before the first page is requested.
        KFAPIs.visitorLogin(context);
        initView();
        initLoad(1, 10);
    }

    private void initView() {
        loadImg = (ProgressBar) getView().findViewById(R.id.returnded_goods_loadimg);
        load_failed_btn = (Button) getView().findViewById(R.id.returnded_goods_load_failed_btn);
        listView = (SingleLayoutListView) getView().findViewById(R.id.returnded_goods_list);
        load_failed_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Retry starts paging over from page 1 and re-enables load-more, which an earlier
                // short page may have switched off.
                mCount = 2;
                listView.setCanLoadMore(true);
                listView.setAutoLoadMore(true);
                initLoad(1, 10);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                // Rows are read from the adapter so the clicked index is looked up in the list the
                // adapter is showing.
                infos = adapter.mDatas;
                Intent intent = new Intent(context, MyOrderInfoActivity.class);
                intent.putExtra("judge", 4);
                Bundle bundle = new Bundle();
                bundle.putSerializable("info", infos.get((int) id));
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        listView.setCanLoadMore(true);
        listView.setAutoLoadMore(true);
        // Pull-to-refresh is off; new rows come only from load-more paging.
        listView.setCanRefresh(false);
        listView.setMoveToFirstItemAfterRefresh(false);
        listView.setDoRefreshOnUIChanged(false);
        listView.setOnLoadListener(new SingleLayoutListView.OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                // Flag is set before the request so the response takes the load-more branch.
                isLoad = true;
                // Post-increment sends the current page number and then advances the counter for
                // the next load-more.
                initLoad(mCount++, 10);
            }
        });
    }

    private void initLoad(int pageno, int pagesize) {
        showLoadLayot(1);
        // Timestamp in seconds. The same string is sent as a parameter and placed in the signed
        // text, so the two must match.
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        // Signed text covers only act, userid and timestamp; the page fields are sent but not
        // signed.
        String data = (new StringBuilder("act=51001&userid=").append(userID())
                .append("&timestamp=").append(time)).toString();
        RequestParams params = new RequestParams();
        params.addBodyParameter("act", "51001");
        params.addBodyParameter("userid", userID());// 用户ID
        params.addBodyParameter("pageno", new StringBuilder(String.valueOf(pageno)).toString()); // 第几页
        params.addBodyParameter("pagesize",
                new StringBuilder(String.valueOf(pagesize)).toString()); // 每页多少行
        params.addBodyParameter("timestamp", time);
        params.addBodyParameter("signature", SmallFunction.encryptionVooda(data, "SIGN_KEY_PLACEHOLDER")); // 签名字符串
        HttpAsyncTask.post(context, 117, params, "http://203.0.113.22:8009/Start.aspx", false,
                null, this);
    }

    @Override
    public <T> void onSuccessCallBack2(int reqCode, ResponseInfo<T> result) {
        super.onSuccessCallBack2(reqCode, result);
        // Responses with other request codes are not parsed, but they still hide the loading views
        // below.
        if (reqCode == 117) {
            String listResult = result.result.toString();
            System.out.println(listResult);
            disposeListResult(listResult);

        }
        // After any success the spinner and the retry button are both hidden, including when the
        // server returned an error code.
        showLoadLayot(2);
    }

    /**
     * Description:处理返回结果
     *
     * @param listResult
     */
    private void disposeListResult(String listResult) {
        // A Code of "1" marks success; any other code ends a pending load-more and toasts the
        // server's Msg.
        if (SmallFunction.getHttpBackString(listResult, "Code").equals("1")) {
            Type type = new TypeToken<List<ReturnedGoodsInfo>>() {
            }.getType();
            infos = SmallFunction.NewlistKeyMaps(listResult,
                    "Data", "list", type);
            if (infos != null && infos.size() > 0) {
                if (isLoad) {
                    // A page with fewer than 10 rows is taken as the last one. Example: page 3
                    // returns 7 rows, so load-more is switched off and page 4 is never requested.
                    if (ListUtils.getSize(infos) < 10) {
                        listView.setCanLoadMore(false);
                    }
                    adapter.setListALL(infos);
                    adapter.notifyDataSetChanged();
                    isLoad = false;
                    mHandler.sendEmptyMessage(LOAD_DATA_FINISH);
                } else {
                    // A short first page means there is nothing more to load, so load-more is
                    // cancelled and switched off before the list is shown.
                    if (infos.size() < 10) {
                        listView.setCancel();
                        listView.setCanLoadMore(false);
                        listView.setAutoLoadMore(false);
                    }
                    adapter = new ReturnedGoodsAdapter(context, infos,
                            R.layout.fragment_myorder_list);
                    listView.setAdapter(adapter);
                }
            } else {
                // No rows: during a load-more this ends paging; on a first load the screen keeps
                // whatever it showed before.
                notLoadNetData();
            }
        } else {
            notLoadNetData();
            showShortToast(SmallFunction.getHttpBackString(listResult, "Msg"));
        }
    }

    /**
     * Ends a pending load-more request that brought no data.
     */
    private void notLoadNetData() {
        if (isLoad) {
            // The page number that brought nothing is given back, so mCount again points at it.
            --mCount;
            listView.setCanLoadMore(false);
            isLoad = false;
            mHandler.sendEmptyMessage(LOAD_DATA_FINISH);
        }
    }

    @Override
    public void onFailureCallBack2(int reqCode, HttpException error, String msg) {
        super.onFailureCallBack2(reqCode, error, msg);
        if (reqCode == 117) {
            // Shows the retry button in place of the spinner.
            showLoadLayot(3);
            showShortToast("网络不给力");
            // Only a load-more needs cleanup here; a failed first load leaves mCount and the list
            // untouched.
            if (isLoad) {
                --mCount;
                isLoad = false;
                mHandler.sendEmptyMessage(LOAD_DATA_FINISH);
            }
        }
    }

    /**
     * Created during fragment construction, so it runs on that thread's looper. It finishes the
     * list's load-more state after each load-more response or failure.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case LOAD_DATA_FINISH:
                    listView.onLoadMoreComplete();
                    break;

                default:
                    break;
            }
        };
    };

    /**
     * 显示隐藏加载框
     */
    public void showLoadLayot(int num) {
        // 1 = loading (spinner shown), 2 = done (both hidden), 3 = failed (retry button shown);
        // other values change nothing.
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

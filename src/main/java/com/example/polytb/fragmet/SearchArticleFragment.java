/*
 * Searches headline articles whose title matches the "search" fragment argument, and lists them
 * ten per page with load-more. A tap opens the learning detail screen with the article's id,
 * title, image URL and content. onAttach registers the fragment with the host SearchActivity, but
 * both listener callbacks are empty, so new search text from the activity does not reload this
 * list. Startup and retry request page 1 through initLoad. loadData requests later pages.
 * onSuccessCallBack2 (request code 281) either builds a new adapter or hands a page to the
 * existing one. isLoad and mCount carry paging state between the request and its response.
 */
package com.example.polytb.fragmet;

import android.app.Activity;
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
import android.widget.TextView;

import cn.trinea.android.common.util.ListUtils;
import cn.trinea.android.common.util.SmallFunction;

import com.example.polytb.R;
import com.example.polytb.activity.LearningClassInfoActivity;
import com.example.polytb.activity.SearchActivity;
import com.example.polytb.adapter.HeadLinesAdapter;
import com.example.polytb.model.HeadLinesArticle;
import com.example.polytb.network.HttpAsyncTask;
import com.example.polytb.pullrefresh.SingleLayoutListView;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Description:搜索相关头条文章Fragment
 * 
 */
public class SearchArticleFragment extends BaseFragment implements SearchActivity.SearchTextListenerable {
    private SingleLayoutListView searcharticle_list;
    /**
     * Overwritten from the fragment arguments on every request, so the arguments decide the
     * keyword and not this initial value.
     */
    private String searchStr ="";// 搜索内容的关键字词
    private ProgressBar loadImg;
    private Button load_failed_btn;
    private TextView searcharticle_null;
    private HeadLinesAdapter adapter;
    List<HeadLinesArticle> articles;
    private static final int LOAD_DATA_FINISH = 10;
    private boolean isLoad = false;
    /**
     * Next page for load-more; it starts at 2 because startup asks for page 1, and it is
     * decremented when a load-more fails or returns an error code.
     */
    private int mCount = 2;

    @Override
    public void onAttach(Activity activity) {
        // The host activity is cast to SearchActivity, so attaching to any other activity throws
        // ClassCastException.
        super.onAttach(activity);
        ((SearchActivity) activity).setSearchTextListenerable(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_searcharticle_layout, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        initEvent();
        initLoad(1);
    }

    private void initEvent() {
        load_failed_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Retry runs as a first-page load, because every failure path has already cleared
                // isLoad.
                initLoad(1);
            }
        });
    }

    private void initView() {
        loadImg = (ProgressBar) getView().findViewById(R.id.searcharticle_loadimg);
        load_failed_btn = (Button) getView().findViewById(R.id.searcharticle_load_failed_btn);
        searcharticle_null = (TextView) getView().findViewById(R.id.searcharticle_null);
        searcharticle_list = (SingleLayoutListView) getView().findViewById(
                R.id.searcharticle_list);
        // Load-more only, with automatic triggering; pull-to-refresh is disabled.
        searcharticle_list.setCanLoadMore(true);
        searcharticle_list.setCanRefresh(false);
        searcharticle_list.setAutoLoadMore(true);
        searcharticle_list.setMoveToFirstItemAfterRefresh(false);
        searcharticle_list.setDoRefreshOnUIChanged(false);
        searcharticle_list
                .setOnLoadListener(new SingleLayoutListView.OnLoadMoreListener() {

                    @Override
                    public void onLoadMore() {
                        loadData();
                    }
                });
        searcharticle_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                // Rows come from the adapter so the index matches what the list is showing.
                articles = adapter.mList;
                Intent intent = new Intent(context, LearningClassInfoActivity.class);
                intent.putExtra("id", articles.get((int) id).getJid());
                intent.putExtra("text", articles.get((int) id).getJtitle());
                // Passes the article's image URL under "url" and its content under "context".
                intent.putExtra("url",articles.get((int) id).getJimgurl());
                intent.putExtra("context",articles.get((int) id).getJcontext());
                startActivity(intent);
            }
        });
    }

    protected void loadData() {
        // The flag must be set before the request so the response takes the load-more branch;
        // mCount++ sends the current page and then advances.
        isLoad = true;
        initLoad(mCount++);
    }

    private void initLoad(int num) {
        showLoadLayot(1);
        // Requires the fragment to have been created with an arguments bundle; the keyword is
        // re-read on each request.
        searchStr = getArguments().getString("search");
        System.out.println(searchStr);
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        // Signed text covers only act and timestamp; the title keyword and paging fields are sent
        // but not signed.
        String data = (new StringBuilder("act=61010&timestamp=").append(time)).toString();
        RequestParams params = new RequestParams();
        params.addBodyParameter("act", "61010");
        params.addBodyParameter("timestamp", time);
        params.addBodyParameter("ArticleTitle", searchStr);
        params.addBodyParameter("signature", SmallFunction.encryptionVooda(data, "SIGN_KEY_PLACEHOLDER")); // 签名字符串
        params.addBodyParameter("pageno", new StringBuilder(String.valueOf(num)).toString()); // 第几页
        // Fixed page size of 10, matching the "fewer than 10 rows means last page" check in the
        // response handler.
        params.addBodyParameter("pagesize", 10 + ""); // 每页多少行
        HttpAsyncTask.post(context, 281, params, "http://203.0.113.22:8009/Start.aspx", false, null, this);
    }

    @Override
    public <T> void onSuccessCallBack2(int reqCode, ResponseInfo<T> result) {
        super.onSuccessCallBack2(reqCode, result);
        if (reqCode == 281) {
            // Hides the spinner before parsing. Responses with other request codes leave the
            // loading views as they are.
            showLoadLayot(2);
            String listResult = result.result.toString();
            System.out.println(listResult);
            if (SmallFunction.getHttpBackString(listResult, "Code").equals("1")) {
                Type articleType = new TypeToken<List<HeadLinesArticle>>() {
                }.getType();
                articles = SmallFunction.NewlistKeyMaps(listResult, "Data", "articlelist", articleType);
                if(isLoad){
                    // A short page ends paging. Example: page 2 returns 4 articles, so load-more
                    // is switched off after they are added.
                    if (ListUtils.getSize(articles) < 10) {
                        searcharticle_list.setCanLoadMore(false);
                    }
                    adapter.setListALL(articles);
                    adapter.notifyDataSetChanged();
                    isLoad = false;
                    // Finishes the footer's load-more state through mHandler.
                    mHandler.sendEmptyMessage(LOAD_DATA_FINISH);
                    
                }else{
                   // 显示列表
                    if(ListUtils.getSize(articles)>0){
                        searcharticle_null.setVisibility(View.GONE);
                        searcharticle_list.setVisibility(View.VISIBLE);
                        // A new adapter is built for each first-page result, replacing any earlier
                        // list.
                        adapter = new HeadLinesAdapter(context, articles, 0);
                        searcharticle_list.setAdapter(adapter);
                    }else{
                        // A first page with no articles shows the empty hint instead of the list.
                        searcharticle_null.setVisibility(View.VISIBLE);
                        searcharticle_list.setVisibility(View.GONE);
                    }
                }
            }else{
                // An error code during load-more is treated as the end of results: the page number
                // is given back and paging stops.
                if(isLoad){
                    --mCount;
                    searcharticle_list.setCanLoadMore(false);
                    isLoad = false;
                    mHandler.sendEmptyMessage(LOAD_DATA_FINISH);
                }else{
                    // An error code on a first load shows the empty hint, with no toast.
                    searcharticle_null.setVisibility(View.VISIBLE);
                    searcharticle_list.setVisibility(View.GONE);
                }
            }
        }

    }

     

    @Override
    public void onFailureCallBack2(int reqCode, HttpException error, String msg) {
        super.onFailureCallBack2(reqCode, error, msg);
        if (reqCode == 281) {
            showLoadLayot(3);
            showShortToast("网络不给力");
            // Only a pending load-more needs its counter and footer restored; a failed first load
            // just shows the retry button.
            if (isLoad) {
                --mCount;
                isLoad = false;
                mHandler.sendEmptyMessage(LOAD_DATA_FINISH);
            }
        }
    }

    /**
     * Ends the list's load-more footer when LOAD_DATA_FINISH arrives; it is posted after each
     * load-more response or failure.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case LOAD_DATA_FINISH:
                    searcharticle_list.onLoadMoreComplete();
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
        // 1 = loading, 2 = done, 3 = failed with retry shown; other values are ignored.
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

    /**
     * Search text pushed by the activity is ignored here; the keyword always comes from the
     * arguments.
     */
    @Override
    public void loadNetData(String searchText, String productOrbrand) {}

    @Override
    public void loadNetDataArticle(String searchText, String productOrbrand) {}
}

/*
 * Searches products by name and shows every match at once in a grid with a fade-in animation;
 * tapping a cell opens the product detail screen for that product id. The name comes first from
 * the "search" argument and later from loadNetData, which the host SearchActivity can call after
 * onAttach registers this fragment. Each search posts one request with code 54. The response goes
 * through disposeResult to showListViewData, or to the empty hint. A failure shows the retry
 * button, and retry repeats the last name.
 */
package com.example.polytb.fragmet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.trinea.android.common.util.SmallFunction;

import com.example.polytb.R;
import com.example.polytb.activity.ProductDetailsActivity;
import com.example.polytb.activity.SearchActivity;
import com.example.polytb.adapter.NewProdcutAdapter;
import com.example.polytb.model.RecommendedInfo;
import com.example.polytb.network.HttpAsyncTask;
import com.google.gson.reflect.TypeToken;
import com.haarman.listviewanimations.swinginadapters.prepared.AlphaInAnimationAdapter;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Description:搜索产品
 * 
 */
public class SearchProductFragment extends BaseFragment implements SearchActivity.SearchTextListenerable {

    private GridView mGridView;
    private ProgressBar loadImg;
    private Button load_failed_btn;
    /**
     * Current product name. It is set from the arguments in initView and replaced by loadNetData,
     * and retry resends whatever it holds.
     */
    private String searchText;
    private TextView search_product_null;
    /**
     * Last non-empty result list; the grid adapter and the click listener both index into it by
     * position.
     */
    private List<RecommendedInfo> infos;

    @Override
    public void onAttach(Activity activity) {
        // The host is cast to SearchActivity and registers this fragment for search callbacks; any
        // other host throws ClassCastException.
        super.onAttach(activity);
        ((SearchActivity) activity).setSearchTextListenerable(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search_product_layout, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        initEvent();
        // Must follow initView, which reads searchText from the arguments and binds the views used
        // by initLoad.
        initLoad(1, 10,searchText);
    }

    private void initEvent() {
        load_failed_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                initLoad(1, 10,searchText);
            }
        });
    }

    private void initView() {
        // Requires an arguments bundle from the creator of the fragment.
        searchText = getArguments().getString("search");
        System.out.println(searchText);
        mGridView = (GridView) getView().findViewById(R.id.search_product_gridview);
        loadImg = (ProgressBar) getView().findViewById(R.id.search_product_loadimg);
        load_failed_btn = (Button) getView().findViewById(R.id.search_product_load_failed_btn);
        search_product_null = (TextView) getView().findViewById(R.id.search_product_null);
        mGridView.setOnItemClickListener(listener);
    }

    /**
     * The pagesize argument is not sent; a fixed large page size is used instead.
     */
    private void initLoad(int pageno, int pagesize,String proname) {
        showLoadLayot(1);
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        // Signed text covers only act and timestamp; the product name and paging fields are sent
        // but not signed.
        String signature = (new StringBuilder("act=13103")
                .append("&timestamp=").append(time)).toString();
        RequestParams params = new RequestParams();
        params.addBodyParameter("act", "13103");
        params.addBodyParameter("timestamp", time);
        params.addBodyParameter("proname", proname);
        params.addBodyParameter("signature", SmallFunction.encryptionVooda(signature, "SIGN_KEY_PLACEHOLDER")); // 签名字符串
        params.addBodyParameter("pageno",
                new StringBuilder(String.valueOf(pageno)).toString()); // 第几页
        // (int)1E4 is 10000 rows, so a single request returns the whole result; every caller
        // passes page 1 and there is no load-more.
        params.addBodyParameter("pagesize",((int)1E4)+""); // 每页多少行
        HttpAsyncTask.post(context, 54, params, "http://203.0.113.22:8009/Start.aspx",
                false, null, this);

    }

    @Override
    public <T> void onSuccessCallBack2(int reqCode, ResponseInfo<T> result) {
        super.onSuccessCallBack2(reqCode, result);
        if (reqCode == 54) {
            String listResult = result.result.toString();
            System.out.println(listResult);
            disposeResult(listResult);
        }
        // Any success hides both the spinner and the retry button, whatever the request code.
        showLoadLayot(2);

    }

    /**
     * Shows the found products, or the empty hint when there are none.
     */
    private void disposeResult(String listResult) {
        // A non-"1" code shows the empty hint, the same as an empty list, without a toast.
        if (SmallFunction.getHttpBackString(listResult, "Code").equals("1")) {
                Type type = new TypeToken<List<RecommendedInfo>>() {
                }.getType();
                infos = SmallFunction.NewlistKeyMaps(listResult, "Data", "list",
                        type);
                if (infos != null && infos.size() > 0) {
                    mGridView.setVisibility(View.VISIBLE);
                    search_product_null.setVisibility(View.GONE);
                    showListViewData(infos);
                } else {
                    mGridView.setVisibility(View.GONE);
                    search_product_null.setVisibility(View.VISIBLE);
                }
        } else {
            mGridView.setVisibility(View.GONE);
            search_product_null.setVisibility(View.VISIBLE);
        }
        
    }

    private void showListViewData(List<RecommendedInfo> infos2) {
         // Wraps the product adapter for the infos field in a fade-in adapter, which is given the
         // grid through setAbsListView before it is installed.
         AlphaInAnimationAdapter alphaInAnimationAdapter = new AlphaInAnimationAdapter(new NewProdcutAdapter(context, infos,"1"));
         alphaInAnimationAdapter.setAbsListView(mGridView);
         mGridView.setAdapter(alphaInAnimationAdapter);
    }

    @Override
    public void onFailureCallBack2(int reqCode, HttpException error, String msg) {
        super.onFailureCallBack2(reqCode, error, msg);
        if (reqCode == 54) {
            // The toast is shown only for this request code, but the retry button appears after
            // any failure.
            showShortToast("网络不给力");
        }
        showLoadLayot(3);
    }

    @Override
    public void loadNetDataArticle(String searchText, String productOrbrand) {

    }

    @Override
    public void loadNetData(String searchText, String productOrbrand) {
        System.out.println("searchText:"+searchText);
        // Stored first so that a later retry searches the same name.
        this.searchText = searchText;
        initLoad(1, 10,searchText);
    }

    /**
     * 显示隐藏加载框
     */
    public void showLoadLayot(int num) {
        // 1 = loading, 2 = done, 3 = failed with retry shown; other values do nothing.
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


    protected AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                long id) {
            Intent intent = new Intent(context, ProductDetailsActivity.class);
            // Looks up the tapped cell's position in infos, which is the list the grid adapter was
            // built from.
            intent.putExtra("id", infos.get(position).getPid());
            context.startActivity(intent);
        }

    };
}

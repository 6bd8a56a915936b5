/*
 * Searches brands by name and lists their logos. On attach it registers with SearchActivity as the
 * search-text listener, and onActivityCreated reads the initial "search" argument and posts
 * request code 55. Later searches from the activity arrive through loadNetData. Each response is
 * filtered again on the client to names containing searchText, and brandIds and brandLogos are
 * filled in step so that a list position maps to its brand id on click. showLoadLayot switches
 * between the loading, loaded and retry states around each request.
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
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.trinea.android.common.util.SmallFunction;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.polytb.R;
import com.example.polytb.activity.BrandListActivity;
import com.example.polytb.activity.SearchActivity;
import com.example.polytb.adapter.SearchBrandAdapter;
import com.example.polytb.network.HttpAsyncTask;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:搜索品牌
 * 
 */
public class SearchBrandFragment extends BaseFragment implements SearchActivity.SearchTextListenerable {

    private ListView mListView;
    private ProgressBar loadImg;
    private Button load_failed_btn;
    private TextView search_brand_null;
    private String searchText;
    private List<Integer> brandIds = new ArrayList<Integer>();   // 品牌ID
    private List<String> brandLogos = new ArrayList<String>();   // 品牌LOGO

    /**
     * Registers as the activity's search listener; the host is cast without a check, so this
     * fragment must sit in a SearchActivity.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ((SearchActivity) activity).setSearchTextListenerable(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflated with a null parent, so the container plays no part in the root's layout params.
        return inflater.inflate(R.layout.fragment_search_brand_layout, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView must run first: it reads searchText and finds the views that initLoad touches
        // through showLoadLayot.
        initView();
        initLoad(searchText);
    }

    private void initView() {
        // getArguments() is used directly, so the fragment has to be created with a Bundle that
        // holds "search".
        searchText = getArguments().getString("search");
        mListView = (ListView) getView().findViewById(R.id.search_brand_list);
        loadImg = (ProgressBar) getView().findViewById(R.id.search_brand_loadimg);
        load_failed_btn = (Button) getView().findViewById(R.id.search_brand_load_failed_btn);
        search_brand_null = (TextView) getView().findViewById(R.id.search_brand_null);
        mListView.setOnItemClickListener(listener);
        // Retry reloads with the current searchText, which loadNetData may have replaced since the
        // first load.
        load_failed_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                initLoad(searchText);
            }
        });
    }

    private void initLoad(String bname) {
        showLoadLayot(1);
        // Timestamp in whole seconds. The same value goes into the signed string and the timestamp
        // parameter, so the two must match.
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        // Only act and timestamp are signed; bname and the paging values are not part of the
        // signature.
        String signature = "act=13005&timestamp=" + time;
        RequestParams params = new RequestParams();
        params.addBodyParameter("act", "13005");
        params.addBodyParameter("bname", bname);
        params.addBodyParameter("pageno", "1");
        // (int) 1E4 is 10000, so one page asks for up to 10000 brands and no further pages are
        // requested.
        params.addBodyParameter("pagesize", ((int) 1E4) + "");
        params.addBodyParameter("timestamp", time);
        params.addBodyParameter("signature", SmallFunction.encryptionVooda(signature, "SIGN_KEY_PLACEHOLDER"));
        // Request code 55 is what the success and failure callbacks below check for.
        HttpAsyncTask.post(context, 55, params, "http://203.0.113.10:8009/Start.aspx",
                false, null, this);
    }

    @Override
    public <T> void onSuccessCallBack2(int reqCode, ResponseInfo<T> result) {
        super.onSuccessCallBack2(reqCode, result);
        if (reqCode == 55) {
            String listResult = result.result.toString();
            System.out.println(listResult);
            disposeResult(listResult);
        }
        // The spinner is hidden after any successful request, not only after code 55.
        showLoadLayot(2);
    }

    /**
     * 列出名称含有搜索字词的品牌，没有时显示空提示
     */
    private void disposeResult(String listResult) {
        // Both lists are cleared first, so a failed or empty response shows the empty notice
        // instead of old brands.
        brandIds.clear();
        brandLogos.clear();
        // Only a Code of "1" is parsed; any other code falls through to the empty notice.
        if (SmallFunction.getHttpBackString(listResult, "Code").equals("1")) {
            JSONArray list = JSON.parseObject(listResult).getJSONObject("Data").getJSONArray("list");
            // A missing list leaves both lists empty.
            for (int i = 0; list != null && i < list.size(); i++) {
                JSONObject brand = list.getJSONObject(i);
                String name = brand.getString("bname");
                // contains is case-sensitive. For example, with searchText "ab", the names "Abc"
                // and "xabx" keep only "xabx". Brands with no name are skipped.
                if (name != null && name.contains(searchText)) {
                    // Id and logo are added together, so index i in both lists is the same brand;
                    // the click listener relies on this.
                    brandIds.add(brand.getIntValue("id"));
                    brandLogos.add(brand.getString("blogo"));
                }
            }
        }
        if (brandLogos.size() > 0) {
            mListView.setVisibility(View.VISIBLE);
            search_brand_null.setVisibility(View.GONE);
            // A new adapter is set for every result instead of updating the old one.
            mListView.setAdapter(new SearchBrandAdapter(context, brandLogos));
        } else {
            mListView.setVisibility(View.GONE);
            search_brand_null.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFailureCallBack2(int reqCode, HttpException error, String msg) {
        super.onFailureCallBack2(reqCode, error, msg);
        if (reqCode == 55) {
            showShortToast("网络不给力");
        }
        // Every failure shows the retry button, while the toast appears only for code 55.
        showLoadLayot(3);
    }

    /**
     * Article searches do nothing here; this fragment only handles brand searches.
     */
    @Override
    public void loadNetDataArticle(String searchText, String productOrbrand) {

    }

    @Override
    public void loadNetData(String searchText, String productOrbrand) {
        // Stores the new text first so that both the retry button and the name filter in
        // disposeResult use it.
        this.searchText = searchText;
        initLoad(searchText);
    }

    /**
     * 显示隐藏加载框
     */
    public void showLoadLayot(int num) {
        // 1 shows the spinner, 2 hides both views and 3 shows the retry button; any other value
        // changes nothing. The list and the empty notice are switched in disposeResult.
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
            // The position indexes brandIds directly, which works because the adapter is built
            // from brandLogos in the same order.
            Intent intent = new Intent(context, BrandListActivity.class);
            intent.putExtra("ID", brandIds.get(position));
            context.startActivity(intent);
        }

    };
}

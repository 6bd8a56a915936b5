/*
 * Shows a product's details and its parameters on two swipeable pages, with a pair of radio
 * buttons above them and a sliding indicator line beneath the buttons. onCreate must bind the
 * views first, then read the intent extras, attach listeners and size the line, and only then
 * build the pager. The pager's getItem hands each fragment its arguments: the "json" extra goes to
 * page 0, and page 1 gets "spid", or "pid" when spid is empty. The page-change listener keeps the
 * buttons and the line in step with swipes, and button clicks move the pager, which fires that
 * listener again.
 */
package com.example.polytb.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.trinea.android.common.util.DialogUtil;

import com.example.polytb.R;
import com.example.polytb.fragmet.ProductInfoFragment;
import com.example.polytb.fragmet.ProductParameterFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 产品详情和参数的Activity
 *
 */
public class ProductInfoParameterActivity extends FragmentActivity {

    private TextView title;  //标题
    private RadioButton infoBtn;  //介绍的RadioButton
    private RadioButton parameterBtn;  //参数的RadioButton
    private ImageView tablineImg;  //选项卡的指示线
    private ViewPager mPage; //ViewPager，用于切换不同的Fragment

    /**
     * Reassigned from the "spid" extra in initData; that call may give null, and TextUtils.isEmpty
     * treats null the same as an empty string.
     */
    private String spid = "";//商品spid，为空时使用pid
    /**
     * Half the screen width. It is both the indicator's width and the left margin that marks page
     * 1, so a 1080px screen gives 540.
     */
    private int mScreen1_2;//获取1/2的屏幕宽度
    /**
     * Starts at 0 and changes only in onPageSelected; onPageScrolled uses it to choose its offset
     * formula.
     */
    private int mCurrentPageIndex;

    private String json;//Json数据

    private String name;

    /**
     * Fragment列表
     */
    private List<Fragment> fragmentList = new ArrayList<Fragment>();
    private FragmentPagerAdapter menuAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_product_parameter_information);

        // initView must run first because initData writes to title. initTabLine must run before
        // initPagerData because setTabImgLayoutParams reads mScreen1_2.
        initView();
        initData();
        initEvent();
        initTabLine();
        initPagerData();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        json = getIntent().getStringExtra("json");
        name = getIntent().getStringExtra("name");
        spid = getIntent().getStringExtra("spid");
        title.setText(name);
    }
    
    /**
     * 初始化View
     */
    private void initView() {
        title=(TextView)this.findViewById(R.id.product_info_parameter_name);  //标题
        infoBtn=(RadioButton)this.findViewById(R.id.product_info_parameter_info);  //产品详情的RadioButton
        parameterBtn=(RadioButton)this.findViewById(R.id.product_info_parameter_parameter);  //产品参数的RadioButton
        tablineImg=(ImageView)this.findViewById(R.id.product_info_parameter_tabline);  //获取顶部的图片
        mPage=(ViewPager)this.findViewById(R.id.product_info_parameter_viewpager);  //获取ViewPager
    }

    /**
     * 事件集合
     */
    private void initEvent() {
        infoBtn.setOnClickListener(clickListener);
        parameterBtn.setOnClickListener(clickListener);
        findViewById(R.id.product_info_parameter_backbtn).setOnClickListener(clickListener);
    }

    /**
     * 初始化Tab底部的图片
     */
    private void initTabLine() {
        //获取界面的宽度
        mScreen1_2 = DialogUtil.getScreenWidth(getApplicationContext())/2;
        // Integer division above truncates odd widths, so 1081 gives 540.
        ViewGroup.LayoutParams lp=tablineImg.getLayoutParams();
        lp.width=mScreen1_2;
        tablineImg.setLayoutParams(lp);
    }

    private void initPagerData() {
        fragmentList.add(new ProductInfoFragment());
        fragmentList.add(new ProductParameterFragment());
        menuAdapter=new FragmentPagerAdapter(getSupportFragmentManager()){
            @Override
            public int getCount() {
                return fragmentList.size();
            }
            @Override
            public Fragment getItem(int position) {
                // FragmentPagerAdapter calls getItem only when it creates a page, so the arguments
                // are attached before the fragment is first shown.
                Fragment fragment=fragmentList.get(position);
                if(position==0){
                	fragment.setArguments(getJsonBundle(json));
                }
                else if(position==1){
                	// With no spid, the parameter page gets a bundle keyed "pid" instead of one
                	// keyed "spid".
                	if(TextUtils.isEmpty(spid)){
                		fragment.setArguments(getBundle(getIntent().getStringExtra("pid")));
                	}
                	else {
                		fragment.setArguments(getSpBundle(spid));
					}
                }
                return fragment;
            }
        };
        mPage.setAdapter(menuAdapter);//设置适配器

        // The "switch" extra picks the starting page and defaults to 0. Any non-zero value is
        // handled as the parameter tab below.
        mPage.setCurrentItem(getIntent().getIntExtra("switch", 0));
        if(getIntent().getIntExtra("switch", 0)==0){
            infoBtn.setChecked(true);
            parameterBtn.setChecked(false);

            setTabImgLayoutParams(0);

        }else{
            parameterBtn.setChecked(true);
            infoBtn.setChecked(false);

            setTabImgLayoutParams(1);
        }

        mPage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                //获取滑动的布局参数
                LinearLayout.LayoutParams lp=(LinearLayout.LayoutParams) tablineImg.getLayoutParams();

                // With two pages, arg0 stays 0 throughout a swipe between them, and arg1 is the
                // 0–1 fraction. From page 0 at arg1 0.5 the margin is 540*0.5 = 270. From page 1
                // at arg1 0.25 it is 540 + (0.25-1)*540 = 135, so both formulas track
                // mScreen1_2*arg1.
                if(mCurrentPageIndex==0&&arg0==0){
                    lp.leftMargin=(int) (mCurrentPageIndex*mScreen1_2+mScreen1_2*arg1);
                }else if(mCurrentPageIndex==1&&arg0==0){
                    lp.leftMargin=(int) (mCurrentPageIndex*mScreen1_2+(arg1-1)*mScreen1_2);
                }
                //重新设置布局参数
                tablineImg.setLayoutParams(lp);
            }
            @Override
            public void onPageSelected(int arg0) {
                // Records the settled page so the next swipe picks the right formula, then checks
                // the matching button.
                mCurrentPageIndex=arg0;
                if(arg0==0){
                    infoBtn.setChecked(true);
                    parameterBtn.setChecked(false);
                }else if(arg0==1){
                    infoBtn.setChecked(false);
                    parameterBtn.setChecked(true);
                }
            }
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    protected View.OnClickListener clickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if(id==R.id.product_info_parameter_backbtn){  //返回键
                finish();
            }else if(id==R.id.product_info_parameter_info){  //产品详情列表
                // Moving the pager also fires onPageScrolled and onPageSelected, which update the
                // line and the buttons.
                mPage.setCurrentItem(0);
            }else if(id==R.id.product_info_parameter_parameter){  //产品参数列表
                mPage.setCurrentItem(1);
            }
        }
    };

    /**
     * The bundle keys "json", "pid" and "spid" are what the fragments receive as their arguments.
     */
    protected Bundle getJsonBundle(String json) {
		Bundle bundle=new Bundle();
		bundle.putString("json", json);
		return bundle;
	}

    protected Bundle getBundle(String pid) {
        Bundle bundle=new Bundle();
        bundle.putString("pid", pid);
        return bundle;
    }

    /**
     * 获取Bundle
     * @param spid
     * @return
     */
    protected Bundle getSpBundle(String spid) {
        Bundle bundle=new Bundle();
        bundle.putString("spid", spid);
        return bundle;

    }

    /**
     * 设置图片的左边距
     * @param num
     */
    private void setTabImgLayoutParams(int num){
        //获得标签图片的布局参数
        LinearLayout.LayoutParams lp= (LinearLayout.LayoutParams) tablineImg.getLayoutParams();

        //设置图片的左边距
        if(num==0){
            lp.leftMargin = 0;
        }else{
            // num 1 with a 540px half-width puts the line at 540, under the second button.
            lp.leftMargin = mScreen1_2*num;
        }

        //重新设置图片的参数
        tablineImg.setLayoutParams(lp);
    }
    
}

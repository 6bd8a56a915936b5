/*
 * Shows a fixed screen holding a text view and a back button that closes the activity. It
 * overrides BaseActivity's two network callbacks, and each override only passes the call straight
 * to the superclass.
 */
package com.example.polytb.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.example.polytb.BaseActivity;
import com.example.polytb.R;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

/**
 * 商品说明界面
 */
public class ProductSpecificationsActivity extends BaseActivity {

    /**
     * Bound in initView from the layout.
     */
    TextView text;  //文本内容

    String str="\t\t买家收到邮递商品之日起（以签收时间为准）7日之内可享受无理由退换货服务，但非商品存在质量问题的退换货，需要买家承担2倍往返的邮费、保价费、手续费等相应费用；\n" +
            "\t\t质量问题指商品发错，规格误差(>1mm)，实物有商品照片上没有拍到或说明没有提到的绺裂质量问题，我们七天包退换，并且承担相应费用。";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_productspecifications_layout);
        initView();
        initEvent();
    }

    /**
     * 初始化控件
     */
    private void initView(){
        text=(TextView)this.findViewById(R.id.specifications_text);
    }

    /**
     * 事件集合
     */
    private void initEvent(){
        this.findViewById(R.id.specifications_backbtn).setOnClickListener(clickListener);
    }

    /**
     * Only the back button is registered with this listener, so the switch handles that single id.
     */
    public View.OnClickListener clickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            switch(v.getId()){
                case R.id.specifications_backbtn:
                    finish();
                    break;
            }

        }
    };

    /**
     * No request is sent from this screen; both callback overrides just keep BaseActivity's
     * behaviour.
     */
    @Override
    public <T> void onSuccessCallBack2(int reqCode, ResponseInfo<T> result) {
        super.onSuccessCallBack2(reqCode, result);
    }

    @Override
    public void onFailureCallBack2(int reqCode, HttpException error, String msg) {
        super.onFailureCallBack2(reqCode, error, msg);
    }

}

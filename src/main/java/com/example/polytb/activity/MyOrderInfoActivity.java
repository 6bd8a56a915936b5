/*
 * Shows one order from the user's order lists and offers the actions that fit its stage. onCreate
 * reads the stage code (judge), a reference time string and a serialized order from the launching
 * Intent. initValue fills the text views and calls setButtonShow, which picks the buttons and
 * panels for that stage. Clicks go through the shared clickListener to the dispose… handlers,
 * which open other screens or post signed requests through HttpAsyncTask. Each request carries a
 * request code that routes its reply to onSuccessCallBack2 or onFailureCallBack2. A broadcast
 * receiver, registered only between onStart and onStop, follows the customer-service chat
 * connection.
 */
package com.example.polytb.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.trinea.android.common.util.DateUtils;
import cn.trinea.android.common.util.DialogUtil;
import cn.trinea.android.common.util.FileUtils;
import cn.trinea.android.common.util.ImgBase64Tool;
import cn.trinea.android.common.util.ListUtils;
import cn.trinea.android.common.util.PreferencesUtils;
import cn.trinea.android.common.util.SmallFunction;

import com.appkefu.lib.interfaces.KFAPIs;
import com.appkefu.lib.interfaces.KFCallBack;
import com.appkefu.lib.utils.KFLog;
import com.appkefu.smack.util.StringUtils;
import com.example.polytb.BaseActivity;
import com.example.polytb.R;
import com.example.polytb.adapter.DialogOfflineAdapter;
import com.example.polytb.constant.TAConstant;
import com.example.polytb.model.DialogOffline;
import com.example.polytb.model.MyOrderInfo;
import com.example.polytb.model.ReturnedGoodsInfo;
import com.example.polytb.network.HttpAsyncTask;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 订单详情
 * 
 * */
public class MyOrderInfoActivity extends BaseActivity {
	
    /**
     * Progress indicator shown while a cancel or confirm-receipt request is pending; showLoadimg
     * and hideLoadimg are the only code that toggles it.
     */
    private ProgressBar myorderinfo_loadimg;
	/**
	 * topBtn is the primary action (pay, or confirm receipt). bottomBtn1 and bottomBtn2 are the
	 * offline-transfer pair. bottomBtn3 is cancel or return. bottomBtn4 is customer-service chat.
	 * setButtonShow changes both their labels and their visibility per stage.
	 */
	private Button topBtn, bottomBtn1, bottomBtn2, bottomBtn3, bottomBtn4;
	private LinearLayout myorderinfo_productallprice_layout;
	private TextView myorderinfo_status, myorderinfo_orderprice, myorderinfo_product_surplusprice, myorderinfo_shippingaddress_name,
			myorderinfo_shippingaddress_phone, myorderinfo_shippingaddress_address, myorderinfo_orderid, myorderinfo_creattime,
			myorderinfo_productname, myorderinfo_productprice, myorderinfo_productnumber, myorderinfo_date, myorderinfo_productallprice,
			myorderinfo_product_total_price, myorderinfo_logistics_name, myorderinfo_logistics_code, myorderinfo_logistics_price,
			myorderinfo_querycode, myorderinfo_return_information_name, myorderinfo_return_information_phone,
			myorderinfo_return_information_address, myorderinfo_return_information_remark, myorderinfo_my_logistics_name,
			myorderinfo_my_logistics_code, myorderinfo_my_logistics_price, myorderinfo_return_information_cause;
	private ImageView myorderinfo_img;
	private LinearLayout myorderinfo_logistics_layout, myorderinfo_return_information_layout, myorderinfo_my_logistics_layout;

    /**
     * Written only by the workgroup-status branch of mXmppreceiver; no other code in this class
     * reads it.
     */
    private boolean isOnLine = true;
    private final static int SHOW = 1;
    private final static int HIDE = 2;
    
	/**
	 * Filled for stages 1–3 only. It stays null when judge is 4, so handlers that call info
	 * getters assume a non-return order.
	 */
	private MyOrderInfo info = null;
	/**
	 * Filled only when judge is 4, from the same "info" extra that otherwise holds a MyOrderInfo.
	 */
	private ReturnedGoodsInfo returnedGoodsInfo = null; 

	private int judge = 0; // 0:出错 1：待付款订单 2：进行中订单 3：已完成订单 4:退货订单
	private String date = "";
	/**
	 * Set in initValue for in-progress orders once they have left the unpaid, paid, shipping and
	 * abnormal states. setButtonShow and disposeBottomBtn3Lisetener read it, so it must be
	 * computed before setButtonShow runs.
	 */
	private boolean isReurnedGoods = false; //是否显示退货按钮
	/**
	 * Preference key that gets "ok" after a successful cancel; nothing in this class reads it
	 * back.
	 */
	private static final String CANCEL_ORDER = "cancelorder"; // 是否出刷新取消订单
	/**
	 * Preference key that gets "ok" after a confirmed receipt, written either right away or when
	 * the follow-up message dialog is dismissed.
	 */
	private static final String CONFIRM_RETURN_GOOD = "confirmReturnGood"; // 是否刷新确认收货
	/**
	 * One listener serves the page buttons, the confirm button of the hint dialog and the close
	 * button of the offline-transfer dialog, so view ids from several layouts meet in one switch.
	 */
	protected View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.myorderinfo_backbtn:
				disposeBackLisetener();
				break;
			case R.id.myorderinfo_querycode:
				disposeQueryCodeLisetener();
				break;
			case R.id.myorderinfo_btn1:
				disposeBottomBtn1Lisetener();
				break;
			case R.id.myorderinfo_btn2:
				disposeBottomBtn2Lisetener();
				break;
			case R.id.myorderinfo_btn3:
				disposeBottomBtn3Lisetener();
				break;
			case R.id.myorderinfo_btn4:
				disposeBottomBtn4Lisetener();
				break;
			case R.id.myorderinfo_btn5:
				disposeTopBtnLisetener();
				break;
			case R.id.myorderinfo_img:
				disposeProductListener();
				break;
			// The hint dialog is shared by two questions, and judge decides which request follows
			// confirmation: stage 2 confirms receipt, stage 1 cancels the order.
			case R.id.hint_confirm:
				dismissHintDialog();
				if (judge == 2) {
					confirmReceivingLoad();
				}
				if (judge == 1) {
					cancelOrderLoad(info.getOrderid());
				}
				break;
			// Close button of the offline-transfer dialog built in showChanneOfflinelDialog.
			case R.id.dialog_offline_confirm2:
				colseDialog();
				break;
			default:
				break;
			}
		}
	};
	/**
	 * The offline-transfer dialog and its list and spinner are kept in fields because the
	 * bank-list reply (code 290) arrives later and must fill the views of the dialog that is open.
	 */
	private Dialog channelOfflineDialog;
	ListView dialog_offline_list;
	DialogOfflineAdapter dialogOfflineAdapter;
	ProgressBar dialog_offline_loadimg;
	/**
	 * Server time string from the code-256 reply. Only that reply sets it.
	 */
	String serviceDate = "";
	/**
	 * Avatar passed into the chat session; onDestroy recycles it if startECChat decoded one.
	 */
	Bitmap userAvatarBitmap = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order matters: initView must read the extras and find the views before initEvent
		// attaches listeners and initValue fills them. initSystemTime comes last, so the
		// server-time reply can override bottomBtn3 for completed orders.
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		setContentView(R.layout.activity_myorderinfo_layout);
		KFAPIs.visitorLogin(context);
	    
		initView();
		initEvent();
		initValue();
		initSystemTime();
	}

	/**
	 * Only completed orders (judge 3) ask the server for its current time; the reply decides
	 * whether the return button may still be offered.
	 */
	private void initSystemTime() {
		// 999999:获取系统时间
		if (judge == 3) {
			RequestParams p = new RequestParams();
			p.addBodyParameter("act", "999999");
			HttpAsyncTask.post(context, 256, p, "http://203.0.113.22:8009/Start.aspx", false, null, this);
		}
	}

	/**
	 * Reads the launch extras first, because judge selects which model type the "info" extra is
	 * cast to; a mismatched type would fail at the cast.
	 */
	private void initView() {
		judge = getIntent().getIntExtra("judge", 0);
		date = getIntent().getStringExtra("date");
		if (judge == 4) {
			returnedGoodsInfo = (ReturnedGoodsInfo) getIntent().getExtras().getSerializable("info");
		} else {
			info = (MyOrderInfo) getIntent().getExtras().getSerializable("info");
		}
		myorderinfo_loadimg = (ProgressBar) findViewById(R.id.myorderinfo_loadimg);
		topBtn = (Button) findViewById(R.id.myorderinfo_btn5);
		bottomBtn1 = (Button) findViewById(R.id.myorderinfo_btn1);
		bottomBtn2 = (Button) findViewById(R.id.myorderinfo_btn2);
		bottomBtn3 = (Button) findViewById(R.id.myorderinfo_btn3);
		bottomBtn4 = (Button) findViewById(R.id.myorderinfo_btn4);
		myorderinfo_productallprice_layout = (LinearLayout) findViewById(R.id.myorderinfo_productallprice_layout);
		myorderinfo_status = (TextView) findViewById(R.id.myorderinfo_status);
		myorderinfo_orderprice = (TextView) findViewById(R.id.myorderinfo_orderprice);
		myorderinfo_product_surplusprice = (TextView) findViewById(R.id.myorderinfo_product_surplusprice);
		myorderinfo_shippingaddress_name = (TextView) findViewById(R.id.myorderinfo_shippingaddress_name);
		myorderinfo_shippingaddress_phone = (TextView) findViewById(R.id.myorderinfo_shippingaddress_phone);
		myorderinfo_shippingaddress_address = (TextView) findViewById(R.id.myorderinfo_shippingaddress_address);
		myorderinfo_orderid = (TextView) findViewById(R.id.myorderinfo_orderid);
		myorderinfo_creattime = (TextView) findViewById(R.id.myorderinfo_creattime);
		myorderinfo_productname = (TextView) findViewById(R.id.myorderinfo_productname);
		myorderinfo_productprice = (TextView) findViewById(R.id.myorderinfo_productprice);
		myorderinfo_productnumber = (TextView) findViewById(R.id.myorderinfo_productnumber);
		myorderinfo_date = (TextView) findViewById(R.id.myorderinfo_date);
		myorderinfo_productallprice = (TextView) findViewById(R.id.myorderinfo_productallprice);
		myorderinfo_product_total_price = (TextView) findViewById(R.id.myorderinfo_product_total_price);
		myorderinfo_logistics_name = (TextView) findViewById(R.id.myorderinfo_logistics_name);
		myorderinfo_logistics_code = (TextView) findViewById(R.id.myorderinfo_logistics_code);
		myorderinfo_logistics_price = (TextView) findViewById(R.id.myorderinfo_logistics_price);
		myorderinfo_querycode = (TextView) findViewById(R.id.myorderinfo_querycode);
		myorderinfo_img = (ImageView) findViewById(R.id.myorderinfo_img);
		myorderinfo_logistics_layout = (LinearLayout) findViewById(R.id.myorderinfo_logistics_layout);
		myorderinfo_logistics_name = (TextView) findViewById(R.id.myorderinfo_logistics_name);
		myorderinfo_logistics_code = (TextView) findViewById(R.id.myorderinfo_logistics_code);
		myorderinfo_logistics_price = (TextView) findViewById(R.id.myorderinfo_logistics_price);
		myorderinfo_return_information_layout = (LinearLayout) findViewById(R.id.myorderinfo_return_information_layout);
		myorderinfo_return_information_name = (TextView) findViewById(R.id.myorderinfo_return_information_name);
		myorderinfo_return_information_phone = (TextView) findViewById(R.id.myorderinfo_return_information_phone);
		myorderinfo_return_information_address = (TextView) findViewById(R.id.myorderinfo_return_information_address);
		myorderinfo_return_information_remark = (TextView) findViewById(R.id.myorderinfo_return_information_remark);
		myorderinfo_return_information_cause = (TextView) findViewById(R.id.myorderinfo_return_information_cause);
		myorderinfo_my_logistics_layout = (LinearLayout) findViewById(R.id.myorderinfo_my_logistics_layout);
		myorderinfo_my_logistics_name = (TextView) findViewById(R.id.myorderinfo_my_logistics_name);
		myorderinfo_my_logistics_code = (TextView) findViewById(R.id.myorderinfo_my_logistics_code);
		myorderinfo_my_logistics_price = (TextView) findViewById(R.id.myorderinfo_my_logistics_price);
	}
	
	/**
	 * Two render paths exist. Returned orders show fixed text from ReturnedGoodsInfo. Other orders
	 * branch on judge, product category and payment status. Both paths end in setButtonShow with
	 * the status name.
	 */
	private void initValue() {
		if (judge == 4) {
			if (returnedGoodsInfo != null) {
				// Returned-goods images use a different host prefix from regular orders; getPimg
				// is a path appended to it.
				ImageLoader.getInstance().displayImage("http://img.jewelry.example" + returnedGoodsInfo.getPimg(), myorderinfo_img);
				myorderinfo_status.setText(returnedGoodsInfo.getOrdName());
				myorderinfo_orderprice.setText("订单金额：￥" + returnedGoodsInfo.getOtotalprice());
				myorderinfo_shippingaddress_name.setText("收货人：" + returnedGoodsInfo.getReceiver());
				myorderinfo_shippingaddress_phone.setText(returnedGoodsInfo.getPhoneNum());
				myorderinfo_shippingaddress_address.setText(returnedGoodsInfo.getProvince() + returnedGoodsInfo.getCity()
						+ returnedGoodsInfo.getRegion() + returnedGoodsInfo.getDetailaddress());
				myorderinfo_orderid.setText("订单号：" + returnedGoodsInfo.getOrderid());
				myorderinfo_creattime.setText("");
				myorderinfo_productname.setText(returnedGoodsInfo.getPname());
				myorderinfo_productprice.setText("¥" + returnedGoodsInfo.getOriginalprice());
				myorderinfo_productnumber.setText("数量x" + returnedGoodsInfo.getPnum());
				myorderinfo_date.setText("");
				myorderinfo_creattime.setText("订单支付时间：" + returnedGoodsInfo.getPaytime());
				myorderinfo_productallprice.setText("￥" + returnedGoodsInfo.getOtotalprice());
				myorderinfo_product_total_price.setText("￥" + returnedGoodsInfo.getOtotalprice());
				setButtonShow(returnedGoodsInfo.getOrdName());
			}
		} else {
			if (info != null) {
				ImageLoader.getInstance().displayImage("http://203.0.113.22:8009" + info.getPimg(), myorderinfo_img);
				myorderinfo_status.setText(info.getOrdName());
				myorderinfo_shippingaddress_name.setText("收货人：" + info.getReceiver());
				myorderinfo_shippingaddress_phone.setText(info.getPhoneNum());
				myorderinfo_shippingaddress_address.setText(info.getProvince() + info.getCity() + info.getRegion() + info.getDetailaddress());
				myorderinfo_orderid.setText("订单号：" + info.getOrderid());
				myorderinfo_productname.setText(info.getPname());
				myorderinfo_productnumber.setText("数量x" + info.getPnum());
				// Category "4" products show the strprosection string instead of a "¥"-prefixed
				// original price.
				if (info.getPcategory().equals("4")) {
					myorderinfo_productprice.setText(info.getStrprosection());
				} else {
					myorderinfo_productprice.setText("¥" + info.getOriginalprice());
				}
				// Unpaid orders show the creation time and, except for order type "3", a countdown
				// to expiry built from setDate and formatMinuteString.
				if (judge == 1) {
					myorderinfo_creattime.setText("订单生成时间：" + info.getCreatetime());
					if (info.getOrdertype().equals("3")) {
						myorderinfo_date.setText("");
					} else {
						// Example: an order of type "1" created 60 s before the reference date
						// leaves 180 − 60 = 120 s. 120 / 60 gives 2, so the text reads "2分钟后订单失效".
						myorderinfo_date.setText(formatMinuteString(
								setDate(info.getCreatetime(), info.getOrdertype()),info.getOrdertype())
								+ "分钟后订单失效");
					}

					// For category "4", totals are shown only when getIsProsection is "1";
					// otherwise all three price views are hidden.
					if (info.getPcategory().equals("4")) {
						if (info.getIsProsection().equals("1")) {
							myorderinfo_productallprice.setVisibility(View.VISIBLE);
							myorderinfo_orderprice.setVisibility(View.VISIBLE);
							myorderinfo_productallprice.setText("￥" + info.getOtotalprice());
							myorderinfo_orderprice.setText("￥" + info.getOtotalprice());
							myorderinfo_product_total_price.setText("￥" + info.getOtotalprice());
						} else {
							myorderinfo_productallprice.setVisibility(View.GONE);
							myorderinfo_product_total_price.setVisibility(View.GONE);
							myorderinfo_orderprice.setVisibility(View.GONE);
						}
					} else {
						myorderinfo_productallprice.setVisibility(View.VISIBLE);
						myorderinfo_orderprice.setVisibility(View.VISIBLE);
						myorderinfo_product_total_price.setVisibility(View.VISIBLE);
						myorderinfo_productallprice.setText("￥" + info.getOtotalprice());
						myorderinfo_orderprice.setText("￥" + info.getOtotalprice());
						myorderinfo_product_total_price.setText("￥" + info.getOtotalprice());
					}
				} else if (judge == 2) {
					myorderinfo_creattime.setText("订单支付时间：" + info.getPaytime());
					myorderinfo_product_total_price.setText("￥" + info.getOtotalprice());
					if (Float.valueOf(info.getOtotalprice()) > 5000) {
						myorderinfo_querycode.setVisibility(View.VISIBLE);
						// Partial payment: the amount shown is the paid sum. With total 8000 and
						// payactual 3000, it reads "￥3000.0", because the float value is
						// concatenated.
						if (Float.valueOf(info.getPayactual()) < Float.valueOf(info.getOtotalprice())) {
							myorderinfo_productallprice.setText("￥"
									+ Float.valueOf(info.getPayactual()).floatValue());
						} else {
							// Returns are allowed only after the order leaves the abnormal,
							// unpaid, paid and shipping states; fully paid large orders reach this
							// same rule.
							if (!info.getOrdName().equals("异常订单") && !info.getOrdName().equals("待付款")
									&& !info.getOrdName().equals("已付款") && !info.getOrdName().equals("发货中")) {
								isReurnedGoods = true;
							}
							myorderinfo_productallprice.setText("￥" + info.getOtotalprice());
						}
					} else {
						if (!info.getOrdName().equals("异常订单") && !info.getOrdName().equals("待付款")
								&& !info.getOrdName().equals("已付款") && !info.getOrdName().equals("发货中")) {
							isReurnedGoods = true;
						}
						myorderinfo_productallprice.setText("￥" + info.getOtotalprice());
					}
					myorderinfo_orderprice.setText("订单金额：￥" + info.getOtotalprice());
				} else {
					
					// Stage 3 and any other judge value fall through here: payment time, no
					// countdown, and the full total in all three price views.
					myorderinfo_creattime.setText("订单支付时间：" + info.getPaytime());
					myorderinfo_date.setText("");
					myorderinfo_productallprice.setText("￥" + info.getOtotalprice());
					myorderinfo_orderprice.setText("订单金额：￥" + info.getOtotalprice());
					myorderinfo_product_total_price.setText("￥" + info.getOtotalprice());
				}
				setButtonShow(info.getOrdName());
			}
		}
	}

	/**
	 * The two views looked up again here are not kept as fields; the rest of the listeners were
	 * attached to fields found in initView.
	 */
	private void initEvent() {
		findViewById(R.id.myorderinfo_backbtn).setOnClickListener(clickListener);
		findViewById(R.id.myorderinfo_img).setOnClickListener(clickListener);
		topBtn.setOnClickListener(clickListener);
		bottomBtn1.setOnClickListener(clickListener);
		bottomBtn2.setOnClickListener(clickListener);
		bottomBtn3.setOnClickListener(clickListener);
		bottomBtn4.setOnClickListener(clickListener);
		myorderinfo_querycode.setOnClickListener(clickListener);
	}

	protected void disposeBackLisetener() {
		finish();
	}

	/**
	 * Type "2" orders open product details with the id under "spid"; all others pass it under
	 * "id".
	 */
	protected void disposeProductListener() {
		Intent intent = new Intent(context, ProductDetailsActivity.class);
		if (judge == 4) {
			if (returnedGoodsInfo.getOrdertype().equals("2")) { 
				intent.putExtra("spid", returnedGoodsInfo.getPid());
			} else {
				intent.putExtra("id", returnedGoodsInfo.getPid());
			}
		} else {
			if (info.getOrdertype().equals("2")) {
				intent.putExtra("spid", info.getPid());
			} else {
				intent.putExtra("id", info.getPid());
			}
		}
		startActivity(intent);
	}

	/**
	 * Opens the transaction-code screen for whichever model matches the stage.
	 */
	protected void disposeQueryCodeLisetener() {
		Intent intent = new Intent(context, TransactionCodeActivity.class);
		if (judge == 4) {
			intent.putExtra("orderid", returnedGoodsInfo.getOrderid());
		} else {
			intent.putExtra("orderid", info.getOrderid());
		}
		startActivity(intent);
	}

	/**
	 * Stage 1 re-enters checkout with the saved order's fields; stage 2 asks for confirmation only
	 * while the status is "待收货", awaiting receipt.
	 */
	protected void disposeTopBtnLisetener() {
		switch (judge) {
		case 1:
			/** 确认购买 */
			Intent order = new Intent(context, ConfirmOrderActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("id", "");
			bundle.putString("productid", info.getPid());
			bundle.putString("image", info.getPimg());
			bundle.putString("productname", info.getPname());
			bundle.putString("discountprice", "¥" + info.getOriginalprice());
			bundle.putString("price", info.getStrprosection());
			bundle.putString("num", info.getPnum());
			if (info.getPcategory().equals("4")) {
				bundle.putString("allprice", info.getOtotalprice());
			} else {
				bundle.putString("allprice", info.getOtotalprice());
			}
			order.putExtras(bundle);
			// The category travels as "cartnum" and the existing order id and type are passed
			// along, so checkout can tie itself to this order.
			order.putExtra("cartnum", info.getPcategory());
			order.putExtra("orderid", info.getOrderid());
			order.putExtra("ordertype", info.getOrdertype());
			startActivity(order);
			break;
		case 2:
			if (info.getOrdName().equals("待收货")) {
				showHintDialog("是否确认收货？", clickListener);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Opens the offline-transfer dialog and starts loading the bank list shown in it.
	 */
	protected void disposeBottomBtn1Lisetener() {
		showChanneOfflinelDialog();
	} 

	/**
	 * Reads info, so it is only reachable where setButtonShow showed bottomBtn2: unpaid type-"3"
	 * orders and partly paid large orders.
	 */
	protected void disposeBottomBtn2Lisetener() {
		Intent intent = new Intent(context, ChanneOfflineActivity.class);
		intent.putExtra("orderid", info.getOrderid());
		startActivity(intent);
	}

	/**
	 * The meaning of bottomBtn3 depends on stage: cancel for unpaid orders, apply for return for
	 * in-progress or completed ones. For returns it either reapplies or moves on to shipping the
	 * goods back.
	 */
	protected void disposeBottomBtn3Lisetener() {
		switch (judge) {
		case 1:
			showHintDialog("确定取消订单？", clickListener);
			break;
		case 2:
			// For in-progress orders the return screen opens only if initValue marked the order
			// returnable.
			if (isReurnedGoods) {
				returnGood();
			}
			break;
		case 3:
			returnGood();
			break;
		case 4:
			// No action while the return application is pending ("申请退货"). A refused return
			// ("退货拒绝") reopens the application with the order id and quantity. "待发货" opens the
			// return-shipping screen keyed by rgcode.
			if (!returnedGoodsInfo.getOrdName().equals("申请退货")) {
				if (returnedGoodsInfo.getOrdName().equals("退货拒绝")) {
					Intent intent = new Intent(context, ApplyRefundGoodsActivity.class);
					intent.putExtra("orderid", returnedGoodsInfo.getOrderid());
					intent.putExtra("pronum", returnedGoodsInfo.getPnum());
					startActivity(intent);
				} else if (returnedGoodsInfo.getOrdName().equals("待发货")) {
					Intent intent = new Intent(context, ReturnedGoodsInfoActivity.class);
					intent.putExtra("rgcode", returnedGoodsInfo.getRgcode());
					startActivity(intent);
				} 
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Passes the whole MyOrderInfo to the return-application screen; it is used only for stages 2
	 * and 3, where info is set.
	 */
	protected void returnGood() {
		Intent intent1 = new Intent(context, ApplyRefundGoodsActivity.class);
		Bundle b = new Bundle();
		b.putSerializable("info", info);
		intent1.putExtras(b);
		startActivity(intent1);
	}

	/**
	 * Starts the chat with the order's id, image, name and price. For category "4" orders the
	 * strprosection string stands in for the price.
	 */
	protected void disposeBottomBtn4Lisetener() {
		if (judge == 4) {
			if (returnedGoodsInfo != null) {
				startECChat(returnedGoodsInfo.getOrderid(), returnedGoodsInfo.getPimg(), returnedGoodsInfo.getPname(),
						returnedGoodsInfo.getPprice());
			}
		} else {
			if (info != null)
			startECChat(info.getOrderid(), info.getPimg(), info.getPname(), info.getPcategory().equals("4") ? info.getStrprosection()
					: info.getPprice());
		}
	}

	/**
	 * Turns a seconds count into the countdown text. Type "3" gives hours and minutes, e.g. 7500 →
	 * hour 2, minute (7500 − 7200) / 60 = 5 → "2时5". Other types give whole minutes, e.g. 600 →
	 * "10".
	 */
	public String formatMinuteString(long longValue,String type) {
		String time = "0";
		if (type.equals("3")) {
			// The cast binds to longValue before the division, so this is integer division on an
			// int.
			int hour = (int) longValue / 3600;
			int minute = (int) ((longValue - (hour * 3600)) / 60);
			if (hour > 0 && minute > 0) {
				time = hour + "时" + minute;
			} else if (hour > 0 && minute<=0) {
				time = hour + "时" + "0";
			} else if(hour<=0){
				time = minute + "";
			}
		} else {
			// longValue / 60 is already integer division on a long, so values under 60 give 0 and
			// the result stays "0".
			if (Math.round(longValue / 60) > 1) {
				time = Math.round(longValue / 60) + "";
			} else if (Math.round(longValue / 60) > 0 && Math.round(longValue / 60) < 1) {
				time = "1";
			} else if (Math.round(longValue / 60) < 0) {
			    time = "0";
			}  
		}
		return time;
	}

	/**
	 * Returns the seconds left before expiry. The elapsed time is the reference date from the
	 * Intent minus the given time, and it is compared against 48 h (172800) for type "3" and 3 min
	 * (180) for the rest.
	 */
	private long setDate(String serviceTime,String ordType) {
		long time = 0;
		long order = DateUtils.formatStrToLong(date, "yyyy-MM-dd HH:mm:ss")
				- DateUtils.formatStrToLong(serviceTime, "yyyy-MM-dd HH:mm:ss");
		System.out.println(order + "order");
		// Once the elapsed time passes the limit, time stays 0. Example: type "3" with 3600
		// elapsed gives 172800 − 3600 = 169200, which formatMinuteString renders as "47时0".
		if (ordType.equals("3")) {
			if (order <= 48*60*60) {
				time = 48*60*60 - order;
			}
		} else {
			if (order <= 3 * 60) {
				time = 3 * 60 - order;
			}
		}
		return time;
	}

	/**
	 * 设置button的显示,同时设置后边文字的内容
	 * */

	@SuppressLint("SimpleDateFormat")
	protected void setButtonShow(String OrdName) {
		// Must run after initValue has set isReurnedGoods. Stages 1–3 read info, and stage 4 reads
		// returnedGoodsInfo and OrdName.
		switch (judge) {
		case 1:
			topBtn.setText("去支付");
			// Type "3" hides pay first, but a category "4" order then overrides that by its
			// IsProsection flag, so these two checks must stay in this order.
			if (info.getOrdertype().equals("3")) {
				topBtn.setVisibility(View.GONE);
			}
			if (info.getPcategory().equals("4")) {
				if (info.getIsProsection().equals("1")) {
					topBtn.setVisibility(View.VISIBLE);
				} else {
					topBtn.setVisibility(View.GONE);
				}
			}
			bottomBtn3.setVisibility(View.VISIBLE);
			bottomBtn4.setVisibility(View.VISIBLE);
			// Type "3" unpaid orders get the transfer-details and offline-transfer buttons plus
			// the transaction-code link.
			if (info.getOrdertype().equals("3")) {
				bottomBtn1.setVisibility(View.VISIBLE);
                bottomBtn2.setVisibility(View.VISIBLE);
			    bottomBtn1.setText("转款详情");
			    bottomBtn2.setText("线下转款");
				myorderinfo_querycode.setVisibility(View.VISIBLE);
			}else {
				bottomBtn1.setVisibility(View.GONE);
	            bottomBtn2.setVisibility(View.GONE);
			}
		
			bottomBtn3.setText("取消订单");
			bottomBtn4.setText("在线咨询");
			// Unpaid orders hide the total row and all three logistics and return panels.
			myorderinfo_productallprice_layout.setVisibility(View.GONE);
			showLogisticsLayout(2);
			showReturnInformationLayout(2);
			showMyLogisticsLayout(2);
			break;
		case 2:
			myorderinfo_querycode.setVisibility(View.VISIBLE);
			// Only orders awaiting receipt show the confirm button and the carrier panel.
			if (info.getOrdName().equals("待收货")) {
				topBtn.setVisibility(View.VISIBLE);
				topBtn.setText("确认收货");
				showLogisticsLayout(1);
			} else  {
				topBtn.setVisibility(View.GONE);
			}
			bottomBtn1.setVisibility(View.GONE);
			bottomBtn2.setVisibility(View.GONE);
				// An abnormal order never shows the return button. Otherwise it is shown only when
				// initValue allowed returns, and nothing here hides it in the other case.
				if (info.getOrdName().equals("异常订单")) {
					bottomBtn3.setVisibility(View.GONE);
				} else {
					if (isReurnedGoods) {
						bottomBtn3.setVisibility(View.VISIBLE);
					}
				}
			bottomBtn4.setVisibility(View.VISIBLE);
			// Same partial-payment test as initValue. Example: total 8000 and paid 3000 show the
			// transfer buttons and "剩余应付：￥5000.0".
			if (Float.valueOf(info.getOtotalprice()) > 5000
					&& Float.valueOf(info.getPayactual()) < Float.valueOf(info.getOtotalprice())) {
				bottomBtn1.setVisibility(View.VISIBLE);
	            bottomBtn2.setVisibility(View.VISIBLE);
			    bottomBtn1.setText("转款详情");
			    bottomBtn2.setText("线下转款");
				myorderinfo_product_surplusprice.setText("剩余应付：￥" + (Float.valueOf(info.getOtotalprice()).floatValue()-Float.valueOf(info.getPayactual()).floatValue()));
			}
			bottomBtn3.setText("申请退货");
			bottomBtn4.setText("联系客服");
			myorderinfo_logistics_name.setText("快递名称：" + info.getCompany());
			myorderinfo_logistics_code.setText("快递单号：" + info.getExpressNo());
			myorderinfo_logistics_price.setText("保价费：" + info.getInsurancefee());
			showReturnInformationLayout(2);
			showMyLogisticsLayout(2);
			break;
		// Completed orders leave bottomBtn3 alone here; its visibility comes from the code-256
		// server-time reply.
		case 3:
			myorderinfo_querycode.setVisibility(View.VISIBLE);
			topBtn.setVisibility(View.GONE);
			bottomBtn1.setVisibility(View.GONE);
			bottomBtn2.setVisibility(View.GONE);
			bottomBtn4.setVisibility(View.VISIBLE);
			bottomBtn4.setText("联系客服");
			showLogisticsLayout(1);
			myorderinfo_logistics_name.setText("快递名称：" + info.getCompany());
			myorderinfo_logistics_code.setText("快递单号：" + info.getExpressNo());
			myorderinfo_logistics_price.setText("保价费：" + info.getInsurancefee());
			showReturnInformationLayout(2);
			showMyLogisticsLayout(2);
			break;
		// Return orders start with bottomBtn3 visible, and each status below adjusts its label,
		// style or visibility.
		case 4:
			myorderinfo_querycode.setVisibility(View.VISIBLE);
			topBtn.setVisibility(View.GONE);
			bottomBtn1.setVisibility(View.GONE);
			bottomBtn2.setVisibility(View.GONE);
			bottomBtn3.setVisibility(View.VISIBLE);
			bottomBtn4.setVisibility(View.VISIBLE);
			if (OrdName.equals("申请退货")) {
				bottomBtn3.setVisibility(View.GONE);
			} else if (OrdName.equals("退货拒绝")) {
				myorderinfo_return_information_cause.setVisibility(View.VISIBLE);
				myorderinfo_return_information_cause.setText("退货拒绝原因\n描述：" + returnedGoodsInfo.getReturncause());
				bottomBtn3.setText("再次申请");
			} else if (OrdName.equals("待发货")) {
				bottomBtn3.setText("寄出商品");
				bottomBtn3.setBackgroundResource(R.drawable.round_green_background);
				bottomBtn3.setTextColor(getResources().getColor(R.color.mall_text_color));
			} else if (OrdName.equals("退货中")) {
				showMyLogisticsLayout(1);
				bottomBtn3.setVisibility(View.GONE);
				bottomBtn3.setText("已寄出");
				bottomBtn3.setBackgroundResource(R.drawable.round_green_background);
				bottomBtn3.setTextColor(getResources().getColor(R.color.mall_text_color));
			} else if (OrdName.equals("退款中") || OrdName.equals("退款完成")) {
				showMyLogisticsLayout(1);
				bottomBtn3.setVisibility(View.GONE);
			}
			bottomBtn4.setText("联系客服");
			showLogisticsLayout(1);
			// The platform's return address panel appears only after the application has been
			// accepted, so it stays hidden for pending or refused applications.
			if (OrdName.equals("申请退货") || OrdName.equals("退货拒绝")) {
				showReturnInformationLayout(2);
			} else {
				showReturnInformationLayout(1);
			}
			// Return orders fill the carrier panel from the Jtb-prefixed fields and the user's
			// shipment panel from the ur-prefixed fields.
			myorderinfo_logistics_name.setText("快递名称：" + returnedGoodsInfo.getJtbCompany());
			myorderinfo_logistics_code.setText("快递单号：" + returnedGoodsInfo.getJtbExpressNo());
			myorderinfo_logistics_price.setText("保价费：" + returnedGoodsInfo.getJtbInsurancefee());
			myorderinfo_return_information_name.setText("收件人：" + returnedGoodsInfo.getDefaultname());
			myorderinfo_return_information_phone.setText("联系电话：" + returnedGoodsInfo.getDefaultTel());
			myorderinfo_return_information_address.setText("收货地址：" + returnedGoodsInfo.getDefaultaddress());
			myorderinfo_return_information_remark.setText("平台描述：" + returnedGoodsInfo.getRetDescription());
			myorderinfo_my_logistics_name.setText("快递名称："+returnedGoodsInfo.getUrexpname());
			myorderinfo_my_logistics_code.setText("快递单号："+returnedGoodsInfo.getUrexpnumber());
			myorderinfo_my_logistics_price.setText("保价费："+returnedGoodsInfo.getUrfee());
			break;
		default:
			break;
		}
	}

	/**
	 * 取消订单
	 * */
	protected void cancelOrderLoad(String orderid) {
		// The progress bar stays visible until the code-113 reply or failure hides it.
		showLoadimg();
		// Timestamp in whole seconds, sent both as a field and inside the signed text.
		String time = System.currentTimeMillis() / 1000 + "";
		// The signed text repeats the body fields in the same order and with the same values.
		// Changing a parameter without changing this string changes the signature the server
		// receives.
		String signature = "act=11006&userid=" + userID() + "&orderid=" + orderid + "&timestamp=" + time;
		RequestParams p = new RequestParams();
		p.addBodyParameter("act", "11006");
		p.addBodyParameter("userid", userID());
		p.addBodyParameter("orderid", orderid);
		p.addBodyParameter("timestamp", time);
		p.addBodyParameter("signature", SmallFunction.encryptionVooda(signature, "SIGNATURE_KEY_PLACEHOLDER"));
		// Code 113 routes the reply to the cancel branch of the callbacks.
		HttpAsyncTask.post(context, 113, p, "http://203.0.113.22:8009/Start.aspx", false, null, this);
	}

	/**
	 * 确认收货
	 * */
	protected void confirmReceivingLoad() {
		// Confirms receipt for info's order; reached only from the hint dialog when judge is 2.
		showLoadimg();
		String time = System.currentTimeMillis() / 1000 + "";
		// Unlike the cancel request, the signed text here has no userid, matching the body fields
		// below.
		String stract = "act=11009&orderid=" + info.getOrderid() + "&timestamp=" + time;
		RequestParams p = new RequestParams();
		p.addBodyParameter("act", "11009");
		p.addBodyParameter("orderid", info.getOrderid());
		p.addBodyParameter("timestamp", time);
		p.addBodyParameter("signature", SmallFunction.encryptionVooda(stract, "SIGNATURE_KEY_PLACEHOLDER"));
		HttpAsyncTask.post(context, 116, p, "http://203.0.113.22:8009/Start.aspx", false, null, this);
	}

	/**
	 * 网络请求返回结果
	 */
	@SuppressLint("SimpleDateFormat")
	@Override
	public <T> void onSuccessCallBack2(int reqCode, ResponseInfo<T> result) {
		// Dispatches on the request code given when each post was made: 113 cancel, 116 confirm
		// receipt, 290 offline bank list, 256 server time.
		super.onSuccessCallBack2(reqCode, result);
		if (113 == reqCode) {
			hideLoadimg();
			String cancel = result.result.toString();
			System.out.println(cancel);
			// A "Code" of "1" in the reply marks success; any other value, or a missing one,
			// counts as failure.
			if (SmallFunction.getHttpBackString(cancel, "Code").equals("1")) {
				showShortToast("取消订单成功");
				finish();
				// The flag is written after finish(), which only schedules closing the activity,
				// so the write still happens.
				PreferencesUtils.putString(context, CANCEL_ORDER, "ok");
			} else {
				showShortToast("取消订单失败");
			}
		}
		if (116 == reqCode) {
			hideLoadimg();
			String confirm = result.result.toString();
			System.out.println(confirm);
			if (SmallFunction.getHttpBackString(confirm, "Code").equals("1")) {
				showShortToast("确认收货成功");
				// Confirmed with a non-empty "Data" message: the message is shown first, and the
				// flag and finish wait for the user to dismiss it in errorDialog.
				if (!TextUtils.isEmpty(SmallFunction.getHttpBackString(confirm, "Data"))) {
					errorDialog(SmallFunction.getHttpBackString(confirm, "Data"));
				} else {
					PreferencesUtils.putString(context, CONFIRM_RETURN_GOOD, "ok");
					finish();
				}
			} else {
				showShortToast("确认收货失败");
			}
		}
		// Bank-list reply: the dialog's spinner is hidden whether or not the list parses.
		if (reqCode == 290) {
			dialog_offline_loadimg.setVisibility(View.GONE);
			String str = result.result.toString();
			disposeOfflineResult(str);
			System.out.println(str);
		}
		// Server-time reply for completed orders: the return button is offered only within 240 h
		// (864000) of the order's send time.
		if (reqCode == 256) {
			String serviceTime = result.result.toString();
			if (SmallFunction.getHttpBackString(serviceTime, "Code").equals("1")) {
				serviceDate = SmallFunction.getHttpBackString(serviceTime, "Data");
				// Example: sent 100 h before the server time gives 360000, which is at most
				// 864000, so "申请退货" is shown. If either date fails to parse, the result depends on
				// formatStrToLong.
				if (DateUtils.formatStrToLong(serviceDate, "yyyy-MM-dd HH:mm:ss") - DateUtils.formatStrToLong(info.getSendtime(), "yyyy-MM-dd HH:mm:ss") <= 240*60*60) {
					bottomBtn3.setVisibility(View.VISIBLE);
					bottomBtn3.setText("申请退货");
				} else {
					bottomBtn3.setVisibility(View.GONE);
				}
			} else {
				bottomBtn3.setVisibility(View.GONE);
				showShortToast("获取网络时间失败");
			}
		}
	}

	/** 处理线下支付返回的结果 */
	private void disposeOfflineResult(String str) {
		// The bank list sits under Data → list and is parsed by SmallFunction.NewlistKeyMaps into
		// DialogOffline items.
		Type typeOffline = new TypeToken<List<DialogOffline>>() {
		}.getType();
		if (SmallFunction.getHttpBackString(str, "Code").equals("1")) {
			List<DialogOffline> dialogOfflines = new ArrayList<DialogOffline>();
			dialogOfflines = SmallFunction.NewlistKeyMaps(str, "Data", "list", typeOffline);
			// An empty or failed list leaves the dialog's list without an adapter, so only the
			// explanatory text is shown.
			if (ListUtils.getSize(dialogOfflines) > 0) {
				dialogOfflineAdapter = new DialogOfflineAdapter(context, dialogOfflines, R.layout.dialog_offline_list_item);
				dialog_offline_list.setAdapter(dialogOfflineAdapter);

			}
		}
	}

	/**
	 * Message dialog from errorDialog, kept so its confirm button can cancel it.
	 */
	Dialog dialog;

	/**
	 * Shows the server's message after a confirmed receipt. Dismissing it sets CONFIRM_RETURN_GOOD
	 * and closes the screen, just as the direct success path does.
	 */
	private void errorDialog(String result) {
		View view = View.inflate(context, R.layout.dialog_confirm_hint_layout, null);
		TextView contextText = (TextView) view.findViewById(R.id.confirm_hint_context);
		contextText.setText(result);
		view.findViewById(R.id.confirm_hint_confirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialog != null)
					dialog.cancel();
				PreferencesUtils.putString(context, CONFIRM_RETURN_GOOD, "ok");
				finish();
			}
		});
		// The field is assigned only after the click listener is attached, which is why the
		// listener checks it for null.
		dialog = DialogUtil.ShowDialog(context, view, null);
		dialog.show();
	}

	/**
	 * 网络请求返回错误
	 */
	@Override
	public void onFailureCallBack2(int reqCode, HttpException error, String msg) {
		// Failures mirror the success branches. The spinners are hidden and a toast is shown, and
		// a failed server-time request hides the return button.
		super.onFailureCallBack2(reqCode, error, msg);
		if (113 == reqCode) {
			hideLoadimg();
			showShortToast("网络不给力");
		}
		if (116 == reqCode) {
			hideLoadimg();
			showShortToast("网络不给力");
		}
		if (reqCode == 290) {
			showShortToast("网络不给力");
			dialog_offline_loadimg.setVisibility(View.GONE);
		}
		if (reqCode == 256) {
			bottomBtn3.setVisibility(View.GONE);
			showShortToast("获取网络时间失败");
		}
	}

	private void showLoadimg() {
		myorderinfo_loadimg.setVisibility(View.VISIBLE);
	}

	private void hideLoadimg() {
		myorderinfo_loadimg.setVisibility(View.GONE);
	}

	/**
	 * 1 shows the carrier panel and 2 hides it; any other value leaves it unchanged. The two
	 * helpers below use the same convention.
	 */
	protected void showLogisticsLayout(int num) {
		switch (num) {
		case 1:
			myorderinfo_logistics_layout.setVisibility(View.VISIBLE);
			break;
		case 2:
			myorderinfo_logistics_layout.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	protected void showReturnInformationLayout(int num) {
		switch (num) {
		case 1:
			myorderinfo_return_information_layout.setVisibility(View.VISIBLE);
			break;
		case 2:
			myorderinfo_return_information_layout.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	protected void showMyLogisticsLayout(int num) {
		switch (num) {
		case 1:
			myorderinfo_my_logistics_layout.setVisibility(View.VISIBLE);
			break;
		case 2:
			myorderinfo_my_logistics_layout.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Picks the user's saved avatar if its file exists, decoded at 100×100, or else a bundled
	 * drawable, then opens the chat with a product summary.
	 */
	private void startECChat(String orderId, String imgurl, String name, String price) {
		Bitmap kefu = BitmapFactory.decodeResource(getResources(),
				R.drawable.appkefu_avatar);
		// The avatar file name joins FileUtils.SDPATH, the user id and a fixed suffix.
		File avatarDir = new File(FileUtils.SDPATH + userID() + "jutongbao_succeed.png");
		if (avatarDir.exists()) {
			userAvatarBitmap = ImgBase64Tool.getBitmapFromFile(new File(FileUtils.SDPATH + userID() + "jutongbao_succeed.png"), 100, 100);
		} else {
			userAvatarBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.user);
		}
		// The chat text joins a product link built from the product id with the order total.
		// Regular orders also get the amount actually paid.
		KFAPIs.startECChat(context, "KEFU_WORKGROUP_PLACEHOLDER", "在线商城客服", "http://wx.jewelry.example/spxq.aspx?id=" + (judge == 4 ? returnedGoodsInfo.getPid() : info.getPid()) + "&from=app" + " 订单总计金额："
				+ (judge == 4 ? returnedGoodsInfo.getOtotalprice() : info.getOtotalprice()) + (judge == 4 ? "" : (" 已付金额：" + info.getPayactual())), true,
				5, TAConstant.PTB_KEFU_URL, getYApplication().getUserAvatar(), false, true,
				"http://203.0.113.22:8009" + imgurl, name,
				"￥" + price, "http://appkefu.com/weburl", judge == 4 ? returnedGoodsInfo.getPid() : info.getPid(), "其他商品信息", false, new KFCallBack() {

					// Chat UI callbacks: the top-right button keeps its default action, the FAQ
					// uses the chat's own handling, and the rest only log.
					@Override
					public Boolean useTopRightBtnDefaultAction() {
						return true;
					}

					@Override
					public void OnChatActivityTopRightButtonClicked() {
						Log.d("KFMainActivity", "右上角回调接口调用");
						Toast.makeText(MyOrderInfoActivity.this, "右上角回调接口调用", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void OnECGoodsImageViewClicked(String imageViewURL) {
						Log.d("KFMainActivity", "OnECGoodsImageViewClicked" + imageViewURL);
					}

					@Override
					public void OnECGoodsTitleDetailClicked(String titleDetailString) {
						Log.d("KFMainActivity", "OnECGoodsIntroductionClicked" + titleDetailString);
					}

					@Override
					public void OnECGoodsPriceClicked(String priceString) {
						Log.d("KFMainActivity", "OnECGoodsPriceClicked" + priceString);
					}

					@Override
					public void OnEcGoodsInfoClicked(String callbackId) {
						Log.d("KFMainActivity", "OnEcGoodsInfoClicked" + callbackId);
					}

					@Override
					public
					Boolean userSelfFaqAction() {
						return false;
					}

					@Override
					public void OnFaqButtonClicked() {
						Log.d("KFMainActivity", "OnFaqButtonClicked");
					}
				});
	}
	
	/**
	 * The receiver registered here must be unregistered in onStop; the two calls must stay paired,
	 * or onStop would fail on a receiver that was never registered.
	 */
	@Override 
	protected void onStart(){
	    super.onStart();
	    // These three actions are the only ones mXmppreceiver handles.
	    IntentFilter intentFilter = new IntentFilter();
	    intentFilter.addAction("com.appkefu.lib.action.XMPP.CONNECTION_CHANGED");
	    intentFilter.addAction("com.appkefu.lib.action.XMPP.MESSAGE_RECEIVED");
	    intentFilter.addAction("com.appkefu.lib.action.XMPP.WORKGROUP_ONLINESTATUS");
	    registerReceiver(mXmppreceiver, intentFilter);
	} 
	
   @Override 
	protected void onStop(){
	    super.onStop();
	    unregisterReceiver(mXmppreceiver);  
	}
	
	// 连接状态为 3 时检查客服工作组是否在线
	private void updateStatus(int status)  
	{
		// Connection states 1, 2, 4, 5 and 6 need no action.
		switch(status){
		case 1:
		case 2:
		case 4:
		case 5:
		case 6:
			break;
			
		// State 3 triggers an asynchronous check of the customer-service workgroup, whose answer
		// arrives as the WORKGROUP_ONLINESTATUS broadcast.
		case 3:
			KFAPIs.checkKeFuIsOnlineAsync("KEFU_ONLINE_WORKGROUP_PLACEHOLDER", this);
			break;
			
		// Any other value, including the 0 used when "new_state" is missing, throws.
		default:
			throw new IllegalStateException();
		}
	} 
	
	/**
	 * Runs on the main thread for the three registered chat actions; it only logs messages and
	 * updates isOnLine.
	 */
	private BroadcastReceiver mXmppreceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			String action = intent.getAction();
			
			if(action.equals("com.appkefu.lib.action.XMPP.CONNECTION_CHANGED")){
				updateStatus(intent.getIntExtra("new_state", 0));
			}
			else if(action.equals("com.appkefu.lib.action.XMPP.MESSAGE_RECEIVED"))
			{
			    String body = intent.getStringExtra("body");
                String from = intent.getStringExtra("from");
                
                // parseName keeps only the user part of the sender address.
                from = StringUtils.parseName(from); //取出用户昵称
                
                KFLog.d("消息来自于:" + from + " 消息内容:" + body);                
			}
			else if(action.equals("com.appkefu.lib.action.XMPP.WORKGROUP_ONLINESTATUS")){ //客服工作组在线状态
				
				String fromWorkgroupName = intent.getStringExtra("from");
				String onlineStatus = intent.getStringExtra("onlinestatus");
				
				KFLog.d("客服工作组:" + fromWorkgroupName + " 在线状态:" + onlineStatus);
				
				// Only status for the workgroup named here updates isOnLine; the name comparison
				// ignores case.
				if(fromWorkgroupName.equalsIgnoreCase("KEFU_ONLINE_WORKGROUP_PLACEHOLDER")){
					
					if(onlineStatus.equals("online"))
					{
					
						isOnLine = false;
					}
					else
					{
					
						isOnLine = true;
					}
				}					
			}
		}
	};
	
	/**
	 * After returning from another screen, an "ok" under "userReturnGood" hides the return button.
	 * With no value stored, the default "1" leaves it as is.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		if (PreferencesUtils.getString(context, "userReturnGood", "1").equals("ok")) {
			bottomBtn3.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears "userReturnGood" so the flag does not affect the next time this screen opens.
		PreferencesUtils.removeData(context, "userReturnGood");
		if (userAvatarBitmap != null) {
			userAvatarBitmap.recycle();
		}
	}
	
	/**
	 * Builds the offline-transfer dialog with its instructions and close button, stores its list
	 * and spinner in fields, then requests the bank list. The fields must be set before
	 * getLoadOfflineBank, because the code-290 reply writes to them.
	 */
	private void showChanneOfflinelDialog() {
		View channelView = View.inflate(context, R.layout.dialog_offline_layout, null);
		channelView.findViewById(R.id.dialog_offline_confirm2).setOnClickListener(clickListener);
		// The inner layout is hidden and only the second confirm button is shown, so
		// clickListener's dialog_offline_confirm2 case is the only way the dialog's button closes
		// it.
		channelView.findViewById(R.id.dialog_offline_layout).setVisibility(View.GONE);
		channelView.findViewById(R.id.dialog_offline_confirm2).setVisibility(View.VISIBLE);
		String te = "\t您使用的是线下支付，订单会直接生成，全部金额需通过线下转账转至以下任意账号，转款完成，请到个人中心待付款订单点击确认付款，把您你交易流水号发给我们，以便平台快速确认。平台未确认收到款时，此件商品其他用户仍然可以购买，请您尽快转帐支付。";
		TextView title = (TextView) channelView.findViewById(R.id.dialog_offline_context);
		title.setText(te);
		dialog_offline_loadimg = (ProgressBar) channelView.findViewById(R.id.dialog_offline_loadimg);
		dialog_offline_list = (ListView) channelView.findViewById(R.id.dialog_offline_list);
		channelOfflineDialog = DialogUtil.ShowDialog(context, channelView, null);
		channelOfflineDialog.show();
		getLoadOfflineBank();
	}
	
	/** 获取线下支持银行卡 */
	private void getLoadOfflineBank() {
		// Uses the timestamp from time() both in the signed text and in the body field; the
		// signature covers act, userid and timestamp.
		String time = time();
		String signature = "act=71006&userid=" + userID() + "&timestamp=" + time;
		RequestParams p = new RequestParams();
		p.addBodyParameter("act", "71006");
		p.addBodyParameter("userid", userID());
		p.addBodyParameter("timestamp", time);
		p.addBodyParameter("signature", SmallFunction.encryptionVooda(signature, "SIGNATURE_KEY_PLACEHOLDER"));
		HttpAsyncTask.post(context, 290, p, "http://203.0.113.22:8009/Start.aspx", false, null, this);
	}
	
	/**
	 * Closes the offline-transfer dialog if one has been created; before that the field is null.
	 */
	protected void colseDialog() {
		if (channelOfflineDialog != null) {
			channelOfflineDialog.cancel();
		}
	}
}

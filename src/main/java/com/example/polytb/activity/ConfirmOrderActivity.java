/*
 * Builds and submits an order. The product data arrives as intent extras and is copied into the
 * static sOrder bundle, which every display and submit step reads and writes, so choices survive
 * when the address or invoice pickers reopen this screen; sCurrent keeps a single instance.
 * onCreate and onNewIntent refresh sOrder and the invoice, then initValue redraws, and onResume
 * redraws the address. submitOrder posts request 101 and loadCoupons posts 102, and
 * onSuccessCallBack2 routes each reply by that code. After a successful submit the flow moves on
 * to the offline-transfer screen or to the pending-payment order list.
 */
package com.example.polytb.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.trinea.android.common.util.AssetDatabaseOpenHelper;
import cn.trinea.android.common.util.ListUtils;
import cn.trinea.android.common.util.PreferencesUtils;
import cn.trinea.android.common.util.SmallFunction;

import com.example.polytb.BaseActivity;
import com.example.polytb.R;
import com.example.polytb.TAApplication;
import com.example.polytb.constant.TAConstant;
import com.example.polytb.model.CouponsInfo;
import com.example.polytb.network.HttpAsyncTask;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 确认订单：显示商品、收货地址、发票、优惠券与应付金额，提交订单(act=41001 决定付款)。
 * 从购物车、商品详情打开时为新订单；带 orderid 打开时为待付款的已有订单。
 * 选择地址/发票的页面选好后会重新打开本页面(不带商品信息)，因此商品信息与已选内容保存在 sOrder 中。
 */
public class ConfirmOrderActivity extends BaseActivity {
	/** 当前订单的商品信息与已选的地址、发票、优惠券、数量、留言 */
	private static Bundle sOrder;
	/** 当前显示的确认订单页，选择地址/发票后新开的页面会关闭它 */
	private static ConfirmOrderActivity sCurrent;

	/**
	 * These codes are sent unchanged as the paytype field, and they also decide which payment
	 * button is highlighted.
	 */
	private static final String PAY_ALIPAY = "1";// 支付宝
	private static final String PAY_UPMP = "2";// 银联
	private static final String PAY_WX = "3";// 微信
	private static final String PAY_OFFLINE = "4";// 线下转账

	private TextView mNum;
	private TextView mPayable;
	private TextView mCouponText;
	private EditText mLeaveWords;
	private String orderid;
	/**
	 * Each new instance starts from Alipay; payType is not kept in sOrder, so a reopened page
	 * selects Alipay again.
	 */
	private String payType = PAY_ALIPAY;
	/**
	 * Stays null until a coupon reply with Code "1" arrives; a click checks it to decide whether
	 * to load or to show the dialog.
	 */
	private List<CouponsInfo> coupons;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_confirmorder_layout);
		// An intent that carries productid starts a fresh order and replaces any earlier one. An
		// intent without it, such as one from a picker, reuses the saved sOrder, and when nothing
		// is saved there is nothing to show, so the page closes.
		if (getIntent().hasExtra("productid")) {
			sOrder = new Bundle(getIntent().getExtras());
		} else if (sOrder == null) {
			finish();
			return;
		}
		// Closing the previous instance leaves a single confirm page on the back stack after a
		// picker reopens this screen.
		if (sCurrent != null) {
			sCurrent.finish();
		}
		sCurrent = this;
		// The invoice must be in sOrder before initValue runs, because showInvoice falls back to
		// the default invoice only when no invoiceid key is present.
		readInvoice(getIntent());
		// initView binds mNum and mLeaveWords, which initValue writes to, so it has to run first.
		initView();
		initValue();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Same rule as onCreate: only a product intent resets the order, and otherwise picker
		// results are merged into the order already kept.
		if (intent.hasExtra("productid")) {
			sOrder = new Bundle(intent.getExtras());
		}
		readInvoice(intent);
		initValue();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Redrawn on every resume so that an address picked on another screen shows as soon as
		// this page returns.
		showAddress();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The message text is copied into sOrder so that initValue can restore it on a recreated
		// page.
		sOrder.putString("remark", mLeaveWords.getText().toString());
	}

	@Override
	protected void onDestroy() {
		// A newer instance may already have set sCurrent before this one is destroyed, so clearing
		// only our own reference keeps that newer page reachable.
		if (sCurrent == this) {
			sCurrent = null;
		}
		super.onDestroy();
	}

	private void initView() {
		mNum = (TextView) findViewById(R.id.order_num);
		mPayable = (TextView) findViewById(R.id.order_tocopewith);
		mCouponText = (TextView) findViewById(R.id.order_usecoupons_text);
		mLeaveWords = (EditText) findViewById(R.id.order_leavewords_edit);
		// All of these controls share clickListener, which switches on the view id.
		int[] ids = { R.id.order_backbtn, R.id.order_numreduction, R.id.order_numadd,
				R.id.order_add_shippingaddress_btn, R.id.order_add_shippingaddress_layout,
				R.id.order_invoice_layout, R.id.order_usecoupons_layout, R.id.order_alipaybtn,
				R.id.order_upmpbtn, R.id.order_wxbtn, R.id.order_Offlinebtn, R.id.order_paybtn };
		for (int id : ids) {
			findViewById(id).setOnClickListener(clickListener);
		}
	}

	private void initValue() {
		// A non-empty orderid marks an existing unpaid order; the same test gates showAddress and
		// submitOrder.
		orderid = sOrder.getString("orderid");
		((TextView) findViewById(R.id.order_name)).setText(sOrder.getString("productname"));
		((TextView) findViewById(R.id.order_price)).setText(sOrder.getString("price"));
		((TextView) findViewById(R.id.order_discount)).setText(sOrder.getString("discountprice"));
		ImageLoader.getInstance().displayImage("http://img.shop.example" + sOrder.getString("image"),
				(ImageView) findViewById(R.id.order_img));
		mNum.setText(getNum() + "");
		mLeaveWords.setText(sOrder.getString("remark"));
		if (!TextUtils.isEmpty(orderid)) {
			// 已有订单只需付款：订单号显示出来，数量、地址、发票、优惠券与留言不再修改
			TextView orderText = (TextView) findViewById(R.id.order_orderid);
			orderText.setText("订单号：" + orderid);
			orderText.setVisibility(View.VISIBLE);
			findViewById(R.id.order_numreduction).setVisibility(View.GONE);
			findViewById(R.id.order_numadd).setVisibility(View.GONE);
			findViewById(R.id.order_add_shippingaddress_btn).setVisibility(View.GONE);
			findViewById(R.id.order_add_shippingaddress_layout).setVisibility(View.GONE);
			findViewById(R.id.order_invoice_layout).setVisibility(View.GONE);
			findViewById(R.id.order_usecoupons_layout).setVisibility(View.GONE);
			mLeaveWords.setVisibility(View.GONE);
		}
		showInvoice();
		// showCoupon also recomputes the payable amount, so the quantity and the coupon are
		// reflected together.
		showCoupon();
		showPayType();
	}

	/** 发票选择页选好后带回的发票 */
	private void readInvoice(Intent intent) {
		// Both keys are written only when the picker sent an invoiceid; otherwise the earlier
		// choice in sOrder stays.
		if (intent.hasExtra("invoiceid")) {
			sOrder.putString("invoiceid", intent.getStringExtra("invoiceid"));
			sOrder.putString("invoice", intent.getStringExtra("invoice"));
		}
	}

	/**
	 * 收货地址：地址选择页选好的("AddressLin"：id,收货人,电话,地址)优先，否则用该用户的默认地址
	 */
	private void showAddress() {
		// Existing orders keep their address hidden; returning early also stops the visibility
		// toggles below from showing the address views again.
		if (!TextUtils.isEmpty(orderid)) {
			return;
		}
		// A picked address is stored as one comma-joined preference value, which is read once and
		// then removed so a later resume does not apply it again.
		String chosen = PreferencesUtils.getString(context, "AddressLin");
		if (!TextUtils.isEmpty(chosen)) {
			// The limit of 4 keeps any commas inside the detail text: "7,Li,555,Road 1, Block 2"
			// gives the details "Road 1, Block 2".
			String[] address = chosen.split(",", 4);
			putAddress(address[0], address[1], address[2], address[3]);
			PreferencesUtils.removeData(context, "AddressLin");
		} else if (TextUtils.isEmpty(sOrder.getString("addressid"))
				&& userID().equals(PreferencesUtils.getString(context, TAConstant.AddressInvoice.AddressUserID))) {
			// The saved default address is filled in only when no address is chosen yet and its
			// stored user id equals the signed-in user's id.
			putAddress(PreferencesUtils.getString(context, TAConstant.AddressInvoice.AddressID),
					PreferencesUtils.getString(context, TAConstant.AddressInvoice.AddressName),
					PreferencesUtils.getString(context, TAConstant.AddressInvoice.AddressPhone),
					PreferencesUtils.getString(context, TAConstant.AddressInvoice.AddressDetails));
		}
		// With an address, the add button hides and the address panel shows; without one, the
		// reverse happens.
		boolean hasAddress = !TextUtils.isEmpty(sOrder.getString("addressid"));
		findViewById(R.id.order_add_shippingaddress_btn).setVisibility(hasAddress ? View.GONE : View.VISIBLE);
		findViewById(R.id.order_add_shippingaddress_layout).setVisibility(hasAddress ? View.VISIBLE : View.GONE);
		((TextView) findViewById(R.id.order_add_shippingaddress_name)).setText("收货人：" + sOrder.getString("addressname"));
		((TextView) findViewById(R.id.order_add_shippingaddress_phone)).setText(sOrder.getString("addressphone"));
		((TextView) findViewById(R.id.order_add_shippingaddress_address)).setText("收货地址：" + sOrder.getString("addressdetails"));
	}

	private void putAddress(String id, String name, String phone, String details) {
		sOrder.putString("addressid", id);
		sOrder.putString("addressname", name);
		sOrder.putString("addressphone", phone);
		sOrder.putString("addressdetails", details);
	}

	/** 发票：选好的发票优先，否则用该用户的默认发票，都没有时不开发票 */
	private void showInvoice() {
		// The test is containsKey rather than an empty check, so once any invoice key is present,
		// even an empty one, the user's default is not applied again.
		if (!sOrder.containsKey("invoiceid")
				&& userID().equals(PreferencesUtils.getString(context, TAConstant.AddressInvoice.InvoiceUserID))) {
			sOrder.putString("invoiceid", PreferencesUtils.getString(context, TAConstant.AddressInvoice.InvoiceID));
			sOrder.putString("invoice", PreferencesUtils.getString(context, TAConstant.AddressInvoice.InvoiceTitle));
		}
		// A missing or empty title is shown as no invoice.
		String invoice = sOrder.getString("invoice");
		((TextView) findViewById(R.id.order_add_invoice_invoicetext)).setText(TextUtils.isEmpty(invoice) ? "不开发票" : invoice);
	}

	private void showCoupon() {
		// parseMoney gives -1 for a missing or non-numeric value, so only a positive amount counts
		// as a coupon, and "0" is shown as no coupon used.
		float coupon = parseMoney(sOrder.getString(TAConstant.CouponsInfo.Vdenomination));
		mCouponText.setText(coupon > 0 ? "抵扣" + sOrder.getString(TAConstant.CouponsInfo.Vdenomination) + "元" : "不使用优惠券");
		showPayable();
	}

	/**
	 * 应付金额：调用方给出的总价(allprice，已含会员折扣)按数量折算，减去优惠券，最少为0。
	 * 总价不是数字时(如议价商品)原样显示。
	 */
	private void showPayable() {
		String payable = getPayable();
		// A non-numeric total, such as a negotiated price, is shown as given and without the
		// currency sign.
		mPayable.setText("实付款：" + (payable != null ? "¥" + payable : sOrder.getString("allprice")));
	}

	/** 应付金额(两位小数)；总价不是数字时为 null */
	private String getPayable() {
		float allprice = parseMoney(sOrder.getString("allprice"));
		if (allprice < 0) {
			return null;
		}
		// allprice covers the opening quantity, so it is divided per item and then scaled. A total
		// of 200 for 2 items at count 3 gives 300, and a 50 coupon leaves 250.00. getFirstNum is
		// at least 1, so the division cannot be by zero.
		float total = allprice / getFirstNum() * getNum();
		float coupon = parseMoney(sOrder.getString(TAConstant.CouponsInfo.Vdenomination));
		if (coupon > 0) {
			// The floor at zero keeps a coupon larger than the total from making the amount
			// negative.
			total = Math.max(0, total - coupon);
		}
		// %.2f rounds to two decimals, so 33.333 gives "33.33".
		return String.format("%.2f", total);
	}

	/** 打开时的数量 */
	private int getFirstNum() {
		try {
			// num holds the opening quantity from the caller. A value of 0 or below becomes 1, and
			// a missing or non-numeric value is caught below and also gives 1.
			return Math.max(1, Integer.parseInt(sOrder.getString("num")));
		} catch (NumberFormatException e) {
			return 1;
		}
	}

	/** 当前数量 */
	private int getNum() {
		// count exists only after changeNum stores it, so a fresh sOrder starts at the opening
		// quantity.
		return sOrder.getInt("count", getFirstNum());
	}

	/**
	 * 改变数量：最少1件，最多为库存(抢购商品为 TAApplication.repertoryNum，其他为 discount)
	 */
	private void changeNum(int add) {
		int num = getNum() + add;
		// ordertype "1" takes its stock from TAApplication.repertoryNum; every other type takes it
		// from the discount entry.
		String stock = "1".equals(sOrder.getString("ordertype")) ? TAApplication.repertoryNum : sOrder.getString("discount");
		// Going below one is ignored without any message.
		if (num < 1) {
			return;
		}
		try {
			// A null or non-numeric stock throws here and is caught, which leaves the count
			// unlimited. With stock "3" and count 3, adding one gives 4 and shows the out-of-stock
			// toast.
			if (num > Integer.parseInt(stock)) {
				showShortToast("库存不足");
				return;
			}
		} catch (NumberFormatException e) {
			// 没有库存数时不限制
		}
		// Storing the count in sOrder lets it survive a reopened page and be sent as num on
		// submit.
		sOrder.putInt("count", num);
		mNum.setText(num + "");
		showPayable();
	}

	/** 取出金额中的数字，如"¥1,200.50"为1200.5；没有数字时为-1 */
	private float parseMoney(String money) {
		if (money == null) {
			return -1;
		}
		try {
			// Every character except digits and dots is removed, so a minus sign is dropped too
			// and "-5" reads as 5. Text without digits leaves an empty string, and "1.2.3" keeps
			// two dots; both fail to parse and give -1.
			return Float.parseFloat(money.replaceAll("[^0-9.]", ""));
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	private void showPayType() {
		int[] ids = { R.id.order_alipaybtn, R.id.order_upmpbtn, R.id.order_wxbtn, R.id.order_Offlinebtn };
		String[] types = { PAY_ALIPAY, PAY_UPMP, PAY_WX, PAY_OFFLINE };
		// ids and types are parallel arrays: the button whose code equals payType gets the
		// highlight colors, and the others get the plain ones.
		for (int i = 0; i < ids.length; i++) {
			TextView btn = (TextView) findViewById(ids[i]);
			boolean chosen = types[i].equals(payType);
			btn.setBackgroundColor(chosen ? 0xFF8B1A1A : 0xFFE0E0E0);
			btn.setTextColor(chosen ? 0xFFFFFFFF : 0xFF333333);
		}
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.order_backbtn:
				finish();
				break;
			case R.id.order_numreduction:
				changeNum(-1);
				break;
			case R.id.order_numadd:
				changeNum(1);
				break;
			case R.id.order_add_shippingaddress_btn:
			case R.id.order_add_shippingaddress_layout:
				PreferencesUtils.putString(context, "address", "1");// 地址列表点选后回到确认订单
				startActivity(SelectAddressActivity.class);
				break;
			case R.id.order_invoice_layout:
				PreferencesUtils.putString(context, "invoice", "1");// 发票列表点选后回到确认订单
				startActivity(SelectInvoiceActivity.class);
				break;
			case R.id.order_usecoupons_layout:
				// The coupon list is fetched once and later taps reuse it. If the reply was not a
				// success, coupons stays null and the next tap asks again.
				if (coupons == null) {
					loadCoupons();
				} else {
					showCouponsDialog();
				}
				break;
			case R.id.order_alipaybtn:
				payType = PAY_ALIPAY;
				showPayType();
				break;
			case R.id.order_upmpbtn:
				payType = PAY_UPMP;
				showPayType();
				break;
			case R.id.order_wxbtn:
				payType = PAY_WX;
				showPayType();
				break;
			case R.id.order_Offlinebtn:
				payType = PAY_OFFLINE;
				showPayType();
				break;
			case R.id.order_paybtn:
				submitOrder();
				break;
			}
		}
	};

	/** 查询未使用的优惠券 */
	private void loadCoupons() {
		// The dialog is dismissed in onSuccessCallBack2 or onFailureCallBack2 under request code
		// 102.
		showLoadingDialog("正在查询优惠券...");
		String time = time();
		// The signed string covers act, status, userid and timestamp in that order; type, pagesize
		// and pageno are sent but not signed.
		String stract = "act=23001&status=0&userid=" + userID() + "&timestamp=" + time;
		RequestParams params = new RequestParams();
		params.addBodyParameter("act", "23001");
		params.addBodyParameter("userid", userID());
		params.addBodyParameter("status", "0");
		params.addBodyParameter("type", "0");
		// Only the first page, with up to 100 unused coupons, is requested.
		params.addBodyParameter("pagesize", "100");
		params.addBodyParameter("pageno", "1");
		params.addBodyParameter("timestamp", time);
		params.addBodyParameter("signature", SmallFunction.encryptionVooda(stract, "SIGN_KEY_PLACEHOLDER"));
		HttpAsyncTask.post(context, 102, params, "http://203.0.113.10:8009/Start.aspx", false, null, this);
	}

	private void showCouponsDialog() {
		if (ListUtils.getSize(coupons) == 0) {
			showShortToast("暂无可用的优惠券");
			return;
		}
		// Slot 0 holds the no-coupon choice, so coupon i sits at slot i + 1, and a tap on slot 2
		// selects coupons.get(1).
		String[] items = new String[coupons.size() + 1];
		items[0] = "不使用优惠券";
		for (int i = 0; i < coupons.size(); i++) {
			items[i + 1] = coupons.get(i).getVdenomination() + "元优惠券";
		}
		new AlertDialog.Builder(context).setTitle("选择优惠券").setItems(items, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Removing both keys brings the total back to the undiscounted amount and submits
				// an empty vid.
				if (which == 0) {
					sOrder.remove(TAConstant.CouponsInfo.Vid);
					sOrder.remove(TAConstant.CouponsInfo.Vdenomination);
				} else {
					sOrder.putString(TAConstant.CouponsInfo.Vid, coupons.get(which - 1).getVid());
					sOrder.putString(TAConstant.CouponsInfo.Vdenomination, coupons.get(which - 1).getVdenomination());
				}
				showCoupon();
			}
		}).show();
	}

	/** 提交订单(决定付款) */
	private void submitOrder() {
		// Only a new order needs an address; an existing order is paid without choosing one.
		if (TextUtils.isEmpty(orderid) && TextUtils.isEmpty(sOrder.getString("addressid"))) {
			showShortToast("请选择收货地址");
			return;
		}
		showLoadingDialog("正在提交订单...");
		String time = time();
		// As in the coupon query, only act, userid and timestamp are signed, and the other fields
		// travel unsigned.
		String signature = "act=41001&userid=" + userID() + "&timestamp=" + time;
		RequestParams params = new RequestParams();
		params.addBodyParameter("act", "41001");
		params.addBodyParameter("userid", userID());
		params.addBodyParameter("orderid", TextUtils.isEmpty(orderid) ? "" : orderid);
		// nonNull turns missing bundle entries into empty strings, so every field is sent with
		// some value.
		params.addBodyParameter("cartid", nonNull(sOrder.getString("id")));
		params.addBodyParameter("productid", nonNull(sOrder.getString("productid")));
		params.addBodyParameter("num", getNum() + "");
		params.addBodyParameter("ordertype", nonNull(sOrder.getString("ordertype")));
		params.addBodyParameter("cartnum", nonNull(sOrder.getString("cartnum")));
		params.addBodyParameter("addressid", nonNull(sOrder.getString("addressid")));
		params.addBodyParameter("invoiceid", nonNull(sOrder.getString("invoiceid")));
		params.addBodyParameter("vid", nonNull(sOrder.getString(TAConstant.CouponsInfo.Vid)));
		params.addBodyParameter("remark", mLeaveWords.getText().toString());
		params.addBodyParameter("paytype", payType);
		// Sends the computed payable amount, or an empty string when the total is not numeric.
		params.addBodyParameter("allprice", nonNull(getPayable()));
		params.addBodyParameter("timestamp", time);
		params.addBodyParameter("signature", SmallFunction.encryptionVooda(signature, "SIGN_KEY_PLACEHOLDER"));
		HttpAsyncTask.post(context, 101, params, "http://203.0.113.10:8009/Start.aspx", false, null, this);
	}

	private String nonNull(String value) {
		return value == null ? "" : value;
	}

	@Override
	public <T> void onSuccessCallBack2(int reqCode, ResponseInfo<T> result) {
		super.onSuccessCallBack2(reqCode, result);
		// The request code separates the submission reply (101) from the coupon reply (102).
		if (reqCode == 101) {
			dismissLoadingDialog();
			String str = result.result.toString();
			System.out.println(str);
			if (SmallFunction.getHttpBackString(str, "Code").equals("1")) {
				// A new order takes its orderid from the reply's Data, and an existing order keeps
				// its own.
				orderSubmitted(TextUtils.isEmpty(orderid) ? SmallFunction.getSecondHttpBackString(str, "Data", "orderid") : orderid);
			} else {
				String msg = SmallFunction.getHttpBackString(str, "Msg");
				// Uses a generic failure text when the reply carries no message.
				showShortToast(TextUtils.isEmpty(msg) ? "提交订单失败" : msg);
			}
		} else if (reqCode == 102) {
			dismissLoadingDialog();
			String str = result.result.toString();
			System.out.println(str);
			if (SmallFunction.getHttpBackString(str, "Code").equals("1")) {
				Type type = new TypeToken<List<CouponsInfo>>() {
				}.getType();
				coupons = SmallFunction.NewlistKeyMaps(str, "Data", "voucherslist", type);
			}
			// Called whatever the reply code, so every tap ends in showCouponsDialog and its empty
			// check.
			showCouponsDialog();
		}
	}

	/**
	 * 订单已提交：线下转账去填写转账信息；在线支付没有可用的支付服务，订单保持待付款，转到待付款订单列表
	 */
	private void orderSubmitted(String newOrderid) {
		// id is the cart row; an order made straight from a product page has none, so nothing is
		// removed.
		if (!TextUtils.isEmpty(sOrder.getString("id"))) {
			// 购物车中的商品已下单：设备上的购物车也去掉这一行，回到首页时重新读取购物车
			new AssetDatabaseOpenHelper(context, "db_weather.db").deleteLineData(sOrder.getString("id"));
			TAApplication.isLoadCart = true;
		}
		if (PAY_OFFLINE.equals(payType)) {
			Intent intent = new Intent(context, ChanneOfflineActivity.class);
			intent.putExtra("orderid", newOrderid);
			startActivity(intent);
		} else {
			showShortToast("订单已提交，尚未付款");
			Intent intent = new Intent(context, MyOrderActivity.class);
			intent.putExtra(TAConstant.MyOrderSwitch.MYORDERSWITCH, TAConstant.MyOrderSwitch.WAIT_PAYMENT);
			startActivity(intent);
		}
		// Finishing after either path keeps the back button from returning to an order that was
		// already submitted.
		finish();
	}

	@Override
	public void onFailureCallBack2(int reqCode, HttpException error, String msg) {
		super.onFailureCallBack2(reqCode, error, msg);
		// Both requests opened the loading dialog, so both must dismiss it here; other codes are
		// ignored in this method.
		if (reqCode == 101 || reqCode == 102) {
			dismissLoadingDialog();
			showShortToast("网络不给力");
		}
	}
}

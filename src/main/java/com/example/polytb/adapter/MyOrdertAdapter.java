/*
 * Binds one order per row in the user's order list. The whole adapter is fixed at construction
 * into one of four modes held in JUDGE: awaiting payment, awaiting receipt, finished or returned.
 * getView inflates or reuses a row through ViewHolder and fills texts and prices for that mode;
 * disposeStatus and setStatus then relabel or hide the three buttons, and the click listeners read
 * the same mode to pick which activity to start. In awaiting-payment mode, setDate subtracts each
 * order's creation time from the server time given to the constructor, and formatMinuteString
 * renders what is left as a countdown. The host screen receives service-button taps through the
 * CancelOrderable callback registered with setCancelOrderable.
 */
package com.example.polytb.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.trinea.android.common.util.DateUtils;
import cn.trinea.android.common.util.ToastUtils;

import com.example.polytb.R;
import com.example.polytb.activity.ApplyRefundGoodsActivity;
import com.example.polytb.activity.ConfirmOrderActivity;
import com.example.polytb.activity.ProductDetailsActivity;
import com.example.polytb.dialog.FlippingLoadingDialog;
import com.example.polytb.model.MyOrderInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MyOrdertAdapter extends BaseAdapter{

	protected FlippingLoadingDialog mLoadingDialog;
	private final int JUDGE_WAIT_PAYMENT = 1;//待付款
	private final int JUDGE_WAIT_RECEIVING = 2;//待收货
	private final int JUDGE_ALREADY_FINISH = 3;//已完成
	private final int JUDGE_RETURNED_GOODS =4;//退换 
	private Context mContext;
	private String userID;
	/**
	 * The same list object the constructor receives; setListALL appends to it in place.
	 */
	public List<MyOrderInfo> mList;
	/**
	 * Mode shared by every row of this adapter; the values 1 to 4 match the JUDGE_ constants, and
	 * getView, disposeStatus and each click listener branch on it.
	 */
	private int JUDGE;
	/**
	 * Server time string in the yyyy-MM-dd HH:mm:ss form that setDate parses; when it is empty,
	 * awaiting-payment rows get no countdown text.
	 */
	private String date;
	
	public MyOrdertAdapter(Context mContext,List<MyOrderInfo> list,int judge,String userid,String serviceDate) {
		super();
		this.mContext = mContext;
		this.mList = list;
		this.JUDGE = judge;
		this.userID = userid;
		this.date = serviceDate;
	}
	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		// A null convertView means no row is being recycled, so the layout is inflated and its
		// child views are cached in a ViewHolder stored as the tag; recycled rows skip every
		// findViewById call.
		if(convertView == null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.fragment_myorder_list, null );
			viewHolder = new ViewHolder();
			viewHolder.avatarImg = (ImageView) convertView.findViewById(R.id.myorder_list_avatarimg);
			viewHolder.orderid =(TextView) convertView.findViewById(R.id.myorder_list_orderid);//订单号
			viewHolder.status =(TextView) convertView.findViewById(R.id.myorder_list_status);//状态
			viewHolder.productName =(TextView) convertView.findViewById(R.id.myorder_list_productname);//产品名称
			viewHolder.productNumber =(TextView) convertView.findViewById(R.id.myorder_list_productnumber);//产品数量
			viewHolder.productPrice =(TextView) convertView.findViewById(R.id.myorder_list_productprice);//产品价格
			viewHolder.productAllPrice =(TextView) convertView.findViewById(R.id.myorder_list_productallprice);//产品总价
			viewHolder.cancelOrder =(Button) convertView.findViewById(R.id.myorder_list_cancelorder);
			viewHolder.payment =(Button) convertView.findViewById(R.id.myorder_list_payment);
			viewHolder.contactCustomerServices =(Button) convertView.findViewById(R.id.myorder_list_contactcustomerservices);
			viewHolder.date =(TextView) convertView.findViewById(R.id.myorder_list_date);
			viewHolder.surplusprice =(TextView) convertView.findViewById(R.id.myorder_list_surplusprice);//剩余价格
			viewHolder.myorder_list_total_layout =(LinearLayout) convertView.findViewById(R.id.myorder_list_total_layout);//总计价格的控件的布局
			viewHolder.myorder_list_total_price =(TextView) convertView.findViewById(R.id.myorder_list_total_price);//总计价格
			viewHolder.myorder_list_productall_layout =(LinearLayout) convertView.findViewById(R.id.myorder_list_productall_layout);
			viewHolder.myorder_list_service =(Button) convertView.findViewById(R.id.myorder_list_service);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final MyOrderInfo info = mList.get(position);
			// Outside returned-goods mode (4), the order number gets a prefix chosen by order
			// type: "0" normal, "1" flash sale, "2" famous-teacher, "3" offline; any other code
			// leaves the view's text as it was.
			if(JUDGE != 4){
				if (info.getOrdertype().equals("0")) {
					viewHolder.orderid.setText("订单号："+info.getOrderid());
				}else if(info.getOrdertype().equals("1")){
					viewHolder.orderid.setText("抢购订单号："+info.getOrderid());
				}else if(info.getOrdertype().equals("2")){
					//名师订单号
					viewHolder.orderid.setText("名师订单号："+info.getOrderid());
				} else if(info.getOrdertype().equals("3")){
					//线下订单号
					viewHolder.orderid.setText("线下订单号："+info.getOrderid());
				}
			}
		viewHolder.status.setText(mList.get(position).getOrdName());
		viewHolder.productName.setText(mList.get(position).getPname());
		viewHolder.productNumber.setText("数量：x"+mList.get(position).getPnum());
			if (JUDGE == JUDGE_WAIT_PAYMENT) {
				//订单失效时间
				if (!TextUtils.isEmpty(date)) {
					// Offline orders ("3") show the service button and a blank countdown; other
					// types get the minutes left from setDate via formatMinuteString, e.g. 100
					// elapsed leaves 80, shown as "1".
					if (mList.get(position).getOrdertype().equals("3")) {
						viewHolder.myorder_list_service.setVisibility(View.VISIBLE);
						viewHolder.date.setText("");
					}else {
						viewHolder.myorder_list_service.setVisibility(View.GONE);
						viewHolder.date.setText(new StringBuilder(formatMinuteString(Long.valueOf(setDate(info.getCreatetime(), info.getOrdertype())).longValue(), info.getOrdertype())).append("分钟后订单失效").toString());//订单失效时间
					}
				}
									// Awaiting-payment prices: category "4" shows the
									// price-section string as its price and reveals the total only
									// when isProsection is "1"; other categories show the original
									// price and the total.
									viewHolder.myorder_list_productall_layout.setVisibility(View.GONE);
								if(mList.get(position).getPcategory().equals("4")){
									viewHolder.productPrice.setText(mList.get(position).getStrprosection());
										if(mList.get(position).getIsProsection().equals("1")){
											viewHolder.myorder_list_total_price.setVisibility(View.VISIBLE);
											viewHolder.myorder_list_total_price.setText("¥"+mList.get(position).getOtotalprice());
										}else{
											viewHolder.myorder_list_total_price.setVisibility(View.GONE);
										}
								}else{
									viewHolder.myorder_list_total_price.setVisibility(View.VISIBLE);
									viewHolder.myorder_list_total_price.setText("¥"+mList.get(position).getOtotalprice());
									viewHolder.productPrice.setText("¥"+mList.get(position).getOriginalprice());
								}
		}
		//付款价格判断
		if(JUDGE == JUDGE_WAIT_RECEIVING ){
			if(Float.valueOf(info.getOtotalprice())>5000){
				if(Float.valueOf(info.getPayactual())<Float.valueOf(info.getOtotalprice())){
					viewHolder.productAllPrice.setText("￥"+Float.valueOf(info.getPayactual()));
					viewHolder.surplusprice.setText("剩余应付：￥"+(Float.valueOf(info.getOtotalprice())-Float.valueOf(info.getPayactual())));
				}else{
					viewHolder.surplusprice.setText("");
					viewHolder.productAllPrice.setText("￥"+info.getOtotalprice());
				}
			}else{
				viewHolder.surplusprice.setText("");
				viewHolder.productAllPrice.setText("￥"+info.getOtotalprice());
			}
			viewHolder.productPrice.setText("¥"+mList.get(position).getOriginalprice());
			viewHolder.myorder_list_total_price.setText("¥"+mList.get(position).getOtotalprice());
			viewHolder.productAllPrice.setText("¥"+mList.get(position).getPayactual());
		}else if(JUDGE == JUDGE_ALREADY_FINISH ){//已完成
			viewHolder.productPrice.setText("¥"+mList.get(position).getOriginalprice());
			viewHolder.productAllPrice.setText("¥"+mList.get(position).getPayactual());
			viewHolder.myorder_list_total_price.setText("¥"+mList.get(position).getOtotalprice());
		}
		// The image path is appended to a fixed host prefix and loaded asynchronously by the
		// Universal Image Loader singleton.
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage("http://img.shop.example" + mList.get(position).getPimg(), viewHolder.avatarImg);
		// Button labels and visibility depend only on the mode and, in awaiting-receipt mode, on
		// the order's status name.
		disposeStatus(viewHolder,position);
		//图片点击跳转到详细界面
		viewHolder.avatarImg.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,ProductDetailsActivity.class);
				// Teacher orders ("2") pass the product id to the detail screen under "spid"; all
				// other types use "id".
				if(info.getOrdertype().equals("2")){
					intent.putExtra("spid", info.getPid());
				}else{
					intent.putExtra("id", info.getPid());
				}
				mContext.startActivity(intent);
			}
		});
		//按钮
		final ViewHolder holderRef = viewHolder;
		viewHolder.payment.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each branch builds an Intent from this row's order; modes with no case, such as
				// 4, make the button do nothing.
				switch (JUDGE) {
				case JUDGE_WAIT_PAYMENT:
						Intent order = new Intent(mContext,ConfirmOrderActivity.class);
						Bundle bundle = new Bundle();
						// The Bundle hands ConfirmOrderActivity the product fields under fixed
						// keys, with an empty "id" and the price prefixed with ¥. "cartnum" is
						// fixed at "1", and orderid and ordertype travel as plain extras.
						bundle.putString("id", "");
						bundle.putString("productid", info.getPid());
						bundle.putString("image", info.getPimg());
						bundle.putString("productname", info.getPname());
						bundle.putString("price", "¥"+info.getPprice());
						bundle.putString("num", info.getPnum());
						bundle.putString("allprice", info.getOtotalprice());
						order.putExtras(bundle);
						order.putExtra("cartnum", "1");
						order.putExtra("orderid", info.getOrderid());
						order.putExtra("ordertype", info.getOrdertype());
						mContext.startActivity(order);
					break;
				case JUDGE_WAIT_RECEIVING:
					// The label setStatus gave the button tells the cases apart at click time:
					// "确认收货" (set for shipped orders) does nothing here, while any other label
					// opens the return form with the order id and quantity.
					if (!holderRef.payment.getText().toString().trim().equals("确认收货")) {
						Intent  newRuturn = new Intent(mContext,ApplyRefundGoodsActivity.class);
						newRuturn.putExtra("orderid", mList.get(position).getOrderid());
						newRuturn.putExtra("pronum", mList.get(position).getPnum());
						mContext.startActivity(newRuturn);
					}
					break;
				case JUDGE_ALREADY_FINISH:
					Intent  refYundgoods = new Intent(mContext,ApplyRefundGoodsActivity.class);
					refYundgoods.putExtra("orderid", mList.get(position).getOrderid());
					refYundgoods.putExtra("pronum", mList.get(position).getPnum());
					mContext.startActivity(refYundgoods);
					break;
				}
			}
		});
		viewHolder.cancelOrder.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Receiving and finished modes only toast that logistics can't be viewed yet;
				// other modes ignore the click.
				switch (JUDGE) {
				case JUDGE_WAIT_RECEIVING:
					ToastUtils.show(mContext, "暂时查看不了物流");
					break;
				case JUDGE_ALREADY_FINISH:
					ToastUtils.show(mContext, "暂时查看不了物流");
					break;
				}
			}
		});
		viewHolder.myorder_list_service.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Sends the row position and the current text of the total-price view to the
				// callback from setCancelOrderable, which has to be registered before the service
				// button is tapped.
				mCancelOrderable.contactService(position, holderRef.myorder_list_total_price.getText().toString());
			}
		});
		return convertView;
	}
		/**
		 * 格式化剩余时间（线下订单为"时"+分钟，其他为分钟）
		 * @param longValue 剩余秒数
		 * @param type 订单类型
		 */
		public String formatMinuteString(long longValue,String type) {
	        // For offline type "3", the seconds split into hours and minutes: 5400 gives 1 hour 30
	        // minutes, "1时30", and 172800 gives "48时0". Under one hour only the minutes are
	        // returned, such as "45".
	        String dateString = "0";
			if(type.equals("3")){//线下
				 int hour = (int) longValue / 3600;
		        int minute = (int) ((longValue - hour * 3600) / 60);
		        if(hour > 0 && minute > 0){
		        	dateString = hour+"时"+minute;
		        }else if(hour > 0 && minute <= 0){
		        	dateString = hour+"时"+"0";
		        }else if(hour <= 0){
		        	dateString = minute+"";
		        }
			}else{//线上
		        // longValue/60 is integer division before Math.round: 60 to 119 print "1", under 60
		        // the result stays "0".
		        if (Math.round(longValue/60) > 1){
		        	dateString =Math.round(longValue/60)+""; 
		        }else if (Math.round(longValue/60) > 0 && Math.round(longValue/60) <= 1){
		        	dateString ="1";
		        }else if (Math.round(longValue/60) < 0){
		        	dateString ="0";
		        }
			}
	        return dateString;
	}

		/**
			 * 格式化时间
			 * @param longValue 秒数
			 */
			public String formatDateString(long longValue) {
		        // Splits seconds into zero-padded hh:mm:ss; e.g. 3725 gives 1 h, 2 min, 5 s, so
		        // "01:02:05". Hours above 9 get no padding, so 100 hours prints as "100".
		        String dateString = "";
		        if (longValue > 3600){
		            int hour = (int)(longValue / 3600);
		            int minute = (int)((longValue - hour * 3600) / 60);
		            int second = (int)(longValue - hour * 3600 - minute * 60);
		            if (hour > 9){
		                if (minute > 9){
		                    if (second > 9)
		                        dateString = hour + ":" + minute + ":" + second;
		                    else
		                        dateString = hour + ":" + minute + ":0" + second;
		                }else{
		                    if (second > 9)
		                        dateString = hour + ":0" + minute + ":" + second;
		                    else
		                        dateString = hour + ":0" + minute + ":0" + second;
		                }
		            }else{
		                if (minute > 9){
		                    if (second > 9)
		                        dateString = "0" + hour + ":" + minute + ":" + second;
		                    else
		                        dateString = "0" + hour + ":" + minute + ":0" + second;
		                }else{
		                    if (second > 9)
		                        dateString = "0" + hour + ":0" + minute + ":" + second;
		                    else
		                        dateString = "0" + hour + ":0" + minute + ":0" + second;
		                }
		            }
		        }
		        else if (longValue < 3600 && longValue > 60)
		        {
		            int minute = (int)(longValue / 60);
		            int second = (int)(longValue - minute * 60);
		            if (minute > 9){
		                if (second > 9)
		                    dateString = "00:" + minute + ":" + second;
		                else
		                    dateString = "00:" + minute + ":0" + second;
		            }else{
		                if (second > 9)
		                    dateString = "00:0" + minute + ":" + second;
		                else
		                    dateString = "00:0" + minute + ":0" + second;
		            }
		        }
		        else if(longValue < 60 && longValue > 0){
		            if (longValue > 9)
		                dateString = "00:00:" + longValue;
		            else
		                dateString = "00:00:0" + longValue;
		        }
		        // Exactly 3600, exactly 60, zero and negative values match none of the three
		        // ranges and come back as the empty string.
		        return dateString;
	}
	
		private void disposeStatus(ViewHolder viewHolder,int position){
		// Passes the mode unchanged to setStatus; a JUDGE outside 1 to 4 leaves the buttons as the
		// layout or a recycled row had them.
		switch (JUDGE) {
		case JUDGE_WAIT_PAYMENT:
			setStatus(viewHolder, JUDGE_WAIT_PAYMENT,position);
			break;
		case JUDGE_WAIT_RECEIVING:
			setStatus(viewHolder, JUDGE_WAIT_RECEIVING,position);
			break;
		case JUDGE_ALREADY_FINISH:
			setStatus(viewHolder, JUDGE_ALREADY_FINISH,position);
			break;
		case JUDGE_RETURNED_GOODS:
			setStatus(viewHolder, JUDGE_RETURNED_GOODS,position);
			break;
		}
	}
	/**
	 * Caches a row's child views so a recycled row is rebound without searching its hierarchy
	 * again; there is one instance per inflated row, kept in the row's tag.
	 */
	class ViewHolder{
		TextView orderid;//订单号
		TextView status;//状态
		TextView productName;//产品名称
		TextView productNumber;//产品数量
		TextView productPrice;//产品价格
		TextView productAllPrice;//产品总价
		TextView myorder_list_total_price;
		Button cancelOrder;
		Button payment;
		Button contactCustomerServices;
		ImageView avatarImg;
		TextView date;//订单失效时间
		TextView surplusprice;
		LinearLayout myorder_list_total_layout,myorder_list_productall_layout;
		Button myorder_list_service;
	}
	public void setStatus(ViewHolder viewHolder,int i,final int position){
		// Only the awaiting-receipt branch reads the order: status name "已发货" (shipped) makes the
		// main button a confirm-receipt label, and anything else makes it a return request.
		// Branches hide views but never show them again, which holds because all rows of one
		// adapter share a mode.
		final MyOrderInfo info = mList.get(position);
		if (i == JUDGE_WAIT_PAYMENT){
			viewHolder.cancelOrder.setText("取消订单");
			viewHolder.payment.setText("去支付");
			viewHolder.contactCustomerServices.setText("联系客服");
			viewHolder.payment.setTextColor(mContext.getResources().getColor(R.color.mall_text_switch));
			
		}else if (i == JUDGE_WAIT_RECEIVING){
			if (!info.getOrdName().equals("已发货")) {
				viewHolder.payment.setText("申请退货");
			}else {
				viewHolder.payment.setText("确认收货");
			}
			viewHolder.cancelOrder.setVisibility(View.GONE);
			viewHolder.contactCustomerServices.setText("联系客服");
			viewHolder.payment.setTextColor(mContext.getResources().getColor(R.color.mall_text_switch));
		}else if(i == JUDGE_ALREADY_FINISH){
			viewHolder.cancelOrder.setVisibility(View.GONE);
			viewHolder.payment.setText("申请退货");
			viewHolder.contactCustomerServices.setText("联系客服");
			viewHolder.payment.setTextColor(mContext.getResources().getColor(R.color.mall_text_switch));
		}else if (i == JUDGE_RETURNED_GOODS){
			viewHolder.cancelOrder.setVisibility(View.GONE);
			viewHolder.payment.setVisibility(View.GONE);
			viewHolder.contactCustomerServices.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Implemented by the host to handle the service button; the second argument carries the row's
	 * total-price text.
	 */
	public interface CancelOrderable{
		public void contactService(int position,String date);
	}
	private CancelOrderable mCancelOrderable;
	public void setCancelOrderable(CancelOrderable cancelOrderable){
		mCancelOrderable = cancelOrderable;
	}
	
	private long setDate(String time,String orderType){
		 // Elapsed time is server time minus creation time, both parsed with one pattern. The
		 // window is 172800 for offline orders and 180 otherwise, and the method returns what is
		 // left of it, or 0 once elapsed exceeds it; e.g. elapsed 100 on a normal order gives 80.
		 long longTime = DateUtils.formatStrToLong(date,"yyyy-MM-dd HH:mm:ss")-DateUtils.formatStrToLong(time,"yyyy-MM-dd HH:mm:ss");
		 long second = 0;
		 System.out.println(longTime+"order");
		 if(orderType.equals("3")){
			 if(longTime <= 172800){
				 second = 172800-longTime;
			 }
		 }else{
			 if(longTime <= 180){
				 second = 180-longTime;
			 }
		 }
		return second;
	}
	
	/**
	 * 追加全部list
	 * @param list
	 */
	public void setListALL(List<MyOrderInfo> list){
		// Appends to the list shared with the caller. The method does not call
		// notifyDataSetChanged, so the list view keeps its old rows until the caller does.
		mList.addAll(list);
	}
}

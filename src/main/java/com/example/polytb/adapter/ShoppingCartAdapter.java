/*
 * Binds shopping-cart items to swipeable list rows, each a SlideView wrapping the inflated item
 * layout, and handles the row's buttons. A quantity tap changes the item's num and the row text,
 * recomputes the shown total with getAllPrice, and reports the new count through updateListener. A
 * delete tap records the row position and opens a confirmation dialog. Confirming calls
 * deleteListener, removes the item and refreshes the list. The checkout button starts
 * ConfirmOrderActivity for one item, and the image opens ProductDetailsActivity.
 * setCartDeleteListener must be called before any quantity tap or confirmed delete, because
 * mListener is used without a null check.
 */
package com.example.polytb.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.trinea.android.common.util.DialogUtil;
import cn.trinea.android.common.util.ToastUtils;

import com.example.polytb.R;
import com.example.polytb.TAApplication;
import com.example.polytb.activity.ConfirmOrderActivity;
import com.example.polytb.activity.ProductDetailsActivity;
import com.example.polytb.activity.ShoppingCartActivity;
import com.example.polytb.deletelistview.ListViewDel;
import com.example.polytb.deletelistview.MessageItem;
import com.example.polytb.deletelistview.SlideView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ShoppingCartAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	/**
	 * After construction this is the caller's own list object, so removals done here also change
	 * it; getList hands back the same object.
	 */
	public List<MessageItem> mMessageItems = new ArrayList<MessageItem>();
	ImageLoader imageLoader = ImageLoader.getInstance();
	Activity mActivity;
	ShoppingCartActivity activity;

	/**
	 * The context is cast to ShoppingCartActivity, so it must be one, and that activity becomes
	 * every new row's slide listener. mactivity starts checkout and hosts the delete dialog.
	 */
	public ShoppingCartAdapter(Context context, Activity mactivity,
			ListViewDel listView, List<MessageItem> infoss) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.mActivity = mactivity;
		this.activity=(ShoppingCartActivity) context;
		this.mMessageItems = infoss;
	}

	public List<MessageItem> getList() {
		return mMessageItems;
	}

	@Override
	public int getCount() {
		return mMessageItems.size();
	}

	@Override
	public Object getItem(int position) {
		return mMessageItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// Any recycled view is a SlideView built in the branch below, with its ViewHolder stored
		// as the tag.
		SlideView slideView = (SlideView) convertView;
		ViewHolder holder;
		if (slideView == null) {
			View viewitem = inflater.inflate(R.layout.shoppingcart_list_item,
					null);
			slideView = new SlideView(context);
			slideView.setContentView(viewitem);
			holder = new ViewHolder(slideView);
			slideView.setOnSlideListener(activity);
			slideView.setTag(holder);
		} else {
			holder = (ViewHolder) slideView.getTag();
		}
		
		final MessageItem item = mMessageItems.get(position);
		// Pointing the item at its current row and shrinking it closes a slide left open by
		// whichever item used this row before.
		item.slideView = slideView;
		item.slideView.shrink();

		holder.product_name.setText(item.name);
		// Category "4" shows the plain price and hides the total. Other items show the discount
		// price and a total of discountprice × num × user discount ÷ 10; for example "100", "2"
		// and a discount of "8" give ¥160.00.
		if (item.pcategory.equals("4")) {
			holder.product_price.setText(item.price);
			holder.product_priceshow.setVisibility(View.GONE);
		} else {
			holder.product_priceshow.setVisibility(View.VISIBLE);
			holder.product_price.setText("¥" + item.discountprice);
			holder.product_priceshow.setText("¥"
					+ (String.format("%.2f", getAllPrice(item.discountprice,
							item.num))));
		}
		holder.product_num.setText(item.num);
		// The discount label is hidden only when the application discount is the literal text
		// "null".
		if (TAApplication.getDiscount().equals("null")) {
			holder.product_discount.setVisibility(View.GONE);
		} else {
			holder.product_discount.setText(TAApplication.getDiscount());
		}
		imageLoader.displayImage("http://img.shop.example" + item.imgurl,
				holder.product_img);

		holder.deleteHolder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tapped position goes into the shared num field, which the dialog's OK
				// handler reads to pick the item to delete.
				num = position;
				System.out.println(num + "num=" + item.id);
				DetermineWhetherTheLogin();
			}
		});
		
		final ViewHolder itemHolder = holder;
        holder.product_clearing.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only a discount price above zero allows checkout; otherwise a toast says the
				// item cannot be bought. A non-numeric discountprice makes Float.valueOf throw.
				if(Float.valueOf(item.discountprice)>0){
					Intent order = new Intent(context,
							ConfirmOrderActivity.class);
					Bundle bundle=new Bundle();
					bundle.putString("id", item.id);
					bundle.putString("productid", item.productid);
					bundle.putString("image", item.imgurl);
					bundle.putString("productname", item.name);
					bundle.putString("price", item.price);
					// Count and total come from the row's text, so they include quantity taps made
					// since the row was bound.
					bundle.putString("num",itemHolder.product_num.getText().toString());
					bundle.putString("discountprice", "¥"+item.discountprice);
					bundle.putString("discount", item.discount+"");
					bundle.putString("allprice", itemHolder.product_priceshow.getText().toString());
					order.putExtras(bundle);
					order.putExtra("cartnum", item.pcategory);
					// Items of type "0" order as type "0"; every other type orders as "2".
					order.putExtra("ordertype", item.type.equals("0")?"0":"2");
					mActivity.startActivity(order);
				}
				else{
					ToastUtils.show(context, "不可购买！");
				}
			}
		});
        
		holder.product_img.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent intent=new Intent(context,ProductDetailsActivity.class);
				// The product id travels under "id" for type "0" and under "spid" for other types.
				if(item.type.equals("0"))
					intent.putExtra("id", item.productid);
				else
					intent.putExtra("spid", item.productid);
				context.startActivity(intent);
				
			}
		});

		holder.product_numreduction.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The decrease stops at 1. Outside category "4" the total is recomputed from the
				// price text, and getAllPrice strips its leading "¥". Category "4" keeps its total
				// hidden, so only the count changes.
				if (!item.pcategory.equals("4")) {
					String numStr_two = itemHolder.product_num.getText()
							.toString();
					itemHolder.product_num
							.setText(NumberAndAddOrSubtract("1", numStr_two)
									+ "");
					item.num = NumberAndAddOrSubtract("1", numStr_two) + "";
					itemHolder.product_priceshow.setText("¥"+String
							.format("%.2f",
									getAllPrice(
											itemHolder.product_price.getText()
													.toString(),
											NumberAndAddOrSubtract("1",
													numStr_two) + "")));
					mListener.updateListener(item.id, itemHolder.product_num
							.getText().toString());
				} else {
					String numStr_two = itemHolder.product_num.getText()
							.toString();
					itemHolder.product_num
							.setText(NumberAndAddOrSubtract("1", numStr_two)
									+ "");
					item.num = NumberAndAddOrSubtract("1", numStr_two) + "";
					mListener.updateListener(item.id, itemHolder.product_num
							.getText().toString());
				}

			}
		});

		holder.product_numadd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!item.pcategory.equals("4")) {
					String numStr_two = itemHolder.product_num.getText()
							.toString();
					// item.discount is the upper limit here: the count grows only while below it,
					// else a toast reports insufficient stock. With a limit of "5", a count of 4
					// becomes 5 and a further tap leaves 5.
					if (Integer.valueOf(numStr_two) < Integer
							.valueOf(item.discount)) {
						itemHolder.product_num
								.setText(NumberAndAddOrSubtract("2", numStr_two)
										+ "");
						item.num = NumberAndAddOrSubtract("2", numStr_two)
								+ "";
						itemHolder.product_priceshow.setText("¥"+String
								.format("%.2f",
										getAllPrice(
												itemHolder.product_price.getText()
														.toString(),
												NumberAndAddOrSubtract("2",
														numStr_two) + "")));
						mListener.updateListener(item.id, itemHolder.product_num
								.getText().toString());
					} else {
						ToastUtils.show(context, "库存不足");
					}
				} else {
					if (Integer.valueOf(itemHolder.product_num.getText()
							.toString()) < Integer.valueOf(item.discount)) {
						// The same limit applies in category "4". item.num is set before the text,
						// and both are computed from the unchanged text, so they agree.
						item.num = NumberAndAddOrSubtract("2",
								itemHolder.product_num.getText().toString())
								+ "";
						itemHolder.product_num
								.setText(NumberAndAddOrSubtract("2",
										itemHolder.product_num.getText().toString())
										+ "");
						mListener.updateListener(item.id, itemHolder.product_num
								.getText().toString());
					} else {
						ToastUtils.show(context, "库存不足");
					}

				}
			}
		});
		return slideView;
	}

	/**
	 * Multiplies the unit price by the count and by the user's level discount divided by 10,
	 * dropping a leading "¥" first. So "¥50" or "50" with count 3 and discount "9" both give 135.
	 * An empty price string throws from substring.
	 */
	protected float getAllPrice(String price, String num) {
		float allprice;
		String prices = price.substring(0, 1);
		if (prices.equals("¥")) {
			allprice = Float.valueOf(price.substring(1, price.length()))
					* Integer.valueOf(num)
					* (Float.valueOf(TAApplication.getApplication()
							.getUserLevelIntegralInfo().getDiscount()) / 10);
		} else {
			allprice = Float.valueOf(price)
					* Integer.valueOf(num)
					* (Float.valueOf(TAApplication.getApplication()
							.getUserLevelIntegralInfo().getDiscount()) / 10);
		}
		return allprice;
	}

	// "1" decreases the count (never below 1), "2" increases it
	protected Integer NumberAndAddOrSubtract(String judgeNumber, String numStr) {
		// Any code other than "1" or "2" returns the count unchanged, and "2" leaves a count below
		// 1 as it is: ("1","1") gives 1, ("2","3") gives 4.
		int numAdd = Integer.valueOf(numStr).intValue();
		if (judgeNumber.equals("1") && numAdd > 1) {
			numAdd--;
		}
		if (judgeNumber.equals("2") && numAdd >= 1) {
			numAdd++;
		}

		return numAdd;

	}

	class ViewHolder {
		private ImageView product_img;
		private TextView product_name, product_price, product_discountPrice,
				product_num, product_discount, product_priceshow;
		private ImageView product_numreduction, product_numadd;
		private Button product_clearing;
		private ViewGroup deleteHolder;

		ViewHolder(View view) {
			product_img = (ImageView) view
					.findViewById(R.id.shoppingcart_list_img);
			product_name = (TextView) view
					.findViewById(R.id.shoppingcart_list_product_name);
			product_price = (TextView) view
					.findViewById(R.id.shoppingcart_list_product_price);
			product_num = (TextView) view
					.findViewById(R.id.shoppingcart_list_product_num);
			product_discountPrice = (TextView) view
					.findViewById(R.id.shoppingcart_list_product_discountprice);
			product_discount = (TextView) view
					.findViewById(R.id.shoppingcart_list_product_discount);
			product_priceshow = (TextView) view
					.findViewById(R.id.shoppingcart_list_product_priceshow);
			product_numreduction = (ImageView) view
					.findViewById(R.id.shoppingcart_list_product_numreduction);
			product_numadd = (ImageView) view
					.findViewById(R.id.shoppingcart_list_product_numadd);
			product_clearing = (Button) view
					.findViewById(R.id.shoppingcart_list_product_clearing);
			deleteHolder = (ViewGroup) view.findViewById(R.id.holder);
		}
	}

	/**
	 * The dialog is built once and reused; num is the position of the last row whose delete area
	 * was tapped.
	 */
	private Dialog logDialog;
	private int num;

	/**
	 * Inflates the confirmation layout, sets its question and OK text, and routes both buttons to
	 * clickListener before showing the dialog.
	 */
	private void DetermineWhetherTheLogin() {
		View logView = LayoutInflater.from(context).inflate(
				R.layout.dialog_login_layout, null);
		((TextView) logView.findViewById(R.id.dialog_login_text)).setText("确定要删除吗?");
		((TextView) logView.findViewById(R.id.dialog_login_ok)).setText("确定");
		logView.findViewById(R.id.dialog_login_ok).setOnClickListener(clickListener);
		logView.findViewById(R.id.dialog_login_cancel).setOnClickListener(clickListener);
		HideDialog(logView);
	}

	/**
	 * Only the first call builds the dialog from logView. Later calls reshow that same dialog, so
	 * the view passed then is not displayed.
	 */
	protected void HideDialog(View logView) {
		if (logDialog == null) {
			logDialog = DialogUtil.ShowDialog(
					mActivity, logView, null);
			logDialog.show();
		} else {
			logDialog.show();
		}
	}
	
	 /**
	  * Cancel just closes the dialog. OK closes it and reports the id at num to deleteListener
	  * before removing that item, since removal shifts later positions, then refreshes the list.
	  */
	 private View.OnClickListener clickListener=new View.OnClickListener() {
         @Override
         public void onClick(View v) {
                 switch (v.getId()) {
                 case R.id.dialog_login_cancel:
                         if (logDialog != null) {
                                 logDialog.cancel();
                         }
                         break;
                         
                 case R.id.dialog_login_ok:
                         if (logDialog != null) {
                                 logDialog.cancel();
                         }
                 
                         if (mMessageItems.size() > 0 || mMessageItems != null) {
                                 mListener.deleteListener(mMessageItems.get(num).id);
                                 mMessageItems.remove(num);
                                 ShoppingCartAdapter.this.notifyDataSetChanged();
                         }
                         break;
                 }
         }
};

	/**
	 * 删除后的回调
	 */
	ShoppingCartDeleteListener mListener;

	public void setCartDeleteListener(ShoppingCartDeleteListener listener) {
		this.mListener = listener;

	}

	/**
	 * deleteListener gets the id of an item the user confirmed for removal; updateListener gets an
	 * item id and its new count as text after each quantity tap.
	 */
	public interface ShoppingCartDeleteListener {
		void deleteListener(String id);

		void updateListener(String id, String num);
	}
}

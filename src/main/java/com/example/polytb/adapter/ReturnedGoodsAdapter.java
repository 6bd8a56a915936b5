/*
 * Fills returned-goods order rows from ReturnedGoodsInfo: image, order id, status, product name,
 * prices and quantity, and wires three click handlers. The status text from getOrdName decides the
 * label and visibility of the second action button, and the pay button is always hidden. A tap on
 * the image opens product details. A tap on the contact button goes to the ContactService set
 * through setcontactService, which must be set before that tap or it throws NullPointerException.
 * A null status makes convert throw.
 */
package com.example.polytb.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import cn.devin.android.adapter.util.CommonAdapter;
import cn.devin.android.adapter.util.ViewHolder;

import com.example.polytb.R;
import com.example.polytb.activity.ProductDetailsActivity;
import com.example.polytb.activity.ReturnedGoodsInfoActivity;
import com.example.polytb.model.ReturnedGoodsInfo;

import java.util.List;

public class ReturnedGoodsAdapter extends CommonAdapter<ReturnedGoodsInfo> {

	private Context mcontext;

	/**
	 * Callback for the contact button. It receives the labelled return code, the image, the name
	 * and the unit price of the row.
	 */
	public interface ContactService {
		public void contactService(String orderCode, String imgUrlString,
				String productName, String price);
	}

	private ContactService contactService;

	public void setcontactService(ContactService caService) {
		this.contactService = caService;

	}

	public List<ReturnedGoodsInfo> mDatas;

	public ReturnedGoodsAdapter(Context context, List<ReturnedGoodsInfo> datas,
			int layoutId) {
		super(context, datas, layoutId);
		mcontext = context;
		this.mDatas = datas;
	}

	@Override
	public void convert(ViewHolder helper, final ReturnedGoodsInfo item,
			int position) {
		helper.setImageByUrltWO(R.id.myorder_list_avatarimg, item.getPimg());
		helper.setText(R.id.myorder_list_orderid, "订单号："+item.getOrderid());
		helper.setText(R.id.myorder_list_status, item.getOrdName());
		helper.setText(R.id.myorder_list_productname, item.getPname());
		// The unit price line shows originalprice, while both total lines show ototalprice.
		helper.setText(R.id.myorder_list_productprice, "¥" + (item.getOriginalprice()));
		helper.setText(R.id.myorder_list_productallprice, "¥" + (item.getOtotalprice()));
		helper.setText(R.id.myorder_list_productnumber, "数量："+"x"
				+ item.getPnum());
		helper.setText(R.id.myorder_list_total_price, "¥"
				+ (item.getOtotalprice()));
		helper.getView(R.id.myorder_list_payment).setVisibility(View.GONE);
		helper.getView(R.id.myorder_list_cancelorder).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only the 退货中 status acts on a tap, opening the return info screen. The other
				// matched statuses, and any unmatched status, do nothing.
				if (item.getOrdName().equals("退货拒绝")) {
					
				}else if (item.getOrdName().equals("待发货")) {
					
				}else if (item.getOrdName().equals("退货中")) {
					Intent intent=new Intent(mContext,ReturnedGoodsInfoActivity.class);
					mcontext.startActivity(intent);
					
				}
				
			}
		});
		helper.getView(R.id.myorder_list_avatarimg).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(mContext,
								ProductDetailsActivity.class);

						// Order type "2" sends the product id under the key spid, and every other
						// type sends it under id. A null order type throws.
						if (item.getOrdertype().equals("2")) {
							intent.putExtra("spid", item.getPid());
						} else {
							intent.putExtra("id", item.getPid());
						}
						mContext.startActivity(intent);
					}
				});
		helper.getView(R.id.myorder_list_contactcustomerservices)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Passes pprice, not the original or total price, to the callback.
						contactService.contactService("退货编号："+item.getRgcode(), item.getPimg(),
								item.getPname(), item.getPprice());
					}
				});
		// These checks run after the button setup. 申请退货 hides the second button, and each of the
		// three later statuses shows it with its own label, so 待发货 becomes 确认发货. For any other
		// status this code sets neither its label nor its visibility.
		if (item.getOrdName().equals("申请退货")) {
			helper.getView(R.id.myorder_list_payment).setVisibility(View.GONE);
			helper.getView(R.id.myorder_list_cancelorder).setVisibility(View.GONE);;
		}
		if (item.getOrdName().equals("退货拒绝")) {
			helper.getView(R.id.myorder_list_cancelorder).setVisibility(View.VISIBLE);
			helper.setText(R.id.myorder_list_cancelorder, "再次提交");
		}
		if (item.getOrdName().equals("待发货")) {
			helper.getView(R.id.myorder_list_cancelorder).setVisibility(View.VISIBLE);
			helper.setText(R.id.myorder_list_cancelorder, "确认发货");
		}
		if (item.getOrdName().equals("退货中")) {
			helper.getView(R.id.myorder_list_cancelorder).setVisibility(View.VISIBLE);
			helper.setText(R.id.myorder_list_cancelorder, "填写退货信息");
		}
	}
}

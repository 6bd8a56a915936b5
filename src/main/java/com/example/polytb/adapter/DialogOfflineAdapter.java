/*
 * Shows offline payment accounts in a list and lets the user copy an account number. CommonAdapter
 * calls convert once per row with a recycled helper. convert picks a compact layout for two
 * account types, or the full bank layout for any other type. It then attaches a click-gating
 * callback and a copy listener to the row's WaterButton. A tap on that button puts the account
 * number on the system clipboard and shows a toast.
 */
package com.example.polytb.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import cn.devin.android.adapter.util.CommonAdapter;
import cn.devin.android.adapter.util.ViewHolder;
import cn.trinea.android.common.util.ToastUtils;

import com.example.polytb.R;
import com.example.polytb.control.WaterButton;
import com.example.polytb.control.WhenClickCallback;
import com.example.polytb.model.DialogOffline;

import java.util.List;

public class DialogOfflineAdapter extends CommonAdapter<DialogOffline> {
	private Context mContext;
	/**
	 * The clipboard service is looked up on the first copy and then reused.
	 */
	private ClipboardManager mClipboard = null;

	public DialogOfflineAdapter(Context context, List<DialogOffline> mDatas,
			int itemLayoutId) {
		super(context, mDatas, itemLayoutId);
		mContext = context;
	}

	/**
	 * Rows are recycled, so each branch sets the visibility of the bank and branch rows explicitly
	 * and never relies on an earlier binding; a null account type throws when compared.
	 */
	@Override
	public void convert(ViewHolder helper, final DialogOffline item, int position) {

		// Alipay / WeChat accounts have no bank name or branch
		if (item.getJtbtype().equals("支付宝") || item.getJtbtype().equals("微信")) {
			helper.getView(R.id.offline_list_bank).setVisibility(View.GONE);
			helper.getView(R.id.offline_list_address).setVisibility(View.GONE);

			helper.setText(R.id.offline_list_name, "姓名：" + item.getJtbname());
			helper.setText(R.id.offline_list_code, item.getJtbtype() + "："
					+ item.getJtbnumber());
		} else {

			// Restores the two rows that an earlier binding of this recycled view may have hidden.
			helper.getView(R.id.offline_list_bank).setVisibility(View.VISIBLE);
			helper.getView(R.id.offline_list_address).setVisibility(
					View.VISIBLE);

			helper.setText(R.id.offline_list_bank,
					item.getJtbtype() + "：" + item.getJtbbankname());
			helper.setText(R.id.offline_list_address,
					"支行：" + item.getJtbbranch());
			helper.setText(R.id.offline_list_name, "姓名：" + item.getJtbname());
			helper.setText(R.id.offline_list_code, item.getJtbtype() + "："
					+ item.getJtbnumber());

		}
		// Each row gets its own gate. performClick succeeds only while the state is 0 and stores
		// the id; for example, performClick(5) returns true and sets the state to 5, then
		// performClick(7) returns false until doneClick sets it back to 0. An id of 0 never holds
		// the gate.
		WhenClickCallback cc = new WhenClickCallback() {
			private int performClicking;

			@Override
			public boolean performClick(int id) {
				boolean res = false;
				if (performClicking == 0) {
					res = true;
					performClicking = id;
				}
				return res;
			}

			@Override
			public int getState() {
				return performClicking;
			}

			@Override
			public void doneClick() {
				performClicking = 0;
			}
		};

		((WaterButton) helper.getView(R.id.offline_list_copybtn))
				.registerCallback(cc);

		// The listener is replaced on every bind so that it captures this row's item; a recycled
		// button therefore copies the account now shown.
		helper.getView(R.id.offline_list_copybtn).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						copyFrom(item);
					}
				});

	}

	private void copyFrom(DialogOffline item) {
		if (mClipboard == null)
			mClipboard = (ClipboardManager) mContext
					.getSystemService(Context.CLIPBOARD_SERVICE);

		// Only the account number goes on the clipboard, under the label "simple text"; the name
		// and bank are not included.
		ClipData clip = ClipData
				.newPlainText("simple text", item.getJtbnumber());
		mClipboard.setPrimaryClip(clip);
		ToastUtils.show(mContext, "复制账号成功");
	}
}

/*
 * Loads and shows the parameter sheet for one product, taken from the first item of a list the
 * server returns. After the view exists, it finds the rows, then posts a signed request whose
 * action and id come from the "pid" or "spid" argument. The HTTP callbacks use request code 148 to
 * pick out this reply and pass the body to disposeResult. That method parses the Data list and
 * fills one row per field, hiding rows whose values are empty.
 */
package com.example.polytb.fragmet;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.trinea.android.common.util.ListUtils;
import cn.trinea.android.common.util.SmallFunction;
import cn.trinea.android.common.util.ToastUtils;

import com.example.polytb.R;
import com.example.polytb.model.SpecificationsInfo;
import com.example.polytb.network.HttpAsyncTask;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 产品参数层页
 */
public class ProductParameterFragment extends Fragment implements
		HttpAsyncTask.HttpCallBack {

	/**
	 * Container whose visibility is switched on only when the server reports success.
	 */
	LinearLayout product_parameter_layout;
	/**
	 * Shown when the request is posted and hidden in both the success and failure callbacks.
	 */
	ProgressBar product_detailsparameter_loadimg;

	/**
	 * Product id from the arguments; when it is not empty it selects the product request instead
	 * of the one based on spid.
	 */
	String pid = "";
	String spid = "";

	/**
	 * Passing false for attachToRoot leaves adding the view to the container to the fragment
	 * machinery.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		return inflater.inflate(R.layout.fragment_peoduct_parameter_layout,
				container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// initView must run before initLoad, because initLoad shows the progress bar that initView
		// looks up.
		initView();
		initLoad();
	}

	private void initView() {
		product_detailsparameter_loadimg = (ProgressBar) getView()
				.findViewById(R.id.product_detailsparameter_loadimg);
		product_parameter_layout = (LinearLayout) getView().findViewById(
				R.id.product_parameter_layout);
	}

	/**
	 * Requires arguments to be set, because getArguments() is dereferenced without a null check.
	 */
	private void initLoad() {
		product_detailsparameter_loadimg.setVisibility(View.VISIBLE);
		pid = getArguments().getString("pid");
		spid = getArguments().getString("spid");
		String act = "";
		String sign = "";
		RequestParams params = new RequestParams();

		// Seconds since the epoch: 12345678 ms becomes "12345".
		String timestamp = String.valueOf(System.currentTimeMillis() / 1000);

		// TextUtils.isEmpty treats both null and "" as empty, so the spid branch runs whenever pid
		// is missing, even if spid is missing too.
		if (!TextUtils.isEmpty(pid)) {
			act = "13002";
			// The signed string must carry the same act, id and timestamp values, in this order,
			// as the body parameters, e.g. "act=13002&pid=7&timestamp=12345". Any body value
			// changed here must also change in sign.
			sign = "act=" + act + "&pid=" + pid + "&timestamp=" + timestamp;

			params.addBodyParameter("pid", pid);
		} else {
			// With no pid, the spid request is used and spid takes the place of pid in both the
			// signed string and the body.
			act = "71010";
			sign = "act=" + act + "&spid=" + spid + "&timestamp=" + timestamp;

			params.addBodyParameter("spid", spid);
		}

		// The act and timestamp sent in the body must match the values used to build sign, or the
		// signature will not match the request.
		params.addBodyParameter("act", act);
		params.addBodyParameter("timestamp", timestamp);

		// 加密后的签名参数
		params.addBodyParameter("signature",
				SmallFunction.encryptionVooda(sign, "your-sign-key"));

		// Logs the signed string together with its computed signature to standard output.
		System.out.println(sign + "---signature="
				+ SmallFunction.encryptionVooda(sign, "your-sign-key"));

		// Request code 148 is what onSuccessCallBack and onFailureCallBack check before acting on
		// a reply.
		HttpAsyncTask.post(getActivity().getApplicationContext(), 148, params,
				"http://203.0.113.22:8009/Start.aspx", false, null, this);

	}

	// 处理请求结果
	private void disposeResult(String str) {
		// Only a Code of "1" counts as success; any other code shows the server's Msg text as a
		// toast and leaves the parameter layout hidden.
		if (SmallFunction.getHttpBackString(str, "Code").equals("1")) {// 服务器处理成功

			// The layout is made visible before parsing, so it is shown even when the parsed list
			// turns out to be empty.
			product_parameter_layout.setVisibility(View.VISIBLE);

			Type type = new TypeToken<List<SpecificationsInfo>>() {
			}.getType();
			// The parsed list is kept in the infos field, and the same list is passed on for
			// display.
			infos = SmallFunction.listKeyMaps(str, "Data", type);
			showViewData(infos);

		} else {
			ToastUtils.show(getActivity().getApplicationContext(),
					SmallFunction.getHttpBackString(str, "Msg"));
		}
	}

	/**
	 * Reads only the first item and writes each field into its TextView. Every field is set even
	 * when its row is hidden, and each row's LinearLayout is hidden with GONE when the value is
	 * null or "". The row with id peoduct_parameter_layout2 is hidden unconditionally.
	 */
	private void showViewData(List<SpecificationsInfo> infos2) {
		// ListUtils.getSize is used so that a null or empty list leaves every row as inflated,
		// without touching the views.
		if (ListUtils.getSize(infos2) > 0) {
			SpecificationsInfo sifo = infos2.get(0);

			// The total length, stripe count, mosaic count, ring count and weight fields are also
			// hidden when exactly "0", "0.0" or "0.00". A value such as "0.000" or " 0" does not
			// match and stays visible. The weight text has "g" appended.
			if (sifo.getProname() == null || sifo.getProname().equals("")) {
				((LinearLayout) getView().findViewById(
						R.id.peoduct_parameter_layout1))
						.setVisibility(View.GONE);

			}
			((TextView) getView().findViewById(R.id.product_details_proname))
					.setText(sifo.getProname());

			// 商品编号
			((LinearLayout) getView().findViewById(
					R.id.peoduct_parameter_layout2)).setVisibility(View.GONE);

			// 规格
			if (sifo.getNpsize() == null || sifo.getNpsize().equals("")) {
				((LinearLayout) getView().findViewById(
						R.id.peoduct_parameter_layout3))
						.setVisibility(View.GONE);
			}
			((TextView) getView().findViewById(R.id.product_details_long))
					.setText(sifo.getNpsize());

			// 总面积
			if (sifo.getPmosaicsize() == null
					|| sifo.getPmosaicsize().equals("")) {
				((LinearLayout) getView().findViewById(
						R.id.peoduct_parameter_layout4))
						.setVisibility(View.GONE);

			}
			((TextView) getView().findViewById(
					R.id.product_details_pmosaicsize)).setText(sifo
					.getPmosaicsize());

			// 边条石
			if (sifo.getPbarestonesize() == null
					|| sifo.getPbarestonesize().equals("")) {
				((LinearLayout) getView().findViewById(
						R.id.peoduct_parameter_layout5))
						.setVisibility(View.GONE);

			}
			((TextView) getView().findViewById(
					R.id.product_details_pbarestonesize)).setText(sifo
					.getPbarestonesize());

			// 总延长米
			if (sifo.getPtotallength() == null
					|| sifo.getPtotallength().equals("")
					|| sifo.getPtotallength().equals("0")
					|| sifo.getPtotallength().equals("0.00")
					|| sifo.getPtotallength().equals("0.0")) {
				((LinearLayout) getView().findViewById(
						R.id.peoduct_parameter_layout6))
						.setVisibility(View.GONE);

			}
			((TextView) getView()
					.findViewById(R.id.product_details_ptotallength))
					.setText(sifo.getPtotallength());

			// 条纹条数
			if (sifo.getPbaregrainno() == null
					|| sifo.getPbaregrainno().equals("")
					|| sifo.getPbaregrainno().equals("0")
					|| sifo.getPbaregrainno().equals("0.00")
					|| sifo.getPbaregrainno().equals("0.0")) {
				((LinearLayout) getView().findViewById(
						R.id.peoduct_parameter_layout7))
						.setVisibility(View.GONE);

			}
			((TextView) getView()
					.findViewById(R.id.product_details_pbaregrainno))
					.setText(sifo.getPbaregrainno());

			// 马赛克颗数
			if (sifo.getPmosaicstone() == null
					|| sifo.getPmosaicstone().equals("")
					|| sifo.getPmosaicstone().equals("0")
					|| sifo.getPmosaicstone().equals("0.00")
					|| sifo.getPmosaicstone().equals("0.0")) {
				((LinearLayout) getView().findViewById(
						R.id.peoduct_parameter_layout8))
						.setVisibility(View.GONE);

			}
			((TextView) getView().findViewById(R.id.product_details_pmosaicstone))
					.setText(sifo.getPmosaicstone());

			// 环数
			if (sifo.getPring() == null || sifo.getPring().equals("")
					|| sifo.getPring().equals("0")
					|| sifo.getPring().equals("0.00")
					|| sifo.getPring().equals("0.0")) {
				((LinearLayout) getView().findViewById(
						R.id.peoduct_parameter_layout9))
						.setVisibility(View.GONE);

			}
			((TextView) getView().findViewById(R.id.product_details_pring))
					.setText(sifo.getPring());

			// 布尼匹大小
			if (sifo.getApronnipsize() == null
					|| sifo.getApronnipsize().equals("")) {
				((LinearLayout) getView().findViewById(
						R.id.peoduct_parameter_layout10))
						.setVisibility(View.GONE);

			}
			((TextView) getView().findViewById(
					R.id.product_details_apronnipsize)).setText(sifo
					.getApronnipsize());

			// 品种
			if (sifo.getVariety() == null || sifo.getVariety().equals("")) {
				((LinearLayout) getView().findViewById(
						R.id.peoduct_parameter_layout11))
						.setVisibility(View.GONE);

			}
			((TextView) getView().findViewById(R.id.product_details_variety))
					.setText(sifo.getVariety());

			// 颜色
			if (sifo.getPcolor() == null || sifo.getPcolor().equals("")) {
				((LinearLayout) getView().findViewById(
						R.id.peoduct_parameter_layout12))
						.setVisibility(View.GONE);

			}
			((TextView) getView().findViewById(R.id.product_details_pcolor))
					.setText(sifo.getPcolor());

			// 产地
			if (sifo.getPland() == null || sifo.getPland().equals("")) {
				((LinearLayout) getView().findViewById(
						R.id.peoduct_parameter_layout13))
						.setVisibility(View.GONE);

			}
			((TextView) getView().findViewById(R.id.product_details_pland))
					.setText(sifo.getPland());

			// 主题
			if (sifo.getPstyle() == null || sifo.getPstyle().equals("")) {
				((LinearLayout) getView().findViewById(
						R.id.peoduct_parameter_layout14))
						.setVisibility(View.GONE);

			}
			((TextView) getView().findViewById(R.id.product_details_ptheme))
					.setText(sifo.getPstyle());

			// 材质
			if (sifo.getPtexture() == null || sifo.getPtexture().equals("")) {
				((LinearLayout) getView().findViewById(
						R.id.peoduct_parameter_layout15))
						.setVisibility(View.GONE);

			}
			((TextView) getView().findViewById(R.id.product_details_ptexture))
					.setText(sifo.getPtexture());

			// 重量
			if (sifo.getPweight() == null || sifo.getPweight().equals("")
					|| sifo.getPweight().equals("0")
					|| sifo.getPweight().equals("0.00")
					|| sifo.getPweight().equals("0.0")) {
				((LinearLayout) getView().findViewById(
						R.id.peoduct_parameter_layout16))
						.setVisibility(View.GONE);

			}
			((TextView) getView().findViewById(R.id.product_details_weight))
					.setText(sifo.getPweight() + "g");

			// 证书服务
			if (sifo.getPcertificate() == null
					|| sifo.getPcertificate().equals("")) {
				((LinearLayout) getView().findViewById(
						R.id.peoduct_parameter_layout17))
						.setVisibility(View.GONE);

			}
			((TextView) getView().findViewById(
					R.id.product_details_certificate)).setText(sifo
					.getPcertificate());

			// 证书编号
			if (sifo.getPcertificateNo() == null
					|| sifo.getPcertificateNo().equals("")) {
				((LinearLayout) getView().findViewById(
						R.id.peoduct_parameter_layout18))
						.setVisibility(View.GONE);

			}
			((TextView) getView().findViewById(
					R.id.product_details_serial_number)).setText(sifo
					.getPcertificateNo());

			// 原产地
			if (sifo.getPfactory() == null || sifo.getPfactory().equals("")) {
				((LinearLayout) getView().findViewById(
						R.id.peoduct_parameter_layout19))
						.setVisibility(View.GONE);

			}
			((TextView) getView().findViewById(R.id.product_details_origin))
					.setText(sifo.getPfactory());

			// 适用场所
			if (sifo.getPscene() == null || sifo.getPscene().equals("")) {
				((LinearLayout) getView().findViewById(
						R.id.peoduct_parameter_layout20))
						.setVisibility(View.GONE);

			}
			((TextView) getView().findViewById(
					R.id.product_details_applicable_scenario)).setText(sifo
					.getPscene());

			// 货号
			if (sifo.getNpgoodsno() == null || sifo.getNpgoodsno().equals("")) {
				((LinearLayout) getView().findViewById(
						R.id.peoduct_parameter_layout21))
						.setVisibility(View.GONE);

			}
			((TextView) getView().findViewById(
					R.id.product_details_cargo_number)).setText(sifo
					.getNpgoodsno());

			// 现货说明
			if (sifo.getPpisspots() == null || sifo.getPpisspots().equals("")) {
				((LinearLayout) getView().findViewById(
						R.id.peoduct_parameter_layout22))
						.setVisibility(View.GONE);

			}
			((TextView) getView().findViewById(R.id.product_details_spot_goods))
					.setText(sifo.getPpisspots());

			// 产品介绍
			if (sifo.getPremark() == null || sifo.getPremark().equals("")) {
				((LinearLayout) getView().findViewById(
						R.id.peoduct_parameter_layout23))
						.setVisibility(View.GONE);

			}
			((TextView) getView()
					.findViewById(R.id.product_details_product_introduce))
					.setText(sifo.getPremark());

		}

	}

	/**
	 * Written by disposeResult; nothing else in this class reads it except through the argument it
	 * passes to showViewData.
	 */
	private List<SpecificationsInfo> infos;

	/**
	 * Left empty; the progress bar is already made visible in initLoad before the post.
	 */
	@Override
	public void onStartCallBack(int reqCode) {

	}

	@Override
	public <T> void onSuccessCallBack(int reqCode, ResponseInfo<T> result) {
		// The progress bar is hidden before the request code is checked, so a reply with any code
		// hides it.
		product_detailsparameter_loadimg.setVisibility(View.GONE);
		if (148 == reqCode) {
			// The response body is turned into a string and passed to disposeResult, which pulls
			// Code, Msg and Data out of it.
			String str = result.result.toString();
			System.out.println(str);
			disposeResult(str);
		}
	}

	@Override
	public void onFailureCallBack(int reqCode, HttpException error, String errMsg) {
		// The failure path also hides the spinner, and for this request it shows a fixed
		// network-error toast.
		product_detailsparameter_loadimg.setVisibility(View.GONE);
		if (148 == reqCode) {
			ToastUtils.show(getActivity().getApplicationContext(), "网络异常");
		}
	}

	@Override
	public void onReadCacheCallBack(int reqCode, String content) {

	}

	@Override
	public void onLoadingCallBack(int reqCode, long total, long current,
			boolean isUploading) {

	}

	@Override
	public void onCancelledCallBack(int reqCode) {

	}

}

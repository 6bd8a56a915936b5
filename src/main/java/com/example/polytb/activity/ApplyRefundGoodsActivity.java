/*
 * Lets the user apply to return goods for an order: they pick a reason from a spinner, write a
 * remark of up to 200 characters, attach up to nine photos and post the request. Photo paths from
 * the camera, crop or album screens collect in the shared static Bimp.drr list, and
 * GridAdapter.loading decodes each new path on a background thread into Bimp.bmp, using Bimp.max
 * as its progress index, then refreshes the grid. On confirm, a worker thread Base64-encodes the
 * bitmaps and hands them to the main thread through the handlers Handler. sendMessageContext then
 * posts a signed request with code 118, whose reply arrives in onSuccessCallBack2 or
 * onFailureCallBack2. A customer-service chat can also be opened for the order, with a broadcast
 * receiver tracking chat status between onStart and onStop, and the Bimp state is cleared in
 * onDestroy.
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
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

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
import com.example.polytb.chooseimg.AlbumPicActivity;
import com.example.polytb.chooseimg.Bimp;
import com.example.polytb.chooseimg.PublishedPhotoActivity;
import com.example.polytb.constant.TAConstant;
import com.example.polytb.model.MyOrderInfo;
import com.example.polytb.network.HttpAsyncTask;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 申请退货退款页面
 */
public class ApplyRefundGoodsActivity extends BaseActivity {
	private Spinner causeSpinner;
	/**
	 * The spinner shows these two reasons in this order, and the text of the chosen one is posted
	 * as the request title.
	 */
	private String[] causes = new String[] { "质量经当地检测机构复检有问题", "无条件退货" };
	private EditText remark;
	/**
	 * The order passed in the extras under "info"; when it is null, the order id and product
	 * number come from the "orderid" and "pronum" extras, and the service button does nothing.
	 */
	private MyOrderInfo info = null;
	/**
	 * Defaults to the first reason, so the title is set even if no selection event has fired.
	 */
	String title = "质量经当地检测机构复检有问题";
	private boolean isOnLine;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_applyrefundgoods_layout);
		initView();
		initEvent();
	}

	private void initView() {
		// The activity must be started with extras; getSerializable returns null when "info" is
		// absent, which leaves info null.
		info = (MyOrderInfo) getIntent().getExtras().getSerializable("info");
		remark = (EditText) findViewById(R.id.applyrefundgoods_remark);
		causeSpinner = (Spinner) findViewById(R.id.applyrefundgoods_cause_spinner);
		ArrayAdapter<String> causeAdapter = new ArrayAdapter<String>(context,
				android.R.layout.simple_spinner_item, causes);
		causeSpinner.setAdapter(causeAdapter);
		causeSpinner.setOnItemSelectedListener(itemSelectedListener);

		Pub_GridView = (GridView) findViewById(R.id.published_topic_noScrollgridview);
		Pub_GridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		adapter = new GridAdapter(this);
		// Decodes any paths already in Bimp.drr from index Bimp.max onward, so photos picked
		// before this screen opened appear in the grid.
		adapter.update();
		Pub_GridView.setAdapter(adapter);
	}

	AdapterView.OnItemSelectedListener itemSelectedListener = new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int pos,
				long id) {
			// Stores the item text rather than its index, because the text itself is sent as the
			// title.
			title = parent.getItemAtPosition(pos).toString();
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}
	};

	private void initEvent() {
		findViewById(R.id.applyrefundgoods_backbtn).setOnClickListener(
				clickListener);
		findViewById(R.id.applyrefundgoods_commit)
				.setOnClickListener(clickListener);
		findViewById(R.id.applyrefundgoods_service).setOnClickListener(
				clickListener);
		Pub_GridView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// getCount is one more than the bitmap count, so index Bimp.bmp.size() is
						// the trailing add cell, which opens the image chooser; any other index
						// opens the preview screen with that index under "ID".
						if (position == Bimp.bmp.size()) {
							ImageChooseDialog(context);
						} else {
							Intent intent = new Intent(context,
									PublishedPhotoActivity.class);
							intent.putExtra("ID", position);
							startActivity(intent);
						}
					}
				});
	}

	/**
	 * 点击提交监听
	 */
	protected void disposeCommitListener() {
		// The hint dialog shares clickListener, so its confirm button comes back into the
		// hint_confirm branch, where the remark is validated and the upload starts.
		showHintDialog("确定申请退货吗？", clickListener);
	}

	/**
	 * Takes nine Base64 image strings, with an empty string for each unused slot, and posts them
	 * with the order fields as one form request.
	 */
	protected void sendMessageContext(final String img1, final String img2,
			final String img3, final String img4, final String img5,
			final String img6, final String img7, final String img8,
			final String img9) {
		// Whole seconds since the epoch; for example 12345678 ms gives "12345".
		String time = (System.currentTimeMillis() / 1000) + "";
		String orderid = "";
		String pronum = "";
		if (info == null) {
			orderid = getIntent().getStringExtra("orderid");
			pronum = getIntent().getStringExtra("pronum");
		} else {
			pronum = info.getPnum();
			orderid = info.getOrderid();
		}
		// The signature is computed from this string alone, so only act, userid, orderid, pronum
		// and timestamp are covered, and their values must match the body parameters of the same
		// names.
		String str = "act=" + "51002" + "&userid=" + userID() + "&orderid="
				+ orderid + "&pronum=" + pronum + "&timestamp=" + time;
		RequestParams params = new RequestParams();
		params.addBodyParameter("act", "51002");
		params.addBodyParameter("userid", userID());
		params.addBodyParameter("orderid", orderid);
		params.addBodyParameter("pronum", pronum);
		params.addBodyParameter("title", title);
		params.addBodyParameter("remark", remark.getText().toString());
		params.addBodyParameter("retbaseimg1", img1);
		params.addBodyParameter("retbaseimg2", img2);
		params.addBodyParameter("retbaseimg3", img3);
		params.addBodyParameter("retbaseimg4", img4);
		params.addBodyParameter("retbaseimg5", img5);
		params.addBodyParameter("retbaseimg6", img6);
		params.addBodyParameter("retbaseimg7", img7);
		params.addBodyParameter("retbaseimg8", img8);
		params.addBodyParameter("retbaseimg9", img9);
		params.addBodyParameter("timestamp", time);
		// Derived from str by SmallFunction.encryptionVooda with a fixed key.
		params.addBodyParameter("signature",
				SmallFunction.encryptionVooda(str, "SIGN_KEY_PLACEHOLDER"));
		// Request code 118 is what the success and failure callbacks test to recognise this reply;
		// this activity receives the callback.
		HttpAsyncTask.post(context, 118, params,
				"http://203.0.113.10:8009/Start.aspx", false, null, this);
	}

	/**
	 * 点击在线客服监听
	 */
	protected void disposeServiceListener() {
		// Without an order object there is no product data for the chat, so the click is ignored.
		if (info == null) {
			return;
		}
		startECChat(info.getOrderid(), info.getPimg(), info.getPname(),
				info.getPprice(),info.getPid());
	}

	/**
	 * Grid over the shared Bimp.bmp bitmaps plus one trailing add cell; shape and selectedPosition
	 * are only stored and read back.
	 */
	@SuppressLint("HandlerLeak")
	public class GridAdapter extends BaseAdapter {
		private LayoutInflater inflater; // 视图容器
		private boolean shape;
		private int selectedPosition = -1;// 选中的位置

		public boolean isShape() {
			return shape;
		}

		public void setShape(boolean shape) {
			this.shape = shape;
		}

		public GridAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		public void update() {
			loading();
		}

		public int getCount() {
			// One cell per decoded bitmap plus the add cell; for example, three photos give four
			// cells.
			return (Bimp.bmp.size() + 1);
		}

		public Object getItem(int arg0) {

			return null;
		}

		public long getItemId(int arg0) {

			return 0;
		}

		public void setSelectedPosition(int position) {
			selectedPosition = position;
		}

		public int getSelectedPosition() {
			return selectedPosition;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Inflates a new cell only when there is none to recycle; recycled cells keep their
			// ViewHolder in the tag, which avoids repeated findViewById calls.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_published_grida,
						parent, false);
				holder = new ViewHolder();
				holder.image = (ImageView) convertView
						.findViewById(R.id.item_grida_image);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			if (position == Bimp.bmp.size()) {
				holder.image.setImageBitmap(BitmapFactory.decodeResource(
						getResources(), R.drawable.icon_addpic_unfocused));
				// Nine photos already fill the grid, so the add cell at index 9 is hidden,
				// matching the cap of nine paths in addPath.
				if (position == 9) {
					holder.image.setVisibility(View.GONE);
				}
			} else {
				holder.image.setImageBitmap(Bimp.bmp.get(position));
			}

			return convertView;
		}

		public class ViewHolder {
			public ImageView image;
		}

		/**
		 * Created on the main thread together with the adapter, so messages posted from the
		 * loading thread run notifyDataSetChanged on the UI thread.
		 */
		Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					adapter.notifyDataSetChanged();
					break;
				}
				super.handleMessage(msg);
			}
		};

		public void loading() {
			new Thread(new Runnable() {
				public void run() {
					// Locking on Bimp.class stops two loading threads, for example one from
					// onCreate and one from onRestart, from decoding the same index twice.
					synchronized (Bimp.class) {
						while (true) {
							// Once max has caught up with the path count, every path is decoded; a
							// last refresh is sent and the thread ends.
							if (Bimp.max == Bimp.drr.size()) {
								Message message = new Message();
								message.what = 1;
								handler.sendMessage(message);
								break;
							} else {
								try {
									String path = Bimp.drr.get(Bimp.max);
									System.out.println(path);
									Bitmap bm = Bimp.revitionImageSize(path);
									Bimp.bmp.add(bm);
									// Takes the file name without its directory and extension, for
									// example "/a/b/photo1.jpg" gives "photo1", and uses it as the
									// name of the saved copy.
									String newStr = path.substring(
											path.lastIndexOf("/") + 1,
											path.lastIndexOf("."));
									FileUtils.saveBitmap(bm, "" + newStr);
									// max advances only after a successful decode, so index i of
									// Bimp.bmp matches index i of Bimp.drr.
									Bimp.max += 1;
									Message message = new Message();
									message.what = 1;
									handler.sendMessage(message);
								} catch (IOException e) {
									e.printStackTrace();
									// The failed path is dropped and max stays put, so the next
									// pass decodes the path that shifted into the same slot.
									Bimp.drr.remove(Bimp.max);
								}
							}
						}
					}
				}
			}).start();
		}

	}

	private static final int PHOTO_REQUEST_TAKEPHOTO = 1;// 从相机获取
	private GridView Pub_GridView;
	private GridAdapter adapter;
	private Dialog dialogImage;
	private static final int PHOTO_REQUEST_CUT = 3;// 结果
	Bitmap photoS = null;
	Bitmap resizedBitmap = null;
	/**
	 * Counter for the saved rotated or cropped copies, named "1.jpg", "2.jpg" and so on in
	 * FileUtils.SDPATH.
	 */
	private int imgNum = 1;
	File tempFile = new File(Environment.getExternalStorageDirectory(),
			getPhotoFileName());

	protected void ImageChooseDialog(Context con) {
		View dgview = LayoutInflater.from(con).inflate(
				R.layout.dialog_imagechoose, null);
		dgview.findViewById(R.id.imagechoose_picture).setOnClickListener(
				clickListener);
		dgview.findViewById(R.id.imagechoose_album).setOnClickListener(
				clickListener);
		dgview.findViewById(R.id.imagechoose_cancel).setOnClickListener(
				clickListener);
		dialogImage = DialogUtil.getDialog(con, dgview, null);
		// The layout is set after the dialog is built, to make the chooser span the full screen
		// width.
		dialogImage.getWindow().setLayout(android.view.WindowManager.LayoutParams.MATCH_PARENT, android.view.WindowManager.LayoutParams.WRAP_CONTENT);
		dialogImage.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case PHOTO_REQUEST_TAKEPHOTO:
			// startCamearPicCut deletes this file before capturing, so the file exists only if a
			// new photo was taken; a cancelled capture adds nothing.
			if (new File(FileUtils.SDPATH, "workupload.jpg").exists()) {
				Uri uri;
				// Uses the Uri the camera returns when there is one, and otherwise the known
				// output file.
				if (data != null) {
					uri = data.getData();
				} else {
					uri = Uri.fromFile(new File(FileUtils.SDPATH,"workupload.jpg"));
				}
				if (uri != null) {
					int fg = FileUtils.readPictureDegree(uri.getPath());
					// A positive EXIF rotation, for example 90, makes the code decode the photo
					// within 800x800, rotate it, save it as imgNum.jpg and add that path; an
					// unrotated photo keeps its own path.
					if (fg > 0) {
						photoS = ImgBase64Tool.getBitmapFromFile(new File(FileUtils.SDPATH,"workupload.jpg"),800, 800);
						Matrix m = new Matrix();
						m.postRotate(fg);
						resizedBitmap = Bitmap.createBitmap(photoS, 0, 0,
								photoS.getWidth(), photoS.getHeight(), m, true);
						FileUtils.saveBitmap(resizedBitmap, ""+ imgNum + ".jpg");
						addPath(new File(FileUtils.SDPATH, ""+ imgNum + ".jpg").getAbsolutePath());
						imgNum++;
					} else {
						addPath(uri.getPath());
					}
				}
			}
			break;
		case PHOTO_REQUEST_CUT:// 取得图片
			// The crop result carries the bitmap inline under "data" in the extras.
			if (data != null) {
				setPicToView(data);
			}
			break;
		}
	}

	protected void addPath(String string) {
		// Caps the list at nine paths, the number of image slots in the request; any further path
		// is dropped without notice.
		if (Bimp.drr.size() < 9) {
			Bimp.drr.add(string);
		}
	}

	/**
	 * 调用系统库裁剪图片
	 * 
	 * @param uri
	 * @param size
	 */
	private void startPhotoZoom(Uri uri, int size) {
		// Asks the system crop screen for a square crop of size by size pixels, returned inline;
		// its result comes back as PHOTO_REQUEST_CUT.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// crop为true是设置在开启的intent中设置显示的view可以剪裁
		intent.putExtra("crop", "true");

		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);

		// outputX,outputY 是剪裁图片的宽高
		intent.putExtra("outputX", size);
		intent.putExtra("outputY", size);
		intent.putExtra("return-data", true);

		startActivityForResult(intent, PHOTO_REQUEST_CUT);
	}

	/**
	 * 保存裁剪之后的图片数据
	 * 
	 * @param picdata
	 */
	private void setPicToView(Intent picdata) {
		Bundle extras = picdata.getExtras();
		if (extras != null) {
			Bitmap photo = extras.getParcelable("data");
			FileUtils.saveBitmap(photo, "" + imgNum + ".jpg");
			if (Bimp.drr.size() < 9) {
				// The path is built from SDPATH and imgNum to match the name saveBitmap just used,
				// and imgNum advances only when the path is added.
				Bimp.drr.add(FileUtils.SDPATH + (imgNum++) + ".jpg");
			}
		}
	}

	/**
	 * 调用相机拍照
	 */
	protected void startCamearPicCut() {
		// Removes the previous capture so the existence check in onActivityResult reflects only
		// this one.
		FileUtils.deleteFile(FileUtils.SDPATH + "workupload.jpg");
		Intent cameraIntent = new Intent("android.media.action.IMAGE_CAPTURE");
		cameraIntent.putExtra("camerasensortype", 2); // 调用前置摄像头
		cameraIntent.putExtra("autofocus", true); // 自动对焦
		cameraIntent.putExtra("fullScreen", false); // 全屏
		cameraIntent.putExtra("showActionIcons", false);
		Uri imageUri = Uri.fromFile(new File(FileUtils.SDPATH, "workupload.jpg"));
		// EXTRA_OUTPUT makes the camera write the full image to this file.
		cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		startActivityForResult(cameraIntent, PHOTO_REQUEST_TAKEPHOTO);
	}

	/**
	 * 使用系统当前日期加以调整作为照片的名称
	 */
	@SuppressLint("SimpleDateFormat")
	private String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		// The quotes make "IMG" literal, which gives names such as IMG_yyyyMMdd_HHmmss.jpg filled
		// with the current time.
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".jpg";
	}

	public void CloseDialog() {
		if (dialogImage != null) {
			dialogImage.dismiss();
		}
	}

	/**
	 * Shared by the page buttons, the hint dialog's confirm button and the three chooser buttons,
	 * and dispatched by view id.
	 */
	protected View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.applyrefundgoods_backbtn:
				finish();
				break;
			case R.id.applyrefundgoods_commit:
				disposeCommitListener();
				break;
			case R.id.applyrefundgoods_service:
				disposeServiceListener();
				break;
			case R.id.hint_confirm:
				dismissHintDialog();
				// The remark must be non-empty and then at most 200 characters; only then is the
				// loading dialog shown.
				if (!TextUtils.isEmpty(remark.getText().toString())) {
					if (remark.getText().toString().length() <= 200) {
						showLoadingDialog("正在退货中...");
						// With photos, encoding runs off the main thread through runnable; without
						// photos, the request is sent at once with nine empty strings.
						if (ListUtils.getSize(Bimp.bmp) > 0) {
							new Thread(runnable).start();
						} else {
							sendMessageContext("", "", "", "", "", "", "", "",
									"");
						}
					} else {
						showShortToast("退货说明不能超过200个字");
					}
				} else {
					showShortToast("退货说明不能为空！");
				}
				break;
			case R.id.imagechoose_picture: // 拍照
				CloseDialog();
				startCamearPicCut();
				break;
			case R.id.imagechoose_album: // 相册
				CloseDialog();
				// Stores 2 under the "chooseImg" preference just before the album screen opens.
				PreferencesUtils.putInt(context, "chooseImg", 2);
				startActivity(AlbumPicActivity.class);
				break;
			case R.id.imagechoose_cancel: // 取消
				CloseDialog();
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Runs on the main thread, takes the bundle that runnable built under what 1, and sends the
	 * request with its nine strings.
	 */
	private Handler handlers = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				Bundle bundle = (Bundle) msg.obj;
				sendMessageContext(bundle.getString("img1"),
						bundle.getString("img2"), bundle.getString("img3"),
						bundle.getString("img4"), bundle.getString("img5"),
						bundle.getString("img6"), bundle.getString("img7"),
						bundle.getString("img8"), bundle.getString("img9"));
			}
		}
	};
	/**
	 * Encodes up to the first nine bitmaps, passing 30 as the second argument to bitmap2Base64;
	 * slots past the bitmap count get "".
	 */
	protected Runnable runnable = new Runnable() {
		@Override
		public void run() {
			Message message = handlers.obtainMessage();
			Bundle bundle = new Bundle();
			bundle.putString("img1", (ListUtils.getSize(Bimp.bmp) > 0) ? ImgBase64Tool.bitmap2Base64(Bimp.bmp.get(0), 30)
					: "");
			bundle.putString("img2", (ListUtils.getSize(Bimp.bmp) > 1) ? ImgBase64Tool.bitmap2Base64(Bimp.bmp.get(1), 30)
					: "");
			bundle.putString("img3", (ListUtils.getSize(Bimp.bmp) > 2) ? ImgBase64Tool.bitmap2Base64(Bimp.bmp.get(2), 30)
					: "");
			bundle.putString("img4", (ListUtils.getSize(Bimp.bmp) > 3) ? ImgBase64Tool.bitmap2Base64(Bimp.bmp.get(3), 30)
					: "");
			bundle.putString("img5", (ListUtils.getSize(Bimp.bmp) > 4) ? ImgBase64Tool.bitmap2Base64(Bimp.bmp.get(4), 30)
					: "");
			bundle.putString("img6", (ListUtils.getSize(Bimp.bmp) > 5) ? ImgBase64Tool.bitmap2Base64(Bimp.bmp.get(5), 30)
					: "");
			bundle.putString("img7", (ListUtils.getSize(Bimp.bmp) > 6) ? ImgBase64Tool.bitmap2Base64(Bimp.bmp.get(6), 30)
					: "");
			bundle.putString("img8", (ListUtils.getSize(Bimp.bmp) > 7) ? ImgBase64Tool.bitmap2Base64(Bimp.bmp.get(7), 30)
					: "");
			bundle.putString("img9", (ListUtils.getSize(Bimp.bmp) > 8) ? ImgBase64Tool.bitmap2Base64(Bimp.bmp.get(8), 30)
					: "");
			message.obj = bundle;
			message.what = 1;
			handlers.sendMessage(message);
		}
	};

	@SuppressWarnings("unchecked")
	@Override
	public <T> void onSuccessCallBack2(int reqCode, ResponseInfo<T> result) {
		// Only code 118 is parsed here, but the loading dialog is dismissed for every request
		// code.
		super.onSuccessCallBack2(reqCode, result);
		if (reqCode == 118) {
			String json = result.result.toString();
			System.out.println(json);
			disposeCommitResult(json);
		}
		dismissLoadingDialog();
	}

	/**
	 * 处理提交结果
	 * 
	 * @param json
	 */
	private void disposeCommitResult(String json) {
		// A Code of "1" sets the "RefundGood" preference to 1, opens the order list and finishes;
		// the server's Msg is shown as a toast in either case.
		if (SmallFunction.getHttpBackString(json, "Code").equals("1")) {
			PreferencesUtils.putInt(context, "RefundGood", 1);
			Intent intent = new Intent(context, MyOrderActivity.class);
			startActivity(intent);
			finish();
		}
		showShortToast(SmallFunction.getHttpBackString(json, "Msg"));
	}

	@Override
	public void onFailureCallBack2(int reqCode, HttpException error, String msg) {
		super.onFailureCallBack2(reqCode, error, msg);
		if (reqCode == 118) {
			showShortToast("网络异常");
		}
		dismissLoadingDialog();
	}

	/**
	 * Registered only while the activity is started, and handles the three chat library actions
	 * added in onStart.
	 */
	private BroadcastReceiver mXmppreceiver = new BroadcastReceiver() {
		public void onReceive(Context contxt, Intent intent) {
			String action = intent.getAction();

			if (action.equals("com.appkefu.lib.action.XMPP.CONNECTION_CHANGED")) {
				// A missing "new_state" extra yields 0, which updateStatus does not accept.
				updateStatus(intent.getIntExtra("new_state", 0));
			} else if (action.equals("com.appkefu.lib.action.XMPP.MESSAGE_RECEIVED")) {
				String body = intent.getStringExtra("body"); // 消息内容
				String from = StringUtils.parseName(intent
						.getStringExtra("from"));
				KFLog.d("消息来自于:" + from + " 消息内容:" + body);
			} else if (action
					.equals("com.appkefu.lib.action.XMPP.WORKGROUP_ONLINESTATUS")) {
				String fromWorkgroupName = intent.getStringExtra("from");
				String onlineStatus = intent.getStringExtra("onlinestatus"); // online:客服在线;offline:客服离线;
				System.out.println("客服工作组:" + fromWorkgroupName + " 在线状态:"
						+ onlineStatus);
				// Only the "sampleworkgroup" status changes isOnLine: "online" sets it to false,
				// and any other value sets it to true.
				if(fromWorkgroupName.equalsIgnoreCase("sampleworkgroup")){
					if(onlineStatus.equals("online")){
						isOnLine=false;
						System.out.println("在线");
					}else{
						isOnLine=true;
						System.out.println("离线");
					}
				}
				
			}
		}
	};
	Bitmap userAvatarBitmap = null;

	private void startECChat(final String orderId, final String imgurl,
			final String name, final String price,final String id) {
		Bitmap defaultAvatarBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.appkefu_avatar);
		// Loads a per-user avatar file, and falls back to R.drawable.user when the file is missing
		// or cannot be decoded.
		userAvatarBitmap = BitmapFactory.decodeFile(FileUtils.SDPATH + userID()+ "jutongbao_succeed.png");
		if (userAvatarBitmap == null) {
			userAvatarBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.user);
		}
		// The library takes its arguments by position, so their order must follow the inline
		// notes.
		KFAPIs.startECChat(context, // 上下文环境：上下文Context
				"sampleworkgroup", // 客服服务账号
				"示例商城客服", // 当前聊天窗口标题
				"http://shop.example/spxq.aspx?id=" + id+ "&from=app", // 当前聊天窗口标题图标(URL/路径/文件名)
				true, // 是否设置当前聊天窗口背景图片
				5, // 设置当前聊天窗口背景图片 1、2、3 (自带)图片 4 (自定义文件名)
					// ,5(自定义URL)
				TAConstant.PTB_KEFU_URL, // user_avatar：当前聊天工作窗口用户头像设置
				getYApplication().getUserAvatar(), // user_avatar：客服头像设置(URL/路径/文件名)
				false, // 是否隐藏头像
				true, // 是否隐藏聊天界面标题栏
				"TAConstant.Urls.PTB_IP+imgurl", // 商品信息-图片URL
				name, // 商品信息-标题
				"¥" +price, // 商品信息-描述
				"http://appkefu.com/weburl", // 带聊电子名片商品信息
				id, //
				"http://shop.example/spxq.aspx?id="+id+"&from=app", // 带聊电子名片商品信息-网页链接/本地网页
				false, // 是否显示更多按钮(显示=false/隐藏=true)
				new KFCallBack() {

					@Override
					public Boolean useTopRightBtnDefaultAction() {
						return true;
					}

					@Override
					public void OnChatActivityTopRightButtonClicked() {
						Log.d("KFMainActivity", "右上角回调接口调用");
						Toast.makeText(ApplyRefundGoodsActivity.this,
								"右上角回调接口调用", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void OnECGoodsImageViewClicked(String imageViewURL) {
						Log.d("KFMainActivity", "OnECGoodsImageViewClicked"
								+ imageViewURL);
					}

					@Override
					public void OnECGoodsTitleDetailClicked(
							String titleDetailString) {
						Log.d("KFMainActivity", "OnECGoodsIntroductionClicked"
								+ titleDetailString);
					}

					@Override
					public void OnECGoodsPriceClicked(String priceString) {
						Log.d("KFMainActivity", "OnECGoodsPriceClicked"
								+ priceString);
					}

					@Override
					public void OnEcGoodsInfoClicked(String callbackId) {
						Log.d("KFMainActivity", "OnEcGoodsInfoClicked"
								+ callbackId);

					}

					@Override
					public Boolean userSelfFaqAction() {
						return false;// 返回true的时候，客服默认FAQ返回按钮回调不执行
					}

					@Override
					public void OnFaqButtonClicked() {
						Log.d("KFMainActivity", "OnFaqButtonClicked");

					}
				});

	}

	@Override
	public void onStart() {
		super.onStart();
		// 注册广播接收器
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.appkefu.lib.action.XMPP.CONNECTION_CHANGED");
		intentFilter.addAction("com.appkefu.lib.action.XMPP.MESSAGE_RECEIVED");
		intentFilter.addAction("com.appkefu.lib.action.XMPP.WORKGROUP_ONLINESTATUS");

		// Paired with the unregister in onStop, so the receiver is never registered twice and is
		// not left registered after the activity stops.
		context.registerReceiver(mXmppreceiver, intentFilter);
	}

	@Override
	public void onStop() {
		super.onStop();
		// 解除广播接收器
		context.unregisterReceiver(mXmppreceiver);
	}

	/**
	 * Only state 3 does anything, starting an asynchronous online check for the workgroup; states
	 * 1 to 6 are accepted, and any other value throws IllegalStateException.
	 */
	private void updateStatus(int status) {
		switch (status) {
		case 1:
			break;
		case 2:
			break;
		case 3:
			KFAPIs.checkKeFuIsOnlineAsync(
					"sampleworkgroup",
					context);

			break;
		case 4:
			break;
		case 5:
			break;
		case 6:
			break;
		default:
			throw new IllegalStateException();
		}
	}

	@Override
	protected void onRestart() {
		// Photos added on the album screen while this activity was stopped are decoded when the
		// user comes back.
		adapter.update();
		super.onRestart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Bimp is static, so its lists are cleared and max is reset to 0, keeping it in step with
		// the empty path list for the next screen that uses them.
		Bimp.bmp.clear();
		Bimp.drr.clear();
		Bimp.max = 0;
		if (photoS != null) {
			photoS.recycle();
		}
		if (resizedBitmap != null) {
			resizedBitmap.recycle();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// 点击页面时隐藏软键盘
		InputMethodManager imm = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		View focus = ApplyRefundGoodsActivity.this.getCurrentFocus();
		if (focus == null) {
			return super.onTouchEvent(event);
		}
		// A touch that no child handles hides the keyboard for the focused view and returns
		// whether it was hidden; with nothing focused, the event goes to the default handling.
		return imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
	}
}

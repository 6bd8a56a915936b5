/*
 * Shows and edits the signed-in user's profile: name, account, avatar, level and points. It also
 * links to the password, address, invoice and level screens, and handles logout. One shared click
 * listener handles taps from the page and from the three dialogs it inflates: exit, image source
 * and name edit. An avatar change goes from camera or gallery to the system crop, then to
 * setPicToView, which saves a per-user "failure" file and posts it through LoadAvatarNameData; a
 * name edit posts the same request without an image. The reply arrives in onSuccessCallBack2 under
 * request code 8, where a successful avatar change is promoted to the per-user "succeed" file that
 * initValuation loads first.
 */
package com.example.polytb.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import cn.trinea.android.common.util.DialogUtil;
import cn.trinea.android.common.util.FileUtils;
import cn.trinea.android.common.util.ImgBase64Tool;
import cn.trinea.android.common.util.PreferencesUtils;
import cn.trinea.android.common.util.SmallFunction;

import com.alibaba.fastjson.JSON;
import com.example.polytb.BaseActivity;
import com.example.polytb.R;
import com.example.polytb.control.CircleImageView;
import com.example.polytb.model.UserInfo;
import com.example.polytb.network.HttpAsyncTask;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.message.PushAgent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

/**
 * 我的-我的信息界面Activity类
 */
public class MyInformationActivity extends BaseActivity{

	private CircleImageView avatarImg;
	private TextView mName,mAccounts; //名字/账号
	private TextView level/*等级*/,integral/*等级积分*/;
	/**
	 * dialogImage and dialogCompile are both dismissed by CloseDialog; dialog holds the exit
	 * confirmation and is cancelled from either of its buttons.
	 */
	private Dialog dialogImage,dialogCompile,dialog;
	private PushAgent mPushAgent; //推送
	/**
	 * Decoded from the locally cached avatar file; null means nothing is cached, and the remote
	 * head URL is used instead.
	 */
	private Bitmap avatarBmp = null;
	/**
	 * Extra key under which LevelGradeActivity receives its title text.
	 */
	private static final String LEVEL_GRADE = "level_grade";   //等级
	
	String imgUrl = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_myinformation_layout);
		// The push agent is kept in a field because exitClearUserInfo and AddAliasTask use it
		// later.
		mPushAgent = PushAgent.getInstance(this);
		mPushAgent.onAppStart();		
		mPushAgent.enable();
		
		// Views must be bound before initValuation and initLevelIntegralValuation write into them.
		initView();
		initEvent();
		
		initValuation();
		initLevelIntegralValuation();
	}
	
	private void initView() {
		avatarImg = (CircleImageView) findViewById(R.id.myinformation_avatar_img);
		mName = (TextView) findViewById(R.id.myinformation_name);
		mAccounts = (TextView) findViewById(R.id.myinformation_accounts);
		
		level = (TextView) findViewById(R.id.myinformation_level);
		integral = (TextView) findViewById(R.id.myinformation_integral);
	}

	private void initEvent() {
		findViewById(R.id.myinformation_backbtn).setOnClickListener(clickListener);
		findViewById(R.id.myinformation_avatar_layout).setOnClickListener(clickListener);
		findViewById(R.id.myinformation_name_layout).setOnClickListener(clickListener);
		findViewById(R.id.myinformation_modifypwd_layout).setOnClickListener(clickListener);
		findViewById(R.id.myinformation_myadress_layout).setOnClickListener(clickListener);
		findViewById(R.id.myinformation_myinvoice_layout).setOnClickListener(clickListener);
		
		findViewById(R.id.myinformation_level_layout).setOnClickListener(clickListener);
		findViewById(R.id.myinformation_integral_layout).setOnClickListener(clickListener);
		
		findViewById(R.id.myinformation_exit).setOnClickListener(clickListener);
	}
	
	private void initValuation(){
		mName.setText(getYApplication().getUserInfo().getUsername());

		// The "succeed" file is written only by saveAvatar after the server accepts an avatar, so
		// it takes priority over the network copy.
		avatarBmp = BitmapFactory.decodeFile(FileUtils.SDPATH +userID()+"jutongbao_succeed.png");
		if(avatarBmp!= null){
			avatarImg.setImageBitmap(avatarBmp);
		}else{
			imgUrl = getYApplication().getUserInfo().getHeadUrl();
			if(!TextUtils.isEmpty(imgUrl)){
				// Phone-registered users get the server host prefixed to their head URL. For
				// others, a URL starting with http splits into an empty part and the rest (two
				// parts) and loads as given, while a relative path such as /upload/a.jpg stays one
				// part and gets the host prefix.
				if (judgePhoneUser()) {  //微信登陆 、 QQ 登陆 判断
					imgUrl="http://203.0.113.10:8009"+imgUrl;
					ImageLoader.getInstance().displayImage(imgUrl,avatarImg);
				}else{
					String[] imgSplit = imgUrl.split("http");
					if(imgSplit.length>1){
						ImageLoader.getInstance().displayImage(imgUrl,avatarImg);
					}else{
						ImageLoader.getInstance().displayImage("http://203.0.113.10:8009"+imgUrl,avatarImg);
					}
				} 
			}
		}
		// Phone users see their own phone number; other logins see the number saved under
		// regist_authoriz_accounts, or an empty string if none was saved.
		if (judgePhoneUser()) {
			mAccounts.setText(getYApplication().getUserInfo().getPhoneNum());
		}else{ // 完善信息返回的手机账号  "regist_authoriz_accounts"
			mAccounts.setText(PreferencesUtils.getString(context, "regist_authoriz_accounts",""));
		}
	}
	
	protected void initLevelIntegralValuation() {
		if (getYApplication().getUserLevelIntegralInfo()!= null) {
			level.setText(getYApplication().getUserLevelIntegralInfo().getGradename());
			// Points are stored in preferences as a string, parsed as a float and truncated, so
			// "125.8" is shown as "125分".
			integral.setText(Float.valueOf(PreferencesUtils.getString(context, "LevelIntegralInfo")).intValue()+"分");
		}
	}
	
	protected void exitClearUserInfo() {
		if (!mPushAgent.isRegistered()) {   
			System.out.println("推送未注册");
		}else{
			// Removes the user-id alias of type "QQ" in the background; the outcome is only
			// logged.
			new AddAliasTask(userID(), "QQ").execute();
		}
        
        if (dialog!= null) {
			dialog.cancel();
		}
		// finish() only schedules the close, so the preference and cache clean-up below still runs
		// within this call.
		Intent intent = new Intent(context, LoginActivty.class);
		intent.putExtra("direction", "exit");
		startActivity(intent);
		finish();
		
		// Drops the badge count and saved login, clears the in-memory user info, and empties both
		// image-loader caches.
		PreferencesUtils.removeData(context, "BadgeView_Size");
		PreferencesUtils.removeData(context, "save_user_info_key");
		getYApplication().setUserInfo(null);
		ImageLoader.getInstance().clearMemoryCache();
		ImageLoader.getInstance().clearDiskCache();
	}
	
	/**
	 * A single listener serves the page rows and the buttons inside every dialog this activity
	 * inflates, which is why ids from the dialog layouts share this switch.
	 */
	protected View.OnClickListener clickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.myinformation_backbtn:
				finish();
				break;
			case R.id.myinformation_avatar_layout:  //头像
				ImageChooseDialog(context);
				break;
			case R.id.myinformation_name_layout:  //名字
				CompileDataDialog();
				break;
			case R.id.myinformation_modifypwd_layout:  //密码
				disposeModifyPassWord();
				break;
			case R.id.myinformation_myadress_layout:  //收货地址
				PreferencesUtils.putString(context, "address", "2");  // 用此字段来判断进入地址管理界面
				startActivity(SelectAddressActivity.class);
				break;
			case R.id.myinformation_myinvoice_layout:  //发票
				PreferencesUtils.putString(context, "invoice", "2");  // 用此字段来判断进入发票管理界面
				startActivity(SelectInvoiceActivity.class);
				break;
			case R.id.myinformation_level_layout:  //等级
				disposeLeveliptListener();
				break;
			case R.id.myinformation_integral_layout:  //积分
				disposeIntegralListener();
				break;
			case R.id.myinformation_exit:
				showExitDialog(context);
				break;
			case  R.id.my_center_exit_cancel:
				if (dialog != null) {
					dialog.cancel();
				}
				break;
			case R.id.my_center_exit_ok:
				exitClearUserInfo();
				break;
				
				/***************图片*******************/
			case R.id.imagechoose_picture:  //拍照
				CloseDialog();
				startCamearPicCut();
				break;
			case R.id.imagechoose_album:   //相册
				CloseDialog();
				startImageCaptrue();
				break;
			case R.id.imagechoose_cancel:
				CloseDialog();
				break;
				
				/***************修改名字数据*******************/
			case R.id.modifyuserinfo_emptyinput:
				// MUI is set only by CompileDataDialog, and that method is what attaches this
				// listener to these buttons.
				MUI.setText("");
				break;
			case R.id.modifyuserinfo_cancel:
				CloseDialog();
				break;
			case R.id.modifyuserinfo_confirm:
				CloseDialog();
				showLoadingDialog("正在修改名称中...");
				// The label changes before the server answers; passing "1" as the avatar argument
				// tells LoadAvatarNameData to send no image.
				mName.setText(MUI.getText().toString());
				LoadAvatarNameData("1",mName.getText().toString());
				break;
			default:
				break;
			}
		}
	};
	
	protected void showExitDialog(Context con) {
		View dgview = LayoutInflater.from(con).inflate(R.layout.dialog_exit_layout, null);
		dgview.findViewById(R.id.my_center_exit_ok).setOnClickListener(clickListener);
		dgview.findViewById(R.id.my_center_exit_cancel).setOnClickListener(clickListener);
		dialog = DialogUtil.getDialog(con, dgview, null);
		// The exit dialog fills the screen width and one third of its height; touching outside
		// does not close it, but back does.
		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, DialogUtil.getScreenHeight(con) / 3);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(true);
		dialog.show();
	}
	
	protected void disposeModifyPassWord() {
		// Only phone-registered users can open the password screen.
		if (judgePhoneUser()) {
			startActivity(ModifyPassWord.class);
		}else{
			showShortToast("当前不是手机注册用户");
		}
	}

	protected void disposeIntegralListener() {
		Intent intent = new Intent(context,LevelGradeActivity.class);
    	intent.putExtra(LEVEL_GRADE, "积分说明");
    	intent.putExtra("levelgrade", 2);  // 积分（2）  /等级(1)
		startActivity(intent);
	}
	
	protected void disposeLeveliptListener() {
		Intent intent = new Intent(context,LevelGradeActivity.class);
    	intent.putExtra(LEVEL_GRADE, "等级说明");
    	intent.putExtra("levelgrade", 1);
		startActivity(intent);
	}
	
	private boolean judgePhoneUser() {    // 判断是不是手机注册用户   0 代表手机注册用户
		// Registration type "0" marks a phone-registered user.
		return (getYApplication().getUserInfo().getRegType().equals("0")) ? true : false;
	}
	
	protected void ImageChooseDialog(Context con){    //修改头像
		View dgview = LayoutInflater.from(con).inflate(R.layout.dialog_imagechoose, null);
		dgview.findViewById(R.id.imagechoose_picture).setOnClickListener(clickListener);
		dgview.findViewById(R.id.imagechoose_album).setOnClickListener(clickListener);
		dgview.findViewById(R.id.imagechoose_cancel).setOnClickListener(clickListener);
		dialogImage = DialogUtil.getDialog(con, dgview,null);
		dialogImage.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		dialogImage.show();
	}  
	
	/**
	 * Request codes routed by onActivityResult; PHOTO_REQUEST_CUT results come from
	 * startPhotoZoom.
	 */
	private static final int PHOTO_REQUEST_TAKEPHOTO = 1;// 拍照 
	private static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
	private static final int PHOTO_REQUEST_CUT = 3;// 结果
	
	/**
	 * Holds the cropped avatar between setPicToView and saveAvatar, which clears it after use; the
	 * camera branch also uses it for the rotation step.
	 */
	Bitmap photo = null;

	Bitmap resizedBitmap = null;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {   
		case PHOTO_REQUEST_TAKEPHOTO:// 当选择拍照时调用
			// startCamearPicCut deletes the file before capture, so a file that exists here comes
			// from this capture.
			if (new File(FileUtils.SDPATH + fileName).exists()) {
				Uri uri;
				if (data != null && data.getData() != null) {
					uri = data.getData();
				} else {
					uri = Uri.fromFile(new File(FileUtils.SDPATH + fileName));
				} 
				// If EXIF marks the shot as rotated, the file is decoded with 800x800 bounds,
				// rotated by that angle and written back under the same name, so the crop receives
				// it upright. For example, ORIENTATION_ROTATE_90 gives 90 and a quarter turn.
				int degree = readPictureDegree(uri.getPath());
				 if (degree > 0) {
					 photo = ImgBase64Tool.getBitmapFromFile(new File(FileUtils.SDPATH,fileName),
					 800,800);
					  Matrix matrix = new Matrix();
					  matrix.postRotate(degree);
					  resizedBitmap = Bitmap.createBitmap(photo, 0, 0,
					  photo.getWidth(), photo.getHeight(), matrix, true);
					  FileUtils.saveBitmap(resizedBitmap,fileName); 
				  } 
				// Every source feeds the same 100x100 square crop.
				startPhotoZoom(uri, 100);
			}
			break;
		case PHOTO_REQUEST_GALLERY:// 当选择“选择本地”调用
			if (data != null) {
				startPhotoZoom(data.getData(), 100);
			}
			break;
		case PHOTO_REQUEST_CUT:
			if (data != null) {
				setPicToView(data);
			}
			break;
		default:
			break;
		}
	}
	
	public String getRealPathFromURI(Uri contentUri) {
		String fileString;
		try {
			String[] proj = { MediaStore.Images.Media.DATA };
			Cursor cursor = managedQuery(contentUri, proj, null, null, null);
			int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			String realfile = cursor.getString(column_index);
			fileString = realfile;
		} catch (Exception e) {
			fileString = contentUri.getPath();
		}

		return fileString;
	}
	

	/**
	 * Asks the crop activity for a 1:1 crop of size by size, returned inline (return-data) as PNG.
	 * The result comes back as PHOTO_REQUEST_CUT.
	 */
	private void startPhotoZoom(Uri uri, int size) {// 调用系统裁剪功能
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// crop为true是设置在开启的Intent中设置显示的view可以剪裁
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是剪裁图片的宽高
		intent.putExtra("outputX", size);
		intent.putExtra("outputY", size);
		intent.putExtra("return-data", true);
		intent.putExtra("outputFormat", "PNG");
		intent.putExtra("noFaceDetection", true); // no face detection
		startActivityForResult(intent, PHOTO_REQUEST_CUT);
	}
	
	/**
	 * Prefers a file URI in the crop result, decoded with 800x800 bounds; otherwise it falls back
	 * to the inline "data" bitmap, and it returns without uploading when that extra is also null.
	 */
	private void setPicToView(Intent data) {// 取得裁剪后的图片
		photo = null;
		Uri photoUri = data.getData();
		if (photoUri != null) {
			photo = ImgBase64Tool.getBitmapFromFile(new File(photoUri.getPath()),
					800,800);
		}
		if (photo == null) {
			Bundle extra = data.getExtras();
			if (extra != null) {
				photo = (Bitmap) extra.get("data");
				if (photo == null) {
					return;
				}
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				photo.compress(Bitmap.CompressFormat.PNG, 50, stream);
			}
			
		}
		// Saved under the "failure" name first; saveAvatar copies it to the "succeed" name only
		// after the server reports success.
		FileUtils.saveBitmap(photo, userID()+"jutongbao_failure.png");
		
		showLoadingDialog("正在提交头像修改...");
		LoadAvatarNameData(FileUtils.SDPATH+userID()+"jutongbao_failure.png","");
	}
	
	 /** 
     * 读取照片旋转角度 
     *  
     * @param path 
     *            照片路径 
     * @return 角度 
     */  
	public static int readPictureDegree(String path) {
		// Orientations other than 90, 180 and 270 (normal, flips, transposes) and an IOException
		// all give 0, meaning no rotation.
		int degree = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(path);  
            // 读取图片中相机方向信息  
            int ori = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,  
                    ExifInterface.ORIENTATION_NORMAL);  
            switch (ori) {  
            case ExifInterface.ORIENTATION_ROTATE_90:  
                degree = 90;  
                break;  
            case ExifInterface.ORIENTATION_ROTATE_180:  
                degree = 180;  
                break;  
            case ExifInterface.ORIENTATION_ROTATE_270:  
                degree = 270;  
                break;  
            } 
		} catch (IOException e) {
			e.printStackTrace();
		}
		return degree;
	}
	
	protected void startCamearPicCut() {  //拍照
		// Removing the previous capture keeps the existence check in onActivityResult tied to this
		// capture.
		FileUtils.deleteFile(FileUtils.SDPATH + fileName);
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// With EXTRA_OUTPUT the camera writes the full image to getFile() instead of returning a
		// thumbnail.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(getFile()));
		startActivityForResult(intent, PHOTO_REQUEST_TAKEPHOTO);
	}
	
	private void startImageCaptrue() {  //相册
		Intent intent = new Intent(Intent.ACTION_PICK, null);  
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");  
        startActivityForResult(intent, PHOTO_REQUEST_GALLERY);  
	}
	
	/**
	 * A single name is shared by the camera output, the existence check and the rotated rewrite.
	 */
	String fileName = "svatar.png";
	
	/**
	 * Returns the file.
	 * 
	 * @return the file
	 */
	protected File getFile() {
		File tempFile = new File(Environment.getExternalStorageDirectory(), "/polytb/"+fileName);
		return tempFile;
	}
	
	/**
	 * Null checks let this run before either dialog has been created.
	 */
	public void CloseDialog(){
		if (dialogImage != null) {
			dialogImage.dismiss();
		}
		if (dialogCompile != null) {
			dialogCompile.dismiss();
		}
	}
	
	/**
	 * Input of the most recent name dialog; each call to CompileDataDialog replaces it.
	 */
	private EditText MUI;
	
	protected void CompileDataDialog() {   //修改数据
		View compileView = LayoutInflater.from(context).inflate(R.layout.dialog_modify_userinfo, null);
		MUI = (EditText) compileView.findViewById(R.id.modifyuserinfo_input);
		MUI.setText(mName.getText().toString());
		compileView.findViewById(R.id.modifyuserinfo_cancel).setOnClickListener(clickListener);
		compileView.findViewById(R.id.modifyuserinfo_confirm).setOnClickListener(clickListener);
		compileView.findViewById(R.id.modifyuserinfo_emptyinput).setOnClickListener(clickListener);
		dialogCompile = DialogUtil.ShowDialog(context, compileView, null);
		dialogCompile.show();
	}
	
	/**
	 * Posts act 31001 under request code 8. Unless avatarPatn is "1", the image is always read
	 * from the fixed per-user "failure" file, not from the path passed in. The signature input is
	 * "act=31001&userid=<id>&timestamp=<seconds>", where 1700000000123 ms gives timestamp
	 * "1700000000". That string is passed through SmallFunction.encryptionVooda with a key.
	 */
	private void LoadAvatarNameData(String avatarPatn,String name) {
		String userid = getYApplication().getUserInfo().getID();
		String timestamp = System.currentTimeMillis()/1000+"";
		String signature = "act=31001"+"&userid="+userid+"&timestamp="+timestamp;
		
		String imgBase64 = "";
		if (avatarPatn.equals("1")) {   //不修改头像
			
		}else{
			Bitmap phmp = BitmapFactory.decodeFile(FileUtils.SDPATH +userID()+"jutongbao_failure.png");
			imgBase64 = ImgBase64Tool.bitmapBase64(phmp, 30);
		}
		System.out.println(imgBase64);
		
		RequestParams params = new RequestParams();
		params.addBodyParameter("act", "31001");  //接口编号
		params.addBodyParameter("userid", userid);  //用户id
		// Avatar uploads send an empty nickname; name edits send an empty imgbase64.
		params.addBodyParameter("nickname", name);  //昵称
		params.addBodyParameter("imgbase64", imgBase64); 
		params.addBodyParameter("timestamp", timestamp);
		params.addBodyParameter("signature",SmallFunction.encryptionVooda(signature, "YOUR_SIGNING_KEY"));
		HttpAsyncTask.post(context, 8, params,"http://203.0.113.10:8009/Start.aspx",false,null,this);
	}
	
	@Override
	public <T> void onSuccessCallBack2(int reqCode, ResponseInfo<T> result) {
		super.onSuccessCallBack2(reqCode, result);
		// Only request code 8 belongs to this screen, but the loading dialog is dismissed for
		// every reply.
		if (reqCode == 8) {
			String str = result.result.toString();
			System.out.println(str);
			disposeModifyResult(str);  
		}
		dismissLoadingDialog();
	}

	private void disposeModifyResult(String str) {
		String result = SmallFunction.getHttpBackString(str, "Code");
		// Code "1" means success. Any Msg other than the nickname-success text is treated as an
		// avatar change, so saveAvatar runs; it does nothing when photo is null.
		if (result.equals("1")) {
			if (!SmallFunction.getHttpBackString(str, "Msg").equals("昵称修改成功")) {
				saveAvatar();
			}
			String userinfoText = SmallFunction.getHttpBackString(str, "Data");
			if (userinfoText!=null&&!userinfoText.equals("")) {
				// The returned Data replaces the application's user info, and its phone number is
				// also stored under phoneNum.
				UserInfo userInfo = JSON.parseObject(userinfoText, UserInfo.class);
				System.out.println(userInfo.toString());
				getYApplication().setUserInfo(userInfo);
				
				PreferencesUtils.putString(context, "phoneNum", userInfo.getPhoneNum());
			}
		}
		// Msg is shown on success and failure alike.
		showShortToast(SmallFunction.getHttpBackString(str, "Msg"));
	}
	
	private void saveAvatar() {    // 保存头像
		if (photo != null) {
			// The "succeed" file is what initValuation shows on the next visit.
			FileUtils.saveBitmap(photo, userID()+"jutongbao_succeed.png");
			avatarImg.setImageBitmap(photo);
			photo = null;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Frees any bitmaps still held when the screen is destroyed.
		if (photo != null) {
			photo.recycle();
		}

		if (resizedBitmap != null) {
			resizedBitmap.recycle();
		}

	}
	@Override
	public void onFailureCallBack2(int reqCode, HttpException error, String msg) {
		super.onFailureCallBack2(reqCode, error, msg);
		if (reqCode == 8) {
			System.out.println(error.getExceptionCode()+"-------"+msg);
			// A network failure leaves the optimistically updated name label unchanged.
			showShortToast("网络异常");
		}
		dismissLoadingDialog();
	}
	
	/**
	* RemoveAlias
	* 移除Alias
	*/
	class AddAliasTask extends AsyncTask<Void, Void, Boolean> {
		/**
		 * alias is the user id and aliasType is the type passed to removeAlias.
		 */
		String alias;
		String aliasType;

		public AddAliasTask(String aliasString,String aliasTypeString) {
			this.alias = aliasString;
			this.aliasType = aliasTypeString;
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			// Any exception during removal leaves the result false.
			Boolean isSuccess  = false;
			try {
			// 第一个参数是alias，第二个参数aliasType也就是你第一个参数对应的字符串。
				isSuccess = mPushAgent.removeAlias(alias, aliasType);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return isSuccess;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// Only a TRUE result is logged; the registration id is printed in either case.
			if (Boolean.TRUE.equals(result)) {
				System.out.println("alias was set successfully.");
			}
			String deviceTokens = mPushAgent.getRegistrationId();
			System.out.println(deviceTokens);
			
		}
	}
}

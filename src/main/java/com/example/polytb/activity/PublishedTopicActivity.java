/*
 * Screen for composing a topic with a title, a body, one of four categories and up to nine images,
 * then sending it. The chosen category is kept in preferences under PUBLISHED and shown by
 * swapping checked and unchecked drawables on four TextViews. Images come from the camera or the
 * album. Their paths go into the shared Bimp.drr list, and GridAdapter.loading decodes them into
 * Bimp.bmp. The runnable Base64-encodes images off the main thread and passes them to handlers,
 * which uploads them one at a time; values the server returns build SendImgList. On send, the
 * fields are checked and SendImgList is joined and posted. Response codes 274 and 337 in the
 * callbacks drive finishing and the next upload.
 */
package com.example.polytb.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.trinea.android.common.util.DensityUtil;
import cn.trinea.android.common.util.DialogUtil;
import cn.trinea.android.common.util.FileUtils;
import cn.trinea.android.common.util.ImgBase64Tool;
import cn.trinea.android.common.util.ListUtils;
import cn.trinea.android.common.util.PreferencesUtils;
import cn.trinea.android.common.util.SmallFunction;

import com.example.polytb.BaseActivity;
import com.example.polytb.R;
import com.example.polytb.TAApplication;
import com.example.polytb.chooseimg.AlbumPicActivity;
import com.example.polytb.chooseimg.Bimp;
import com.example.polytb.chooseimg.PublishedPhotoActivity;
import com.example.polytb.constant.RequestUtil;
import com.example.polytb.model.SucceedImg;
import com.example.polytb.network.HttpAsyncTask;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 发布主页
 */
@SuppressWarnings("deprecation")
public class PublishedTopicActivity extends BaseActivity {

	/**
	 * Request codes passed to startActivityForResult; onActivityResult switches on them to tell a
	 * camera capture from a crop result.
	 */
	private static final int        PHOTO_REQUEST_CUT        = 3;
	private static final int        PHOTO_REQUEST_TAKEPHOTO  = 1;
	/**
	 * Preference key holding the chosen category value; "0" is the default read back when nothing
	 * is stored.
	 */
	private static final String     PUBLISHED            = "PUBLISHED";
	/**
	 * Values stored under PUBLISHED. The mapping does not follow view order: view1 stores "1",
	 * view2 stores "4", view3 stores "2" and view4 stores "3".
	 */
	private static final String     PUBLISHED_1            = "1";
	private static final String     PUBLISHED_2            = "2";
	private static final String     PUBLISHED_3            = "3";
	private static final String     PUBLISHED_4            = "4";
	
	private GridView noScrollgridview;
    private GridAdapter adapter;
    private TextView imgNumber;
    
    private EditText   mMessage;
   	private EditText   mTitle;
   	private TextView emeraldView;
   	private TextView diamondsView;
   	private TextView caiBaoView;
   	private TextView antiqueView;//古玩
   	
    /**
     * Base64 strings for the current batch upload, rebuilt by handlers on each message and indexed
     * by uploadImg(int).
     */
    List<String> ImgList;
   	/**
   	 * Values from each successful upload, in upload order. loadData joins them, and uploadImgStart
   	 * removes entries by index.
   	 */
   	List<String> SendImgList=new ArrayList<String>();//上传的图片集合
   	/**
   	 * Parsed "data" list from the latest successful upload response; only its first element is
   	 * read.
   	 */
   	List<SucceedImg> succeedImgList;
 
 	 @Override
 	protected void onCreate(Bundle savedInstanceState) {
 		super.onCreate(savedInstanceState);
 		requestWindowFeature(Window.FEATURE_NO_TITLE);
 		setContentView(R.layout.activity_publishedtopic_layout);
		// initView must run first because initEvent and initData dereference the view fields it
		// assigns.
		initView();
		initEvent();
		initData();
 	}
	 
	/**
	 * 初始化按钮点击
	 * 
	 */
	private void initData() {

		// Every category view is reset to unchecked before one is marked, so only a single check
		// mark is shown.
		setPayBtnDrawable();
		// With no stored category, "1" is written and the first view is checked, so a first visit
		// starts with a default category.
		if (PreferencesUtils.getString(context, PUBLISHED, "0").equals("0")) {
			PreferencesUtils.putString(context, PUBLISHED, PUBLISHED_1);
			emeraldView.setCompoundDrawables(leftDrawable(), null, null, null);

		} else if (PreferencesUtils.getString(context, PUBLISHED, "0").equals(
				PUBLISHED_1)) {
			emeraldView.setCompoundDrawables(leftDrawable(), null, null, null);
		} else if (PreferencesUtils.getString(context, PUBLISHED, "0").equals(
				PUBLISHED_4)) {
			diamondsView.setCompoundDrawables(leftDrawable(), null, null, null);
		} else if (PreferencesUtils.getString(context, PUBLISHED, "0").equals(
				PUBLISHED_2)) {
			caiBaoView.setCompoundDrawables(leftDrawable(), null, null, null);
		} else if (PreferencesUtils.getString(context, PUBLISHED, "0").equals(
				PUBLISHED_3)) {
			antiqueView.setCompoundDrawables(leftDrawable(), null, null, null);
		}

	}

	protected void setPayBtnDrawable() {
		// One Drawable instance is shared by all four views, and each view gets the same bounds.
		final Drawable unChecked = getResources().getDrawable(R.drawable.cb_uncheck);
		// Bounds start at 1, so the icon spans from 1 to the computed width on each axis.
		unChecked.setBounds(1, 1, widthChoosePayType(), widthChoosePayType());
		emeraldView.setCompoundDrawables(unChecked, null, null, null);
		diamondsView.setCompoundDrawables(unChecked, null, null, null);
		caiBaoView.setCompoundDrawables(unChecked, null, null, null);
		antiqueView.setCompoundDrawables(unChecked, null, null, null);

	}

	/**
	 * Converts 20 dp to pixels by multiplying by the display density; at density 2.0 this gives
	 * 40.
	 */
	protected int widthChoosePayType() {
		return (int) (20  * DensityUtil.getDensity(context));
	}
	
    /**
     * 初始化组件
     * 
     */
 	private void initView() {
 		
 		 noScrollgridview = (GridView) findViewById(R.id.published_topic_noScrollgridview);
         //去掉点击时的背景
         noScrollgridview.setSelector(new ColorDrawable(0));  
         // update starts the background decode of any paths in Bimp.drr that are not yet in
         // Bimp.bmp.
         adapter = new GridAdapter(this);
         adapter.update();
         noScrollgridview.setAdapter(adapter);
         imgNumber= (TextView)findViewById(R.id.published_imgnumber);
         
         mMessage = (EditText)findViewById(R.id.published_topic_message);
 		 mTitle = (EditText)findViewById(R.id.published_topic_title);
 		 emeraldView=(TextView)findViewById(R.id.published_select_view1);
 		 diamondsView=(TextView)findViewById(R.id.published_select_view2);
 		 caiBaoView=(TextView)findViewById(R.id.published_select_view3);
 		 antiqueView=(TextView)findViewById(R.id.published_select_view4);

	}
 	/**
 	 * 组件添加点击事件
 	 * 
 	 */
 	private void initEvent() {
 		
 		
		noScrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

	            
	            public void onItemClick(AdapterView<?> arg0, View arg1,int arg2, long arg3) {
	            	// The last cell (index equal to the bitmap count) is the add button; any other
	            	// index opens the preview screen with that index as "ID".
	            	if(arg2==Bimp.bmp.size()){//选择图片
	            		ImageChooseDialog(PublishedTopicActivity.this.context);//弹出选择图片样式
	            	}else{//查看图片
	            		// ImgCount is cleared so returning from the preview does not start a batch
	            		// upload in onRestart.
	            		PreferencesUtils.removeData(context, "ImgCount");
	            		Intent intent = new Intent(context,PublishedPhotoActivity.class);
	            		intent.putExtra("ID", arg2);
	            		startActivity(intent);
	            	}
	            }
	        });
		
			//返回
			findViewById(R.id.published_topic_backbtn)
					.setOnClickListener(onclick);

			//提交按钮
			findViewById(R.id.published_topic_send)
			.setOnClickListener(onclick);
			//宝石
			emeraldView.setOnClickListener(onclick);
			//钻石
			diamondsView.setOnClickListener(onclick);
			//财宝
			caiBaoView.setOnClickListener(onclick);
			//古玩
			antiqueView.setOnClickListener(onclick);
	}

	/**
	 * 按钮点击事件监听
	 * 
	 */
	protected View.OnClickListener onclick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Shared by the screen buttons and the image-choice dialog buttons; the dialog ids are
			// only wired once ImageChooseDialog has inflated its layout.
			switch (v.getId()) {
			case R.id.published_topic_backbtn:
				finish();
				break;
			case R.id.published_topic_send:
				//发布按钮
				beginTime=System.currentTimeMillis() / 1000;
				disposeEndListener();
				break;
			case R.id.published_select_view1://宝石
				// Each category click persists its value first, then resets all drawables and
				// checks only the clicked view.
				PreferencesUtils.putString(context, PUBLISHED, PUBLISHED_1);
				setPayBtnDrawable();
				emeraldView.setCompoundDrawables(leftDrawable(), null, null, null);
				break;
			case R.id.published_select_view2://钻石
				PreferencesUtils.putString(context, PUBLISHED, PUBLISHED_4);
				setPayBtnDrawable();
				diamondsView.setCompoundDrawables(leftDrawable(), null, null, null);
				break;
			case R.id.published_select_view3://财宝
				PreferencesUtils.putString(context, PUBLISHED, PUBLISHED_2);
				setPayBtnDrawable();
				caiBaoView.setCompoundDrawables(leftDrawable(), null, null, null);
				break;
			case R.id.published_select_view4://古玩
				PreferencesUtils.putString(context, PUBLISHED, PUBLISHED_3);
				setPayBtnDrawable();
				antiqueView.setCompoundDrawables(leftDrawable(), null, null, null);
				break;
				//照片选择事件
			case R.id.imagechoose_picture://拍照
				// The dialog is closed before the camera or album starts, so it is not left open
				// on return.
				CloseDialog();
				startCamearPicCut();
				break;
			case R.id.imagechoose_album://照片选择
				CloseDialog();
        		// ImgCount is removed before the album opens, so a nonzero value seen in onRestart
        		// was written after this point; chooseImg is set to 1 first.
        		PreferencesUtils.removeData(context, "ImgCount");
        		PreferencesUtils.putInt(context, "chooseImg", 1);
        		startActivity(AlbumPicActivity.class);
				break;
			case R.id.imagechoose_cancel://取消
				CloseDialog();
				break;
			default:
				break;
			}
		}

		/**
		 * 开始判断请求
		 * 
		 */
		protected void disposeEndListener() {
			// Only emptiness is checked here; loadData repeats a length check and then checks the
			// category.
			if (!TextUtils.isEmpty(mMessage.getText().toString())
					&& !TextUtils.isEmpty(mTitle.getText().toString())) {

				loadData();

			} else {
				showShortToast("输入为空");

			}

		}
	};
	
	/**
	 * 
	 * 照片选择 dialog
	 */
	 private Dialog dialogImage;
	 
	 /**
	  * Each call inflates and shows a new dialog and overwrites dialogImage, so CloseDialog
	  * dismisses only the latest one.
	  */
	 protected void ImageChooseDialog(final Context con){
		 
		    View dgview = LayoutInflater.from(con).inflate(R.layout.dialog_imagechoose, null);
		    
			dgview.findViewById(R.id.imagechoose_picture).setOnClickListener(onclick);//拍照
			dgview.findViewById(R.id.imagechoose_album).setOnClickListener(onclick);//照片选择
			dgview.findViewById(R.id.imagechoose_cancel).setOnClickListener(onclick);//取消
			
			dialogImage = DialogUtil.getDialog(con, dgview, null);
			// The dialog window fills the screen width and wraps its content height.
			dialogImage.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			dialogImage.show();
	
	 }

	 
	 /**
	  * Bitmaps from the rotate path are kept in fields so onDestroy can recycle them.
	  */
	 String imgPath="";
	 Bitmap photo=null;
	 Bitmap resizedBitmap=null;
	 @Override
	 protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	  super.onActivityResult(requestCode, resultCode, data);
	  switch (requestCode) {
	  case PHOTO_REQUEST_TAKEPHOTO:// 当选择拍照时调用
	  // startCamearPicCut deletes this file before launching, so if it is absent here no photo was
	  // taken and the result is ignored.
	  if(new File (FileUtils.SDPATH,"workupload.jpg").exists()){
		  Uri uri=null;
		  // A Uri carried by the result Intent is preferred; otherwise the known output file is
		  // used.
		  if(data!=null){
		    uri=data.getData();
		  
		  }else{
		   uri=Uri.fromFile(new File(FileUtils.SDPATH,"workupload.jpg"));
		  }
		  if(uri!=null){
		   // When EXIF reports a rotation, the file is decoded with 800, 800 limits, rotated, and
		   // saved as imgNum.jpg. That saved path is what gets added. For example, with imgNum 1
		   // and 90 degrees, SDPATH/1.jpg is added and imgNum becomes 2.
		   int d=readPictureDegree(uri.getPath());
		   if(d>0){
			    photo=ImgBase64Tool.getBitmapFromFile(new File(FileUtils.SDPATH, "workupload.jpg"), 800, 800);
			    Matrix matrix = new Matrix();
			    matrix.postRotate(d);
			    resizedBitmap = Bitmap.createBitmap(photo, 0, 0, photo.getWidth(), photo.getHeight(), matrix, true);
			    FileUtils.saveBitmap(resizedBitmap, imgNum+".jpg");
			    addPath(new File(FileUtils.SDPATH,(imgNum++)+".jpg").getAbsolutePath());
		   }else
		    addPath(uri.getPath());
		  }  
	  }
	  break;
	  // Only reached through startPhotoZoom; without result data nothing is added.
	  case PHOTO_REQUEST_CUT:// 当裁剪完成时调
	   if (data != null) {
	    setPicToView(data);
	   }
	   break;
	  }
	 
	 }
	 protected void addPath(String path){
		  // Bimp.drr holds at most nine paths. The upload dialog and encoding thread start whether
		  // or not this path was added.
		  if(Bimp.drr.size()<9){
		  Bimp.drr.add(path);
		  }
		  // With ImgCount cleared, the runnable takes its single-image branch and encodes only the
		  // last path in Bimp.drr.
		  PreferencesUtils.removeData(context, "ImgCount");
		  showUploadDialog("正在上传图片...");
		  new Thread(runnable).start();
	 }
	 
	 @SuppressLint("NewApi")
	 public static int readPictureDegree(String path) {
	  int degree  = 0;
	  try {
	   ExifInterface exifInterface = new ExifInterface(path);
	   int orientation = exifInterface.getAttributeInt(
	     ExifInterface.TAG_ORIENTATION,
	     ExifInterface.ORIENTATION_NORMAL);
	   switch (orientation){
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
	 /**
	  * Requests a square crop of size by size pixels. return-data asks for the bitmap in the
	  * "data" extra, which setPicToView reads.
	  */
	 protected void startPhotoZoom(Uri uri,int size) {  
	        Intent intent = new Intent("com.android.camera.action.CROP");  
	        intent.setDataAndType(uri, "image/*");  
	        intent.putExtra("crop", "true");  
	        intent.putExtra("aspectX", 1);  
	        intent.putExtra("aspectY", 1);  
	        intent.putExtra("outputX", size);  
	        intent.putExtra("outputY", size);  
	        intent.putExtra("return-data", true);  
	        startActivityForResult(intent, PHOTO_REQUEST_CUT);
	   
	    }
	 
	 /**
	  * Saves the cropped bitmap under imgNum.jpg and adds its path while under nine entries.
	  * imgNum only advances when the path is added. Unlike addPath, no upload is started here.
	  */
	 private void setPicToView(Intent data) {  
	        Bundle bundle = data.getExtras();  
	        if (bundle != null) {  
	            Bitmap photo = bundle.getParcelable("data");  
	            FileUtils.saveBitmap(photo, imgNum+".jpg");
	            if(Bimp.drr.size()<9){
	            	Bimp.drr.add(FileUtils.SDPATH+(imgNum++)+".jpg");  
	            }
	        }  
	          
	   
	    }  
	 protected void startCamearPicCut() {
			// Removing the previous capture first makes the existence check in onActivityResult
			// reflect only this capture.
			FileUtils.deleteFile(FileUtils.SDPATH+"workupload.jpg");
			Intent cameraIntent = new Intent("android.media.action.IMAGE_CAPTURE");
			// These extras are not standard; a camera app that does not read them ignores them.
			cameraIntent.putExtra("camerasensortype", 2);// 调用前置摄像头
			cameraIntent.putExtra("autofocus", true);// 自动对焦
			cameraIntent.putExtra("fullScreen", false);// 全屏
			cameraIntent.putExtra("showActionIcons", false);
			Uri imageUri = Uri.fromFile(new File(FileUtils.SDPATH, "workupload.jpg"));
			cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
			startActivityForResult(cameraIntent, PHOTO_REQUEST_TAKEPHOTO);
		}
	 
		/**
		 * Next numeric file name for saved bitmaps. It starts at 1 and is shared by the rotate
		 * path and the crop path.
		 */
		private int imgNum=1;
		
		
		/**
		 * 关闭显示图片 dialog
		 */
	    public void CloseDialog(){
		       // dialogImage is null until ImageChooseDialog has run once.
		       if(dialogImage!=null){
			        dialogImage.dismiss();
		       }
	    }
		
	    public String getString(String str){
			String strDouble=null;

			if (str == null) {
				strDouble = "";
			}else{
				for(int i=str.length()-1;i>0;i--){

                      if(str.charAt(i)=='.'){

						
                      }
					
					
					
					
					
				}

			}
			return strDouble;
			
		}
	

		@Override
		protected void onRestart() {
			// Reloads the grid so paths added by the album or preview screens get decoded, then
			// checks for a pending batch upload or for deletions.
			adapter.update();
			uploadImgStart();
			super.onRestart();
		}

		/**
		 * 判断图片是否已上传
		 */
		private void uploadImgStart() {
			// A nonzero ImgCount means a batch of that many images awaits upload. uploadCount
			// starts at 2 because image 1 is being sent now; the 337 branch then shows uploadCount
			// and uploads index uploadCount-2 after incrementing.
			if(PreferencesUtils.getInt(context, "ImgCount", 0)!=0){
				uploadCount=2;
				showUploadDialog("正在上传图片("+1+"/"+PreferencesUtils.getInt(context, "ImgCount", 0)+")");
				new Thread(runnable).start();
			}
			// photoCount holds comma-separated indexes into SendImgList. Each removed value is
			// passed to RequestUtil.removeImg. Integer.valueOf(...).intValue() forces remove(int),
			// not remove(Object). Removals run in listed order, so later indexes refer to the
			// already shortened list.
			if(!TextUtils.isEmpty(PreferencesUtils.getString(context, "photoCount"))){
				String[] str=PreferencesUtils.getString(context, "photoCount").split(",");
				if(ListUtils.getSize(SendImgList)>0){
					for (int i = 0; i < str.length; i++) {
						RequestUtil.removeImg(SendImgList.remove(Integer.valueOf(str[i]).intValue()), context, this);
					}
				 
				}
				PreferencesUtils.removeData(context, "photoCount");
			}
		}
	    
		
		/**
		 * Created with the activity, so it runs on the main thread. It rebuilds ImgList from the
		 * bundle keys the runnable wrote and then starts the first upload.
		 */
		private Handler handlers = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if(msg.what==2){
					
					Bundle bundle=msg.getData();
					ImgList =new ArrayList<String>();
					if(PreferencesUtils.getInt(context, "ImgCount", 0)!=0){
						if(PreferencesUtils.getInt(context, "ImgCount", 0)==Bimp.bmp.size()){
							for (int i = 0; i < Bimp.bmp.size(); i++) {//转化
								ImgList.add(bundle.getString(i+""));
							}	
						}else if(PreferencesUtils.getInt(context, "ImgCount", 0)<Bimp.bmp.size()){
							// When the batch is smaller than the bitmap list, only the newest
							// ImgCount bitmaps are taken. For example, 5 bitmaps with ImgCount 2
							// read keys "3" and "4" into ImgList indexes 0 and 1.
							for (int i = (Bimp.bmp.size() - PreferencesUtils.getInt(context, "ImgCount", 0)); i < Bimp.bmp.size(); i++) {//转化
								ImgList.add(bundle.getString(i+""));
							}	
						}
						uploadImg(0);
					}else
						uploadImg(bundle.getString("path"));
				}
			}
		};
		int uploadCount=0;
		/**
		 * Runs on a worker thread because Base64 encoding at quality 50 is slow. Its branch tests
		 * mirror those in handlers so that the bundle keys match. An empty encoding is retried
		 * once.
		 */
		protected Runnable runnable = new Runnable() {
			
			@Override
			public void run() {
				Message message = Message.obtain();

				Bundle bundle=new Bundle();
				if(PreferencesUtils.getInt(context, "ImgCount", 0)!=0){
					if(PreferencesUtils.getInt(context, "ImgCount", 0)==Bimp.bmp.size()){
						for (int i = 0; i < Bimp.bmp.size(); i++) {//转化
							String str=ImgBase64Tool.bitmap2Base64(Bimp.bmp.get(i),50);
							if (TextUtils.isEmpty(str)) {
								str=ImgBase64Tool.bitmap2Base64(Bimp.bmp.get(i),50);
							}
							bundle.putString(i+"", str);
						}	
					}else if(PreferencesUtils.getInt(context, "ImgCount", 0)<Bimp.bmp.size()){
						for (int i = (Bimp.bmp.size() - PreferencesUtils.getInt(context, "ImgCount", 0)); i < Bimp.bmp.size(); i++) {//转化
							String str=ImgBase64Tool.bitmap2Base64(Bimp.bmp.get(i),50);
							if (TextUtils.isEmpty(str)) {
								str=ImgBase64Tool.bitmap2Base64(Bimp.bmp.get(i),50);
							}
							bundle.putString(i+"", str);
						}	
					}
				}else if(ListUtils.getSize(Bimp.drr)>0){
					// Single-image case: decodes the file of the most recently added path.
					bundle.putString("path", ImgBase64Tool.bitmap2Base64(BitmapFactory.decodeFile(Bimp.drr.get(Bimp.drr.size()-1)),50));
				}
				message.setData(bundle);
				
				message.what=2;
				handlers.sendMessage(message);
			}
		};
		
		Dialog uploadDialog;
		TextView uploadText;
		/**
		 * Each call creates a new non-cancelable dialog and replaces uploadDialog and uploadText,
		 * which the upload callbacks later update and cancel.
		 */
		private void showUploadDialog(String str) {
			View view = View.inflate(context,R.layout.
					dialog_upload_img, null);
		
			uploadText=(TextView)view.findViewById(R.id.upload_img_text);
			uploadText.setText(str);
			
			uploadDialog = DialogUtil.ShowDialog(context, view, null);
			uploadDialog.setCancelable(false);
			uploadDialog.setCanceledOnTouchOutside(false);
			uploadDialog.show();
		}
		
		/**
		 * An empty string at index i reruns the encoder thread instead of sending. Otherwise the
		 * string is uploaded, and the 337 branch of onSuccessCallBack2 moves the batch on.
		 */
		protected void uploadImg(int i){
			if(ListUtils.getSize(ImgList)>0){
				if(TextUtils.isEmpty(ImgList.get(i))){
					new Thread(runnable).start();
				}else
					RequestUtil.uploadImg("png", ImgList.get(i), context, this);
				
			}else{
				new Thread(runnable).start();
			}
		}
		/**
		 * A null or empty path reruns the encoder; a non-empty one is uploaded.
		 */
		protected void uploadImg(String path){
			if(!TextUtils.isEmpty(path))
				RequestUtil.uploadImg("png", path, context, this);
			else
				new Thread(runnable).start();
		}
		
		@Override
		protected void onDestroy() {
			// Bimp state is static and shared across screens, so it is cleared here and Bimp.max
			// is reset with it. The next visit's loading then starts from index 0.
			super.onDestroy();
			PreferencesUtils.removeData(context, "ImgCount");
			Bimp.bmp.clear();
			Bimp.drr.clear();
			Bimp.max=0;
			
			if(photo!=null)
				photo.recycle();
			if(resizedBitmap!=null)
				resizedBitmap.recycle();
		}
		
		/**
		 * Joins SendImgList with commas. For ["a","b","c"] this gives "a,b,c", for one entry just
		 * "a", and for an empty list "".
		 */
		private void loadData() {
			String title = mTitle.getText().toString();
			String mContext = mMessage.getText().toString();
			if(title.length() >= 1 && mContext.length() >= 1){
					if(PreferencesUtils.getString(context, PUBLISHED, "0").equals("0")){
						showShortToast("请选择发布至栏目类别");
						return;
					}else{
						showLoadingDialog("提交中...");
						String imgUrl = "";
						for(int i = 0;i < SendImgList.size(); i ++){
							if(SendImgList.size() == 1){
								imgUrl = SendImgList.get(i);
							}else if(SendImgList.size()-1 == i){
								imgUrl += SendImgList.get(i);
							}else{
								imgUrl += SendImgList.get(i) + ",";
							}
							
						}
						// Posts the stored category with the title, body and joined image values.
						// Its response is handled by the 274 branch.
						RequestUtil.publishedTopic(userID(), PreferencesUtils.getString(context, PUBLISHED, "0"), title, mContext, imgUrl, context, this);
					}
			}else{
				showShortToast("标题或内容字数没到");
			}
		}
		long beginTime;
		long endTime;
		/**
		 * 发布话题请求
		 * @param img1
		 * @param img2
		 * @param img3
		 * @param img4
		 * @param img5
		 * @param img6
		 * @param img7
		 * @param img8
		 * @param img9
		 */
		@SuppressWarnings("deprecation")
		protected void sendMessageContext(String img1,String img2,String img3
				,String img4,String img5,String img6,String img7,String img8,String img9){
			// The signature is built from act, userid and the timestamp in seconds, then encrypted
			// with a key before being sent.
			String timestamp = System.currentTimeMillis()/1000+"";
			String signature = "act=61004&userid="+userID()+"&"+"timestamp="+timestamp;//获取加密的参数
			RequestParams params = new RequestParams();
			params.addBodyParameter("act", "61004");
			params.addBodyParameter("userid", userID());
			params.addBodyParameter("CategoryId", PreferencesUtils.getString(context, PUBLISHED, "0"));
			params.addBodyParameter("ArticleTitle", mTitle.getText().toString());
			params.addBodyParameter("ArticleContent", mMessage.getText().toString());
			params.addBodyParameter("retbaseimg1", img1);
			params.addBodyParameter("retbaseimg2", img2);
			params.addBodyParameter("retbaseimg3", img3);
			params.addBodyParameter("retbaseimg4", img4);
			params.addBodyParameter("retbaseimg5", img5);
			params.addBodyParameter("retbaseimg6", img6);
			params.addBodyParameter("retbaseimg7", img7);
			params.addBodyParameter("retbaseimg8", img8);
			params.addBodyParameter("retbaseimg9", img9);
			params.addBodyParameter("timestamp", timestamp);
			params.addBodyParameter("signature", SmallFunction.encryptionVooda(signature,"YOUR_SIGNATURE_KEY"));
			// Prints the seconds elapsed since the send button was tapped.
			endTime=System.currentTimeMillis() / 1000;
			System.out.println("时间："+(endTime-beginTime));
			HttpAsyncTask. post(context, 274, params , "http://203.0.113.10:8009/Start.aspx", false, null, this);
		}
		@Override
		public <T> void onSuccessCallBack2(int reqCode, ResponseInfo<T> result) {
			super.onSuccessCallBack2(reqCode, result);
			dismissLoadingDialog();
			// 发布话题请求回调
			if(reqCode == 274){
				String str = result.result.toString();
				System.out.println(str);
				
				if(SmallFunction.getHttpBackString(str,"result").equals("ok")){
					showShortToast("发布成功");
					TAApplication.isPublishedTopic=true;
					finish();
				}else{
					List<SucceedImg> _ArrayList =  SmallFunction.httpReturnListOne(str, "data", SucceedImg.class);
					errorDialog(_ArrayList.get(0).getMsg());
				}
			}
			
			switch (reqCode) {
			case 337:
				String str = result.result.toString();
				System.out.println(str);		
				// A successful upload appends the returned value to SendImgList before the batch
				// moves on.
				if(SmallFunction.getHttpBackString(str,"result").equals("ok")){
					succeedImgList =  SmallFunction.httpReturnListOne(str, "data", SucceedImg.class);	
					if(ListUtils.getSize(succeedImgList)>0){
						SendImgList.add(succeedImgList.get(0).getMsg());
					}
					if(PreferencesUtils.getInt(context, "ImgCount", 0)!=0){
						// Trace for ImgCount 3: the first success shows 2/3 and uploads index 1;
						// the second shows 3/3 and uploads index 2; the third finds uploadCount 4
						// greater than 3, clears ImgCount and closes the dialog.
						if(uploadCount>PreferencesUtils.getInt(context, "ImgCount", 0)){
							PreferencesUtils.removeData(context, "ImgCount");
							uploadDialog.cancel();
							showShortToast("上传图片完成");
						}else{
							uploadText.setText("正在上传图片("+(uploadCount++)+"/"+PreferencesUtils.getInt(context, "ImgCount", 0)+")");
							uploadImg(uploadCount-2);
						}
					}else{
						showShortToast("上传图片完成");
						uploadDialog.cancel();
					}
				}else{
					// A failed image adds nothing to SendImgList. The batch still moves to the
					// next index until uploadCount reaches ImgCount.
					showShortToast("图片上传失败");
					if(PreferencesUtils.getInt(context, "ImgCount", 0)!=0){
						if(PreferencesUtils.getInt(context, "ImgCount", 0)<=uploadCount){
							uploadDialog.cancel();
						}else{
							uploadText.setText("正在上传图片("+(uploadCount++)+"/"+PreferencesUtils.getInt(context, "ImgCount", 0)+")");
							uploadImg(uploadCount-2);
						}
					}else
						uploadDialog.cancel();

				}
				break;

			default:
				break;
			}
			
		}
		
		/**
		 * Shows the server message. Confirming cancels the dialog and finishes the activity.
		 */
		private void errorDialog(String result) {

			View view = View.inflate(context,R.layout.
					dialog_confirm_hint_layout, null);
			TextView contextText=(TextView)view.findViewById(R.id.confirm_hint_context);
			contextText.setText(result);
			view.findViewById(R.id.confirm_hint_confirm).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if(dialog!=null)
						dialog.cancel();
					finish();
				}
			});
			dialog = DialogUtil.ShowDialog(context, view, null);
			dialog.show();
		}
		Dialog dialog;
		@Override
		public void onFailureCallBack2(int reqCode, HttpException error,
				String msg) {
			super.onFailureCallBack2(reqCode, error, msg);
			dismissLoadingDialog();
			if(reqCode==274){
				if(uploadDialog!=null)
					uploadDialog.cancel();
				showShortToast("网络不给力");
			}
			if(reqCode==337){
				showShortToast("网络不给力");
				uploadDialog.cancel();
			}
			
			if(reqCode==339){
				showShortToast("网络不给力");
			}
		}
		/**
		 * 选中的左边图片
		 * @return
		 */
		private Drawable leftDrawable() {
			Drawable rightDrawable = getResources().getDrawable(R.drawable.cb_checked);
			rightDrawable.setBounds(1, 1, widthChoosePayType(), widthChoosePayType());
			return rightDrawable;
		}
		@SuppressLint("HandlerLeak")
	    public class GridAdapter extends BaseAdapter {
	        private LayoutInflater inflater; 
	        private int selectedPosition = -1;
	        private boolean shape;
	        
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
	        	
	            // The extra cell is the add button, so an empty list still shows one cell.
	            return (Bimp.bmp.size()+1);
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
	            ViewHolder holder;
	            if (convertView == null) {
	                convertView = inflater.inflate(R.layout.item_published_grida, parent,false);
	                holder = new ViewHolder();
	                holder.image = (ImageView) convertView.findViewById(R.id.item_grida_image);
	                convertView.setTag(holder);
	            } else {
	                holder = (ViewHolder) convertView.getTag();
	            }
	           
	            holder.image.setVisibility(View.VISIBLE);
	            // Add cell: shows how many images remain out of nine, so with 3 bitmaps the count
	            // is 6. At position 9 the list is full, so the button is hidden.
	            if(position == Bimp.bmp.size()){
	                holder.image.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_addpic_unfocused));
	                imgNumber.setText("还可以上传"+(9-Bimp.bmp.size())+"张图片呦~");
	                if(position == 9){
	                	holder.image.setVisibility(View.GONE);
	                	imgNumber.setText("选择图片数量满了！");
	                }
	            }else{
	            	holder.image.setImageBitmap(Bimp.bmp.get(position));
				}
	            	
	            
	            
	            return convertView;
	        }

	        public class ViewHolder {
	            public ImageView image;
	        }
	        
	        /**
	         * Refreshes the grid on the main thread after the loading thread decodes each image.
	         */
	        Handler handler = new Handler() {
	            public void handleMessage(android.os.Message msg) {
	                switch (msg.what) {
	                    case 1:
	                        adapter.notifyDataSetChanged();
	                        break;
	                }
	                super.handleMessage(msg);
	            }
	        };
	        
	        /**
	         * Decodes every path from Bimp.max up to the end of Bimp.drr on a background thread.
	         * Each bitmap is appended to Bimp.bmp and saved under the path's base name, so
	         * "/x/1.jpg" is saved as "1". Holding the Bimp.class lock keeps two loading threads
	         * from interleaving. If a path throws IOException it is removed, so the same index is
	         * tried on the next path without advancing max.
	         */
	        public void loading() {
	            new Thread(new Runnable() {
	                public void run() {
	                    synchronized (Bimp.class) {
	                        while (true) {
	                            if (Bimp.max == Bimp.drr.size()) {
	                                Message message = new Message();
	                                message.what = 1;
	                                handler.sendMessage(message);
	                                break;
	                            } else {
	                                try {
	                                    String path = Bimp.drr.get(Bimp.max);
	                                    System.out.println(path);
	                                    Bitmap bm =Bimp.revitionImageSize(path); 
	                                    Bimp.bmp.add(bm);
	                                    String newStr = path.substring(
	                                            path.lastIndexOf("/") + 1,
	                                            path.lastIndexOf("."));
	                                
	                                    FileUtils.saveBitmap(bm, ""+newStr);
	                                
	                                    Bimp.max += 1;
	                                    Message message = new Message();
	                                    message.what = 1;
	                                    handler.sendMessage(message);
	                                } catch (IOException e) {
	                                    Bimp.drr.remove(Bimp.max);

	                                    e.printStackTrace();
	                                }
	                            }
	                        }
	                    }
	                }
	            }).start();
	        }
	    }


        
	}

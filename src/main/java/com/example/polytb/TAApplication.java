/*
 * Application subclass that prepares app-wide services at startup: image display options, a
 * network-state observer, the saved login token, preference defaults and the Umeng push agent.
 * Push messages are either shown as a toast (custom messages) or built into notifications.
 * Notification clicks go through a routing step that reads msg.extra to choose the activity and
 * its extras. Profile and level data are parsed lazily from the login JSON saved under
 * "save_user_info_key", where the default "1" means nothing is saved. Network connect and
 * disconnect events update networkAvailable and are passed to the TAActivity that last called
 * onActivityCreated.
 */
package com.example.polytb;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.RemoteViews;
import android.widget.Toast;

import cn.trinea.android.common.util.NetworkUtil;
import cn.trinea.android.common.util.PreferencesUtils;
import cn.trinea.android.common.util.SmallFunction;
import cn.trinea.android.common.util.TAAppManager;

import com.example.polytb.activity.BbsInfoActivity;
import com.example.polytb.activity.LearningClassInfoActivity;
import com.example.polytb.activity.MyMessageActivity;
import com.example.polytb.activity.ProductDetailsActivity;
import com.example.polytb.constant.ImageLoaderPartner;
import com.example.polytb.model.UserInfo;
import com.example.polytb.model.UserLevelIntegralInfo;
import com.example.polytb.network.NetChangeObserver;
import com.example.polytb.network.NetworkStateReceiver;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.IUmengUnregisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

public class TAApplication extends Application {

	/**
	 * Set only by onActivityCreated and never reset in this class, so it receives network
	 * callbacks until another activity reports itself.
	 */
	private TAActivity currentActivity;
	
	/**
	 * Assigned at the start of onCreate so static helpers such as getApplication and getDiscount
	 * can reach the instance; it is null before onCreate runs.
	 */
	private static TAApplication application;
	/**
	 * Filled on first use by getUserInfo from saved preferences; setUserInfo can replace it
	 * directly.
	 */
	private UserInfo mUserInfo;
	private UserLevelIntegralInfo mUserLevelIntegralInfo;
	public static String repertoryNum;
	/**
	 * Set by initToken from the "Data"/"token" field of the saved login JSON; it stays null when
	 * no login is saved.
	 */
	public static String token;
	
	/**
	 * Both callbacks are static and do the same thing: send a CALLBACK_RECEIVER_ACTION broadcast
	 * with no extras.
	 */
	public static IUmengRegisterCallback mRegisterCallback;
	public static IUmengUnregisterCallback mUnregisterCallback;
	public static final String CALLBACK_RECEIVER_ACTION ="callback_receiver_action";
	private PushAgent mPushAgent;
	public static final String BADGE_COUNT = "badge_count";
	
	
	private String moeny; //账户金额
	
	/**
	 * Configures the shared PushAgent with a message handler, a click handler and
	 * register/unregister callbacks; onCreate calls it last.
	 */
	private void initPush()
	{
		mPushAgent = PushAgent.getInstance(TAApplication.this);
		//开启调试模式
		mPushAgent.setDebugMode(true);

	// Custom messages become a toast; notifications use a custom layout only when the sender sets
	// builder_id 1.
	UmengMessageHandler messageHandler = new UmengMessageHandler(){
	     	 //自定义消息在主线程中提示
	     	 @Override
	            public void dealWithCustomMessage(final Context context, final UMessage msg) {
	                 // Toast must be shown from a thread with a Looper, so the work is posted to
	                 // the main looper; the click is recorded with UTrack before the text is
	                 // shown.
	                 new Handler(getMainLooper()).post(new Runnable() {
	                	                	     
	                    @Override
	                    public void run() {
		                     UTrack.getInstance(getApplicationContext()).trackMsgClick(msg); 
		                     Toast.makeText(context, msg.custom, Toast.LENGTH_LONG).show();
	                    }
	                });
	            }
	            /**
	             * 根据builder_id构建通知
	             * */
	 
	        @Override
	            public Notification getNotification(Context context,
	                    UMessage msg) {
	                // builder_id comes from the message itself; 1 selects the RemoteViews layout
	                // filled with the message title, text, large icon bitmap and small icon, and
	                // any other value uses the library's default style.
	                switch (msg.builder_id) {
	                case 1:
	                    NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
	                    builder.setSmallIcon(getSmallIconId(context, msg));
	                    RemoteViews myNotificationView = new RemoteViews(context.getPackageName(), R.layout.notification_view);
	                    myNotificationView.setTextViewText(R.id.notification_title, msg.title);
	                     myNotificationView.setTextViewText(R.id.notification_text, msg.text);
	                        myNotificationView.setImageViewBitmap(R.id.notification_large_icon, getLargeIcon(context, msg));
	  
	                       myNotificationView.setImageViewResource(R.id.notification_small_icon,getSmallIconId(context, msg));
	                       builder.setContent(myNotificationView);
	                     builder.setAutoCancel(true);
	                       Notification mNotification = builder.build();
	                    //确保Notification使用自定义的RemoteViews
	                        mNotification.contentView = myNotificationView;
	                        return mNotification;
	                default:
	                    //其他builder_id使用默认样式
	                   return super.getNotification(context, msg);
	            }
	        }
	    };
	 mPushAgent.setMessageHandler(messageHandler);  
	 //自定义行为点击处理
	 UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {
	     // Routing rule shared by dealWithCustomAction, launchApp and openActivity: start with
	     // MainActivity, then walk msg.extra. A recognised "extrajtb" or "key1" entry builds its
	     // intent and breaks the loop. Any other key resets the target to MainActivity and the
	     // loop goes on, so a later entry can still match. An "extrajtb" with an unknown kind
	     // keeps the current intent and also continues.
	     @Override
	     public void dealWithCustomAction(Context context, UMessage msg) {
	         Intent notificationIntent = new Intent(context,MainActivity.class);
	         System.out.println(msg.extra);
	         if(msg!=null&& msg.extra!=null){
				 for (Map.Entry<String, String> entry : msg.extra.entrySet()) {
					 String key = entry.getKey(); //获取键
					 String value = entry.getValue(); //获取值
					 System.out.println(key+" value="+value);
					 if(key.equals("extrajtb")){
						 
						 // Only the text before the first comma is compared. For "product,42" the
						 // kind is "product", and the id is read again from entry.getValue() as
						 // split(",")[1], giving "42".
						 if(value.split(",").length>1)
						 {
							 value=value.split(",")[0];
						 }
					System.out.println("value="+value);
						 if(value.equals("newsadd"))//添加消息信息
						 {
							 // newsadd opens LearningClassInfoActivity with the id, the key as
							 // "type", and the notification title as "text".
							 notificationIntent = new Intent(context,LearningClassInfoActivity.class);	
						     notificationIntent.putExtra("id",entry.getValue().split(",")[1]);	 
						     notificationIntent.putExtra("type", key);
						     notificationIntent.putExtra("text", msg.title);
                             break; 
						 }						 
						 else if(value.equals("snapping"))
						 {
							 System.out.println("进来了");		
							 // snapping stores the boolean preference "snapping"=true, then opens
							 // MainActivity.
							 PreferencesUtils.putBoolean(context, "snapping", true);
							 notificationIntent = new Intent(context,MainActivity.class);
			                     break;
						 }
						 else if(value.equals("product"))
						 {
							     // product opens ProductDetailsActivity with the id after the
							     // comma and the key as "type".
							     notificationIntent = new Intent(context,ProductDetailsActivity.class);			
							     notificationIntent.putExtra("id",entry.getValue().split(",")[1]);
							     notificationIntent.putExtra("type", key);
		                        break;
						 }  
						 else if(value.equals("vouchers"))
						 {
							 // vouchers opens MyMessageActivity with all four message extras set
							 // to "0".
							 notificationIntent = new Intent(context,MyMessageActivity.class);
							 notificationIntent.putExtra("message1", "0");
							 notificationIntent.putExtra("message2", "0");
							 notificationIntent.putExtra("message3", "0");
							 notificationIntent.putExtra("message4", "0");
			                        break;
						 }
					 }else if(key.equals("key1")){
					    // The value holds fields joined by "@vooda@". For example
					    // "12@vooda@Hi@vooda@Body@vooda@/a.jpg" gives four pieces: the id 12 goes
					    // into the url, "Hi" into title, "Body" into context, and "/a.jpg" is
					    // appended to the image host. Fewer pieces leave the later extras unset,
					    // and pieces after the fourth are ignored.
					    String[] ss=value.split("@vooda@"); 
					    notificationIntent = new Intent(context,BbsInfoActivity.class);
					    for(int j=0;j<ss.length;j++)
					    {
					    	switch (j) {
							case 0:
								notificationIntent.putExtra("url", "http://bbs.example/zjjbxq.aspx?id="+ss[j]+"&ver=1.0");
								break;
							case 1:
								notificationIntent.putExtra("title",ss[j]);
								break;
							case 2:
								notificationIntent.putExtra("context",ss[j]);
								break;
							case 3:
								notificationIntent.putExtra("imgUrl", "http://img.example"+ss[j]);
								break;
	
							default:
								break;
							}	
					    }
					    // The forum screen always gets empty uid and aid and a fixed childPosition
					    // of "1".
					    notificationIntent.putExtra("uid","");
					    notificationIntent.putExtra("aid","");
					    notificationIntent.putExtra("childPosition", "1");
					    break;
					 }else{
						 // An unrecognised key sends the route back to MainActivity without
						 // stopping the loop.
						 notificationIntent = new Intent(context,MainActivity.class);
					 }						
				 }
	         }else{
	        	 notificationIntent = new Intent(context,MainActivity.class);		                       
	         }

	         // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
	         notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	         //启动指定的Activity
	         context.startActivity(notificationIntent);
	     }
	     
	     /**
	      * 打开应用程序时被调用
	      */
	     @Override
	     public void launchApp(Context context, UMessage msg) {
	         // Runs the library's default launch handling first, then the same extra-based routing
	         // as dealWithCustomAction, and starts the activity it chose.
	         super.launchApp(context, msg);
	         Intent notificationIntent = new Intent(context,MainActivity.class);
	         System.out.println(msg.extra);
	         if(msg!=null&& msg.extra!=null){
				 for (Map.Entry<String, String> entry : msg.extra.entrySet()) {
					 String key = entry.getKey(); //获取键
					 String value = entry.getValue(); //获取值
					 System.out.println(key+" value="+value);
					 if(key.equals("extrajtb")){
						 
						 if(value.split(",").length>1)
						 {
							 value=value.split(",")[0];
						 }
					     
						 System.out.println("value="+value);
						 if(value.equals("newsadd"))//添加消息信息
						 {
							 notificationIntent = new Intent(context,LearningClassInfoActivity.class);	
						     notificationIntent.putExtra("id",entry.getValue().split(",")[1]);	 
						     notificationIntent.putExtra("type", key);
						     notificationIntent.putExtra("text", msg.title);
                             break; 
						 }						 
						 else if(value.equals("snapping"))
						 {
							 System.out.println("进来了");		
							 PreferencesUtils.putBoolean(context, "snapping", true);
							 notificationIntent = new Intent(context,MainActivity.class);
			                     break;
						 }
						 else if(value.equals("product"))
						 {
							     notificationIntent = new Intent(context,ProductDetailsActivity.class);			
							     notificationIntent.putExtra("id",entry.getValue().split(",")[1]);
							     notificationIntent.putExtra("type", key);
		                        break;
						 }  
						 else if(value.equals("vouchers"))
						 {
							 notificationIntent = new Intent(context,MyMessageActivity.class);
							 notificationIntent.putExtra("message1", "0");
							 notificationIntent.putExtra("message2", "0");
							 notificationIntent.putExtra("message3", "0");
							 notificationIntent.putExtra("message4", "0");
			                        break;
						 }
					 }else if(key.equals("key1")){
						    String[] ss=value.split("@vooda@"); 
						    notificationIntent = new Intent(context,BbsInfoActivity.class);
						    for(int j=0;j<ss.length;j++)
						    {
						    	switch (j) {
								case 0:
									notificationIntent.putExtra("url", "http://bbs.example/zjjbxq.aspx?id="+ss[j]+"&ver=1.0");
									break;
								case 1:
									notificationIntent.putExtra("title",ss[j]);
									break;
								case 2:
									notificationIntent.putExtra("context",ss[j]);
									break;
								case 3:
									notificationIntent.putExtra("imgUrl", "http://img.example"+ss[j]);
									break;
		
								default:
									break;
								}	
						    }
						    notificationIntent.putExtra("uid","");
						    notificationIntent.putExtra("aid","");
						    notificationIntent.putExtra("childPosition", "1");
						    break;
					 }else{
						 notificationIntent = new Intent(context,MainActivity.class);
					 }
				 }
	         }else{
	        	 notificationIntent = new Intent(context,MainActivity.class);		                       
	         }

	         
	         
	         notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	         //启动指定的Activity
	         context.startActivity(notificationIntent);
	     }
	     
	     /**
	      * 打开指定Activity时被调用
	      */
	     @Override
	     public void openActivity(Context context, UMessage msg) {
	         // Runs the library's default handling first, then repeats the same extra-based
	         // routing and starts the chosen activity.
	         super.openActivity(context, msg);
	         Intent notificationIntent = new Intent(context,MainActivity.class);
	         System.out.println(msg.extra);
	         if(msg!=null&& msg.extra!=null){
				 for (Map.Entry<String, String> entry : msg.extra.entrySet()) {
					 String key = entry.getKey(); //获取键
					 String value = entry.getValue(); //获取值
					 System.out.println(key+" value="+value);
					 if(key.equals("extrajtb")){
						 
						 if(value.split(",").length>1)
						 {
							 value=value.split(",")[0];
						 }
					     
						 System.out.println("value="+value);
						 if(value.equals("newsadd"))//添加消息信息
						 {
							 notificationIntent = new Intent(context,LearningClassInfoActivity.class);	
						     notificationIntent.putExtra("id",entry.getValue().split(",")[1]);	 
						     notificationIntent.putExtra("type", key);
						     notificationIntent.putExtra("text", msg.title);
                             break; 
						 }						 
						 else if(value.equals("snapping"))
						 {
							 System.out.println("进来了");		
							 PreferencesUtils.putBoolean(context, "snapping", true);
							 notificationIntent = new Intent(context,MainActivity.class);
			                     break;
						 }
						 else if(value.equals("product"))
						 {
							     notificationIntent = new Intent(context,ProductDetailsActivity.class);			
							     notificationIntent.putExtra("id",entry.getValue().split(",")[1]);
							     notificationIntent.putExtra("type", key);
		                        break;
						 }  
						 else if(value.equals("vouchers"))
						 {
							 notificationIntent = new Intent(context,MyMessageActivity.class);
							 notificationIntent.putExtra("message1", "0");
							 notificationIntent.putExtra("message2", "0");
							 notificationIntent.putExtra("message3", "0");
							 notificationIntent.putExtra("message4", "0");
			                        break;
						 }
					 }else if(key.equals("key1")){
						    String[] ss=value.split("@vooda@"); 
						    notificationIntent = new Intent(context,BbsInfoActivity.class);
						    for(int j=0;j<ss.length;j++)
						    {
						    	switch (j) {
								case 0:
									notificationIntent.putExtra("url", "http://bbs.example/zjjbxq.aspx?id="+ss[j]+"&ver=1.0");
									break;
								case 1:
									notificationIntent.putExtra("title",ss[j]);
									break;
								case 2:
									notificationIntent.putExtra("context",ss[j]);
									break;
								case 3:
									notificationIntent.putExtra("imgUrl", "http://img.example"+ss[j]);
									break;
		
								default:
									break;
								}	
						    }
						    notificationIntent.putExtra("uid","");
						    notificationIntent.putExtra("aid","");
						    notificationIntent.putExtra("childPosition", "1");
						    break;
					 }else{
						 notificationIntent = new Intent(context,MainActivity.class);
					 }
				 }
	         }else{
	        	 notificationIntent = new Intent(context,MainActivity.class);		                       
	         }

	         
	         
	         notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	         //启动指定的Activity
	         context.startActivity(notificationIntent);
	     }
	     
	     /**
	      * 打开链接时被调用
	      */
	     @Override
	     public void openUrl(Context context, UMessage msg) {
	         // URL clicks only get the library's default handling; msg.extra is not routed here.
	         super.openUrl(context, msg);
	     }
	 };
	 mPushAgent.setNotificationClickHandler(notificationClickHandler);
	 
	 //注册完成后发送广播
	 mRegisterCallback = new IUmengRegisterCallback() {

		@Override
		public void onRegistered(String registrationId) {
		    // The broadcast carries only the action; registrationId is not attached.
		    Intent intent = new Intent(CALLBACK_RECEIVER_ACTION);
			sendBroadcast(intent);
		}
    };
	 
		 mPushAgent.setRegisterCallback(mRegisterCallback);
	    
	    /**
	     * <code>mUnregisterCallback</code> 接收注销的反馈结果。
	     */
		mUnregisterCallback = new IUmengUnregisterCallback()
	    { 
	        @Override
	        public void onUnregistered(String registrationId)
	        {
	        	 // Unregistration sends the same action as registration, so a receiver cannot tell
	        	 // the two events apart by action alone.
	        	 Intent intent = new Intent(CALLBACK_RECEIVER_ACTION);
	        	sendBroadcast(intent);
	        }
	    };
		mPushAgent.setUnregisterCallback(mUnregisterCallback);
	}
	
	/**
	 * Both getters load lazily from saved preferences, so this is true only when both the user and
	 * the level data can be parsed from the saved login JSON, or have been set through the
	 * setters.
	 */
	public boolean isLogin(){
	
		if(getUserInfo() == null || getUserLevelIntegralInfo() == null){
			return false;
		}else{
			return true;
		}
	}
	
	
	/**
	 * Shared static flags with initial values; this class only declares them.
	 */
	public static boolean isLoadCart = false;
	public static boolean isCart = true;
	public static boolean isPublishedTopic = false;

	@Override
	public void onCreate() {
		super.onCreate();

		// Assigned before the other setup steps so code that runs during doOncreate or initPush
		// can already use getApplication.
		application = this;
		TAAppManager.setContext(this);
		doOncreate();
		initToken();
		// 99999 is the default meaning "never stored". On first run new_sid and last_sid are set
		// to 0, and later runs keep whatever was saved.
		if(PreferencesUtils.getInt(this, "new_sid", 99999) == 99999){
			PreferencesUtils.putInt(this, "new_sid", 0);
		}
		if(PreferencesUtils.getInt(this, "last_sid", 99999) == 99999){
			PreferencesUtils.putInt(this, "last_sid", 0);
		}
		// These four category codes are written again with the same values on every start.
		PreferencesUtils.putInt(this, "KEY_NEW_PRODUCT",1);
		PreferencesUtils.putInt(this, "KEY_BOUTIQUE_PRODUCT",2);
		PreferencesUtils.putInt(this, "KEY_MALL_PRODUCT",3);
		PreferencesUtils.putInt(this, "KEY_SOLD_PRODUCT",4);
        // Push setup runs after the token and preferences are ready.
        initPush();
	}

	private void initToken() {

		// The default "1" means no login is saved; otherwise the token is taken from the Data →
		// token field of the saved JSON.
		if(!PreferencesUtils.getString(this, "save_user_info_key", "1").equals("1")){
			token=SmallFunction.getSecondHttpBackString(PreferencesUtils.getString(
					this, "save_user_info_key", "1"), "Data", "token");
			}
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		// Requests garbage collection and empties the image loader's memory cache to free heap.
		System.gc();
		ImageLoader.getInstance().clearMemoryCache();

	}

	/**
	 * Created and registered in doOncreate; it passes connect and disconnect events to this
	 * class's onConnect and onDisConnect.
	 */
	private NetChangeObserver netChangeObserver;
	public Activity activity;

	/**
	 * Sets up image display options, then registers the network observer whose callbacks run the
	 * parent behaviour before notifying this class.
	 */
	private void doOncreate() {
		// 初始化ImageLoader
		ImageLoaderPartner.initDisplayOptions(this);		
		// 初始化网络状态监听对象
		netChangeObserver = new NetChangeObserver() {

			@Override
			public void onConnect(NetworkUtil.netType type) {
				super.onConnect(type);
				TAApplication.this.onConnect(type);
			}

			@Override
			public void onDisConnect() {
				super.onDisConnect();
				TAApplication.this.onDisConnect();
			}
		};
		// 注册网络状态监听
		NetworkStateReceiver.registerObserver(netChangeObserver);
	}

	/**
	 * Activities report themselves here so network changes reach the most recent one; an earlier
	 * activity is simply replaced.
	 */
	public void onActivityCreated(TAActivity activity) {
		currentActivity = activity;

	}

	/**
	 * Starts false and changes only when the observer reports a connect or disconnect.
	 */
	private Boolean networkAvailable = false;

	/**
	 * Marks the network as down and tells the current activity, if there is one.
	 */
	public void onDisConnect() {
		networkAvailable = false;
		if (currentActivity != null) {
			currentActivity.onDisConnect();
		}
	}

	/**
	 * Marks the network as up and passes the connection type to the current activity, if there is
	 * one.
	 */
	protected void onConnect(NetworkUtil.netType type) {
		networkAvailable = true;
		if (currentActivity != null) {
			currentActivity.onConnect(type);
		}
	}

	public static TAApplication getApplication() {
		return application;
	}

	/**
	 * The discount string is parsed as a float. A value of exactly 10 (full price in 折 terms)
	 * returns the literal text "null"; otherwise, for example, "8.5" becomes "尊享8.5折".
	 */
	public static String getDiscount() {
		if((Float.valueOf(application.getUserLevelIntegralInfo().getDiscount())) == 10){
			return "null";
		}else{			
			return "尊享" + application.getUserLevelIntegralInfo().getDiscount()+"折";
		}
	}


	/**
	 * A non-null parse is cached. A null result is not cached, so the next call reads the
	 * preferences again.
	 */
	public UserInfo getUserInfo() {
		if (this.mUserInfo == null) {
			this.mUserInfo = UserInfo();
		}
		return this.mUserInfo;
	}

	/**
	 * When regType is "0", the server base is always put before the head URL. For other types, a
	 * URL that already starts with http: or https: is returned as it is, a relative path such as
	 * "/img/a.png" gets the server base in front, and an empty head URL gives "".
	 */
	public String getUserAvatar(){
		return getUserInfo() != null ? (getUserInfo().getRegType().equals("0") ? 
				"http://203.0.113.10:8009" + getUserInfo().getHeadUrl() : (!TextUtils.isEmpty(getUserInfo().getHeadUrl()) ? (getUserInfo().getHeadUrl().startsWith("http:") || getUserInfo().getHeadUrl().startsWith("https:")) ? 
						getUserInfo().getHeadUrl() :
							"http://203.0.113.10:8009" + getUserInfo().getHeadUrl() : "")) : "";
	}

	public void setUserInfo(UserInfo mUserInfo) {
		this.mUserInfo = mUserInfo;
	}

	public UserLevelIntegralInfo getUserLevelIntegralInfo() {
		if (this.mUserLevelIntegralInfo == null) {
			this.mUserLevelIntegralInfo = UserLevelIntegralInfo();
		}
		return this.mUserLevelIntegralInfo;
	}

	public void setUserLevelIntegralInfo(UserLevelIntegralInfo mUserLevelIntegralInfo) {
		this.mUserLevelIntegralInfo = mUserLevelIntegralInfo;
	}
	
	   public String getMoeny() {
		return moeny;
	}

	public void setMoeny(String moeny) {
		this.moeny = moeny;
	}
	    
	/**
	 * Parses Data → userinfo from the saved login JSON into a UserInfo. As a side effect it stores
	 * that user's ID under "user_id". It returns null when nothing is saved or the userinfo field
	 * is empty.
	 */
	private UserInfo UserInfo() {
		if(!PreferencesUtils.getString(this, "save_user_info_key", "1").equals("1")){
			
			String str=PreferencesUtils.getString(this, "save_user_info_key", "1");
			String userinfoText=SmallFunction.getSecondHttpBackString(str,
					"Data", "userinfo");
			if(userinfoText!=null&&!userinfoText.equals("")){
				Type usertype=new TypeToken<UserInfo>(){}.getType();
	    		UserInfo userinfo=SmallFunction.getUserInfoModel(str, "Data", "userinfo", usertype);
	    		PreferencesUtils.
	 		    putString(this, "user_id", userinfo.getID());
	    		return userinfo;
	    		}
	    		return null;
		}
		return null;
	}
	
	/**
	 * Parses Data → userdetails as a list of UserLevelIntegralInfo and returns only its first
	 * element. It returns null when nothing is saved or the field is empty.
	 */
	private UserLevelIntegralInfo UserLevelIntegralInfo(){
		if(!PreferencesUtils.getString(this, "save_user_info_key", "1").equals("1")){
			
			String str=PreferencesUtils.getString(this, "save_user_info_key", "1");
			String userinLevelText=SmallFunction.getSecondHttpBackString(str,
					"Data", "userdetails");
			if(userinLevelText!=null&&!userinLevelText.equals("")){
				Type userLeveltype=new TypeToken<List<UserLevelIntegralInfo>>(){}.getType();
	    		List<UserLevelIntegralInfo> userLevelIntegralInfos=SmallFunction.NewlistKeyMaps(str,
	 					"Data", "userdetails", userLeveltype);
	    		return userLevelIntegralInfos.get(0);
	    		}
	    		return null;
		}
		return null;
	}

}

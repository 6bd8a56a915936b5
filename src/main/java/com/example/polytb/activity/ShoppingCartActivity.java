/*
 * Shows the signed-in user's shopping cart, using a local SQLite table as a cache of the server's
 * copy. onCreate posts request 33; a successful reply drops and rebuilds the "cartdata" table,
 * inserts one row per item, then reloads the rows into Infos and binds them to a swipe-to-delete
 * list. A failed request falls back to whatever rows the table already holds. Deletes and quantity
 * edits in the list write straight to the table and to the badge-count preference. Leaving by the
 * back button or the system back key sends the adapter's current list to the server as request 32.
 */
package com.example.polytb.activity;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import cn.trinea.android.common.util.AssetDatabaseOpenHelper;
import cn.trinea.android.common.util.ListUtils;
import cn.trinea.android.common.util.PreferencesUtils;
import cn.trinea.android.common.util.SmallFunction;

import com.example.polytb.BaseNHTTPActivity;
import com.example.polytb.MainActivity;
import com.example.polytb.R;
import com.example.polytb.TAApplication;
import com.example.polytb.adapter.ShoppingCartAdapter;
import com.example.polytb.deletelistview.ListViewDel;
import com.example.polytb.deletelistview.MessageItem;
import com.example.polytb.deletelistview.SlideView;
import com.example.polytb.model.CartInfo;
import com.example.polytb.network.HttpAsyncTask;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 购物车
 */
public class ShoppingCartActivity extends BaseNHTTPActivity implements
		SlideView.OnSlideListener {
	/**
	 * Passed to setShowHiddenNullView: SHOW hides the list and shows the empty-cart layout, while
	 * HIDDEN does the reverse.
	 */
	private final static int SHOW = 1;
	private final static int HIDDEN = 2;

	private String DB_NAME = "db_weather.db";
	private String TABLE_NAME = "cartdata";

	private ListViewDel listView;
	private ShoppingCartAdapter adapter;
	private SlideView mLastSlideViewWithStatusOn;
	private AssetDatabaseOpenHelper mDB;
	private LinearLayout shoppingcart_null_layout;

	/**
	 * Rows of the current user read back from the table by queryAll; ShowData hands this list to
	 * the adapter.
	 */
	private List<MessageItem> Infos = new ArrayList<MessageItem>();

    /**
     * The column order here fixes the cursor indices used in queryAll (0 = _id through 10 =
     * pcategory), so adding or reordering columns means updating those indices too.
     */
    String createTableSql = "(_id integer primary key autoincrement, imgurl text,name  text,discount text,price text,discountprice text,num text,userid text,productid text,type text,pcategory text)";

	/**
	 * Used to clear the cache before each rebuild and whenever the server reports no cart.
	 */
	String deleteSql = "drop table cartdata";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.shoppingcart_layout);
		// Views and listeners must exist before GainCartData, because its callbacks toggle
		// listView and the empty layout.
		initView();
		initEvent();
        GainCartData();

	}

	private void initView() {
		listView = (ListViewDel) findViewById(R.id.shoppingcart_list);
		shoppingcart_null_layout = (LinearLayout) findViewById(R.id.shoppingcart_null_layout);
	}

	private void initEvent() {
		findViewById(R.id.shoppingcart_backbtn).setOnClickListener(clickListener);
        findViewById(R.id.shoppingcart_stroll).setOnClickListener(clickListener);
        findViewById(R.id.shoppingcart_collect).setOnClickListener(clickListener);
	}

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            switch (v.getId()){
                case R.id.shoppingcart_backbtn:
                    // Submits the cart before finishing, so edits made on this screen reach the
                    // server.
                    judgeSqlData();
                    finish();
                    break;
                case R.id.shoppingcart_stroll:
                    TAApplication.isCart = false;
                    startActivity(MainActivity.class);
                    break;
                case R.id.shoppingcart_collect:
                    startActivity(MyCollectActivity.class);
                    break;
            }
        }
    };

    /**
     * Items parsed from the last successful request 33; insertData copies them into the table.
     */
    private List<CartInfo> mCarts = new ArrayList<CartInfo>();

    /**
     * 获取购物车数据
     */
    protected void GainCartData() {

        String user = getYApplication().getUserInfo().getID();
        // Seconds since the epoch as a string, e.g. 1700000000123 ms / 1000 gives "1700000000".
        String time = new StringBuilder(String.valueOf(System.currentTimeMillis() / 1000L)).toString();
        // The signed string repeats the act, userid and timestamp values that are also sent as
        // body parameters.
        String keys = "act=11001&userid="+user+"&timestamp="+time;
        RequestParams params = new RequestParams();
        params.addBodyParameter("act", "11001");
        params.addBodyParameter("userid", user);
        params.addBodyParameter("timestamp", time);
        params.addBodyParameter("signature",  SmallFunction.encryptionVooda(keys, "SIGN_KEY"));
        // Request code 33 routes the reply to the 33 branches of onSuccessCallBack2 and
        // onFailureCallBack2.
        HttpAsyncTask.post(context,33, params, "http://203.0.113.10:8009/Start.aspx", false, null, this);
    }

    /**
     * 操作sql数据
     */
    private void initData(){
        // Reloads the view from the table. It only shows the list when the table exists, has rows
        // for this user, and at least one row's userid matches the current user; otherwise the
        // empty layout is shown or the view is left as it is.
        initDB();
        if (mDB.WhetherTheTable(TABLE_NAME)) {
            if (queryAll() <= 0) {
                    showShortToast("没有数据");
                    setShowHiddenNullView(SHOW);
            } else {
                if (isUserID()) {
                    setShowHiddenNullView(HIDDEN);
                    ShowData();
                }
            }
        }
    }

    //初始化数据库
    private void initDB(){
        // Lazily opens the helper once; every later DB call reuses the same instance until
        // onDestroy closes it.
        if (mDB == null) {
            mDB = new AssetDatabaseOpenHelper(context, DB_NAME);
        }
    }

    @Override
    public <T> void onSuccessCallBack2(int reqCode, ResponseInfo<T> result) {
        super.onSuccessCallBack2(reqCode, result);
        switch (reqCode){
            // The reply to the submit request is only printed.
            case 32:
                String submit = result.result.toString();
                System.out.println(submit);
                break;
            case 33:
                String str = result.result.toString();
                String Code = SmallFunction.getHttpBackString(str, "Code");
                // Any Code other than "1" is treated as an empty cart: the cache is dropped so
                // stale rows cannot reappear later through initData.
                if(Code.equals("1")){
                    disposeResult(str);
                } else {
                    deleteTable();
                    setShowHiddenNullView(SHOW);
                }
                break;
            default:
                break;
        }
    }

    private void disposeResult(String str) {
        Type carType = new TypeToken<List<CartInfo>>() {}.getType();
        // Pulls the "list" array from inside the "Data" object of the reply and deserializes it as
        // a list of CartInfo via the Gson type token.
        mCarts= SmallFunction.NewlistKeyMaps(str, "Data", "list", carType);
        if(ListUtils.getSize(mCarts) > 0){
            setShowHiddenNullView(HIDDEN);
            TableisExist();
        } else {
            deleteTable();
            setShowHiddenNullView(SHOW);
        }
    }

    /**
     * Drops any existing table and recreates it only when there are items, so the cache always
     * mirrors the last server reply rather than merging with it.
     */
    private void TableisExist() {
        initDB();
        if (mDB.WhetherTheTable(TABLE_NAME)) {
            mDB.executeSql(deleteSql);
            if(ListUtils.getSize(mCarts) > 0){
                CreateTable();
            }
        } else {
            if(ListUtils.getSize(mCarts) > 0){
                CreateTable();
            }
        }
    }

    private void CreateTable() {
        // The rows are inserted only if creation reports success.
        if (mDB.CreateTable(TABLE_NAME, createTableSql)) {
            System.out.println("创建表成功");
            insertData();
        }
    }

    /**
     * 插入数据库
     */
    private void insertData(){
        for(int i = 0 ; i < mCarts.size();i++){
            ContentValues values = new ContentValues();
            // Only the first entry of the list parsed from the item's image field is stored.
            values.put("imgurl", (String) SmallFunction.getListData(mCarts.get(i).getImgurl()).get(0));//从数据库列到列值,也就是插入数据库的值。
            values.put("name",mCarts.get(i).getPname());
            // The mapping is name-specific: discount stores the repertory value, price stores the
            // strprosection value, and discountprice stores the price value.
            values.put("discount", mCarts.get(i).getRepertory());
            values.put("price", mCarts.get(i).getStrprosection());
            values.put("discountprice",mCarts.get(i).getPrice());
            values.put("num", mCarts.get(i).getCount());
            // Every row is stamped with the current user's ID; queryAll and queryData later filter
            // on this column.
            values.put("userid",getYApplication().getUserInfo().getID());
            values.put("productid",mCarts.get(i).getPid());
            values.put("type", mCarts.get(i).getStype());
            values.put("pcategory",mCarts.get(i).getPcategory());
            SQLiteDatabase db = mDB.getWritableDatabase();
            db.insert(TABLE_NAME, null, values);
        }
        // Reading the rows back, rather than binding mCarts directly, gives each item its _id,
        // which deletes and updates need.
        initData();
    }

    @Override
    public void onFailureCallBack2(int errType, HttpException error, String msg) {
        super.onFailureCallBack2(errType, error, msg);
        switch (errType){
            case 33:
                showShortToast("网络不给力,获取购物车失败");
                // Falls back to the cached table from an earlier session so the cart can still be
                // viewed offline.
                initData();
                break;
            default:
                break;
        }
    }

    private void ShowData() {
        // A new adapter is built on every call, and the activity is passed as the slide listener
        // so onSlide can track open rows.
        adapter = new ShoppingCartAdapter(this,this, listView,Infos);
		listView.setAdapter(adapter);
        adapter.setCartDeleteListener(new ShoppingCartAdapter.ShoppingCartDeleteListener() {
            @Override
            public void deleteListener(String id) {
                int num = PreferencesUtils.getInt(context, "BadgeView_Size",0);
                // Keeps the stored badge count in step with the deletion, e.g. 3 becomes 2.
                PreferencesUtils.putInt(context,"BadgeView_Size",num-1);
                System.out.println("购物车数据："+num);

                mDB.deleteLineData(id);
                // Re-counts this user's remaining rows; at zero the empty-cart layout replaces the
                // list.
                int j =  queryData();
                if(j<=0){
                   setShowHiddenNullView(SHOW);
                }
            }
            @Override
            public void updateListener(String id, String num) {
                ContentValues values = new ContentValues();
                values.put("num", num);//从数据库列到列值,也就是插入数据库的值。
                String whereClause = "_id=?";
                String[] whereArgs={id};
                // Updates only the num column of the row whose _id matches. The new quantity is
                // sent to the server later by SubmitCartData.
                mDB.update(TABLE_NAME, values,whereClause, whereArgs);
            }
        });
	}

	//判断当前用户ID是否相等
	protected boolean isUserID(){
		// True if any loaded row belongs to the current user. The loop keeps going after a match,
		// and an empty Infos gives false.
		boolean isUserID = false;
		for(int i=0;i<Infos.size();i++){
			if(getYApplication().getUserInfo()!=null){
				if(Infos.get(i).userid.equals(getYApplication().getUserInfo().getID())){
					isUserID = true;
				}
			}
		}
		return isUserID;
	}
	
	@Override
	public void onSlide(View view, int status) {
		// Shrinks the previously open row when a different row slides, so only one row stays open
		// at a time.
		if (mLastSlideViewWithStatusOn != null
				&& mLastSlideViewWithStatusOn != view) {
			mLastSlideViewWithStatusOn.shrink();
		}

		// Only a view that reports status 2 becomes the tracked row.
		if (status == 2) {
			mLastSlideViewWithStatusOn = (SlideView) view;
		}
	}
	
	//判断当前用户存在的数量
	public int queryData() {
		Cursor cursor = null;
		int j = 0;
		// With no helper yet, the method returns 0 without querying.
		if (mDB != null) {
			String sql = "select * from " + TABLE_NAME + " where userid=?";
		    String date = getYApplication().getUserInfo().getID();
			cursor = mDB.getReadableDatabase().rawQuery(sql, new String[] {date});
			if (cursor == null || cursor.getCount() < 1) {
				Log.i("database", "没查询数据");
				if (cursor != null) {
					cursor.close();
				}
				return j;
			} 
		}
		if(cursor != null){
			 j = cursor.getCount();
			 cursor.close();
		}
		return j;

	}
	
	//查询当前用户的购物车数据
	public int queryAll() {
		// Clearing first stops repeated calls from onRestart or insertData from duplicating rows.
		Infos.clear();
		int j = 0;
		String sql = "select * from " + TABLE_NAME + " where userid=?";
		String date = getYApplication().getUserInfo().getID();
		Cursor cursor = mDB.getReadableDatabase().rawQuery(sql, new String[] {date});
		if (cursor == null || cursor.getCount() < 1) {
			Log.i("database", "没查询数据");
		} else {
			j = cursor.getCount();
			if (cursor.moveToFirst()) {
				Log.i("database", "查询结果: " + cursor.getCount());
				for (int i = 0; i < cursor.getCount(); i++) {
					cursor.moveToPosition(i);
					MessageItem info = new MessageItem();
					// Prefixing with "" turns a null column into the string "null" instead of
					// leaving a null field.
					info.id = "" + cursor.getInt(0);
					info.imgurl = "" + cursor.getString(1);
					info.name = "" + cursor.getString(2);
					info.discount = "" + cursor.getString(3);
					info.price = "" + cursor.getString(4);
					info.discountprice = "" + cursor.getString(5);
					info.num = "" + cursor.getString(6);
					info.userid = "" + cursor.getString(7);
					info.productid = "" + cursor.getString(8);
					info.type = "" + cursor.getString(9);
					info.pcategory = "" + cursor.getString(10);
					System.out.println("总数=" + j + "id=" + info.userid);
					Infos.add(info);

				}
			}
			
			// The badge count is set to the row count only when rows were found; with zero rows
			// the stored value is left as it was.
			PreferencesUtils.putInt(context, "BadgeView_Size",j);
		}
		if (cursor != null) {
			cursor.close();
		}
		
		return j;
	}
	
	  @Override
	public void onBackPressed() {
		super.onBackPressed();
		// This runs after super.onBackPressed, which has already begun finishing the activity.
		judgeSqlData();
	}
	  
	  
	  protected void judgeSqlData(){
		  SubmitCartData();
		  
	  }
	  
	  protected void SubmitCartData(){
		  // Nothing is sent unless ShowData has built the adapter; the adapter's list replaces
		  // Infos so deletes and edits are included.
		  if(Infos != null && adapter != null){
			  Infos = adapter.getList();
			  List<MessageItem> goodsinfo = new ArrayList<MessageItem>();
			  List<MessageItem> scartinfo = new ArrayList<MessageItem>();
			  for(MessageItem cartInfo:Infos){
				  // Items with type "0" go to cartinfo and all others go to scartinfo; an empty
				  // group is sent as "".
				  if(cartInfo.type.equals("0")){
					  goodsinfo.add(cartInfo);
				  }else{
					  scartinfo.add(cartInfo);
				  }
			  }
				String user = getYApplication().getUserInfo().getID();
				String time = new StringBuilder(String.valueOf(System.currentTimeMillis() / 1000L)).toString();
				String keys = "act=11000&userid="+user+"&timestamp="+time;
				System.out.println(keys+"---"+SmallFunction.encryptionVooda(keys, "SIGN_KEY"));
				RequestParams params = new RequestParams();
				params.addBodyParameter("act", "11000");
				params.addBodyParameter("userid", user);
				params.addBodyParameter("cartinfo", goodsinfo.size()<1?"":getSubmitCartStr(goodsinfo).toString());
				params.addBodyParameter("scartinfo", scartinfo.size()<1?"":getSubmitCartStr(scartinfo).toString());
				params.addBodyParameter("timestamp", time);
				params.addBodyParameter("signature",  SmallFunction.encryptionVooda(keys, "SIGN_KEY"));
			    System.out.println("act="+11000+";");
	            System.out.println("userid="+user+";");
			    System.out.println("cartinfo="+11000+";");
				System.out.println("act="+(Infos.size()<1?"":goodsinfo.toString())+";");
				System.out.println("timestamp="+time+";");
				System.out.println("signature="+SmallFunction.encryptionVooda(keys, "SIGN_KEY")+";");
				System.out.println("str="+keys+";");
				HttpAsyncTask.post(context,32, params, "http://203.0.113.10:8009/Start.aspx", false, null, this);
		  }
	  }
	  
	  /**
	   * Encodes each item as productid@num followed by "|"; for example, items (p1, 2) and (p7, 1)
	   * give "p1@2|p7@1|", with a trailing bar.
	   */
	  protected StringBuilder getSubmitCartStr(List<MessageItem> goodsinfo){
			StringBuilder goodsStr = new StringBuilder();
			for (int i = 0; i < goodsinfo.size(); i++) {
			goodsStr.append((goodsinfo.get(i).productid) + "@" + goodsinfo.get(i).num+ "|");
         }
		return goodsStr;
	  }
	  
	  
	  protected void UpdateCartData(){
		  RequestParams params = new RequestParams();
		  params .addBodyParameter("", ""); 
	  }
	  
	  protected void DeleteCartData(){
		  RequestParams params = new RequestParams();
		  params .addBodyParameter("", "");
	  }
	  
	  private void setShowHiddenNullView(int showHidden) {
			if (showHidden == SHOW) {
				listView.setVisibility(View.GONE);
				shoppingcart_null_layout.setVisibility(View.VISIBLE);
			} else if (showHidden == HIDDEN) {
				shoppingcart_null_layout.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
			}
		}
	  
	  /**
	   * Opens the helper itself if needed, because it can run from a network callback before
	   * initDB has ever been called.
	   */
	  private void deleteTable() {
		  if (mDB == null) {
				mDB = new AssetDatabaseOpenHelper(context, DB_NAME);
			}
			if (mDB.WhetherTheTable(TABLE_NAME)) {
				mDB.executeSql(deleteSql);
			} 
	}
	  
	  @Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the shared helper; onRestart reopens it through initData, because mDB is still
		// non-null.
		if (mDB != null) {
			mDB.closeDb();
		}
	}
	  
	  @Override
	protected void onRestart() {
		super.onRestart();
		// Reloads from the table when the user returns from another screen; the server is not
		// queried again.
		initData();
	}
	
}

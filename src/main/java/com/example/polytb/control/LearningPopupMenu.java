/*
 * Shows a full-screen, dimmed, two-level category picker. On construction it maps the title's Jid
 * to a type id and requests the first level (request code 130), which fills the grid. Tapping a
 * grid item slides the ScrollLayout to screen 1 and requests that item's children (code 131). The
 * children fill the list behind an added "全部" entry. Choosing a list entry reports the ids through
 * LearningPopupMenuable.classifyRefresh. Cancelling reports through restData instead. The HTTP
 * callbacks route responses by request code. setLearningPopupMenuable has to be called before any
 * of these user actions, because every dismissal path calls the listener directly.
 */
package com.example.polytb.control;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.trinea.android.common.util.DialogUtil;
import cn.trinea.android.common.util.ListUtils;
import cn.trinea.android.common.util.SmallFunction;
import cn.trinea.android.common.util.ToastUtils;

import com.example.polytb.R;
import com.example.polytb.adapter.SiftingLearningClassFirstAdapter;
import com.example.polytb.adapter.SiftingMallCommonAdapter;
import com.example.polytb.constant.TAConstant;
import com.example.polytb.model.LearningClassSiftingInfo;
import com.example.polytb.network.HttpAsyncTask;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.viewpagerindicator.HeadLinesTitle;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 学艺Fragmentpop
 */
public class LearningPopupMenu extends PopupWindow implements ScrollLayout.OnScrollToScreenListener, HttpAsyncTask.HttpCallBack {

    /**
     * Inflated root. Its touch listener measures learning_pop_top against touch coordinates.
     */
    private View                               menuView;
    private Context                            mContext;

    /**
     * Screen 0 holds the first-level grid and screen 1 the second-level list. Several handlers
     * branch on getCurScreen().
     */
    private ScrollLayout                       scrollLayout;

    private TextView                           learning_pop_sifting_cancel;
    private WaterButton                        learning_pop_sifting_name;

    private GridView                           gridView;
    private ListView                           listView;

    private SiftingLearningClassFirstAdapter   adapter;
    private SiftingMallCommonAdapter           listAdapter;

    /**
     * First-level items from the latest code-130 response. Grid positions index into this list.
     */
    private List<LearningClassSiftingInfo>     infos;
    /**
     * Second-level items parsed from the latest code-131 response, without the "全部" entry.
     */
    private List<LearningClassSiftingInfo>     infosTwo = new ArrayList<LearningClassSiftingInfo>();
    /**
     * "全部" entry followed by infosTwo. List positions index into this list, so position 0 is
     * always the entry.
     */
    private List<LearningClassSiftingInfo>     infosAll = new ArrayList<LearningClassSiftingInfo>();

    /**
     * Type id "1" to "4" chosen in initLoad and passed to the grid adapter.
     */
    private String                             typeid   = "";

    private HeadLinesTitle                     title;
    /**
     * Jtitle of the title, used as the name label when the user goes back from screen 1.
     */
    private String                             titleName;

    /**
     * Jid of the last tapped grid item, sent as the first argument of classifyRefresh.
     */
    private String                             oneId    = "";

    /**
     * @title 学艺Fragmentpop构造函数
     */
    public LearningPopupMenu(Activity context, HeadLinesTitle info) {
        // initView must run before initEvent and initLoad. They use the views it finds, and
        // responses to the request started in initLoad are shown in the grid.
        super();
        title = info;

        mContext = context;
        menuView = View.inflate(context, R.layout.fragment_learningclass_pop, null);
        setContentView(menuView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        // Semi-transparent black fills the whole screen behind the content.
        ColorDrawable dw = new ColorDrawable(0x90000000);
        this.setBackgroundDrawable(dw);
        // On release, a touch above learning_pop_top, or to its left at or below its top, calls
        // restData("1"), resets to screen 0 and dismisses. If learning_pop_top is at left 200 and
        // top 300, a release at (100, 400) closes the popup and one at (250, 400) does not.
        // Returning true consumes all touches on the root.
        menuView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View v, MotionEvent event) {
                int height = menuView.findViewById(R.id.learning_pop_top).getTop();
                int width = menuView.findViewById(R.id.learning_pop_top).getLeft();
                int y = (int)event.getY();
                int x = (int)event.getX();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        learningPopupMenuable.restData("1");
                        scrollLayoutSnapToScreen();
                        dismiss();
                    }
                    if (x < width && y >= height) {
                        learningPopupMenuable.restData("1");
                        scrollLayoutSnapToScreen();
                        dismiss();
                    }
                }
                return true;
            }
        });
        // 初始化控件
        initView();
        // 事件监听
        initEvent();
        // 加载数据
        initLoad();
    }

    /**
     * Returns to the grid screen only when the list screen is showing, so the next time the popup
     * appears it opens on the first level.
     */
    private void scrollLayoutSnapToScreen() {
        if (scrollLayout.getCurScreen() == 1) {
            scrollLayout.snapToScreen(0);
        }
    }

    /**
     * @title 事件初始化
     * @description 初始化
     */
    private void initEvent() {
        // 标题栏的点击事件
        learning_pop_sifting_cancel.setOnClickListener(clickListener);
    }

    /**
     * @title 控件初始化
     * @description 初始化
     */
    private void initView() {
        // 实例化ScrollLayout
        WhenClickCallback cc = new WhenClickCallback() {
            // 0 means no click in progress. performClick claims the slot by storing the id and
            // returns true only while the slot is 0. doneClick frees it. An id of 0 returns true
            // but leaves the slot free.
            private int performClicking = 0;

            public boolean performClick(int id) {
                boolean re = performClicking == 0;
                if (re) {
                    performClicking = id;
                }
                return re;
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

        scrollLayout = (ScrollLayout)menuView.findViewById(R.id.learning_pop_sifting_scrolllayout);
        // 初始化ScrollLayout事件接口
        scrollLayout.setOnScrollToScreen(this);
        gridView = (GridView)menuView.findViewById(R.id.sifting_learningclass_first_gridview);
        listView = (ListView)menuView.findViewById(R.id.sifting_learningclass_first_listview);
        learning_pop_sifting_cancel = (TextView)menuView.findViewById(R.id.learning_pop_sifting_cancel);
        learning_pop_sifting_name = (WaterButton)menuView.findViewById(R.id.learning_pop_sifting_name);
        // The name button first shows "全部" plus the title. Going back from screen 1 sets the plain
        // titleName instead.
        titleName = title.getJtitle();
        learning_pop_sifting_name.setText("全部" + title.getJtitle());
        learning_pop_sifting_name.registerCallback(cc);
        learning_pop_sifting_name.setOnClickListener(nameClickListener);
        gridView.setOnItemClickListener(itemClickListenerGridView);
        listView.setOnItemClickListener(itemClickListenerListView);
    }

    /**
     * @title 加载数据
     * @description 按标题类型加载第一层数据
     */
    private void initLoad() {
        // Jid "12", "11", "10" and "9" map to type ids "1" to "4". For example, "10" sets typeid
        // "3" and requests level 1 for "3". Any other Jid shows a toast and sends no request.
        if (title != null) {
            if (title.getJid().equals("12")) {
                typeid = "1";
                loadNet("1", 1);
            } else if (title.getJid().equals("11")) {
                typeid = "2";
                loadNet("2", 1);
            } else if (title.getJid().equals("10")) {
                typeid = "3";
                loadNet("3", 1);
            } else if (title.getJid().equals("9")) {
                typeid = "4";
                loadNet("4", 1);
            } else {
                ToastUtils.show(mContext, "没有数据");
            }
        }
    }

    /**
     * @title 加载网络数据
     * @description level为1时请求第一层，为2时请求第二层
     */
    private void loadNet(String id, int level) {
        // An empty id, for example a grid item without a Jid, sends nothing and shows a toast.
        if (!TextUtils.isEmpty(id)) {
            // The signature covers this exact string, e.g. act=61001&tid=3&timestamp=<TIME>. Its
            // values and order must match the body parameters sent below.
            String signature = "act=" + "61001" + "&tid=" + id + "&timestamp="
                               + TAConstant.TimeCommon.TIME;
            // The signature field is SmallFunction.encryptionVooda applied to the signed string
            // and the signing key.
            RequestParams params = new RequestParams();

            params.addBodyParameter("act", "61001");
            params.addBodyParameter("tid", id);
            params.addBodyParameter("timestamp", TAConstant.TimeCommon.TIME);
            params.addBodyParameter("signature", SmallFunction.encryptionVooda(signature, "YOUR_SIGNING_KEY"));
            // Both levels post the same parameters to one endpoint. Only the request code differs,
            // 130 or 131, and onSuccessCallBack routes on it. Any other level sends nothing.
            if (level == 1) {
                HttpAsyncTask.post(mContext, 130, params, "http://203.0.113.10:8009/Start.aspx", false,
                                   null, LearningPopupMenu.this);
            } else if (level == 2) {
                HttpAsyncTask.post(mContext, 131, params, "http://203.0.113.10:8009/Start.aspx", false,
                                   null, LearningPopupMenu.this);
            }
        } else {
            ToastUtils.show(mContext, "后台没数据");
        }
    }

    /**
     * 学艺pop点击事件
     */
    protected View.OnClickListener clickListener        = new View.OnClickListener() {

                                                       @Override
                                                       public void onClick(View v) {
                                                           // On screen 1 this button acts as back: it slides to
                                                           // the grid and restores the name label and the
                                                           // cancel text. On screen 0 it reports restData("1")
                                                           // and closes the popup.
                                                           if (scrollLayout.getCurScreen() == 1) {
                                                               scrollLayout.snapToScreen(0);
                                                               learning_pop_sifting_name.setText(titleName);
                                                               learning_pop_sifting_cancel.setText("取消");
                                                           } else {
                                                               learningPopupMenuable.restData("1");
                                                               dismiss();
                                                           }
                                                       }
                                                   };
    protected View.OnClickListener nameClickListener    = new View.OnClickListener() {

                                                       @Override
                                                       public void onClick(View v) {
                                                           // Only on the grid screen does the name button
                                                           // report restData("2") and close. On the list screen
                                                           // it does nothing.
                                                           if (scrollLayout.getCurScreen() == 0) {
                                                               learningPopupMenuable.restData("2");
                                                               dismiss();
                                                           }
                                                       }
                                                   };
    /**
     * GridViewItem点击事件
     */
    protected AdapterView.OnItemClickListener  itemClickListenerGridView = new AdapterView.OnItemClickListener() {
                                                                 @Override
                                                                 public void onItemClick(AdapterView<?> parent,
                                                                                         View view, int position, long id) {
                                                                     // The label switches to the tapped item's name, and
                                                                     // oneId is stored before the level-2 request so that
                                                                     // later list taps send it with their own id.
                                                                     scrollLayout.snapToScreen(1);
                                                                     learning_pop_sifting_cancel.setText("返回");
                                                                     learning_pop_sifting_name.setText(infos.get(position)
                                                                                                            .getJname());
                                                                     oneId = infos.get(position).getJid();
                                                                     loadNet(infos.get(position).getJid(), 2);
                                                                 }

                                                             };

    /**
     * ListViewItem点击事件
     */
    protected AdapterView.OnItemClickListener  itemClickListenerListView = new AdapterView.OnItemClickListener() {
                                                                 @Override
                                                                 public void onItemClick(AdapterView<?> parent,
                                                                                         View view, int position, long id) {

                                                                     // Position 0 is the "全部" entry. It sends "0" as the
                                                                     // second id and the current name label, which holds
                                                                     // the first-level name set on the grid tap. Other
                                                                     // positions read infosAll directly: with three
                                                                     // children infosAll holds four entries, and position
                                                                     // 2 sends the second child's Jid and name. The third
                                                                     // argument is always the title's Jid.
                                                                     if (position == 0) {
                                                                         learningPopupMenuable.classifyRefresh(oneId,
                                                                                                               "0",
                                                                                                               title.getJid(),
                                                                                                               learning_pop_sifting_name.getText()
                                                                                                                                        .toString());
                                                                     } else {
                                                                         learningPopupMenuable.classifyRefresh(oneId,
                                                                                                               infosAll.get(position)
                                                                                                                       .getJid(),
                                                                                                               title.getJid(),
                                                                                                               infosAll.get(position)
                                                                                                                       .getJname());
                                                                     }
                                                                     // Resets to the grid first so the popup opens on the
                                                                     // first level when shown again.
                                                                     scrollLayoutSnapToScreen();
                                                                     dismiss();
                                                                 }
                                                             };

    public View getPopupwindowView() {
        return menuView;
    }

    /**
     * 动态设置PopupWindow宽度
     * 
     * @Title: Width
     */
    protected int Width() {
        // Three quarters of the screen width in integer arithmetic. For example, 1080 px gives
        // 810.
        int screenWidth = DialogUtil.getScreenWidth(mContext);
        int width = screenWidth * 3 / 4;
        return width;
    }

    /**
     * Required by OnScrollToScreenListener. Screen changes need no handling here.
     */
    @Override
    public void doAction(int whichScreen) {
    }

    public void setLearningPopupMenuable(LearningPopupMenuable learningPopupMenuable) {
        this.learningPopupMenuable = learningPopupMenuable;
    }

    /**
     * Receives the selection and cancel callbacks. It is only assigned through
     * setLearningPopupMenuable.
     */
    LearningPopupMenuable learningPopupMenuable;

    /**
     * typePop is "1" for cancel or an outside touch and "2" for the name button on the grid
     * screen.
     */
    public interface LearningPopupMenuable {
        void classifyRefresh(String oneId, String twoId, String id, String title);

        void restData(String typePop);
    }

    @Override
    public <T> void onSuccessCallBack(int reqCode, ResponseInfo<T> result) {
        // The two checks route the response by the code given in loadNet: 130 to the grid parser,
        // 131 to the list parser. The raw body is printed to standard output first.
        if (reqCode == 130) {
            String str = result.result.toString();
            System.out.println(str);
            disposeResultFirst(str);
        }
        if (reqCode == 131) {
            String twoStr = result.result.toString();
            System.out.println(twoStr);
            disposeResultTwo(twoStr);
        }
    }

    /**
     * @title 解析第一层
     */
    private void disposeResultFirst(String str) {
        // "Code" equal to "1" counts as success. The items are read from Data, typelist into
        // LearningClassSiftingInfo objects through Gson's type token. Any other code shows the
        // server's "Msg".
        if (SmallFunction.getHttpBackString(str, "Code").equals("1")) {
            Type imgType = new TypeToken<List<LearningClassSiftingInfo>>() {
            }.getType();
            infos = SmallFunction.NewlistKeyMaps(str, "Data", "typelist", imgType);
            showGridViewData(infos);
        } else {
            ToastUtils.show(mContext, SmallFunction.getHttpBackString(str, "Msg"));
        }
    }

    /**
     * @title 显示第一层数据
     */
    private void showGridViewData(List<LearningClassSiftingInfo> items) {
        // An empty or missing list shows a toast and leaves the existing grid adapter in place.
        if (ListUtils.getSize(items) > 0) {
            adapter = new SiftingLearningClassFirstAdapter(mContext, items, typeid);
            gridView.setAdapter(adapter);
        } else {
            ToastUtils.show(mContext, "后台没数据");
        }
    }

    /**
     * @title 解析第二层
     */
    private void disposeResultTwo(String twoStr) {
        if (SmallFunction.getHttpBackString(twoStr, "Code").equals("1")) {
            Type imgType = new TypeToken<List<LearningClassSiftingInfo>>() {
            }.getType();
            // infosAll is cleared and refilled on each response, so tapping several grid items
            // does not stack children from earlier requests.
            LearningClassSiftingInfo info = new LearningClassSiftingInfo("", "全部", "", "");
            infosAll.clear();
            infosAll.add(info);
            infosTwo = SmallFunction.NewlistKeyMaps(twoStr, "Data", "typelist", imgType);
            infosAll.addAll(infosTwo);
            showListViewData(infosAll);
        } else {
            ToastUtils.show(mContext, SmallFunction.getHttpBackString(twoStr, "Msg"));
        }
    }

    /**
     * @title 显示第二层数据
     */
    private void showListViewData(List<LearningClassSiftingInfo> items) {
        // A new adapter is built on each response instead of the old one being refreshed.
        listAdapter = new SiftingMallCommonAdapter(mContext, null, items);
        listView.setAdapter(listAdapter);
    }

    /**
     * Start, cancel, progress and cache callbacks need no handling here.
     */
    @Override
    public void onStartCallBack(int reqCode) {

    }

    @Override
    public void onFailureCallBack(int reqCode, HttpException error, String msg) {
        // Failures show a different toast for each request code. Neither level retries.
        if (reqCode == 130) {
            ToastUtils.show(mContext, "网络异常1");
        }
        if (reqCode == 131) {
            ToastUtils.show(mContext, "网络异常2");
        }
    }

    @Override
    public void onCancelledCallBack(int reqCode) {

    }

    @Override
    public void onLoadingCallBack(int reqCode, long total, long current, boolean isUploading) {

    }

    @Override
    public void onReadCacheCallBack(int reqCode, String content) {

    }
}

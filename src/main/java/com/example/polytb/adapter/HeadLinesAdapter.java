/*
 * Binds headline articles to list rows. Each row gets its image through the shared ImageLoader,
 * plus its title and read count. The headlines value picks how dates are shown. In mode 1, rows
 * are grouped by calendar day and a date header appears on the first row of each group. In any
 * other mode, each row shows its own month-day in the info text. Group starts persist in saveList
 * across getView calls, so header placement depends on rows first being bound in increasing
 * position order.
 */
package com.example.polytb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.trinea.android.common.util.DateUtils;
import cn.trinea.android.common.util.ListUtils;

import com.example.polytb.R;
import com.example.polytb.model.HeadLinesArticle;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class HeadLinesAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    public List<HeadLinesArticle> mList;
    /**
     * Display mode: 1 turns on per-day headers, and any other value shows month-day inline.
     */
    private int headlines;
    private boolean isshow=false;
    /**
     * Positions that begin a new day group, in the order they were first bound; entries are only
     * ever added.
     */
    List<Integer> saveList = new ArrayList<Integer>();
    ImageLoader imageLoader = ImageLoader.getInstance();

    public HeadLinesAdapter(Context context, List<HeadLinesArticle> mList,
                            int headlines) {
        this.inflater = LayoutInflater.from(context);
        this.mList = mList;
        this.headlines = headlines;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a newly inflated row looks up its five child views; a recycled row reuses the
        // ViewHolder stored in its tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.fragment_headlines_list,
                    null);
            holder = new ViewHolder();
            holder.mImag = (ImageView) convertView
                    .findViewById(R.id.headlines_item_img);
            holder.mTitle = (TextView) convertView
                    .findViewById(R.id.headlines_item_title);
            holder.mInfo = (TextView) convertView
                    .findViewById(R.id.headlines_item_info);
            holder.mReadNumber = (TextView) convertView
                    .findViewById(R.id.headlines_item_readnumber);
            holder.mCreatetime = (TextView) convertView
                    .findViewById(R.id.headlines_item_createtime);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        HeadLinesArticle mArticle = mList.get(position);
        // Stored image paths are relative, so the host prefix is prepended here.
        imageLoader.displayImage("http://img.jadeshop.example" + mArticle.getJimgurl(),
                holder.mImag);
        holder.mTitle.setText(mArticle.getJtitle());
        holder.mReadNumber.setText(mArticle.getJreadamount() + "阅读");
        if (headlines == 1) {
            // 记录每个日期分组的第一条位置，用于显示日期标题
            if (ListUtils.getSize(saveList) > 0) {
                // Only positions after the last recorded start are checked, so scrolling back
                // never adds a start. The date part is the first 10 characters ("yyyy-MM-dd").
                // Example: rows dated A, A, B bound in order give [0, 2]. Row 0 is added because
                // the list is empty, row 1 matches row 0's date, and row 2 differs from it.
                if (saveList.get(saveList.size() - 1) < position) {
                    String judgetime = mList.get(saveList.get(saveList.size() - 1))
                            .getCreatetime().substring(0, 10);
                    String createtime = mArticle.getCreatetime().substring(0, 10);
                    if (!judgeTime(judgetime, createtime)) {
                        saveList.add(position);
                    }
                }
            } else {
                saveList.add(position);
            }
            if (ListUtils.getSize(saveList) > 0) {
                // Non-start rows must hide the header explicitly, because a recycled view may
                // still show one from an earlier row.
                if (saveList.contains(position)) {
                    holder.mCreatetime.setVisibility(View.VISIBLE);
                    holder.mCreatetime
                            .setText(setDate(mArticle.getCreatetime()));
                } else {
                    holder.mCreatetime.setVisibility(View.GONE);
                }
            } else {
                holder.mCreatetime.setVisibility(View.GONE);
            }
        } else {
            holder.mCreatetime.setVisibility(View.GONE);
            // In a "yyyy-MM-dd HH:mm:ss" string, characters 5 to 10 are "MM-dd".
            holder.mInfo.setText(mArticle.getCreatetime().substring(5, 10));
        }
        return convertView;
    }

    protected boolean judgeTime(String judgetime, String createtime) {
        if (judgetime.equals(createtime)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * A time of today yields "今天". Other days get a month-day label, with leading zeros
     * dropped: month "03" and day "07" become "3月7日".
     */
    private String setDate(String time) {
        String date = "";
        // Dividing by 1000 gives seconds, the same unit as the 24 * 60 * 60 window below.
        long nowtime = System.currentTimeMillis() / 1000;
        String dateString = DateUtils.formatLong(nowtime,
                "yyyy-MM-dd HH:mm:ss");
        // Keeping the first 11 characters (date plus space) and appending "24:00:00" gives the end
        // of today.
        long now = DateUtils.formatStrToLong(
                dateString.substring(0, 11) + "24:00:00",
                "yyyy-MM-dd HH:mm:ss");
        long lastVisitTime = DateUtils.formatStrToLong(time,
                "yyyy-MM-dd HH:mm:ss");
        // A time counts as today when it lies within the 86400 seconds up to that end-of-today
        // instant.
        if (now - lastVisitTime >= 0 && now - lastVisitTime <= 24 * 60 * 60) {
            date = "今天";
        } else {
            String month = time.substring(5, 7);

            String day = time.substring(8, 10);

            if (month.substring(0, 1).equals("0")) {
                month = month.substring(1, 2);
            }
            if (day.substring(0, 1).equals("0")) {
                day = day.substring(1, 2);
            }
            date = month + "月" + day + "日";
        }
        return date;
    }

    class ViewHolder {
        ImageView mImag;
        TextView mTitle;
        TextView mInfo;
        TextView mReadNumber;
        TextView mCreatetime;
    }

    /**
     * Appends to the caller's own list object, since mList holds that reference, and does not
     * notify; the view refreshes only after notifyDataSetChanged.
     */
    public void setListALL(List<HeadLinesArticle> mList) {
        this.mList.addAll(mList);
    }
}

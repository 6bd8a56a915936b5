/*
 * Shows one teacher's photo, name, introduction and details. Two kinds of caller pass different
 * extras; whether the name extra is present decides how the rest are read, and then both paths
 * fill the same views and set the back button to close the screen.
 */
package com.example.polytb.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.polytb.BaseActivity;
import com.example.polytb.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 名师介绍：显示传入的老师头像、名称、简介与详细信息
 */
public class FamousTeacherIntroduceActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_famousteacher_introduce_layout);
		initView();
	}

	private void initView() {
		String name = getIntent().getStringExtra("name");
		String introduction;
		String info;
		String imgUrl;
		// A null name marks the second kind of intent, in which the local name comes from the info
		// extra instead.
		if (name != null) {
			// 老师列表与老师作品页：img为头像路径，info为详细信息
			introduction = getIntent().getStringExtra("introduction");
			info = getIntent().getStringExtra("info");
			// Here the image extra is only a path, so the server's base is put in front of it; the
			// other branch receives a complete image address.
			imgUrl = "http://203.0.113.10:8009" + getIntent().getStringExtra("img");
		} else {
			// 名师指点列表：info为老师名称，context为简介，imgUrl为完整地址
			name = getIntent().getStringExtra("info");
			introduction = getIntent().getStringExtra("context");
			// This kind of intent carries no details text, so the details view is cleared.
			info = "";
			imgUrl = getIntent().getStringExtra("imgUrl");
		}
		((TextView) findViewById(R.id.famousteacherintroduce_name)).setText(name);
		((TextView) findViewById(R.id.famousteacherintroduce_introduction)).setText(introduction);
		((TextView) findViewById(R.id.famousteacherintroduce_info)).setText(info);
		ImageLoader.getInstance().displayImage(imgUrl,
				(ImageView) findViewById(R.id.famousteacherintroduce_img));
		findViewById(R.id.famousteacherintroduce_backbtn).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}

/*
 * A Fragment base whose network callbacks do nothing. Subclasses override only the stages they
 * need and tell replies apart by request code.
 */
package com.example.polytb.fragmet;

import android.app.Fragment;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

/**
 * 系统的Fragment 拓展类<br/>
 * 加入了网络请求回调的方法<br/>
 * 默认为空实现，需要时重写
 *
 */
public abstract class AnimationTAFragment extends Fragment {
	/**
	 * Empty here, so a subclass that does not override it ignores successful replies.
	 */
	public <T> void onSuccessCallBack2(int reqCode, ResponseInfo<T> result){

	}

	public void onFailureCallBack2(int reqCode, HttpException error, String msg){

	}

	public void onCancelledCallBack2(int reqCode){

	}

	public void onStartCallBack2(int reqCode){

	}

	public void onLoadingCallBack2(int reqCode, long total, long current, boolean isUploading){

	}

	public void onReloginCallBack2(int reqCode){

	}
}

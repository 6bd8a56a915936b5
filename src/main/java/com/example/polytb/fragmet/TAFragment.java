package com.example.polytb.fragmet;

import android.support.v4.app.Fragment;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

/**
 * Base for fragments that post requests. Every callback is an empty no-op, so subclasses override
 * only the ones they use. They tell requests apart by the reqCode they passed when posting.
 */
public abstract class TAFragment extends Fragment {

    /**
     * 请求成功回调（二级）
     *
     * @param reqCode 请求号
     * @param result  响应信息
     */
    public <T> void onSuccessCallBack2(int reqCode, ResponseInfo<T> result) {
    }

    /**
     * 请求重新登录回调（二级）
     *
     * @param reqCode 请求号
     */
    public void onReloginCallBack2(int reqCode) {
    }

    /**
     * 请求开始回调（二级）
     *
     * @param reqCode 请求号
     */
    public void onStartCallBack2(int reqCode) {
    }

    /**
     * 请求失败回调（二级）
     *
     * @param reqCode 请求号
     * @param error   异常
     * @param msg     错误信息
     */
    public void onFailureCallBack2(int reqCode, HttpException error, String msg) {
    }

    /**
     * 请求取消回调（二级）
     *
     * @param reqCode 请求号
     */
    public void onCancelledCallBack2(int reqCode) {
    }

    /**
     * 传输进度回调（二级）
     *
     * @param reqCode     请求号
     * @param total       总共大小
     * @param current     已传输大小
     * @param isUploading 是否为上传
     */
    public void onLoadingCallBack2(int reqCode, long total, long current, boolean isUploading) {
    }
}

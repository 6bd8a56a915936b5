/*
 * Static helpers wrap xUtils HttpUtils for GET, POST, file upload and file download. Every request
 * event is passed to one shared static HttpCallBack, tagged with the reqCode the caller supplied.
 * basePost and baseGet first start an asynchronous read of a cached response file and then send
 * the request. When caching is on and the request succeeds, the response body is written to the
 * external cache directory as files/<fileName>.txt, which a later readCache returns. The listener
 * is a single field, so a request that passes a new callback redirects events from requests still
 * running, and only reqCode tells them apart.
 */
package com.example.polytb.network;

import android.content.Context;
import android.os.AsyncTask;

import cn.trinea.android.common.util.FileUtils;
import cn.trinea.android.common.util.StorageUtils;
import cn.trinea.android.common.util.StringUtils;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.UnsupportedEncodingException;

/**
 * 基于xutils,关于http请求的简易框架<br>
 * 各种访问方式和回调：<br>
 * 请求get,post成功失败，以及进度<br>
 * 文件下载,文件上传<br>
 */
public class HttpAsyncTask {

    public static final int STATUS_SUCCESS = 1;

    // 回调接口
    public interface  HttpCallBack {
        /**
         * The type parameter lets one listener receive String responses from get and post and File
         * responses from fileDownload.
         */
        public <T> void onSuccessCallBack(int reqCode, ResponseInfo<T> responseInfo);
        public void onFailureCallBack(int reqCode, HttpException e, String s);
        public void onLoadingCallBack(int reqCode, long total, long current, boolean isUploading);
        public void onStartCallBack(int reqCode);
        public void onCancelledCallBack(int reqCode);
        /**
         * result is null when the read threw, since readCache catches the exception, or when it
         * produced no content.
         */
        public void onReadCacheCallBack(int reqCode, String result);
    }

    /**
     * This one listener is shared by every request. Any call that passes a non-null callback
     * overwrites it, and each event reads it when the event fires.
     */
    public static HttpCallBack callBack;
    /**
     * 设置一次回调
     * @param mCallBack
     */
    public static void setHttpCallBack(HttpCallBack mCallBack){
        // Null clears the listener.
        callBack = mCallBack;
    }

    /**
     * @return
     */
    public static HttpUtils getHttpUtils(){
        // A fresh instance is created on every call, so no configuration is shared between
        // callers.
        return new HttpUtils();
    }

    /**
     * 如果需要缓存，这应该是每次请求之前都应该检查的
     * @param reqCode
     * @param fileName
     */
    public static void readCache(final Context context,final int reqCode, final String fileName){
        // The file read runs on a background thread, and onPostExecute delivers the result on the
        // main thread. For example, fileName "list" reads <externalCache>/files/list.txt, the same
        // path onSuccess writes. If getExternalCacheDir() returns null, the resulting exception is
        // caught below and the result is null.
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... unused) {
                StringBuilder content = null;
                try {
                    content = FileUtils.readFile(new StringBuilder(String.valueOf(context.getExternalCacheDir().getPath()))
                            .append("/files/").append(fileName).append(".txt").toString(), "UTF-8");
                } catch (Exception e){
                    e.printStackTrace();
                }
                return content == null ? null : content.toString();
            }

            @Override
            protected void onPostExecute(String result) {
                // The listener is read when the read finishes, not when readCache was called, so
                // it may be a newer one.
                if(callBack != null) callBack.onReadCacheCallBack(reqCode, result);
            }
        }.execute();
    }

    /**
     * 根据提交参数的不同,提交方式的不同分为：post,get,将请求和回调写成公共方法
     * @param context
     * @param reqCode
     * @param params
     * @param mUrl
     * @param isWithCache
     * @param fileName
     * @param httpCallBack
     */

    public static void basePost(final Context context,final int reqCode,RequestParams params,String mUrl, final boolean isWithCache,final String fileName,HttpCallBack httpCallBack){
        // A null argument keeps the previously registered listener rather than clearing it.
        if(httpCallBack != null)  callBack = httpCallBack;
        // The cache read starts before the request and runs independently of it.
        // onReadCacheCallBack may therefore arrive before or after the network callbacks. It runs
        // even when isWithCache is false.
        readCache(context,reqCode,fileName);

        HttpUtils http = new HttpUtils();
        // Each xUtils event is forwarded unchanged, with reqCode added so the listener can tell
        // which request it came from.
        http.send(HttpRequest.HttpMethod.POST, mUrl, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                if(callBack != null) callBack.onStartCallBack(reqCode);
            }
            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                if(callBack != null) callBack.onLoadingCallBack(reqCode, total, current, isUploading);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                //缓存起来
                if (isWithCache && StorageUtils.isExternalStorageWritable()
                        && StringUtils.isNotEmpty(fileName)) {
                    // The directory here has no trailing slash, and the name gets ".txt" added
                    // separately. Together they match the path readCache builds.
                    String savePath = new StringBuilder(String.valueOf(context.getExternalCacheDir().getPath())).append("/files").toString();
                    FileUtils.createFileByContent(savePath, new StringBuilder(String.valueOf(fileName)).append(".txt").toString(),
                            responseInfo.result.toString(), false);
                }
                //成功
                if(callBack != null) callBack.onSuccessCallBack(reqCode, responseInfo);
            }
            @Override
            public void onFailure(HttpException error, String msg) {
                if(callBack != null) callBack.onFailureCallBack(reqCode, error, msg);
            }
            @Override
            public void onCancelled() {
                if(callBack != null) callBack.onCancelledCallBack(reqCode);
            }
        });
    }

    /**
     * Mirrors basePost step for step apart from the HTTP method. Any change to caching or
     * forwarding has to be made in both methods.
     */
    public static void baseGet(final Context context,final int reqCode,RequestParams params,String mUrl,final boolean isWithCache,final String fileName,HttpCallBack httpCallBack){
        if(httpCallBack != null)  callBack = httpCallBack;

        readCache(context,reqCode,fileName);

        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.GET, mUrl, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                if(callBack != null) callBack.onStartCallBack(reqCode);
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                if(callBack != null) callBack.onLoadingCallBack(reqCode, total, current, isUploading);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                //缓存起来
                if (isWithCache && StorageUtils.isExternalStorageWritable()
                        && StringUtils.isNotEmpty(fileName)) {
                    String savePath = new StringBuilder(String.valueOf(context.getExternalCacheDir().getPath())).append("/files").toString();
                    FileUtils.createFileByContent(savePath, new StringBuilder(String.valueOf(fileName)).append(".txt").toString(),
                            responseInfo.result.toString(), false);
                }
                //成功
                if(callBack != null) callBack.onSuccessCallBack(reqCode, responseInfo);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                if(callBack != null) callBack.onFailureCallBack(reqCode, error, msg);
            }
            @Override
            public void onCancelled() {
                if(callBack != null) callBack.onCancelledCallBack(reqCode);
            }
        });
    }

    /**
     * post
     * @param context
     * @param reqCode
     * @param params
     * @param mUrl
     * @param isCache
     * @param fileName
     * @param httpCallBack
     */
    public static void post(Context context,final int reqCode,RequestParams params,String mUrl, final boolean isCache,final String fileName,HttpCallBack httpCallBack){
        // Null params become an empty RequestParams so the rest of the code never sees null.
        if(params == null) params = new RequestParams();
        basePost(context,reqCode,params,mUrl,isCache,fileName,httpCallBack);
    }

    /**
     * get
     * @param context
     * @param reqCode
     * @param params
     * @param mUrl
     * @param isCache
     * @param fileName
     * @param httpCallBack
     */
    public static void get(Context context,final int reqCode,RequestParams params,String mUrl,boolean isCache,String fileName,HttpCallBack httpCallBack){
        // Same null-params default as post.
        if(params == null) params = new RequestParams();
        baseGet(context, reqCode, params, mUrl, isCache, fileName, httpCallBack);
    }

    /**
     * 文件上传使用basepost即可
     * @param context
     * @param reqCode
     * @param file
     * @param params
     * @param mUrl
     * @param appendKey
     * @param httpCallBack
     * @throws UnsupportedEncodingException
     */
    public static void fileUpload(Context context,final int reqCode,File file,RequestParams params,String mUrl,String appendKey,HttpCallBack httpCallBack) throws UnsupportedEncodingException {
        if(params == null) params = new RequestParams();
        // The file is attached under appendKey. A null file sends only the other parameters.
        if(file != null) params.addBodyParameter(appendKey, file);
        // Uploads pass no caching and a null name. basePost still calls readCache, though, so the
        // listener also gets an onReadCacheCallBack for every upload.
        basePost(context,reqCode,params,mUrl,false,null,httpCallBack);
    }

    /**
     * 文件下载
     * @param context
     * @param reqCode
     * @param url
     * @param target
     * @param autoResume
     * @param autoRename
     * @param httpCallBack
     * @return
     */
    public static HttpHandler<File> fileDownload(Context context,final int reqCode,String url,String target,boolean autoResume,boolean autoRename,HttpCallBack httpCallBack){

        // The listener is replaced under the same rule as basePost, and downloads neither read nor
        // write the cache.
        if(httpCallBack != null)  callBack = httpCallBack;

        HttpUtils http = new HttpUtils();
        // autoResume and autoRename go straight to xUtils. The downloaded file is saved at target.
        HttpHandler<File> handler = http.download(url,
                target,
                autoResume,
                autoRename,
                new RequestCallBack<File>() {

                    @Override
                    public void onStart() {
                        if(callBack != null) callBack.onStartCallBack(reqCode);
                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                        if(callBack != null) callBack.onLoadingCallBack(reqCode, total, current, isUploading);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<File> responseInfo) {
                        // On success the listener receives a ResponseInfo<File> rather than a
                        // String response.
                        if(callBack != null) callBack.onSuccessCallBack(reqCode, responseInfo);
                    }


                    @Override
                    public void onFailure(HttpException error, String msg) {
                        if(callBack != null) callBack.onFailureCallBack(reqCode, error, msg);
                    }

                    @Override
                    public void onCancelled() {
                        if(callBack != null) callBack.onCancelledCallBack(reqCode);
                    }
                });
        // The handler is returned so the caller can control the running download, for example to
        // cancel it. A cancellation is then reported through onCancelledCallBack.
        return handler;
    }


}

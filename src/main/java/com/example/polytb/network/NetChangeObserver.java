package com.example.polytb.network;

import cn.trinea.android.common.util.NetworkUtil;

/**
 * 网络变化观察者
 *
 */
public class NetChangeObserver {

    /**
     * 网络已连接
     */
    public void onConnect(NetworkUtil.netType type) {

    }

    /**
     * 网络未连接
     */
    public void onDisConnect() {

    }

}

/*
 * Passes connectivity broadcasts on to a static list of observers. onReceive ignores any other
 * action and reads availability and network type once per broadcast. It then calls onConnect(type)
 * or onDisConnect on each registered observer.
 */
package com.example.polytb.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import cn.trinea.android.common.util.NetworkUtil;

import java.util.ArrayList;

/**
 * 网络状态广播接收者：网络连接变化时通知所有注册的 NetChangeObserver
 */
public class NetworkStateReceiver extends BroadcastReceiver {

	private static final ArrayList<NetChangeObserver> observers = new ArrayList<NetChangeObserver>();

	/** 注册网络变化观察者 */
	public static void registerObserver(NetChangeObserver observer) {
		// Registering the same observer twice keeps one entry, so it is notified once per
		// broadcast.
		if (!observers.contains(observer)) {
			observers.add(observer);
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
			return;
		}
		boolean available = NetworkUtil.isNetworkAvailable(context);
		NetworkUtil.netType type = NetworkUtil.getAPNType(context);
		// Loops over a copy, so an observer that registers another one during its callback cannot
		// break the loop with a concurrent modification.
		for (NetChangeObserver observer : new ArrayList<NetChangeObserver>(observers)) {
			if (available) {
				observer.onConnect(type);
			} else {
				observer.onDisConnect();
			}
		}
	}
}

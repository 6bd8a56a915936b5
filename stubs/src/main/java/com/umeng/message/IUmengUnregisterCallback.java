// Stand-in for Umeng push's IUmengUnregisterCallback (com.umeng.message), written from the app's callers.
package com.umeng.message;

public interface IUmengUnregisterCallback {

	void onUnregistered(String registrationId);
}

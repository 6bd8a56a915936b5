/*
 * Sends the connectivity broadcast twice under Robolectric, first with no active network and then
 * with a connected Wi-Fi one. A TAActivity subclass notes each callback as text, so the order and
 * type of the notices can be compared in one string.
 */
package com.example.polytb.network;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.example.polytb.TAActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

import cn.trinea.android.common.util.NetworkUtil;

/** The system's connectivity broadcast reaches the activity on screen through TAApplication's observer. */
@RunWith(RobolectricTestRunner.class)
public class NetworkStateReceiverTest {

	/** A screen that notes the notices it gets (the app's screens show nothing for them). */
	public static class Screen extends TAActivity {
		/**
		 * Notices are kept in arrival order, which the final assertion relies on.
		 */
		final List<String> notices = new ArrayList<>();

		@Override
		public void onConnect(NetworkUtil.netType type) {
			// The enum constant's name is stored as it is, so the Wi-Fi notice must read "wifi".
			notices.add(type.name());
		}

		@Override
		public void onDisConnect() {
			notices.add("none");
		}
	}

	@Test
	public void losingAndRegainingTheNetworkIsToldToTheScreen() {
		Application app = RuntimeEnvironment.getApplication();
		// setup takes the activity through create, start and resume before any broadcast is sent.
		Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
		ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);

		// A null active NetworkInfo is how no connection is modelled here.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// Idling delivers the queued broadcast now, so the first one is handled while the active
		// network is still null.
		ShadowLooper.idleMainLooper();
		// The arguments are detailed state, network type, subtype 0, available true and state,
		// which together describe a connected Wi-Fi network.
		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		ShadowLooper.idleMainLooper();

		assertEquals("[none, wifi]", screen.notices.toString());
	}
}

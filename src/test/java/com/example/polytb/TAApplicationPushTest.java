/*
 * Hands push messages straight to the push agent's handleMessage and handleClick, as the push
 * service would, and checks what the application's handlers do with them. A message with only
 * custom text becomes a toast. One with a builder id becomes a notification whose custom content
 * view carries its title and text. Clicking a message with the custom after-open action starts the
 * screen that its single extra names. The helpers build such one-extra messages and click them,
 * giving back the started intent.
 */
package com.example.polytb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.example.polytb.activity.BbsInfoActivity;
import com.example.polytb.activity.LearningClassInfoActivity;
import com.example.polytb.activity.MyMessageActivity;
import com.example.polytb.activity.ProductDetailsActivity;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import cn.trinea.android.common.util.PreferencesUtils;

/** Push messages, handed to the push stand-in as the push service would, reach TAApplication's handlers. */
@RunWith(RobolectricTestRunner.class)
public class TAApplicationPushTest {

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The agent is taken for the test application, so the handlers whose effects are checked below
	 * are those that application set on it.
	 */
	private final PushAgent push = PushAgent.getInstance(app);

	@Test
	public void aMessageIsShownAndItsClickOpensTheScreenItNames() {
		UMessage custom = new UMessage();
		custom.custom = "今晚八点限时抢购";
		push.handleMessage(custom);
		// Idling the main looper lets work the handler posted run before the latest toast is read.
		ShadowLooper.idleMainLooper();
		assertEquals("今晚八点限时抢购", ShadowToast.getTextOfLatestToast());

		UMessage notice = message("extrajtb", "product,101");
		notice.builder_id = 1;
		notice.title = "新品上架";
		notice.text = "冰种翡翠手镯到货";
		push.handleMessage(notice);
		// The first notification the shadowed manager recorded is used. Its remote content view is
		// applied into a throwaway FrameLayout so the title and text views can be read.
		Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications().get(0);
		View view = shown.contentView.apply(app, new FrameLayout(app));
		assertEquals("新品上架", ((TextView) view.findViewById(R.id.notification_title)).getText());
		assertEquals("冰种翡翠手镯到货", ((TextView) view.findViewById(R.id.notification_text)).getText());

		// The "product,101" extra pairs a kind with an id; the click opens product details
		// carrying the id "101".
		Intent opened = click(notice, ProductDetailsActivity.class);
		assertEquals("101", opened.getStringExtra("id"));
	}

	@Test
	public void eachKindOfMessageOpensItsOwnScreen() {
		assertEquals("5", click(message("extrajtb", "newsadd,5"), LearningClassInfoActivity.class).getStringExtra("id"));
		// A kind without a comma, such as "vouchers", still opens its screen, here with "message1"
		// set to "0".
		assertEquals("0", click(message("extrajtb", "vouchers"), MyMessageActivity.class).getStringExtra("message1"));
		// A "key1" extra holds fields joined by "@vooda@": post id, title, a third field not
		// checked here, and image path. The post's url is built from the id, and its imgUrl from
		// the path.
		Intent post = click(message("key1", "42@vooda@鉴宝@vooda@请看@vooda@/a.jpg"), BbsInfoActivity.class);
		assertEquals("http://bbs.example/zjjbxq.aspx?id=42&ver=1.0", post.getStringExtra("url"));
		assertEquals("鉴宝", post.getStringExtra("title"));
		assertEquals("http://img.example/a.jpg", post.getStringExtra("imgUrl"));
		// the snapping sale opens the home on its tab; a message without extras opens the home
		click(message("extrajtb", "snapping"), MainActivity.class);
		// The snapping kind also leaves the "snapping" preference true.
		assertTrue(PreferencesUtils.getBoolean(app, "snapping"));
		// new UMessage() has no extra map at all.
		click(new UMessage(), MainActivity.class);
	}

	private static UMessage message(String key, String value) {
		UMessage msg = new UMessage();
		msg.extra = Collections.singletonMap(key, value);
		return msg;
	}

	/** Clicks the notification of msg and gives the intent of the screen it opens. */
	private Intent click(UMessage msg, Class<?> screen) {
		// Every clicked message gets the custom after-open action, so the app's click handling
		// chooses the screen to start.
		msg.after_open = UMessage.CUSTOM_ACTION;
		push.handleClick(msg);
		// getNextStartedActivity removes the intent it returns, so each click is matched only
		// against the activity it started.
		Intent opened = shadowOf(app).getNextStartedActivity();
		assertEquals(screen.getName(), opened.getComponent().getClassName());
		return opened;
	}
}

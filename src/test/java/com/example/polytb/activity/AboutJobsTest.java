package com.example.polytb.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.example.polytb.Jobs;
import com.example.polytb.MainActivity;
import com.example.polytb.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The about pages from My center: the company's tabs, the app's feedback, terms and privacy, the agent page. */
@RunWith(RobolectricTestRunner.class)
public class AboutJobsTest {

	@Test
	public void aboutPagesShowTheirTextsAndTheAgentPageOpens() throws Exception {
		MainActivity home = myCenter();
		home.findViewById(R.id.mycenter_aboutpolytb_layout).performClick();
		AboutPolyTbActivity about = Jobs.next(home, AboutPolyTbActivity.class);
		// Idling lets the tab's web view take its URL before the last loaded one is read; the same
		// idle follows each tab tap.
		ShadowLooper.idleMainLooper();
		assertTrue(page(about, R.id.about_ploytb_introduce_webview).contains("资源整合的平台"));
		about.findViewById(R.id.about_polytb_story).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(page(about, R.id.about_ploytb_story_webview).contains("小小的珠宝店"));
		about.findViewById(R.id.about_polytb_honor).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(page(about, R.id.about_ploytb_honor_webview).contains("诚信电商平台"));
		assertEquals(1, ((ViewGroup) about.findViewById(R.id.about_polytb_context)).getChildCount()); // one tab's page at a time

		home.findViewById(R.id.mycenter_about_application_layout).performClick();
		AboutApplicationActivity app = Jobs.next(home, AboutApplicationActivity.class);
		app.findViewById(R.id.aboutapplication_layout3).performClick();
		// Rows 3 and 4 both open AboutAppInfoActivity; only its title text tells the terms from
		// the privacy page.
		assertEquals("服务条款", ((TextView) Jobs.next(app, AboutAppInfoActivity.class).findViewById(R.id.aboutappinfo_text)).getText());
		app.findViewById(R.id.aboutapplication_layout4).performClick();
		assertEquals("隐私申明", ((TextView) Jobs.next(app, AboutAppInfoActivity.class).findViewById(R.id.aboutappinfo_text)).getText());

		home.findViewById(R.id.mycenter_agent_layout).performClick();
		// The agent screen is started from the home, like the about screens, so Jobs.next reads it
		// from the home.
		AgentActivity agent = Jobs.next(home, AgentActivity.class);
		agent.findViewById(R.id.agent_btn).performClick();
		// The agent button starts an activity whose data string is the page address; that page is
		// fetched and checked, not opened.
		assertTrue(LearningClassInfoJobsTest.page(shadowOf(agent).getNextStartedActivity().getDataString()).contains("代理开店"));
	}

	@Test
	public void feedbackIsSentAndAnEmptyOneRefused() throws Exception {
		// The login comes first, so the home and the feedback screen start with the user info
		// already set.
		Jobs.logIn();
		MainActivity home = myCenter();
		home.findViewById(R.id.mycenter_about_application_layout).performClick();
		AboutApplicationActivity app = Jobs.next(home, AboutApplicationActivity.class);
		app.findViewById(R.id.aboutapplication_layout2).performClick();
		AboutAppFeedbackActivity feedback = Jobs.next(app, AboutAppFeedbackActivity.class);
		EditText input = feedback.findViewById(R.id.aboutappfeedback_input);
		// Whitespace alone is refused with the same toast as an empty field.
		input.setText("  ");
		assertEquals("输入不能为空！", Jobs.toastOf(feedback.findViewById(R.id.aboutappfeedback_send)));
		input.setText("希望增加更多彩宝文章");
		assertEquals("感谢您的反馈", Jobs.toastOf(feedback.findViewById(R.id.aboutappfeedback_send)));
		// A sent feedback clears the input field.
		assertEquals("", input.getText().toString());
	}

	private static MainActivity myCenter() throws Exception {
		backend.Backend.start();
		MainActivity home = Jobs.home().get();
		home.findViewById(R.id.main_mycenter_btn).performClick();
		// Idling after the tab tap lets the tab switch finish before its rows are looked up.
		ShadowLooper.idleMainLooper();
		return home;
	}

	/** The page the tab's web view shows, as the site serves it. */
	private static String page(AboutPolyTbActivity about, int webView) throws Exception {
		// The web view's last loaded URL is fetched, so the text is the page the site serves.
		return LearningClassInfoJobsTest.page(shadowOf((WebView) about.findViewById(webView)).getLastLoadedUrl());
	}
}

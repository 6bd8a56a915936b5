/*
 * Checks the my-posts screen reached from the my center tab. The released page must list the
 * logged-in user's posts with their reply counts, and the participated page must list the user's
 * replies, one of which opens its post. Both pages are read through list(), which waits until the
 * named fragment's list has rows beyond its header and footer views, then gives that list. list()
 * is static so other tests can reuse it.
 */
package com.example.polytb.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.example.polytb.Jobs;
import com.example.polytb.MainActivity;
import com.example.polytb.R;
import com.example.polytb.fragmet.MyParticipatedFragment;
import com.example.polytb.fragmet.MyReleasedFragment;
import com.example.polytb.model.MyParticipatedInfo;
import com.example.polytb.model.MyReleasedInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** My posts: what the user released and took part in, each opening the post. */
@RunWith(RobolectricTestRunner.class)
public class MyKamPoJobsTest {

	@Test
	public void releasedAndParticipatedPostsListAndOpen() throws Exception {
		Jobs.logIn();
		MainActivity home = Jobs.home().get();
		home.findViewById(R.id.main_mycenter_btn).performClick();
		// Runs the queued main-looper work so the my center tab is in place before its posts row
		// is tapped.
		ShadowLooper.idleMainLooper();
		home.findViewById(R.id.mycenter_kam_po_layout).performClick();
		MyKamPoActivity mine = Jobs.next(home, MyKamPoActivity.class);

		ListView released = list(mine, MyReleasedFragment.class);
		List<String> titles = new ArrayList<>();
		// Starts after the header views and keeps only items of the model type, so other rows are
		// skipped; each post becomes title/count, e.g. a post with one reply gives title/1.
		for (int i = released.getHeaderViewsCount(); i < released.getAdapter().getCount(); i++) {
			if (released.getAdapter().getItem(i) instanceof MyReleasedInfo) {
				MyReleasedInfo post = (MyReleasedInfo) released.getAdapter().getItem(i);
				titles.add(post.ArticleTitle + "/" + post.ArticleCount);
			}
		}
		assertTrue(titles.toString(), titles.contains("钻石戒指求鉴定/1")); // one reply from someone else

		// Switches to the participated page; list() then waits for its fragment, which may not
		// have a view yet.
		mine.findViewById(R.id.kam_po_participated).performClick();
		ListView participated = list(mine, MyParticipatedFragment.class);
		List<String> replies = new ArrayList<>();
		for (int i = participated.getHeaderViewsCount(); i < participated.getAdapter().getCount(); i++) {
			if (participated.getAdapter().getItem(i) instanceof MyParticipatedInfo) {
				MyParticipatedInfo reply = (MyParticipatedInfo) participated.getAdapter().getItem(i);
				replies.add(reply.ArticleTitle + "/" + reply.UserName + "/" + reply.ArticleContent);
			}
		}
		assertTrue(replies.toString(), replies.containsAll(List.of("钻石戒指求鉴定/钻石老王/看证书更准，目测VS级。",
				"糯种飘花挂件赏析/示例用户/飘花很漂亮！")));

		// Adds the header count back, because the replies list was collected starting from the
		// first row after the headers.
		int row = participated.getHeaderViewsCount() + replies.indexOf("糯种飘花挂件赏析/示例用户/飘花很漂亮！");
		participated.performItemClick(null, row, participated.getAdapter().getItemId(row));
		BbsInfoActivity post = Jobs.next(mine, BbsInfoActivity.class);
		assertEquals("糯种飘花挂件赏析", post.getIntent().getStringExtra("title"));
	}

	/** The list of My posts' page of the given type, once its rows are in. */
	static ListView list(MyKamPoActivity mine, Class<? extends Fragment> page) throws InterruptedException {
		// getFragments() is guarded for null, and a page counts as ready only once its view exists
		// and its adapter holds more items than its header and footer views together.
		Jobs.waitFor(() -> {
			for (Fragment fragment : mine.getSupportFragmentManager().getFragments() == null ? List.<Fragment>of()
					: mine.getSupportFragmentManager().getFragments()) {
				if (page.isInstance(fragment) && fragment.getView() != null) {
					// Both pages use the same list id, so the fragment type alone decides which
					// page is read.
					ListView list = fragment.getView().findViewById(R.id.my_released_list);
					return list.getAdapter() != null
						&& list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount();
				}
			}
			return false;
		});
		// After the wait, the first fragment of the type is found again to return its list; null
		// is returned only if none matches.
		for (Fragment fragment : mine.getSupportFragmentManager().getFragments()) {
			if (page.isInstance(fragment)) {
				return fragment.getView().findViewById(R.id.my_released_list);
			}
		}
		return null;
	}
}

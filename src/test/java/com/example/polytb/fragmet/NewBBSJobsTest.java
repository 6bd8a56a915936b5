/*
 * Walks the experts forum on the home after a log-in: it checks the topic and access counters,
 * likes a post, filters to the diamond category, and opens and deletes the user's own post. open,
 * titles and post are public static helpers. open taps the tab and waits until
 * new_bbs_expandablelist has an adapter. titles and post read only group 0's children, casting
 * them to NewBBSList. The list is fetched again with open after each change instead of being
 * reused.
 */
package com.example.polytb.fragmet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.example.polytb.Jobs;
import com.example.polytb.MainActivity;
import com.example.polytb.R;
import com.example.polytb.activity.BbsInfoActivity;
import com.example.polytb.model.NewBBSList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The experts forum: posts by category with the totals, a like, a post opened and deleted by its author. */
@RunWith(RobolectricTestRunner.class)
public class NewBBSJobsTest {

	@Test
	public void postsAreListedLikedOpenedAndDeletedByTheirAuthor() throws Exception {
		Jobs.logIn();
		MainActivity home = Jobs.home().get();
		ExpandableListView forum = open(home);
		// matches needs the label followed by digits only, for example "话题：12".
		assertTrue(((TextView) home.findViewById(R.id.new_bbs_topic)).getText().toString().matches("话题：\\d+"));
		assertTrue(((TextView) home.findViewById(R.id.new_bbs_access)).getText().toString().matches("访问：\\d+"));
		assertTrue(titles(forum).containsAll(List.of("我的第一只翡翠手镯", "糯种飘花挂件赏析")));

		// titles is built in child order, so this index is also the post's child position in group
		// 0.
		int liked = titles(forum).indexOf("糯种飘花挂件赏析");
		// getChildView with a null convertView builds a new row outside the list, and the like is
		// tapped on that row.
		View row = forum.getExpandableListAdapter().getChildView(0, liked, false, null, forum);
		assertEquals("点赞成功", Jobs.toastOf(row.findViewById(R.id.new_bbs_list_praise)));
		forum = open(home); // the forum opened again shows the count the server now holds
		assertEquals("21", post(forum, titles(forum).indexOf("糯种飘花挂件赏析")).getHitcount());

		// The group header is also built outside the list. Its diamond image filters the list in
		// place, so the same ExpandableListView is checked next.
		forum.getExpandableListAdapter().getGroupView(0, true, null, forum)
				.findViewById(R.id.new_bbs_diamond_img).performClick();
		// The lambda needs an effectively final local, and forum is reassigned, so the list is
		// copied to diamonds.
		ExpandableListView diamonds = forum;
		Jobs.waitFor(() -> titles(diamonds).equals(List.of("钻石戒指求鉴定")));

		forum = open(home);
		int mine = titles(forum).indexOf("我的第一只翡翠手镯");
		// The packed position names child mine of group 0. getFlatListPosition turns it into a row
		// index that counts the group row, so with no list headers and group 0 expanded, child 0
		// is flat position 1.
		forum.performItemClick(null, forum.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, mine)), mine);
		BbsInfoActivity post = Jobs.next(home, BbsInfoActivity.class);
		assertEquals(View.VISIBLE, post.findViewById(R.id.bbsinfo_delete).getVisibility());
		post.findViewById(R.id.bbsinfo_delete).performClick();
		// The delete asks for confirmation, and the toast is taken from tapping the dialog's
		// confirm button.
		assertEquals("删除该话题成功", Jobs.toastOf(ShadowDialog.getLatestDialog().findViewById(R.id.hint_confirm)));
		forum = open(home);
		assertTrue(!titles(forum).contains("我的第一只翡翠手镯"));
	}

	/** Taps the forum's tab on the home and gives its list once the posts are in. */
	public static ExpandableListView open(MainActivity home) throws InterruptedException {
		home.findViewById(R.id.main_experts_btn).performClick();
		ShadowLooper.idleMainLooper(); // the home puts the new forum in place
		// The view can exist before its adapter is set, so both are checked.
		Jobs.waitFor(() -> home.findViewById(R.id.new_bbs_expandablelist) != null
				&& ((ExpandableListView) home.findViewById(R.id.new_bbs_expandablelist)).getExpandableListAdapter() != null);
		return home.findViewById(R.id.new_bbs_expandablelist);
	}

	public static List<String> titles(ExpandableListView forum) {
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < forum.getExpandableListAdapter().getChildrenCount(0); i++) {
			titles.add(post(forum, i).getArticletitle());
		}
		return titles;
	}

	public static NewBBSList post(ExpandableListView forum, int i) {
		ExpandableListAdapter adapter = forum.getExpandableListAdapter();
		// The cast assumes group 0's children are NewBBSList rows.
		return (NewBBSList) adapter.getChild(0, i);
	}
}

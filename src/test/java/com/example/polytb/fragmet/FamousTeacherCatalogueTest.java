/*
 * Opens the famous-teacher tab on the home screen and waits for the backend's two teachers to
 * load. It checks that tapping a row, and tapping the button inside a row, each open the
 * introduction of that row's teacher.
 */
package com.example.polytb.fragmet;

import static com.example.polytb.Jobs.text;
import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.example.polytb.Jobs;
import com.example.polytb.MainActivity;
import com.example.polytb.R;
import com.example.polytb.activity.FamousTeacherIntroduceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/** The famous teachers from the home's tab, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FamousTeacherCatalogueTest {

	@Test
	public void teachersAreListedAndTheChosenOneIsIntroduced() throws Exception {
		Backend.start();
		MainActivity home = Jobs.home().get();
		home.findViewById(R.id.main_famousteacher_btn).performClick();
		// The list exists only after the tab's fragment is added, so null is checked before
		// getCount.
		Jobs.waitFor(() -> home.findViewById(R.id.famousteache_list) != null
				&& ((ListView) home.findViewById(R.id.famousteache_list)).getCount() == 2);
		ListView list = (ListView) home.findViewById(R.id.famousteache_list);
		// Position 1 is the second teacher, because the wait above found exactly two rows.
		list.performItemClick(null, 1, 1);
		FamousTeacherIntroduceActivity introduce = Jobs.next(home, FamousTeacherIntroduceActivity.class);
		assertEquals("李珠", text(introduce, R.id.famousteacherintroduce_name));
		assertEquals("珠宝鉴定师", text(introduce, R.id.famousteacherintroduce_introduction));

		// getView builds row 0 with its button listener attached, and the button opens the first
		// teacher's introduction.
		list.getAdapter().getView(0, null, list).findViewById(R.id.famousteacher_list_btn).performClick();
		FamousTeacherIntroduceActivity next = Jobs.next(home, FamousTeacherIntroduceActivity.class);
		assertEquals("王玉成", text(next, R.id.famousteacherintroduce_name));
		assertEquals("从事玉雕四十年，擅长翡翠山子雕。", text(next, R.id.famousteacherintroduce_info));
	}
}

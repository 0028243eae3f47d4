/*
 * Checks the exam-reading flow. For a logged-out user the health tab's tile opens login; after
 * login it opens a tree list whose rows expand when tapped, and a leaf opens that item's reading
 * screen with collapsible sections. rows reads each row's label through the adapter, and tap
 * clicks a row by that label and settles so the tree or next screen is current.
 */
package com.eldevan.picc.module.Physical;

import static com.eldevan.picc.AppTestSupport.click;
import static com.eldevan.picc.AppTestSupport.follow;
import static com.eldevan.picc.AppTestSupport.loginFreshUser;
import static com.eldevan.picc.AppTestSupport.settle;
import static com.eldevan.picc.AppTestSupport.startApp;
import static com.eldevan.picc.AppTestSupport.started;
import static com.eldevan.picc.AppTestSupport.tab;
import static com.eldevan.picc.AppTestSupport.text;
import static com.eldevan.picc.AppTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.eldevan.picc.AppTestSupport;
import com.eldevan.picc.R;
import com.eldevan.picc.module.homePage.MainActivity;
import com.eldevan.picc.module.login.MainLogin;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The exam-reading tree from the health home's 检验解读 tile and an item's reading. */
@RunWith(RobolectricTestRunner.class)
public class ExamReadingTest
{
	@Rule
	public AppTestSupport app = new AppTestSupport();

	private static List<String> rows(ListView tree)
	{
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < tree.getAdapter().getCount(); i++)
			out.add(((TextView) tree.getAdapter().getView(i, null, tree).findViewById(R.id.id_treenode_label)).getText().toString());
		return out;
	}

	private static void tap(ListView tree, String row)
	{
		// The label must be shown: otherwise indexOf returns -1 and no row can be built for it.
		int i = rows(tree).indexOf(row);
		tree.performItemClick(tree.getAdapter().getView(i, null, tree), i, 0);
		settle();
	}

	@Test
	public void theTileOpensTheTreeAndAnItemsReadingWithItsSections() throws Exception
	{
		MainActivity home = startApp();
		View health = tab(home, 0);
		click(health, "检验解读");
		// Without a session the tile opens login instead of the tree, so the same tile is tapped
		// again after login.
		started(MainLogin.class);
		loginFreshUser();
		click(health, "检验解读");
		MyainActivity tree = (MyainActivity) follow();

		ListView list = (ListView) tree.findViewById(R.id.id_tree);
		List<String> shown = rows(list);
		assertEquals(12, shown.size());
		assertEquals("血液检查", shown.get(0));
		assertEquals("血常规", shown.get(1));
		tap(list, "血常规");
		assertTrue(rows(list).contains("白细胞计数"));
		// Expanding 血常规 inserts its four children under it, taking the 12 rows to 16.
		assertEquals(16, rows(list).size());
		tap(list, "白细胞计数");

		PhysicalMain reading = (PhysicalMain) follow();
		assertEquals("白细胞计数", text(reading, R.id.title));
		View why = reading.findViewById(R.id.why_msgll);
		assertEquals(View.GONE, why.getVisibility());
		// The why section toggles: a first click shows it with the item's name, a second hides it
		// again.
		reading.findViewById(R.id.why_ll).performClick();
		assertEquals(View.VISIBLE, why.getVisibility());
		assertTrue(texts(why).contains("白细胞计数"));
		reading.findViewById(R.id.why_ll).performClick();
		assertEquals(View.GONE, why.getVisibility());
		reading.findViewById(R.id.pre_ll).performClick();
		assertEquals(View.VISIBLE, reading.findViewById(R.id.pre_msgll).getVisibility());
	}
}

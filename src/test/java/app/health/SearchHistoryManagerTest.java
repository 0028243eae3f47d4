/*
 * Robolectric test of SearchHistoryManager's stored search words. The test calls hasMethod with a
 * type and then hasMethodBoxed with each word. Histories are kept per type, newest first, at most
 * ten, and a repeated word moves to the top. After hasMethod with a type, getHistories lists that
 * type's entries, which is how words reads them back.
 */
package app.health;

import static org.junit.Assert.assertEquals;

import com.eldevan.picc.AppTestSupport;
import com.eldevan.picc.VO.S_SearchHistory;
import com.eldevan.picc.utility.ContextUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The local search history's rules: per type, latest first, ten at most, no repeats. */
@RunWith(RobolectricTestRunner.class)
public class SearchHistoryManagerTest
{
	@Rule
	public AppTestSupport app = new AppTestSupport();

	static List<String> words(String type)
	{
		// The type is chosen before reading, because getHistories takes no type argument.
		SearchHistoryManager.getInstance().hasMethod(type);
		List<String> out = new ArrayList<String>();
		for (Object h : SearchHistoryManager.getInstance().getHistories())
			out.add(((S_SearchHistory) h).history);
		return out;
	}

	@Test
	public void keepsTheLatestTenOfATypeAndMovesARepeatToTheTop()
	{
		// ContextUtil gets the Robolectric application before the manager is first used.
		ContextUtil.getInstance(RuntimeEnvironment.getApplication());
		SearchHistoryManager history = SearchHistoryManager.getInstance();
		history.hasMethod("dietplan");
		history.hasMethodBoxed("米饭");
		history.hasMethod("disease");
		// Eleven words are added to "disease", and the oldest, the first word, falls out, leaving
		// the last ten newest first.
		for (int i = 1; i <= 11; i++)
			history.hasMethodBoxed("词" + i);
		assertEquals("[词11, 词10, 词9, 词8, 词7, 词6, 词5, 词4, 词3, 词2]", words("disease").toString());
		// Adding the fifth word again moves it to the top with no duplicate, so the list still has
		// ten entries.
		history.hasMethodBoxed("词5");
		assertEquals("[词5, 词11, 词10, 词9, 词8, 词7, 词6, 词4, 词3, 词2]", words("disease").toString());
		// A new word at the top pushes out the oldest entry, the second word.
		history.hasMethodBoxed("词12");
		assertEquals("[词12, 词5, 词11, 词10, 词9, 词8, 词7, 词6, 词4, 词3]", words("disease").toString());
		// The word stored under "dietplan" before the switch is still there on its own, so the
		// limit and the reordering apply to each type separately.
		assertEquals("[米饭]", words("dietplan").toString());
	}
}

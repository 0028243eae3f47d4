/*
 * Collects one item of each of the four types through the collect event, then checks the
 * collections screens on the "me" tab. The insurance screen lists the product and opens its page.
 * Its "全部" entry opens the all-collections screen, whose tabs list articles and, together,
 * diseases and drugs. Each row's tap is checked by the class of the screen it started. Last, the
 * heart on the insurance row un-collects it, and a pull reload shows the empty text.
 */
package com.eldevan.picc.module.me.Mycollection;

import static com.eldevan.picc.AppTestSupport.click;
import static com.eldevan.picc.AppTestSupport.follow;
import static com.eldevan.picc.AppTestSupport.nextStarted;
import static com.eldevan.picc.AppTestSupport.settle;
import static com.eldevan.picc.AppTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import app.health.HealthInfoRepo;
import app.health.HealthManager;

import com.eldevan.picc.AppTestSupport;
import com.eldevan.picc.R;
import com.eldevan.picc.event.EventCode;
import com.eldevan.picc.event.RequestEvent;
import com.eldevan.picc.manager.EventManager;
import com.eldevan.picc.module.ProduceIntro.MainWebViewActivity;
import com.eldevan.picc.module.homePage.MainActivity;
import com.eldevan.picc.module.me.MeTestData;
import com.eldevan.picc.module.regimen.DieseaseWKFrag.DiseaseDetailBaseActivity;
import com.eldevan.picc.module.regimen.DrugGuide.MainDrugDetail;
import com.eldevan.picc.module.regimen.fragment.MainHealthActicleDetail;
import com.eldevan.picc.network.URLLoadingState;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** My collections from the "me" tab. */
@RunWith(RobolectricTestRunner.class)
public class MyCollectionTest
{
	@Rule
	public AppTestSupport app = new AppTestSupport();

	/** Collects an item as its page does (type 0 product, 1 article, 2 disease, 3 drug). */
	private static void collect(int type, int id, String name)
	{
		// The collect event takes its id, type and name from HealthManager, so all three must be
		// set before the dispatch.
		HealthManager.getInstance().setProductId(id);
		HealthManager.getInstance().setTypeId(type);
		HealthManager.getInstance().setCollectName(name);
		EventManager.getInstance().DispatchEvent(new RequestEvent(EventCode.maincollect, URLLoadingState.N0_LAYOUT));
		settle();
	}

	private static ListView list(Activity a)
	{
		return ((PullToRefreshListView) a.findViewById(R.id.lvJudge)).getRefreshableView();
	}

	/** Taps row i (not counting the list's header) and returns the class of the screen it opened. */
	private static String tap(ListView lv, int i)
	{
		// Adapter positions include the header rows, so row i sits at i plus the header count.
		int p = i + lv.getHeaderViewsCount();
		lv.performItemClick(lv.getAdapter().getView(p, null, lv), p, p);
		settle();
		// nextStarted takes the intent the tap started; its component names the opened screen.
		return nextStarted().getComponent().getClassName();
	}

	@Test
	public void collectedItemsOpenTheirPagesAndUncollectingRemovesThem() throws Exception
	{
		MainActivity home = MeTestData.homeOnMeTab();
		collect(0, 2, "少儿意外守护计划");
		collect(1, 1, "春季养肝正当时");
		collect(2, 2848, "慢性胃炎");
		collect(3, 41085, "复方氨酚烷胺片");

		Activity insured = MeTestData.open(home, "我的收藏");
		assertTrue(insured instanceof MyInsuredCollectionAct);
		assertTrue(texts(insured).contains("少儿意外守护计划"));
		assertEquals(MainWebViewActivity.class.getName(), tap(list(insured), 0));
		assertEquals(2, HealthManager.getInstance().getProductId());

		click(insured, "全部");
		MyCollectionActivity all = (MyCollectionActivity) follow();
		assertTrue(texts(MeTestData.tabList(all, 0)).contains("少儿意外守护计划"));
		click(all, R.id.btn_zixun);
		assertTrue(texts(MeTestData.tabList(all, 1)).contains("春季养肝正当时"));
		assertEquals(MainHealthActicleDetail.class.getName(), tap(MeTestData.tabList(all, 1), 0));
		click(all, R.id.btn_jiank);
		// Tab 2 holds both the disease and the drug; row 0 is the disease and row 1 the drug, in
		// the order they were collected.
		assertTrue(texts(MeTestData.tabList(all, 2)).containsAll(java.util.Arrays.asList("慢性胃炎", "复方氨酚烷胺片")));
		assertEquals(DiseaseDetailBaseActivity.class.getName(), tap(MeTestData.tabList(all, 2), 0));
		assertEquals(MainDrugDetail.class.getName(), tap(MeTestData.tabList(all, 2), 1));
		// Tapping the drug row stores its id, 41085, for the drug detail screen.
		assertEquals(41085, HealthInfoRepo.getInstance().getMedicineId());

		// un-collecting on the list's heart; the reloaded list no longer has it
		ListView lv = list(insured);
		lv.getAdapter().getView(lv.getHeaderViewsCount(), null, lv).findViewById(R.id.img_is_collect).performClick();
		settle();
		// onPullReleased(true) returns true once a refresh starts; the reload then runs on settle.
		assertTrue(((PullToRefreshListView) insured.findViewById(R.id.lvJudge)).onPullReleased(true));
		settle();
		assertTrue(texts(insured).contains("暂无保险收藏"));
	}
}

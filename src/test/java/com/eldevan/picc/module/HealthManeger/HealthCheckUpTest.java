/*
 * Robolectric tests that walk the check-up shop through the AppTestSupport helpers. Each test
 * either taps from the health home or presets state on the HealthController singleton and launches
 * a screen directly. It then lets queued work run with advance or settle, takes the started
 * activity with follow, and asserts on texts, adapter rows, dialogs, toasts and popups. The
 * private helpers at the end turn adapter rows into title or option strings, open a package
 * detail, pick a filter option and check a submit toast.
 */
package com.eldevan.picc.module.HealthManeger;

import static com.eldevan.picc.AppTestSupport.advance;
import static com.eldevan.picc.AppTestSupport.click;
import static com.eldevan.picc.AppTestSupport.follow;
import static com.eldevan.picc.AppTestSupport.launch;
import static com.eldevan.picc.AppTestSupport.loginFreshUser;
import static com.eldevan.picc.AppTestSupport.rows;
import static com.eldevan.picc.AppTestSupport.settle;
import static com.eldevan.picc.AppTestSupport.settleUntil;
import static com.eldevan.picc.AppTestSupport.startApp;
import static com.eldevan.picc.AppTestSupport.tab;
import static com.eldevan.picc.AppTestSupport.text;
import static com.eldevan.picc.AppTestSupport.texts;
import static com.eldevan.picc.AppTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import app.health.HealthController;

import com.eldevan.picc.AppTestSupport;
import com.eldevan.picc.R;
import com.eldevan.picc.VO.S_HealthCity;
import com.eldevan.picc.VO.S_HealthOrder;
import com.eldevan.picc.VO.S_HealthSelectData;
import com.eldevan.picc.module.HealthManeger.fragment.CheckUpDetailFragmentActivity;
import com.eldevan.picc.module.me.MyOrder.MainOrderNoUseAct;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import payment.PaymentRequester;

import server.SmsGateway;

/** The check-up shop: packages, package detail, exam items, institution and map, buy, pay. */
@RunWith(RobolectricTestRunner.class)
public class HealthCheckUpTest
{
	/**
	 * JUnit builds a new test instance per test method, so each test gets its own AppTestSupport
	 * rule.
	 */
	@Rule
	public AppTestSupport app = new AppTestSupport();

	/** From the health home's 健康体检 tile: no location fix comes, so after 1.5 s the default city's packages show; a pull reloads; a row opens its detail. */
	@Test
	public void packagesOfTheFallbackCityShowReloadAndOpen() throws Exception
	{
		// Tab 0 of the started app holds the tile; clicking its text starts the check-up list,
		// which follow returns.
		click(tab(startApp(), 0), "健康体检");
		HealthCheckUpActivity a = (HealthCheckUpActivity) follow();
		// Moves the clock past the 1.5 s wait so the default city's packages are requested and
		// shown.
		advance(1500);
		assertEquals("广州市", text(a, R.id.tv_area));
		PullToRefreshListView list = (PullToRefreshListView) a.findViewById(R.id.lvHealthCheckUp);
		assertEquals(Arrays.asList("基础健康体检套餐", "父母关爱体检套餐"), titles(list.getRefreshableView()));
		// The expected 已售 text is built from that row's own sales field, so the check holds
		// whatever count the data carries.
		S_HealthOrder first = (S_HealthOrder) list.getRefreshableView().getItemAtPosition(1);
		assertTrue(texts(list).containsAll(Arrays.asList("¥298.00", "¥480.00", "已售" + first.sales + "份", "¥860.00")));
		// the row image comes from the server, at the address the adapter builds (no placeholder)
		Drawable image = ((ImageView) list.getRefreshableView().findViewById(R.id.img)).getDrawable();
		assertTrue(image instanceof BitmapDrawable);
		// A Robolectric drawable not made from a resource reports -1, so the image is a loaded
		// bitmap and not a bundled resource.
		assertEquals(-1, shadowOf(image).getCreatedFromResId());

		// each pull reloads and ends its refresh, so the next pull is taken
		for (int pull = 0; pull < 2; pull++)
		{
			// Simulates releasing a pull-down; settleUntil keeps running pending work until the
			// refresh ends, and a refresh that never ends fails the next assertion.
			assertTrue(list.onPullReleased(true));
			settleUntil(() -> !list.isRefreshing());
			assertFalse(list.isRefreshing());
			// The count stays at 2 after each pull, so a reload replaces the rows rather than
			// appending them.
			assertEquals(2, titles(list.getRefreshableView()).size());
		}

		click(list, "父母关爱体检套餐");
		assertTrue(texts(follow()).contains("父母关爱体检套餐"));
	}

	/** A city saved from an earlier fix is used before the default; a city without packages shows the empty view. */
	@Test
	public void savedCityIsUsedAndNoPackagesShowTheEmptyView()
	{
		// Stored on the controller before launch, this city plays the part of one saved from an
		// earlier fix; cityid 1 is expected to have no packages.
		S_HealthCity saved = new S_HealthCity();
		saved.cityid = 1;
		saved.title = "拉萨市";
		HealthController.getInstance().setCity(saved);
		HealthCheckUpActivity a = launch(HealthCheckUpActivity.class);
		advance(1500);
		assertEquals("拉萨市", text(a, R.id.tv_area));
		// With no packages the empty layout is shown and the list is hidden, not left empty.
		assertEquals(View.VISIBLE, a.findViewById(R.id.LLNull_order).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.lvHealthCheckUp).getVisibility());
	}

	/** Filter rules: the located city heads the cities once; city, crowd and sort each reload page 0 with all three. */
	@Test
	public void filtersCombineCityCrowdAndSort()
	{
		HealthCheckUpActivity a = launch(HealthCheckUpActivity.class);
		advance(1500);
		ListView select = (ListView) a.findViewById(R.id.lv_select);
		ListView list = ((PullToRefreshListView) a.findViewById(R.id.lvHealthCheckUp)).getRefreshableView();

		// Clicking the current city label inside ll_area opens the shared option list lv_select.
		click(a.findViewById(R.id.ll_area), "广州市");
		// The located city appears once at the head, followed by the fixed cities.
		assertEquals(Arrays.asList("广州市", "北京", "上海", "深圳", "杭州", "成都"), options(select));
		pick(select, "北京");
		// Picking an option hides the fl_alert overlay that holds the option list.
		assertEquals(View.GONE, a.findViewById(R.id.fl_alert).getVisibility());
		assertEquals(8, titles(list).size());

		click(a.findViewById(R.id.ll_crowd), "人群");
		assertEquals(Arrays.asList("不限人群", "男性", "女性", "中老年", "青年白领", "父母"), options(select));
		pick(select, "父母");
		// Crowd 父母 narrows Beijing's 8 packages to 2, so the city filter is still applied.
		assertEquals(Arrays.asList("父母关爱体检套餐", "心脑血管筛查套餐"), titles(list));

		click(a.findViewById(R.id.ll_composite), "综合排序");
		pick(select, "价格最低");
		// Sorting by lowest price swaps the two rows while keeping the city and crowd filters.
		assertEquals(Arrays.asList("心脑血管筛查套餐", "父母关爱体检套餐"), titles(list));
		assertEquals("价格最低", text(a, R.id.tv_composite));
	}

	/** The header prices, the set meal tab with its institutions, the reservation and medical tabs. */
	@Test
	public void packageDetailShowsPricesAndItsThreeTabs()
	{
		Activity a = openDetail(1);
		// The original price carries the ¥ sign while the discounted price is shown as a bare
		// number.
		assertEquals("¥480.00", text(a, R.id.original_price));
		assertEquals("298.00", text(a, R.id.true_price));
		assertTrue(texts(a).containsAll(Arrays.asList("基础健康体检套餐", "体检项目(14项)", "共10家", "安康体检中心（天河店）")));

		// btnFrag3 switches to pager page 1, the reservation notes.
		click(a, R.id.btnFrag3);
		assertTrue(texts(page(a, 1)).toString().contains("请提前一天预约"));
		click(a, R.id.btnFrag4);
		// btnFrag4 shows page 2, whose WebView receives the medical text as inline data rather
		// than a URL.
		WebView web = (WebView) page(a, 2).findViewById(R.id.webView);
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("腹部B超"));
	}

	/** Coming back to the detail from a screen on top (its pager is set again) shows the package's data again. */
	@Test
	public void detailShowsItsPackageAgainAfterAScreenOnTop() throws Exception
	{
		Activity detail = openDetail(1);
		click(detail, R.id.ll_physical_project);
		Activity items = follow();
		// Mimics a return from the items screen: the detail is stopped, restarted and resumed
		// before the screen on top is destroyed.
		AppTestSupport.controller(detail).pause().stop().restart().start().resume();
		AppTestSupport.controller(items).pause().stop().destroy();
		settle();
		// The same texts as on first opening, so the restart re-renders the package.
		assertTrue(texts(detail).containsAll(Arrays.asList("基础健康体检套餐", "体检项目(14项)", "共10家", "安康体检中心（天河店）")));
	}

	/** Paging rule: pulling up appends the next page; an empty page keeps the list and ends paging; another package starts over. */
	@Test
	public void institutionPagesAppendUntilAnEmptyPageAndStartOverPerPackage()
	{
		Activity a = openDetail(1);
		PullToRefreshScrollView scroll = (PullToRefreshScrollView) a.findViewById(R.id.scroll);
		ListView institutions = (ListView) a.findViewById(R.id.lv_organization);
		// The first institution page has 10 rows.
		assertEquals(10, institutions.getAdapter().getCount());
		// A pull-up released at the end loads the next page, which adds 2 rows for 12.
		assertTrue(scroll.onPullReleased(false));
		settle();
		assertEquals(12, institutions.getAdapter().getCount());
		assertTrue(scroll.onPullReleased(false));
		settle();
		// The third page is empty, so the 12 rows stay and nothing is cleared.
		assertEquals(12, institutions.getAdapter().getCount());
		// After the empty page the controller's loading flag is left true, the state this test
		// checks for ended paging.
		assertTrue(HealthController.getInstance().loading);

		// back out, then open the package again
		AppTestSupport.controller(a).pause().stop().destroy();
		Activity again = openDetail(1);
		scroll = (PullToRefreshScrollView) again.findViewById(R.id.scroll);
		// A new detail for the same package pages from the start again, so the pull-up reaches 12
		// once more.
		assertTrue(scroll.onPullReleased(false));
		settle();
		assertEquals(12, ((ListView) again.findViewById(R.id.lv_organization)).getAdapter().getCount());
	}

	/** The package's exam items; a row shows its introduction in a popup that 我知道了 closes. */
	@Test
	public void examItemsListAndShowOneInAPopup() throws Exception
	{
		Activity detail = openDetail(1);
		click(detail, R.id.ll_physical_project);
		Activity items = follow();
		// 14 rows, matching the 体检项目(14项) count on the detail.
		assertEquals(14, ((ListView) items.findViewById(R.id.lv_project_list)).getAdapter().getCount());
		click(items.findViewById(R.id.lv_project_list), "外科");
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		// The popup text is the item name, a full-width colon, then its introduction.
		assertTrue(texts(popup.getContentView()).contains("外科：了解相关指标是否正常。"));
		click(popup.getContentView(), "我知道了");
		assertFalse(popup.isShowing());
	}

	/** An institution of the package, with its packages; its map shows the marker at its place. */
	@Test
	public void institutionDetailAndItsMarker() throws Exception
	{
		// Package 3's institution list includes the Tianhe centre used below.
		Activity detail = openDetail(3);
		click(detail.findViewById(R.id.lv_organization), "安康体检中心（天河店）");
		Activity institution = follow();
		assertTrue(texts(institution).containsAll(Arrays.asList("机构详情", "安康体检中心（天河店）", "天河店附近", "周一至周日 7:30-12:00",
				"基础健康体检套餐", "父母关爱体检套餐")));

		click(institution, R.id.llMap);
		MarkerActivity map = (MarkerActivity) follow();
		// The marker's position must equal the institution's coordinates within 1e-9.
		assertEquals(23.135, map.marker2.getPosition().latitude, 1e-9);
		assertEquals(113.327, map.marker2.getPosition().longitude, 1e-9);
		assertEquals("安康体检中心（天河店）", map.marker2.getTitle());
		assertEquals("天河店附近", map.marker2.getSnippet());
	}

	/** The order form checks its fields in order, takes another institution, creates the order and opens payment. */
	@Test
	public void buyChecksFieldsCreatesTheOrderAndOpensPayment() throws Exception
	{
		// A logged-in user is needed for the order to be created.
		loginFreshUser();
		HealthController.getInstance().setPackageId(3);
		HealthController.getInstance().setCityId(291);
		// The buy screen is launched directly, reading package 3 and city 291 from the controller.
		Activity buy = launch(HealthBuyActivity.class);
		assertTrue(texts(buy).containsAll(Arrays.asList("父母关爱体检套餐", "¥860.00")));

		// Submitting the empty form reports the date first; the fields are checked in order: date,
		// name, phone.
		submit(buy, "请选择体检日期");
		buy.findViewById(R.id.llHopeDay).performClick();
		DatePickerDialog day = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months are zero-based, so 4 is shown as 05 in tvHopeDay.
		day.updateDate(2031, 4, 20);
		day.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		assertEquals("2031-05-20", text(buy, R.id.tvHopeDay));
		submit(buy, "请填写体检人姓名");
		type(buy, R.id.etBuyer, "张三");
		type(buy, R.id.etBuyerTel, "139123");
		// Six digits are refused as a phone number; the 11-digit number below passes.
		submit(buy, "请填写正确的联系电话");
		type(buy, R.id.etBuyerTel, "13912345678");

		click(buy, R.id.llMedical);
		AlertDialog institutions = (AlertDialog) ShadowDialog.getLatestDialog();
		// The institution dialog offers 3 entries; clickOnItem(2) chooses the last.
		assertEquals(3, institutions.getListView().getCount());
		shadowOf(institutions).clickOnItem(2);
		// The label is read after the choice, so the later check compares against what the form
		// showed.
		String chosen = text(buy, R.id.tvMedical);

		click(buy, R.id.btnSubmit);
		HealthPayActivity pay = (HealthPayActivity) follow();
		assertTrue(texts(pay).containsAll(Arrays.asList("父母关爱体检套餐", "¥860.00")));
		// A successful submit starts payment with a non-empty order number.
		assertFalse(pay.order_sn.isEmpty());
		assertEquals(chosen, HealthController.getInstance().getBuyInfo().medical_title);
		assertEquals("2031-05-20", HealthController.getInstance().getBuyInfo().hope_day);
	}

	/** Unpaid by default the failure page offers to pay again; paid, the success page leads to the order to use. */
	@Test
	public void payFailsUnpaidThenSucceedsAndOpensTheOrder() throws Exception
	{
		// Every buy field is preset on the controller, so payment is tested without the buy form.
		loginFreshUser();
		HealthController controller = HealthController.getInstance();
		controller.setPackageId(3);
		controller.setInstitutionId(10);
		controller.setHopeDay("2031-05-20");
		controller.setBuyer("张三");
		controller.setBuyerTel("13912345679");
		HealthPayActivity pay = launch(HealthPayActivity.class);
		// With PaymentRequester left at its default, paying leads to the failure screen.
		click(pay, R.id.btnPay);
		Activity failure = follow();
		assertTrue(failure instanceof HealthPayFailureActivity);
		// The failure screen uses the full-width ￥ sign, unlike the ¥ used elsewhere.
		assertTrue(texts(failure).containsAll(Arrays.asList("父母关爱体检套餐", "￥860.00", pay.order_sn)));

		click(failure, "重新支付");
		pay = (HealthPayActivity) follow();
		// Payment succeeds only for this click; the finally block switches it back even if the
		// click throws, so later tests see the default.
		PaymentRequester.setPaysForTest(true);
		try
		{
			click(pay, R.id.btnPay);
		}
		finally
		{
			PaymentRequester.setPaysForTest(false);
		}
		Activity success = follow();
		assertTrue(success instanceof HealthPaySuccessActivity);
		assertTrue(texts(success).containsAll(Arrays.asList("父母关爱体检套餐", "安康体检中心（天河店）", pay.order_sn)));

		click(success, "查看订单");
		Activity order = follow();
		assertTrue(order instanceof MainOrderNoUseAct);
		// The order to use shows the order number and the last SMS code sent to the buyer's phone.
		assertTrue(texts(order).containsAll(Arrays.asList(pay.order_sn, SmsGateway.lastCode("13912345679"))));
	}

	/**
	 * Presets the package and mode 0 on the singleton and launches the detail with no extras, so
	 * what it shows comes from this preset state.
	 */
	private static Activity openDetail(int packageId)
	{
		HealthController.getInstance().setPackageId(packageId);
		HealthController.getInstance().setMode(0);
		return launch(CheckUpDetailFragmentActivity.class);
	}

	/** The view of the detail's tab i. */
	private static View page(Activity detail, int i)
	{
		// Takes the pager's child at index i as the view of tab i.
		return ((android.support.v4.view.ViewPager) detail.findViewById(R.id.viewpager_drug)).getChildAt(i);
	}

	/**
	 * Clicks submit and passes only if the latest toast's view contains the expected message.
	 */
	private static void submit(Activity buy, String toast)
	{
		click(buy, R.id.btnSubmit);
		Toast t = ShadowToast.getLatestToast();
		assertTrue(texts(t.getView()).contains(toast));
	}

	/**
	 * Collects the title of each S_HealthOrder that rows returns for the list.
	 */
	private static List<String> titles(ListView list)
	{
		List<String> out = new ArrayList<String>();
		for (S_HealthOrder o : rows(list, S_HealthOrder.class))
			out.add(o.title);
		return out;
	}

	/**
	 * Collects the select text of each S_HealthSelectData that rows returns for the option list.
	 */
	private static List<String> options(ListView select)
	{
		List<String> out = new ArrayList<String>();
		for (S_HealthSelectData o : rows(select, S_HealthSelectData.class))
			out.add(o.select);
		return out;
	}

	private static void pick(ListView select, String option)
	{
		// An option that is not listed gives index -1, and building its row view then fails.
		int i = options(select).indexOf(option);
		// A fresh row view is built for the click, with position and id both i; settle then lets
		// the reload finish.
		select.performItemClick(select.getAdapter().getView(i, null, select), i, i);
		settle();
	}
}

/*
 * Runs the health-file screens against the backend replacement. Each test logs in a fresh user,
 * creates files through HealthManager's own save request or through the BasicInfo form, and drives
 * screens by clicks, wheels and popups. It then checks the outcome on the server through the
 * sid-carrying get helper, or in the per-file SharedPreferences stores. Section answers stay local
 * in "Information_<id>B" as item codes and in "Information_<id>M" as comments until the person
 * file's submit sends them. The answers helper reads them back from the server keyed by type.
 * Screens hand off through started intents, which started asserts and follow launches.
 */
package com.eldevan.picc.module.HealthFile;

import static com.eldevan.picc.AppTestSupport.click;
import static com.eldevan.picc.AppTestSupport.dispatch;
import static com.eldevan.picc.AppTestSupport.follow;
import static com.eldevan.picc.AppTestSupport.launch;
import static com.eldevan.picc.AppTestSupport.request;
import static com.eldevan.picc.AppTestSupport.settle;
import static com.eldevan.picc.AppTestSupport.started;
import static com.eldevan.picc.AppTestSupport.text;
import static com.eldevan.picc.AppTestSupport.toast;
import static com.eldevan.picc.AppTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import app.health.HealthManager;
import app.health.UserManager;

import com.eldevan.picc.AppTestSupport;
import com.eldevan.picc.R;
import com.eldevan.picc.VO.S_healthFile;
import com.eldevan.picc.event.EventCode;
import com.eldevan.picc.module.login.MainLogin;
import com.eldevan.picc.widget.wheel.WheelView;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The health-file screens against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class HealthFileTest
{
	@Rule
	public AppTestSupport app = new AppTestSupport();

	// ---- helpers shared with HealthRecordTabTest ----

	/** Saves a file through HealthManager's own save request and reloads the list; returns its id. */
	public static long saveRecord(String name, String sex, String birthDate)
	{
		// The save reuses HealthManager's own parameter map, so each field is set here; id is
		// cleared so a value left in the map by an earlier save doesn't reach this one.
		Map p = HealthManager.getInstance().getSaveParams();
		p.put("id", null);
		p.put("name", name);
		p.put("sex", sex);
		p.put("birthDate", birthDate);
		p.put("heigth", "170");
		p.put("weight", "60.5");
		p.put("maritalStatus", "1");
		p.put("peh", "0");
		p.put("pep", "2");
		p.put("jobType", "1");
		p.put("workingHours", "1");
		// basicinfo saves, then HealthHome with type 5 reloads the list, and the id returned is
		// that of the last record. After two saves, for example, it is records.get(1), which
		// assumes the list comes back in creation order.
		dispatch(EventCode.basicinfo);
		dispatch(EventCode.HealthHome, 5);
		java.util.List records = HealthManager.getInstance().getHealthRecords();
		return ((S_healthFile) records.get(records.size() - 1)).id;
	}

	/** GET on the backend with the session; returns attributes. */
	public static JSONObject get(String path) throws Exception
	{
		String sid = UserManager.getInstance().getUserData().sid;
		// Adds sid with "&" when the path already has a query and "?" otherwise, so "/uc/x?id=7"
		// becomes "/uc/x?id=7&sid=…". It needs a logged-in user, since it reads getUserData, and
		// it returns only the reply's attributes object.
		return new JSONObject(request(path + (path.contains("?") ? "&" : "?") + "sid=" + sid, null)).getJSONObject("attributes");
	}

	/** type -> value (or comment) of a file's stored answers */
	public static Map<Integer, String> answers(long id, boolean comments) throws Exception
	{
		// The flag picks the comment endpoint or the value endpoint, and the matching field. The
		// TreeMap keys entries by type in ascending order, and a repeated type keeps the later
		// entry.
		JSONArray list = get("/uc/hadlrecord/" + (comments ? "queryHreListByHadlRecordId" : "queryHrdListByHadlRecordId")
				+ "?id=" + id).getJSONArray("list");
		Map<Integer, String> out = new java.util.TreeMap<Integer, String>();
		for (int i = 0; i < list.length(); i++)
			out.put(list.getJSONObject(i).getInt("type"), list.getJSONObject(i).getString(comments ? "comment" : "value"));
		return out;
	}

	/** Asserts the answers of types first, first + 1, … */
	public static void assertAnswers(Map<Integer, String> answers, int first, String... values)
	{
		// Checks consecutive types: first 8 with three values checks types 8, 9 and 10. A type
		// missing from the map gives null and fails with its type number in the message.
		for (int i = 0; i < values.length; i++)
			assertEquals("type " + (first + i), values[i], answers.get(first + i));
	}

	/** The content of the screen's popup that is showing. */
	static View popup(Activity a) throws Exception
	{
		// Walks the activity's class and its superclasses up to Activity and returns the content
		// of the first showing PopupWindow held in a declared field; it returns null when none is
		// showing.
		for (Class<?> c = a.getClass(); c != Activity.class; c = c.getSuperclass())
			for (Field f : c.getDeclaredFields())
				if (f.getType() == PopupWindow.class)
				{
					f.setAccessible(true);
					PopupWindow w = (PopupWindow) f.get(a);
					if (w != null && w.isShowing())
						return w.getContentView();
				}
		return null;
	}

	static SharedPreferences prefs(String name)
	{
		return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	static int age(int birthYear)
	{
		// Subtracts years only, ignoring whether this year's birthday has passed, which is how the
		// person file header is compared below.
		return Calendar.getInstance().get(Calendar.YEAR) - birthYear;
	}

	/** Lifestyle complete (one answer each) in the file's local answer store, as LiveHabit writes it. */
	static void answerLifestyle(long id)
	{
		// Seeds item01 through item07 with one answer each, committed at once, so a screen opened
		// next reads a complete lifestyle section.
		prefs("Information_" + id + "B").edit().putString("item01", "1,").putString("item02", "1").putString("item03", "2")
				.putString("item04", "1").putString("item05", "2").putString("item06", "2").putString("item07", "1").commit();
	}

	/** Opens the person file as the "me" tab's 健康档案 row does. */
	static PersonFile openPersonFile(long id)
	{
		Intent i = new Intent();
		i.putExtra("hadlRecordId", Long.valueOf(id));
		i.putExtra("position", 0);
		i.putExtra("isNew", true);
		i.putExtra("isUse", 3);
		i.putExtra("iffresh", 222);
		return launch(PersonFile.class, i);
	}

	// ---- basic info helpers ----

	static void pick(Activity a, int row, int wheel, int index) throws Exception
	{
		// The row click must leave its popup showing, or p is null; the wheel row is set and btnOk
		// confirms it.
		a.findViewById(row).performClick();
		View p = popup(a);
		((WheelView) p.findViewById(wheel)).setCurrentItem(index);
		p.findViewById(R.id.btnOk).performClick();
	}

	/** Picks a birth date on the date wheels: the year, the month's and the day's 0-based rows. */
	static void pickDate(BasicInfo b, int year, int month, int day) throws Exception
	{
		// The year wheel counts back from the current year, so 1985 is row (this year − 1985).
		// Month and day are 0-based rows, so fillBasicInfo's 2 and 14 give 15 March, read back
		// from the server as 19850315.
		b.findViewById(R.id.basic_layout_date).performClick();
		View d = popup(b);
		((WheelView) d.findViewById(R.id.id_year)).setCurrentItem(Calendar.getInstance().get(Calendar.YEAR) - year);
		((WheelView) d.findViewById(R.id.id_month)).setCurrentItem(month);
		((WheelView) d.findViewById(R.id.id_day)).setCurrentItem(day);
		d.findViewById(R.id.btnOk).performClick();
	}

	/** Fills the whole form through its own controls. */
	static void fillBasicInfo(BasicInfo b, String name) throws Exception
	{
		b.findViewById(R.id.basic_layout_name).performClick();
		type(b, R.id.basic_ed_name, name);
		b.findViewById(R.id.base_sex_won).performClick();
		pickDate(b, 1985, 2, 14);
		pick(b, R.id.basic_layout_height, R.id.id_select, 152); // 172厘米
		b.findViewById(R.id.basic_layout_weight).performClick();
		View w = popup(b);
		((WheelView) w.findViewById(R.id.id_kg)).setCurrentItem(55); // 65
		((WheelView) w.findViewById(R.id.id_mkg)).setCurrentItem(3); // .3公斤
		w.findViewById(R.id.btnOk).performClick();
		pick(b, R.id.basic_layout_marry, R.id.id_select, 1); // 未婚
		pick(b, R.id.basic_layout_exam, R.id.id_select, 1); // 没有体检习惯
		pick(b, R.id.basic_layout_cycle, R.id.id_select, 3); // 两年
		pick(b, R.id.basic_layout_workstyle, R.id.id_select, 1); // 体力劳动
		pick(b, R.id.basic_layout_worktime, R.id.id_select, 2); // 8至10小时
	}

	/**
	 * Extras for a new file: an empty name and isNew true. isUse is passed through, and
	 * basicInfoCreatesAFileAfterItsCheck finds the same value on the PersonFile the form starts.
	 */
	static Intent newRecordExtras(int isUse)
	{
		Intent i = new Intent();
		i.putExtra("name", "");
		i.putExtra("position", 0);
		i.putExtra("isNew", true);
		i.putExtra("isUse", isUse);
		return i;
	}

	/** A section screen's extras, as the person file hands them on. */
	static Intent sectionExtras(long id, int hadlRecordId, boolean isFrom)
	{
		// The file id travels as the string extra "name", while hadlRecordId is a separate int.
		// The person file passes 3 there to its sections, as
		// personFileShowsHeaderSectionsAndChecksLifestyle asserts.
		Intent i = new Intent();
		i.putExtra("name", "" + id);
		i.putExtra("position", 0);
		i.putExtra("hadlRecordId", hadlRecordId);
		i.putExtra("isFrom", isFrom);
		return i;
	}

	// ---- jobs ----

	/** Records list: the user's files from the server with their state, add, open one. */
	@Test
	public void archivesListShowsFilesAndOpensThem() throws Exception
	{
		AppTestSupport.loginFreshUser();
		saveRecord("王一", "1", "19800101");
		saveRecord("王二", "0", "19900101");
		// Clearing HealthManager's records means the two rows the grid shows must come from the
		// list screen's own load from the server.
		HealthManager.getInstance().getHealthRecords().clear();
		HealthManager.getInstance().setCollected(true);
		Intent extras = new Intent();
		extras.putExtra("id", 1);
		MainHealtharchives list = launch(MainHealtharchives.class, extras);
		AdapterView grid = (AdapterView) list.findViewById(R.id.health_listview);
		assertEquals(2, grid.getCount());
		// The row is built straight from the adapter, so its texts can be read without the grid
		// having laid out its children.
		View second = grid.getAdapter().getView(1, null, grid);
		assertEquals("王二", text(second, R.id.add_health_tv));
		assertEquals("可评估", text(second, R.id.canrecord));

		click(list, "添加档案");
		Intent add = started(BasicInfo.class);
		assertTrue(add.getBooleanExtra("isNew", false));
		assertEquals(34, add.getIntExtra("isUse", 0));

		// Position 1 opens the second file, and the started intent carries that position.
		grid.performItemClick(second, 1, 1);
		Intent open = started(PersonFile.class);
		assertEquals(1, open.getIntExtra("position", -1));
		assertEquals(30, open.getIntExtra("isUse", 0));
		// The person file is built from the started intent itself, so it gets exactly the extras
		// the list sent.
		PersonFile file = Robolectric.buildActivity(PersonFile.class, open).setup().get();
		settle();
		assertEquals("王二", text(file, R.id.personal_name));
	}

	/** Guide: logged out, create goes to login; logged in with no file it opens basic info for a new one. */
	@Test
	public void guideLeadsThroughLoginToANewFile() throws Exception
	{
		// Built before any login, so 创建档案 must lead to the login screen and mark HealthManager's
		// submitted flag.
		ActivityController<HealthGuide> c = Robolectric.buildActivity(HealthGuide.class).setup();
		settle();
		click(c.get(), "创建档案");
		started(MainLogin.class);
		assertTrue(HealthManager.getInstance().getSubmitted());

		AppTestSupport.loginFreshUser();
		// The same screen instance is stopped and restarted after login, so the second click runs
		// against the logged-in user without recreating the screen.
		c.pause().stop().restart().start().resume();
		settle();
		click(c.get(), "创建档案");
		Intent basic = started(BasicInfo.class);
		assertTrue(basic.getBooleanExtra("isNew", false));
		assertEquals(31, basic.getIntExtra("isUse", 0));
	}

	/** Basic info, new: the save button runs the required-field check, then saves a new file. */
	@Test
	public void basicInfoCreatesAFileAfterItsCheck() throws Exception
	{
		AppTestSupport.loginFreshUser();
		BasicInfo b = launch(BasicInfo.class, newRecordExtras(31));
		// Each failed check shows its message in a popup, which btn_call closes before the next
		// try; the server list stays empty until the form passes.
		click(b, R.id.basic_next);
		assertEquals("请填写姓名", text(popup(b), R.id.text_view));
		popup(b).findViewById(R.id.btn_call).performClick();
		b.findViewById(R.id.basic_layout_name).performClick();
		type(b, R.id.basic_ed_name, "赵敏");
		click(b, R.id.basic_next);
		assertEquals("请填写出生日期", text(popup(b), R.id.text_view));
		popup(b).findViewById(R.id.btn_call).performClick();
		assertEquals(0, get("/uc/hadlrecord/queryList").getJSONArray("list").length());

		fillBasicInfo(b, "赵敏");
		click(b, R.id.basic_next);
		JSONArray files = get("/uc/hadlrecord/queryList").getJSONArray("list");
		assertEquals(1, files.length());
		JSONObject f = files.getJSONObject(0);
		assertEquals("赵敏", f.getString("name"));
		// The stored values follow from fillBasicInfo's picks. 女 is sex 0, height row 152 becomes
		// 172.0, and weight rows 55 and 3 become 65.3. The 未婚 and 体力劳动 rows (both row 1) are
		// stored as 0, while the exam and cycle rows keep their row numbers, 1 and 3.
		assertEquals(0, f.getInt("sex"));
		assertEquals(19850315, f.getInt("birthDate"));
		assertEquals(172.0, f.getDouble("heigth"), 0.01);
		assertEquals(65.3, f.getDouble("weight"), 0.01);
		assertEquals(0, f.getInt("maritalStatus"));
		assertEquals(1, f.getInt("physicalExaminationHabits"));
		assertEquals(3, f.getInt("physicalExaminationPeriod"));
		assertEquals(0, f.getInt("jobType"));
		assertEquals(2, f.getInt("workingHours"));
		Intent hub = started(PersonFile.class);
		assertEquals(31, hub.getIntExtra("isUse", 0));
	}

	/** A day past the end of the picked month becomes that month's last day. */
	@Test
	public void aBirthDayPastTheMonthsEndBecomesItsLastDay() throws Exception
	{
		AppTestSupport.loginFreshUser();
		BasicInfo b = launch(BasicInfo.class, newRecordExtras(31));
		// Month row 1 and day row 30 ask for 31 February 1975; the screen shows the 28th because
		// 1975 isn't a leap year.
		pickDate(b, 1975, 1, 30);
		assertEquals("1975年02月28日", text(b, R.id.basic_info_date));
	}

	/** Basic info, edit: loads the file, saves a changed field to the same file; a later new file is new. */
	@Test
	public void basicInfoEditsInPlaceAndANewFileStaysNew() throws Exception
	{
		AppTestSupport.loginFreshUser();
		long id = saveRecord("孙立", "1", "19750610");
		Intent edit = new Intent();
		edit.putExtra("name", "");
		edit.putExtra("position", 0);
		edit.putExtra("hadlRecordId", id);
		edit.putExtra("isUse", 32);
		// Edit extras carry the existing id and no isNew flag, and the form is checked to show
		// that file's saved date and height before anything changes.
		BasicInfo b = launch(BasicInfo.class, edit);
		assertEquals("1975年06月10日", text(b, R.id.basic_info_date));
		assertEquals("170厘米", text(b, R.id.basic_info_height));
		// Height row 160 is saved as 180.0, the same offset of 20 as row 152 giving 172 in
		// fillBasicInfo; name and birth date must come back unchanged.
		pick(b, R.id.basic_layout_height, R.id.id_select, 160);
		click(b, R.id.basic_next);
		JSONObject f = get("/uc/hadlrecord/queryById?id=" + id).getJSONObject("entity");
		assertEquals(180.0, f.getDouble("heigth"), 0.01);
		assertEquals("孙立", f.getString("name"));
		assertEquals(19750610, f.getInt("birthDate"));
		assertEquals(32, started(PersonFile.class).getIntExtra("isUse", 0));

		// A new-file form opened after an edit must create a second file rather than overwrite the
		// first, so the list must hold both names in creation order.
		BasicInfo n = launch(BasicInfo.class, newRecordExtras(34));
		fillBasicInfo(n, "孙二");
		click(n, R.id.basic_next);
		JSONArray files = get("/uc/hadlrecord/queryList").getJSONArray("list");
		assertEquals(2, files.length());
		assertEquals("孙立", files.getJSONObject(0).getString("name"));
		assertEquals("孙二", files.getJSONObject(1).getString("name"));
	}

	/** Person file hub: header, the six sections, and submit refused while lifestyle is incomplete. */
	@Test
	public void personFileShowsHeaderSectionsAndChecksLifestyle() throws Exception
	{
		AppTestSupport.loginFreshUser();
		long id = saveRecord("周全", "0", "19880808");
		PersonFile p = openPersonFile(id);
		assertEquals("周全", text(p, R.id.personal_name));
		assertEquals("女", text(p, R.id.personal_sex));
		assertEquals("" + age(1988), text(p, R.id.personnal_age));

		// Rows and screens are paired by index; each click must start the matching screen with the
		// file id as "name", 3 as hadlRecordId and isFrom set.
		int[] rows = { R.id.personal_life, R.id.personal_Allergy_history, R.id.personal_famliy_histroy,
				R.id.personal_befroe_histroy, R.id.personal_at_heart, R.id.personal_assess };
		Class<?>[] screens = { LiveHabit.class, AllergicHistory.class, FamilyDiseaseHistory.class, MedicalHistory.class,
				HeartAndOhter.class, AssessRecord.class };
		for (int i = 0; i < rows.length; i++)
		{
			p.findViewById(rows[i]).performClick();
			Intent s = started(screens[i]);
			assertEquals("" + id, s.getStringExtra("name"));
			assertEquals(3, s.getIntExtra("hadlRecordId", 0));
			assertTrue(s.getBooleanExtra("isFrom", false));
		}

		// With lifestyle unanswered, submit only shows the toast, and the file's status on the
		// server stays 0.
		click(p, R.id.personfile_next);
		assertEquals("请填写生活习惯", toast());
		assertEquals(0, get("/uc/hadlrecord/queryById?id=" + id).getJSONObject("entity").getInt("status"));
	}

	/** Lifestyle answered on its screen counts for the check, and submit sends the answers. */
	@Test
	public void lifestyleAnsweredOnScreenIsSubmitted() throws Exception
	{
		AppTestSupport.loginFreshUser();
		long id = saveRecord("吴用", "1", "19700101");
		PersonFile p = openPersonFile(id);
		p.findViewById(R.id.personal_life).performClick();
		LiveHabit l = (LiveHabit) follow();
		// These clicks answer every lifestyle question, and Log_next saves and closes the screen;
		// that is why isFinishing holds and follow returns the person file it started.
		click(l, R.id.personal_drink_light, R.id.personal_drink_sweet, R.id.personal_eat_time_yse, R.id.personal_eat_use_time30,
				R.id.sleeping_atnight, R.id.persoal_sleep_among22, R.id.sleep_time_among7, R.id.quality_dream, R.id.Log_next);
		assertTrue(l.isFinishing());
		PersonFile again = (PersonFile) follow();
		click(again, R.id.personfile_next);
		assertEquals("您已成功提交，将由专业医生3至5个工作日做出评估报告", toast());
		// Types start at 1 and follow the lifestyle questions in order; type 1 holds a comma-ended
		// list of codes, and the rest hold single codes.
		assertAnswers(answers(id, false), 1, "6,1,", "1", "2", "3", "2", "2", "5");

		// an answer changed after the submission is what the next one sends
		again.findViewById(R.id.personal_life).performClick();
		LiveHabit changed = (LiveHabit) follow();
		// Clicking drink_light again removes it, leaving "1," in type 1, and quality_good replaces
		// the sleep-quality answer in type 7. The second submit's values are what the server then
		// returns.
		click(changed, R.id.personal_drink_light, R.id.quality_good, R.id.Log_next);
		click((PersonFile) follow(), R.id.personfile_next);
		assertAnswers(answers(id, false), 1, "1,", "1", "2", "3", "2", "2", "1");
	}

	/** Allergies, family and past history, psychology: kept locally, sent on submit. */
	@Test
	public void sectionAnswersReachTheServerOnSubmit() throws Exception
	{
		AppTestSupport.loginFreshUser();
		long id = saveRecord("郑和", "1", "19650505");
		answerLifestyle(id);
		PersonFile p = openPersonFile(id);

		// Each section is opened from the person file and saved with its own next button, which
		// starts the person file again; p is replaced by that new screen each time.
		p.findViewById(R.id.personal_Allergy_history).performClick();
		Activity s = follow();
		click(s, R.id.drug_aspirin, R.id.drug_penicillin, R.id.other_mango);
		type(s, R.id.allergic_ed, "尘螨");
		click(s, R.id.Allergy_next);
		p = (PersonFile) follow();

		p.findViewById(R.id.personal_famliy_histroy).performClick();
		s = follow();
		click(s, R.id.cancer);
		type(s, R.id.famliy_allergic_ed, "痛风");
		click(s, R.id.famliy_Allergy_next);
		p = (PersonFile) follow();

		p.findViewById(R.id.personal_befroe_histroy).performClick();
		s = follow();
		click(s, R.id.hist_heart_trouble, R.id.leucoderma);
		type(s, R.id.allergic_histroy_ed, "骨折, 2010");
		click(s, R.id.allergic_histroy_next);
		p = (PersonFile) follow();

		p.findViewById(R.id.personal_at_heart).performClick();
		s = follow();
		click(s, R.id.depress_always, R.id.speak_yes, R.id.confidence_yes, R.id.health_no, R.id.health_next);
		p = (PersonFile) follow();
		// The allergy picks are already in the local B store under item21 before anything is
		// submitted.
		assertEquals("2,1,", prefs("Information_" + id + "B").getString("item21", null));

		click(p, R.id.personfile_next);
		// From type 8 on come the three multi-choice sections' codes, then the psychology answers
		// as single codes; comments go to types 1 to 3 in section order.
		assertAnswers(answers(id, false), 8, "2,1,", "3,", "7,", "2,15,", "3", "0", "1", "3", "0", "3");
		assertAnswers(answers(id, true), 1, "尘螨", "痛风", "骨折, 2010");
	}

	/** Assessment reports: none before submit; after it the report row opens the report page. */
	@Test
	public void assessRecordOpensTheReportPage() throws Exception
	{
		AppTestSupport.loginFreshUser();
		long id = saveRecord("冯远", "1", "19720202");
		Intent extras = sectionExtras(id, 3, true);
		// With nothing submitted, the report screen shows a toast and the no_record view.
		AssessRecord none = launch(AssessRecord.class, extras);
		assertEquals("您还未提交过个人档案", toast());
		assertEquals(View.VISIBLE, none.findViewById(R.id.no_record).getVisibility());

		answerLifestyle(id);
		click(openPersonFile(id), R.id.personfile_next);
		AssessRecord r = launch(AssessRecord.class, extras);
		AdapterView list = (AdapterView) r.findViewById(R.id.assrecord_list);
		assertEquals(1, list.getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("冯远的评估报告", text(row, R.id.fname));
		// The row click opens a popup whose WebView loads the report. The expected URL is the
		// system docServerPath followed by the documentPath the server lists for this file.
		list.performItemClick(row, 0, 0);
		settle();
		WebView page = (WebView) popup(r).findViewById(R.id.tv_intro);
		String url = shadowOf(page).getLastLoadedUrl();
		String path = get("/uc/hadlrecord/queryHrerListByRecordId?id=" + id).getJSONArray("list").getJSONObject(0)
				.getString("documentPath");
		assertEquals(UserManager.getInstance().getSystemParams().docServerPath + path, url);
	}

	// ---- answer-code rules ----

	/** A single-choice group keeps only its last pick and an emptied one stores "0"; an emptied lifestyle blocks submit. */
	@Test
	public void lifestyleSingleChoiceRules() throws Exception
	{
		AppTestSupport.loginFreshUser();
		long id = saveRecord("钱多", "1", "19820303");
		answerLifestyle(id);
		LiveHabit l = launch(LiveHabit.class, sectionExtras(id, 0, false));
		// Tags mark a pick, with "2" for chosen and "1" for not; picking the other option of a
		// single-choice pair clears the first.
		assertEquals("2", l.findViewById(R.id.personal_eat_time_yse).getTag());
		click(l, R.id.personal_eat_time_no);
		assertEquals("1", l.findViewById(R.id.personal_eat_time_yse).getTag());
		// time60 then time15 leaves only the later pick in item03, and quality_good empties the
		// sleep-quality group, which is stored as "0". drink_sweet removes the only drink pick,
		// leaving item01 as an empty string.
		click(l, R.id.personal_eat_use_time60, R.id.personal_eat_use_time15, R.id.quality_good, R.id.personal_drink_sweet, R.id.Log_next);
		SharedPreferences b = prefs("Information_" + id + "B");
		assertEquals("2", b.getString("item02", null));
		assertEquals("1", b.getString("item03", null));
		assertEquals("0", b.getString("item07", null));
		assertEquals("", b.getString("item01", null));

		// The emptied lifestyle answers then make submit refuse with the lifestyle toast.
		click(openPersonFile(id), R.id.personfile_next);
		assertEquals("请填写生活习惯", toast());
	}

	/** A reopened section shows the stored picks, and saving it again stores the same codes. */
	@Test
	public void reopenedSectionKeepsItsCodes() throws Exception
	{
		AppTestSupport.loginFreshUser();
		long id = saveRecord("李白", "1", "19600101");
		// Seeded codes and a comment must show on the reopened screen as chosen tags and text, and
		// saving without changes must write back the same strings.
		prefs("Information_" + id + "B").edit().putString("item21", "3,7,").putString("item22", "8,").commit();
		prefs("Information_" + id + "M").edit().putString("comment21", "花椒").commit();
		AllergicHistory a = launch(AllergicHistory.class, sectionExtras(id, 0, false));
		assertEquals("2", a.findViewById(R.id.drug_sulfanilamide).getTag());
		assertEquals("2", a.findViewById(R.id.other_cereal).getTag());
		assertEquals("花椒", text(a, R.id.allergic_ed));
		click(a, R.id.Allergy_next);
		assertEquals("3,7,", prefs("Information_" + id + "B").getString("item21", null));
		assertEquals("8,", prefs("Information_" + id + "B").getString("item22", null));
	}

	/** The submit payload: item keys to types 1-17, comment keys to 1-3, the file id as digits. */
	@Test
	public void submitPayloadMapsStoredAnswers() throws Exception
	{
		AppTestSupport.loginFreshUser();
		long id = saveRecord("陈平", "1", "19770707");
		answerLifestyle(id);
		// item21 maps to type 8, item41 to 11, item51 to 12 and item56 to 17. The empty item22 and
		// the "0" in item31 still go out as types 9 and 10, and unseeded item52 to item55 leave
		// types 13 to 16 out.
		prefs("Information_" + id + "B").edit().putString("item21", "1,").putString("item22", "").putString("item31", "0")
				.putString("item41", "4,").putString("item51", "2").putString("item56", "1").commit();
		prefs("Information_" + id + "M").edit().putString("comment31", "无").putString("comment41", "a, b").commit();
		click(openPersonFile(id), R.id.personfile_next);

		Map params = HealthManager.getInstance().getPersonParams();
		assertEquals("" + id, params.get("hadlRecordId"));
		JSONArray hrds = new JSONArray((String) params.get("hrds"));
		Map<Integer, String> sent = new java.util.TreeMap<Integer, String>();
		for (int k = 0; k < hrds.length(); k++)
		{
			JSONObject o = hrds.getJSONObject(k);
			assertEquals(id, o.getLong("hadlRecordId"));
			sent.put(o.getInt("type"), o.getString("value"));
		}
		assertEquals("[1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 17]", sent.keySet().toString());
		assertEquals("1,", sent.get(8));
		assertEquals("4,", sent.get(11));
		assertEquals("2", sent.get(12));
		JSONArray hres = new JSONArray((String) params.get("hres"));
		// One hres entry per seeded comment: comment31 becomes type 2 and comment41 type 3.
		assertEquals(2, hres.length());
		// The server must store exactly the values in the sent payload, type for type.
		assertEquals(sent, answers(id, false));
		Map<Integer, String> c = answers(id, true);
		assertEquals("无", c.get(2));
		assertEquals("a, b", c.get(3));
	}

	/** A comment with quotes in it reaches the server as typed. */
	@Test
	public void aCommentWithQuotesIsSubmittedAsTyped() throws Exception
	{
		AppTestSupport.loginFreshUser();
		long id = saveRecord("王维", "1", "19800808");
		answerLifestyle(id);
		// The single quotes must come through the payload and the server unchanged.
		prefs("Information_" + id + "M").edit().putString("comment21", "对'青霉素'过敏").commit();
		click(openPersonFile(id), R.id.personfile_next);
		assertEquals("对'青霉素'过敏", answers(id, true).get(1));
	}

	/** Stored server answers come back into a fresh device's local store with the same codes. */
	@Test
	public void serverAnswersFillTheLocalStore() throws Exception
	{
		AppTestSupport.loginFreshUser();
		long id = saveRecord("韩信", "1", "19790909");
		answerLifestyle(id);
		prefs("Information_" + id + "B").edit().putString("item22", "2,5,").putString("item53", "3").commit();
		prefs("Information_" + id + "M").edit().putString("comment21", "青霉素").commit();
		click(openPersonFile(id), R.id.personfile_next);
		// Snapshots the B store after submit, then deletes both stores; opening the person file
		// must refill them from the server, with B equal to the snapshot and the comment back
		// under comment21.
		Map<String, ?> before = prefs("Information_" + id + "B").getAll();
		RuntimeEnvironment.getApplication().deleteSharedPreferences("Information_" + id + "B");
		RuntimeEnvironment.getApplication().deleteSharedPreferences("Information_" + id + "M");

		openPersonFile(id);
		assertEquals(before, prefs("Information_" + id + "B").getAll());
		assertEquals("青霉素", prefs("Information_" + id + "M").getString("comment21", null));
	}
}

/*
 * Shows a lifestyle-habit questionnaire of seven button groups, restores earlier answers into
 * those buttons, and writes the answers back to a per-name SharedPreferences file when the user
 * leaves. onInitUI reads the intent extras and opens the file "Information_<name>B". It then calls
 * initData to mark the stored choices and attaches a listener object, built with this activity, to
 * each option button and to the next button. Each group keeps its selected buttons in one list,
 * and groups 2 to 7 keep their code in item02 to item07; the drink group is rebuilt as item01 from
 * driveList's button texts. butCheck, run from onBackPressed, turns empty groups into "0", commits
 * item01 to item07 and finishes. selectfileUI is a second loader that fills the same lists and
 * keys from card entries instead of the file, and also writes keys item21 to item56.
 */
package com.eldevan.picc.module.HealthFile;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;

import app.health.HealthManager;
import app.health.UserManager;

import com.eldevan.picc.Control.BaseControl;
import com.eldevan.picc.R;
import com.eldevan.picc.Reflect.InjectView;
import com.eldevan.picc.VO.S_SelecetHealthfile;
import com.eldevan.picc.VO.S_healthFile;
import com.eldevan.picc.manager.AppManager;
import com.eldevan.picc.manager.PageEnum;
import com.eldevan.picc.utility.ActivityTransition;
import com.eldevan.picc.utility.PageNavigator;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

@InjectView(R.layout.live_habit_layout)
public class LiveHabit extends BaseControl {

	/**
	 * Holds the selected buttons of the multi-select drink group in the order they were added.
	 * initItem01 turns this order into the order of codes in item01, so two selections can be
	 * saved as "1,6," or "6,1,".
	 */
	ArrayList driveList = new ArrayList();// 饮食喜好
	/**
	 * Intent extra "position". onBackPressed passes it on to the personfile page when isUse is not
	 * 3.
	 */
	int position;
	/**
	 * Intent extra "isFrom". When false, onBackPressed only plays the slide animation; when true,
	 * it starts the personfile page.
	 */
	boolean isFrom;
	/**
	 * Copied from HealthManager's getFullyLoaded flag when the UI is built.
	 */
	boolean isFist;
	/**
	 * Intent extra "hadlRecordId", default 0. The value 3 makes onBackPressed reopen the
	 * personfile page with the name of the first health record.
	 */
	int isUse;
	/**
	 * Intent extra "name". It forms both preference file names, and a null extra becomes the text
	 * "null" in those names through string concatenation.
	 */
	String name;
	/**
	 * Health records from HealthManager. When isUse is 3, onBackPressed reads element 0, so the
	 * list must then hold at least one record.
	 */
	ArrayList healthfileList;
	/**
	 * Card list from HealthManager, read only by selectfileUI, which casts each element to
	 * S_SelecetHealthfile.
	 */
	List healthfileist;
	S_healthFile myhealthfile;
	/**
	 * Selected buttons of the two-button eating group that item02 describes; butCheck saves item02
	 * as "0" when this list is empty.
	 */
	ArrayList eatCyleList = new ArrayList();
	ArrayList eattimeList = new ArrayList();// 用餐时间
	ArrayList sleetHabitList = new ArrayList();// 睡眠习惯
	ArrayList whenSleepList = new ArrayList();// 入睡时间
	ArrayList sleetTimeList = new ArrayList();// 睡眠多长时间
	ArrayList sleetQuriteList = new ArrayList();// 自己认为的睡眠质量
	/**
	 * itemEditor and itemPrefs both use the file "Information_<name>B". Writes through the editor
	 * stay pending until commit in butCheck or selectfileUI, and initData reads back only
	 * committed values.
	 */
	SharedPreferences.Editor itemEditor;
	/**
	 * Editor for the companion file "Information_<name>M", opened in onInitUI.
	 */
	SharedPreferences.Editor commentEditor;
	SharedPreferences itemPrefs;
	/**
	 * Scratch list of drink codes built by initItem01. butCheck clears it after committing, so a
	 * later build starts empty.
	 */
	List listItem01 = new LinkedList();
	long id;

	@InjectView(R.id.btnback)
	private LinearLayout btnback;
	/**
	 * The six drink buttons below map to item01 codes 1 to 6 in this order, both when restoring
	 * and, through their texts, in initItem01.
	 */
	@InjectView(R.id.personal_drink_sweet)
	Button personal_drink_sweet;
	@InjectView(R.id.personal_drink_hot)
	Button personal_drink_hot;
	@InjectView(R.id.personal_drink_slat)
	Button personal_drink_slat;
	@InjectView(R.id.personal_drink_oil)
	Button personal_drink_oil;
	@InjectView(R.id.personal_drink_burn)
	Button personal_drink_burn;
	@InjectView(R.id.personal_drink_light)
	Button personal_drink_light;
	/**
	 * These two buttons carry item02 codes 1 and 2.
	 */
	@InjectView(R.id.personal_eat_time_yse)
	Button personal_eat_time_yse;
	@InjectView(R.id.personal_eat_time_no)
	Button personal_eat_time_no;
	/**
	 * The four buttons below carry item03 codes 1 to 4.
	 */
	@InjectView(R.id.personal_eat_use_time15)
	Button personal_eat_use_time15;
	@InjectView(R.id.personal_eat_use_time30)
	Button personal_eat_use_time30;
	@InjectView(R.id.personal_eat_use_time40)
	Button personal_eat_use_time40;
	@InjectView(R.id.personal_eat_use_time60)
	Button personal_eat_use_time60;
	/**
	 * The five buttons below carry item04 codes 1 to 5.
	 */
	@InjectView(R.id.sleeping_upmorining)
	Button sleeping_upmorining;
	@InjectView(R.id.sleeping_uplater)
	Button sleeping_uplater;
	@InjectView(R.id.sleeping_atnight)
	Button sleeping_atnight;
	@InjectView(R.id.sleeping_night_uplater)
	Button sleeping_night_uplater;
	@InjectView(R.id.sleeping_nocycle)
	Button sleeping_nocycle;
	/**
	 * The four buttons below carry item05 codes 1 to 4.
	 */
	@InjectView(R.id.persoal_sleep_more22)
	Button persoal_sleep_more22;
	@InjectView(R.id.persoal_sleep_among22)
	Button persoal_sleep_among23;
	@InjectView(R.id.persoal_sleep_among24)
	Button persoal_sleep_among24;
	@InjectView(R.id.persoal_sleep_after)
	Button persoal_sleep_after;
	/**
	 * The four buttons below carry item06 codes 1 to 4.
	 */
	@InjectView(R.id.sleep_time_les_xie)
	Button sleep_time_les_xie;
	@InjectView(R.id.sleep_time_among7)
	Button sleep_time_among8;
	@InjectView(R.id.sleep_time_among10)
	Button sleep_time_among10;
	@InjectView(R.id.sleep_time_more10)
	Button sleep_time_more10;
	/**
	 * The five buttons below carry item07 codes 1 to 5.
	 */
	@InjectView(R.id.quality_good)
	Button quality_good;
	@InjectView(R.id.quality_common)
	Button quality_common;
	@InjectView(R.id.quality_difficut)
	Button quality_difficut;
	@InjectView(R.id.quality_up_quick)
	Button quality_up_quick;
	@InjectView(R.id.quality_dream)
	Button quality_dream;
	/**
	 * Its listener is attached in onInitUI after every option group.
	 */
	@InjectView(R.id.Log_next)
	private Button Log_next;

	/**
	 * Current single-choice codes for groups 2 to 7. They start as empty strings and are set by
	 * initData or selectfileUI. butCheck replaces one with "0" when its button list is empty,
	 * before all six are written back.
	 */
	String item02 = "";
	String item03 = "";
	String item04 = "";
	String item05 = "";
	String item06 = "";
	String item07 = "";

	@Override
	protected void onInitUI() {
		// Reads shared HealthManager state once, when the screen is built.
		isFist = HealthManager.getInstance().getFullyLoaded();
		myhealthfile = HealthManager.getInstance().getHealthFile();
		Intent intent = getIntent();

		// The extra keys must match what the starting activity puts in the intent; a missing int
		// extra falls back to 0 and a missing boolean to false.
		isUse = intent.getIntExtra("hadlRecordId", 0);
		healthfileList = HealthManager.getInstance().getHealthRecords();
		isFrom = intent.getBooleanExtra("isFrom", false);
		position = intent.getIntExtra("position", 0);
		name = intent.getStringExtra("name");
		String index = "Information_" + name + "B";
		String mark = "Information_" + name + "M";
		// Mode 0 is Context.MODE_PRIVATE. The editor and itemPrefs open the same file, so whatever
		// butCheck commits through itemEditor is what initData reads on the next visit.
		itemEditor = this.getSharedPreferences(index, 0).edit();
		commentEditor = this.getSharedPreferences(mark, 0).edit();
		itemPrefs = this.getSharedPreferences(index, 0);
		healthfileist = HealthManager.getInstance().getCardList();

		// initData needs itemPrefs, so it must follow the lines above. It also runs before any
		// listener is attached, so the restored tags and lists are in place before the first
		// click.
		initData();

		String sid = UserManager.getInstance().getUserData().sid;
		// Each listener is built with this activity, which lets it reach the button lists and the
		// item fields.
		driveListener();
		eatcyleListener();
		eattimelistener();
		sleephabitlistener();
		whenSleepListener();
		sleetTimeListener();
		setSleetQuriteListener();
		// The next button saves and leaves as the back key does.
		Log_next.setOnClickListener(new LiveHabitNextListener(this));

		
	}

	// tag "1" = not selected, "2" = selected
	public void driveListener() {

		// The six drink buttons are independent. Restoring can put any number of them into
		// driveList at once.
		personal_drink_sweet.setOnClickListener(new DrinkSweetClickListener(this));
		personal_drink_hot.setOnClickListener(new DrinkHotClickListener(this));
		personal_drink_slat.setOnClickListener(new DrinkSlatClickListener(this));
		personal_drink_oil.setOnClickListener(new DrinkOilClickListener(this));
		personal_drink_burn.setOnClickListener(new DrinkBurnClickListener(this));
		personal_drink_light.setOnClickListener(new DrinkLightClickListener(this));
	}

	/**
	 * A single choice: selecting one clears the other and sets item02.
	 */
	public void eatcyleListener() {
		// Both eating-choice buttons get their own listener object, each built with this activity.
		personal_eat_time_yse.setOnClickListener(new EatTimeYseClickListener(this));
		personal_eat_time_no.setOnClickListener(new EatTimeNoClickListener(this));

	}

	/**
	 * This group fills eattimeList and item03. The four buttons map to codes 1 to 4 as in
	 * initData.
	 */
	public void eattimelistener() {
		personal_eat_use_time15.setOnClickListener(new LiveHabitEatTime15Listener(this));
		personal_eat_use_time30.setOnClickListener(new EatUseTime30ClickListener(this));
		personal_eat_use_time40.setOnClickListener(new EatUseTime40ClickListener(this));
		personal_eat_use_time60.setOnClickListener(new EatUseTime60ClickListener(this));
	}

	// ----------------------- 生活习惯 ----------------------------//

	public void initData() {
		// Clearing first keeps a repeated call from adding the same button to a list twice.
		driveList.clear();
		eatCyleList.clear();
		eattimeList.clear();
		sleetHabitList.clear();
		whenSleepList.clear();
		sleetTimeList.clear();
		sleetQuriteList.clear();
		// getAll returns every entry of the file. Keys that do not start with "item" are skipped,
		// and so are item keys other than item01 to item07, such as item21. Each matched value is
		// cast to String, so a non-String value stored under one of these keys throws
		// ClassCastException.
		Map<String, ?> calalogB = itemPrefs.getAll();

		for (String key : calalogB.keySet()) {
			if (key.startsWith("item")) {
				if (key.equals("item01")) {
					// 喜好清单
					String value = (String) calalogB.get(key);
					// item01 is the comma list written by initItem01. For example "1,6," splits to
					// ["1","6"] because split drops trailing empty strings, which selects the
					// first and sixth drink buttons.
					String[] s = value.split(",");
					for (int i = 0; i < s.length; i++) {
						// Tag "2" marks the selected state. The button also goes into driveList so
						// that the next butCheck writes it back through initItem01.
						if (s[i].equals("1")) {
							personal_drink_sweet
									.setBackgroundResource(R.drawable.img103);
							personal_drink_sweet.setTag("2");
							driveList.add(personal_drink_sweet);
						}

						if (s[i].equals("2")) {
							personal_drink_hot
									.setBackgroundResource(R.drawable.img103);
							personal_drink_hot.setTag("2");
							driveList.add(personal_drink_hot);
						}

						if (s[i].equals("3")) {
							personal_drink_slat
									.setBackgroundResource(R.drawable.img103);
							personal_drink_slat.setTag("2");
							driveList.add(personal_drink_slat);
						}

						if (s[i].equals("4")) {
							personal_drink_oil
									.setBackgroundResource(R.drawable.img103);
							personal_drink_oil.setTag("2");
							driveList.add(personal_drink_oil);
						}

						if (s[i].equals("5")) {
							personal_drink_burn
									.setBackgroundResource(R.drawable.img103);
							personal_drink_burn.setTag("2");
							driveList.add(personal_drink_burn);
						}

						if (s[i].equals("6")) {
							personal_drink_light
									.setBackgroundResource(R.drawable.img103);
							personal_drink_light.setTag("2");
							driveList.add(personal_drink_light);
						}

					}
				}

				if (key.equals("item02")) {
					String value = (String) calalogB.get(key);
					// item02 is read element by element. A stored "0" from butCheck, or an empty
					// value that splits to [""], matches no branch, so both buttons stay
					// unselected and item02 keeps its empty initial value.
					String[] s = value.split(",");
					for (int i = 0; i < s.length; i++) {
						if (s[i].equals("1")) {
							personal_eat_time_yse
									.setBackgroundResource(R.drawable.img103);
							eatCyleList.add(personal_eat_time_yse);
							personal_eat_time_yse.setTag("2");
							item02 = "1";
						}

						if (s[i].equals("2")) {
							personal_eat_time_no
									.setBackgroundResource(R.drawable.img103);
							eatCyleList.add(personal_eat_time_no);
							item02 = "2";
							personal_eat_time_no.setTag("2");
						}
					}
				}

				if (key.equals("item03")) {
					String value = (String) calalogB.get(key);
					String[] s = value.split(",");
					for (int i = 0; i < s.length; i++) {
						// From item03 on, only the first code s[0] decides the choice. For example
						// "3" selects personal_eat_use_time40 and sets item03 to "3".
						if (s[0].equals("1")) {
							personal_eat_use_time15
									.setBackgroundResource(R.drawable.img103);
							eattimeList.add(personal_eat_use_time15);
							item03 = "1";
							personal_eat_use_time15.setTag("2");
						}

						if (s[0].equals("2")) {
							personal_eat_use_time30
									.setBackgroundResource(R.drawable.img103);
							eattimeList.add(personal_eat_use_time30);
							item03 = "2";
							personal_eat_use_time30.setTag("2");
						}

						if (s[0].equals("3")) {
							personal_eat_use_time40
									.setBackgroundResource(R.drawable.img103);
							eattimeList.add(personal_eat_use_time40);
							item03 = "3";
							personal_eat_use_time40.setTag("2");
						}

						if (s[0].equals("4")) {
							personal_eat_use_time60
									.setBackgroundResource(R.drawable.img103);
							eattimeList.add(personal_eat_use_time60);
							item03 = "4";
							personal_eat_use_time60.setTag("2");
						}
					}
				}

				if (key.equals("item04")) {
					String value = (String) calalogB.get(key);
					String[] s = value.split(",");
					for (int i = 0; i < s.length; i++) {
						// Codes 1 to 5 map to the five sleep-habit buttons in field order. "0" or
						// any other code leaves sleetHabitList empty, and butCheck then saves "0"
						// again.
						if (s[0].equals("1")) {
							sleeping_upmorining
									.setBackgroundResource(R.drawable.img103);
							sleetHabitList.add(sleeping_upmorining);
							item04 = "1";
							sleeping_upmorining.setTag("2");
						}

						if (s[0].equals("2")) {
							sleeping_uplater
									.setBackgroundResource(R.drawable.img103);
							sleetHabitList.add(sleeping_uplater);
							item04 = "2";
							sleeping_uplater.setTag("2");
						}

						if (s[0].equals("3")) {
							sleeping_atnight
									.setBackgroundResource(R.drawable.img103);
							sleetHabitList.add(sleeping_atnight);
							item04 = "3";
							sleeping_atnight.setTag("2");
						}

						if (s[0].equals("4")) {
							sleeping_night_uplater
									.setBackgroundResource(R.drawable.img103);
							sleetHabitList.add(sleeping_night_uplater);
							item04 = "4";
							sleeping_night_uplater.setTag("2");
						}

						if (s[0].equals("5")) {
							sleeping_nocycle
									.setBackgroundResource(R.drawable.img103);
							sleetHabitList.add(sleeping_nocycle);
							item04 = "5";
							sleeping_nocycle.setTag("2");
						}

					}
				}

				if (key.equals("item05")) {
					String value = (String) calalogB.get(key);
					String[] s = value.split(",");
					for (int i = 0; i < s.length; i++) {
						// Same pattern for the bedtime group: code "2" selects
						// persoal_sleep_among23 and sets item05 to "2".
						if (s[0].equals("1")) {
							persoal_sleep_more22
									.setBackgroundResource(R.drawable.img103);
							whenSleepList.add(persoal_sleep_more22);
							item05 = "1";
							persoal_sleep_more22.setTag("2");
						}

						if (s[0].equals("2")) {
							persoal_sleep_among23
									.setBackgroundResource(R.drawable.img103);
							whenSleepList.add(persoal_sleep_among23);
							item05 = "2";
							persoal_sleep_among23.setTag("2");
						}

						if (s[0].equals("3")) {
							persoal_sleep_among24
									.setBackgroundResource(R.drawable.img103);
							whenSleepList.add(persoal_sleep_among24);
							item05 = "3";
							persoal_sleep_among24.setTag("2");
						}

						if (s[0].equals("4")) {
							persoal_sleep_after
									.setBackgroundResource(R.drawable.img103);
							whenSleepList.add(persoal_sleep_after);
							item05 = "4";
							persoal_sleep_after.setTag("2");
						}
					}
				}

				if (key.equals("item06")) {

					String value = (String) calalogB.get(key);
					String[] s = value.split(",");
					for (int i = 0; i < s.length; i++) {
						// Codes 1 to 4 select the sleep-length buttons in field order and set
						// item06 to the same code.
						if (s[0].equals("1")) {
							sleep_time_les_xie
									.setBackgroundResource(R.drawable.img103);
							sleetTimeList.add(sleep_time_les_xie);
							item06 = "1";
							sleep_time_les_xie.setTag("2");
						}

						if (s[0].equals("2")) {
							sleep_time_among8
									.setBackgroundResource(R.drawable.img103);
							sleetTimeList.add(sleep_time_among8);
							item06 = "2";
							sleep_time_among8.setTag("2");
						}

						if (s[0].equals("3")) {
							sleep_time_among10
									.setBackgroundResource(R.drawable.img103);
							sleetTimeList.add(sleep_time_among10);
							item06 = "3";
							sleep_time_among10.setTag("2");
						}

						if (s[0].equals("4")) {
							sleep_time_more10
									.setBackgroundResource(R.drawable.img103);
							sleetTimeList.add(sleep_time_more10);
							item06 = "4";
							sleep_time_more10.setTag("2");
						}
					}
				}

				if (key.equals("item07")) {

					String value = (String) calalogB.get(key);
					String[] s = value.split(",");
					for (int i = 0; i < s.length; i++) {
						// Codes 1 to 5 select the sleep-quality buttons in field order and set
						// item07 to the same code.
						if (s[0].equals("1")) {
							quality_good
									.setBackgroundResource(R.drawable.img103);
							sleetQuriteList.add(quality_good);
							item07 = "1";
							quality_good.setTag("2");
						}

						if (s[0].equals("2")) {
							quality_common
									.setBackgroundResource(R.drawable.img103);
							sleetQuriteList.add(quality_common);
							item07 = "2";
							quality_common.setTag("2");
						}

						if (s[0].equals("3")) {
							quality_difficut
									.setBackgroundResource(R.drawable.img103);
							sleetQuriteList.add(quality_difficut);
							item07 = "3";
							quality_difficut.setTag("2");
						}

						if (s[0].equals("4")) {
							quality_up_quick
									.setBackgroundResource(R.drawable.img103);
							sleetQuriteList.add(quality_up_quick);
							item07 = "4";
							quality_up_quick.setTag("2");
						}

						if (s[0].equals("5")) {
							quality_dream
									.setBackgroundResource(R.drawable.img103);
							sleetQuriteList.add(quality_dream);
							item07 = "5";
							quality_dream.setTag("2");
						}
					}
				}
			}
		}
	}

	/**
	 * Saves all seven groups and closes the screen. initItem01 puts item01 into the same pending
	 * edit, so the single commit below writes item01 to item07 together.
	 */
	public void butCheck() {
		initItem01();
		// An empty group is saved as "0", which initData later matches to no button. For example,
		// with no quality chosen, item07 becomes "0".
		if (eatCyleList.size() == 0) {
			item02 = "0";
		}

		if (eattimeList.size() == 0) {
			item03 = "0";
		}

		if (sleetHabitList.size() == 0) {
			item04 = "0";
		}

		if (whenSleepList.size() == 0) {
			item05 = "0";
		}

		if (sleetTimeList.size() == 0) {
			item06 = "0";
		}

		if (sleetQuriteList.size() == 0) {
			item07 = "0";
		}
		itemEditor.putString("item02", item02);
		itemEditor.putString("item03", item03);
		itemEditor.putString("item04", item04);
		itemEditor.putString("item05", item05);
		itemEditor.putString("item06", item06);
		itemEditor.putString("item07", item07);
		// commit writes to storage synchronously before finish runs.
		itemEditor.commit();
		// initItem01 only appends to listItem01, so clearing it here keeps a later save from
		// repeating these codes.
		listItem01.clear();
		finish();
	}

	/**
	 * Builds item01 from the texts of the buttons in driveList. Each trimmed text is compared with
	 * the six labels below and mapped to codes 1 to 6, so changing a button label in the layout
	 * breaks this mapping. Codes follow driveList order, each followed by a comma. Selecting the
	 * sixth drink button and then the first gives "6,1,", and an empty list gives "". The value is
	 * only put into itemEditor; the caller must commit.
	 */
	public void initItem01() {
		String value = null;
		for (int index = 0; index < driveList.size(); index++) {
			String tName = ((Button) driveList.get(index)).getText().toString()
					+ ",";
			value += tName;
		}

		for (int index = 0; index < driveList.size(); index++) {
			// A text that matches none of the labels adds no code, so that button is not saved.
			if (((Button) driveList.get(index)).getText().toString().trim()
					.equals("喜甘甜")) {
				listItem01.add("1");
			}
			if (((Button) driveList.get(index)).getText().toString().trim()
					.equals("喜辛辣食物")) {
				listItem01.add("2");
			}
			if (((Button) driveList.get(index)).getText().toString().trim()
					.equals("喜咸")) {
				listItem01.add("3");
			}
			if (((Button) driveList.get(index)).getText().toString().trim()
					.equals("喜油腻")) {
				listItem01.add("4");
			}
			if (((Button) driveList.get(index)).getText().toString().trim()
					.equals("喜炙烤")) {
				listItem01.add("5");
			}
			if (((Button) driveList.get(index)).getText().toString().trim()
					.equals("喜清淡")) {
				listItem01.add("6");
			}
		}
		String item01 = "";
		// With no codes item01 stays "", which initData splits to [""] and matches to no drink
		// button.
		if (listItem01.size() != 0) {

			Iterator iterator = listItem01.iterator();

			while (iterator.hasNext()) {
				item01 += (String) iterator.next() + ",";
			}
		}

		itemEditor.putString("item01", item01);
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed runs first. butCheck then commits the answers and calls finish, so
		// the save does not depend on the navigation below.
		super.onBackPressed();
		butCheck();
		// Closes any PersonFile activity held by AppManager before this screen either slides back
		// or starts a new personfile page.
		AppManager.getAppManager().finishActivity(PersonFile.class);
		if (!isFrom) {
			ActivityTransition.getInstance(this).slideFromLeft();
		} else {
			// With isUse 3, the personfile page opens with the first health record's name,
			// position 0 and last argument 3. Every other value reuses the intent's name and
			// position with last argument 30.
			if (isUse == 3) {
				PageNavigator.startPageWithNameNew(
						LiveHabit.this,
						PageEnum.personfile,
						((S_healthFile) healthfileList.get(0)).name, 0, false,
						3);
			} else {
				PageNavigator.startPageWithNameNew(LiveHabit.this, PageEnum.personfile,
						name, position, false, 30);
			}
		}
	}

	/**
	 * Left empty; this screen makes no request when it starts.
	 */
	@Override
	protected void onRequest() {
	}

	/**
	 * Left empty; all listeners are attached in onInitUI.
	 */
	@Override
	protected void onInitEvent() {
	}

	@Override
	public void onPause() {
		super.onPause();
		// Umeng pairs page end with page start by label, so this label must stay the same as the
		// one in onResume.
		MobclickAgent.onPageEnd("shxg");
	}

	@Override
	public void onResume() {
		super.onResume();
		// Opens the analytics page session that onPause closes with the same label.
		MobclickAgent.onPageStart("shxg");
	}

	/**
	 * Fills the screen and the pending edit from healthfileist instead of the preference file.
	 * Each entry's type picks a group. Types 1 to 7 mark buttons and set item01 to item07, and
	 * types 8 to 17 only write the keys item21, item22, item31, item41 and item51 to item56, with
	 * no buttons involved. A single commit at the end writes everything, including item01 from
	 * initItem01.
	 */
	public void selectfileUI() {
		// Same reset as in initData, so buttons restored earlier are not listed twice.
		driveList.clear();
		eatCyleList.clear();
		eattimeList.clear();
		sleetHabitList.clear();
		whenSleepList.clear();
		sleetTimeList.clear();
		sleetQuriteList.clear();
		for (int i = 0; i < healthfileist.size(); i++) {

			// A type 1 value is a comma list like item01 in the file and can select several drink
			// buttons at once.
			if (((S_SelecetHealthfile) healthfileist.get(i)).type == 1) {

				String value = ((S_SelecetHealthfile) healthfileist.get(i)).value;
				String[] s = value.split(",");
				for (int j = 0; j < s.length; j++) {
					if (s[j].equals("1")) {
						personal_drink_sweet
								.setBackgroundResource(R.drawable.img103);
						personal_drink_sweet.setTag("2");
						driveList.add(personal_drink_sweet);
					}

					if (s[j].equals("2")) {
						personal_drink_hot
								.setBackgroundResource(R.drawable.img103);
						personal_drink_hot.setTag("2");
						driveList.add(personal_drink_hot);
					}

					if (s[j].equals("3")) {
						personal_drink_slat
								.setBackgroundResource(R.drawable.img103);
						personal_drink_slat.setTag("2");
						driveList.add(personal_drink_slat);
					}

					if (s[j].equals("4")) {
						personal_drink_oil
								.setBackgroundResource(R.drawable.img103);
						personal_drink_oil.setTag("2");
						driveList.add(personal_drink_oil);
					}

					if (s[j].equals("5")) {
						personal_drink_burn
								.setBackgroundResource(R.drawable.img103);
						personal_drink_burn.setTag("2");
						driveList.add(personal_drink_burn);
					}

					if (s[j].equals("6")) {
						personal_drink_light
								.setBackgroundResource(R.drawable.img103);
						personal_drink_light.setTag("2");
						driveList.add(personal_drink_light);
					}

				}
				// Puts item01 for the drink buttons collected so far into the pending edit.
				initItem01();
			}

			if (((S_SelecetHealthfile) healthfileist.get(i)).type == 2) {
				String value = ((S_SelecetHealthfile) healthfileist.get(i)).value;
				String[] s = value.split(",");
				// Every code in the value is applied, even for single-choice groups. "1,2" marks
				// both buttons, and item02 ends as "2", the last match.
				for (int j = 0; j < s.length; j++) {

					if (s[j].equals("1")) {
						personal_eat_time_yse
								.setBackgroundResource(R.drawable.img103);
						personal_eat_time_yse.setTag("2");
						eatCyleList.add(personal_eat_time_yse);
						item02 = "1";
						itemEditor.putString("item02", item02);
					}

					if (s[j].equals("2")) {
						personal_eat_time_no
								.setBackgroundResource(R.drawable.img103);
						personal_eat_time_no.setTag("2");
						eatCyleList.add(personal_eat_time_no);
						item02 = "2";
						itemEditor.putString("item02", item02);
					}
				}
			}

			if (((S_SelecetHealthfile) healthfileist.get(i)).type == 3) {
				String value = ((S_SelecetHealthfile) healthfileist.get(i)).value;
				String[] s = value.split(",");
				// The eating-time codes 1 to 4 select the same buttons as in initData, and each
				// match also puts item03 right away.
				for (int j = 0; j < s.length; j++) {
					if (s[j].equals("1")) {
						personal_eat_use_time15
								.setBackgroundResource(R.drawable.img103);
						personal_eat_use_time15.setTag("2");
						eattimeList.add(personal_eat_use_time15);
						item03 = "1";
						itemEditor.putString("item03", item03);
					}

					if (s[j].equals("2")) {
						personal_eat_use_time30
								.setBackgroundResource(R.drawable.img103);
						personal_eat_use_time30.setTag("2");
						eattimeList.add(personal_eat_use_time30);
						item03 = "2";
						itemEditor.putString("item03", item03);
					}

					if (s[j].equals("3")) {
						personal_eat_use_time40
								.setBackgroundResource(R.drawable.img103);
						personal_eat_use_time40.setTag("2");
						eattimeList.add(personal_eat_use_time40);
						item03 = "3";
						itemEditor.putString("item03", item03);
					}

					if (s[j].equals("4")) {
						personal_eat_use_time60
								.setBackgroundResource(R.drawable.img103);
						personal_eat_use_time60.setTag("2");
						eattimeList.add(personal_eat_use_time60);
						item03 = "4";
						itemEditor.putString("item03", item03);
					}
				}
			}

			if (((S_SelecetHealthfile) healthfileist.get(i)).type == 4) {
				String value = ((S_SelecetHealthfile) healthfileist.get(i)).value;
				String[] s = value.split(",");
				// Each matching sleep-habit code both marks its button and overwrites item04 in
				// the pending edit, so with several codes the last listed one is saved.
				for (int j = 0; j < s.length; j++) {
					if (s[j].equals("1")) {
						sleeping_upmorining
								.setBackgroundResource(R.drawable.img103);
						sleeping_upmorining.setTag("2");
						sleetHabitList.add(sleeping_upmorining);
						item04 = "1";
						itemEditor.putString("item04", item04);
					}

					if (s[j].equals("2")) {
						sleeping_uplater
								.setBackgroundResource(R.drawable.img103);
						sleeping_uplater.setTag("2");
						sleetHabitList.add(sleeping_uplater);
						item04 = "2";
						itemEditor.putString("item04", item04);
					}

					if (s[j].equals("3")) {
						sleeping_atnight
								.setBackgroundResource(R.drawable.img103);
						sleeping_atnight.setTag("2");
						sleetHabitList.add(sleeping_atnight);
						item04 = "3";
						itemEditor.putString("item04", item04);
					}

					if (s[j].equals("4")) {
						sleeping_night_uplater
								.setBackgroundResource(R.drawable.img103);
						sleeping_night_uplater.setTag("2");
						sleetHabitList.add(sleeping_night_uplater);
						item04 = "4";
						itemEditor.putString("item04", item04);

					}

					if (s[j].equals("5")) {
						sleeping_nocycle
								.setBackgroundResource(R.drawable.img103);
						sleeping_nocycle.setTag("2");
						sleetHabitList.add(sleeping_nocycle);
						item04 = "5";
						itemEditor.putString("item04", item04);
					}

				}

			}

			if (((S_SelecetHealthfile) healthfileist.get(i)).type == 5) {
				String value = ((S_SelecetHealthfile) healthfileist.get(i)).value;
				String[] s = value.split(",");
				// Codes 1 to 4 mark the bedtime buttons and put item05; unknown codes change
				// nothing.
				for (int j = 0; j < s.length; j++) {
					if (s[j].equals("1")) {
						persoal_sleep_more22
								.setBackgroundResource(R.drawable.img103);
						persoal_sleep_more22.setTag("2");
						whenSleepList.add(persoal_sleep_more22);
						item05 = "1";
						itemEditor.putString("item05", item05);
					}

					if (s[j].equals("2")) {
						persoal_sleep_among23
								.setBackgroundResource(R.drawable.img103);
						persoal_sleep_among23.setTag("2");
						whenSleepList.add(persoal_sleep_among23);
						item05 = "2";
						itemEditor.putString("item05", item05);
					}

					if (s[j].equals("3")) {
						persoal_sleep_among24
								.setBackgroundResource(R.drawable.img103);
						persoal_sleep_among24.setTag("2");
						whenSleepList.add(persoal_sleep_among24);
						item05 = "3";
						itemEditor.putString("item05", item05);
					}

					if (s[j].equals("4")) {
						persoal_sleep_after
								.setBackgroundResource(R.drawable.img103);
						persoal_sleep_after.setTag("2");
						whenSleepList.add(persoal_sleep_after);
						item05 = "4";
						itemEditor.putString("item05", item05);
					}
				}
			}

			if (((S_SelecetHealthfile) healthfileist.get(i)).type == 6) {
				String value = ((S_SelecetHealthfile) healthfileist.get(i)).value;
				String[] s = value.split(",");
				// Codes 1 to 4 mark the sleep-length buttons and put item06.
				for (int j = 0; j < s.length; j++) {
					if (s[j].equals("1")) {
						sleep_time_les_xie
								.setBackgroundResource(R.drawable.img103);
						sleep_time_les_xie.setTag("2");
						sleetTimeList.add(sleep_time_les_xie);
						item06 = "1";
						itemEditor.putString("item06", item06);
					}

					if (s[j].equals("2")) {
						sleep_time_among8
								.setBackgroundResource(R.drawable.img103);
						sleep_time_among8.setTag("2");
						sleetTimeList.add(sleep_time_among8);
						item06 = "2";
						itemEditor.putString("item06", item06);
					}

					if (s[j].equals("3")) {
						sleep_time_among10
								.setBackgroundResource(R.drawable.img103);
						sleep_time_among10.setTag("2");
						sleetTimeList.add(sleep_time_among10);
						item06 = "3";
						itemEditor.putString("item06", item06);
					}

					if (s[j].equals("4")) {
						sleep_time_more10
								.setBackgroundResource(R.drawable.img103);
						sleep_time_more10.setTag("2");
						sleetTimeList.add(sleep_time_more10);
						item06 = "4";
						itemEditor.putString("item06", item06);
					}
				}

			}

			if (((S_SelecetHealthfile) healthfileist.get(i)).type == 7) {
				String value = ((S_SelecetHealthfile) healthfileist.get(i)).value;
				String[] s = value.split(",");
				// Codes 1 to 5 mark the sleep-quality buttons and put item07.
				for (int j = 0; j < s.length; j++) {
					if (s[j].equals("1")) {
						quality_good
								.setBackgroundResource(R.drawable.img103);
						quality_good.setTag("2");
						sleetQuriteList.add(quality_good);
						item07 = "1";
						itemEditor.putString("item07", item07);
					}

					if (s[j].equals("2")) {
						quality_common
								.setBackgroundResource(R.drawable.img103);
						quality_common.setTag("2");
						sleetQuriteList.add(quality_common);
						item07 = "2";
						itemEditor.putString("item07", item07);
					}

					if (s[j].equals("3")) {
						quality_difficut
								.setBackgroundResource(R.drawable.img103);
						quality_difficut.setTag("2");
						sleetQuriteList.add(quality_difficut);
						item07 = "3";
						itemEditor.putString("item07", item07);
					}

					if (s[j].equals("4")) {
						quality_up_quick
								.setBackgroundResource(R.drawable.img103);
						quality_up_quick.setTag("2");
						sleetQuriteList.add(quality_up_quick);
						item07 = "4";
						itemEditor.putString("item07", item07);
					}

					if (s[j].equals("5")) {
						quality_dream
								.setBackgroundResource(R.drawable.img103);
						quality_dream.setTag("2");
						sleetQuriteList.add(quality_dream);
						item07 = "5";
						itemEditor.putString("item07", item07);
					}

				}

			}

			if (((S_SelecetHealthfile) healthfileist.get(i)).type == 8) {
				String value = ((S_SelecetHealthfile) healthfileist.get(i)).value;
				String[] s = value.split(",");
				for (int j = 0; j < s.length; j++) {
					// Type 8 checks only s[0], so "5" writes item21 = "5". Extra elements only
					// repeat that same write.
					if (s[0].equals("1")) {
						itemEditor.putString("item21", "1");
					}

					if (s[0].equals("2")) {
						itemEditor.putString("item21", "2");

					}

					if (s[0].equals("3")) {
						itemEditor.putString("item21", "3");
					}

					if (s[0].equals("4")) {
						itemEditor.putString("item21", "4");
					}
					if (s[0].equals("5")) {
						itemEditor.putString("item21", "5");
					}
					if (s[0].equals("6")) {
						itemEditor.putString("item21", "6");
					}

					if (s[0].equals("7")) {
						itemEditor.putString("item21", "7");
					}
				}

			}

			if (((S_SelecetHealthfile) healthfileist.get(i)).type == 9) {
				String value = ((S_SelecetHealthfile) healthfileist.get(i)).value;
				String[] s = value.split(",");
				// For type 9, codes 1 to 8 are written to item22 unchanged.
				for (int j = 0; j < s.length; j++) {
					if (s[0].equals("1")) {
						itemEditor.putString("item22", "1");
					}

					if (s[j].equals("2")) {
						itemEditor.putString("item22", "2");
					}

					if (s[j].equals("3")) {
						itemEditor.putString("item22", "3");
					}

					if (s[j].equals("4")) {
						itemEditor.putString("item22", "4");
					}

					if (s[j].equals("5")) {
						itemEditor.putString("item22", "5");
					}

					if (s[j].equals("6")) {
						itemEditor.putString("item22", "6");
					}

					if (s[j].equals("7")) {
						itemEditor.putString("item22", "7");
					}

					if (s[j].equals("8")) {
						itemEditor.putString("item22", "8");
					}
				}
			}

			if (((S_SelecetHealthfile) healthfileist.get(i)).type == 10) {
				String value = ((S_SelecetHealthfile) healthfileist.get(i)).value;
				String[] s = value.split(",");
				// Codes 1 to 8 are copied to item31 unchanged; with several codes, the last listed
				// one wins.
				for (int j = 0; j < s.length; j++) {
					if (s[j].equals("1")) {
						itemEditor.putString("item31", "1");
					}

					if (s[j].equals("2")) {
						itemEditor.putString("item31", "2");
					}

					if (s[j].equals("3")) {
						itemEditor.putString("item31", "3");
					}

					if (s[j].equals("4")) {
						itemEditor.putString("item31", "4");
					}

					if (s[j].equals("5")) {
						itemEditor.putString("item31", "5");
					}

					if (s[j].equals("6")) {
						itemEditor.putString("item31", "6");
					}

					if (s[j].equals("7")) {
						itemEditor.putString("item31", "7");
					}

					if (s[j].equals("8")) {
						itemEditor.putString("item31", "8");
					}
				}
			}

			if (((S_SelecetHealthfile) healthfileist.get(i)).type == 11) {
				String value = ((S_SelecetHealthfile) healthfileist.get(i)).value;
				String[] s = value.split(",");
				// Type 11 accepts codes 1 to 15 for item41. A code outside that range leaves any
				// earlier item41 value unchanged.
				for (int j = 0; j < s.length; j++) {
					if (s[j].equals("1")) {
						itemEditor.putString("item41", "1");
					}

					if (s[j].equals("2")) {
						itemEditor.putString("item41", "2");
					}

					if (s[j].equals("3")) {
						itemEditor.putString("item41", "3");
					}

					if (s[j].equals("4")) {
						itemEditor.putString("item41", "4");
					}

					if (s[j].equals("5")) {
						itemEditor.putString("item41", "5");
					}

					if (s[j].equals("6")) {
						itemEditor.putString("item41", "6");
					}

					if (s[j].equals("7")) {
						itemEditor.putString("item41", "7");
					}

					if (s[j].equals("8")) {
						itemEditor.putString("item41", "8");
					}

					if (s[j].equals("9")) {
						itemEditor.putString("item41", "9");
					}

					if (s[j].equals("10")) {
						itemEditor.putString("item41", "10");
					}

					if (s[j].equals("11")) {
						itemEditor.putString("item41", "11");
					}

					if (s[j].equals("12")) {
						itemEditor.putString("item41", "12");
					}

					if (s[j].equals("13")) {
						itemEditor.putString("item41", "13");
					}

					if (s[j].equals("14")) {
						itemEditor.putString("item41", "14");
					}

					if (s[j].equals("15")) {
						itemEditor.putString("item41", "15");
					}

				}
			}

			if (((S_SelecetHealthfile) healthfileist.get(i)).type == 12) {
				String value = ((S_SelecetHealthfile) healthfileist.get(i)).value;
				String[] s = value.split(",");
				// Types 12 to 17 map in order to item51 to item56. The first two accept codes 1 to
				// 4 and the rest accept codes 1 to 3.
				for (int j = 0; j < s.length; j++) {
					if (s[j].equals("1")) {
						itemEditor.putString("item51", "1");

					}

					if (s[j].equals("2")) {
						itemEditor.putString("item51", "2");
					}

					if (s[j].equals("3")) {
						itemEditor.putString("item51", "3");
					}

					if (s[j].equals("4")) {
						itemEditor.putString("item51", "4");
					}
				}
			}

			if (((S_SelecetHealthfile) healthfileist.get(i)).type == 13) {
				String value = ((S_SelecetHealthfile) healthfileist.get(i)).value;
				String[] s = value.split(",");
				for (int j = 0; j < s.length; j++) {
					if (s[j].equals("1")) {
						itemEditor.putString("item52", "1");

					}

					if (s[j].equals("2")) {
						itemEditor.putString("item52", "2");
					}

					if (s[j].equals("3")) {
						itemEditor.putString("item52", "3");
					}

					if (s[j].equals("4")) {
						itemEditor.putString("item52", "4");
					}
				}
			}

			if (((S_SelecetHealthfile) healthfileist.get(i)).type == 14) {
				String value = ((S_SelecetHealthfile) healthfileist.get(i)).value;
				String[] s = value.split(",");
				// Type 14 writes item53 with codes 1 to 3.
				for (int j = 0; j < s.length; j++) {
					if (s[j].equals("1")) {
						itemEditor.putString("item53", "1");
					}

					if (s[j].equals("2")) {
						itemEditor.putString("item53", "2");
					}

					if (s[j].equals("3")) {
						itemEditor.putString("item53", "3");
					}
				}
			}

			if (((S_SelecetHealthfile) healthfileist.get(i)).type == 15) {
				String value = ((S_SelecetHealthfile) healthfileist.get(i)).value;
				String[] s = value.split(",");
				for (int j = 0; j < s.length; j++) {
					if (s[j].equals("1")) {
						itemEditor.putString("item54", "1");

					}

					if (s[j].equals("2")) {
						itemEditor.putString("item54", "2");
					}

					if (s[j].equals("3")) {
						itemEditor.putString("item54", "3");
					}
				}
			}

			if (((S_SelecetHealthfile) healthfileist.get(i)).type == 16) {
				String value = ((S_SelecetHealthfile) healthfileist.get(i)).value;
				String[] s = value.split(",");
				// Type 16 writes item55 with codes 1 to 3.
				for (int j = 0; j < s.length; j++) {
					if (s[j].equals("1")) {
						itemEditor.putString("item55", "1");
					}

					if (s[j].equals("2")) {
						itemEditor.putString("item55", "2");
					}

					if (s[j].equals("3")) {
						itemEditor.putString("item55", "3");
					}
				}
			}

			if (((S_SelecetHealthfile) healthfileist.get(i)).type == 17) {
				String value = ((S_SelecetHealthfile) healthfileist.get(i)).value;
				String[] s = value.split(",");
				// Type 17 writes item56 with codes 1 to 3.
				for (int j = 0; j < s.length; j++) {
					if (s[j].equals("1")) {
						itemEditor.putString("item56", "1");
					}

					if (s[j].equals("2")) {
						itemEditor.putString("item56", "2");
					}

					if (s[j].equals("3")) {
						itemEditor.putString("item56", "3");
					}
				}
			}

		}
		// The putString calls above are only pending, so without this commit none of the values
		// reach the file.
		itemEditor.commit();
	}

	// ----------------------- 几点入睡 ----------------------------//
	public void whenSleepListener() {
		// These four buttons are the ones initData and selectfileUI mark for item05 codes 1 to 4,
		// in the same order.
		persoal_sleep_more22.setOnClickListener(new LiveHabitSleepMore22Listener(this));
		persoal_sleep_among23.setOnClickListener(new LiveHabitSleepAmong23Listener(this));
		persoal_sleep_among24.setOnClickListener(new LiveHabitSleepAmong24Listener(this));
		persoal_sleep_after.setOnClickListener(new LiveHabitSleepAfterListener(this));
	}

	// ----------------------- 睡眠总时间 ----------------------------//
	public void sleetTimeListener() {
		// These four buttons are the ones restored for item06 codes 1 to 4; butCheck saves "0"
		// when sleetTimeList is empty.
		sleep_time_les_xie.setOnClickListener(new SleepTimeLesXieClickListener(this));
		sleep_time_among8.setOnClickListener(new LiveHabitAmong8Listener(this));
		sleep_time_among10.setOnClickListener(new LiveHabitAmong10Listener(this));
		sleep_time_more10.setOnClickListener(new LiveHabitMore10Listener(this));
	}

	// ----------------------- 睡眠质量 ----------------------------//
	public void setSleetQuriteListener() {
		// These five buttons are the ones restored for item07 codes 1 to 5, in this order.
		quality_good.setOnClickListener(new LiveHabitQualityGoodListener(this));
		quality_common.setOnClickListener(new QualityCommonClickListener(this));
		quality_difficut.setOnClickListener(new QualityDifficutClickListener(this));
		quality_up_quick.setOnClickListener(new QualityUpQuickClickListener(this));
		quality_dream.setOnClickListener(new QualityDreamClickListener(this));
	}

	// ----------------------- 睡眠习惯 ----------------------------//
	public void sleephabitlistener() {
		// These five buttons are the ones restored for item04 codes 1 to 5; sleetHabitList holds
		// whichever of them are selected.
		sleeping_upmorining.setOnClickListener(new LiveHabitUpMorningListener(this));
		sleeping_uplater.setOnClickListener(new LiveHabitUpLaterListener(this));
		sleeping_atnight.setOnClickListener(new LiveHabitAtNightListener(this));
		sleeping_night_uplater.setOnClickListener(new LiveHabitNightUpLaterListener(this));
		sleeping_nocycle.setOnClickListener(new LiveHabitNoCycleListener(this));
	}

}

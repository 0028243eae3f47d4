/*
 * Drives the insured-person screens under Robolectric. A newly logged-in user opens the
 * ManagerPerson list and moves to the PersonInfor form to add or edit a person. Each step is
 * checked twice: once on screen and once in the JSON list that persons() returns. The add test
 * covers a rejected ID number, the category and subclass wheel pickers, and a save. The edit test
 * seeds two persons through addPerson, then edits one, moves the default and deletes from both the
 * list and the form. After each form closes, the list is brought back with back() before its rows
 * are read through row().
 */
package com.eldevan.picc.module.ProduceIntro;

import static com.eldevan.picc.AppTestSupport.click;
import static com.eldevan.picc.AppTestSupport.confirm;
import static com.eldevan.picc.AppTestSupport.text;
import static com.eldevan.picc.AppTestSupport.toast;
import static com.eldevan.picc.AppTestSupport.type;
import static com.eldevan.picc.module.ProduceIntro.InsuranceSteps.MAN_1990;
import static com.eldevan.picc.module.ProduceIntro.InsuranceSteps.WOMAN_1990;
import static com.eldevan.picc.module.ProduceIntro.InsuranceSteps.addPerson;
import static com.eldevan.picc.module.ProduceIntro.InsuranceSteps.back;
import static com.eldevan.picc.module.ProduceIntro.InsuranceSteps.open;
import static com.eldevan.picc.module.ProduceIntro.InsuranceSteps.persons;
import static com.eldevan.picc.module.ProduceIntro.InsuranceSteps.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.eldevan.picc.AppTestSupport;
import com.eldevan.picc.R;
import com.eldevan.picc.VO.S_insuredPersonItem;
import com.eldevan.picc.widget.wheel.WheelView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The insured persons (list, add with the ID check and pickers, edit, default, delete). */
@RunWith(RobolectricTestRunner.class)
public class InsuredPersonTest
{
	@Rule
	public AppTestSupport app = new AppTestSupport();

	/** The management list, as the "me" tab opens it (id 1). */
	private ActivityController<ManagerPerson> managePersons()
	{
		// The user must be new: the add test expects the empty-list text and zero saved persons
		// before it adds anyone.
		AppTestSupport.loginFreshUser();
		// The extra id 1 is the value the doc comment ties to opening the list from the "me" tab.
		return start(ManagerPerson.class, new Intent(RuntimeEnvironment.getApplication(), ManagerPerson.class).putExtra("id", 1));
	}

	/** Opens a picker, turns its wheel to index and presses "确定". */
	private static void pick(Activity a, int row, int index)
	{
		click(a, row);
		// getLatestPopupWindow returns the most recent popup, so it is read straight after the
		// click that showed the picker.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((WheelView) popup.getContentView().findViewById(R.id.id_select)).setCurrentItem(index);
		popup.getContentView().findViewById(R.id.btnOk).performClick();
		// Settling lets the form update its label before the caller reads it.
		AppTestSupport.settle();
	}

	/**
	 * Builds a new row view from the adapter instead of reading a laid-out child, so each call
	 * gets a view with the adapter's own click listeners.
	 */
	private static View row(ActivityController<ManagerPerson> list, int position)
	{
		ListView l = (ListView) list.get().findViewById(R.id.mListviewId);
		return l.getAdapter().getView(position, null, l);
	}

	@Test
	public void addRefusesABadIdNumberThenSavesWithSexAndOccupation() throws Exception
	{
		ActivityController<ManagerPerson> list = managePersons();
		assertEquals("没有添加被保险人", text(list.get(), R.id.tvNull));
		click(list.get(), R.id.top_search_text_1);
		PersonInfor form = open(list, PersonInfor.class).get();

		type(form, R.id.ed_input_name, "李四");
		// Typing this ID number alone raises the toast, before any confirm is pressed.
		type(form, R.id.ed_input_certificatenum, "110101199003071234");
		assertEquals("身份证信息不正确，请核对", toast());
		pick(form, R.id.LL_work_Categories, 2);
		assertEquals("渔业", text(form, R.id.tv_work_Categories));
		pick(form, R.id.LL_work_subclass, 1);
		type(form, R.id.ed_input_phone, "13912345678");
		type(form, R.id.ed_input_address, "北京市东城区");
		click(form, R.id.bt_queren);
		// Even with every other field filled, confirm still refuses the bad ID number, and nothing
		// reaches the server.
		assertEquals("请填写正确的身份证信息", toast());
		assertEquals(0, persons().length());

		type(form, R.id.ed_input_certificatenum, WOMAN_1990);
		// The sex label is filled from the valid ID number, not picked by the user.
		assertEquals("女", text(form, R.id.sexwom));
		click(form, R.id.bt_queren);
		assertTrue(form.isFinishing());
		JSONObject saved = persons().getJSONObject(0);
		assertEquals("李四", saved.getString("name"));
		assertEquals(0, saved.getInt("sex"));
		// The category wheel at index 2 (shown as "渔业") is saved as 302, and the subclass at index
		// 1 as job type 3.
		assertEquals(302, saved.getInt("industryCategoryId"));
		assertEquals(3, saved.getInt("jobTypeId"));
		// The first person added becomes the default.
		assertEquals(1, saved.getInt("isdefault"));

		back(list);
		View shown = row(list, 0);
		assertEquals("李四", text(shown, R.id.safeId01));
		assertEquals("女", text(shown, R.id.insuer_sex));
		// The list row joins the category and subclass names with a single space.
		assertEquals("渔业 水产养殖人员", text(shown, R.id.safeId03));
	}

	@Test
	public void editSetDefaultAndDeleteWithConfirmation() throws Exception
	{
		ActivityController<ManagerPerson> list = managePersons();
		// Seeds two persons directly through the server; only the first is marked as the default.
		addPerson("张三", WOMAN_1990, 101, 1, true);
		addPerson("王五", MAN_1990, 101, 1, false);
		// The list is paused and stopped as if covered, so back() can restart it.
		back(list.pause().stop());
		assertEquals("王五", text(row(list, 1), R.id.safeId01));

		// edit: the form comes filled, the change is saved as it is, sex kept from the ID number
		row(list, 1).findViewById(R.id.edit).performClick();
		ActivityController<PersonInfor> edit = open(list, PersonInfor.class);
		assertEquals("王五", ((EditText) edit.get().findViewById(R.id.ed_input_name)).getText().toString());
		type(edit.get(), R.id.ed_input_address, "上海市");
		click(edit.get(), R.id.bt_queren);
		assertTrue(edit.get().isFinishing());
		// Only the address was typed, yet sex 1 and category 101 are kept from the first save.
		JSONObject wang = persons().getJSONObject(1);
		assertEquals("上海市", wang.getString("contactAddress"));
		assertEquals(1, wang.getInt("sex"));
		assertEquals(101, wang.getInt("industryCategoryId"));
		back(list);

		// the second person becomes the default
		row(list, 1).findViewById(R.id.manaCheboxId).performClick();
		AppTestSupport.settle();
		assertEquals(1, persons().getJSONObject(1).getInt("isdefault"));
		assertEquals(0, persons().getJSONObject(0).getInt("isdefault"));

		// delete from the list, after the confirmation
		int zhang = ((S_insuredPersonItem) ((ListView) list.get().findViewById(R.id.mListviewId)).getAdapter().getItem(1)).id;
		assertNotEquals(0, zhang);
		row(list, 1).findViewById(R.id.delete).performClick();
		confirm();
		JSONArray left = persons();
		assertEquals(1, left.length());
		assertEquals("王五", left.getJSONObject(0).getString("name"));
		// The adapter count drops to 1 without back(), so the list updates while it stays in
		// front.
		assertEquals(1, ((ListView) list.get().findViewById(R.id.mListviewId)).getAdapter().getCount());

		// delete from the person's page: it closes once the server has deleted
		row(list, 0).findViewById(R.id.edit).performClick();
		edit = open(list, PersonInfor.class);
		// The form's top button deletes, and the page only finishes after the confirm, once the
		// server's list is empty.
		click(edit.get(), R.id.top_search_text_1);
		confirm();
		assertEquals(0, persons().length());
		assertTrue(edit.get().isFinishing());
		assertNotEquals("删除失败", toast());
	}
}

/*
 * Checks the home screen's health-record tab under Robolectric. A guest sees the guide, and its
 * create button asks for login. Once two records are saved for a new user and the home screen is
 * restarted, the tab shows the first record, and the "me" tab opens PersonFile with its id. Each
 * section row opens its own screen carrying that id. The test then answers the life-habit section
 * and submits. The result is checked on the server, both as the record's status and as the stored
 * answers.
 */
package com.eldevan.picc.module.homePage;

import static com.eldevan.picc.AppTestSupport.click;
import static com.eldevan.picc.AppTestSupport.settle;
import static com.eldevan.picc.AppTestSupport.started;
import static com.eldevan.picc.AppTestSupport.text;
import static com.eldevan.picc.AppTestSupport.toast;
import static com.eldevan.picc.module.HealthFile.HealthFileTest.answers;
import static com.eldevan.picc.module.HealthFile.HealthFileTest.assertAnswers;
import static com.eldevan.picc.module.HealthFile.HealthFileTest.get;
import static com.eldevan.picc.module.HealthFile.HealthFileTest.saveRecord;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.eldevan.picc.AppTestSupport;
import com.eldevan.picc.R;
import com.eldevan.picc.module.HealthFile.AllergicHistory;
import com.eldevan.picc.module.HealthFile.AssessRecord;
import com.eldevan.picc.module.HealthFile.FamilyDiseaseHistory;
import com.eldevan.picc.module.HealthFile.HeartAndOhter;
import com.eldevan.picc.module.HealthFile.LiveHabit;
import com.eldevan.picc.module.HealthFile.MedicalHistory;
import com.eldevan.picc.module.HealthFile.PersonFile;
import com.eldevan.picc.module.login.MainLogin;

import java.util.Calendar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The home screen's health-record tab. */
@RunWith(RobolectricTestRunner.class)
public class HealthRecordTabTest
{
	@Rule
	public AppTestSupport app = new AppTestSupport();

	@Test
	public void recordTabShowsTheFirstFileAndSubmitsIt() throws Exception
	{
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity m = c.get();
		click(m, R.id.tab_record);
		assertEquals(View.VISIBLE, m.findViewById(R.id.LL_guideactivity).getVisibility());
		click(m, R.id.guideCreat);
		started(MainLogin.class);

		AppTestSupport.loginFreshUser();
		// Only the first record's id is kept; the tab and the "me" entry must both point at it,
		// not at the second.
		long id = saveRecord("刘备", "1", "19610101");
		saveRecord("关羽", "0", "19620202");
		// The activity is cycled back to the front so it reloads for the logged-in user; after
		// that the guide is hidden.
		c.pause().stop().restart().start().resume();
		settle();
		assertEquals(View.GONE, m.findViewById(R.id.LL_guideactivity).getVisibility());
		click(m, R.id.tab_me, R.id.me_Health_records);
		Intent fromMe = started(PersonFile.class);
		assertEquals(id, fromMe.getLongExtra("hadlRecordId", 0));
		// The "me" entry opens the file with isUse set to 3.
		assertEquals(3, fromMe.getIntExtra("isUse", 0));
		click(m, R.id.tab_record);
		assertEquals("刘备", text(m, R.id.personal_name));
		assertEquals("男", text(m, R.id.personal_sex));
		// Age is the current year minus the birth year 1961, so month and day of birth do not
		// change it.
		assertEquals("" + (Calendar.getInstance().get(Calendar.YEAR) - 1961), text(m, R.id.personnal_age));

		int[] rows = { R.id.personal_Allergy_history, R.id.personal_famliy_histroy, R.id.personal_befroe_histroy,
				R.id.personal_at_heart, R.id.personal_assess, R.id.personal_life };
		Class<?>[] screens = { AllergicHistory.class, FamilyDiseaseHistory.class, MedicalHistory.class, HeartAndOhter.class,
				AssessRecord.class, LiveHabit.class };
		// The rows and screens arrays are matched by index. Each row click must start its screen
		// with the record id as a string in the "name" extra.
		Intent section = null;
		for (int i = 0; i < rows.length; i++)
		{
			click(m, rows[i]);
			section = started(screens[i]);
			assertEquals("" + id, section.getStringExtra("name"));
		}
		// The loop ends on LiveHabit, so its intent is reused to build that screen with the same
		// record id.
		LiveHabit life = Robolectric.buildActivity(LiveHabit.class, section).setup().get();
		click(life, R.id.personal_drink_hot, R.id.personal_eat_time_no, R.id.personal_eat_use_time40, R.id.sleeping_nocycle,
				R.id.persoal_sleep_after, R.id.sleep_time_more10, R.id.quality_up_quick, R.id.Log_next);

		click(m, R.id.personfile_next);
		assertEquals("您已成功提交，将由专业医生3至5个工作日做出评估报告", toast());
		// After submitting, the record's status on the server is 2.
		assertEquals(2, get("/uc/hadlrecord/queryById?id=" + id).getJSONObject("entity").getInt("status"));
		assertAnswers(answers(id, false), 1, "2,", "2", "3", "5", "4", "4", "4");
	}
}

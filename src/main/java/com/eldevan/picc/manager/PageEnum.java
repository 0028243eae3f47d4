/*
 * Ties each app page to three things: a numeric value, a string resource id for its title, and the
 * class that implements the page. Callers look pages up by value through getPageByValue, which
 * scans values() in declaration order and returns the first match. Values are not sorted in
 * declaration order; for example, 21 comes after 550106020. The value and the class can be changed
 * through setters. Enum constants exist once per process, so any change is seen by every later
 * lookup. Several pages share one title resource, and MyHealthPlan backs two constants with
 * different values.
 */
package com.eldevan.picc.manager;

import com.eldevan.picc.R;
import com.eldevan.picc.module.HealthFile.AllergicHistory;
import com.eldevan.picc.module.HealthFile.AssessRecord;
import com.eldevan.picc.module.HealthFile.BasicInfo;
import com.eldevan.picc.module.HealthFile.FamilyDiseaseHistory;
import com.eldevan.picc.module.HealthFile.HealthGuide;
import com.eldevan.picc.module.HealthFile.HeartAndOhter;
import com.eldevan.picc.module.HealthFile.LiveHabit;
import com.eldevan.picc.module.HealthFile.MainHealtharchives;
import com.eldevan.picc.module.HealthFile.MedicalHistory;
import com.eldevan.picc.module.HealthFile.PersonFile;
import com.eldevan.picc.module.HealthManeger.HealthBuyActivity;
import com.eldevan.picc.module.HealthManeger.HealthCheckUpActivity;
import com.eldevan.picc.module.HealthManeger.HealthPayActivity;
import com.eldevan.picc.module.HealthManeger.HealthPayFailureActivity;
import com.eldevan.picc.module.HealthManeger.HealthPaySuccessActivity;
import com.eldevan.picc.module.HealthManeger.HealthPhysicalProjectActivity;
import com.eldevan.picc.module.HealthManeger.MainInstitutionsDetail;
import com.eldevan.picc.module.HealthManeger.MarkerActivity;
import com.eldevan.picc.module.HealthManeger.fragment.CheckUpDetailFragmentActivity;
import com.eldevan.picc.module.HealthPlan.LookTodayTask;
import com.eldevan.picc.module.HealthPlan.MyChannerlActivity;
import com.eldevan.picc.module.HealthPlan.MyHealthPlan;
import com.eldevan.picc.module.HealthPlan.PlanDetails;
import com.eldevan.picc.module.HealthTest.HealthStart;
import com.eldevan.picc.module.HealthTest.HealthTest;
import com.eldevan.picc.module.HealthTest.HealthTestResult;
import com.eldevan.picc.module.HealthTest.HealthtestOne;
import com.eldevan.picc.module.JPush.ServeJpush;
import com.eldevan.picc.module.JPush.SystemJpush;
import com.eldevan.picc.module.Physical.MyainActivity;
import com.eldevan.picc.module.Physical.PhysicalMain;
import com.eldevan.picc.module.ProduceIntro.InsuredPayFailureActivity;
import com.eldevan.picc.module.ProduceIntro.InsuredPaySuccessActivity;
import com.eldevan.picc.module.ProduceIntro.MainAlipay;
import com.eldevan.picc.module.ProduceIntro.MainWebViewActivity;
import com.eldevan.picc.module.ProduceIntro.ManagerPerson;
import com.eldevan.picc.module.ProduceIntro.MySafeguard;
import com.eldevan.picc.module.ProduceIntro.PersonInfor;
import com.eldevan.picc.module.ProduceIntro.ProduceIntro;
import com.eldevan.picc.module.ProduceIntro.ProduceIntroAct;
import com.eldevan.picc.module.ProduceIntro.SelectPersen;
import com.eldevan.picc.module.homePage.HealthGuideActivity;
import com.eldevan.picc.module.homePage.MainActivity;
import com.eldevan.picc.module.login.AboutMe;
import com.eldevan.picc.module.login.ChangePassword;
import com.eldevan.picc.module.login.MainLogin;
import com.eldevan.picc.module.login.MainPersonal;
import com.eldevan.picc.module.login.MainRegister;
import com.eldevan.picc.module.login.MesageReminder;
import com.eldevan.picc.module.login.MySetUp;
import com.eldevan.picc.module.login.SuggestBack;
import com.eldevan.picc.module.me.MyOrder.MainCancleOrderAct;
import com.eldevan.picc.module.me.MyOrder.MainInsuredDetai;
import com.eldevan.picc.module.me.MyOrder.MainOrderNoUseAct;
import com.eldevan.picc.module.me.MyOrder.MainOrderPreAboutAct;
import com.eldevan.picc.module.me.MyOrder.MainOrderShelves;
import com.eldevan.picc.module.me.MyOrder.MyOrderActivity;
import com.eldevan.picc.module.me.Mycollection.MyCollectionActivity;
import com.eldevan.picc.module.me.Mycollection.MyInsuredCollectionAct;
import com.eldevan.picc.module.me.Mymedical.MyMedicalOrderActivity;
import com.eldevan.picc.module.me.dietplan.MaiDietSearchActivity;
import com.eldevan.picc.module.me.dietplan.MainDietPlanAct;
import com.eldevan.picc.module.me.dietplan.MainDietPlanCkeckAct;
import com.eldevan.picc.module.me.dietplan.MainDietPlanDetailAct;
import com.eldevan.picc.module.me.myInsured.MyInsuredActivity;
import com.eldevan.picc.module.me.myInsured.fragment.MyInsuredDetail;
import com.eldevan.picc.module.regimen.DieseaseWKFrag.DiseaseDetailBaseActivity;
import com.eldevan.picc.module.regimen.DieseaseWKFrag.DiseaseSearchActivity;
import com.eldevan.picc.module.regimen.DieseaseWKFrag.MainBodyAndDepActivity;
import com.eldevan.picc.module.regimen.DieseaseWKFrag.MainFocusOnSortAct;
import com.eldevan.picc.module.regimen.DieseaseWKFrag.MainPosAndDepActivity;
import com.eldevan.picc.module.regimen.DieseaseWKFrag.SymptomDetailBaseActivity;
import com.eldevan.picc.module.regimen.DrugGuide.MainDrugDetail;
import com.eldevan.picc.module.regimen.DrugGuide.MainDrugGuideAct;
import com.eldevan.picc.module.regimen.DrugGuide.MainDrugListAct;
import com.eldevan.picc.module.regimen.fragment.MainHealthActicleDetail;
import com.eldevan.picc.module.regimen.fragment.RegimenFragmentActivity;
import com.eldevan.picc.module.ui.MainDevelopmemt;
import com.eldevan.picc.module.ui.MainLoadUrlWeb;
import com.eldevan.picc.module.ui.MainPrivateDoctors;
import com.eldevan.picc.module.ui.MainRecords;
import com.eldevan.picc.module.ui.MainRegimen;
import com.eldevan.picc.module.ui.MainWeightLoss;

/**
 * page flag
 */
public enum PageEnum {

	/** start app */
	StartAPP(0, 0, MainActivity.class),
	/** development */
	maindevelopment(9000, R.string.maindevelopment, MainDevelopmemt.class),
	/** doctors */
	mainprivateDoctors(1060, 0, MainPrivateDoctors.class),
	/** records */
	mainrecords(1070, 0, MainRecords.class),
	/** regimen */
	mainregimen(1080, 0, MainRegimen.class),
	/** weightLoss */
	mainweightloss(1090, 0, MainWeightLoss.class),
	/** my */
	MyPersonalCenter(50101, R.string.mypersonalCenter, MainPersonal.class),
	/** mesage remind */
	mesagereminder(2010, R.string.setingmessage, MesageReminder.class),
	/** change password */
	changepassword(2020, R.string.changepassword, ChangePassword.class),
	/** suggest back */
	suggestback(2030, R.string.suggestback, SuggestBack.class),
	/** about me */
	aboutme(2040, R.string.aboutme, AboutMe.class),
	/** setup */
	mysetup(2050, R.string.setup, MySetUp.class),
	/** login */
	mainlogin(5010102, R.string.mainlogin, MainLogin.class),
	/** rigister */
	mainregister(5010103, R.string.rigister, MainRegister.class),
	/** safeguard */
	mysafeguard(505501, R.string.mysafeguard, MySafeguard.class),
	/** produceintro */
	mainproduceIntro(500000, R.string.roduceIntro, ProduceIntro.class),
	/** alipay */
	alipay(505505, R.string.alipay, MainAlipay.class),
	/** select persen */
	selectperson(505515, R.string.selectperson, SelectPersen.class),
	/** person infor */
	personinfor(505525, R.string.personinfor, PersonInfor.class),
	/** managerperson */
	managerperson(505535, R.string.managerperson, ManagerPerson.class),
	/** mainWebViewActivity */
	mainWebViewActivity(505536, R.string.mainWebView, MainWebViewActivity.class),
	/** paysucces */
	InsuredPaySuccess(505537, R.string.paysucces, InsuredPaySuccessActivity.class),
	/** payfailure */
	InsuredPayfailure(505538, R.string.payfailures, InsuredPayFailureActivity.class),
	/** insuredlist */
	myinsuredlist(416001, R.string.myinsuredlist, MyInsuredActivity.class),
	/** health archives */
	mainHealtharchives(5005600, R.string.jiankangdangan, MainHealtharchives.class),
	/** basic info */
	basicinfo(5005700, R.string.basicinfo, BasicInfo.class),
	/** personfile */
	personfile(5005800, R.string.personfile, PersonFile.class),
	/** health guide activity */
	healthguideactivity(5007000, R.string.healthguide03, HealthGuideActivity.class),
	/** live habit */
	livehabit(5005900, R.string.livehabit, LiveHabit.class),
	/** allergichistory */
	allergichistory(5005950, R.string.allergichistory, AllergicHistory.class),
	/** family disease history */
	famliydiseahistory(5006000, R.string.famliydiseahistory, FamilyDiseaseHistory.class),
	/** medical history */
	medicahistroy(5006500, R.string.medicahistroy, MedicalHistory.class),
	/** heartandother */
	heartandother(5006601, R.string.heartandother, HeartAndOhter.class),
	/** assess record */
	assessrecord(5006700, R.string.assessrecord, AssessRecord.class),
	/** my order activity */
	myOrderActivity(417001, R.string.myOrderActivity, MyOrderActivity.class),
	/** healthguide */
	healthguide(5006800, R.string.healthguide03, HealthGuide.class),
	/** Health checkup */
	HealthCheckUp(902, R.string.health_checkup, HealthCheckUpActivity.class),
	/**
	 * Value 903 follows HealthCheckUp's 902. The health-checkup pages use small values from 902 to
	 * 909, and 907 is not used.
	 */
	CheckUpDetailFragment(903, R.string.health_checkup_detail, 
			CheckUpDetailFragmentActivity.class),
	/** health_physical_project */
	HealthPhysicalProject(904, R.string.health_physical_project, HealthPhysicalProjectActivity.class),
	/** health_buy */
	HealthBuy(905, R.string.health_buy, HealthBuyActivity.class),
	/** health_pay */
	HealthPay(906, R.string.health_pay, HealthPayActivity.class),
	/** health_pay_success*/
	HealthPaySuccess(908, R.string.health_pay_success, HealthPaySuccessActivity.class),
	/** health_pay_failure */
	HealthPayfailure(909, R.string.health_pay_failure, HealthPayFailureActivity.class),
	/** Health MainInstitutionsDetail */
	MainInstitutionsDetail(90301, R.string.health_physical_institutions,
			MainInstitutionsDetail.class),
	/** Health overlayACTIVITY */
	overlayACTIVITY(90302, R.string.health_institutions_map,
			MarkerActivity.class),
	/** MainOrderNoUseAct */
	MainOrderNoUseAct(40302, R.string.health_institutions_map,
			MainOrderNoUseAct.class),
	/** MainOrderShelves */
	MainOrderShelves(40305, R.string.health_institutions_map,
			MainOrderShelves.class),
	/** MainCancleOrder */
	MainCancleOrderAct(40303, R.string.health_institutions_map,
			MainCancleOrderAct.class),
	/** MainOrderPreAbout */
	MainOrderPreAboutAct(40304, R.string.health_institutions_map,
			MainOrderPreAboutAct.class),
	/** mycollectlist */
	maincollectlist(417002, R.string.main_collect_list,
			MyCollectionActivity.class),
	/** maincolleact */
	maincolleact(417003, R.string.main_collect_list,
			MyInsuredCollectionAct.class),
	/** maininsureddetail */
	maininsureddetail(48010101, R.string.no_tittle,
			MainInsuredDetai.class),			
	/** myinsureddetail */
	myinsureddetail(48010102, R.string.myinsureddetail,
			MyInsuredDetail.class),
	/** myMedicalOrderActivity */
	myMedicalOrderActivity(48010103, R.string.myMedicalOrderActivity,
				MyMedicalOrderActivity.class),
	/**
	 * Uses the app_name string as its title, as does healthacicledetail below.
	 */
	mainloadurl(48010104, R.string.app_name,
				MainLoadUrlWeb.class),
	/**
	 * Starts a run of values in the 48010xxx range. After 48010105, the values step by 100 from
	 * 48010200 to 48010600.
	 */
	mychannerlactivity(48010105, R.string.healthplant,
				MyChannerlActivity.class),
	/**
	 * The same class is also mapped by myactivity, so getPageByValue(48010200) and
	 * getPageByValue(48010600) both yield MyHealthPlan.class. Their constants and values differ.
	 */
	myhealthplan(48010200, R.string.healthplant,
						MyHealthPlan.class),
	/**
	 * Value 48010300, titled plandetails, mapped to PlanDetails.
	 */
	plandetails(48010300, R.string.plandetails,
							PlanDetails.class),
	/**
	 * Value 48010400, titled systemjpush, mapped to SystemJpush.
	 */
	systemjpush(48010400, R.string.systemjpush,
								SystemJpush.class),
	/**
	 * Value 48010500, titled servejpush. The title is reused by myactivity on the next constant.
	 */
	servejpush(48010500, R.string.servejpush,
								ServeJpush.class),	
	/**
	 * Shares its class with myhealthplan and its title with servejpush. Only its value, 48010600,
	 * sets it apart in a lookup.
	 */
	myactivity(48010600, R.string.servejpush,
							MyHealthPlan.class),	
	/** Regimen avt */
	Regimenavt(550101, R.string.regimenact, RegimenFragmentActivity.class),				
	/**
	 * Value 3301002, titled app_name, mapped to MainHealthActicleDetail.
	 */
	healthacicledetail(3301002, R.string.app_name, MainHealthActicleDetail.class),
	/**
	 * Shares the diet100 title with BobyAndDis, whose value is 40.
	 */
	PosAndDep(540101001, R.string.diet100, MainPosAndDepActivity.class),
	/**
	 * This and the next four constants share the looktodaytask title. Their values differ, so
	 * getPageByValue tells them apart: 550106010, 550107020, 550108020, 550109020 and 550111020.
	 */
	healthtest(550106010, R.string.looktodaytask, HealthTest.class),										
	/**
	 * Value 550107020, mapped to LookTodayTask.
	 */
	looktodaytask(550107020, R.string.looktodaytask, LookTodayTask.class),
	/**
	 * Value 550108020, mapped to HealthStart.
	 */
	healthstart(550108020, R.string.looktodaytask, HealthStart.class),
	/**
	 * Value 550109020, mapped to HealthtestOne.
	 */
	healthtestone(550109020, R.string.looktodaytask, HealthtestOne.class),
	/**
	 * Value 550111020, mapped to HealthTestResult.
	 */
	healthtestresult(550111020, R.string.looktodaytask, HealthTestResult.class),
	/**
	 * Title 0, like StartAPP and the mainprivateDoctors to mainweightloss group. No generated R
	 * resource id is 0.
	 */
	guangzhdu(550106020, 0, MainFocusOnSortAct.class),
	/** DiseaseDetailBase */
	DiseaseDetailBase(21, R.string.no_tittle, DiseaseDetailBaseActivity.class),
	/** SymptomDetailBase */
	SymptomDetailBase(39, R.string.no_tittle, SymptomDetailBaseActivity.class),
	/** BobyAndDis */
	BobyAndDis(40, R.string.diet100, MainBodyAndDepActivity.class),
	/** diseasesearch */
	diseasesearch(41, R.string.no_tittle, DiseaseSearchActivity.class),
	/** physicalmain*/
	physicalmain(50, R.string.physicalmain, PhysicalMain.class),
	/** myainadctivity*/
	myainadctivity(52, R.string.physicalmain, MyainActivity.class),
	/** druglist*/
	druglist(42, R.string.no_tittle, MainDrugListAct.class),
	/** drugDetail*/
	drugdetail(43, R.string.no_tittle, MainDrugDetail.class),
	/** DrugGuideAct*/
	DrugGuideAct(44, R.string.no_tittle, MainDrugGuideAct.class),
	/** dietplan*/
	dietplan(550106001, R.string.dietplan, MainDietPlanAct.class),
	/** dietplanckeck*/
	dietplanckeck(550106002, R.string.dietplan, MainDietPlanCkeckAct.class),
	/** produceIntroact*/
	produceIntroact(550106100, R.string.proinro, ProduceIntroAct.class),
	/** dietsearch*/
	dietsearch(550106101, R.string.no_tittle, MaiDietSearchActivity.class),
	/** dietplandetail*/
	dietplandetail(550106102, R.string.no_tittle, MainDietPlanDetailAct.class);
	/** Value of page */
	private int value = 0;
	/** Title of page */
	private int title = 0;
	/** page object class */
	private Class clz = null;

	/**
	 * initialize -- the class set
	 */
	private PageEnum(int value, int title, Class clz) {
		// An enum constructor runs once for each constant when the enum is first loaded. After
		// that, only the setters change these fields.
		this.value = value;
		this.title = title;
		this.clz = clz;
	}

	/**
	 * Linear scan over every constant. For example, getPageByValue(903) returns
	 * CheckUpDetailFragment. getPageByValue(1) returns null because no constant has value 1, so
	 * callers must handle null. If setValue gives two constants the same value, the one declared
	 * first wins.
	 */
	public static PageEnum getPageByValue(int value) {
		for (PageEnum pe : PageEnum.values()) {
			if (pe.getValue() == value) {
				return pe;
			}
		}
		return null;
	}

	/**
	 * Returns the class set at construction or by the most recent setClz.
	 */
	public Class getClz() {
		return clz;
	}

	/**
	 * Returns the string resource id given at construction, or 0 for pages declared without a
	 * title.
	 */
	public int getTitle() {
		return title;
	}

	/**
	 * Returns the value used by getPageByValue. A setValue call changes what that lookup matches.
	 */
	public int getValue() {
		return value;
	}

	/**
	 * Changes the class for every later user of this constant in the process.
	 */
	public void setClz(Class clz) {
		this.clz = clz;
	}

	/**
	 * Changing a value can make a constant unreachable by its old number. It can also shadow a
	 * later constant that has the same number, because getPageByValue returns the first match.
	 */
	public void setValue(int value) {
		this.value = value;
	}

}

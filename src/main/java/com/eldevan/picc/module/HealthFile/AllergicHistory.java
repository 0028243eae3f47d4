/*
 * Lets the user mark drug allergies and other allergens by toggling buttons, add free text, and
 * stores the result per person in SharedPreferences. onInitUI opens two preference files named
 * after the intent's name, calls initData to restore earlier choices, then attaches the toggle
 * listeners. Each toggle keeps a button's tag, its background and its place in allergyList or
 * otherList in step. putSharePerferce turns the selected buttons back into comma-terminated
 * numeric codes and commits them. Both the back key and the save button call it before finishing
 * and, when isFrom is set, starting the person file page again. selectfileUI restores the same
 * selection state from HealthManager lists, using the same code numbers.
 */
package com.eldevan.picc.module.HealthFile;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import app.health.HealthManager;
import app.health.StatisticsManager;

import com.eldevan.picc.Config.Statistical;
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

//过敏史
@InjectView(R.layout.allergic_history_layout)
public class AllergicHistory extends BaseControl {
    @InjectView(R.id.btnback)
    private LinearLayout btnback;
    /**
     * Save button; its listener in onInitUI stores the selections, then leaves the screen the same
     * way the back key does.
     */
    @InjectView(R.id.Allergy_next)
    private Button Allergy_next;
    /**
     * The seven drug buttons share one toggle scheme. Tag "2" with background img103 means
     * selected and the button is in allergyList; tag "1" with img102 means not selected. Their
     * stored codes run 1 to 7 in the order declared here, penicillin 1 through cephalosporin 7.
     */
    @InjectView(R.id.drug_penicillin)
    Button drug_penicillin;//青霉素
    @InjectView(R.id.drug_aspirin)
    Button drug_aspirin;//阿司匹林
    @InjectView(R.id.drug_sulfanilamide)
    Button drug_sulfanilamide;//磺胺
    @InjectView(R.id.drug_streptomycin)
    Button drug_streptomycin;//链霉素
    @InjectView(R.id.drug_procaine)
    Button drug_procaine;//普鲁卡因
    @InjectView(R.id.drug_tetanus)
    Button drug_tetanus;//破伤风抗毒素
    @InjectView(R.id.drug_cephalosporin)
    Button drug_cephalosporin;//头孢类抗生素
    /**
     * The eight allergen buttons use the same tag scheme with otherList, and their codes run 1 to
     * 8 from peanut to cereal in declaration order.
     */
    @InjectView(R.id.other_peanut)
    Button other_peanut;//花生
    @InjectView(R.id.other_milk)
    Button other_milk;//牛奶
    @InjectView(R.id.other_mango)
    Button other_mango;//芒果
    @InjectView(R.id.other_pollen)
    Button other_pollen;//花粉
    @InjectView(R.id.other_seafood)
    Button other_seafood;//海鲜
    @InjectView(R.id.other_oil)
    Button other_oil;//油漆
    @InjectView(R.id.other_egg)
    Button other_egg;//鸡蛋
    @InjectView(R.id.other_cereal)
    Button other_cereal;//谷物
    /**
     * Free text; it is read and trimmed only at save time and stored under comment21 in the
     * medical preference file.
     */
    @InjectView(R.id.allergic_ed)
    private EditText allergic_ed;//填写过敏史

    /**
     * Drug buttons currently selected, in the order they were restored or clicked;
     * putSharePerferce writes codes in this order, not in code order.
     */
    ArrayList allergyList = new ArrayList();  //使用过药品的集合
    /**
     * Allergen buttons currently selected, kept in the same way as allergyList.
     */
    ArrayList otherList = new ArrayList();  //过敏原的集合
    /**
     * Person name from the intent; it forms both preference file names and is passed back to the
     * person file page.
     */
    String name;//个人资料的名字
    /**
     * Scratch list of drug codes, cleared and rebuilt on each putSharePerferce call; it holds no
     * state between calls.
     */
    List listItem11 = new LinkedList<>();//药物
    List listItem12 = new LinkedList<>();//过敏源
    /**
     * Editor for file Information_<name>B, which holds item21 and item22; basicPrefs reads the
     * same file.
     */
    SharedPreferences.Editor basicEditor;//基本信息
    /**
     * Editor for file Information_<name>M, which holds comment21; medicalPrefs reads the same
     * file.
     */
    SharedPreferences.Editor medicalEditor;//医疗信息
    SharedPreferences basicPrefs;
    SharedPreferences medicalPrefs;
    /**
     * Comma-terminated drug code string. Selecting penicillin and then streptomycin gives "1,4,";
     * with no selection it stays the empty string.
     */
    String item21 = "";//药物
    String item22 = "";//过敏源
    /**
     * Free text last loaded or saved; initData fills it from preferences, putSharePerferce from
     * the text box.
     */
    String comment21 = "";//输入框
    /**
     * From the isFrom extra, default false. When false, leaving only finishes with a slide; when
     * true, the person file page is started again.
     */
    boolean isFrom;
    /**
     * From the position extra, default 0; only the non-mode-3 navigation passes it on.
     */
    int position;
    /**
     * Card entries read by selectfileUI; type 8 entries carry drug codes and type 9 entries carry
     * allergen codes, both comma separated.
     */
    List healthfileist;//健康档案
    /**
     * Entries scanned by selectfileUI; a type 2 entry whose comment is not the literal text "null"
     * fills the text box.
     */
    List healthfileCommentist;//健康档案
    /**
     * From the hadlRecordId extra, default 0; only the value 3 picks the alternate navigation in
     * onBackPressed and the save handler.
     */
    int isUse;//使用情况
    S_healthFile myHealthfil;//健康档案
    /**
     * Health records; in mode 3 the back key reopens the person file with the first record's name,
     * so get(0) needs at least one record there.
     */
    ArrayList healthfileList;
    long id;

    //过敏史点击事件
    public void allergyListener() {
        // Each drug button gets its own listener with the same body: a click flips it between
        // selected and not selected and updates allergyList to match. Only a tag of exactly "1"
        // counts as not selected, so any other tag value is treated as selected and the first
        // click turns it off.
        drug_penicillin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every option click, and a click on the text box, reports this same event id and
                // key; only the save button reports a different pair.
                StatisticsManager.getInstance().trackClick(Statistical.STATISTICAL_MODULE.getValue(), 262159, "click_gmsxx");
                // Selected now: deselect it and drop it from allergyList. remove takes out one
                // occurrence, so a button that was added twice stays in the list once.
                if (!drug_penicillin.getTag().equals("1")) {
                    drug_penicillin.setBackgroundResource(R.drawable.img102);
                    drug_penicillin.setTag("1");
                    allergyList.remove(drug_penicillin);
                } else {
                    // Not selected now: select it and append it, so the list order follows click
                    // order and decides the saved code order.
                    drug_penicillin.setBackgroundResource(R.drawable.img103);
                    drug_penicillin.setTag("2");
                    allergyList.add(drug_penicillin);
                }
            }
        });
        // Same toggle for aspirin, code 2.
        drug_aspirin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsManager.getInstance().trackClick(Statistical.STATISTICAL_MODULE.getValue(), 262159, "click_gmsxx");
                if (!drug_aspirin.getTag().equals("1")) {
                    drug_aspirin.setBackgroundResource(R.drawable.img102);
                    drug_aspirin.setTag("1");
                    allergyList.remove(drug_aspirin);
                } else {
                    drug_aspirin.setBackgroundResource(R.drawable.img103);
                    drug_aspirin.setTag("2");
                    allergyList.add(drug_aspirin);
                }
            }
        });
        // Same toggle for sulfanilamide, code 3.
        drug_sulfanilamide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsManager.getInstance().trackClick(Statistical.STATISTICAL_MODULE.getValue(), 262159, "click_gmsxx");
                if (!drug_sulfanilamide.getTag().equals("1")) {
                    drug_sulfanilamide.setBackgroundResource(R.drawable.img102);
                    drug_sulfanilamide.setTag("1");
                    allergyList.remove(drug_sulfanilamide);
                } else {
                    drug_sulfanilamide.setBackgroundResource(R.drawable.img103);
                    drug_sulfanilamide.setTag("2");
                    allergyList.add(drug_sulfanilamide);
                }
            }
        });
        // Same toggle for streptomycin, code 4.
        drug_streptomycin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsManager.getInstance().trackClick(Statistical.STATISTICAL_MODULE.getValue(), 262159, "click_gmsxx");
                if (!drug_streptomycin.getTag().equals("1")) {
                    drug_streptomycin.setBackgroundResource(R.drawable.img102);
                    drug_streptomycin.setTag("1");
                    allergyList.remove(drug_streptomycin);
                } else {
                    drug_streptomycin.setBackgroundResource(R.drawable.img103);
                    drug_streptomycin.setTag("2");
                    allergyList.add(drug_streptomycin);
                }
            }
        });
        // Same toggle for procaine, code 5.
        drug_procaine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsManager.getInstance().trackClick(Statistical.STATISTICAL_MODULE.getValue(), 262159, "click_gmsxx");
                if (!drug_procaine.getTag().equals("1")) {
                    drug_procaine.setBackgroundResource(R.drawable.img102);
                    drug_procaine.setTag("1");
                    allergyList.remove(drug_procaine);
                } else {
                    drug_procaine.setBackgroundResource(R.drawable.img103);
                    drug_procaine.setTag("2");
                    allergyList.add(drug_procaine);
                }
            }
        });
        // Same toggle for tetanus antitoxin, code 6.
        drug_tetanus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsManager.getInstance().trackClick(Statistical.STATISTICAL_MODULE.getValue(), 262159, "click_gmsxx");
                if (!drug_tetanus.getTag().equals("1")) {
                    drug_tetanus.setBackgroundResource(R.drawable.img102);
                    drug_tetanus.setTag("1");
                    allergyList.remove(drug_tetanus);
                } else {
                    drug_tetanus.setBackgroundResource(R.drawable.img103);
                    drug_tetanus.setTag("2");
                    allergyList.add(drug_tetanus);
                }
            }
        });
        // Same toggle for cephalosporin, code 7.
        drug_cephalosporin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsManager.getInstance().trackClick(Statistical.STATISTICAL_MODULE.getValue(), 262159, "click_gmsxx");
                if (!drug_cephalosporin.getTag().equals("1")) {
                    drug_cephalosporin.setBackgroundResource(R.drawable.img102);
                    drug_cephalosporin.setTag("1");
                    allergyList.remove(drug_cephalosporin);
                } else {
                    drug_cephalosporin.setBackgroundResource(R.drawable.img103);
                    drug_cephalosporin.setTag("2");
                    allergyList.add(drug_cephalosporin);
                }
            }
        });
    }

    //初始化设置数据
    public void initData() {
        // Clears both lists so that the restored selection is rebuilt from the preferences alone.
        // Button tags and backgrounds are not reset here; only the buttons for restored codes are
        // changed.
        allergyList.clear();
        otherList.clear();
        //医疗信息
        Map<String, ?> dataMap = medicalPrefs.getAll();
        // Only key comment21 is used from the medical file; its text fills the box.
        for (String key : dataMap.keySet()) {
            if (key.equals("comment21")) {
                comment21 = (String) dataMap.get(key);
                allergic_ed.setText(comment21);
                // Puts the cursor after the last character of the restored text.
                allergic_ed.setSelection(comment21.length());
            }
        }
        //基本信息
        Map<String, ?> dataMapBasic = basicPrefs.getAll();
        // Key item21 holds drug codes and item22 holds allergen codes, both written by
        // putSharePerferce as numbers each followed by a comma.
        for (String key : dataMapBasic.keySet()) {
            if (key.startsWith("item")) {
                if (key.equals("item21")) {
                    // split drops the trailing empty piece, so "1,4," gives ["1","4"]. An empty
                    // stored string gives one empty piece that matches no code, so nothing is
                    // selected. A code repeated in the string adds its button twice.
                    String[] array1 = ((String) dataMapBasic.get(key)).split(",");
                    for (int i = 0; i < array1.length; i++) {
                        // Each piece is tested against every code. A match selects the button the
                        // same way a click would: tag "2", background img103 and a list entry.
                        if (array1[i].equals("1")) {
                            drug_penicillin.setBackgroundResource(R.drawable.img103);
                            allergyList.add(drug_penicillin);
                            drug_penicillin.setTag("2");
                        }
                        if (array1[i].equals("2")) {
                            drug_aspirin.setBackgroundResource(R.drawable.img103);
                            allergyList.add(drug_aspirin);
                            drug_aspirin.setTag("2");
                        }
                        if (array1[i].equals("3")) {
                            drug_sulfanilamide.setBackgroundResource(R.drawable.img103);
                            allergyList.add(drug_sulfanilamide);
                            drug_sulfanilamide.setTag("2");
                        }
                        if (array1[i].equals("4")) {
                            drug_streptomycin.setBackgroundResource(R.drawable.img103);
                            allergyList.add(drug_streptomycin);
                            drug_streptomycin.setTag("2");
                        }
                        if (array1[i].equals("5")) {
                            drug_procaine.setBackgroundResource(R.drawable.img103);
                            allergyList.add(drug_procaine);
                            drug_procaine.setTag("2");
                        }
                        if (array1[i].equals("6")) {
                            drug_tetanus.setBackgroundResource(R.drawable.img103);
                            allergyList.add(drug_tetanus);
                            drug_tetanus.setTag("2");
                        }
                        if (array1[i].equals("7")) {
                            drug_cephalosporin.setBackgroundResource(R.drawable.img103);
                            allergyList.add(drug_cephalosporin);
                            drug_cephalosporin.setTag("2");
                        }
                    }
                }
                // Allergen codes 1 to 8 map to peanut, milk, mango, pollen, seafood, paint, egg
                // and cereal, in the same order as in putSharePerferce.
                if (key.equals("item22")) {
                    String[] array1 = ((String) dataMapBasic.get(key)).split(",");
                    for (int i = 0; i < array1.length; i++) {
                        if (array1[i].equals("1")) {
                            other_peanut.setBackgroundResource(R.drawable.img103);
                            otherList.add(other_peanut);
                            other_peanut.setTag("2");
                        }
                        if (array1[i].equals("2")) {
                            other_milk.setBackgroundResource(R.drawable.img103);
                            otherList.add(other_milk);
                            other_milk.setTag("2");
                        }
                        if (array1[i].equals("3")) {
                            other_mango.setBackgroundResource(R.drawable.img103);
                            otherList.add(other_mango);
                            other_mango.setTag("2");
                        }
                        if (array1[i].equals("4")) {
                            other_pollen.setBackgroundResource(R.drawable.img103);
                            otherList.add(other_pollen);
                            other_pollen.setTag("2");
                        }
                        if (array1[i].equals("5")) {
                            other_seafood.setBackgroundResource(R.drawable.img103);
                            otherList.add(other_seafood);
                            other_seafood.setTag("2");
                        }
                        if (array1[i].equals("6")) {
                            other_oil.setBackgroundResource(R.drawable.img103);
                            otherList.add(other_oil);
                            other_oil.setTag("2");
                        }
                        if (array1[i].equals("7")) {
                            other_egg.setBackgroundResource(R.drawable.img103);
                            otherList.add(other_egg);
                            other_egg.setTag("2");
                        }
                        if (array1[i].equals("8")) {
                            other_cereal.setBackgroundResource(R.drawable.img103);
                            otherList.add(other_cereal);
                            other_cereal.setTag("2");
                        }
                    }
                }
            }
        }
        for (String key : medicalPrefs.getAll().keySet()) {
        }
    }

    /**
     * Calls super first, then saves, so every back press commits the current selection. Navigation
     * then follows the same three cases as the save button, apart from the mode 3 differences
     * noted there.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The save runs before finish so the preferences are committed before any person file page
        // is started.
        putSharePerferce();
        finish();
        // Not opened with isFrom: no page is started, only the slide-back animation runs.
        if (!isFrom) {
            ActivityTransition.getInstance(this).slideFromLeft();
        } else {
            // Mode 3 starts the person file page with the first health record's name, position 0,
            // false and 3.
            if (isUse == 3) {
                PageNavigator.startPageWithNameNew(AllergicHistory.this,
                        PageEnum.personfile,
                        ((S_healthFile) healthfileList.get(0)).name,
                        0,
                        false,
                        3);
            } else {
                // Any other mode finishes the open PersonFile activity, then starts a new one with
                // this screen's name, its position and the final argument 30.
                AppManager.getAppManager().finishActivity(PersonFile.class);
                PageNavigator.startPageWithNameNew(AllergicHistory.this,
                        PageEnum.personfile,
                        name,
                        position,
                        false, 30);
            }
        }
    }

    /**
     * Left empty; all listeners are attached in onInitUI.
     */
    @Override
    protected void onInitEvent() {

    }

    /**
     * Order matters here: both preference objects must be assigned before initData reads them, and
     * initData sets tags and lists before any listener can read them.
     */
    @Override
    protected void onInitUI() {
        //使用健康档案
        healthfileList=HealthManager.getInstance().getHealthRecords();
        // Fetched once here; selectfileUI and the mode 3 back navigation read these lists later.
        healthfileist = HealthManager.getInstance().getCardList();
        healthfileCommentist = HealthManager.getInstance().getBannerList();
        myHealthfil = HealthManager.getInstance().getHealthFile();

        Intent intent = this.getIntent();
        // The record id extra is kept only to choose the navigation mode; 3 is the only value
        // tested.
        isUse = intent.getIntExtra("hadlRecordId", 0);
        name = intent.getStringExtra("name");
        position = intent.getIntExtra("position", 0);
        // For name abc the files are Information_abcB and Information_abcM. A missing name extra
        // is concatenated as "null", giving Information_nullB.
        String ss_basic = "Information_" + name + "B";//基本信息数据
        String s_medical = "Information_" + name + "M";//医疗信息数据
        // The editor and the prefs object come from the same file name and MODE_PRIVATE, so what
        // putSharePerferce commits is what initData reads next time.
        basicEditor = this.getSharedPreferences(ss_basic, MODE_PRIVATE).edit();
        isFrom = intent.getBooleanExtra("isFrom", false);
        basicPrefs = getSharedPreferences(ss_basic, MODE_PRIVATE);
        medicalEditor = this.getSharedPreferences(s_medical, MODE_PRIVATE).edit();
        medicalPrefs = this.getSharedPreferences(s_medical, MODE_PRIVATE);
        initData();
        allergyListener();
        otherListener();
        // A click on the text box only reports the event; the typed text is read when the screen
        // saves.
        allergic_ed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsManager.getInstance().trackClick(Statistical.STATISTICAL_MODULE.getValue(), 262159, "click_gmsxx");

            }
        });
        //保存按钮点击事件
        Allergy_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The save click reports its own event id and key, separate from the option
                // clicks.
                StatisticsManager.getInstance().trackClick(Statistical.STATISTICAL_MODULE.getValue(), 262160, "click_gmsbc");

                String value = null;
                for (int i = 0; i < allergyList.size(); i++) {
                    value += ((Button) allergyList.get(i)).getText().toString();
                }
                for (int i = 0; i < otherList.size(); i++) {
                    value += ((Button) otherList.get(i)).getText().toString();
                }
                // Saves before finish; putSharePerferce also finishes any open PersonFile
                // activity.
                putSharePerferce();
                finish();
                // Same three-way navigation as onBackPressed, driven by isFrom and isUse.
                if (!isFrom) {
                    ActivityTransition.getInstance(AllergicHistory.this).slideFromLeft();
                } else {
                    if (isUse == 3) {
                        // In mode 3, save differs from back in two ways. It passes 111 as the
                        // iffresh extra, and this screen's name rather than the first record's
                        // name.
                        PageNavigator.startPageWithNameNewFull(AllergicHistory.this, PageEnum.personfile,
                                name, 0,
                                false, 3,
                                111);
                    } else {
                        // Non-mode-3 save matches the back key: finish PersonFile, then start it
                        // again with name and position.
                        AppManager.getAppManager().finishActivity(PersonFile.class);
                        PageNavigator.startPageWithNameNew(AllergicHistory.this, PageEnum.personfile,
                                name, position,
                                false, 30);
                    }
                }
            }
        });
    }

    /**
     * Ends the page timing that onResume starts; both calls must use the same page name gms.
     */
    @Override
    public void onPause() {
        super.onPause();
        //友盟统计
        MobclickAgent.onPageEnd("gms");
    }

    @Override
    protected void onRequest() {

    }

    /**
     * Starts the page timing under gms each time the screen comes to the front; onPause ends it.
     */
    @Override
    public void onResume() {
        super.onResume();
        //友盟统计
        MobclickAgent.onPageStart("gms");
    }

    /**
     * Attaches the allergen toggles. They behave like the drug toggles in allergyListener but
     * update otherList; putSharePerferce maps them to codes 1 to 8.
     */
    public void otherListener() {
        other_peanut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsManager.getInstance().trackClick(Statistical.STATISTICAL_MODULE.getValue(), 262159, "click_gmsxx");
                // Tag not "1" means selected: deselect it and remove one occurrence from
                // otherList.
                if (!other_peanut.getTag().equals("1")) {
                    other_peanut.setBackgroundResource(R.drawable.img102);
                    other_peanut.setTag("1");
                    otherList.remove(other_peanut);
                } else {
                    // Tag "1" means not selected: select it and append it, so the allergen code
                    // order follows click order.
                    other_peanut.setBackgroundResource(R.drawable.img103);
                    other_peanut.setTag("2");
                    otherList.add(other_peanut);
                }
            }
        });
        // Same toggle for milk, code 2.
        other_milk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsManager.getInstance().trackClick(Statistical.STATISTICAL_MODULE.getValue(), 262159, "click_gmsxx");
                if (!other_milk.getTag().equals("1")) {
                    other_milk.setBackgroundResource(R.drawable.img102);
                    other_milk.setTag("1");
                    otherList.remove(other_milk);
                } else {
                    other_milk.setBackgroundResource(R.drawable.img103);
                    other_milk.setTag("2");
                    otherList.add(other_milk);
                }
            }
        });
        // Same toggle for mango, code 3.
        other_mango.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsManager.getInstance().trackClick(Statistical.STATISTICAL_MODULE.getValue(), 262159, "click_gmsxx");
                if (!other_mango.getTag().equals("1")) {
                    other_mango.setBackgroundResource(R.drawable.img102);
                    other_mango.setTag("1");
                    otherList.remove(other_mango);
                } else {
                    other_mango.setBackgroundResource(R.drawable.img103);
                    other_mango.setTag("2");
                    otherList.add(other_mango);
                }
            }
        });
        // Same toggle for pollen, code 4.
        other_pollen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsManager.getInstance().trackClick(Statistical.STATISTICAL_MODULE.getValue(), 262159, "click_gmsxx");
                if (!other_pollen.getTag().equals("1")) {
                    other_pollen.setBackgroundResource(R.drawable.img102);
                    other_pollen.setTag("1");
                    otherList.remove(other_pollen);
                } else {
                    other_pollen.setBackgroundResource(R.drawable.img103);
                    other_pollen.setTag("2");
                    otherList.add(other_pollen);
                }
            }
        });
        // Same toggle for seafood, code 5.
        other_seafood.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsManager.getInstance().trackClick(Statistical.STATISTICAL_MODULE.getValue(), 262159, "click_gmsxx");
                if (!other_seafood.getTag().equals("1")) {
                    other_seafood.setBackgroundResource(R.drawable.img102);
                    other_seafood.setTag("1");
                    otherList.remove(other_seafood);
                } else {
                    other_seafood.setBackgroundResource(R.drawable.img103);
                    other_seafood.setTag("2");
                    otherList.add(other_seafood);
                }
            }
        });
        // Same toggle for paint, code 6.
        other_oil.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsManager.getInstance().trackClick(Statistical.STATISTICAL_MODULE.getValue(), 262159, "click_gmsxx");
                if (!other_oil.getTag().equals("1")) {
                    other_oil.setBackgroundResource(R.drawable.img102);
                    other_oil.setTag("1");
                    otherList.remove(other_oil);
                } else {
                    other_oil.setBackgroundResource(R.drawable.img103);
                    other_oil.setTag("2");
                    otherList.add(other_oil);
                }
            }
        });
        // Same toggle for egg, code 7.
        other_egg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsManager.getInstance().trackClick(Statistical.STATISTICAL_MODULE.getValue(), 262159, "click_gmsxx");
                if (!other_egg.getTag().equals("1")) {
                    other_egg.setBackgroundResource(R.drawable.img102);
                    other_egg.setTag("1");
                    otherList.remove(other_egg);
                } else {
                    other_egg.setBackgroundResource(R.drawable.img103);
                    other_egg.setTag("2");
                    otherList.add(other_egg);
                }
            }
        });
        // Same toggle for cereal, code 8.
        other_cereal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsManager.getInstance().trackClick(Statistical.STATISTICAL_MODULE.getValue(), 262159, "click_gmsxx");
                if (!other_cereal.getTag().equals("1")) {
                    other_cereal.setBackgroundResource(R.drawable.img102);
                    other_cereal.setTag("1");
                    otherList.remove(other_cereal);
                } else {
                    other_cereal.setBackgroundResource(R.drawable.img103);
                    other_cereal.setTag("2");
                    otherList.add(other_cereal);
                }
            }
        });
    }

    //将过敏史内容填入share
    public void putSharePerferce() {
        // Rebuilds both code strings from scratch on every call, so a deselected button disappears
        // from storage the next time this runs.
        listItem11.clear();
        listItem12.clear();
        item21 = "";
        item22 = "";
        if (allergyList.size() != 0) {
            for (int i = 0; i < allergyList.size(); i++) {
                // The code comes from the trimmed button label, not from which field the button
                // is, so a label that matches none of these strings is not stored. For example,
                // selecting aspirin and then penicillin gives listItem11 ["2","1"] and item21
                // "2,1,".
                if (((Button) allergyList.get(i)).getText().toString().trim().equals("青霉素")) {
                    listItem11.add("1");
                }
                if (((Button) allergyList.get(i)).getText().toString().trim().equals("阿司匹林")) {
                    listItem11.add("2");
                }
                if (((Button) allergyList.get(i)).getText().toString().trim().equals("磺胺")) {
                    listItem11.add("3");
                }
                if (((Button) allergyList.get(i)).getText().toString().trim().equals("链霉素")) {
                    listItem11.add("4");
                }
                if (((Button) allergyList.get(i)).getText().toString().trim().equals("普鲁卡因")) {
                    listItem11.add("5");
                }
                if (((Button) allergyList.get(i)).getText().toString().trim().equals("破伤风抗毒素")) {
                    listItem11.add("6");
                }
                if (((Button) allergyList.get(i)).getText().toString().trim().equals("头孢类抗生素")) {
                    listItem11.add("7");
                }
            }
            // Every code is followed by a comma, including the last one; initData relies on split
            // dropping that trailing empty piece.
            if (listItem11.size() != 0) {
                if (listItem11.size() != 0) {
                    Iterator it = listItem11.iterator();
                    while (it.hasNext()) {
                        item21 += it.next() + ",";
                    }
                }
            }
        }
        // Allergen labels map to codes 1 to 8 in the same order initData and selectfileUI decode
        // them.
        if (otherList.size() != 0) {
            for (int i = 0; i < otherList.size(); i++) {
                if (((Button) otherList.get(i)).getText().toString().trim().equals("花生")) {
                    listItem12.add("1");
                }
                if (((Button) otherList.get(i)).getText().toString().trim().equals("牛奶")) {
                    listItem12.add("2");
                }
                if (((Button) otherList.get(i)).getText().toString().trim().equals("芒果")) {
                    listItem12.add("3");
                }
                if (((Button) otherList.get(i)).getText().toString().trim().equals("花粉")) {
                    listItem12.add("4");
                }
                if (((Button) otherList.get(i)).getText().toString().trim().equals("海鲜")) {
                    listItem12.add("5");
                }
                if (((Button) otherList.get(i)).getText().toString().trim().equals("油漆")) {
                    listItem12.add("6");
                }
                if (((Button) otherList.get(i)).getText().toString().trim().equals("鸡蛋")) {
                    listItem12.add("7");
                }
                if (((Button) otherList.get(i)).getText().toString().trim().equals("谷物")) {
                    listItem12.add("8");
                }
            }
            // As with drugs, selecting pollen and then egg gives item22 "4,7,".
            if (listItem12.size() != 0) {
                if (listItem12.size() != 0) {
                    Iterator it = listItem12.iterator();
                    while (it.hasNext()) {
                        item22 += it.next() + ",";
                    }
                }
            }
        }
        // Trimmed, so surrounding spaces are not saved; an empty box stores an empty comment21.
        comment21 = allergic_ed.getText().toString().trim();
        // An empty string is written when nothing is selected, and initData reads that back as no
        // selection.
        basicEditor.putString("item21", item21);
        basicEditor.putString("item22", item22);
        medicalEditor.putString("comment21", comment21);
        // commit writes synchronously, so both files are saved when this method returns and before
        // the caller finishes the screen.
        basicEditor.commit();
        medicalEditor.commit();
        // Closes any open PersonFile activity on every save, whichever navigation the caller takes
        // next.
        AppManager.getAppManager().finishActivity(PersonFile.class);
    }

    /**
     * Restores the screen from HealthManager lists instead of preferences. Type 2 comment entries
     * fill the text box, type 8 card entries carry drug codes and type 9 card entries carry
     * allergen codes, decoded with the same numbers as initData. Like initData, it clears both
     * lists and only marks the restored buttons, leaving the other buttons' tags as they are.
     */
    public void selectfileUI() {
        allergyList.clear();
        otherList.clear();
        // Each type 2 entry overwrites the text box, so when there are several, the last one in
        // the list wins.
        for (int k = 0; k < healthfileCommentist.size(); k++) {
            if (((S_SelecetHealthfile) healthfileCommentist.get(k)).type == 2) {
                // The comment is compared with the literal text "null" and skipped when it
                // matches, so that text never reaches the box.
                if (!((S_SelecetHealthfile) healthfileCommentist.get(k)).comment.equals("null")) {
                    allergic_ed.setText(((S_SelecetHealthfile) healthfileCommentist.get(k)).comment);
                    allergic_ed.setSelection(((S_SelecetHealthfile) healthfileCommentist.get(k)).comment.length());
                }
            }
        }
        // Card entries of any other type are ignored; the value of a type 8 or type 9 entry is
        // split on commas like the stored preference strings.
        for (int i = 0; i < healthfileist.size(); i++) {
            if (((S_SelecetHealthfile) healthfileist.get(i)).type == 8) {
                String[] str = ((S_SelecetHealthfile) healthfileist.get(i)).value.split(",");
                for (int j = 0; j < str.length; j++) {
                    //药物
                    if (str[j].equals("1")) {
                        drug_penicillin.setBackgroundResource(R.drawable.img103);
                        drug_penicillin.setTag("2");
                        allergyList.add(drug_penicillin);
                    }
                    if (str[j].equals("2")) {
                        drug_aspirin.setBackgroundResource(R.drawable.img103);
                        drug_aspirin.setTag("2");
                        allergyList.add(drug_aspirin);
                    }
                    if (str[j].equals("3")) {
                        drug_sulfanilamide.setBackgroundResource(R.drawable.img103);
                        drug_sulfanilamide.setTag("2");
                        allergyList.add(drug_sulfanilamide);
                    }
                    if (str[j].equals("4")) {
                        drug_streptomycin.setBackgroundResource(R.drawable.img103);
                        drug_streptomycin.setTag("2");
                        allergyList.add(drug_streptomycin);
                    }
                    if (str[j].equals("5")) {
                        drug_procaine.setBackgroundResource(R.drawable.img103);
                        drug_procaine.setTag("2");
                        allergyList.add(drug_procaine);
                    }
                    if (str[j].equals("6")) {
                        drug_tetanus.setBackgroundResource(R.drawable.img103);
                        drug_tetanus.setTag("2");
                        allergyList.add(drug_tetanus);
                    }
                    if (str[j].equals("7")) {
                        drug_cephalosporin.setBackgroundResource(R.drawable.img103);
                        drug_cephalosporin.setTag("2");
                        allergyList.add(drug_cephalosporin);
                    }
                }
            }
            // Type 9 values such as "1,5" select peanut and seafood and add them to otherList in
            // that order.
            if (((S_SelecetHealthfile) healthfileist.get(i)).type == 9) {
                String[] str = ((S_SelecetHealthfile) healthfileist.get(i)).value.split(",");
                for (int j = 0; j < str.length; j++) {
                    //过敏源
                    if (str[j].equals("1")) {
                        other_peanut.setBackgroundResource(R.drawable.img103);
                        other_peanut.setTag("2");
                        otherList.add(other_peanut);
                    }
                    if (str[j].equals("2")) {
                        other_milk.setBackgroundResource(R.drawable.img103);
                        other_milk.setTag("2");
                        otherList.add(other_milk);
                    }
                    if (str[j].equals("3")) {
                        other_mango.setBackgroundResource(R.drawable.img103);
                        other_mango.setTag("2");
                        otherList.add(other_mango);
                    }
                    if (str[j].equals("4")) {
                        other_pollen.setBackgroundResource(R.drawable.img103);
                        other_pollen.setTag("2");
                        otherList.add(other_pollen);
                    }
                    if (str[j].equals("5")) {
                        other_seafood.setBackgroundResource(R.drawable.img103);
                        other_seafood.setTag("2");
                        otherList.add(other_seafood);
                    }
                    if (str[j].equals("6")) {
                        other_oil.setBackgroundResource(R.drawable.img103);
                        other_oil.setTag("2");
                        otherList.add(other_oil);
                    }
                    if (str[j].equals("7")) {
                        other_egg.setBackgroundResource(R.drawable.img103);
                        other_egg.setTag("2");
                        otherList.add(other_egg);
                    }
                    if (str[j].equals("8")) {
                        other_cereal.setBackgroundResource(R.drawable.img103);
                        other_cereal.setTag("2");
                        otherList.add(other_cereal);
                    }
                }
            }
        }
    }
}

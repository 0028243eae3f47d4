/*
 * Edits the family disease history part of a personal health file: eight toggle buttons mark
 * diseases, and an edit field holds a free-text allergy note. onInitUI reads the intent extras,
 * opens two SharedPreferences files chosen by the name extra, restores the saved state through
 * initData and wires the click handlers. Each toggle keeps its state both in its view tag and in
 * famliyhistoryList, the shared list of selected buttons. getShareperfeceData turns that list into
 * numeric codes, saves the codes and the note, closes this screen and may reopen the person file
 * page; the save button, the back layout and the system back key all lead there.
 */
package com.eldevan.picc.module.HealthFile;

import android.content.Context;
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
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Screen whose layout and views are bound through InjectView annotations; the unannotated fields
 * hold preference handles, HealthManager snapshots and intent extras.
 */
@InjectView(R.layout.family_disease_history)
public class FamilyDiseaseHistory extends BaseControl {

    /**
     * item
     */
    List listItem31 = new LinkedList();
    /**
     * item 哮喘
     */
    @InjectView(R.id.asthma)
    Button asthma;
    /**
     * item 心脏病
     */
    @InjectView(R.id.heart_trouble)
    Button heart_trouble;
    /**
     * item 高血压
     */
    @InjectView(R.id.high_pressure)
    Button high_pressure;
    /**
     * item 糖尿病
     */
    @InjectView(R.id.diabetes)
    Button diabetes;
    /**
     * item 精神疾病
     */
    @InjectView(R.id.mental_disease)
    Button mental_disease;
    /**
     * item 脑血管疾病
     */
    @InjectView(R.id.cereb_isease)
    Button cereb_isease;
    /**
     * item 癌症
     */
    @InjectView(R.id.cancer)
    Button cancer;
    /**
     * item 过敏史
     */
    @InjectView(R.id.allergic_history)
    Button allergic_history;
    /**
     * 返回
     */
    @InjectView(R.id.btnback)
    private LinearLayout btnback;
    /**
     * 更多的过敏
     */
    @InjectView(R.id.famliy_allergic_ed)
    private EditText famliy_allergic_ed;
    /**
     * Save button; its click runs the same save-and-leave path as the back layout.
     */
    @InjectView(R.id.famliy_Allergy_next)
    private Button famliy_Allergy_next;
    /**
     * Note stored under the key comment31 in the M preference file; initData loads it, and the
     * save path reads it again from the edit field.
     */
    String comment31;
    /**
     * 保存item
     */
    SharedPreferences.Editor ed;
    /**
     * Reader for the B preference file, whose item31 key holds the comma-separated disease codes;
     * ed writes to the same file.
     */
    SharedPreferences edm;
    /**
     * 保存备注
     */
    SharedPreferences.Editor edt;
    /**
     * Reader for the M preference file that holds the note; edt writes to the same file.
     */
    SharedPreferences edtm;

    /**
     * Card entries from HealthManager; selectfileUI reads entries of type 10 as comma-separated
     * disease codes.
     */
    List healthfileist;
    /**
     * Entries scanned by selectfileUI for a type 3 comment to show in the note field.
     */
    List healthfileCommentist;
    S_healthFile myHealthfil;
    /**
     * Health records; when isFrom is set and isUse is 3, the save path passes the first record's
     * name to the person file page, so this list must then hold at least one entry.
     */
    ArrayList healthfileList;
    /**
     * Read from the hadlRecordId extra, default 0; only the value 3 changes where the save path
     * navigates.
     */
    int isUse;
    long id;
    /**
     * 从其他页面进入
     */
    boolean isFrom;
    /**
     * Name extra; it is part of both preference file names, so each name keeps its own selection
     * and note.
     */
    String name;
    /**
     * Position extra, default 0; passed back to the person file page when isUse is not 3.
     */
    int position;
    /**
     * Serialized selection written on save: each code followed by a comma, or "0" when nothing is
     * selected.
     */
    String item31 = "";

    /**
     * Buttons currently selected, in the order they were restored or clicked; the save path reads
     * their labels, so the order of saved codes follows this list.
     */
    ArrayList famliyhistoryList = new ArrayList();

    public FamilyDiseaseHistory() {
    }

    @Override
    protected void onRequest() {
    }

    @Override
    protected void onInitUI() {

        // HealthManager lists are captured up front for selectfileUI and for the navigation in
        // getShareperfeceData.
        healthfileist = HealthManager.getInstance().getCardList();
        healthfileList = HealthManager.getInstance().getHealthRecords();
        healthfileCommentist = HealthManager.getInstance().getBannerList();
        myHealthfil = HealthManager.getInstance().getHealthFile();

        final Intent intent = getIntent();
        isUse = intent.getIntExtra("hadlRecordId", 0);

        name = intent.getStringExtra("name");
        position = intent.getIntExtra("position", 0);
        // Two file names are derived from the name extra: suffix B for the codes, M for the note.
        // For example, name "abc" gives Information_abcB and Information_abcM; a missing name
        // gives Information_nullB and Information_nullM.
        String onname = "Information_" + name + "B";
        String onname1 = "Information_" + name + "M";
        ed = this.getSharedPreferences(onname, Context.MODE_PRIVATE).edit();
        isFrom = intent.getBooleanExtra("isFrom", false);
        edt = this.getSharedPreferences(onname1, Context.MODE_PRIVATE).edit();
        edm = getSharedPreferences(onname, Context.MODE_PRIVATE);
        edtm = getSharedPreferences(onname1, Context.MODE_PRIVATE);
        // initData reads edm and edtm, so it must run only after both readers have been opened
        // above.
        initData();
        setFamliy_allergic_listener();

        famliy_Allergy_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Records the save-click event before saving.
                StatisticsManager.getInstance().recordEvent(Statistical.STATISTICAL_MODULE.getValue(), 262162, "click_jzbsbc");
                String loop = null;
                for (int i = 0; i < famliyhistoryList.size(); i++) {
                    loop += ((Button) famliyhistoryList.get(i)).getText().toString();
                }
                // Saving also finishes this activity, so nothing follows the call.
                getShareperfeceData();

            }
        });
        //返回键监听
        btnback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back layout saves exactly like the save button, so leaving through it keeps
                // the current selection and note.
                getShareperfeceData();

            }
        });
        //家族过敏备注
        famliy_allergic_ed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only records an analytics event; the note text itself is read from the field at
                // save time.
                StatisticsManager.getInstance().recordEvent(Statistical.STATISTICAL_MODULE.getValue(), 262161, "click_jzbsxx");
            }
        });

    }

    @Override
    protected void onInitEvent() {

    }

    /**
     * Installs one identical toggle handler on each of the eight disease buttons. Tag "1" with
     * background img102 means unselected; tag "2" with img103 means selected. Any tag other than
     * "1" counts as selected, so a click clears it and removes the button from famliyhistoryList,
     * while a tag of "1" selects it and appends the button. Every click also records an analytics
     * event.
     */
    public void setFamliy_allergic_listener() {
        high_pressure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatisticsManager.getInstance().recordEvent(Statistical.STATISTICAL_MODULE.getValue(), 262161, "click_jzbsxx");
                // getTag() is compared directly, so each button needs a non-null tag before its
                // first click.
                if (!high_pressure.getTag().equals("1")) {
                    high_pressure.setBackgroundResource(R.drawable.img102);
                    high_pressure.setTag("1");
                    // List.remove drops only the first matching entry.
                    famliyhistoryList.remove(high_pressure);
                } else {
                    high_pressure.setBackgroundResource(R.drawable.img103);
                    high_pressure.setTag("2");
                    famliyhistoryList.add(high_pressure);
                }
            }
        });
        diabetes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatisticsManager.getInstance().recordEvent(Statistical.STATISTICAL_MODULE.getValue(), 262161, "click_jzbsxx");
                if (!diabetes.getTag().equals("1")) {
                    diabetes.setBackgroundResource(R.drawable.img102);
                    diabetes.setTag("1");
                    famliyhistoryList.remove(diabetes);
                } else {
                    diabetes.setBackgroundResource(R.drawable.img103);
                    diabetes.setTag("2");
                    famliyhistoryList.add(diabetes);
                }
            }
        });
        asthma.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatisticsManager.getInstance().recordEvent(Statistical.STATISTICAL_MODULE.getValue(), 262161, "click_jzbsxx");
                if (!asthma.getTag().equals("1")) {
                    asthma.setBackgroundResource(R.drawable.img102);
                    asthma.setTag("1");
                    famliyhistoryList.remove(asthma);
                } else {
                    asthma.setBackgroundResource(R.drawable.img103);
                    asthma.setTag("2");
                    famliyhistoryList.add(asthma);
                }
            }
        });
        heart_trouble.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatisticsManager.getInstance().recordEvent(Statistical.STATISTICAL_MODULE.getValue(), 262161, "click_jzbsxx");
                if (!heart_trouble.getTag().equals("1")) {
                    heart_trouble.setBackgroundResource(R.drawable.img102);
                    heart_trouble.setTag("1");
                    famliyhistoryList.remove(heart_trouble);
                } else {
                    heart_trouble.setBackgroundResource(R.drawable.img103);
                    heart_trouble.setTag("2");
                    famliyhistoryList.add(heart_trouble);
                }
            }
        });
        mental_disease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatisticsManager.getInstance().recordEvent(Statistical.STATISTICAL_MODULE.getValue(), 262161, "click_jzbsxx");
                if (!mental_disease.getTag().equals("1")) {
                    mental_disease.setBackgroundResource(R.drawable.img102);
                    mental_disease.setTag("1");
                    famliyhistoryList.remove(mental_disease);
                } else {
                    mental_disease.setBackgroundResource(R.drawable.img103);
                    mental_disease.setTag("2");
                    famliyhistoryList.add(mental_disease);
                }
            }
        });
        cereb_isease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatisticsManager.getInstance().recordEvent(Statistical.STATISTICAL_MODULE.getValue(), 262161, "click_jzbsxx");
                if (!cereb_isease.getTag().equals("1")) {
                    cereb_isease.setBackgroundResource(R.drawable.img102);
                    cereb_isease.setTag("1");
                    famliyhistoryList.remove(cereb_isease);
                } else {
                    cereb_isease.setBackgroundResource(R.drawable.img103);
                    cereb_isease.setTag("2");
                    famliyhistoryList.add(cereb_isease);
                }
            }
        });
        cancer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatisticsManager.getInstance().recordEvent(Statistical.STATISTICAL_MODULE.getValue(), 262161, "click_jzbsxx");
                if (!cancer.getTag().equals("1")) {
                    cancer.setBackgroundResource(R.drawable.img102);
                    cancer.setTag("1");
                    famliyhistoryList.remove(cancer);
                } else {
                    cancer.setBackgroundResource(R.drawable.img103);
                    cancer.setTag("2");
                    famliyhistoryList.add(cancer);
                }
            }
        });
        allergic_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatisticsManager.getInstance().recordEvent(Statistical.STATISTICAL_MODULE.getValue(), 262161, "click_jzbsxx");
                if (!allergic_history.getTag().equals("1")) {
                    allergic_history.setBackgroundResource(R.drawable.img102);
                    allergic_history.setTag("1");
                    famliyhistoryList.remove(allergic_history);
                } else {
                    allergic_history.setBackgroundResource(R.drawable.img103);
                    allergic_history.setTag("2");
                    famliyhistoryList.add(allergic_history);
                }
            }
        });
    }

    /**
     * Restores the note and the selection from the two preference files. Both lists are cleared
     * first, so a repeated call does not stack entries. Of all keys, only item31 is decoded: its
     * value is split on commas, and each piece "1" to "8" marks one button, in the fixed order
     * high_pressure, diabetes, asthma, heart_trouble, mental_disease, cereb_isease, cancer and
     * allergic_history.
     */
    public void initData() {
        listItem31.clear();
        famliyhistoryList.clear();
        String itemValue;
        Map<String, ?> diheadItems = edm.getAll();
        Map<String, ?> diheadComment = edtm.getAll();
        // The note is set only if the comment31 key exists; the cursor is then placed after its
        // last character.
        for (String key : diheadComment.keySet()) {
            if (key.equals("comment31")) {
                comment31 = (String) diheadComment.get(key);
                famliy_allergic_ed.setText(comment31);
                famliy_allergic_ed.setSelection(comment31.length());
            }
        }
        for (String key : diheadItems.keySet()) {
            if (key.startsWith("item")) {
                if (key.equals("item31")) {
                    itemValue = (String) diheadItems.get(key);
                    // Example: "2,7," splits to ["2","7"] because String.split drops trailing
                    // empty strings, so diabetes and then cancer are selected. The stored "0" for
                    // an empty selection matches no branch, so every button keeps the state it
                    // already had.
                    String[] valueList3 = itemValue.split(",");
                    for (int i = 0; i < valueList3.length; i++) {
                        if (valueList3[i].equals("1")) {
                            high_pressure.setBackgroundResource(R.drawable.img103);
                            famliyhistoryList.add(high_pressure);
                            high_pressure.setTag("2");
                        }
                        if (valueList3[i].equals("2")) {
                            diabetes.setBackgroundResource(R.drawable.img103);
                            famliyhistoryList.add(diabetes);
                            diabetes.setTag("2");
                        }
                        if (valueList3[i].equals("3")) {
                            asthma.setBackgroundResource(R.drawable.img103);
                            famliyhistoryList.add(asthma);
                            asthma.setTag("2");
                        }
                        if (valueList3[i].equals("4")) {
                            heart_trouble.setBackgroundResource(R.drawable.img103);
                            famliyhistoryList.add(heart_trouble);
                            heart_trouble.setTag("2");
                        }
                        if (valueList3[i].equals("5")) {
                            mental_disease.setBackgroundResource(R.drawable.img103);
                            famliyhistoryList.add(mental_disease);
                            mental_disease.setTag("2");
                        }
                        if (valueList3[i].equals("6")) {
                            cereb_isease.setBackgroundResource(R.drawable.img103);
                            famliyhistoryList.add(cereb_isease);
                            cereb_isease.setTag("2");
                        }
                        if (valueList3[i].equals("7")) {
                            cancer.setBackgroundResource(R.drawable.img103);
                            famliyhistoryList.add(cancer);
                            cancer.setTag("2");
                        }
                        if (valueList3[i].equals("8")) {
                            allergic_history.setBackgroundResource(R.drawable.img103);
                            famliyhistoryList.add(allergic_history);
                            allergic_history.setTag("2");
                        }

                    }
                }
            }
        }
    }

    /**
     * Saves the selection and the note, then leaves the screen. Each selected button's trimmed
     * label text is matched against the eight disease names to find its code, so changing a
     * label's text changes what gets saved. The codes go under item31 and the note under
     * comment31, both with commit, which writes synchronously before the activity finishes.
     */
    public void getShareperfeceData() {
        listItem31.clear();
        if (famliyhistoryList.size() != 0) {
            for (int i = 0; i < famliyhistoryList.size(); i++) {
                if (((Button) famliyhistoryList.get(i)).getText().toString().trim().equals("高血压")) {
                    listItem31.add("1");
                }
                if (((Button) famliyhistoryList.get(i)).getText().toString().trim().equals("糖尿病")) {
                    listItem31.add("2");
                }
                if (((Button) famliyhistoryList.get(i)).getText().toString().trim().equals("哮喘")) {
                    listItem31.add("3");
                }
                if (((Button) famliyhistoryList.get(i)).getText().toString().trim().equals("心脏病")) {
                    listItem31.add("4");
                }
                if (((Button) famliyhistoryList.get(i)).getText().toString().trim().equals("精神疾病")) {
                    listItem31.add("5");
                }
                if (((Button) famliyhistoryList.get(i)).getText().toString().trim().equals("脑血管疾病")) {
                    listItem31.add("6");
                }
                if (((Button) famliyhistoryList.get(i)).getText().toString().trim().equals("癌症")) {
                    listItem31.add("7");
                }
                if (((Button) famliyhistoryList.get(i)).getText().toString().trim().equals("过敏史")) {
                    listItem31.add("8");
                }
            }
        }
        // Example: selecting diabetes and then cancer gives listItem31 ["2","7"] and item31
        // "2,7,". The trailing comma is dropped again by initData's split.
        item31 = "";
        if (listItem31.size() != 0) {
            if (listItem31.size() != 0) {
                for (Object v : listItem31) {
                    item31 += v + ",";
                }
            }
        }
        // An empty selection is stored as "0" rather than as an empty string.
        if (listItem31.size() == 0) {
            item31 = "0";
        }
        comment31 = famliy_allergic_ed.getText().toString().trim();
        ed.putString("item31", item31);
        edt.putString("comment31", comment31);
        ed.commit();
        edt.commit();
        // The person file activity is closed first; when isFrom is set, a new one is started
        // below.
        AppManager.getAppManager().finishActivity(PersonFile.class);
        this.finish();
        // Without isFrom, only a slide-from-left transition is played after finishing.
        if (!isFrom) {
            ActivityTransition.getInstance(this).slideFromLeft();
        } else {
            // With isUse 3, the page reopens for the first health record's name at position 0 with
            // flag 3. Any other value reuses the name and position extras with flag 30.
            if(isUse == 3){
                PageNavigator.startPageWithNameNew(FamilyDiseaseHistory.this, PageEnum.personfile, ((S_healthFile) healthfileList.get(0)).name, 0, false, 3);
            } else {
                AppManager.getAppManager().finishActivity(PersonFile.class);
                PageNavigator.startPageWithNameNew(FamilyDiseaseHistory.this, PageEnum.personfile, name, position, false, 30);
            }
        }
    }

    /**
     * Fills the screen from HealthManager data instead of preferences. The note comes from any
     * type 3 entry of healthfileCommentist whose comment is not the literal string "null".
     * Selections come from any type 10 entry of healthfileist, decoded with the same codes 1 to 8
     * as initData. Entries are appended to famliyhistoryList without clearing it first.
     */
    public void selectfileUI() {
        //更多的过敏备注，显示备注信息
        for (int m = 0; m < healthfileCommentist.size(); m++) {
            if (((S_SelecetHealthfile) healthfileCommentist.get(m)).type == 3) {
                if (!((S_SelecetHealthfile) healthfileCommentist.get(m)).comment.equals("null")) {
                    famliy_allergic_ed.setText(((S_SelecetHealthfile) healthfileCommentist.get(m)).comment);
                    famliy_allergic_ed.setSelection(((S_SelecetHealthfile) healthfileCommentist.get(m)).comment.length());
                }
            }
        }
        for (int j = 0; j < healthfileist.size(); j++) {
            if (((S_SelecetHealthfile) healthfileist.get(j)).type == 10) {
                String[] valueList1 = ((S_SelecetHealthfile) healthfileist.get(j)).value.split(",");
                for (int k = 0; k < valueList1.length; k++) {
                    if (valueList1[k].equals("1")) {
                        high_pressure.setBackgroundResource(R.drawable.img103);
                        high_pressure.setTag("2");
                        famliyhistoryList.add(high_pressure);
                    }
                    if (valueList1[k].equals("2")) {
                        diabetes.setBackgroundResource(R.drawable.img103);
                        diabetes.setTag("2");
                        famliyhistoryList.add(diabetes);
                    }
                    if (valueList1[k].equals("3")) {
                        asthma.setBackgroundResource(R.drawable.img103);
                        asthma.setTag("2");
                        famliyhistoryList.add(asthma);
                    }
                    if (valueList1[k].equals("4")) {
                        heart_trouble.setBackgroundResource(R.drawable.img103);
                        heart_trouble.setTag("2");
                        famliyhistoryList.add(heart_trouble);
                    }
                    if (valueList1[k].equals("5")) {
                        mental_disease.setBackgroundResource(R.drawable.img103);
                        mental_disease.setTag("2");
                        famliyhistoryList.add(mental_disease);
                    }
                    if (valueList1[k].equals("6")) {
                        cereb_isease.setBackgroundResource(R.drawable.img103);
                        cereb_isease.setTag("2");
                        famliyhistoryList.add(cereb_isease);
                    }
                    if (valueList1[k].equals("7")) {
                        cancer.setBackgroundResource(R.drawable.img103);
                        cancer.setTag("2");
                        famliyhistoryList.add(cancer);
                    }
                    if (valueList1[k].equals("8")) {
                        allergic_history.setBackgroundResource(R.drawable.img103);
                        allergic_history.setTag("2");
                        famliyhistoryList.add(allergic_history);
                    }

                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first, and the save path follows, so the back key stores
        // the data like the other exits.
        super.onBackPressed();
        getShareperfeceData();
    }

    @Override
    public void onPause() {
        //统计页面结束
        super.onPause();
        // Ends the Umeng page timing for the page key jzbs; onResume starts it under the same key.
        MobclickAgent.onPageEnd("jzbs");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts the page timing each time the screen returns to the foreground, pairing with
        // onPageEnd in onPause.
        MobclickAgent.onPageStart("jzbs");
    }

}

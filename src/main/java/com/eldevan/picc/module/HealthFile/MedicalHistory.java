/*
 * Edits one person's past medical history: fifteen toggle buttons for conditions plus a free-text
 * field, all saved to two SharedPreferences files keyed by the person's name. onInitUI reads the
 * intent, opens both preference files, restores earlier choices through initData, then wires the
 * toggles in initListener. Each toggle keeps the shared historyList in step with what is shown as
 * selected. On save, back-button tap or system back, getShareperfeceData turns historyList into a
 * comma-joined code string, stores it and the text, and leaves for the person-file page.
 */
package com.eldevan.picc.module.HealthFile;

import android.app.Activity;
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

/**
 * The layout is attached by the InjectView annotation, and the same annotation fills each view
 * field below, so those fields are usable by the time onInitUI runs.
 */
@InjectView(R.layout.medical_history_layout)
public class MedicalHistory extends BaseControl {


    /**
     * Rebuilds the stored selection from historyList rather than from the button tags, saves it
     * with the text field, closes this screen and the person-file screen, and then either slides
     * back or opens the person-file page again. Every exit path of the screen ends here, so a
     * change to the storage format must be matched in initData.
     */
    public void getShareperfeceData() {
        // Both the code list and the joined string are reset, because this method may run more
        // than once and would otherwise append to an earlier result.
        listItem41.clear();
        item41 = "";
        if (historyList.size() != 0) {
            // Codes come out in historyList order, which is the order buttons were restored or
            // tapped, not numeric order; tapping the diabetes button and then the hypertension
            // button gives "3,1,".
            for (int i = 0; i < historyList.size(); i++) {
                // Each label maps to a fixed code from 1 to 15, and initData uses the same table
                // in reverse, so both must change together. A button whose text matches none of
                // the labels adds nothing.
                if (((Button) historyList.get(i)).getText().toString().trim().equals("高血压")) {
                    listItem41.add("1");
                }
                if (((Button) historyList.get(i)).getText().toString().trim().equals("高血脂")) {
                    listItem41.add("2");
                }
                if (((Button) historyList.get(i)).getText().toString().trim().equals("糖尿病")) {
                    listItem41.add("3");
                }
                if (((Button) historyList.get(i)).getText().toString().trim().equals("哮喘")) {
                    listItem41.add("4");
                }
                if (((Button) historyList.get(i)).getText().toString().trim().equals("支气管炎")) {
                    listItem41.add("5");
                }
                if (((Button) historyList.get(i)).getText().toString().trim().equals("胃炎")) {
                    listItem41.add("6");
                }
                if (((Button) historyList.get(i)).getText().toString().trim().equals("脂肪肝")) {
                    listItem41.add("7");
                }
                if (((Button) historyList.get(i)).getText().toString().trim().equals("肝硬化")) {
                    listItem41.add("8");
                }
                if (((Button) historyList.get(i)).getText().toString().trim().equals("中风")) {
                    listItem41.add("9");
                }
                if (((Button) historyList.get(i)).getText().toString().trim().equals("心肌梗塞")) {
                    listItem41.add("10");
                }
                if (((Button) historyList.get(i)).getText().toString().trim().equals("冠心病")) {
                    listItem41.add("11");
                }
                if (((Button) historyList.get(i)).getText().toString().trim().equals("脑梗塞")) {
                    listItem41.add("12");
                }
                if (((Button) historyList.get(i)).getText().toString().trim().equals("甲亢")) {
                    listItem41.add("13");
                }
                if (((Button) historyList.get(i)).getText().toString().trim().equals("贫血")) {
                    listItem41.add("14");
                }
                if (((Button) historyList.get(i)).getText().toString().trim().equals("白癜风")) {
                    listItem41.add("15");
                }
            }

        }
        // Every code is followed by a comma, so codes 1 and 3 become "1,3,". The trailing comma is
        // harmless on reload because String.split drops trailing empty pieces. With nothing
        // selected the stored value is the empty string.
        if (listItem41.size() != 0) {
            if (listItem41.size() != 0) {
                for (String item : (List<String>) listItem41) {
                    item41 += item + ",";
                }
            }
        }

        // The free text is trimmed before saving; initData later puts it back and places the
        // cursor at its end.
        comment41 = allergic_histroy_ed.getText().toString().trim();

        // Each value goes into its own preferences file, the "B" file for codes and the "M" file
        // for text, under fixed keys that initData looks up by name.
        itemEditor.putString("item41", item41);
        commentEditor.putString("comment41", comment41);
        // commit writes synchronously, so both values are on disk before the navigation below
        // starts the next page, which may read them.
        itemEditor.commit();
        commentEditor.commit();

        // The person-file activity tracked by AppManager is finished along with this one, so the
        // user never returns to an outdated copy of it.
        AppManager.getAppManager().finishActivity(PersonFile.class);
        finish();
        // With isFrom false, the extra was missing or false, and the screen just closes with a
        // slide animation. With isFrom true, a fresh person-file page is opened.
        if (!isFrom) {
            ActivityTransition.getInstance(this).slideFromLeft();
        } else {
            // isUse comes from the "hadlRecordId" extra. The value 3 opens the page for the first
            // record in healthfileList at position 0; any other value uses the name and position
            // this screen was opened with.
            if (isUse == 3) {
                PageNavigator.startPageWithNameNew(this, PageEnum.personfile, ((S_healthFile) healthfileList.get(0)).name, 0, false, 3);
            } else {
                // The person-file activity is finished again right before the new one starts, so
                // only the page about to open remains.
                AppManager.getAppManager().finishActivity(PersonFile.class);
                PageNavigator.startPageWithNameNew(this, PageEnum.personfile, name, position, false, 30);
            }
        }
    }

    /**
     * Holds the Button views currently shown as selected; it is the single source read when
     * saving. Buttons are added and removed by identity, one entry per select and one removal per
     * deselect.
     */
    ArrayList historyList = new ArrayList();
    @InjectView(R.id.btnback)
    private LinearLayout btnback;
    @InjectView(R.id.allergic_histroy_ed)
    private EditText allergic_histroy_ed;
    @InjectView(R.id.allergic_histroy_next)
    private Button allergic_histroy_next;
    /**
     * The fifteen condition toggles. Their text must equal the labels compared in
     * getShareperfeceData, and their tag is "1" when unselected and "2" when selected.
     */
    @InjectView(R.id.hist_high_pressure)
    Button hist_high_pressure;//高血压
    @InjectView(R.id.hist_heart_trouble)
    Button hist_heart_trouble;//高血脂
    @InjectView(R.id.hist_diabetes)
    Button hist_diabetes;//糖尿病
    @InjectView(R.id.hist_asthma)
    Button hist_asthma;//哮喘
    @InjectView(R.id.bronchitis)
    Button bronchitis;//支气管炎
    @InjectView(R.id.gastritis)
    Button gastritis;//胃炎
    @InjectView(R.id.fatty_iver)
    Button fatty_iver;//脂肪肝
    @InjectView(R.id.liver_cirrhosis)
    Button liver_cirrhosis;//肝硬化
    @InjectView(R.id.stroke)
    Button stroke;//中风
    @InjectView(R.id.myocardial_infarction)
    Button myocardial_infarction;//心肌梗塞
    @InjectView(R.id.heart_disease)
    Button heart_disease;//冠心病
    @InjectView(R.id.cerebral_infarction)
    Button cerebral_infarction;//脑梗塞
    @InjectView(R.id.hyperthyreosis)
    Button hyperthyreosis;//甲亢
    @InjectView(R.id.anemia)
    Button anemia;//贫血
    @InjectView(R.id.leucoderma)
    Button leucoderma;//白癜风

    /**
     * Scratch list of code strings built during each save; its contents mean nothing between
     * saves.
     */
    List listItem41 = new LinkedList();
    /**
     * Serialized selection written under key "item41", for example "1,3,".
     */
    String item41 = "";
    String comment41 = "";
    /**
     * Editors and readers are opened on the same two files in onInitUI; writes go through the
     * editors and reads through the preference objects.
     */
    SharedPreferences.Editor itemEditor;
    SharedPreferences.Editor commentEditor;
    SharedPreferences itemPrefs;
    SharedPreferences commentPrefs;
    /**
     * Filled from HealthManager in onInitUI: the card list supplies codes and the banner list
     * supplies comments for selectfileUI, and healthfileList supplies the record whose id and name
     * are used here.
     */
    List healthfileCommentist;
    List healthfileist;
    ArrayList healthfileList;
    S_healthFile myhealthfile;
    /**
     * Read from the "isFrom" extra; it decides whether leaving the screen reopens the person-file
     * page.
     */
    boolean isFrom = false;
    String name;
    int position;
    /**
     * Read from the "hadlRecordId" extra, default 0; only the value 3 changes how the page is
     * reopened.
     */
    int isUse;
    /**
     * id of the record at the given position, read when the screen opens.
     */
    long id;

    @Override
    protected void onInitUI() {
        // These come from the HealthManager singleton; healthfileList must already hold at least
        // position + 1 records, or the id lookup below fails.
        healthfileist = HealthManager.getInstance().getCardList();
        healthfileCommentist = HealthManager.getInstance().getBannerList();
        myhealthfile = HealthManager.getInstance().getHealthFile();
        healthfileList = HealthManager.getInstance().getHealthRecords();
        // The "name" extra sets which preference files are used, so two people with different
        // names keep separate histories.
        Intent intent = getIntent();
        isFrom = intent.getBooleanExtra("isFrom", false);
        isUse = intent.getIntExtra("hadlRecordId", 0);
        name = intent.getStringExtra("name");
        // For a name such as "Li", the file names are "Information_LiB" for codes and
        // "Information_LiM" for text.
        String filePrefs = "Information_" + name + "B";
        position = intent.getIntExtra("position", 0);
        // position defaults to 0 when the extra is missing, so the first record's id is used then.
        id = ((S_healthFile) healthfileList.get(position)).id;
        String commnetFilePrefs = "Information_" + name + "M";
        // Both files are opened in private mode, so only this app can read them.
        itemEditor = getSharedPreferences(filePrefs, Activity.MODE_PRIVATE).edit();
        commentEditor = getSharedPreferences(commnetFilePrefs, Activity.MODE_PRIVATE).edit();
        itemPrefs = getSharedPreferences(filePrefs, Activity.MODE_PRIVATE);
        commentPrefs = getSharedPreferences(commnetFilePrefs, Activity.MODE_PRIVATE);
        // initData has to run after the preference fields are set, since it reads them.
        // initListener comes after the restore so that tapping starts from the restored tags.
        initData();
        initListener();
        // The save button records a click event and then runs the same save-and-leave path as the
        // back control.
        allergic_histroy_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every click event here goes to the same module with a fixed event number and
                // key. The toggles and the text field share one key, and the save button has its
                // own.
                StatisticsManager.getInstance().trackClick(Statistical.STATISTICAL_MODULE.getValue(), 262164, "click_jwbsbc");
                String str = null;
                for (int i = 0; i < historyList.size(); i++) {
                    str += ((Button) historyList.get(i)).getText().toString();
                }
                // Saving also closes the screen, so there is no separate confirmation step.
                getShareperfeceData();
            }
        });
        // The on-screen back control saves as well; leaving this screen never discards changes.
        btnback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getShareperfeceData();
            }
        });

        // Tapping the text field only records an event; typing is not tracked.
        allergic_histroy_ed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsManager.getInstance().trackClick(Statistical.STATISTICAL_MODULE.getValue(), 262163, "click_jwbsxx");
            }
        });
    }

    @Override
    protected void onRequest() {

    }

    @Override
    protected void onInitEvent() {

    }

    /**
     * Restores the screen from the two preference files: the text from "comment41" and the
     * selections from "item41". historyList is cleared first, so calling this again does not add
     * duplicate entries.
     */
    public void initData() {
        // listItem41 is cleared too, although getShareperfeceData resets it again before use.
        historyList.clear();
        listItem41.clear();
        // getAll reads whole files, and only the two fixed keys matter; any other key in either
        // file is ignored.
        Map<String, ?> mapItem = itemPrefs.getAll();
        Map<String, ?> mapcomment = commentPrefs.getAll();
        Iterator<String> itc = mapcomment.keySet().iterator();
        while (itc.hasNext()) {
            String keyc = itc.next();
            // The stored text is shown, and the cursor is moved to its end with setSelection using
            // the text length.
            if (keyc.equals("comment41")) {
                comment41 = (String) mapcomment.get(keyc);
                allergic_histroy_ed.setText(comment41);
                allergic_histroy_ed.setSelection(comment41.length());
            }
        }

        Iterator<String> it = mapItem.keySet().iterator();
        while (it.hasNext()) {
            String key = it.next();
            // The prefix test lets only keys starting with "item" through, and only "item41" is
            // then decoded.
            if (key.startsWith("item")) {
                if (key.equals("item41")) {//判断键值是否是item41
                    // "1,3," splits into ["1","3"]. An empty stored string splits into [""], which
                    // matches no code, so nothing is selected.
                    String[] array = ((String) mapItem.get(key)).split(",");
                    for (int i = 0; i < array.length; i++) {
                        // Each code shows the selected background, adds the button to historyList
                        // and sets its tag to "2", so a later tap deselects it. Unknown codes are
                        // skipped.
                        if (array[i].equals("1")) {
                            hist_high_pressure.setBackgroundResource(R.drawable.img103);
                            historyList.add(hist_high_pressure);
                            hist_high_pressure.setTag("2");
                        }
                        if (array[i].equals("2")) {
                            hist_heart_trouble.setBackgroundResource(R.drawable.img103);
                            historyList.add(hist_heart_trouble);
                            hist_heart_trouble.setTag("2");
                        }
                        if (array[i].equals("3")) {
                            hist_diabetes.setBackgroundResource(R.drawable.img103);
                            historyList.add(hist_diabetes);
                            hist_diabetes.setTag("2");
                        }
                        if (array[i].equals("4")) {
                            hist_asthma.setBackgroundResource(R.drawable.img103);
                            historyList.add(hist_asthma);
                            hist_asthma.setTag("2");
                        }
                        if (array[i].equals("5")) {
                            bronchitis.setBackgroundResource(R.drawable.img103);
                            historyList.add(bronchitis);
                            bronchitis.setTag("2");
                        }
                        if (array[i].equals("6")) {
                            gastritis.setBackgroundResource(R.drawable.img103);
                            historyList.add(gastritis);
                            gastritis.setTag("2");
                        }
                        if (array[i].equals("7")) {
                            fatty_iver.setBackgroundResource(R.drawable.img103);
                            historyList.add(fatty_iver);
                            fatty_iver.setTag("2");
                        }
                        if (array[i].equals("8")) {
                            liver_cirrhosis.setBackgroundResource(R.drawable.img103);
                            historyList.add(liver_cirrhosis);
                            liver_cirrhosis.setTag("2");
                        }
                        if (array[i].equals("9")) {
                            stroke.setBackgroundResource(R.drawable.img103);
                            historyList.add(stroke);
                            stroke.setTag("2");
                        }
                        if (array[i].equals("10")) {
                            myocardial_infarction.setBackgroundResource(R.drawable.img103);
                            historyList.add(myocardial_infarction);
                            myocardial_infarction.setTag("2");
                        }
                        if (array[i].equals("11")) {
                            heart_disease.setBackgroundResource(R.drawable.img103);
                            historyList.add(heart_disease);
                            heart_disease.setTag("2");
                        }
                        if (array[i].equals("12")) {
                            cerebral_infarction.setBackgroundResource(R.drawable.img103);
                            historyList.add(cerebral_infarction);
                            cerebral_infarction.setTag("2");
                        }
                        if (array[i].equals("13")) {
                            hyperthyreosis.setBackgroundResource(R.drawable.img103);
                            historyList.add(hyperthyreosis);
                            hyperthyreosis.setTag("2");
                        }
                        if (array[i].equals("14")) {
                            anemia.setBackgroundResource(R.drawable.img103);
                            historyList.add(anemia);
                            anemia.setTag("2");
                        }
                        if (array[i].equals("15")) {
                            leucoderma.setBackgroundResource(R.drawable.img103);
                            historyList.add(leucoderma);
                            leucoderma.setTag("2");
                        }
                    }
                }
            }
        }
    }

    /**
     * Marks selections from server-side lists instead of local preferences. It fills the text
     * field from the type 4 entry of the banner list and marks buttons from the comma-separated
     * value of each type 11 entry in the card list. historyList is not cleared first, so it adds
     * to whatever selections already exist.
     */
    public void selectfileUI() {
        for (int j = 0; j < healthfileCommentist.size(); j++) {
            if (((S_SelecetHealthfile) healthfileCommentist.get(j)).type == 4) {
                // A comment stored as the literal text "null" is treated as having no comment and
                // leaves the field as it is.
                if (!((S_SelecetHealthfile) healthfileCommentist.get(j)).comment.equals("null")) {
                    allergic_histroy_ed.setText(((S_SelecetHealthfile) healthfileCommentist.get(j)).comment);
                    allergic_histroy_ed.setSelection(((S_SelecetHealthfile) healthfileCommentist.get(j)).comment.length());
                }
            }
        }

        // If several entries have type 11, their codes are all applied; the last text entry with
        // type 4 wins for the field.
        for (int i = 0; i < healthfileist.size(); i++) {
            // Codes use the same 1 to 15 table as initData, with the tag and background set the
            // same way.
            if (((S_SelecetHealthfile) healthfileist.get(i)).type == 11) {
                String[] array = ((S_SelecetHealthfile) healthfileist.get(i)).value.split(",");
                for (int k = 0; k < array.length; k++) {
                    if (array[k].equals("1")) {
                        hist_high_pressure.setBackgroundResource(R.drawable.img103);
                        hist_high_pressure.setTag("2");
                        historyList.add(hist_high_pressure);
                    }
                    if (array[k].equals("2")) {
                        hist_heart_trouble.setBackgroundResource(R.drawable.img103);
                        hist_heart_trouble.setTag("2");
                        historyList.add(hist_heart_trouble);
                    }
                    if (array[k].equals("3")) {
                        hist_diabetes.setBackgroundResource(R.drawable.img103);
                        hist_diabetes.setTag("2");
                        historyList.add(hist_diabetes);
                    }
                    if (array[k].equals("4")) {
                        hist_asthma.setBackgroundResource(R.drawable.img103);
                        hist_asthma.setTag("2");
                        historyList.add(hist_asthma);
                    }
                    if (array[k].equals("5")) {
                        bronchitis.setBackgroundResource(R.drawable.img103);
                        bronchitis.setTag("2");
                        historyList.add(bronchitis);
                    }
                    if (array[k].equals("6")) {
                        gastritis.setBackgroundResource(R.drawable.img103);
                        gastritis.setTag("2");
                        historyList.add(gastritis);
                    }
                    if (array[k].equals("7")) {
                        fatty_iver.setBackgroundResource(R.drawable.img103);
                        fatty_iver.setTag("2");
                        historyList.add(fatty_iver);
                    }
                    if (array[k].equals("8")) {
                        liver_cirrhosis.setBackgroundResource(R.drawable.img103);
                        liver_cirrhosis.setTag("2");
                        historyList.add(liver_cirrhosis);
                    }
                    if (array[k].equals("9")) {
                        stroke.setBackgroundResource(R.drawable.img103);
                        stroke.setTag("2");
                        historyList.add(stroke);
                    }
                    if (array[k].equals("10")) {
                        myocardial_infarction.setBackgroundResource(R.drawable.img103);
                        myocardial_infarction.setTag("2");
                        historyList.add(myocardial_infarction);
                    }
                    if (array[k].equals("11")) {
                        heart_disease.setBackgroundResource(R.drawable.img103);
                        heart_disease.setTag("2");
                        historyList.add(heart_disease);
                    }
                    if (array[k].equals("12")) {
                        cerebral_infarction.setBackgroundResource(R.drawable.img103);
                        cerebral_infarction.setTag("2");
                        historyList.add(cerebral_infarction);
                    }
                    if (array[k].equals("13")) {
                        hyperthyreosis.setBackgroundResource(R.drawable.img103);
                        hyperthyreosis.setTag("2");
                        historyList.add(hyperthyreosis);
                    }
                    if (array[k].equals("14")) {
                        anemia.setBackgroundResource(R.drawable.img103);
                        anemia.setTag("2");
                        historyList.add(anemia);
                    }
                    if (array[k].equals("15")) {
                        leucoderma.setBackgroundResource(R.drawable.img103);
                        leucoderma.setTag("2");
                        historyList.add(leucoderma);
                    }
                }
            }
        }
    }

    /**
     * Gives each of the fifteen buttons the same toggle handler, so historyList always holds
     * exactly the buttons shown as selected.
     */
    public void initListener() {
        hist_high_pressure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each toggle tap records the same click event, whichever condition it is.
                StatisticsManager.getInstance().trackClick(Statistical.STATISTICAL_MODULE.getValue(), 262163, "click_jwbsxx");
                // Any tag other than "1" counts as selected, so the tap deselects: unselected
                // background, tag "1", and the button leaves historyList. A tag of "1" selects it
                // again.
                if (!hist_high_pressure.getTag().equals("1")) {
                    hist_high_pressure.setBackgroundResource(R.drawable.img102);
                    hist_high_pressure.setTag("1");
                    // ArrayList.remove takes out the first occurrence of this button by identity;
                    // order among the rest is kept.
                    historyList.remove(hist_high_pressure);
                } else {
                    hist_high_pressure.setBackgroundResource(R.drawable.img103);
                    hist_high_pressure.setTag("2");
                    historyList.add(hist_high_pressure);
                }
            }
        });
        // Same toggle as above, for the next condition button; only the button reference changes.
        hist_heart_trouble.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsManager.getInstance().trackClick(Statistical.STATISTICAL_MODULE.getValue(), 262163, "click_jwbsxx");
                if (!hist_heart_trouble.getTag().equals("1")) {
                    hist_heart_trouble.setBackgroundResource(R.drawable.img102);
                    hist_heart_trouble.setTag("1");
                    historyList.remove(hist_heart_trouble);
                } else {
                    hist_heart_trouble.setBackgroundResource(R.drawable.img103);
                    hist_heart_trouble.setTag("2");
                    historyList.add(hist_heart_trouble);
                }
            }
        });
        hist_diabetes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsManager.getInstance().trackClick(Statistical.STATISTICAL_MODULE.getValue(), 262163, "click_jwbsxx");
                if (!hist_diabetes.getTag().equals("1")) {
                    hist_diabetes.setBackgroundResource(R.drawable.img102);
                    hist_diabetes.setTag("1");
                    historyList.remove(hist_diabetes);
                } else {
                    hist_diabetes.setBackgroundResource(R.drawable.img103);
                    hist_diabetes.setTag("2");
                    historyList.add(hist_diabetes);
                }
            }
        });
        hist_asthma.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsManager.getInstance().trackClick(Statistical.STATISTICAL_MODULE.getValue(), 262163, "click_jwbsxx");
                if (!hist_asthma.getTag().equals("1")) {
                    hist_asthma.setBackgroundResource(R.drawable.img102);
                    hist_asthma.setTag("1");
                    historyList.remove(hist_asthma);
                } else {
                    hist_asthma.setBackgroundResource(R.drawable.img103);
                    hist_asthma.setTag("2");
                    historyList.add(hist_asthma);
                }
            }
        });
        bronchitis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsManager.getInstance().trackClick(Statistical.STATISTICAL_MODULE.getValue(), 262163, "click_jwbsxx");
                if (!bronchitis.getTag().equals("1")) {
                    bronchitis.setBackgroundResource(R.drawable.img102);
                    bronchitis.setTag("1");
                    historyList.remove(bronchitis);
                } else {
                    bronchitis.setBackgroundResource(R.drawable.img103);
                    bronchitis.setTag("2");
                    historyList.add(bronchitis);
                }
            }
        });
        gastritis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsManager.getInstance().trackClick(Statistical.STATISTICAL_MODULE.getValue(), 262163, "click_jwbsxx");
                if (!gastritis.getTag().equals("1")) {
                    gastritis.setBackgroundResource(R.drawable.img102);
                    gastritis.setTag("1");
                    historyList.remove(gastritis);
                } else {
                    gastritis.setBackgroundResource(R.drawable.img103);
                    gastritis.setTag("2");
                    historyList.add(gastritis);
                }
            }
        });
        fatty_iver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsManager.getInstance().trackClick(Statistical.STATISTICAL_MODULE.getValue(), 262163, "click_jwbsxx");
                if (!fatty_iver.getTag().equals("1")) {
                    fatty_iver.setBackgroundResource(R.drawable.img102);
                    fatty_iver.setTag("1");
                    historyList.remove(fatty_iver);
                } else {
                    fatty_iver.setBackgroundResource(R.drawable.img103);
                    fatty_iver.setTag("2");
                    historyList.add(fatty_iver);
                }
            }
        });
        liver_cirrhosis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsManager.getInstance().trackClick(Statistical.STATISTICAL_MODULE.getValue(), 262163, "click_jwbsxx");
                if (!liver_cirrhosis.getTag().equals("1")) {
                    liver_cirrhosis.setBackgroundResource(R.drawable.img102);
                    liver_cirrhosis.setTag("1");
                    historyList.remove(liver_cirrhosis);
                } else {
                    liver_cirrhosis.setBackgroundResource(R.drawable.img103);
                    liver_cirrhosis.setTag("2");
                    historyList.add(liver_cirrhosis);
                }
            }
        });
        stroke.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsManager.getInstance().trackClick(Statistical.STATISTICAL_MODULE.getValue(), 262163, "click_jwbsxx");
                if (!stroke.getTag().equals("1")) {
                    stroke.setBackgroundResource(R.drawable.img102);
                    stroke.setTag("1");
                    historyList.remove(stroke);
                } else {
                    stroke.setBackgroundResource(R.drawable.img103);
                    stroke.setTag("2");
                    historyList.add(stroke);
                }
            }
        });
        myocardial_infarction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsManager.getInstance().trackClick(Statistical.STATISTICAL_MODULE.getValue(), 262163, "click_jwbsxx");
                if (!myocardial_infarction.getTag().equals("1")) {
                    myocardial_infarction.setBackgroundResource(R.drawable.img102);
                    myocardial_infarction.setTag("1");
                    historyList.remove(myocardial_infarction);
                } else {
                    myocardial_infarction.setBackgroundResource(R.drawable.img103);
                    myocardial_infarction.setTag("2");
                    historyList.add(myocardial_infarction);
                }
            }
        });
        heart_disease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsManager.getInstance().trackClick(Statistical.STATISTICAL_MODULE.getValue(), 262163, "click_jwbsxx");
                if (!heart_disease.getTag().equals("1")) {
                    heart_disease.setBackgroundResource(R.drawable.img102);
                    heart_disease.setTag("1");
                    historyList.remove(heart_disease);
                } else {
                    heart_disease.setBackgroundResource(R.drawable.img103);
                    heart_disease.setTag("2");
                    historyList.add(heart_disease);
                }
            }
        });
        cerebral_infarction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsManager.getInstance().trackClick(Statistical.STATISTICAL_MODULE.getValue(), 262163, "click_jwbsxx");
                if (!cerebral_infarction.getTag().equals("1")) {
                    cerebral_infarction.setBackgroundResource(R.drawable.img102);
                    cerebral_infarction.setTag("1");
                    historyList.remove(cerebral_infarction);
                } else {
                    cerebral_infarction.setBackgroundResource(R.drawable.img103);
                    cerebral_infarction.setTag("2");
                    historyList.add(cerebral_infarction);
                }
            }
        });
        hyperthyreosis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsManager.getInstance().trackClick(Statistical.STATISTICAL_MODULE.getValue(), 262163, "click_jwbsxx");
                if (!hyperthyreosis.getTag().equals("1")) {
                    hyperthyreosis.setBackgroundResource(R.drawable.img102);
                    hyperthyreosis.setTag("1");
                    historyList.remove(hyperthyreosis);
                } else {
                    hyperthyreosis.setBackgroundResource(R.drawable.img103);
                    hyperthyreosis.setTag("2");
                    historyList.add(hyperthyreosis);
                }
            }
        });
        anemia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsManager.getInstance().trackClick(Statistical.STATISTICAL_MODULE.getValue(), 262163, "click_jwbsxx");
                if (!anemia.getTag().equals("1")) {
                    anemia.setBackgroundResource(R.drawable.img102);
                    anemia.setTag("1");
                    historyList.remove(anemia);
                } else {
                    anemia.setBackgroundResource(R.drawable.img103);
                    anemia.setTag("2");
                    historyList.add(anemia);
                }
            }
        });
        leucoderma.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsManager.getInstance().trackClick(Statistical.STATISTICAL_MODULE.getValue(), 262163, "click_jwbsxx");
                if (!leucoderma.getTag().equals("1")) {
                    leucoderma.setBackgroundResource(R.drawable.img102);
                    leucoderma.setTag("1");
                    historyList.remove(leucoderma);
                } else {
                    leucoderma.setBackgroundResource(R.drawable.img103);
                    leucoderma.setTag("2");
                    historyList.add(leucoderma);
                }
            }
        });
    }

    /**
     * The superclass back handling runs first, and then the selection is saved and the screen
     * navigates away just as on the back control.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        getShareperfeceData();
    }

    /**
     * Ends the "jwbs" page timing for the analytics agent; it pairs with onPageStart in onResume,
     * so each visit is counted once.
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("jwbs");
    }

    /**
     * Starts the "jwbs" page timing each time the screen comes to the front.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("jwbs");
    }
}

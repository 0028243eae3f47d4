/*
 * Runs a six-question screen where each question is a group of buttons that acts like a radio
 * group which can also be cleared, and saves the answers as numeric codes in a SharedPreferences
 * file for each person. onInitUI reads the person name and record position from the Intent, opens
 * the file named from that name, restores earlier answers through initData and then attaches the
 * click handlers for each question. Each button's tag holds its state: "1" means unselected and
 * any other value means selected. Its background mirrors that state, a list per question holds the
 * selected button, and one of the fields item51 to item56 holds the chosen code. The Next button
 * and the back key both write the six codes with getShareprefenceData, close this screen and the
 * PersonFile screen, and then either slide back or reopen the person-file page.
 */
package com.eldevan.picc.module.HealthFile;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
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
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The layout and every view here are named only through InjectView annotations, and no code in
 * this class calls findViewById or assigns these fields.
 */
@InjectView(R.layout.heart_and_other)
public class HeartAndOhter extends BaseControl {

    /**
     * First question, with four options stored in item51: depress_never is code 1,
     * depress_sometime 2, depress_always 3 and depress_no 4, both in the click handlers and in
     * initData.
     */
    @InjectView(R.id.depress_always)
    Button depress_always;
    @InjectView(R.id.depress_never)
    Button depress_never;
    @InjectView(R.id.depress_sometime)
    Button depress_sometime;
    @InjectView(R.id.depress_no)
    Button depress_no;
    /**
     * Second question, with four options stored in item52: job_never is 1, iob_somtimes 2,
     * job_always 3 and job_no 4.
     */
    @InjectView(R.id.job_always)
    Button job_always;
    @InjectView(R.id.job_never)
    Button job_never;
    @InjectView(R.id.iob_somtimes)
    Button iob_somtimes;
    @InjectView(R.id.job_no)
    Button job_no;
    /**
     * Third question, with three options stored in item53: speak_yes is 1, speak_sometime 2 and
     * speak_no 3.
     */
    @InjectView(R.id.speak_yes)
    Button speak_yes;
    @InjectView(R.id.speak_no)
    Button speak_no;
    @InjectView(R.id.speak_sometime)
    Button speak_sometime;

    /**
     * Fourth question, stored in item54 in the reverse order of the names: confidence_no is 1,
     * confidence_sometime 2 and confidence_yes 3.
     */
    @InjectView(R.id.confidence_yes)
    Button confidence_yes;
    @InjectView(R.id.confidence_no)
    Button confidence_no;
    @InjectView(R.id.confidence_sometime)
    Button confidence_sometime;

    /**
     * Fifth question, stored in item55: satisfaction_very is 1, satisfaction_litle 2 and
     * satisfaction_no 3, so the order of these fields differs from the order of the codes.
     */
    @InjectView(R.id.satisfaction_litle)
    Button satisfaction_litle;

    @InjectView(R.id.satisfaction_very)
    Button satisfaction_very;
    @InjectView(R.id.satisfaction_no)
    Button satisfaction_no;

    /**
     * Sixth question, stored in item56: health_very is 1, health_litle 2 and health_no 3.
     */
    @InjectView(R.id.health_very)
    Button health_very;
    @InjectView(R.id.health_litle)
    Button health_litle;
    @InjectView(R.id.health_no)
    Button health_no;

    /**
     * Saves the answers and leaves the screen; its handler is attached at the end of onInitUI.
     */
    @InjectView(R.id.health_next)
    private Button health_next;


    /**
     * Attaches the three handlers for the fourth question. A click on an unselected button selects
     * it, clears the other two and sets item54. A click on a selected button only clears it, which
     * leaves item54 as it was; the emptied confidenceList is what makes getShareprefenceData write
     * "0" instead.
     */
    public void confidenceListener() {
        confidence_no.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Every option click on this screen is reported with the same module value, event
                // number and label; only the Next button reports a different number and label.
                StatisticsManager.getInstance().trackClick(Statistical.STATISTICAL_MODULE.getValue(), 262165, "click_slqtxx");
                // Any tag other than "1" counts as selected, so this branch turns the answer off.
                if (!confidence_no.getTag().equals("1")) {
                    confidence_no.setBackgroundResource(R.drawable.img102);
                    confidence_no.setTag("1");

                    // Removing the button from the list is what marks the question as unanswered.
                    // item54 keeps its old code in memory, but saving replaces it with "0" while
                    // the list is empty.
                    confidenceList.remove(confidence_no);

                } else {
                    confidence_no.setBackgroundResource(R.drawable.img103);
                    confidence_no.setTag("2");


                    // Afterwards the list holds only this button, as long as each sibling appears
                    // in it at most once, because ArrayList.remove drops a single occurrence.
                    confidenceList.add(confidence_no);
                    confidenceList.remove(confidence_sometime);
                    confidence_sometime.setBackgroundResource(R.drawable.img102);
                    confidence_sometime.setTag("1");

                    confidenceList.remove(confidence_yes);
                    confidence_yes.setBackgroundResource(R.drawable.img102);
                    confidence_yes.setTag("1");
                    // confidence_no is code 1; the other two handlers set 2 and 3.
                    item54 = "1";
                }
            }
        });
        // Same toggle for the middle option: selecting it clears confidence_no and confidence_yes
        // and sets code 2.
        confidence_sometime.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                StatisticsManager.getInstance().trackClick(Statistical.STATISTICAL_MODULE.getValue(), 262165, "click_slqtxx");
                if (!confidence_sometime.getTag().equals("1")) {
                    confidence_sometime.setBackgroundResource(R.drawable.img102);
                    confidence_sometime.setTag("1");
                    confidenceList.remove(confidence_sometime);

                } else {
                    confidence_sometime.setBackgroundResource(R.drawable.img103);
                    confidence_sometime.setTag("2");

                    confidenceList.add(confidence_sometime);
                    confidenceList.remove(confidence_no);
                    confidence_no.setBackgroundResource(R.drawable.img102);
                    confidence_no.setTag("1");

                    confidenceList.remove(confidence_yes);
                    confidence_yes.setBackgroundResource(R.drawable.img102);
                    confidence_yes.setTag("1");
                    item54 = "2";
                }
            }
        });

        // Same toggle for confidence_yes, which sets code 3 when selected.
        confidence_yes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                StatisticsManager.getInstance().trackClick(Statistical.STATISTICAL_MODULE.getValue(), 262165, "click_slqtxx");
                if (!confidence_yes.getTag().equals("1")) {
                    confidence_yes.setBackgroundResource(R.drawable.img102);
                    confidence_yes.setTag("1");

                    confidenceList.remove(confidence_yes);

                } else {
                    confidence_yes.setBackgroundResource(R.drawable.img103);
                    confidence_yes.setTag("2");

                    confidenceList.add(confidence_yes);
                    confidenceList.remove(confidence_no);

                    confidence_no.setBackgroundResource(R.drawable.img102);
                    confidence_no.setTag("1");

                    confidenceList.remove(confidence_sometime);
                    confidence_sometime.setBackgroundResource(R.drawable.img102);
                    confidence_sometime.setTag("1");
                    item54 = "3";
                }
            }
        });


    }

    /**
     * Attaches the handlers for the four first-question buttons; selecting one clears the other
     * three. Example: with depress_sometime selected, a click on depress_always sets its tag to
     * "2", removes depress_sometime from depressList, resets that button to tag "1" and background
     * img102, and sets item51 to "3".
     */
    public void depresslistener() {
        depress_never.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                StatisticsManager.getInstance().trackClick(Statistical.STATISTICAL_MODULE.getValue(), 262165, "click_slqtxx");
                // Clicking a selected button deselects it and drops it from the list, so item51 is
                // saved as "0" unless another option is chosen first.
                if (!depress_never.getTag().equals("1")) {
                    depress_never.setBackgroundResource(R.drawable.img102);
                    depress_never.setTag("1");
                    depressList.remove(depress_never);
                } else {

                    // img103 is the selected background and img102 the unselected one everywhere
                    // on this screen.
                    depress_never.setBackgroundResource(R.drawable.img103);
                    depress_never.setTag("2");
                    depressList.add(depress_never);
                    depressList.remove(depress_sometime);
                    depress_sometime.setBackgroundResource(R.drawable.img102);
                    depress_sometime.setTag("1");
                    depressList.remove(depress_always);
                    depress_always.setBackgroundResource(R.drawable.img102);
                    depress_always.setTag("1");
                    depressList.remove(depress_no);
                    depress_no.setBackgroundResource(R.drawable.img102);
                    depress_no.setTag("1");
                    // depress_never is code 1; sometime, always and no follow as 2, 3 and 4.
                    item51 = "1";
                }
            }
        });

        // Middle option, code 2; selecting it clears depress_never, depress_always and depress_no.
        depress_sometime.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                StatisticsManager.getInstance().trackClick(Statistical.STATISTICAL_MODULE.getValue(), 262165, "click_slqtxx");
                if (!depress_sometime.getTag().equals("1")) {
                    depress_sometime.setBackgroundResource(R.drawable.img102);
                    depress_sometime.setTag("1");
                    depressList.remove(depress_sometime);
                } else {

                    depress_sometime.setBackgroundResource(R.drawable.img103);
                    depress_sometime.setTag("2");
                    depressList.add(depress_sometime);
                    depressList.remove(depress_never);
                    depress_never.setBackgroundResource(R.drawable.img102);
                    depress_never.setTag("1");
                    depressList.remove(depress_always);
                    depress_always.setBackgroundResource(R.drawable.img102);
                    depress_always.setTag("1");
                    depressList.remove(depress_no);
                    depress_no.setBackgroundResource(R.drawable.img102);
                    depress_no.setTag("1");
                    item51 = "2";

                }
            }
        });

        // depress_always, code 3, with the same three-sibling clearing.
        depress_always.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                StatisticsManager.getInstance().trackClick(Statistical.STATISTICAL_MODULE.getValue(), 262165, "click_slqtxx");
                if (!depress_always.getTag().equals("1")) {
                    depress_always.setBackgroundResource(R.drawable.img102);
                    depress_always.setTag("1");
                    depressList.remove(depress_always);


                } else {

                    depress_always.setBackgroundResource(R.drawable.img103);
                    depress_always.setTag("2");
                    depressList.add(depress_always);
                    depressList.remove(depress_sometime);
                    depress_sometime.setBackgroundResource(R.drawable.img102);
                    depress_sometime.setTag("1");
                    depressList.remove(depress_never);
                    depress_never.setBackgroundResource(R.drawable.img102);
                    depress_never.setTag("1");
                    depressList.remove(depress_no);
                    depress_no.setBackgroundResource(R.drawable.img102);
                    depress_no.setTag("1");

                    item51 = "3";
                }
            }
        });

        // depress_no, code 4; the last option of the first question.
        depress_no.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                StatisticsManager.getInstance().trackClick(Statistical.STATISTICAL_MODULE.getValue(), 262165, "click_slqtxx");
                if (!depress_no.getTag().equals("1")) {
                    depress_no.setBackgroundResource(R.drawable.img102);
                    depress_no.setTag("1");
                    depressList.remove(depress_no);


                } else {

                    depress_no.setBackgroundResource(R.drawable.img103);
                    depress_no.setTag("2");
                    depressList.add(depress_no);
                    depressList.remove(depress_sometime);
                    depress_sometime.setBackgroundResource(R.drawable.img102);
                    depress_sometime.setTag("1");
                    depressList.remove(depress_never);
                    depress_never.setBackgroundResource(R.drawable.img102);
                    depress_never.setTag("1");
                    depressList.remove(depress_always);
                    depress_always.setBackgroundResource(R.drawable.img102);
                    depress_always.setTag("1");

                    item51 = "4";
                }
            }
        });

    }


    /**
     * Writes the six answer codes to the person's preferences file. Deselecting a button empties
     * its list but leaves the item field as it was, so the list is checked here rather than the
     * field. Example: select depress_always (item51 becomes "3"), then click it again; item51 is
     * still "3" in memory, but "0" is saved. Every add to a list is paired with setting its field,
     * so each saved value is either "0" or the code from the last selection.
     */
    public void getShareprefenceData() {

        // a question without a selected answer is stored as "0"
        if (depressList.size() == 0) {
            item51 = "0";
        }
        if (workList.size() == 0) {
            item52 = "0";
        }
        if (speakList.size() == 0) {
            item53 = "0";
        }
        if (confidenceList.size() == 0) {
            item54 = "0";
        }
        if (satisfactionList.size() == 0) {
            item55 = "0";
        }
        if (healthList.size() == 0) {
            item56 = "0";
        }

        // These keys, item51 to item56, are the exact names that initData looks for when the
        // screen opens again.
        itemEditor.putString("item51", item51);
        itemEditor.putString("item52", item52);
        itemEditor.putString("item53", item53);
        itemEditor.putString("item54", item54);
        itemEditor.putString("item55", item55);
        itemEditor.putString("item56", item56);

        // commit writes the file before it returns, unlike apply, so the answers are stored before
        // the callers go on to finish the screen.
        itemEditor.commit();
    }

    /**
     * Attaches the three sixth-question handlers with the same select-or-clear toggle, writing
     * code 1, 2 or 3 into item56.
     */
    public void healthListener() {
        health_very.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                StatisticsManager.getInstance().trackClick(Statistical.STATISTICAL_MODULE.getValue(), 262165, "click_slqtxx");
                if (!health_very.getTag().equals("1")) {
                    health_very.setBackgroundResource(R.drawable.img102);
                    health_very.setTag("1");
                    healthList.remove(health_very);
                } else {
                    health_very.setBackgroundResource(R.drawable.img103);
                    health_very.setTag("2");
                    healthList.add(health_very);
                    healthList.remove(health_litle);
                    health_litle.setBackgroundResource(R.drawable.img102);
                    health_litle.setTag("1");
                    healthList.remove(health_no);
                    health_no.setBackgroundResource(R.drawable.img102);
                    health_no.setTag("1");
                    // health_very is code 1.
                    item56 = "1";
                }
            }
        });
        // health_litle, code 2; selecting it clears health_very and health_no.
        health_litle.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                StatisticsManager.getInstance().trackClick(Statistical.STATISTICAL_MODULE.getValue(), 262165, "click_slqtxx");
                if (!health_litle.getTag().equals("1")) {
                    health_litle.setBackgroundResource(R.drawable.img102);
                    health_litle.setTag("1");
                    healthList.remove(health_litle);

                } else {

                    health_litle.setBackgroundResource(R.drawable.img103);
                    health_litle.setTag("2");
                    healthList.add(health_litle);
                    healthList.remove(health_very);
                    health_very.setBackgroundResource(R.drawable.img102);
                    health_very.setTag("1");
                    healthList.remove(health_no);
                    health_no.setBackgroundResource(R.drawable.img102);
                    health_no.setTag("1");
                    item56 = "2";
                }
            }
        });
        // health_no, code 3; selecting it clears the other two.
        health_no.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                StatisticsManager.getInstance().trackClick(Statistical.STATISTICAL_MODULE.getValue(), 262165, "click_slqtxx");
                if (!health_no.getTag().equals("1")) {
                    health_no.setBackgroundResource(R.drawable.img102);
                    health_no.setTag("1");
                    healthList.remove(health_no);
                } else {

                    health_no.setBackgroundResource(R.drawable.img103);
                    health_no.setTag("2");
                    healthList.add(health_no);
                    healthList.remove(health_very);
                    health_very.setBackgroundResource(R.drawable.img102);
                    health_very.setTag("1");

                    healthList.remove(health_litle);
                    health_litle.setBackgroundResource(R.drawable.img102);
                    health_litle.setTag("1");
                    item56 = "3";
                }
            }
        });
    }

    @InjectView(R.id.btnback)
    private LinearLayout btnback;

    /**
     * Restores saved answers from itemPrefs. It empties the six lists, then for each of the keys
     * item51 to item56 selects the button whose code matches and sets the item field. It only
     * selects, so buttons keep whatever tag they already had. A stored "0", or any code a question
     * does not have, selects nothing and leaves the field at its previous value, which is "" the
     * first time.
     */
    public void initData() {
        // The lists are cleared first so that a second call does not stack restored buttons on top
        // of earlier ones.
        depressList.clear();
        workList.clear();
        speakList.clear();
        confidenceList.clear();
        satisfactionList.clear();
        healthList.clear();
        // getAll returns every entry in the file; keys not starting with "item" are skipped, and
        // only the six exact names below are acted on.
        Map<String, ?> mapValues = itemPrefs.getAll();
        Set set = mapValues.keySet();
        for (Object obj : set) {
            String key = obj.toString();
            if (key.startsWith("item")) {
                if (key.equals("item51")) {
                    // The cast expects a String, which is the type getShareprefenceData writes for
                    // these keys.
                    String value2 = (String) mapValues.get(key);
                    // Only the first comma-separated element is tested, once for each element
                    // present. A stored single code such as "3" gives one pass, which selects
                    // depress_always.
                    String[] value51 = value2.split(",");
                    for (int i = 0; i < value51.length; i++) {
                        if (value51[0].equals("1")) {
                            depress_never.setBackgroundResource(R.drawable.img103);
                            depressList.add(depress_never);
                            depress_never.setTag("2");
                            item51 = "1";
                        }
                        if (value51[0].equals("2")) {
                            depress_sometime
                                    .setBackgroundResource(R.drawable.img103);
                            depressList.add(depress_sometime);
                            depress_sometime.setTag("2");
                            item51 = "2";
                        }
                        if (value51[0].equals("3")) {
                            depress_always.setBackgroundResource(R.drawable.img103);
                            depressList.add(depress_always);
                            depress_always.setTag("2");
                            item51 = "3";
                        }
                        if (value51[0].equals("4")) {
                            depress_no.setBackgroundResource(R.drawable.img103);
                            depressList.add(depress_no);
                            depress_no.setTag("2");
                            item51 = "4";
                        }
                    }

                }

                // Second question: codes 1 to 4 select job_never, iob_somtimes, job_always and
                // job_no, matching worklistener.
                if (key.equals("item52")) {
                    String value2 = (String) mapValues.get(key);
                    String[] value52 = value2.split(",");
                    for (int i = 0; i < value52.length; i++) {
                        if (value52[0].equals("1")) {
                            job_never.setBackgroundResource(R.drawable.img103);
                            workList.add(job_never);
                            job_never.setTag("2");
                            item52 = "1";
                        }
                        if (value52[0].equals("2")) {
                            iob_somtimes.setBackgroundResource(R.drawable.img103);
                            workList.add(iob_somtimes);
                            iob_somtimes.setTag("2");
                            item52 = "2";
                        }
                        if (value52[0].equals("3")) {
                            job_always.setBackgroundResource(R.drawable.img103);
                            workList.add(job_always);
                            job_always.setTag("2");
                            item52 = "3";
                        }
                        if (value52[0].equals("4")) {
                            job_no.setBackgroundResource(R.drawable.img103);
                            workList.add(job_no);
                            job_no.setTag("2");
                            item52 = "4";
                        }
                    }
                }
                // The third question has only three codes, so a stored "4" would select nothing
                // here.
                if (key.equals("item53")) {
                    String value2 = (String) mapValues.get(key);
                    String[] value53 = value2.split(",");
                    for (int i = 0; i < value53.length; i++) {
                        if (value53[0].equals("1")) {
                            speak_yes.setBackgroundResource(R.drawable.img103);
                            speakList.add(speak_yes);
                            speak_yes.setTag("2");
                            item53 = "1";
                        }
                        if (value53[0].equals("2")) {
                            speak_sometime
                                    .setBackgroundResource(R.drawable.img103);
                            speakList.add(speak_sometime);
                            speak_sometime.setTag("2");
                            item53 = "2";
                        }
                        if (value53[0].equals("3")) {
                            speak_no.setBackgroundResource(R.drawable.img103);
                            speakList.add(speak_no);
                            speak_no.setTag("2");
                            item53 = "3";
                        }
                    }
                }

                // Fourth question: code 1 selects confidence_no and code 3 selects confidence_yes,
                // matching confidenceListener.
                if (key.equals("item54")) {
                    String value2 = (String) mapValues.get(key);
                    String[] value54 = value2.split(",");
                    for (int i = 0; i < value54.length; i++) {
                        if (value54[0].equals("1")) {
                            confidence_no.setBackgroundResource(R.drawable.img103);
                            confidenceList.add(confidence_no);
                            confidence_no.setTag("2");
                            item54 = "1";
                        }
                        if (value54[0].equals("2")) {
                            confidence_sometime
                                    .setBackgroundResource(R.drawable.img103);
                            confidenceList.add(confidence_sometime);
                            confidence_sometime.setTag("2");
                            item54 = "2";
                        }
                        if (value54[0].equals("3")) {
                            confidence_yes.setBackgroundResource(R.drawable.img103);
                            confidenceList.add(confidence_yes);
                            confidence_yes.setTag("2");
                            item54 =  "3";
                        }
                    }
                }

                // Fifth question: codes 1 to 3 select the very, litle and no buttons.
                if (key.equals("item55")) {
                    String value2 = (String) mapValues.get(key);
                    String[] value55 = value2.split(",");
                    for (int i = 0; i < value55.length; i++) {
                        if (value55[0].equals("1")) {
                            satisfaction_very
                                    .setBackgroundResource(R.drawable.img103);
                            satisfactionList.add(satisfaction_very);
                            satisfaction_very.setTag("2");
                            item55 ="1";
                        }
                        if (value55[0].equals("2")) {
                            satisfaction_litle
                                    .setBackgroundResource(R.drawable.img103);
                            satisfactionList.add(satisfaction_litle);
                            satisfaction_litle.setTag("2");
                            item55 = "2";

                        }
                        if (value55[0].equals("3")) {
                            satisfaction_no.setBackgroundResource(R.drawable.img103);
                            satisfactionList.add(satisfaction_no);
                            satisfaction_no.setTag("2");
                            item55 = "3";
                        }
                    }
                }

                // Sixth question: codes 1 to 3 select the very, litle and no buttons, matching
                // healthListener.
                if (key.equals("item56")) {
                    String value2 = (String) mapValues.get(key);
                    String[] value56 = value2.split(",");
                    for (int i = 0; i < value56.length; i++) {
                        if (value56[0].equals("1")) {
                            health_very.setBackgroundResource(R.drawable.img103);
                            healthList.add(health_very);
                            health_very.setTag("2");
                            item56 = "1";
                        }
                        if (value56[0].equals("2")) {
                            health_litle
                                    .setBackgroundResource(R.drawable.img103);
                            healthList.add(health_litle);
                            health_litle.setTag("2");
                            item56 = "2";
                        }
                        if (value56[0].equals("3")) {
                            health_no.setBackgroundResource(R.drawable.img103);
                            healthList.add(health_no);
                            health_no.setTag("2");
                            item56 = "3";
                        }
                    }
                }

            }
        }

    }

    /**
     * The back key runs the base back handling first, then the same save-and-exit steps as Next:
     * it stores the answers, finishes the PersonFile screen and this one, and either slides back
     * or opens the person-file page again.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Saving here means leaving with the back key keeps the current selections, the same as
        // pressing Next.
        getShareprefenceData();
        // Asks AppManager to finish any PersonFile screen before this one ends; the else branch
        // below asks again before reopening that page.
        AppManager.getAppManager().finishActivity(PersonFile.class);
        finish();
        // isFrom comes from the Intent and defaults to false. In that case only the
        // slide-from-left transition runs and no page is opened.
        if (isFrom == false) {
            ActivityTransition.getInstance(this).slideFromLeft();
        } else {

            // isUse holds the hadlRecordId extra. When it equals 3, the page reopens for the first
            // health record at position 0 with 3 as the last argument. Otherwise it reopens for
            // this screen's name and position with 30.
            if (isUse == 3) {
                // healthfileList must hold at least one record on this path, because index 0 is
                // read.
                PageNavigator.startPageWithNameNew(this, PageEnum.personfile,
                        ((S_healthFile) healthfileList.get(0)).name, 0, false, 3);
            } else {
                AppManager.getAppManager().finishActivity(PersonFile.class);
                PageNavigator.startPageWithNameNew(this, PageEnum.personfile, name,
                        position, false, 30);
            }

        }

    }

    /**
     * Nothing is attached here; every listener is set in onInitUI.
     */
    @Override
    protected void onInitEvent() {

    }

    /**
     * Reader for the person's preferences file opened in onInitUI; initData walks all of its
     * entries.
     */
    SharedPreferences itemPrefs;

    /**
     * Editor on the same file; getShareprefenceData fills and commits it.
     */
    SharedPreferences.Editor itemEditor;
    /**
     * Card entries from HealthManager; selectfileUI reads each as S_SelecetHealthfile with a type
     * and a comma-separated value.
     */
    List healthfileist;
    /**
     * Health records read as S_healthFile; onInitUI indexes it by position, and index 0 is used
     * when isUse is 3.
     */
    ArrayList healthfileList;
    /**
     * Current answer code for each question, "" until an option is restored or clicked.
     */
    String item51 = "";
    String item52 = "";
    String item53 = "";
    String item54 = "";
    String item55 = "";
    String item56 = "";
    /**
     * Values read once in onInitUI; isFrom, isUse, name and position choose where to go after
     * saving, and name also forms the preferences file name.
     */
    boolean isFrom;
    String name;
    int position;
    long id;
    int isUse;

    /**
     * Reads the launching Intent, opens the person's answers file, restores saved answers and
     * attaches every handler. initData has to come after itemPrefs is assigned, because it reads
     * through that field.
     */
    @Override
    protected void onInitUI() {
        healthfileist = HealthManager.getInstance().getCardList();
        healthfileList = HealthManager.getInstance().getHealthRecords();
        Intent intent = getIntent();
        // A missing hadlRecordId extra gives 0, which takes the non-3 branch when leaving.
        isUse = intent.getIntExtra("hadlRecordId", 0);
        name = intent.getStringExtra("name");
        position = intent.getIntExtra("position", 0);
        // position indexes the health-record list directly, so it must lie inside that list or get
        // throws.
        id = ((S_healthFile) healthfileList.get(position)).id;
        // Example: a name of "X" gives the file "Information_XB"; a null name becomes "null" in
        // the concatenation, giving "Information_nullB".
        String Information = "Information_" + name + "B";
        itemEditor = getSharedPreferences(Information, Context.MODE_PRIVATE)
                .edit();
        isFrom = intent.getBooleanExtra("isFrom", false);
        // The 0 passed here is the value of Context.MODE_PRIVATE, so the reader and the editor
        // above open the same file in the same mode.
        itemPrefs = getSharedPreferences(Information, 0);
        // Runs before any click can happen, so the lists and item fields already reflect the
        // stored answers when the user starts changing them.
        initData();
        depresslistener();
        worklistener();
        speakListener();
        confidenceListener();
        satisfactionListener();
        healthListener();

        // Next reports its own event, saves, and then follows the same exit path as onBackPressed,
        // without the base back handling.
        health_next.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                StatisticsManager.getInstance().trackClick(Statistical.STATISTICAL_MODULE.getValue(), 262166, "click_slqtbc");
                getShareprefenceData();

                AppManager.getAppManager().finishActivity(PersonFile.class);
                finish();
                if (isFrom == false) {
                    ActivityTransition.getInstance(HeartAndOhter.this)
                            .slideFromLeft();
                } else {
                    if (isUse == 3) {
                        PageNavigator.startPageWithNameNew(HeartAndOhter.this,
                                PageEnum.personfile, ((S_healthFile) healthfileList.get(0)).name,
                                0, false, 3);
                    } else {
                        AppManager.getAppManager().finishActivity(
                                PersonFile.class);
                        PageNavigator.startPageWithNameNew(HeartAndOhter.this,
                                PageEnum.personfile, name, position,
                                false, 30);
                    }
                }

            }
        });

    }

    /**
     * Selected buttons for each question. The click handlers keep each list either empty or
     * holding the chosen button, and saving reads only whether a list is empty.
     */
    ArrayList depressList = new ArrayList();
    ArrayList workList = new ArrayList();
    ArrayList speakList = new ArrayList();
    ArrayList confidenceList = new ArrayList();
    ArrayList satisfactionList = new ArrayList();
    ArrayList healthList = new ArrayList();

    /**
     * Selects buttons from card entries whose type is 12 to 17, one type per question in the same
     * order as item51 to item56. Unlike initData, it tests every comma-separated element and
     * clears nothing. So a type-12 value of "1,3" marks both depress_never and depress_always,
     * adds both to depressList and leaves item51 at "3", the last match.
     */
    public void selectfileUI() {
        for (int i = 0; i < healthfileist.size(); i++) {
            // Type 12 is the first question, with codes 1 to 4 as in depresslistener.
            if (((S_SelecetHealthfile) healthfileist.get(i)).type == 12) {
                String[] value1 = ((S_SelecetHealthfile) healthfileist.get(i)).value.split(",");
                for (int x = 0; x < value1.length; x++) {
                    if (value1[x].equals("1")) {
                        depress_never.setBackgroundResource(R.drawable.img103);
                        depress_never.setTag("2");
                        depressList.add(depress_never);
                        item51 = "1";
                    }
                    if (value1[x].equals("2")) {
                        depress_sometime
                                .setBackgroundResource(R.drawable.img103);
                        depress_sometime.setTag("2");
                        depressList.add(depress_sometime);
                        item51 = "2";
                    }
                    if (value1[x].equals("3")) {
                        depress_always.setBackgroundResource(R.drawable.img103);
                        depress_always.setTag("2");
                        depressList.add(depress_always);
                        item51 = "3";
                    }
                    if (value1[x].equals("4")) {
                        depress_no.setBackgroundResource(R.drawable.img103);
                        depress_no.setTag("2");
                        depressList.add(depress_no);
                        item51 = "4";
                    }
                }
            }
            // Type 13 is the second question, with codes 1 to 4 as in worklistener.
            if (((S_SelecetHealthfile) healthfileist.get(i)).type == 13) {
                String[] value1 = ((S_SelecetHealthfile) healthfileist.get(i)).value.split(",");
                for (int x = 0; x < value1.length; x++) {
                    if (value1[x].equals("1")) {
                        job_never.setBackgroundResource(R.drawable.img103);
                        job_never.setTag("2");
                        workList.add(job_never);
                        item52 = "1";
                    }
                    if (value1[x].equals("2")) {
                        iob_somtimes.setBackgroundResource(R.drawable.img103);
                        iob_somtimes.setTag("2");
                        workList.add(iob_somtimes);
                        item52 = "2";
                    }
                    if (value1[x].equals("3")) {
                        job_always.setBackgroundResource(R.drawable.img103);
                        job_always.setTag("2");
                        workList.add(job_always);
                        item52 = "3";
                    }
                    if (value1[x].equals("4")) {
                        job_no.setBackgroundResource(R.drawable.img103);
                        job_no.setTag("2");
                        workList.add(job_no);
                        item52 = "4";

                    }
                }
            }
            // Type 14 is the third question, with codes 1 to 3 as in speakListener.
            if (((S_SelecetHealthfile) healthfileist.get(i)).type == 14) {
                String[] value1 = ((S_SelecetHealthfile) healthfileist.get(i)).value.split(",");
                for (int x = 0; x < value1.length; x++) {
                    if (value1[x].equals("1")) {
                        speak_yes.setBackgroundResource(R.drawable.img103);
                        speak_yes.setTag("2");
                        speakList.add(speak_yes);
                        item53 = "1";
                    }
                    if (value1[x].equals("2")) {
                        speak_sometime.setBackgroundResource(R.drawable.img103);
                        speak_sometime.setTag("2");
                        speakList.add(speak_sometime);
                        item53 ="2";
                    }
                    if (value1[x].equals("3")) {
                        speak_no.setBackgroundResource(R.drawable.img103);
                        speak_no.setTag("2");
                        speakList.add(speak_no);
                        item53 = "3";
                    }
                }
            }
            // Type 15 is the fourth question; 1 marks confidence_no and 3 marks confidence_yes.
            if (((S_SelecetHealthfile) healthfileist.get(i)).type == 15) {
                String[] value1 = ((S_SelecetHealthfile) healthfileist.get(i)).value.split(",");
                for (int x = 0; x < value1.length; x++) {
                    if (value1[x].equals("1")) {
                        confidence_no.setBackgroundResource(R.drawable.img103);
                        confidence_no.setTag("2");
                        confidenceList.add(confidence_no);
                        item54 = "1";
                    }
                    if (value1[x].equals("2")) {
                        confidence_sometime
                                .setBackgroundResource(R.drawable.img103);
                        confidence_sometime.setTag("2");
                        confidenceList.add(confidence_sometime);
                        item54 = "2";
                    }
                    if (value1[x].equals("3")) {
                        confidence_yes.setBackgroundResource(R.drawable.img103);
                        confidence_yes.setTag("2");
                        confidenceList.add(confidence_yes);
                        item54 = "3";
                    }
                }
            }
            // Type 16 is the fifth question, with codes 1 to 3 for very, litle and no.
            if (((S_SelecetHealthfile) healthfileist.get(i)).type == 16) {
                String[] value1 = ((S_SelecetHealthfile) healthfileist.get(i)).value.split(",");
                for (int x = 0; x < value1.length; x++) {
                    if (value1[x].equals("1")) {
                        satisfaction_very
                                .setBackgroundResource(R.drawable.img103);
                        satisfaction_very.setTag("2");
                        satisfactionList.add(satisfaction_very);
                        item55 = "1";
                    }
                    if (value1[x].equals("2")) {
                        satisfaction_litle
                                .setBackgroundResource(R.drawable.img103);
                        satisfaction_litle.setTag("2");
                        satisfactionList.add(satisfaction_litle);
                        item55 = "2";
                    }
                    if (value1[x].equals("3")) {
                        satisfaction_no.setBackgroundResource(R.drawable.img103);
                        satisfaction_no.setTag("2");
                        satisfactionList.add(satisfaction_no);
                        item55 = "3";
                    }
                }
            }
            // Type 17 is the sixth question, with codes 1 to 3 for very, litle and no.
            if (((S_SelecetHealthfile) healthfileist.get(i)).type == 17) {
                String[] value1 = ((S_SelecetHealthfile) healthfileist.get(i)).value.split(",");
                for (int x = 0; x < value1.length; x++) {
                    if (value1[x].equals("1")) {
                        health_very.setBackgroundResource(R.drawable.img103);
                        health_very.setTag("2");
                        healthList.add(health_very);
                        item56 = "1";
                    }
                    if (value1[x].equals("2")) {
                        health_litle.setBackgroundResource(R.drawable.img103);
                        health_litle.setTag("2");
                        healthList.add(health_litle);
                        item56 ="2";
                    }
                    if (value1[x].equals("3")) {
                        health_no.setBackgroundResource(R.drawable.img103);
                        health_no.setTag("2");
                        healthList.add(health_no);
                        item56 ="3";
                    }
                }
            }
        }
    }

    /**
     * Attaches the fifth-question toggles. Selecting a button sets item55 to 1, 2 or 3 for very,
     * litle and no and clears the other two; clicking a selected button only clears it.
     */
    public void satisfactionListener() {
        satisfaction_very.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                StatisticsManager.getInstance().trackClick(Statistical.STATISTICAL_MODULE.getValue(), 262165, "click_slqtxx");
                // A selected satisfaction_very is turned off and leaves satisfactionList, so "0"
                // is saved unless another option is picked.
                if (!satisfaction_very.getTag().equals("1")) {
                    satisfaction_very.setBackgroundResource(R.drawable.img102);
                    satisfaction_very.setTag("1");
                    satisfactionList.remove(satisfaction_very);
                } else {

                    satisfaction_very.setBackgroundResource(R.drawable.img103);
                    satisfaction_very.setTag("2");
                    satisfactionList.add(satisfaction_very);
                    satisfactionList.remove(satisfaction_litle);
                    satisfaction_litle.setBackgroundResource(R.drawable.img102);
                    satisfaction_litle.setTag("1");
                    satisfactionList.remove(satisfaction_no);
                    satisfaction_no.setBackgroundResource(R.drawable.img102);
                    satisfaction_no.setTag("1");
                    item55 = "1";
                }
            }
        });
        // satisfaction_litle, code 2; selecting it clears satisfaction_very and satisfaction_no.
        satisfaction_litle.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                StatisticsManager.getInstance().trackClick(Statistical.STATISTICAL_MODULE.getValue(), 262165, "click_slqtxx");
                if (!satisfaction_litle.getTag().equals("1")) {
                    satisfaction_litle.setBackgroundResource(R.drawable.img102);
                    satisfaction_litle.setTag("1");
                    satisfactionList.remove(satisfaction_litle);
                } else {

                    satisfaction_litle.setBackgroundResource(R.drawable.img103);
                    satisfaction_litle.setTag("2");
                    satisfactionList.add(satisfaction_litle);
                    satisfactionList.remove(satisfaction_very);
                    satisfaction_very.setBackgroundResource(R.drawable.img102);
                    satisfaction_very.setTag("1");
                    satisfactionList.remove(satisfaction_no);
                    satisfaction_no.setBackgroundResource(R.drawable.img102);
                    satisfaction_no.setTag("1");
                    item55 = "2";
                }
            }
        });
        // satisfaction_no, code 3; selecting it clears the other two.
        satisfaction_no.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                StatisticsManager.getInstance().trackClick(Statistical.STATISTICAL_MODULE.getValue(), 262165, "click_slqtxx");
                if (!satisfaction_no.getTag().equals("1")) {
                    satisfaction_no.setBackgroundResource(R.drawable.img102);
                    satisfaction_no.setTag("1");
                    satisfactionList.remove(satisfaction_no);

                } else {

                    satisfaction_no.setBackgroundResource(R.drawable.img103);
                    satisfaction_no.setTag("2");
                    satisfactionList.add(satisfaction_no);
                    satisfactionList.remove(satisfaction_very);
                    satisfaction_very.setBackgroundResource(R.drawable.img102);
                    satisfaction_very.setTag("1");
                    satisfactionList.remove(satisfaction_litle);
                    satisfaction_litle.setBackgroundResource(R.drawable.img102);
                    satisfaction_litle.setTag("1");
                    item55 = "3";
                }
            }
        });
    }

    /**
     * Ends the analytics page session begun in onResume; both calls use the same page name so that
     * they pair up.
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("slqt");
    }

    /**
     * Starts the analytics page session each time the screen comes to the front.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("slqt");
    }

    @Override
    protected void onRequest() {

    }

    /**
     * Attaches the third-question toggles: speak_yes sets 1, speak_sometime 2 and speak_no 3 in
     * item53, and each selection clears the other two buttons.
     */
    public void speakListener() {
        speak_yes.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                StatisticsManager.getInstance().trackClick(Statistical.STATISTICAL_MODULE.getValue(), 262165, "click_slqtxx");
                // A selected speak_yes is turned off and removed from speakList; item53 is left
                // for saving to replace with "0".
                if (!speak_yes.getTag().equals("1")) {
                    speak_yes.setBackgroundResource(R.drawable.img102);
                    speak_yes.setTag("1");
                    speakList.remove(speak_yes);

                } else {

                    speak_yes.setBackgroundResource(R.drawable.img103);
                    speak_yes.setTag("2");
                    speakList.add(speak_yes);
                    speakList.remove(speak_sometime);
                    speak_sometime.setBackgroundResource(R.drawable.img102);
                    speak_sometime.setTag("1");
                    speakList.remove(speak_no);
                    speak_no.setBackgroundResource(R.drawable.img102);
                    speak_no.setTag("1");

                    item53 ="1";
                }
            }
        });
        // speak_sometime, code 2; selecting it clears speak_yes and speak_no.
        speak_sometime.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                StatisticsManager.getInstance().trackClick(Statistical.STATISTICAL_MODULE.getValue(), 262165, "click_slqtxx");
                if (!speak_sometime.getTag().equals("1")) {
                    speak_sometime.setBackgroundResource(R.drawable.img102);
                    speak_sometime.setTag("1");
                    speakList.remove(speak_sometime);

                } else {

                    speak_sometime.setBackgroundResource(R.drawable.img103);
                    speak_sometime.setTag("2");
                    speakList.add(speak_sometime);
                    speakList.remove(speak_yes);
                    speak_yes.setBackgroundResource(R.drawable.img102);
                    speak_yes.setTag("1");
                    speakList.remove(speak_no);
                    speak_no.setBackgroundResource(R.drawable.img102);
                    speak_no.setTag("1");
                    item53 = "2";
                }
            }
        });
        // speak_no, code 3; selecting it clears speak_yes and speak_sometime.
        speak_no.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                StatisticsManager.getInstance().trackClick(Statistical.STATISTICAL_MODULE.getValue(), 262165, "click_slqtxx");
                if (!speak_no.getTag().equals("1")) {
                    speak_no.setBackgroundResource(R.drawable.img102);
                    speak_no.setTag("1");
                    speakList.remove(speak_no);
                } else {

                    speak_no.setBackgroundResource(R.drawable.img103);
                    speak_no.setTag("2");
                    speakList.add(speak_no);
                    speakList.remove(speak_yes);
                    speak_yes.setBackgroundResource(R.drawable.img102);
                    speak_yes.setTag("1");
                    speakList.remove(speak_sometime);
                    speak_sometime.setBackgroundResource(R.drawable.img102);
                    speak_sometime.setTag("1");
                    item53 = "3";
                }
            }
        });
    }

    /**
     * Attaches the four second-question toggles. Selecting one clears the other three and writes 1
     * to 4 into item52; clicking a selected button only clears it.
     */
    public void worklistener() {
        job_never.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                StatisticsManager.getInstance().trackClick(Statistical.STATISTICAL_MODULE.getValue(), 262165, "click_slqtxx");
                // A selected job_never is turned off and leaves workList, so "0" is saved for this
                // question unless another option is chosen.
                if (!job_never.getTag().equals("1")) {
                    job_never.setBackgroundResource(R.drawable.img102);
                    job_never.setTag("1");
                    workList.remove(job_never);
                } else {

                    job_never.setBackgroundResource(R.drawable.img103);
                    job_never.setTag("2");
                    workList.add(job_never);
                    workList.remove(iob_somtimes);
                    iob_somtimes.setBackgroundResource(R.drawable.img102);
                    iob_somtimes.setTag("1");
                    workList.remove(job_always);
                    job_always.setBackgroundResource(R.drawable.img102);
                    job_always.setTag("1");
                    workList.remove(job_no);
                    job_no.setBackgroundResource(R.drawable.img102);
                    job_no.setTag("1");
                    item52 = "1";
                }
            }
        });
        // iob_somtimes, code 2; selecting it clears job_never, job_always and job_no.
        iob_somtimes.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                StatisticsManager.getInstance().trackClick(Statistical.STATISTICAL_MODULE.getValue(), 262165, "click_slqtxx");
                if (!iob_somtimes.getTag().equals("1")) {
                    iob_somtimes.setBackgroundResource(R.drawable.img102);
                    iob_somtimes.setTag("1");
                    workList.remove(iob_somtimes);

                } else {

                    iob_somtimes.setBackgroundResource(R.drawable.img103);
                    iob_somtimes.setTag("2");
                    workList.add(iob_somtimes);
                    workList.remove(job_never);
                    job_never.setBackgroundResource(R.drawable.img102);
                    job_never.setTag("1");

                    workList.remove(job_always);
                    job_always.setBackgroundResource(R.drawable.img102);
                    job_always.setTag("1");
                    workList.remove(job_no);
                    job_no.setBackgroundResource(R.drawable.img102);
                    job_no.setTag("1");
                    item52 = "2";
                }
            }
        });
        // job_always, code 3, with the same clearing of the other three.
        job_always.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                StatisticsManager.getInstance().trackClick(Statistical.STATISTICAL_MODULE.getValue(), 262165, "click_slqtxx");
                if (!job_always.getTag().equals("1")) {
                    job_always.setBackgroundResource(R.drawable.img102);
                    job_always.setTag("1");
                    workList.remove(job_always);

                } else {

                    job_always.setBackgroundResource(R.drawable.img103);
                    job_always.setTag("2");
                    workList.add(job_always);
                    workList.remove(job_never);
                    job_never.setBackgroundResource(R.drawable.img102);
                    job_never.setTag("1");
                    workList.remove(iob_somtimes);
                    iob_somtimes.setBackgroundResource(R.drawable.img102);
                    iob_somtimes.setTag("1");
                    workList.remove(job_no);
                    job_no.setBackgroundResource(R.drawable.img102);
                    job_no.setTag("1");
                    item52 = "3";
                }
            }
        });
        // job_no, code 4; the last option of the second question.
        job_no.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                StatisticsManager.getInstance().trackClick(Statistical.STATISTICAL_MODULE.getValue(), 262165, "click_slqtxx");
                if (!job_no.getTag().equals("1")) {
                    job_no.setBackgroundResource(R.drawable.img102);
                    job_no.setTag("1");
                    workList.remove(job_no);
                } else {

                    job_no.setBackgroundResource(R.drawable.img103);
                    job_no.setTag("2");
                    workList.add(job_no);
                    workList.remove(job_never);
                    job_never.setBackgroundResource(R.drawable.img102);
                    job_never.setTag("1");
                    workList.remove(iob_somtimes);
                    iob_somtimes.setBackgroundResource(R.drawable.img102);
                    iob_somtimes.setTag("1");
                    workList.remove(job_always);
                    job_always.setBackgroundResource(R.drawable.img102);
                    job_always.setTag("1");
                    item52 ="4";
                }
            }
        });
    }
}

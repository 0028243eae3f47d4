/*
 * Shows one question of a health test with up to three answer buttons, and moves through the test
 * by opening a fresh copy of this page for each question. The repository holds the shared state:
 * planFilter is the current question index, planType is one past the last answered index, and the
 * question and option lists come from two requests. Each UI event re-renders once its list
 * arrives. A tap writes the choice and label onto the question object and opens either the next
 * question or the result page. Back opens the previous question with its stored answer checked.
 */
package com.eldevan.picc.module.HealthTest;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import app.health.HealthRepository;

import com.eldevan.picc.Control.BaseControl;
import com.eldevan.picc.R;
import com.eldevan.picc.Reflect.InjectEvent;
import com.eldevan.picc.Reflect.InjectView;
import com.eldevan.picc.VO.S_ChoiceTest;
import com.eldevan.picc.VO.S_ProblemTest;
import com.eldevan.picc.event.BaseEvent;
import com.eldevan.picc.event.EventCode;
import com.eldevan.picc.event.RequestEvent;
import com.eldevan.picc.manager.PageEnum;
import com.eldevan.picc.network.URLLoadingState;
import com.eldevan.picc.utility.ActivityTransition;
import com.eldevan.picc.utility.PageNavigator;

import java.util.ArrayList;

@InjectView(R.layout.healthtestone)
public class HealthtestOne extends BaseControl {
    /**
     * Both stay false in this class, so the two event handlers render the question without
     * restoring a stored choice.
     */
    boolean hasui = false;
    boolean isbalck = false;
    /**
     * position comes from planFilter and lastchoice from planType. Comparing the two in onInitUI
     * tells a forward step apart from a step back.
     */
    int position;
    int lastchoice;
    ArrayList s_choiceTest;
    ArrayList s_choiceTestnew = new ArrayList<>();
    ArrayList problemTests;
    /**
     * This is the question on screen. onclick writes the user's answer onto this object, and
     * initin and initback read from it.
     */
    S_ProblemTest choiceTest01;

    @InjectView(R.id.textone)
    private TextView textone;
    @InjectView(R.id.no_radio)
    private RadioButton no_radio;
    @InjectView(R.id.some_radio)
    private RadioButton some_radio;
    @InjectView(R.id.yes_radio)
    private RadioButton yes_radio;

    /**
     * The two lists can arrive in either order. If questions come first, the title is shown and
     * initin skips the buttons until the option event renders again.
     */
    @InjectEvent(EventCode.getTestDetailListByHealthTestIdUI)
    public void getTestDetailListByHealthTestIdUI(BaseEvent event) {
        problemTests = HealthRepository.getInstance().getProblemTests();
        IninUi(hasui, isbalck);
    }

    @InjectEvent(EventCode.getTestOptionListByHealthTestIdUI)
    public void getTestOptionListByHealthTestIdUI(BaseEvent event) {
        s_choiceTest = HealthRepository.getInstance().getChoiceTests();
        IninUi(hasui, isbalck);

    }

    /**
     * In back mode the question is rendered twice and the stored choice is then checked. That
     * second rendering does not compare position against the list size.
     */
    public void IninUi(boolean isNewPage, boolean isBack) {
        if (problemTests != null) {
            if (!isNewPage) {
                if (position < problemTests.size()) {
                    choiceTest01 = (S_ProblemTest) problemTests.get(position);
                    textone.setText(choiceTest01.title);
                    initin();
                }
            }
            if (isBack) {
                choiceTest01 = (S_ProblemTest) problemTests.get(position);
                textone.setText(choiceTest01.title);
                initin();
                initback();
            }
        }
    }

    /**
     * Choice values 1, 2 and 3 map to the first, second and third button. A choice of 0 or any
     * other value leaves all three unchecked.
     */
    public void initback() {
        if (choiceTest01.choice == 1) {
            no_radio.setChecked(true);
        }
        if (choiceTest01.choice == 2) {
            some_radio.setChecked(true);
        }
        if (choiceTest01.choice == 3) {
            yes_radio.setChecked(true);
        }
    }

    /**
     * Options are matched to the question by healthTestDetailId equal to the question id, keeping
     * their list order. The first match labels no_radio, the second some_radio and the third
     * yes_radio. Any option after the third gets no button.
     */
    public void initin() {
        if (s_choiceTest != null) {
            s_choiceTestnew.clear();
            for (int i = 0; i < s_choiceTest.size(); i++) {
                if (((S_ChoiceTest) s_choiceTest.get(i)).healthTestDetailId == choiceTest01.id) {
                    s_choiceTestnew.add(s_choiceTest.get(i));
                }
            }
            // With no matching option, the question text is hidden as well, so the page shows no
            // question.
            if (s_choiceTestnew.size() == 0) {
                no_radio.setVisibility(View.GONE);
                some_radio.setVisibility(View.GONE);
                yes_radio.setVisibility(View.GONE);
                textone.setVisibility(View.GONE);
            } else {
                textone.setVisibility(View.VISIBLE);
                no_radio.setVisibility(View.VISIBLE);
                some_radio.setVisibility(View.VISIBLE);
                yes_radio.setVisibility(View.VISIBLE);
                if (s_choiceTestnew.size() == 1) {
                    some_radio.setVisibility(View.GONE);
                    yes_radio.setVisibility(View.GONE);
                    no_radio.setText(((S_ChoiceTest) s_choiceTestnew.get(0)).description);
                } else {
                    if (s_choiceTestnew.size() == 2) {
                        yes_radio.setVisibility(View.GONE);
                        no_radio.setText(((S_ChoiceTest) s_choiceTestnew.get(0)).description);
                        some_radio.setText(((S_ChoiceTest) s_choiceTestnew.get(1)).description);
                    } else {
                        if (s_choiceTestnew.size() >= 3) {
                            no_radio.setText(((S_ChoiceTest) s_choiceTestnew.get(0)).description);
                            some_radio.setText(((S_ChoiceTest) s_choiceTestnew.get(1)).description);
                            yes_radio.setText(((S_ChoiceTest) s_choiceTestnew.get(2)).description);
                        }
                    }
                }
            }
        }
    }

    /**
     * At position 0 only the default back handling runs. Otherwise planFilter steps back one while
     * planType stays, so the new page sees lastchoice greater than position and restores the
     * earlier answer.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (position - 1 >= 0) {
            HealthRepository.getInstance().setPlanFilter(position - 1);
            PageNavigator.navigateToPage(HealthtestOne.this, PageEnum.healthtestone);
            ActivityTransition.getInstance(this).slideFromLeft();
        }
    }

    /**
     * Forward example: answering question 1 sets both values to 2, so lastchoice == position and
     * question 2 is shown fresh. After pressing back, position is 1 and lastchoice is 2, so back
     * mode checks question 1's stored answer. If lastchoice is less than position, nothing is
     * rendered here.
     */
    @Override
    protected void onInitUI() {
        lastchoice = HealthRepository.getInstance().getPlanType();
        position = HealthRepository.getInstance().getPlanFilter();
        s_choiceTest = HealthRepository.getInstance().getChoiceTests();
        problemTests = HealthRepository.getInstance().getProblemTests();
        if (s_choiceTest != null && problemTests != null) {
            if (lastchoice == position) {
                IninUi(false, false);
            } else if (lastchoice > position) {
                IninUi(false, true);
            }
        }
    }

    @Override
    protected void onInitEvent() {

    }

    /**
     * Each list is fetched for the chosen test when the repository has none or a run starts at the
     * first question, so later questions reuse what the first page loaded.
     */
    @Override
    protected void onRequest() {
        // A run counts as new only at position 0 with progress 0, which the start page sets when
        // it is shown again.
        boolean newRun = position == 0 && lastchoice == 0;
        if (s_choiceTest == null || newRun) {
            // Both requests take the test id that the start page stored, copied into the
            // request-specific slot.
            HealthRepository.getInstance().setOptionTestId(HealthRepository.getInstance().getTestId());
            DispatchEvent(new RequestEvent(EventCode.getTestOptionListByHealthTestId, URLLoadingState.FULL_LOADING));
        }
        if (problemTests == null || newRun) {
            HealthRepository.getInstance().setDetailTestId(HealthRepository.getInstance().getTestId());
            DispatchEvent(new RequestEvent(EventCode.getTestDetailListByHealthTestId, URLLoadingState.FULL_LOADING));
        }
    }

    /**
     * Each button stores its choice number and the labelId of the option at the same index. It
     * then advances planFilter and opens the next question, or on the last question opens the
     * result page. planType is set to position + 1 in every case.
     */
    public void onclick(View view) {
        switch (view.getId()) {
            case R.id.no_radio:
                choiceTest01.choice = 1;
                choiceTest01.lableid = ((S_ChoiceTest) s_choiceTestnew.get(0)).labelId;
                // With 3 questions, positions 0 and 1 open another question page, and position 2
                // equals size - 1, so it opens the result page.
                if (problemTests != null && position < problemTests.size() - 1) {
                    HealthRepository.getInstance().setPlanFilter(position + 1);
                    PageNavigator.navigateToPage(this, PageEnum.healthtestone);
                } else if (problemTests != null && position == problemTests.size() - 1) {
                    PageNavigator.navigateToPage(this, PageEnum.healthtestresult);
                }
                // Writing progress after navigation still lands before the next page reads it in
                // onInitUI. If problemTests is null, no page opens, but progress still advances.
                HealthRepository.getInstance().setPlanType(position + 1);
                break;
            case R.id.some_radio:
                choiceTest01.choice = 2;
                choiceTest01.lableid = ((S_ChoiceTest) s_choiceTestnew.get(1)).labelId;
                if (problemTests != null && position < problemTests.size() - 1) {
                    HealthRepository.getInstance().setPlanFilter(position + 1);
                    PageNavigator.navigateToPage(this, PageEnum.healthtestone);
                } else if (problemTests != null && position == problemTests.size() - 1) {
                    PageNavigator.navigateToPage(this, PageEnum.healthtestresult);
                }
                HealthRepository.getInstance().setPlanType(position + 1);
                break;
            case R.id.yes_radio:
                choiceTest01.choice = 3;
                choiceTest01.lableid = ((S_ChoiceTest) s_choiceTestnew.get(2)).labelId;
                if (problemTests != null && position < problemTests.size() - 1) {
                    HealthRepository.getInstance().setPlanFilter(position + 1);
                    PageNavigator.navigateToPage(this, PageEnum.healthtestone);
                } else if (problemTests != null && position == problemTests.size() - 1) {
                    PageNavigator.navigateToPage(this, PageEnum.healthtestresult);
                }
                HealthRepository.getInstance().setPlanType(position + 1);
                break;
        }
    }

}

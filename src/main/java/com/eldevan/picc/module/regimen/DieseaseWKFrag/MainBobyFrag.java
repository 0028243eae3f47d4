/*
 * Shows a tappable human body diagram with three views (front, back and an enlarged head) and
 * turns a tap on a body region into a selected position index before opening the PosAndDep page.
 * onInitUI binds the ClickareaView regions, starts on the front view and schedules the back and
 * head bitmaps to be decoded one second later, while onStart decodes the front bitmaps and assigns
 * backgrounds. Each region's background is a StateListDrawable pairing a pressed image with a
 * normal one, decoded lazily and guarded by the isLoad, isLoadBack and isheadLoad flags. onClick
 * switches views for the head, flip and back buttons; any other region is mapped to a label whose
 * index in the position string array is stored in DiseaseManager.
 */
package com.eldevan.picc.module.regimen.DieseaseWKFrag;

import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.view.View;
import android.widget.Button;

import app.health.DiseaseManager;

import com.eldevan.picc.Control.BaseFragment;
import com.eldevan.picc.R;
import com.eldevan.picc.Reflect.InjectView;
import com.eldevan.picc.manager.AppManager;
import com.eldevan.picc.manager.PageEnum;
import com.eldevan.picc.utility.BitmapUtil;
import com.eldevan.picc.utility.ContextUtil;
import com.eldevan.picc.utility.PageNavigator;
import com.eldevan.picc.widget.ClickareaView;

/**
 * Fragment that registers itself as the click listener for every region and both buttons, so all
 * taps go through the single onClick below.
 */
@InjectView(R.layout.area_click_main)
public class MainBobyFrag extends BaseFragment  implements View.OnClickListener{

	/**
	 * Cached in onInitUI; every decode and the position array read from it, so none of the init
	 * methods may run before onInitUI.
	 */
	private Resources res;
	/**
	 * Front regions run from head to left_leg, back regions from back_head to back_right_leg, and
	 * head-view regions are the last four; big_back_neck gets a background but no click listener.
	 */
	private ClickareaView head, neck, chest, left_arm, right_arm,
			belly, middle, right_leg, left_leg,
			back_head, back_neck, back_left_arm, back_right_arm,
			man_back_chest, man_loin,
			man_hip, back_left_leg, back_right_leg,
			man_big_face, man_big_top, man_ear, big_back_neck;
	/**
	 * Containers for the three views; the show methods keep exactly one of them visible.
	 */
	private View front,back,head_big;
	/**
	 * curStr holds the label picked by the last region tap; arr is the position string array that
	 * labels are looked up in.
	 */
	private String curStr,arr[];
	/**
	 * sex records which side is showing (MAN_POSITIVE for front, MAN_BACK for back) and onStart
	 * reads it to decide which bitmap set to decode.
	 */
	public final static int MAN_POSITIVE = 100,MAN_BACK = 200,MAN_HEAD = 300;
	/**
	 * overTurn's tag encodes the flip state: "背" while the front is showing, "正" while the back is
	 * showing.
	 */
	private Button overTurn,head_back_btn;
	/**
	 * Each handler carries one delayed decode task posted in onInitUI; both are cleared in
	 * onDestroyView so no task runs after the view is gone.
	 */
	private Handler mhandle = new Handler();
	private Handler mhandle1 = new Handler();
	/**
	 * 当前图片资源的尺寸
	 */
	private int width, height,sex;
	/**
	 * One pressed/normal pair per region, named after its view except man_chestDrawable, which
	 * belongs to man_back_chest.
	 */
	private StateListDrawable man_chestDrawable,  headDrawable,
			neckDrawable, chestDrawable, left_armDrawable,
			right_armDrawable, bellyDrawable, middleDrawable,
			right_legDrawable, left_legDrawable, back_headDrawable,
			back_neckDrawable, back_left_armDrawable,
			back_right_armDrawable, back_left_legDrawable,
			back_right_legDrawable, man_loinDrawable, man_big_topDrawable,
			man_big_faceDrawable, big_back_neckDrawable,
			man_earDrawable,man_hipDrawable;
	/**
	 * Each flag is set at the start of its init method and stops the matching bitmap set from
	 * being decoded again on the lazy paths.
	 */
	private boolean isLoadBack = false,isLoad=false,isheadLoad=false;
	
	
	/**
	 * Case-insensitive linear search over arr that keeps the last match and returns 0 when nothing
	 * matches; for example, with arr {"a","b","A"} and name "A" the index becomes 0, then 2, so 2
	 * is returned.
	 */
	private int getclickindex(String name)
	{
		int index=0;
		for(int i=0,len=arr.length;i<len;i++)
		{
			if(name.equalsIgnoreCase(arr[i]))
			{
				index = i;
			}
		}
		return index;
	}
	
	/**
	 * Stores the label's index in the DiseaseManager singleton, asks AppManager to finish
	 * MainPosAndDepActivity, then opens the PosAndDep page, so the next page reads the selection
	 * from shared state rather than from an argument.
	 */
	private void gotonextitem(String name){

		DiseaseManager.getInstance().selectedIndex = getclickindex(name);
		AppManager.getAppManager().finishActivity(MainPosAndDepActivity.class);
		PageNavigator.navigateToPage(getActivity(),PageEnum.PosAndDep);
    }

	/**
	 * Decodes the nine back-view pairs using the cached res, width and height; called by the
	 * delayed task, by setBackground if that task has not run yet, and by onStart.
	 */
	final void initBackBitmap() {
		isLoadBack = true;
		back_headDrawable = new StateListDrawable();
		// The pressed state is added before the empty state set because a StateListDrawable uses
		// the first entry that matches, and an empty set matches every state; in the reverse order
		// the pressed image would never appear.
		back_headDrawable.addState(new int[] { android.R.attr.state_pressed },
				new BitmapDrawable(res, BitmapUtil.decodeBitmap(
						res, R.drawable.diagnose_man_back_head,
						width, height)));
		back_headDrawable.addState(new int[] {}, new BitmapDrawable(res,
				BitmapUtil.decodeBitmap(res,
						R.drawable.diagnose_man_back_head_n, width,
						height)));
		back_neckDrawable = new StateListDrawable();
		back_neckDrawable.addState(new int[] { android.R.attr.state_pressed },
				new BitmapDrawable(res, BitmapUtil.decodeBitmap(
						res, R.drawable.diagnose_man_back_neck,
						width, height)));
		back_neckDrawable.addState(new int[] {}, new BitmapDrawable(res,
				BitmapUtil.decodeBitmap(res,
						R.drawable.diagnose_man_back_neck_n, width,
						height)));
		back_left_armDrawable = new StateListDrawable();
		back_left_armDrawable.addState(new int[] { android.R.attr.state_pressed },
				new BitmapDrawable(res, BitmapUtil.decodeBitmap(
						res, R.drawable.diagnose_man_back_left_arm,
						width, height)));
		back_left_armDrawable.addState(new int[] {}, new BitmapDrawable(res,
				BitmapUtil.decodeBitmap(res,
						R.drawable.diagnose_man_back_left_arm_n, width,
						height)));
		back_right_armDrawable = new StateListDrawable();
		back_right_armDrawable.addState(new int[] { android.R.attr.state_pressed },
				new BitmapDrawable(res, BitmapUtil.decodeBitmap(
						res, R.drawable.diagnose_man_back_right_arm,
						width, height)));
		back_right_armDrawable.addState(new int[] {}, new BitmapDrawable(res,
				BitmapUtil.decodeBitmap(res,
						R.drawable.diagnose_man_back_right_arm_n, width,
						height)));
		man_chestDrawable = new StateListDrawable();
		man_chestDrawable.addState(new int[] { android.R.attr.state_pressed },
				new BitmapDrawable(res, BitmapUtil.decodeBitmap(
						res, R.drawable.diagnose_man_back_chest,
						width, height)));
		man_chestDrawable.addState(new int[] {}, new BitmapDrawable(res,
				BitmapUtil.decodeBitmap(res,
						R.drawable.diagnose_man_back_chest_n, width,
						height)));
		man_loinDrawable = new StateListDrawable();
		man_loinDrawable.addState(new int[] { android.R.attr.state_pressed },
				new BitmapDrawable(res, BitmapUtil.decodeBitmap(
						res, R.drawable.diagnose_man_loin,
						width, height)));
		man_loinDrawable.addState(new int[] {}, new BitmapDrawable(res,
				BitmapUtil.decodeBitmap(res,
						R.drawable.diagnose_man_loin_n, width,
						height)));
		man_hipDrawable = new StateListDrawable();
		man_hipDrawable.addState(new int[] { android.R.attr.state_pressed },
				new BitmapDrawable(res, BitmapUtil.decodeBitmap(
						res, R.drawable.diagnose_man_hip,
						width, height)));
		man_hipDrawable.addState(new int[] {}, new BitmapDrawable(res,
				BitmapUtil.decodeBitmap(res,
						R.drawable.diagnose_man_hip_n, width,
						height)));
		back_left_legDrawable = new StateListDrawable();
		back_left_legDrawable.addState(new int[] { android.R.attr.state_pressed },
				new BitmapDrawable(res, BitmapUtil.decodeBitmap(
						res, R.drawable.diagnose_man_back_left_leg,
						width, height)));
		back_left_legDrawable.addState(new int[] {}, new BitmapDrawable(res,
				BitmapUtil.decodeBitmap(res,
						R.drawable.diagnose_man_back_left_leg_n, width,
						height)));
		back_right_legDrawable = new StateListDrawable();
		back_right_legDrawable.addState(new int[] { android.R.attr.state_pressed },
				new BitmapDrawable(res, BitmapUtil.decodeBitmap(
						res, R.drawable.diagnose_man_back_right_leg,
						width, height)));
		back_right_legDrawable.addState(new int[] {}, new BitmapDrawable(res,
				BitmapUtil.decodeBitmap(res,
						R.drawable.diagnose_man_back_right_leg_n, width,
						height)));
	}

	/**
	 * Decodes the nine front-view pairs; it is called only from onStart, so the front backgrounds
	 * exist only once onStart has run with sex set to MAN_POSITIVE.
	 */
	private void initBitmap() {
		isLoad  = true;
		headDrawable = new StateListDrawable();
		headDrawable.addState(new int[] { android.R.attr.state_pressed },
				new BitmapDrawable(res, BitmapUtil.decodeBitmap(
						res, R.drawable.diagnose_man_head,
						width, height)));
		headDrawable.addState(new int[] {}, new BitmapDrawable(res,
				BitmapUtil.decodeBitmap(res,
						R.drawable.diagnose_man_head_n, width,
						height)));
		neckDrawable = new StateListDrawable();
		neckDrawable.addState(new int[] { android.R.attr.state_pressed },
				new BitmapDrawable(res, BitmapUtil.decodeBitmap(
						res, R.drawable.diagnose_man_neck,
						width, height)));
		neckDrawable.addState(new int[] {}, new BitmapDrawable(res,
				BitmapUtil.decodeBitmap(res,
						R.drawable.diagnose_man_neck_n, width,
						height)));
		chestDrawable = new StateListDrawable();
		chestDrawable.addState(new int[] { android.R.attr.state_pressed },
				new BitmapDrawable(res, BitmapUtil.decodeBitmap(
						res, R.drawable.diagnose_man_chest,
						width, height)));
		chestDrawable.addState(new int[] {}, new BitmapDrawable(res,
				BitmapUtil.decodeBitmap(res,
						R.drawable.diagnose_man_chest_n, width,
						height)));
		left_armDrawable = new StateListDrawable();
		left_armDrawable.addState(new int[] { android.R.attr.state_pressed },
				new BitmapDrawable(res, BitmapUtil.decodeBitmap(
						res, R.drawable.diagnose_man_left_arm,
						width, height)));
		left_armDrawable.addState(new int[] {}, new BitmapDrawable(res,
				BitmapUtil.decodeBitmap(res,
						R.drawable.diagnose_man_left_arm_n, width,
						height)));
		right_armDrawable = new StateListDrawable();
		right_armDrawable.addState(new int[] { android.R.attr.state_pressed },
				new BitmapDrawable(res, BitmapUtil.decodeBitmap(
						res, R.drawable.diagnose_man_right_arm,
						width, height)));
		right_armDrawable.addState(new int[] {}, new BitmapDrawable(res,
				BitmapUtil.decodeBitmap(res,
						R.drawable.diagnose_man_right_arm_n, width,
						height)));
		bellyDrawable = new StateListDrawable();
		bellyDrawable.addState(new int[] { android.R.attr.state_pressed },
				new BitmapDrawable(res, BitmapUtil
						.decodeBitmap(res,
								R.drawable.diagnose_man_belly,
								width, height)));
		bellyDrawable.addState(new int[] {}, new BitmapDrawable(res,
				BitmapUtil.decodeBitmap(res,
						R.drawable.diagnose_man_belly_n, width,
						height)));
		middleDrawable = new StateListDrawable();
		middleDrawable.addState(new int[] { android.R.attr.state_pressed },
				new BitmapDrawable(res, BitmapUtil
						.decodeBitmap(res,
								R.drawable.diagnose_man_middle,
								width, height)));
		middleDrawable.addState(new int[] {}, new BitmapDrawable(res,
				BitmapUtil.decodeBitmap(res,
						R.drawable.diagnose_man_middle_n, width,
						height)));
		right_legDrawable = new StateListDrawable();
		right_legDrawable.addState(new int[] { android.R.attr.state_pressed },
				new BitmapDrawable(res, BitmapUtil.decodeBitmap(
						res, R.drawable.diagnose_man_right_leg,
						width, height)));
		right_legDrawable.addState(new int[] {}, new BitmapDrawable(res,
				BitmapUtil.decodeBitmap(res,
						R.drawable.diagnose_man_right_leg_n, width,
						height)));
		left_legDrawable = new StateListDrawable();
		left_legDrawable.addState(new int[] { android.R.attr.state_pressed },
				new BitmapDrawable(res, BitmapUtil.decodeBitmap(
						res, R.drawable.diagnose_man_left_leg,
						width, height)));
		left_legDrawable.addState(new int[] {}, new BitmapDrawable(res,
				BitmapUtil.decodeBitmap(res,
						R.drawable.diagnose_man_left_leg_n, width,
						height)));
	}
	
	/**
	 * Decodes the enlarged-head pairs for the delayed task and for setHeadground when that task
	 * has not run yet.
	 */
	final void initheadBitmap() {
		isheadLoad = true;
		man_big_topDrawable = new StateListDrawable();
		man_big_topDrawable.addState(new int[] { android.R.attr.state_pressed },
				new BitmapDrawable(res, BitmapUtil.decodeBitmap(
						res, R.drawable.diagnose_man_big_top,
						width, height)));
		man_big_topDrawable.addState(new int[] {}, new BitmapDrawable(res,
				BitmapUtil.decodeBitmap(res,
						R.drawable.diagnose_man_big_top_n, width,
						height)));
		man_big_faceDrawable = new StateListDrawable();
		man_big_faceDrawable.addState(new int[] { android.R.attr.state_pressed },
				new BitmapDrawable(res, BitmapUtil.decodeBitmap(
						res, R.drawable.diagnose_man_big_face,
						width, height)));
		man_big_faceDrawable.addState(new int[] {}, new BitmapDrawable(res,
				BitmapUtil.decodeBitmap(res,
						R.drawable.diagnose_man_big_face_n, width,
						height)));
		man_earDrawable = new StateListDrawable();
		man_earDrawable.addState(new int[] { android.R.attr.state_pressed },
				new BitmapDrawable(res, BitmapUtil.decodeBitmap(
						res, R.drawable.diagnose_man_ear,
						width, height)));
		man_earDrawable.addState(new int[] {}, new BitmapDrawable(res,
				BitmapUtil.decodeBitmap(res,
						R.drawable.diagnose_man_ear_n, width,
						height)));
		big_back_neckDrawable = new StateListDrawable();
		// The neck in the head view gets only a normal image, so it has no pressed look, matching
		// its lack of a click listener.
		big_back_neckDrawable.addState(new int[] {}, new BitmapDrawable(res,
				BitmapUtil.decodeBitmap(res,
						R.drawable.diagnose_man_big_neck_n, width,
						height)));
	}

	/**
	 * Assigns the back drawables; it has to run after initBackBitmap, otherwise the views receive
	 * whatever the fields hold at that time.
	 */
	private void setBackBg() {
		// System.gc() only asks the runtime for a collection before new backgrounds are attached;
		// the runtime may ignore it.
		System.gc();
		back_head.setBackgroundDrawable(back_headDrawable);
		back_neck
				.setBackgroundDrawable(back_neckDrawable);
		back_left_arm
				.setBackgroundDrawable(back_left_armDrawable);
		back_right_arm
				.setBackgroundDrawable(back_right_armDrawable);
		man_back_chest.setBackgroundDrawable(man_chestDrawable);
		man_loin.setBackgroundDrawable(man_loinDrawable);
		man_hip.setBackgroundDrawable(man_hipDrawable);
		back_left_leg.setBackgroundDrawable(back_left_legDrawable);
		back_right_leg
				.setBackgroundDrawable(back_right_legDrawable);
	}

	/**
	 * Toggles between front and back using the tag: from the front (tag "背") it sets the tag to
	 * "正", decodes back bitmaps if still needed, sets sex to MAN_BACK and shows the back;
	 * otherwise it goes the other way and resets the tag to "背".
	 */
	private void setBackground() {
		if("背".equals(overTurn.getTag().toString())){
			overTurn.setTag("正");
			// Covers a flip made within the first second, before the delayed back decode has run.
			if (!isLoadBack) {
				initBackBitmap();
			}
			sex = MAN_BACK;
			setBackBg();
			showBack();
		}else{
			sex = MAN_POSITIVE;
			overTurn.setTag("背");
			setFrontBg();
			showFront();
		}
	}

	/**
	 * Assigns the front drawables decoded by initBitmap; the front view depends on onStart having
	 * run first.
	 */
	private void setFrontBg() {
		System.gc();
		head.setBackgroundDrawable(headDrawable);
		neck.setBackgroundDrawable(neckDrawable);
		chest.setBackgroundDrawable(chestDrawable);
		left_arm.setBackgroundDrawable(left_armDrawable);
		right_arm.setBackgroundDrawable(right_armDrawable);
		belly.setBackgroundDrawable(bellyDrawable);
		middle.setBackgroundDrawable(middleDrawable);
		right_leg.setBackgroundDrawable(right_legDrawable);
		left_leg.setBackgroundDrawable(left_legDrawable);

	}

	/**
	 * Assigns the enlarged-head drawables, including the non-clickable neck.
	 */
	private void setHeadBg() {
		System.gc();
		man_big_top.setBackgroundDrawable(man_big_topDrawable);
		man_big_face.setBackgroundDrawable(man_big_faceDrawable);
		man_ear.setBackgroundDrawable(man_earDrawable);
		big_back_neck.setBackgroundDrawable(big_back_neckDrawable);
	}

	/**
	 * Opens the enlarged head, decoding it first if the delayed task has not run, and swaps the
	 * flip button for the back button since flipping has no meaning in this view.
	 */
	private void setHeadground(){
		if (!isheadLoad) {
			initheadBitmap();
		}
		setHeadBg();
		showhead();
		head_back_btn.setVisibility(View.VISIBLE);
		overTurn.setVisibility(View.GONE);
		// The tag goes back to "背" because leaving the head view always returns to the front, so
		// the next flip must go to the back.
		overTurn.setTag("背");
	}
	
	/**
	 * Leaves the head view: restores the front backgrounds and view, shows the flip button again
	 * and hides the back button; the tag reset matches the front being shown.
	 */
	private void setgoground(){
		setFrontBg();
		showFront();
		overTurn.setVisibility(View.VISIBLE);
		head_back_btn.setVisibility(View.GONE);
		overTurn.setTag("背");
	}
	
	
	/**
	 * Each show method sets all three containers, so no two views can be visible together whatever
	 * the previous state.
	 */
	private void showBack(){
		front.setVisibility(View.GONE);
		back.setVisibility(View.VISIBLE);
		head_big.setVisibility(View.GONE);
	}
	
	/**
	 * Used when the fragment starts, after a flip to the front and when leaving the head view.
	 */
	private void showFront(){
		front.setVisibility(View.VISIBLE);
		back.setVisibility(View.GONE);
		head_big.setVisibility(View.GONE);
	}
	
	/**
	 * Shows the enlarged head; only reachable from the front head region.
	 */
	private void showhead(){
		front.setVisibility(View.GONE);
		back.setVisibility(View.GONE);
		head_big.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void onClick(View paramView) {

		// The three navigation ids are handled first; every other id is treated as a body region
		// and leads to page navigation.
		if(paramView.getId() == R.id.head){//前面头部
		
			setHeadground();
			
		}else if(paramView.getId() == R.id.posandneg_btn){//正反面
		
			setBackground();
			
		}else if(paramView.getId() == R.id.head_back_go_btn){//回退

			setgoground();
			
		}else{
				
				// Several ids share one label (front and back arms both give the same label, as do
				// back_head and man_big_top), and an id not listed keeps curStr at its previous
				// value.
				switch (paramView.getId()) {
				case R.id.middle:
					curStr = "生殖系统";
					break;
				case R.id.neck:
				case R.id.back_neck:
					curStr = "颈部";
					break;
				case R.id.chest:
					curStr = "胸部";
					break;
				case R.id.right_arm:
				case R.id.left_arm:
				case R.id.back_right_arm:
				case R.id.back_left_arm:
					curStr = "上肢";
					break;
				case R.id.belly:
					curStr = "腹部";
					break;
				case R.id.right_leg:
				case R.id.left_leg:
				case R.id.back_left_leg:
				case R.id.back_right_leg:
					curStr = "下肢";
					break;
				case R.id.back_head:
				case R.id.man_big_top:
					curStr = "头部";
					break;
				case R.id.man_back_chest:
					curStr = "背部";
					break;
				case R.id.man_loin:
					curStr = "腰部";
					break;
				case R.id.man_hip:
					curStr="臀部";
					break;
				case R.id.man_big_face:
					curStr = "面";
					break;
				case R.id.man_ear:
					curStr = "耳";
					break;
				default:
					break;
				}
				
				// Runs for every region tap, turning the chosen label into an index and leaving
				// this page.
				gotonextitem(curStr);
				
			}
		
		
	}

	/**
	 * No extra event wiring is needed because onInitUI already registers all listeners.
	 */
	@Override
	protected void onInitEvent() {
	}

	/**
	 * Binds views, registers this fragment as the listener for the regions and buttons, sets the
	 * starting front state and schedules background decoding of the back and head images.
	 */
	@Override
	protected void onInitUI(View view) {
		res = getResources();
		// Labels in onClick must match entries of this array (ignoring case) for getclickindex to
		// return anything other than 0.
		arr = res.getStringArray(R.array.position);
		head = (ClickareaView) view.findViewById(R.id.head);
		neck = (ClickareaView) view.findViewById(R.id.neck);
		chest = (ClickareaView) view.findViewById(R.id.chest);
		left_arm = (ClickareaView) view.findViewById(R.id.left_arm);
		right_arm = (ClickareaView) view.findViewById(R.id.right_arm);
		belly = (ClickareaView) view.findViewById(R.id.belly);
		middle = (ClickareaView) view.findViewById(R.id.middle);
		right_leg = (ClickareaView) view.findViewById(R.id.right_leg);
		left_leg = (ClickareaView) view.findViewById(R.id.left_leg);
		head.setOnClickListener(this);
		neck.setOnClickListener(this);
		chest.setOnClickListener(this);
		right_arm.setOnClickListener(this);
		left_arm.setOnClickListener(this);
		belly.setOnClickListener(this);
		middle.setOnClickListener(this);
		right_leg.setOnClickListener(this);
		left_leg.setOnClickListener(this);
		back_head = (ClickareaView) view.findViewById(R.id.back_head);
		back_neck = (ClickareaView) view.findViewById(R.id.back_neck);
		back_left_arm = (ClickareaView) view
				.findViewById(R.id.back_left_arm);
		back_right_arm = (ClickareaView) view
				.findViewById(R.id.back_right_arm);
		man_back_chest = (ClickareaView) view
				.findViewById(R.id.man_back_chest);
		man_loin = (ClickareaView) view.findViewById(R.id.man_loin);
		man_hip = (ClickareaView) view
				.findViewById(R.id.man_hip);
		back_left_leg = (ClickareaView) view
				.findViewById(R.id.back_left_leg);
		back_right_leg = (ClickareaView) view
				.findViewById(R.id.back_right_leg);
		back_head.setOnClickListener(this);
		back_neck.setOnClickListener(this);
		back_left_arm.setOnClickListener(this);
		back_right_arm.setOnClickListener(this);
		man_back_chest.setOnClickListener(this);
		man_loin.setOnClickListener(this);
		man_hip.setOnClickListener(this);
		back_right_leg.setOnClickListener(this);
		back_left_leg.setOnClickListener(this);
		man_big_top = (ClickareaView) view
				.findViewById(R.id.man_big_top);
		man_big_face = (ClickareaView) view
				.findViewById(R.id.man_big_face);
		man_ear = (ClickareaView) view.findViewById(R.id.man_ear);
		big_back_neck = (ClickareaView) view
				.findViewById(R.id.big_back_neck);
		man_big_top.setOnClickListener(this);
		man_big_face.setOnClickListener(this);
		man_ear.setOnClickListener(this);
		front = view.findViewById(R.id.front);
		back = view.findViewById(R.id.back);
		head_big = view.findViewById(R.id.head_big);
		overTurn = (Button) view.findViewById(R.id.posandneg_btn);
		overTurn.setOnClickListener(this);
		// Start state: flip button shown, back button hidden and the tag expected to read "背" so
		// the first flip goes to the back.
		overTurn.setVisibility(View.VISIBLE);
		head_back_btn = (Button)view.findViewById(R.id.head_back_go_btn);
		head_back_btn.setVisibility(View.GONE);
		head_back_btn.setOnClickListener(this);
		// The starting side is front, which makes onStart decode the front bitmaps.
		sex = MAN_POSITIVE;
		// Sizes read once and passed along with every decode call in the init methods.
		width = ContextUtil.getInstance().getLruWidth();
		height = ContextUtil.getInstance().getLruHeight();
		showFront();
		// Both decodes are deferred by 1000 ms so only the front set is decoded before the first
		// display; the lazy checks in setBackground and setHeadground cover taps made before then.
		mhandle.postDelayed(new Runnable() {

			@Override
			public void run() {
				initBackBitmap();

			}
		}, 1000);
		// Same delay on a separate handler for the head set; onDestroyView removes both.
		mhandle1.postDelayed(new Runnable() {

			@Override
			public void run() {
				initheadBitmap();

			}
		}, 1000);
	}

	@Override
	protected void onRequest() {
	}

	/**
	 * Pending decode tasks are removed before the view is torn down so they cannot decode into a
	 * destroyed view's fields.
	 */
	@Override
	public void onDestroyView() {
		mhandle.removeCallbacksAndMessages(null);
		mhandle1.removeCallbacksAndMessages(null);
		super.onDestroyView();
	}

	/**
	 * On the first start with sex as MAN_POSITIVE, the front set is decoded and applied; the back
	 * block calls setBackBg even when sex is not MAN_BACK, so the back views receive whatever the
	 * back drawable fields hold at that moment.
	 */
	@Override
	public void onStart() {
		super.onStart();
		if (!isLoad) {
			if(sex == MAN_POSITIVE)
				initBitmap();
			setFrontBg();
		}
		if (!isLoadBack) {
			if(sex == MAN_BACK)
				initBackBitmap();
			setBackBg();
		}
	}
}

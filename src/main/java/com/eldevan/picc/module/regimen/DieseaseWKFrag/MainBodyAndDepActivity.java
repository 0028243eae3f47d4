/*
 * Keeps two tab fragments in the R.id.id_content container and switches between them with hide and
 * show transactions, so a fragment keeps its state once it has been added. onInitUI hides the back
 * button, shows the search icon, wires the click listeners and then adds the first fragment as the
 * initial content. switchContent records the visible fragment in mContent and copies it into
 * currentShow. The search icon first finishes any open DiseaseSearchActivity and then navigates to
 * the search page.
 */
package com.eldevan.picc.module.regimen.DieseaseWKFrag;

import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldevan.picc.Control.BaseControl;
import com.eldevan.picc.Control.BaseFragment;
import com.eldevan.picc.R;
import com.eldevan.picc.Reflect.InjectView;
import com.eldevan.picc.manager.AppManager;
import com.eldevan.picc.manager.PageEnum;
import com.eldevan.picc.utility.PageNavigator;

@InjectView(R.layout.keshi_serach_activity)
public class MainBodyAndDepActivity extends BaseControl {
	
	MainBobyFrag posDepartmentList;
	DisByDepartment disByDepartment;
	
	@InjectView(R.id.zimupaiBtn)
	TextView keshitext;
	
	@InjectView(R.id.guanzhuduBtn)
	TextView postext;
	
	@InjectView(R.id.btn_Back_1)
	private ImageView btn_Back_1;
	
	@InjectView(R.id.top_search_img)
	private ImageView top_search_img;
	
	/**
	 * 当前显示的fragment
	 */
	private BaseFragment mContent;
	
	@Override
	protected void onInitUI() {
		btn_Back_1.setVisibility(View.GONE);
		top_search_img.setVisibility(View.VISIBLE);
		setListener();
		initContent();
	}
	
	
	@Override
	protected void onInitEvent() {
	}
	
	@Override
	protected void onRequest() {
	}
	
	@Override
	public void onReload() {
		super.onReload();
		onRequest();
	}
	
	private void setListener() {
		postext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// initContent has already set this field, so this tab normally returns to the same
				// instance that was added at start.
				if (null == posDepartmentList) {
					posDepartmentList = new MainBobyFrag();
				}
				postext.setTextColor(getResources().getColor(R.color.redF5));
				keshitext.setTextColor(getResources().getColor(R.color.black));
				switchContent(posDepartmentList);
			}
		});
		
		top_search_img.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The existing search screen is closed before navigating, so opening search from
				// here does not leave two of them in the stack.
				AppManager.getAppManager().finishActivity(
						DiseaseSearchActivity.class);
				PageNavigator.navigateToPage(MainBodyAndDepActivity.this, PageEnum.diseasesearch);
			}
		});
		
		keshitext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				keshitext.setTextColor(getResources().getColor(R.color.redF5));
				postext.setTextColor(getResources().getColor(R.color.black));
				if (null == disByDepartment) {
					disByDepartment = new DisByDepartment();
				}
				// This runs before the fragment is shown, including the first time, when the
				// fragment has just been created and is not yet added.
				disByDepartment.selectLeftIndex();
				switchContent(disByDepartment);
			}
		});
	}
	@Override
	public void setTitle(String title) {
		super.setTitle(title);
	}
	/**
	 * 初始化fragment
	 */
	private void initContent(){
		//中部主要内容的目标
		posDepartmentList = new MainBobyFrag();
		FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
		// Nothing is shown yet, so the fragment is only added and no hide is needed; mContent must
		// point to it before any switchContent call hides it.
		beginTransaction.add(R.id.id_content, posDepartmentList);
		mContent = posDepartmentList;
		currentShow = posDepartmentList;
		beginTransaction.commit();
	}
	
	public void switchContent(BaseFragment to) {
		// This is a reference comparison. Tapping the tab that is already shown skips the
		// transaction but still refreshes currentShow.
		if (mContent != to) {
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			// A fragment is added only once, because adding an already added fragment throws
			// IllegalStateException. Later switches only show it again.
			if (!to.isAdded()) { // 先判断是否被add过
				transaction.hide(mContent).add(R.id.id_content, to).commit();
			} else {
				transaction.hide(mContent).show(to).commit();
			}
			mContent = to;
		}
		currentShow = mContent;
	}
}

/*
 * Hosts two injected fragments that share the R.id.id_content container and switches them with
 * showFragment. One tab shows the position list and the other shows the department list. The
 * position tab also shows a back button that calls onBackPressed, and the department tab hides it.
 * The search icon finishes any open DiseaseSearchActivity before navigating to the search page.
 */
package com.eldevan.picc.module.regimen.DieseaseWKFrag;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldevan.picc.Control.BaseControl;
import com.eldevan.picc.R;
import com.eldevan.picc.Reflect.InjectFragment;
import com.eldevan.picc.Reflect.InjectView;
import com.eldevan.picc.manager.AppManager;
import com.eldevan.picc.manager.PageEnum;
import com.eldevan.picc.utility.PageNavigator;

@InjectView(R.layout.keshi_serach_activity)
public class MainPosAndDepActivity extends BaseControl {
	
	/**
	 * Both fragments are injected into the same container, so only the one passed to showFragment
	 * is visible.
	 */
	@InjectFragment(R.id.id_content)
	PosDepartmentList posDepartmentList;
	
	@InjectFragment(R.id.id_content)
	DisByDepartment disByDepartment;
	
	@InjectView(R.id.zimupaiBtn)
	TextView keshitext;
	
	@InjectView(R.id.guanzhuduBtn)
	TextView postext;
	
	@InjectView(R.id.btn_Back_1)
	ImageView  btn_Back_1;
	
	@InjectView(R.id.top_search_img)
	private ImageView top_search_img;

	@Override
	protected void onInitUI() {
		top_search_img.setVisibility(View.VISIBLE);
		setListener();
		// The position list is shown first. Tab colours and the back button keep their layout
		// defaults until a tab is tapped.
		showFragment(posDepartmentList);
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
				// The back button is visible only while the position tab is active.
				btn_Back_1.setVisibility(View.VISIBLE);
				postext.setTextColor(getResources().getColor(R.color.redF5));
				keshitext.setTextColor(getResources().getColor(R.color.black));
				showFragment(posDepartmentList);
			}
		});
		
		btn_Back_1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		keshitext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				btn_Back_1.setVisibility(View.GONE);
				keshitext.setTextColor(getResources().getColor(R.color.redF5));
				postext.setTextColor(getResources().getColor(R.color.black));
				// disByDepartment is injected, so unlike the lazily created fragments elsewhere it
				// is used without a null check.
				disByDepartment.selectLeftIndex();
				showFragment(disByDepartment);
			}
		});
		
		top_search_img.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AppManager.getAppManager().finishActivity(
						DiseaseSearchActivity.class);
				PageNavigator.navigateToPage(MainPosAndDepActivity.this, PageEnum.diseasesearch);
			}
		});
	}
	@Override
	public void setTitle(String title) {
		super.setTitle(title);
	}
}

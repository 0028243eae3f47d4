/*
 * Shows one institution's details from the shared HealthController state. onInitUI builds the
 * package adapter, and onRequest dispatches the InstitutionsDetail request. When the
 * InstitutionsDetailUI event arrives, InstitutionsDetailTo fills the views and keeps the result in
 * info. The map row needs that info before it can do anything. Clicks hand their choice to
 * HealthController before navigating, because the next page reads it from there.
 */
package com.eldevan.picc.module.HealthManeger;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.adapter.InstitutionsAdapter;
import app.health.HealthController;

import com.amap.api.maps2d.model.LatLng;
import com.eldevan.picc.Control.BaseControl;
import com.eldevan.picc.R;
import com.eldevan.picc.Reflect.InjectEvent;
import com.eldevan.picc.Reflect.InjectView;
import com.eldevan.picc.VO.S_InstitutionsMedicalInfo;
import com.eldevan.picc.VO.S_InstitutionsPackage;
import com.eldevan.picc.event.BaseEvent;
import com.eldevan.picc.event.EventCode;
import com.eldevan.picc.event.RequestEvent;
import com.eldevan.picc.manager.AppManager;
import com.eldevan.picc.manager.PageEnum;
import com.eldevan.picc.network.URLLoadingState;
import com.eldevan.picc.utility.ImageLoadHelper;
import com.eldevan.picc.utility.PageNavigator;
import com.eldevan.picc.utility.StringUtil;
import com.eldevan.picc.widget.NoScrollGridView;

/**
 * 机构详情: the institution set by HealthController.setInstitutionId, its address, hours and
 * packages. The address row opens the map; a package row opens that package's detail.
 */
@InjectView(R.layout.main_institutions_detail)
public class MainInstitutionsDetail extends BaseControl {
	@InjectView(R.id.img)
	private ImageView img;
	@InjectView(R.id.tvTitle)
	private TextView tvTitle;
	@InjectView(R.id.tvAddress)
	private TextView tvAddress;
	@InjectView(R.id.tvWorkTime)
	private TextView tvWorkTime;
	@InjectView(R.id.tvIntro)
	private TextView tvIntro;
	@InjectView(R.id.llMap)
	private LinearLayout llMap;
	@InjectView(R.id.lvPackages)
	private NoScrollGridView lvPackages;

	private InstitutionsAdapter adapter;
	private S_InstitutionsMedicalInfo info;

	@Override
	protected void onInitEvent() {
	}

	@Override
	protected void onInitUI() {
		// The title is only replaced when the remark is not blank; otherwise the screen keeps its
		// existing title.
		if (!StringUtil.isBlank(HealthController.getInstance().getRemark())) {
			setTitle(HealthController.getInstance().getRemark());
		}
		// The adapter exists before onRequest runs, so InstitutionsDetailTo always has an adapter
		// to fill.
		adapter = new InstitutionsAdapter(this);
		lvPackages.setAdapter(adapter);
		initListener();
	}

	@Override
	protected void onRequest() {
		DispatchEvent(new RequestEvent(EventCode.InstitutionsDetail, URLLoadingState.FULL_LOADING));
	}

	private void initListener() {
		llMap.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// info stays null until a detail event returns a non-null result, so a click
				// before loading does nothing.
				if (info == null) {
					return;
				}
				try {
					// MarkerActivity reads the place when it is created, so it is set first.
					HealthController.getInstance().setLatLng(
							new LatLng(Double.parseDouble(info.lat), Double.parseDouble(info.lng)));
				} catch (Exception e) {
					// This catches the parse failing, for example on null or non-numeric
					// coordinates; no page opens then.
					showToast("暂无机构位置");
					return;
				}
				// Any open map page is finished before navigating, since the new page reads the
				// place only when it is created.
				AppManager.getAppManager().finishActivity(MarkerActivity.class);
				PageNavigator.navigateToPage(MainInstitutionsDetail.this, PageEnum.overlayACTIVITY);
			}
		});
		lvPackages.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The cast relies on InstitutionsAdapter holding S_InstitutionsPackage items.
				S_InstitutionsPackage item = (S_InstitutionsPackage) parent.getItemAtPosition(position);
				HealthController.getInstance().setPackageId(item.package_id);
				// The detail opens on its set-meal tab.
				HealthController.getInstance().setMode(0);
				PageNavigator.navigateToPage(MainInstitutionsDetail.this, PageEnum.CheckUpDetailFragment);
			}
		});
	}

	@InjectEvent(EventCode.InstitutionsDetailUI)
	public void InstitutionsDetailTo(BaseEvent event) {
		// info is overwritten on every event, so a null result makes map clicks do nothing again.
		info = HealthController.getInstance().getInstitutionsInfo();
		if (info == null) {
			return;
		}
		tvTitle.setText(info.title);
		tvAddress.setText(info.address);
		tvWorkTime.setText(info.work_time);
		tvIntro.setText(info.intro);
		if (!StringUtil.isBlank(info.img)) {
			ImageLoadHelper.getInstance().displayImage("http://" + info.img, img);
		}
		// The package list comes from a separate controller getter, not from info.
		adapter.setItems(HealthController.getInstance().getInstitutions());
		adapter.notifyDataSetChanged();
	}
}

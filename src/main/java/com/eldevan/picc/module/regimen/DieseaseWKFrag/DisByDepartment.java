/*
 * Shows a two-level department picker. When the DepartmentDataUI event arrives, loadData fills the
 * left list with the top-level departments (ParentID 0) from DiseaseManager, and lvLeftLintener
 * fills the right list with the children of the chosen one. Picking a right row stores that row's
 * CategoryId and Name in DiseaseManager, resets the followed-disease paging and opens the
 * guangzhdu page. selectedTab and lastPosition live in the DiseaseManager singleton and are shared
 * beyond this fragment. onInitUI must run before loadData and lvLeftLintener, because both use the
 * two ListViews it looks up.
 */
package com.eldevan.picc.module.regimen.DieseaseWKFrag;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import app.adapter.AskDialogAdapter;

import app.health.DiseaseManager;

import com.eldevan.picc.Control.BaseFragment;
import com.eldevan.picc.R;
import com.eldevan.picc.Reflect.InjectEvent;
import com.eldevan.picc.Reflect.InjectView;
import com.eldevan.picc.VO.S_DepartmentData;
import com.eldevan.picc.event.BaseEvent;
import com.eldevan.picc.event.EventCode;
import com.eldevan.picc.event.RequestEvent;
import com.eldevan.picc.manager.PageEnum;
import com.eldevan.picc.network.URLLoadingState;
import com.eldevan.picc.utility.PageNavigator;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 分诊科室
 */

@InjectView(R.layout.department_list)
public class DisByDepartment extends BaseFragment {
	/**
	 * 左侧科室类型
	 */
	protected List level_left;
	/**
	 * 右侧科室类型
	 */
	protected List level_right;
	/**
	 * list对象
	 */
	protected List s_departmentDatas;
	/**
	 * 左侧类型list对象
	 */
	protected List s_departmentDatasLeft;
	/**
	 * 右侧类型list对象
	 */
	protected List s_departmentDatasRight;
	/**
	 * 左侧控件
	 */
	protected ListView lv_left;
	/**
	 * 右侧控件
	 */
	protected ListView lv_right;
	
	/**
	 * Set to the selected department's CategoryId whenever that department has no sub-departments.
	 */
	protected int ID=18;
	
    /**
     * Replaced with a new adapter on every left selection; the right-row click handler notifies it
     * after updating lastPosition.
     */
    protected AskDialogAdapter adapterRight; 
    /**
	 * 记录切换后的位置
	 */
	protected int temp=0;
	/**
	 * The same adapter the left ListView holds. It stays null until the first DepartmentDataUI
	 * event, which is how selectLeftIndex tells whether any data has loaded.
	 */
	private AskDialogAdapter leftAdapter;
	
	@InjectEvent(EventCode.DepartmentDataUI)
	public void loadData(BaseEvent evt) {
		
		//科室名称集合（左侧）
		level_left = new ArrayList();
		//科室名称集合（右侧）
		level_right = new ArrayList();
		//科室对象（左侧）
		s_departmentDatasLeft=new ArrayList();
		//科室对象（右侧）
		s_departmentDatasRight=new ArrayList();
		//全部科室
		s_departmentDatas= DiseaseManager.getInstance().getDepartments();
		// Example: A (CategoryId 5, ParentID 0), B (CategoryId 7, ParentID 5) and C (CategoryId 9,
		// ParentID 0) give a left list of A, C in source order; B appears only on the right, and
		// only when A is chosen.
		for (int i = 0; i < s_departmentDatas.size(); i++) {
			S_DepartmentData s_departmentData=(S_DepartmentData) s_departmentDatas.get(i);
			
			//提取所有一级科室（父id为0）
			if (s_departmentData.ParentID==0) {
				level_left.add(s_departmentData.Name);
				s_departmentDatasLeft.add(s_departmentData);
			}
		}
		
		// level_left holds the names to display and s_departmentDatasLeft holds the matching
		// objects at the same index, which lets lvLeftLintener map a clicked position back to its
		// department.
		final AskDialogAdapter adapter = new AskDialogAdapter(getActivity(), level_left, true);
		lv_left.setAdapter(adapter);
		leftAdapter = adapter;
		
		// The list opens on its first department. selectedTab is shared with the position list,
		// whose index does not apply here; with no top-level departments the call to lvLeftLintener
		// is skipped and the right list is emptied. While this tab is hidden, the position list
		// keeps its selection.
		int shared = DiseaseManager.getInstance().selectedTab;
		if (!s_departmentDatasLeft.isEmpty()) {
			lvLeftLintener(adapter, 0);
			temp = 0;
			DiseaseManager.getInstance().lastPosition = -1;
		} else {
			// A fresh empty adapter, so the right list does not keep rows from an earlier load.
			adapterRight = new AskDialogAdapter(getActivity(), level_right, false);
			lv_right.setAdapter(adapterRight);
		}
		if (isHidden())
			DiseaseManager.getInstance().selectedTab = shared;
		
		// 左侧listView的监听
		lv_left.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 刷新右侧控件
				lvLeftLintener(adapter, position);
				// lastPosition marks the clicked right row. It is cleared only when a different
				// left department is chosen, so clicking the same one again keeps the mark.
				if(temp!=position){
					DiseaseManager.getInstance().lastPosition=-1;
				}
				temp=position;
			}
		});
		
		// 监听侧滑栏选中的内容
		lv_right.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View v,
					int position, long id) {
				
					// Positions line up with level_right because lvLeftLintener fills both lists
					// together.
					S_DepartmentData s_departmentData=(S_DepartmentData) s_departmentDatasRight.get(position);
				
				
					// The chosen row's CategoryId: a sub-department, or a department without
					// children listed as itself.
					DiseaseManager.getInstance().setFollowDiseaseId(s_departmentData.CategoryId);
					DiseaseManager.getInstance().setKeywordFilter(s_departmentData.Name);
														
					// The followed list is emptied and its page reset to 1 before navigating, so
					// the next page starts from the beginning under the new filter.
					DiseaseManager.getInstance().getFollowedDiseases().clear();
					DiseaseManager.getInstance().followPage = 1;
					PageNavigator.navigateToPage(getActivity(), PageEnum.guangzhdu);
					
					// Recorded after navigating; the adapter is then notified so it redraws with
					// the new lastPosition.
					DiseaseManager.getInstance().lastPosition=position;
					adapterRight.notifyDataSetChanged();
			}
		});
	}

	/**
	 * 刷新右侧控件
	 */
	public void lvLeftLintener(AskDialogAdapter adapter, int position) {
		// Both lists are cleared in place; a new right adapter is built over level_right further
		// down.
		if (level_right != null) {
			//清空右侧侧滑栏显示的内容
			level_right.clear();
		}
		if (s_departmentDatasRight != null) {
			s_departmentDatasRight.clear();
		}
		
		DiseaseManager.getInstance().selectedTab=position;
		//选中条目改变背景
		adapter.notifyDataSetChanged();

		//获取被选中的对象
		S_DepartmentData s_departmentData=(S_DepartmentData) s_departmentDatasLeft.get(position);
		
		//根据父id判断是否父类，给右侧集合添加相应内容
		for(int i=0;i<s_departmentDatas.size();i++){
			S_DepartmentData s_departmentData2=(S_DepartmentData) s_departmentDatas.get(i);
			// Children are matched by a ParentID equal to the chosen CategoryId, and they keep the
			// order from getDepartments().
			if (s_departmentData.CategoryId==s_departmentData2.ParentID) {
				
				level_right.add(s_departmentData2.Name);
				
				s_departmentDatasRight.add(s_departmentData2);
			};
		}
		
		// With C from the example above (CategoryId 9, no children), the right list becomes just C
		// and ID becomes 9, so clicking it filters by CategoryId 9.
		if (level_right.size() == 0) {
			ID=s_departmentData.CategoryId;
			// 没有子科室时右侧显示该科室本身
			level_right.add(s_departmentData.Name);
			s_departmentDatasRight.add(s_departmentData);
		}
		adapterRight = new AskDialogAdapter(getActivity(), level_right, false);
		
    	//刷新右侧listview的数据
		lv_right.setAdapter(adapterRight);
		//更新改变的选中条目的背景
		adapterRight.notifyDataSetChanged();
	
	}
    
	@Override
	protected void onInitEvent() {

	}

	@Override
	protected void onInitUI(View curView) {
		lv_left = (ListView) curView.findViewById(R.id.lvDLeft);
		lv_right = (ListView) curView.findViewById(R.id.lvDRight);
		// Cleared when the view is built, so no right row starts marked.
		DiseaseManager.getInstance().lastPosition=-1;
	}

	@Override
	public void onReload() {
		super.onReload();
		// A reload sends the same department request; the answer comes back through the
		// DepartmentDataUI event to loadData.
		onRequest();
	}

	@Override
	protected void onRequest() {
		DispatchEvent(new RequestEvent(EventCode.DepartmentData, URLLoadingState.FULL_LOADING));
	}
	/*
	 * 默认选中第一项
	 */
    public void selectLeftIndex() {
    		// Reset even when nothing has loaded yet, so the shared index is 0 in either case.
    		DiseaseManager.getInstance().selectedTab=0;
    		// Once the departments are shown, the first one and its sub-departments are selected
    		// again.
    		if (leftAdapter != null && !s_departmentDatasLeft.isEmpty()) {
    			lvLeftLintener(leftAdapter, 0);
    			temp = 0;
    			DiseaseManager.getInstance().lastPosition = -1;
    		}
    }

}

/*
 * Shows a list of physical-exam project items and, when one is tapped, a popup with that item's
 * intro text. onRequest dispatches a HealthPhysicalProject request, and the
 * HealthPhysicalProjectUI event handler then reads the projects from HealthController and binds
 * them to the list. The first showPopWindow call builds the popup and its child views, and every
 * call after that toggles it. So the controls inside the popup close it just by calling
 * showPopWindow again while it is showing.
 */
package com.eldevan.picc.module.HealthManeger;

import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.adapter.PhysicalProjectAdapter;

import app.health.HealthController;
import app.health.StatisticsManager;

import com.eldevan.picc.Config.Statistical;
import com.eldevan.picc.Control.BaseControl;
import com.eldevan.picc.R;
import com.eldevan.picc.Reflect.InjectEvent;
import com.eldevan.picc.Reflect.InjectView;
import com.eldevan.picc.VO.S_HealthPhysicalProjectData;
import com.eldevan.picc.event.BaseEvent;
import com.eldevan.picc.event.EventCode;
import com.eldevan.picc.event.RequestEvent;
import com.eldevan.picc.network.URLLoadingState;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

@InjectView(R.layout.health_physical_project_layout)
public class HealthPhysicalProjectActivity extends BaseControl {
	@InjectView(R.id.lv_project_list)
	private ListView lv_project_list;
	@InjectView(R.id.top_title)
	private RelativeLayout top_title;
	private List s_healthPhysicalProjectDataList=new ArrayList();
	private PhysicalProjectAdapter adapter;
	private Button btn_know;
	private LinearLayout  ll_clear;
	private View other_view;
	private PopupWindow popupWindow;
	private TextView tv_intro,tv_title;
	@Override
	protected void onInitUI() {
		initListener();
	}

	private void initListener(){
		lv_project_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The click is recorded first. The popup is then shown before setPopView runs,
				// because tv_intro is only assigned when showPopWindow builds the popup on its
				// first call.
				StatisticsManager.getInstance().trackClick(Statistical.STATISTICAL_MODULE.getValue(),196622,"click_tjxmlb");
				showPopWindow();
				S_HealthPhysicalProjectData physicalProjectData=(S_HealthPhysicalProjectData) parent.getItemAtPosition(position);
				setPopView(physicalProjectData);
			}
                
        });
	}
	
	/**
	 * Only the intro text changes; every item reuses the same popup views.
	 */
	final void setPopView(S_HealthPhysicalProjectData data){
		tv_intro.setText(data.intro);
	}
	
	/**
	 * Runs once, right after the popup views are found. All three controls close the popup by
	 * toggling, since it is showing whenever they can be tapped.
	 */
	private  void setUpListener() {
		btn_know.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				showPopWindow();
			}
		});
		
		ll_clear.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				showPopWindow();
			}
		});
		
		other_view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				showPopWindow();
			}
		});
		
		
		
	}
	
    final void showPopWindow() {
    	
    	// Built once and kept, so later calls reuse the same window and views and setUpListener is
    	// not repeated.
    	if(popupWindow==null){
    		LayoutInflater inflater=LayoutInflater.from(this);
    		View popView=inflater.inflate(R.layout.health_physical_project_intro_layout,null);
    		popupWindow=new PopupWindow(popView,ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,true);
    		// A background drawable is set together with outside-touch handling, which PopupWindow
    		// needs before a touch outside its content dismisses it.
    		popupWindow.setBackgroundDrawable(new BitmapDrawable());
    		popupWindow.setOutsideTouchable(true);
    		btn_know=(Button) popView.findViewById(R.id.btn_know);
    		ll_clear=(LinearLayout) popView.findViewById(R.id.ll_clear);
    		other_view=(View) popView.findViewById(R.id.other_view);
    		tv_intro=(TextView) popView.findViewById(R.id.tv_intro);
    		tv_title=(TextView) popView.findViewById(R.id.tv_title);
    		setUpListener();
    	}
    	
    	// An open popup is dismissed; a closed one is shown anchored below top_title.
    	if(popupWindow.isShowing()){
    		popupWindow.dismiss();
    	}else{
    		popupWindow.showAsDropDown(top_title);
    	}
       }

	@InjectEvent(EventCode.HealthPhysicalProjectUI)
	public void HealthPhysicalProjectTo(BaseEvent event) {
		s_healthPhysicalProjectDataList=HealthController.getInstance().getPhysicalProjects();
		
		// A new adapter is made on each event but attached only when there are items. With an
		// empty result the list keeps whatever adapter it had before, or none.
		adapter=new PhysicalProjectAdapter(this);
		if(s_healthPhysicalProjectDataList.size()!=0){
			adapter.setItems(s_healthPhysicalProjectDataList);
			lv_project_list.setAdapter(adapter);
		}
	
	}
	@Override
	protected void onRequest() {
		// Asks for the project data with the full loading state; the list is filled only when the
		// HealthPhysicalProjectUI event is delivered.
		DispatchEvent(new RequestEvent(EventCode.HealthPhysicalProject,URLLoadingState.FULL_LOADING));
	}

	@Override
	protected void onInitEvent() {

	}
	
    @Override
    public void onPause() {
            super.onPause();
            // Paired with onPageStart in onResume, so analytics times this page between resume and
            // pause.
            MobclickAgent.onPageEnd("tjxm");
    }
    
    @Override
    public void onResume() {
            super.onResume();
            MobclickAgent.onPageStart("tjxm");
    }
}

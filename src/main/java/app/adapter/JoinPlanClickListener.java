/*
 * Handles a tap on a plan's join button. When ContextUtil reports that no login is needed, it
 * records the row position, writes the plan's joinid and id into HealthRepository's shared
 * parameter map, and dispatches a takecancelhealthplan request event with no loading indicator.
 */
package app.adapter;

import android.view.View;

import app.health.HealthRepository;

import com.eldevan.picc.VO.S_Healthplay;
import com.eldevan.picc.event.EventCode;
import com.eldevan.picc.event.RequestEvent;
import com.eldevan.picc.manager.EventManager;
import com.eldevan.picc.network.URLLoadingState;
import com.eldevan.picc.utility.ContextUtil;

import java.util.Map;

class JoinPlanClickListener implements View.OnClickListener{
	final HealthPlayAdapter adapter;
	final int position;
	JoinPlanClickListener(HealthPlayAdapter adapter,int position){
		this.adapter = adapter;
		this.position = position;
	}
	@Override
	public void onClick(View v) {
		// When login is needed, the tap does nothing in this listener.
		if (!ContextUtil.getInstance().isNeedLogin(adapter.context)) {
			HealthRepository.getInstance().setPlanPosition(position);
			// 使用被点击条目的数据
			S_Healthplay play = (S_Healthplay) adapter.getItem(position);
			// The shared map is fetched, updated and stored back, so the "id" and "healthPlanId"
			// keys overwrite any earlier values in it.
			Map<String, String> tempparam = HealthRepository.getInstance().getParams();
			tempparam.put("id", play.joinid+"");
			// "id" carries the join record while "healthPlanId" carries the plan itself: a joinid
			// of 0 and an id of 12 give "0" and "12".
			tempparam.put("healthPlanId", play.id+"");
			HealthRepository.getInstance().setParams(tempparam);
			// NO_SHOW asks for the request to run without showing a loading state.
			EventManager.getInstance().DispatchEvent(new RequestEvent(EventCode.takecancelhealthplan, URLLoadingState.NO_SHOW));
		}
	}
}

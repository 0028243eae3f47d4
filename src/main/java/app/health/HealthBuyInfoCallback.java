/*
 * Maps the buy-info response to the owner's buyInfo. When loading finishes it dispatches a
 * HealthBuyInfoUI event through the owner.
 */
package app.health;

import com.eldevan.picc.VO.S_HealthDataListIsStr;
import com.eldevan.picc.VO.S_HealthOrderBuyInfo;
import com.eldevan.picc.event.BaseEvent;
import com.eldevan.picc.event.EventCode;
import com.eldevan.picc.network.LoaderCallback;
import com.eldevan.picc.utility.JsonBeanMapper;
import com.eldevan.picc.widget.ErrorCode;

import org.json.JSONArray;
import org.json.JSONObject;

class HealthBuyInfoCallback implements LoaderCallback {

	final HealthController owner;

	HealthBuyInfoCallback(HealthController healthController) {
		owner = healthController;
	}

	@Override
	public void onComplete() {
		BaseEvent event = new BaseEvent(EventCode.HealthBuyInfoUI);
		owner.DispatchEvent(event);
	}
	@Override
	public void onError(ErrorCode error) {
	}
	@Override
	public void onResponse(JSONObject result, JSONArray rps) {
		System.out.println("hello");
		
		// The whole response is first mapped to a wrapper. The wrapper's list field is then parsed
		// a second time as a single S_HealthOrderBuyInfo.
		S_HealthDataListIsStr healthList =(S_HealthDataListIsStr) JsonBeanMapper.toBean(result, S_HealthDataListIsStr.class);
		
		// If the wrapper or its list is null, buyInfo keeps its previous value.
		if (healthList != null && healthList.list!= null) {
			
			owner.buyInfo = (S_HealthOrderBuyInfo) JsonBeanMapper.parseBean(healthList.list, S_HealthOrderBuyInfo.class);
		}
	}
}

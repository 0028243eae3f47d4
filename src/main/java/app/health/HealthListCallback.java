/*
 * Parses the health article list response. It copies collection and share counts from the
 * statistics array onto the matching list items, then replaces the owner's healthInfos with those
 * items. onComplete dispatches a homehealthloginUI request event through the owner.
 */
package app.health;

import android.util.Log;

import com.eldevan.picc.VO.S_ActicleShareAndCollecton;
import com.eldevan.picc.VO.S_healthListItem;
import com.eldevan.picc.event.EventCode;
import com.eldevan.picc.event.RequestEvent;
import com.eldevan.picc.network.LoaderCallback;
import com.eldevan.picc.utility.JsonBeanMapper;
import com.eldevan.picc.widget.ErrorCode;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

class HealthListCallback implements LoaderCallback {

	final HealthController owner;

	HealthListCallback(HealthController healthController) {
		owner = healthController;
	}

	@Override
	public void onComplete() {
		RequestEvent event=new RequestEvent(EventCode.homehealthloginUI);
		owner.DispatchEvent(event);
	}

	@Override
	public void onError(ErrorCode error) {
		Log.d("this",error.toString());
	}

	@Override
	public void onResponse(JSONObject result, JSONArray rps) {
		System.out.println("hello");
		// Any exception is logged.
		try {
			if (result.getBoolean("success")) {
				JSONObject att = result.getJSONObject("attributes");
				
				// Both success and attributes.result must be true; otherwise healthInfos is left
				// as it is.
				if (att.getBoolean("result")) {
					
					S_healthListItem[] list = (S_healthListItem[]) JsonBeanMapper.toArray(att.getJSONArray("infos"), S_healthListItem.class);
					
					S_ActicleShareAndCollecton[] items = (S_ActicleShareAndCollecton[]) JsonBeanMapper.toArray(att.getJSONArray("statistics"), S_ActicleShareAndCollecton.class);
					
					// Cleared after the statistics are parsed, so a failure in that step leaves
					// healthInfos as it was.
					if (owner.healthInfos!=null) {
						
						owner.healthInfos.clear();
					}
					
					// This is a nested scan over every list item and every statistic. For example,
					// an item with type 3 and id 7 takes qty from a statistic with beComputedType
					// 3 and beComputedId 7. A statistic of type 1 sets collectnum, type 2 sets
					// sharenum, and other types are ignored.
					for (int i = 0; i < list.length; i++) {
						for (int j = 0; j < items.length; j++) {
							// If several statistics of the same type match one item, the last
							// one's qty wins.
							if (list[i].type==items[j].beComputedType&&list[i].id==items[j].beComputedId) {
								
								if (items[j].type==1) {
									list[i].collectnum=items[j].qty;
								}
								if (items[j].type==2) {
									list[i].sharenum=items[j].qty;
								}		
							}
						}
					}
					if (list != null) {
						owner.healthInfos.addAll(Arrays.asList(list));
					}
				}
			}
		} catch (Exception e) {
			Log.e("this", "health list response parse failed", e);
		}
	}
}

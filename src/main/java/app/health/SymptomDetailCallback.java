/*
 * Stores the mapped S_SymptomContentData for one symptom in two places: as the manager's current
 * symptomContent, and in symptomDetails under the symptom id given at construction.
 * SymptomDetailBaseActivity checks that map before sending a request. onComplete dispatches
 * SymptomDetailBaseActivityUI.
 */
package app.health;

import com.eldevan.picc.VO.S_SymptomContentData;
import com.eldevan.picc.event.EventCode;
import com.eldevan.picc.event.IndexedEvent;
import com.eldevan.picc.network.LoaderCallback;
import com.eldevan.picc.utility.JsonBeanMapper;
import com.eldevan.picc.widget.ErrorCode;

import org.json.JSONArray;
import org.json.JSONObject;

class SymptomDetailCallback implements LoaderCallback
{
	final DiseaseManager owner;
	final int symptomId;

	 SymptomDetailCallback(DiseaseManager diseaseManager, int symptomId) {
		owner = diseaseManager;
		this.symptomId = symptomId;
	}

	@Override
	public void onComplete()
	{
		IndexedEvent localIndexedEvent = new IndexedEvent(EventCode.SymptomDetailBaseActivityUI);
		owner.DispatchEvent(localIndexedEvent);
	}

	@Override
	public void onError(ErrorCode paramErrorCode)
	{
	}

	@Override
	public void onResponse(JSONObject paramJSONObject, JSONArray paramJSONArray)
	{
		owner.symptomContent = ((S_SymptomContentData)JsonBeanMapper.toBean(paramJSONObject, S_SymptomContentData.class));
		// The key is the id captured when the request was made, so overlapping requests each store
		// their result under their own id.
		owner.symptomDetails.put(Integer.valueOf(symptomId), owner.symptomContent);
	}
}

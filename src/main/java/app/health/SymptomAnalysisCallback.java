/*
 * Handles a page of similar-symptom introductions requested by SymptomAnalysisFrag. It stores the
 * page in symptomIntroPages by its Page and appends its items to symptomIntros. It sets
 * symptomIntroEnded when the page is empty or when Count is below the requested size. onComplete
 * dispatches SymptomDetailBaseActivityUI.
 */
package app.health;

import com.eldevan.picc.VO.S_GlobalPageList;
import com.eldevan.picc.VO.S_symIntroductionData;
import com.eldevan.picc.event.EventCode;
import com.eldevan.picc.event.IndexedEvent;
import com.eldevan.picc.network.LoaderCallback;
import com.eldevan.picc.widget.ErrorCode;

import java.util.Arrays;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class SymptomAnalysisCallback implements LoaderCallback

	{
	final DiseaseManager owner;
	final Map params;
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
		owner.symptomIntroPageList = new S_GlobalPageList(S_symIntroductionData.class);
		owner.symptomIntroPageList.UnSerialize(paramJSONObject.toString());
		owner.symptomIntroPages.put(owner.symptomIntroPageList.Page, owner.symptomIntroPageList);
		if ((owner.symptomIntroPageList != null) && (owner.symptomIntroPageList.List != null) && (owner.symptomIntroPageList.List.length != 0))
		{
			owner.symptomIntros.addAll(Arrays.asList((S_symIntroductionData[])owner.symptomIntroPageList.List));
			// The size is read from the request map, for example "20". A Count of 12 ends the
			// list, while 20 or more leaves it open.
			if (owner.symptomIntroPageList.Count < Integer.parseInt((String)params.get("size")))
				owner.symptomIntroEnded = true;
		}
		else
		{
			owner.symptomIntroEnded = true;
			// An empty page also steps symptomIntroPage back by one, the same counter
			// SymptomAnalysisFrag sends as the page.
			owner.symptomIntroPage--;
		}
	}
SymptomAnalysisCallback(DiseaseManager diseaseManager, Map map) {
		owner = diseaseManager;
		params = map;
	}
}

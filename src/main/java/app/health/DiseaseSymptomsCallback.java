/*
 * Handles the symptom list requested after a disease detail. It parses the response into
 * diseaseSymptomPageList. When the list has items and Count is positive, it appends them to the
 * diseases list of the DiseaseDetailHolder stored under the current diseaseId. onComplete
 * dispatches DiseaseDetailUI, so the detail screen refreshes once the symptoms are in.
 */
package app.health;

import android.util.Log;

import com.eldevan.picc.VO.DiseaseDetailHolder;
import com.eldevan.picc.VO.S_GlobalPageList;
import com.eldevan.picc.VO.S_SaosonDiseaseData;
import com.eldevan.picc.event.EventCode;
import com.eldevan.picc.event.IndexedEvent;
import com.eldevan.picc.network.LoaderCallback;
import com.eldevan.picc.widget.ErrorCode;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

class DiseaseSymptomsCallback implements LoaderCallback
{
final DiseaseManager owner;
	@Override
	public void onComplete()
	{
		IndexedEvent localIndexedEvent = new IndexedEvent(EventCode.DiseaseDetailUI);
		owner.DispatchEvent(localIndexedEvent);
	}

	@Override
	public void onError(ErrorCode paramErrorCode)
	{
		Log.d("this", paramErrorCode.toString());
	}

	@Override
	public void onResponse(JSONObject paramJSONObject, JSONArray paramJSONArray)
	{
		owner.diseaseSymptomPageList = new S_GlobalPageList(S_SaosonDiseaseData.class);
		owner.diseaseSymptomPageList.UnSerialize(paramJSONObject.toString());
		ArrayList localArrayList = new ArrayList();
		if ((owner.diseaseSymptomPageList != null) && (owner.diseaseSymptomPageList.List != null) && (owner.diseaseSymptomPageList.Count > 0))
		{
			localArrayList.addAll(Arrays.asList((S_SaosonDiseaseData[])owner.diseaseSymptomPageList.List));
			// The holder normally exists because DiseaseDetailCallback stores it before sending
			// this request. The checks skip the append if diseaseId now names a disease with no
			// holder, or if its list is null.
			if ((owner.diseaseDetails != null) && (owner.diseaseDetails.containsKey(Integer.valueOf(owner.diseaseId))) && (((DiseaseDetailHolder)owner.diseaseDetails.get(Integer.valueOf(owner.diseaseId))).diseases != null))
				((DiseaseDetailHolder)owner.diseaseDetails.get(Integer.valueOf(owner.diseaseId))).diseases.addAll(Arrays.asList((S_SaosonDiseaseData[])owner.diseaseSymptomPageList.List));
			return;
		}
		// Reached only when the list is missing or empty, or when Count is zero or less.
		owner.hasMoreDiets = true;
	}

	DiseaseSymptomsCallback(DiseaseManager diseaseManager) {
		owner = diseaseManager;
	}
}

/*
 * Handles the disease detail response. It maps the JSON to S_DiseaseDetailData and stores a holder
 * with an empty diseases list in diseaseDetails under the current diseaseId. It then asks
 * DiseaseManager.request for that disease's symptom list of size 100, and DiseaseSymptomsCallback
 * fills the holder. pendingRequests is reset on both response and error so DiseaseDetail can send
 * again.
 */
package app.health;

import android.util.Log;

import com.eldevan.picc.VO.DiseaseDetailHolder;
import com.eldevan.picc.VO.S_DiseaseDetailData;
import com.eldevan.picc.network.LoaderCallback;
import com.eldevan.picc.network.URLLoadingState;
import com.eldevan.picc.utility.JsonBeanMapper;
import com.eldevan.picc.widget.ErrorCode;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

class DiseaseDetailCallback implements LoaderCallback
{
	final DiseaseManager owner;
	@Override
	public void onComplete()
	{
	}

	@Override
	public void onError(ErrorCode paramErrorCode)
	{
		Log.d("this", paramErrorCode.toString());
		owner.pendingRequests = 0;
	}

	@Override
	public void onResponse(JSONObject paramJSONObject, JSONArray paramJSONArray)
	{
		owner.diseaseDetail = ((S_DiseaseDetailData)JsonBeanMapper.toBean(paramJSONObject, S_DiseaseDetailData.class));
		DiseaseDetailHolder localDiseaseDetailHolder = new DiseaseDetailHolder();
		// The list must exist here because DiseaseSymptomsCallback adds to diseases only when it
		// is non-null.
		localDiseaseDetailHolder.diseases = new ArrayList();
		if (owner.diseaseDetail != null)
			localDiseaseDetailHolder.diseaseDetail = owner.diseaseDetail;
		// The key is diseaseId as it stands when the response arrives. The holder is stored even
		// if mapping gave null, so DiseaseDetail then answers from this cached holder.
		owner.diseaseDetails.put(Integer.valueOf(owner.diseaseId), localDiseaseDetailHolder);
		if (owner.diseaseDetails.containsKey(Integer.valueOf(owner.diseaseId)))
			owner.request("/DataCenter/Disease/_symptom/?id={0}&size={1}", new String[] { "" + owner.diseaseId, "100" }, URLLoadingState.FULL_LOADING);
		owner.pendingRequests = 0;
	}

	DiseaseDetailCallback(DiseaseManager diseaseManager) {
		owner = diseaseManager;
	}
}

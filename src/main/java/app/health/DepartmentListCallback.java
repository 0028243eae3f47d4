/*
 * Handles the department category response. It parses the JSON array into S_DepartmentData, fills
 * DiseaseManager.departments only while that list is empty, and sorts the list by CategoryId. On
 * completion it dispatches DepartmentDataUI so screens read the shared list. Errors are only
 * logged.
 */
package app.health;

import android.util.Log;

import com.eldevan.picc.VO.S_DepartmentData;
import com.eldevan.picc.event.EventCode;
import com.eldevan.picc.event.IndexedEvent;
import com.eldevan.picc.network.LoaderCallback;
import com.eldevan.picc.utility.JsonBeanMapper;
import com.eldevan.picc.widget.ErrorCode;

import java.util.Arrays;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;

class DepartmentListCallback implements LoaderCallback
{
	final DiseaseManager owner;

	@Override
	public void onComplete()
	{
		IndexedEvent localIndexedEvent = new IndexedEvent(EventCode.DepartmentDataUI);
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
		// The array is turned back into text so JsonBeanMapper.parseArray can map it to beans.
		S_DepartmentData[] arrayOfS_DepartmentData = (S_DepartmentData[])JsonBeanMapper.parseArray(paramJSONArray.toString(), S_DepartmentData.class);
		// A second response adds no duplicates because items are added only to an empty list, but
		// the sort still runs every time.
		if (owner.departments.size() == 0)
			owner.departments.addAll(Arrays.asList(arrayOfS_DepartmentData));
		Collections.sort(owner.departments, new CategoryIdComparator(this));
	}

	DepartmentListCallback(DiseaseManager diseaseManager) {
		owner = diseaseManager;
	}
}

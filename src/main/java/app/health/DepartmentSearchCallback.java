/*
 * Handles one page of the department disease search. It parses the response into
 * DiseaseManager.departmentPageList, keeps that page in keywordPages, and copies non-empty pages
 * into the manager's search cache with cacheSearchPage. DepartmentList checks that cache before
 * sending another request. onComplete dispatches DepartmentListpositionUI.
 */
package app.health;

import android.util.Log;

import com.eldevan.picc.VO.S_GlobalPageList;
import com.eldevan.picc.VO.S_SaosonDiseaseData;
import com.eldevan.picc.event.EventCode;
import com.eldevan.picc.event.IndexedEvent;
import com.eldevan.picc.network.LoaderCallback;
import com.eldevan.picc.widget.ErrorCode;

import org.json.JSONArray;
import org.json.JSONObject;

class  DepartmentSearchCallback implements LoaderCallback
	{
	final DiseaseManager owner;
	@Override
	public void onComplete()
	{
		 IndexedEvent localIndexedEvent = new IndexedEvent(EventCode.DepartmentListpositionUI);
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
		// The keyword is read from departmentParams when the response arrives, and it keys both
		// keywordPages and the search cache.
		String str = (String)owner.departmentParams.get("keyword");
		owner.departmentPageList = new S_GlobalPageList(S_SaosonDiseaseData.class);
		owner.departmentPageList.UnSerialize(paramJSONObject.toString());
		if ((owner.departmentPageList != null) && (owner.departmentPageList.Page != null))
		{
		     // keywordPages is emptied before each put, so it holds only the latest page, keyed by
		     // keyword plus page, for example "cough2".
		     if (owner.keywordPages!= null)
				owner.keywordPages.clear();
		     owner.keywordPages.put(str + owner.departmentPageList.Page, owner.departmentPageList);
		}
		if ((owner.departmentPageList != null) && (owner.departmentPageList.List != null) && (owner.departmentPageList.List.length != 0))
		{
			// The page number stored is departmentPage as it stands now, so the cache is keyed by
			// keyword and that page.
			owner.cacheSearchPage((S_SaosonDiseaseData[])owner.departmentPageList.List, str, owner.departmentPage);
		}
		else
		{
			// A missing or empty list marks the end and steps departmentPage back by one, for
			// example from 3 to 2.
			owner.hasNoMoreDepartments = true;
			owner.departmentPage--;
		}
		}

		DepartmentSearchCallback(DiseaseManager diseaseManager) {
		owner = diseaseManager;
	}
	}

/*
 * Handles one page of the follow-list disease search sent by guanzhuduSearch. It parses the page
 * and stores it in followCache as the only cached page for followDiseaseId. It sets
 * guanzhuHasNoMore from the total Count and appends the page's items to followedDiseases.
 * onComplete, which is synchronized, dispatches GuanzhuduSearchUI.
 */
package app.health;

import android.util.Log;

import com.eldevan.picc.VO.S_GlobalPageList;
import com.eldevan.picc.VO.S_SaosonDiseaseData;
import com.eldevan.picc.event.EventCode;
import com.eldevan.picc.event.IndexedEvent;
import com.eldevan.picc.network.LoaderCallback;
import com.eldevan.picc.widget.ErrorCode;

import java.util.Arrays;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

class  GuanzhuSearchCallback implements LoaderCallback
	{
	final DiseaseManager owner;

	@Override
	public synchronized void onComplete()
	{
	owner.DispatchEvent(new IndexedEvent(EventCode.GuanzhuduSearchUI));
	}

	@Override
	public void onError(ErrorCode paramErrorCode)
	{
	Log.d("this", paramErrorCode.toString());
	}

	@Override
	public void onResponse(JSONObject paramJSONObject, JSONArray paramJSONArray)
	{
	S_GlobalPageList localS_GlobalPageList = new S_GlobalPageList(S_SaosonDiseaseData.class);
	localS_GlobalPageList.UnSerialize(paramJSONObject.toString());
	TreeMap localTreeMap = new TreeMap();
	localTreeMap.put(localS_GlobalPageList.Page, localS_GlobalPageList);
	// guanzhuHasNoMore is true only while Count is at most followPage*20. For example, Count 45 on
	// page 2 (limit 40) gives false.
	if (localS_GlobalPageList.Count > owner.followPage * 20)
	   {
		owner.guanzhuHasNoMore = false;
	   }
	else
		owner.guanzhuHasNoMore = true;
	// Replaces any earlier pages for this disease, so only the latest page can be served from
	// cache.
	owner.followCache.put(owner.followDiseaseId, localTreeMap);
	if ((localS_GlobalPageList == null) || (localS_GlobalPageList.List == null) || (localS_GlobalPageList.List.length == 0))
	{
		// An empty page steps followPage back by one, after the cache and flag have already been
		// set.
		owner.followPage--;
		return;
	}
	
	owner.followedDiseases.addAll(Arrays.asList((S_SaosonDiseaseData[])localS_GlobalPageList.List));
}

	GuanzhuSearchCallback(DiseaseManager diseaseManager) {
	owner = diseaseManager;
}
}

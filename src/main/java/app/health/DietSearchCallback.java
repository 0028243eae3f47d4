/*
 * Handles a diet search page for DietPlanManager. The availability flag and the shared
 * searchResults list change only when both success and attributes.result are true. A null list
 * just clears availability and leaves the results alone. Any exception, such as a missing key,
 * clears availability and, on the first page, the results. onComplete then dispatches
 * DietSearchUI.
 */
package app.health;

import com.eldevan.picc.VO.S_dishesdetailbol;
import com.eldevan.picc.event.EventCode;
import com.eldevan.picc.event.RequestEvent;
import com.eldevan.picc.network.LoaderCallback;
import com.eldevan.picc.utility.JsonBeanMapper;
import com.eldevan.picc.widget.ErrorCode;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

	class  DietSearchCallback implements LoaderCallback
	{
		 final DietPlanManager owner;
		@Override
		public void onComplete()
		{
			RequestEvent localRequestEvent = new RequestEvent(EventCode.DietSearchUI);
			owner.DispatchEvent(localRequestEvent);
		}

		@Override
		public void onError(ErrorCode paramErrorCode)
		{
		}

		@Override
		public void onResponse(JSONObject paramJSONObject, JSONArray paramJSONArray)
		{
			JSONObject localJSONObject1;
		try
		{
			if (paramJSONObject.getBoolean("success"))
			{		 
			localJSONObject1=paramJSONObject.getJSONObject("attributes");
			if(localJSONObject1.getBoolean("result"))
			{
				if(localJSONObject1.isNull("list"))
				{
					owner.available = false;
				}
				else
				{ 
				JSONArray	localJSONArray = localJSONObject1.getJSONArray("list");
				// Fewer than 15 items means no further page, so 9 items gives false. A page of 15
				// or more leaves available true so another page may be requested.
				if(localJSONArray.length()<15)
				{
					owner.available = false;
				}
				else
				{
					owner.available = true;
				}	
				// The first page replaces the results; a later page is added after them.
				if (owner.searchResults != null && owner.searchPage <= 1)
					owner.searchResults.clear();
				S_dishesdetailbol[] arrayOfS_dishesdetailbol = (S_dishesdetailbol[])JsonBeanMapper.toArray(localJSONArray, S_dishesdetailbol.class);
				// When toArray yields null, nothing is added, but a first-page clear has already
				// taken place.
				if (arrayOfS_dishesdetailbol != null)
					owner.searchResults.addAll(Arrays.asList(arrayOfS_dishesdetailbol));
				}
			}
			}
			}
			catch(Exception e)	
			{
				e.printStackTrace();
				owner.available = false;
				// On failure only a first-page request clears the results, so items added by
				// earlier pages are kept.
				if (owner.searchResults != null && owner.searchPage <= 1)
					owner.searchResults.clear();
			}
}

DietSearchCallback(DietPlanManager dietPlanManager) {
		owner = dietPlanManager;
	}
	}

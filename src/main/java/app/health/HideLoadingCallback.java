/*
 * When a response has both success and attributes.result true, asks DietPlanManager to reload the
 * diet plan with the NO_SHOW loading state. Every exception, whether from reading the JSON or from
 * the reload, is swallowed. onError and onComplete do nothing.
 */
package app.health;

import com.eldevan.picc.network.LoaderCallback;
import com.eldevan.picc.network.URLLoadingState;
import com.eldevan.picc.widget.ErrorCode;

import org.json.JSONArray;
import org.json.JSONObject;

class  HideLoadingCallback implements LoaderCallback
	{
	final DietPlanManager owner;
	@Override
	public void onComplete()
	{
	}

	@Override
	public void onError(ErrorCode paramErrorCode)
	{
	}

	@Override
	public void onResponse(JSONObject paramJSONObject, JSONArray paramJSONArray)

		{
			System.out.println("hello");
			try
			{
			if (paramJSONObject.getBoolean("success"))
			{
	        boolean  re=paramJSONObject.getJSONObject("attributes").getBoolean("result");
			try
			{
				if (re)
					owner.loadDietPlan(URLLoadingState.NO_SHOW);

			}
			catch (Exception localException)
			{}
			}
			}
			catch(Exception e){

				}
		
	}

HideLoadingCallback(DietPlanManager dietPlanManager) {
		owner = dietPlanManager;
	}
}

/*
 * Handles the reply to a personal-plan save request: onResponse copies attributes.result into the
 * repository's planSaved flag when success is true, and onComplete dispatches finishPersonalPlanUI
 * so the view can read that flag.
 */
package app.health;

import com.eldevan.picc.event.EventCode;
import com.eldevan.picc.event.RequestEvent;
import com.eldevan.picc.network.LoaderCallback;
import com.eldevan.picc.widget.ErrorCode;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class PersonalPlanFinishCallback
  implements LoaderCallback
{
  final HealthRepository owner;

  PersonalPlanFinishCallback(HealthRepository paramHealthRepository)
  {
    this.owner = paramHealthRepository;
  }

  @Override
  public void onComplete()
  {
    RequestEvent localRequestEvent = new RequestEvent(EventCode.finishPersonalPlanUI);
    owner.DispatchEvent(localRequestEvent);
  }

  @Override
  public void onError(ErrorCode paramErrorCode)
  {
  }

  @Override
  public void onResponse(JSONObject paramJSONObject, JSONArray paramJSONArray)
  {
    try
    {
      // A false success, or a missing key that throws JSONException, leaves planSaved at its
      // previous value.
      if (paramJSONObject.getBoolean("success"))
      {
        JSONObject localJSONObject2 = paramJSONObject.getJSONObject("attributes");
        boolean bool = localJSONObject2.getBoolean("result");
        HealthRepository localHealthRepository = this.owner;
        localHealthRepository.planSaved = bool;
      }
    }
    catch (JSONException localJSONException)
    {
      localJSONException.printStackTrace();
    }
  }
}

/*
 * Loads a personal plan's state. onResponse maps attributes.personalPlan into an S_healthPlanState
 * stored on the repository. onComplete then notifies one of two views, choosing the event from the
 * type of the request event kept at construction.
 */
package app.health;

import com.eldevan.picc.VO.S_healthPlanState;
import com.eldevan.picc.event.EventCode;
import com.eldevan.picc.event.RequestEvent;
import com.eldevan.picc.network.LoaderCallback;
import com.eldevan.picc.widget.ErrorCode;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class PersonalPlanStateCallback
  implements LoaderCallback
{
  final HealthRepository owner;
  final RequestEvent event;

  PersonalPlanStateCallback(HealthRepository paramHealthRepository, RequestEvent paramRequestEvent)
  {
    this.owner = paramHealthRepository;
    this.event = paramRequestEvent;
  }

  @Override
  public void onComplete()
  {
    int i = this.event.getType();
    // Type 1 dispatches getTakeingPersonalPlanUI and type 2 getTakeingPersonalPlanUIP; any other
    // type dispatches nothing.
    if (i == 1)
    {
      RequestEvent localRequestEvent = new RequestEvent(EventCode.getTakeingPersonalPlanUI);
      this.owner.DispatchEvent(localRequestEvent);
    }
    if (i == 2)
    {
      RequestEvent localRequestEvent = new RequestEvent(EventCode.getTakeingPersonalPlanUIP);
      this.owner.DispatchEvent(localRequestEvent);
    }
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
      if (paramJSONObject.getBoolean("success"))
      {
        JSONObject localJSONObject1 = paramJSONObject.getJSONObject("attributes");
        JSONObject localJSONObject2 = localJSONObject1.getJSONObject("personalPlan");
        // healthPlanState is replaced only when success is true and both nested objects exist;
        // otherwise the earlier value stays.
        S_healthPlanState localS_healthPlanState = (S_healthPlanState)com.eldevan.picc.utility.JsonBeanMapper.toBean(localJSONObject2, S_healthPlanState.class);
        this.owner.healthPlanState = localS_healthPlanState;
      }
    }
    catch (JSONException localJSONException)
    {
      localJSONException.printStackTrace();
    }
  }
}

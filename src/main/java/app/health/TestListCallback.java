/*
 * Handles the health-test list reply: onResponse rebuilds the repository's testItems from
 * attributes.list, and onComplete dispatches getTestListUI so the view can redraw from it.
 */
package app.health;

import com.eldevan.picc.VO.S_HealthTest;
import com.eldevan.picc.event.EventCode;
import com.eldevan.picc.event.RequestEvent;
import com.eldevan.picc.network.LoaderCallback;
import com.eldevan.picc.widget.ErrorCode;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class TestListCallback
  implements LoaderCallback
{
  final HealthRepository owner;

  TestListCallback(HealthRepository paramHealthRepository)
  {
    this.owner = paramHealthRepository;
  }

  @Override
  public void onComplete()
  {
    RequestEvent localRequestEvent = new RequestEvent(EventCode.getTestListUI);
    this.owner.DispatchEvent(localRequestEvent);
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
        // testItems is replaced with an empty list before parsing, so a missing attributes or list
        // key (JSONException) or a null mapper result leaves it empty instead of holding the old
        // items.
        this.owner.testItems = new ArrayList();
        S_HealthTest[] arrayOfS_HealthTest = (S_HealthTest[])com.eldevan.picc.utility.JsonBeanMapper.toArray(paramJSONObject.getJSONObject("attributes").getJSONArray("list"), S_HealthTest.class);
        if (arrayOfS_HealthTest != null)
        {
          this.owner.testItems.clear();
          this.owner.testItems.addAll(Arrays.asList(arrayOfS_HealthTest));
        }
      }
    }
    catch (JSONException localJSONException)
    {
      localJSONException.printStackTrace();
    }
  }
}

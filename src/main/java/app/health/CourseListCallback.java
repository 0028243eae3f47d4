/*
 * Parses the course-list reply into the repository's courseList as S_HealthClass beans, then
 * signals the UI with getCourseListByTypeUI. HealthRepository.getCourseListByType sends the
 * request, and screens read getCourseList after the event.
 */
package app.health;

import com.eldevan.picc.VO.S_HealthClass;
import com.eldevan.picc.event.EventCode;
import com.eldevan.picc.event.RequestEvent;
import com.eldevan.picc.network.LoaderCallback;
import com.eldevan.picc.utility.JsonBeanMapper;
import com.eldevan.picc.widget.ErrorCode;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CourseListCallback implements LoaderCallback {
    final HealthRepository repository;

    CourseListCallback(HealthRepository model) {
        this.repository = model;
    }

    @Override
    public void onResponse(JSONObject rootObj, JSONArray arrAttr) {
        try {
            if (rootObj.getBoolean("success")) {
                // Each successful reply starts a new list, so earlier pages are not kept. The list
                // is created before the reply is mapped, so a null mapping or a JSONException from
                // a missing key leaves it empty rather than null.
                repository.courseList = new ArrayList();
                JSONObject attributes = rootObj.getJSONObject("attributes");

                S_HealthClass[] healthClasses = (S_HealthClass[]) JsonBeanMapper.toArray(attributes.getJSONArray("list"), S_HealthClass.class);
                if (healthClasses != null) {
                    repository.courseList.clear();
                    repository.courseList.addAll(Arrays.asList(healthClasses));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(ErrorCode error) {

    }

    @Override
    public void onComplete() {
        // This is sent whatever the reply held. An unsuccessful reply leaves courseList as it was,
        // which is null before the first success.
        RequestEvent event = new RequestEvent(EventCode.getCourseListByTypeUI);
        repository.DispatchEvent(event);
    }
}

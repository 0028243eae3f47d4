/*
 * Parses an article list response for the yangsheng section. It copies collect and share counts
 * from the optional "statistics" array onto matching articles, then replaces
 * presenter.yangshengSections with them. onComplete dispatches an IndexedEvent for
 * YANGSHENG_SectionUI with index 4 once loading ends. onError only logs the code. Because the old
 * list is cleared first, a successful response leaves only its own items in the section.
 */
package app.health;

import android.util.Log;

import com.eldevan.picc.VO.S_ActicleShareAndCollecton;
import com.eldevan.picc.VO.S_healthListItem;
import com.eldevan.picc.event.EventCode;
import com.eldevan.picc.event.IndexedEvent;
import com.eldevan.picc.network.LoaderCallback;
import com.eldevan.picc.utility.JsonBeanMapper;
import com.eldevan.picc.widget.ErrorCode;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Handles one article list response: fills presenter.yangshengSections from "infos" and sets
 * presenter.yangshengMore.
 */
class WellnessListHandler implements LoaderCallback {
    final HealthInfoRepo presenter;


    WellnessListHandler(HealthInfoRepo presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onComplete() {
        IndexedEvent event = new IndexedEvent(EventCode.YANGSHENG_SectionUI, 4);
        presenter.DispatchEvent(event);
    }

    @Override
    public void onError(ErrorCode result) {

        Log.d("this", result.toString());

    }

    @Override
    public void onResponse(JSONObject response, JSONArray jsonArray) {

        try {
            System.out.println("hello");

            // Both "success" and attributes "result" must be true, or nothing is changed. A
            // missing key throws into the empty catch, which leaves state as far as it got.
            if (response.getBoolean("success")) {
                JSONObject attributes = response.getJSONObject("attributes");
                if (attributes.getBoolean("result")) {
                    S_healthListItem[] datas = (S_healthListItem[]) JsonBeanMapper.toArray(attributes.getJSONArray("infos"), S_healthListItem.class);

                    // A full page of 20 items sets the flag, fewer clears it: 20 gives true, 19 gives
                    // false. A null array leaves the flag unchanged.
                    if (datas != null && datas.length < 20) {
                        presenter.yangshengMore = false;
                    } else if (datas != null && datas.length >= 20) {
                        presenter.yangshengMore = true;
                    }

                    // Cleared before the counts are merged, so the previous items are dropped even
                    // if a later step throws.
                    if (presenter.yangshengSections != null)
                        presenter.yangshengSections.clear();

                    // optJSONArray tolerates a missing "statistics". If the mapped array is null,
                    // the inner loop's null test skips merging, and the articles keep their parsed
                    // counts.
                    S_ActicleShareAndCollecton[] s_acticleShareAndCollectons = (S_ActicleShareAndCollecton[]) JsonBeanMapper.toArray(attributes.optJSONArray("statistics"),
                            S_ActicleShareAndCollecton.class);
                    // type 1 carries the collect count, type 2 the share count
                    for (int i = 0; i < datas.length; i++) {

                        for (int j = 0; s_acticleShareAndCollectons != null && j < s_acticleShareAndCollectons.length; j++) {
                            // An entry matches only when both beComputedType and beComputedId
                            // equal the article's type and id. Example: article type 5, id 7 with
                            // entries (5, 7, type 2, qty 9) and (5, 8, type 1, qty 4) gets
                            // sharenum 9, and its collectnum is untouched because the second
                            // entry's id differs.
                            if (datas[i].type == s_acticleShareAndCollectons[j].beComputedType && datas[i].id == s_acticleShareAndCollectons[j].beComputedId) {
                                if (s_acticleShareAndCollectons[j].type == 1)
                                    datas[i].collectnum = s_acticleShareAndCollectons[j].qty;
                                if (s_acticleShareAndCollectons[j].type == 2)
                                    datas[i].sharenum = s_acticleShareAndCollectons[j].qty;
                            }

                        }
                    }

                    if (datas != null)
                        presenter.yangshengSections.addAll(Arrays.asList(datas));

                }
            }

        } catch (Exception ex) {
        }
    }


}

/*
 * Parses one page of the zhongyi article list into the shared HealthInfoRepo. Items from
 * attributes "infos" get their collect and share counts from "statistics" through
 * UserManager.mergeCollectStats, then replace presenter.zhongyiSections. onComplete sends
 * ZHONGYI_SectionUI with index 4 whether or not the parse succeeded.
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
 * Handles one zhongyi article list response: fills presenter.zhongyiSections from "infos" and sets
 * presenter.zhongyiMore.
 */
class TcmListHandler implements LoaderCallback {
    final HealthInfoRepo presenter;

    TcmListHandler(HealthInfoRepo presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onComplete() {
        presenter.DispatchEvent(new IndexedEvent(EventCode.ZHONGYI_SectionUI, 4));
    }

    @Override
    public void onError(ErrorCode result) {
        Log.d("this", result.toString());
    }

    @Override
    public void onResponse(JSONObject response, JSONArray jsonArray) {
        try {
            // Both "success" and attributes "result" must be true. A missing key throws into the
            // catch, which prints the trace and leaves the list and the flag as far as they got.
            if (response.getBoolean("success")) {
                JSONObject attributes = response.getJSONObject("attributes");
                if (attributes.getBoolean("result")) {
                    S_healthListItem[] datas = (S_healthListItem[]) JsonBeanMapper.toArray(attributes.getJSONArray("infos"), S_healthListItem.class);
                    // A full page means there may be more.
                    if (datas != null) {
                        // 20 items give true and 19 give false; a null array leaves the flag
                        // unchanged.
                        presenter.zhongyiMore = datas.length >= 20;
                    }
                    // Cleared before refilling, so each response replaces the list. When infos
                    // maps to null the list is still emptied, because addAll below is skipped.
                    if (presenter.zhongyiSections != null)
                        presenter.zhongyiSections.clear();

                    S_ActicleShareAndCollecton[] stats = (S_ActicleShareAndCollecton[]) JsonBeanMapper.toArray(attributes.optJSONArray("statistics"),
                            S_ActicleShareAndCollecton.class);
                    // Called before the items are added, so the list receives them with their
                    // counts already set.
                    UserManager.mergeCollectStats(datas, stats);
                    if (datas != null)
                        presenter.zhongyiSections.addAll(Arrays.asList(datas));
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}

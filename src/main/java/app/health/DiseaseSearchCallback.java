/*
 * Handles one page of disease search results for a DiseaseManager: it unpacks the JSON into the
 * manager's globalPageList, appends any S_SaosonDiseaseData entries to analysisList, and tracks
 * paging through analysisPage and dataLoaded. onComplete dispatches a DiseaseSearchUI event so the
 * view can redraw from that shared state.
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

import org.json.JSONArray;
import org.json.JSONObject;

class DiseaseSearchCallback implements LoaderCallback {
	final DiseaseManager owner;

	DiseaseSearchCallback(DiseaseManager owner) {
		this.owner = owner;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onResponse(JSONObject jsonObject, JSONArray jsonArray) {
		owner.globalPageList = new S_GlobalPageList(S_SaosonDiseaseData.class);
		owner.globalPageList.UnSerialize(jsonObject.toString());

		// Page 1 means a fresh search, so earlier results are dropped before this page is
		// appended; later pages add to them.
		if (owner.analysisPage == 1) {
			owner.analysisList.clear();
		}

		if (owner.globalPageList.List == null) {
			// no more pages: step back and mark the data as fully loaded
			owner.analysisPage--;
			owner.dataLoaded = true;
		} else {

			if (owner.globalPageList.List instanceof S_SaosonDiseaseData[]) {
				owner.analysisList
						.addAll(Arrays
								.asList((S_SaosonDiseaseData[]) owner.globalPageList.List));

			}
		}
	}

	@Override
	public void onError(ErrorCode errorCode) {
		Log.d("this", errorCode.toString());
	}

	@Override
	public void onComplete() {
		IndexedEvent event = new IndexedEvent(EventCode.DiseaseSearchUI);
		owner.DispatchEvent(event);
	}
}
